// Stand-in for the host toolset's context mapping of a link: a virtual variable and the value it stands for.
package costo.graph;

import costo.graph.expressions.KmlExpression;

public class ContextMapping {
	private KmlExpression virtualVariable;
	private KmlExpression value;

	public ContextMapping(KmlExpression virtualVariable, KmlExpression value) {
		this.virtualVariable = virtualVariable;
		this.value = value;
	}

	public KmlExpression getVirtualVariable() {return virtualVariable;}
	public KmlExpression getValue() {return value;}
}
