// Stand-in for the host toolset's assignment: a target, an operator (":=" until set) and a value.
package costo.graph.expressions;

public class KmlAssignmentExpression extends KmlExpression {
	private KmlExpression leftOperand;
	private KmlExpression rightOperand;
	private String operator;

	public KmlAssignmentExpression(KmlExpression leftOperand, KmlExpression rightOperand) {
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
		setOperator(":=");
	}

	public KmlExpression getLeftOperand() {return leftOperand;}
	public KmlExpression getRightOperand() {return rightOperand;}
	public String getOperator() {return operator;}

	public void setOperator(String operator) {
		this.operator = operator;
		setRawValue(leftOperand + " " + operator + " " + rightOperand);
	}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	@Override
	public KmlExpression deepCopy() {
		KmlAssignmentExpression copy = (KmlAssignmentExpression) super.deepCopy();
		copy.leftOperand = leftOperand.deepCopy();
		copy.rightOperand = rightOperand.deepCopy();
		return copy;
	}
}
