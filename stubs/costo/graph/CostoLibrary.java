// Stand-in for the host toolset's library: types and constants shared by components.
package costo.graph;

import costo.graph.types.CostoType;

import java.util.HashMap;

public class CostoLibrary {
	private HashMap<String,CostoType> types = new HashMap<String,CostoType>();
	private HashMap<String,Variable> constants = new HashMap<String,Variable>();

	public HashMap<String,CostoType> getTypes() {return types;}
	public HashMap<String,Variable> getConstants() {return constants;}
}
