// Stand-in for the host toolset's array access: an array expression and an index.
package costo.graph.expressions;

public class KmlArrayExpression extends KmlExpression {
	private KmlExpression leftPart;
	private KmlExpression index;

	public KmlArrayExpression(KmlExpression leftPart, KmlExpression index) {
		super(leftPart + "[" + index + "]");
		this.leftPart = leftPart;
		this.index = index;
	}

	public KmlExpression getLeftPart() {return leftPart;}
	public KmlExpression getIndex() {return index;}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	@Override
	public KmlExpression deepCopy() {
		KmlArrayExpression copy = (KmlArrayExpression) super.deepCopy();
		copy.leftPart = leftPart.deepCopy();
		copy.index = index.deepCopy();
		return copy;
	}
}
