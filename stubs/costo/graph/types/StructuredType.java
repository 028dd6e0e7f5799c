// Stand-in for the host toolset's structured type: named fields, each with its type.
package costo.graph.types;

import java.util.HashMap;

public class StructuredType extends CostoType {
	private HashMap<String,CostoType> fields = new HashMap<String,CostoType>();

	public StructuredType(String name) {super(name, name);}

	public HashMap<String,CostoType> getFields() {return fields;}
}
