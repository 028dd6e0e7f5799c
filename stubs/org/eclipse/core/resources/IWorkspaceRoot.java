// Plain stand-in for the Eclipse workspace (org.eclipse.core.resources), which only runs inside Eclipse.
package org.eclipse.core.resources;

public interface IWorkspaceRoot {
	IResource findMember(String name);
}
