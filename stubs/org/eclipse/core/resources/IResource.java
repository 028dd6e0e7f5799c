// Plain stand-in for the Eclipse workspace (org.eclipse.core.resources), which only runs inside Eclipse.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IResource {
	int DEPTH_INFINITE = 2;

	void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;
}
