// Stand-in for the host toolset's bracketed expression: an opening text, one operand and a closing text.
package costo.graph.expressions;

public class KmlParOp extends KmlExpression {
	private String start;
	private KmlExpression operand;
	private String end;

	public KmlParOp(String start, KmlExpression operand, String end) {
		super(start + operand + end);
		this.start = start;
		this.operand = operand;
		this.end = end;
	}

	public String getStart() {return start;}
	public KmlExpression getOperand() {return operand;}
	public String getEnd() {return end;}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	@Override
	public KmlExpression deepCopy() {
		KmlParOp copy = (KmlParOp) super.deepCopy();
		copy.operand = operand.deepCopy();
		return copy;
	}
}
