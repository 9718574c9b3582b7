// Stand-in for the player that hosts the platform, not the player itself: it does the host's part
// (device library, permissions, disc) and then calls the platform as a disc application would.
package player;

import com.syrafen.bluray.service.navigation.ServiceListImpl;
import com.syrafen.bluray.ti.TitleImpl;
import com.syrafen.bluray.ti.selection.TitleContextImpl;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.media.ControllerEvent;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.StartEvent;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.ServiceIterator;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackItemEvent;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;

/**
 * Runs the platform end to end from a command line: it loads the device library, points bdj.disc
 * at the first argument or a sample disc, and installs a security manager that allows everything.
 * It then prints each title of the disc with its playlists, play items and components, and picks a
 * title to start through the first service context. For the title's first allowed playlist it
 * creates a player, waits for it to start, has the title context send a mark and the end of media,
 * and waits for that end. Last, it asks for a playlist number above every allowed one and prints
 * what that throws.
 */
public class PlayerHost
{
	public static void main(String[] args) throws Exception
	{
		// 1. The host's part: device library, the player's own policy (every permission), the disc.
		System.loadLibrary("bdjdevice");
		// With no argument, the sample disc under stubs/native is used.
		System.setProperty("bdj.disc", args.length > 0 ? args[0] : "stubs/native/sample.disc");
		// Both empty overrides return normally, so every permission check passes.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkPermission(Permission p, Object context) {}
		});

		// 2. The disc's titles.
		TitleImpl chosen = null;
		ServiceIterator it = new ServiceListImpl().createServiceIterator();
		// A null iterator is treated like an empty one, so no title is listed.
		while (it != null && it.hasNext())
		{
			TitleImpl title = (TitleImpl)it.nextService();
			System.out.println(title.getName() + ": " + title.getServiceType() + ", playlists "
				+ java.util.Arrays.toString(title.getAccessiblePlayLists())
				+ (title.hasAutoPlayList() ? ", autostart" : ""));
			PlayList[] playLists = title.getPlayLists();
			for (int i = 0; i < playLists.length; i++)
			{
				PlayItem[] items = playLists[i].getPlayItems();
				System.out.println("  playlist " + playLists[i].getFileName() + ", " + items.length + " play items");
				for (int j = 0; j < items.length; j++)
				{
					ServiceComponent[] components = items[j].getComponents();
					System.out.println("    " + items[j].getLocator().toExternalForm());
					for (int k = 0; k < components.length; k++)
						System.out.println("      " + components[k].getName() + "  "
							+ components[k].getLocator().toExternalForm());
				}
			}
			// The first title is kept unless a later one has an auto-start playlist and it does
			// not. With titles A (none), B (auto) and C (auto), A is taken first, then B, and B
			// stays.
			if (chosen == null || !chosen.hasAutoPlayList() && title.hasAutoPlayList())
				chosen = title;
		}
		// A disc with no titles ends the run here.
		if (chosen == null)
			System.exit(0);

		// 3. Start a title through the title context.
		TitleContextImpl context = (TitleContextImpl)ServiceContextFactory.getInstance().getServiceContexts()[0];
		context.addListener(e -> System.out.println("listener: " + e.getClass().getSimpleName()));
		System.out.println("start " + chosen.getName());
		context.start(chosen, false);
		ServiceContentHandler[] handlers = context.getServiceContentHandlers();
		for (int i = 0; i < handlers.length; i++)
			System.out.println("content handler: " + handlers[i].getClass().getSimpleName() + " "
				+ handlers[i].getServiceContentLocators()[0].toExternalForm());

		// 4. A player for one of the title's playlists, and the device's part while it plays.
		int[] allowed = chosen.getAccessiblePlayLists();
		if (allowed.length > 0)
		{
			// Each latch counts one, so one StartEvent or one EndOfMediaEvent releases its wait.
			final CountDownLatch started = new CountDownLatch(1), ended = new CountDownLatch(1);
			Player player = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:" + String.format("%05d", allowed[0])));
			player.addControllerListener(e -> {
				System.out.println("controller: " + e.getClass().getSimpleName());
				if (e instanceof StartEvent)
					started.countDown();
				if (e instanceof EndOfMediaEvent)
					ended.countDown();
			});
			((PlaybackControl)player.getControl("org.bluray.media.PlaybackControl")).addPlaybackControlListener(new PlaybackListener() {
				public void markReached(PlaybackMarkEvent e) { System.out.println("playback: mark " + e.getMark()); }
				public void itemReached(PlaybackItemEvent e) { System.out.println("playback: item " + e.getPlayItem()); }
			});
			player.start();
			// The wait gives up after 10 seconds, and its result is ignored, so the steps below
			// run even if the player never started.
			started.await(10, TimeUnit.SECONDS);
			// The device reports a playlist mark and then the end of the media.
			context.sendPlaylistMarkEvent(1);
			// Fetched by reflection, with setAccessible, so the call also reaches the method if it
			// is not public.
			Method endOfMedia = TitleContextImpl.class.getDeclaredMethod("notifyEndOfMediaEvent");
			endOfMedia.setAccessible(true);
			endOfMedia.invoke(context);
			// Also bounded at 10 seconds, after which the player is closed anyway.
			ended.await(10, TimeUnit.SECONDS);
			player.close();

			// 5. A playlist that the title does not allow.
			int refused = 0;
			// One above the largest allowed number: allowed {1, 4} gives 5.
			for (int i = 0; i < allowed.length; i++)
				refused = Math.max(refused, allowed[i] + 1);
			try
			{
				// If creation succeeds, the player is dropped and nothing is printed.
				Manager.createPlayer(new MediaLocator("bd://PLAYLIST:" + String.format("%05d", refused)));
			}
			catch (Exception e)
			{
				System.out.println("playlist " + refused + ": " + e);
			}
		}
		// Ends the VM even while platform threads are still running.
		System.exit(0);
	}
}
