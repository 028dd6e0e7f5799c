// Stand-in for the host toolset's KmlFunction expression kind, which the plug-in does not translate.
package costo.graph.expressions;

public class KmlFunction extends KmlExpression {
	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
