// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

public class HPermissionDeniedException extends Exception
{
	public HPermissionDeniedException(String message) { super(message); }
}
