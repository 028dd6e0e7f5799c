// Plain stand-in for the Eclipse workspace (org.eclipse.core.resources), which only runs inside Eclipse.
// Every name is a project; refreshing one says so on the console.
package org.eclipse.core.resources;

public class ResourcesPlugin {
	public static IWorkspace getWorkspace() {
		return () -> name -> (depth, monitor) -> System.out.println("refreshed project " + name + " to depth " + depth);
	}
}
