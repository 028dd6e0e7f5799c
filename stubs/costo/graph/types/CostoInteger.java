// Stand-in for the host toolset's integer type.
package costo.graph.types;

public class CostoInteger extends CostoType {
	public CostoInteger() {super("int", "INT");}
}
