// Stand-in for the host toolset's LTS model element, which the plug-in does not translate.
package costo.graph;

public class LTS {
}
