/*
 * Builds Component and Service models, lets Kml2BVisitor visit the component, and checks the
 * Machine from getMch() one clause at a time. Each getter returns that clause's body, with items
 * joined by a newline and five spaces. Expected text is compared exactly where the clause has a
 * single item. Where the items come from a HashMap of several entries, the test splits the text
 * into sets, because the order is not fixed.
 */
package garvezo.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import costo.graph.Component;
import costo.graph.Service;
import costo.graph.Variable;
import costo.graph.expressions.KmlAssignmentExpression;
import costo.graph.expressions.KmlBinOP;
import costo.graph.expressions.KmlConstant;
import costo.graph.expressions.KmlExpression;
import costo.graph.expressions.KmlFunctionCall;
import costo.graph.expressions.KmlIdentifier;
import costo.graph.expressions.KmlPredicate;
import costo.graph.types.CostoArray;
import costo.graph.types.CostoBoolean;
import costo.graph.types.CostoEnum;
import costo.graph.types.CostoInteger;
import costo.graph.types.CostoRange;
import costo.graph.types.CostoSet;

import garvezo.Machine;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class Kml2BVisitorTest {
	private static final CostoInteger INT = new CostoInteger();

	private static KmlIdentifier id(String name) {return new KmlIdentifier(INT, name);}

	/**
	 * The null quantifier maps give an unquantified predicate over a single binary operation.
	 */
	private static KmlPredicate pred(KmlExpression left, String op, KmlExpression right) {
		return new KmlPredicate(left + op, null, null, new KmlBinOP(left, right, op));
	}

	private static Machine translate(Component comp) {
		Kml2BVisitor visitor = new Kml2BVisitor();
		comp.accept(visitor);
		return visitor.getMch();
	}

	@Test
	public void translatesEveryClauseOfAComponent() {
		Component comp = new Component("Counter");
		// The enum is expected among SETS after the String set, and the range as a DEFINITIONS
		// entry, "Level == 0..MAX".
		comp.getTypeSpace().getTypeMap().put("Mode", new CostoEnum("Mode", Arrays.asList("up", "down")));
		comp.getTypeSpace().getTypeMap().put("Level", new CostoRange("Level", "0", "MAX"));
		Variable max = new Variable("MAX", INT);
		// A constant with a value gets both a typing and an equation in PROPERTIES.
		max.setValue("10");
		comp.getConstants().put("MAX", max);
		comp.getVariables().put("count", new Variable("count", INT));
		comp.getInvariant().put("pos", pred(id("count"), ">=", new KmlConstant(INT, "0")));
		comp.getInitialization().put("count", new KmlAssignmentExpression(id("count"), new KmlConstant(INT, "0")));
		Service add = new Service("add", true);
		add.getParametersMap().put("amount", new Variable("amount", INT));
		add.getPreMap().put("pre", pred(id("amount"), ">", new KmlConstant(INT, "0")));
		// count = old(count) + amount is expected to become the ANY body, with l_count = count +
		// amount.
		add.getPostMap().put("post", pred(id("count"), "=", new KmlBinOP(new KmlFunctionCall("old", id("count")), id("amount"), "+")));
		comp.addService(add);

		Machine mch = translate(comp);

		assertEquals("Counter", mch.getName());
		assertEquals("String ;\n     Mode = {up,down}", mch.getSets());
		assertEquals("Level == 0..MAX", mch.getDefinitions());
		assertEquals("MAX", mch.getConstants());
		assertEquals("MAX : INT &\n     MAX = 10", mch.getProperties());
		assertEquals("count", mch.getVariables());
		assertEquals("count : INT &\n     count >= 0", mch.getInvariant());
		assertEquals("count := 0", mch.getInitialization());
		// The parameter goes into the operation header, and its typing opens the PRE block ahead
		// of the precondition.
		assertEquals("add(amount) = \n     PRE \n          amount :INT &\n          amount > 0\n     THEN \n"
				+ "          ANY\n               l_count\n          WHERE\n               l_count :INT &\n"
				+ "               l_count = count + amount\n          THEN\n               count := l_count\n"
				+ "          END\n     END", mch.getOperations());
	}

	@Test
	public void generateComponentMakesAOneServiceComponentOfAService() {
		Service tick = new Service("tick", false);
		tick.getVariables().put("ticks", new Variable("ticks", INT));
		tick.getInitializations().put("ticks", new KmlAssignmentExpression(id("ticks"), new KmlConstant(INT, "0")));

		// The service's own variables and initialisation become the new component's state, under
		// the given name.
		Component comp = new Kml2BVisitor().generateComponent(tick, "Ticker");
		Machine mch = translate(comp);

		assertEquals("Ticker", mch.getName());
		assertEquals("ticks", mch.getVariables());
		assertEquals("ticks := 0", mch.getInitialization());
		assertTrue(mch.getOperations().startsWith("tick = \n     BEGIN \n"));
	}

	@Test
	public void aRefRenamedComponentRefinesItsRequiredMachineWithoutTheStringSet() {
		// Only the name differs from a plain component. "get_ref_impl" is expected to make a
		// refinement of "req_impl", with an empty SETS clause.
		Machine mch = translate(new Component("get_ref_impl"));

		assertEquals(true, mch.getRefine());
		assertEquals("req_impl", mch.getRefines());
		assertEquals("", mch.getSets());
	}

	@Test
	public void aServiceWithAResultReturnsItThroughLResult() {
		Component comp = new Component("Store");
		Service get = new Service("get", true);
		// An INT return type is expected to give "Result <-- get" and a local l_Result typed INT.
		get.setReturnCostoType(INT);
		comp.addService(get);

		assertEquals("Result <-- get = \n     BEGIN \n          ANY\n                \n               l_Result\n"
				+ "          WHERE\n               l_Result : INT\n          THEN\n               Result := l_Result\n"
				+ "          END\n     END", translate(comp).getOperations());
	}

	@Test
	public void constantsSkipEmptySetAndNullAndOnlyValuesGiveEquations() {
		Component comp = new Component("Consts");
		Variable limit = new Variable("LIMIT", INT);
		limit.setValue("5");
		Variable tag = new Variable("TAG", INT);
		// the parser's empty value is not the interned literal
		tag.setValue(new String(""));
		for (Variable constant : Arrays.asList(limit, new Variable("emptySet", INT), new Variable("null", INT), tag)) {
			comp.getConstants().put(constant.getName(), constant);
		}

		Machine mch = translate(comp);

		// The constants come from a HashMap, so the clauses are compared as sets of items.
		assertEquals(new TreeSet<String>(Arrays.asList("LIMIT", "TAG")), new TreeSet<String>(Arrays.asList(mch.getConstants().split(" ,\n     "))));
		assertEquals(new TreeSet<String>(Arrays.asList("LIMIT : INT", "LIMIT = 5", "TAG : INT")),
				new TreeSet<String>(Arrays.asList(mch.getProperties().split(" &\n     "))));
	}

	@Test
	public void setsAreFiniteSubsetsAndArraysAreTypedAsFunctions() {
		Component comp = new Component("Store");
		comp.getVariables().put("ids", new Variable("ids", new CostoSet("Ids", INT)));
		// A type-map entry of array type is expected to appear as a variable, typed as a subset of
		// Index --> BOOL and initialised to the empty set.
		comp.getTypeSpace().getTypeMap().put("cells", new CostoArray("cells", new CostoRange("Index", "0", "9"), CostoBoolean.instance));

		Machine mch = translate(comp);

		assertEquals("cells ,\n     ids", mch.getVariables());
		// A set variable is typed as a finite subset, FIN(INT).
		assertEquals("cells <: Index --> BOOL &\n     ids : FIN(INT)", mch.getInvariant());
		assertEquals("cells :=  {} ", mch.getInitialization());
	}
}
