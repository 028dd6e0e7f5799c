// Stand-in for the host toolset's ServiceInterface model element, which the plug-in does not translate.
package costo.graph;

public class ServiceInterface {
}
