// Stand-in for the host toolset's link: from a required service (first) to a provided one (second).
package costo.graph;

import java.util.HashMap;

public class Link {
	private LinkEnd first;
	private LinkEnd second;
	private int linktype;
	private HashMap<String,ContextMapping> contextMapping = new HashMap<String,ContextMapping>();

	public Link(LinkEnd first, LinkEnd second, int linktype) {
		this.first = first;
		this.second = second;
		this.linktype = linktype;
	}

	public LinkEnd getFirst() {return first;}
	public LinkEnd getSecond() {return second;}
	public int getLinktype() {return linktype;}
	public HashMap<String,ContextMapping> getContextMapping() {return contextMapping;}
}
