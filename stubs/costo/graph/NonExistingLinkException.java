// Stand-in for the host toolset's error for a link name that the assembly does not hold.
package costo.graph;

public class NonExistingLinkException extends Exception {
	public NonExistingLinkException(String message) {super(message);}
}
