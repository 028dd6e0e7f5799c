// Stand-in for the host toolset's KmlCompositeExpression expression kind, which the plug-in does not translate.
package costo.graph.expressions;

public class KmlCompositeExpression extends KmlExpression {
	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
