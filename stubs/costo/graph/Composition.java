// Stand-in for the host toolset's composition of a component: its owner and its assembly.
package costo.graph;

public class Composition {
	private Component owner;
	private Assembly assembly;

	public Composition(Component owner, Assembly assembly) {
		this.owner = owner;
		this.assembly = assembly;
	}

	public Component getOwner() {return owner;}
	public Assembly getAssembly() {return assembly;}
}
