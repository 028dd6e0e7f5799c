// Stand-in for the host toolset's KmlArrayInitializer expression kind, which the plug-in does not translate.
package costo.graph.expressions;

public class KmlArrayInitializer extends KmlExpression {
	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
