// Stand-in for the host toolset's identifier expression: its raw value is the name.
package costo.graph.expressions;

import costo.graph.types.CostoType;

public class KmlIdentifier extends KmlExpression {
	public KmlIdentifier(CostoType type, String name) {super(type, name);}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
