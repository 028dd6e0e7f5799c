// Stand-in for the host toolset's condition: wraps one expression.
package costo.graph.expressions;

public class KmlCondition extends KmlExpression {
	private KmlExpression expression;

	public KmlCondition(KmlExpression expression) {
		super(String.valueOf(expression));
		this.expression = expression;
	}

	public KmlExpression getExpression() {return expression;}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	@Override
	public KmlExpression deepCopy() {
		KmlCondition copy = (KmlCondition) super.deepCopy();
		copy.expression = expression.deepCopy();
		return copy;
	}
}
