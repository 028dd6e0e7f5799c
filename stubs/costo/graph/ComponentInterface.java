// Stand-in for the host toolset's ComponentInterface model element, which the plug-in does not translate.
package costo.graph;

public class ComponentInterface {
}
