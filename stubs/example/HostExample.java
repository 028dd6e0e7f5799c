// Example that plays the host's part: builds a component model as the host's parser would and
// hands it to the plug-in's actor. Argument: the project folder; the machines go to <folder>/B/models/Counter.
package example;

import costo.graph.Assembly;
import costo.graph.Component;
import costo.graph.ComponentVariable;
import costo.graph.Composition;
import costo.graph.ContextMapping;
import costo.graph.Link;
import costo.graph.LinkEnd;
import costo.graph.Service;
import costo.graph.Variable;
import costo.graph.expressions.KmlAssignmentExpression;
import costo.graph.expressions.KmlBinOP;
import costo.graph.expressions.KmlConstant;
import costo.graph.expressions.KmlExpression;
import costo.graph.expressions.KmlFunctionCall;
import costo.graph.expressions.KmlIdentifier;
import costo.graph.expressions.KmlPredicate;
import costo.graph.types.CostoEnum;
import costo.graph.types.CostoInteger;
import costo.graph.types.CostoRange;

import garvezo.Kml2BActor1;

import java.util.Arrays;

public class HostExample {
	static final CostoInteger INT = new CostoInteger();

	static KmlIdentifier id(String name) {return new KmlIdentifier(INT, name);}

	static KmlPredicate pred(String name, KmlExpression left, String op, KmlExpression right) {
		return new KmlPredicate(name, null, null, new KmlBinOP(left, right, op));
	}

	static void addVariable(Component comp, String name) {
		comp.getVariables().put(name, new Variable(name, INT));
		comp.getInvariant().put(name + "_pos", pred(name + "_pos", id(name), ">=", new KmlConstant(INT, "0")));
		comp.getInitialization().put(name, new KmlAssignmentExpression(id(name), new KmlConstant(INT, "0")));
	}

	public static void main(String[] args) {
		Component counter = new Component("Counter");
		counter.setFilePath(args[0] + "/models/Counter.kml");
		counter.getTypeSpace().getTypeMap().put("Mode", new CostoEnum("Mode", Arrays.asList("up", "down")));
		counter.getTypeSpace().getTypeMap().put("Level", new CostoRange("Level", "0", "MAX"));
		Variable max = new Variable("MAX", INT);
		max.setValue("10");
		counter.getConstants().put("MAX", max);
		addVariable(counter, "count");
		Service add = new Service("add", true);
		add.getParametersMap().put("amount", new Variable("amount", INT));
		add.getPreMap().put("pre", pred("pre", id("amount"), ">", new KmlConstant(INT, "0")));
		add.getPostMap().put("post", pred("post", id("count"), "=",
				new KmlBinOP(new KmlFunctionCall("old", id("count")), id("amount"), "+")));
		counter.addService(add);
		Component counterObs = new Component("CounterObs");
		addVariable(counterObs, "count");
		counter.setObs(counterObs);

		Component client = new Component("Client");
		Service need = new Service("get", false);
		need.setReturnCostoType(INT);
		need.getPostMap().put("post", pred("post", id("result_get"), ">=", new KmlConstant(INT, "0")));
		client.addService(need);
		Component store = new Component("Store");
		Service get = new Service("get", true);
		get.setReturnCostoType(INT);
		get.setObs(new Service("get", true));
		get.getObs().getPostMap().put("post", pred("post", id("result"), ">=", new KmlConstant(INT, "0")));
		store.addService(get);
		Assembly assembly = new Assembly();
		ComponentVariable clientVar = new ComponentVariable("client", client);
		ComponentVariable storeVar = new ComponentVariable("store", store);
		assembly.getNamedComponents().addAll(Arrays.asList(clientVar, storeVar));
		Link link = new Link(new LinkEnd(clientVar, need), new LinkEnd(storeVar, get), 1);
		link.getContextMapping().put("limit", new ContextMapping(id("limit"), new KmlConstant(INT, "10")));
		assembly.getLinks().put("client_store", link);
		counter.setComposition(new Composition(counter, assembly));

		new Kml2BActor1().doSomethingWithComponent(counter, counter, "models/Counter.kml");
	}
}
