// Stand-in for the host toolset's set type.
package costo.graph.types;

public class CostoSet extends CostoType {
	private CostoType reftype;

	public CostoSet() {}

	public CostoSet(String name, CostoType reftype) {
		super(name, name);
		this.reftype = reftype;
	}

	public CostoType getReftype() {return reftype;}
}
