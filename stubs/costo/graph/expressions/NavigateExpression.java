// Stand-in for the host toolset's NavigateExpression expression kind, which the plug-in does not translate.
package costo.graph.expressions;

public class NavigateExpression extends KmlExpression {
	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
