// Stand-in for the host toolset's KML expression: the kinds below extend it.
package costo.graph.expressions;

import costo.graph.types.CostoType;

public class KmlExpression extends KmlTypedStuff {
	public KmlExpression() {}

	public KmlExpression(String rawValue) {super(null, rawValue);}

	public KmlExpression(CostoType type, String rawValue) {super(type, rawValue);}

	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	/** Copies this node; the kinds with sub-expressions override it to copy those too. */
	public KmlExpression deepCopy() {
		try {
			return (KmlExpression) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {return getRawValue();}
}
