// Stand-in for the host toolset's interface of the actors that it runs on a selected component.
package costolib.ui.interfaces;

import costo.graph.Component;
import costo.graph.KmlElement;

public interface IComponentActor {
	void doSomethingWithComponent(Component comp, KmlElement currentSelection, String relativePath);

	boolean isApplicableFor(KmlElement currentSelection);
}
