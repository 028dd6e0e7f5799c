// Stand-in for the host toolset's component variable of an assembly: a name and a component type.
package costo.graph;

public class ComponentVariable {
	private String varName;
	private Component componentType;

	public ComponentVariable(String varName, Component componentType) {
		this.varName = varName;
		this.componentType = componentType;
	}

	public String getVarName() {return varName;}
	public String getTypeName() {return componentType.getName();}
	public Component getComponentType() {return componentType;}
}
