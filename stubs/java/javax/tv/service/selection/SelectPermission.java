// Stand-in for the JavaTV API (javax.tv.service.selection), not the API itself: only what this project uses.
package javax.tv.service.selection;

import java.security.Permission;

import javax.tv.locator.Locator;

/**
 * Permission to select the service named by a locator, or "*" for every service. The actions are
 * "own" (the caller's own service context) or "*" (any context), and "*" covers "own".
 */
public final class SelectPermission extends Permission
{
	private String mActions;

	public SelectPermission(Locator locator, String actions)
	{
		super(locator == null ? "*" : locator.toExternalForm());
		mActions = actions;
	}

	public boolean implies(Permission p)
	{
		if (!(p instanceof SelectPermission))
			return false;
		SelectPermission other = (SelectPermission)p;
		return (getName().equals("*") || getName().equals(other.getName()))
			&& (mActions.equals("*") || mActions.equals(other.mActions));
	}

	public boolean equals(Object obj)
	{
		return obj instanceof SelectPermission && getName().equals(((SelectPermission)obj).getName())
			&& mActions.equals(((SelectPermission)obj).mActions);
	}

	public int hashCode()
	{
		return getName().hashCode();
	}

	public String getActions()
	{
		return mActions;
	}
}
