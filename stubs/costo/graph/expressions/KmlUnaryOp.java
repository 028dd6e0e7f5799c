// Stand-in for the host toolset's unary operation: an operator name (not, ~, old, ...) and one operand.
package costo.graph.expressions;

public class KmlUnaryOp extends KmlExpression {
	private String opname;
	private KmlExpression operand;

	public KmlUnaryOp(String opname, KmlExpression operand) {
		super(opname + "(" + operand + ")");
		this.opname = opname;
		this.operand = operand;
	}

	public String getOpname() {return opname;}
	public KmlExpression getOperand() {return operand;}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	@Override
	public KmlExpression deepCopy() {
		KmlUnaryOp copy = (KmlUnaryOp) super.deepCopy();
		copy.operand = operand.deepCopy();
		return copy;
	}
}
