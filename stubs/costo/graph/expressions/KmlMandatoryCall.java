// Stand-in for the host toolset's KmlMandatoryCall expression kind, which the plug-in does not translate.
package costo.graph.expressions;

public class KmlMandatoryCall extends KmlExpression {
	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
