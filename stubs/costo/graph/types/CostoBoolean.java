// Stand-in for the host toolset's boolean type; the host shares one instance.
package costo.graph.types;

public class CostoBoolean extends CostoType {
	public static final CostoBoolean instance = new CostoBoolean();

	private CostoBoolean() {super("bool", "BOOL");}
}
