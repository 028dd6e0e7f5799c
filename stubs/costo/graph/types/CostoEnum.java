// Stand-in for the host toolset's enumerated type.
package costo.graph.types;

import java.util.List;

public class CostoEnum extends CostoType {
	private List<String> enums;

	public CostoEnum(String name, List<String> enums) {
		super(name, name);
		this.enums = enums;
	}

	public List<String> getEnums() {return enums;}
}
