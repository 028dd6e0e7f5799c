// Stand-in for the host toolset's assembly: named component variables and the links between them.
package costo.graph;

import java.util.ArrayList;
import java.util.HashMap;

public class Assembly {
	private HashMap<String,Link> links = new HashMap<String,Link>();
	private ArrayList<ComponentVariable> namedComponents = new ArrayList<ComponentVariable>();

	/** The links, keyed by link name. */
	public HashMap<String,Link> getLinks() {return links;}
	public ArrayList<ComponentVariable> getNamedComponents() {return namedComponents;}

	public Link getLink(String name) throws NonExistingLinkException {
		if (!links.containsKey(name)) {
			throw new NonExistingLinkException("no link named " + name);
		}
		return links.get(name);
	}
}
