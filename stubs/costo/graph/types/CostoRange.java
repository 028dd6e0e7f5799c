// Stand-in for the host toolset's range type, bounded by two named values.
package costo.graph.types;

public class CostoRange extends CostoType {
	private String borneInfName;
	private String borneSupName;

	public CostoRange(String name, String borneInfName, String borneSupName) {
		super(name, name);
		this.borneInfName = borneInfName;
		this.borneSupName = borneSupName;
	}

	public String getBorneInfName() {return borneInfName;}
	public String getBorneSupName() {return borneSupName;}
}
