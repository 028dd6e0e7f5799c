// Stand-in for the host toolset's link end: a service of a component variable, written "var.service".
package costo.graph;

public class LinkEnd {
	private ComponentVariable compVar;
	private Service serv;

	public LinkEnd(ComponentVariable compVar, Service serv) {
		this.compVar = compVar;
		this.serv = serv;
	}

	public String getVarName() {return compVar.getVarName();}
	public ComponentVariable getCompVar() {return compVar;}
	public Service getServ() {return serv;}

	@Override
	public String toString() {return getVarName() + "." + serv.getName();}
}
