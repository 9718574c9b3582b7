// Stand-in for the BD-J API (org.bluray.system), not the API itself: only what this project uses.
package org.bluray.system;

public class RegisterAccess
{
	private static final RegisterAccess sInstance = new RegisterAccess();

	public static RegisterAccess getInstance()
	{
		return sInstance;
	}

	/** Player status register num, answered by the player device. */
	public native int getPSR(int num);
}
