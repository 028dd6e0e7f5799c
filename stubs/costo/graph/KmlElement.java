// Stand-in for the host toolset's model element: what the host hands to an actor as its selection.
package costo.graph;

public class KmlElement {
}
