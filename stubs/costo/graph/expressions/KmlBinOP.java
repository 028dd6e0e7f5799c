// Stand-in for the host toolset's binary operation: two operands and the KML operator between them.
package costo.graph.expressions;

public class KmlBinOP extends KmlExpression {
	private KmlExpression leftOperand;
	private KmlExpression rightOperand;
	private String operator;

	public KmlBinOP(KmlExpression leftOperand, KmlExpression rightOperand, String operator) {
		super(leftOperand + " " + operator + " " + rightOperand);
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
		this.operator = operator;
	}

	public KmlExpression getLeftOperand() {return leftOperand;}
	public KmlExpression getRightOperand() {return rightOperand;}
	public String getOperator() {return operator;}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	@Override
	public KmlExpression deepCopy() {
		KmlBinOP copy = (KmlBinOP) super.deepCopy();
		copy.leftOperand = leftOperand.deepCopy();
		copy.rightOperand = rightOperand.deepCopy();
		return copy;
	}
}
