/*
 * Checks which player class Manager.createPlayer picks for each kind of locator, and that
 * Manager's data source and handler class lists name the classes it used. Title 2 is started once
 * for the class, so playlist locators are checked against that title. Failures are checked by the
 * exact class of the thrown exception.
 */
package javax.media;

import static org.junit.Assert.*;

import com.syrafen.bluray.ti.TitleImpl;
import com.syrafen.javax.media.AudioPlayer;
import com.syrafen.javax.media.BDPlayer;
import com.syrafen.javax.media.VideoPlayer;
import java.util.List;
import javax.media.protocol.DataSource;
import org.bluray.media.InvalidPlayListException;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Host;

public class ManagerTest
{
	@BeforeClass
	public static void title2()
	{
		// Under title 2, playlists 3 and 4 give players but playlist 2 is refused.
		Host.start(new TitleImpl(2));
	}

	/**
	 * Builds a separate data source from the same locator, then requires each class list to hold
	 * exactly the one class used.
	 */
	static <T> T is(Class<T> c, Player p, MediaLocator l) throws Exception
	{
		DataSource d = Manager.createDataSource(l);
		assertEquals(c, p.getClass());
		assertEquals(List.of(d.getClass().getName()), Manager.getDataSourceList(l.getProtocol()));
		assertEquals(List.of(c.getName()), Manager.getHandlerClassList(d.getContentType()));
		return c.cast(p);
	}

	static <T> T is(Class<T> c, String s) throws Exception
	{
		return is(c, Manager.createPlayer(new MediaLocator(s)), new MediaLocator(s));
	}

	static void fails(Class<?> c, String s)
	{
		// Compares the exact class, so InvalidPlayListException, which is thrown where a
		// NoPlayerException is expected, is told apart from a plain NoPlayerException.
		assertEquals(c, assertThrows(NoPlayerException.class, () -> Manager.createPlayer(new MediaLocator(s))).getClass());
	}

	// each locator gives its player, of its content, and the class lists name what createPlayer used
	@Test
	public void playersFromLocators() throws Exception
	{
		assertEquals(3, is(BDPlayer.class, "bd://PLAYLIST:00003.ITEM:1").mBDLocator.getPlayListId());
		byte[] w = Host.wav();
		AudioPlayer a = is(AudioPlayer.class, Host.wavFile().toString());
		AudioPlayer b = is(AudioPlayer.class, Manager.createPlayer(w), new MediaLocator(w));
		a.realize();
		b.realize();
		// Host's clip has 4000 one-byte samples at 8000 Hz, so 4000 / 8000 = 0.5 s = 500000000 ns.
		assertEquals(500000000L, a.getDurationNative());
		assertEquals(500000000L, b.getDurationNative());
		is(VideoPlayer.class, "dripfeed://");
	}

	// a playlist the title does not allow, an unknown protocol and a missing file have no player
	@Test
	public void noPlayer()
	{
		fails(InvalidPlayListException.class, "bd://PLAYLIST:00002");
		fails(NoPlayerException.class, "http://localhost/a.wav");
		fails(NoPlayerException.class, "file:/nonexistent/a.wav");
	}

	// a drip feed is refused while a playlist player plays
	@Test
	public void dripFeedWhilePlaylistPlays() throws Exception
	{
		// Playlist 4 is allowed under title 2.
		Player p = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:00004"));
		try {
			p.start();
			assertTrue(Host.waitFor(() -> p.getState() == Controller.Started));
			fails(NoPlayerException.class, "dripfeed://");
		} finally {
			// Closed in finally so a playing playlist does not make drip feeds fail in other
			// tests.
			p.close();
		}
	}
}
