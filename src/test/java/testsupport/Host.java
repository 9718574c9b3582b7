package testsupport;

import com.syrafen.bluray.ti.selection.TitleContextImpl;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.tv.service.selection.ServiceContextFactory;

/**
 * Plays the host for the tests: loads the device library (the disc is the sample disc that the
 * build names in bdj.disc), gives the title context, plays the device's notifications, installs
 * the player's SecurityManager and waits for events with a bound.
 */
public final class Host
{
	static
	{
		System.loadLibrary("bdjdevice");
	}

	public static TitleContextImpl context()
	{
		return (TitleContextImpl)ServiceContextFactory.getInstance().getServiceContexts()[0];
	}

	/** Calls a TitleContextImpl notification the way the device does through JNI. */
	public static void device(String method, Object... args) throws Exception
	{
		for (Method m : TitleContextImpl.class.getDeclaredMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length)
			{
				m.setAccessible(true);
				m.invoke(context(), args);
				return;
			}
		throw new NoSuchMethodException(method);
	}

	/** A SecurityManager that refuses exactly the permissions the predicate names; null to remove. */
	public static void security(final Predicate<Permission> refused)
	{
		System.setSecurityManager(refused == null ? null : new SecurityManager() {
			public void checkPermission(Permission p)
			{
				if (refused.test(p))
					throw new SecurityException("refused " + p);
			}
		});
	}

	/** Waits up to ten seconds for the condition; false if it never held. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
		return true;
	}
}
