// Stand-in for the host toolset's type space: the types that a component declares, by name.
package costo.graph.types;

import java.util.HashMap;

public class CostoTypeSpace {
	private HashMap<String,CostoType> typeMap = new HashMap<String,CostoType>();

	public HashMap<String,CostoType> getTypeMap() {return typeMap;}
	public void setTypeMap(HashMap<String,CostoType> typeMap) {this.typeMap = typeMap;}
}
