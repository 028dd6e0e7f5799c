// Stand-in for the host toolset's constant expression: its raw value is the literal.
package costo.graph.expressions;

import costo.graph.types.CostoType;

public class KmlConstant extends KmlExpression {
	public KmlConstant(CostoType type, String literal) {super(type, literal);}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
