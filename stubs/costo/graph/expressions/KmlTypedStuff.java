// Stand-in for the host toolset's base of typed model text: a type and the raw KML text.
package costo.graph.expressions;

import costo.graph.types.CostoType;

public class KmlTypedStuff implements Cloneable {
	private CostoType type;
	private String rawValue;

	public KmlTypedStuff() {}

	public KmlTypedStuff(CostoType type, String rawValue) {
		this.type = type;
		this.rawValue = rawValue;
	}

	public CostoType getType() {return type;}
	public String getRawValue() {return rawValue;}
	public void setRawValue(String rawValue) {this.rawValue = rawValue;}
}
