// Stand-in for the host toolset's KmlNaryOperatorExpression expression kind, which the plug-in does not translate.
package costo.graph.expressions;

public class KmlNaryOperatorExpression extends KmlExpression {
	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
