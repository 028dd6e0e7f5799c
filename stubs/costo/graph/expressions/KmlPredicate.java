// Stand-in for the host toolset's named predicate: an expression under optional universal and existential variables.
package costo.graph.expressions;

import costo.graph.Variable;

import java.util.HashMap;
import java.util.Map;

public class KmlPredicate extends KmlExpression {
	private String name;
	private HashMap<String,Variable> universals;
	private HashMap<String,Variable> existentials;
	private KmlExpression expression;

	public KmlPredicate(String name, HashMap<String,Variable> universals, HashMap<String,Variable> existentials,
			KmlExpression expression) {
		super(String.valueOf(expression));
		this.name = name;
		this.universals = universals;
		this.existentials = existentials;
		this.expression = expression;
	}

	public String getName() {return name;}
	public HashMap<String,Variable> getUniversals() {return universals;}
	public HashMap<String,Variable> getExistentials() {return existentials;}
	public KmlExpression getExpression() {return expression;}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	@Override
	public KmlExpression deepCopy() {
		KmlPredicate copy = (KmlPredicate) super.deepCopy();
		copy.universals = copy(universals);
		copy.existentials = copy(existentials);
		copy.expression = expression.deepCopy();
		return copy;
	}

	private static HashMap<String,Variable> copy(HashMap<String,Variable> variables) {
		if (variables == null) {
			return null;
		}
		HashMap<String,Variable> copy = new HashMap<String,Variable>();
		for (Map.Entry<String,Variable> entry : variables.entrySet()) {
			Variable variable = entry.getValue();
			copy.put(entry.getKey(), new Variable(variable.getName(), variable.getCtype()));
		}
		return copy;
	}
}
