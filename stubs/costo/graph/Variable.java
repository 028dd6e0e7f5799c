// Stand-in for the host toolset's variable, constant or parameter: a name, a type and, for a constant, a value.
package costo.graph;

import costo.graph.types.CostoType;

public class Variable {
	private String name;
	private CostoType ctype;
	private String value = "";

	public Variable() {}

	public Variable(String name, CostoType ctype) {
		this.name = name;
		this.ctype = ctype;
	}

	public String getName() {return name;}
	public void setName(String name) {this.name = name;}
	public CostoType getCtype() {return ctype;}
	/** "" when there is no value. */
	public String getValue() {return value;}
	public void setValue(String value) {this.value = value;}
}
