// Stand-in for the host toolset's model type, with the members that the plug-in calls.
package costo.graph.types;

public class CostoType {
	private String name;
	private String rawdescription;

	/** A type with no name: a service that returns nothing has it. */
	public CostoType() {}

	public CostoType(String name, String rawdescription) {
		this.name = name;
		this.rawdescription = rawdescription;
	}

	public String getName() {return name;}
	public String getRawdescription() {return rawdescription;}
}
