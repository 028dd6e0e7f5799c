// Stand-in for the host toolset's array type, indexed by a range.
package costo.graph.types;

public class CostoArray extends CostoType {
	private CostoRange range;
	private CostoType reftype;

	public CostoArray(String name, CostoRange range, CostoType reftype) {
		super(name, name);
		this.range = range;
		this.reftype = reftype;
	}

	public CostoRange getRange() {return range;}
	public CostoType getReftype() {return reftype;}
}
