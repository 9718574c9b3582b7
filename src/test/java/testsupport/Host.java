package testsupport;

import com.syrafen.bluray.ti.selection.TitleContextImpl;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.ti.Title;

/**
 * Plays the host for the tests: loads the device library (the disc is the sample disc that the
 * build names in bdj.disc), gives the title context, plays the device's notifications, installs
 * the player's SecurityManager, starts titles, makes sound clips and waits for events with a bound.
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

	/** Starts the title through the title context under the player's grant-all policy. */
	public static void start(Title title)
	{
		security(p -> false);
		try
		{
			context().start(title, false);
		}
		finally
		{
			security(null);
		}
	}

	/** A half-second 8 kHz 8-bit mono WAVE clip. */
	public static byte[] wav()
	{
		ByteBuffer b = ByteBuffer.allocate(4044).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(4036).put("WAVEfmt ".getBytes()).putInt(16)
			.putShort((short)1).putShort((short)1).putInt(8000).putInt(8000)
			.putShort((short)1).putShort((short)8).put("data".getBytes()).putInt(4000);
		while (b.hasRemaining())
			b.put((byte)b.position());
		return b.array();
	}

	/** The clip of wav() in a temporary .wav file. */
	public static URL wavFile() throws Exception
	{
		File f = File.createTempFile("clip", ".wav");
		f.deleteOnExit();
		return Files.write(f.toPath(), wav()).toUri().toURL();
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
