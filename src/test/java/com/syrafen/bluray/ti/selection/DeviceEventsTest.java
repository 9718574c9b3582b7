/*
 * Drives the title context's device notifications and checks which players and control listeners
 * receive each one. Public send methods are called directly, and the private notify methods are
 * called through Host.device by reflection. Title 1 is started once for the whole class, and every
 * test adds its events, or strings made from them, to ev. Some assertions compare ev in order
 * straight after the calls; others use from() to wait for events that may arrive later on another
 * thread.
 */
package com.syrafen.bluray.ti.selection;

import static javax.media.Controller.*;
import static org.junit.Assert.*;

import com.syrafen.bluray.ti.TitleImpl;
import com.syrafen.javax.media.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import javax.media.*;
import javax.tv.media.MediaSelectControl;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;
import org.bluray.media.*;
import org.dvb.dsmcc.DSMCCStreamEvent;
import org.dvb.media.*;
import org.junit.*;
import testsupport.Host;

public class DeviceEventsTest {
	/**
	 * Static, so the context is looked up once for the class; touching Host here also loads the
	 * device library.
	 */
	static TitleContextImpl c = Host.context();
	/**
	 * Copy-on-write because listeners may add to the list from player threads while the test
	 * thread reads it.
	 */
	List<Object> ev = new CopyOnWriteArrayList<>();

	@BeforeClass public static void title() {
		Host.start(new TitleImpl(1));
	}

	static BDPlayer bd(String s) throws Exception { return (BDPlayer) Manager.createPlayer(new MediaLocator("bd://" + s)); }

	/**
	 * Fails the test if the player is not Started within Host.waitFor's ten seconds.
	 */
	static BDPlayer run(String s) throws Exception {
		BDPlayer p = bd(s);
		p.start();
		assertTrue(Host.waitFor(() -> p.getState() == Started));
		return p;
	}

	static AudioPlayer au() throws Exception {
		AudioPlayer a = (AudioPlayer) Manager.createPlayer(new byte[] {1, 2});
		a.realize();
		return a;
	}

	/**
	 * States are returned in argument order so that assertArrayEquals can check several players at
	 * once.
	 */
	static int[] st(Player... p) { return Arrays.stream(p).mapToInt(Player::getState).toArray(); }

	List<Object> of(Class<?> k) { return ev.stream().filter(k::isInstance).collect(Collectors.toList()); }

	/**
	 * Waits until the sources of the recorded events of class k include every p; other sources may
	 * also be present, and with no p it is true at once.
	 */
	boolean from(Class<?> k, Object... p) throws Exception {
		return Host.waitFor(() -> of(k).stream().map(e -> ((EventObject) e).getSource()).collect(Collectors.toSet()).containsAll(List.of(p)));
	}

	// Playlist marks reach stream event subscribers and every playlist player; play items only the started ones.
	@Test public void playbackControl() throws Exception {
		// s plays playlist 3; u is made for playlist 2 but is never started.
		BDPlayer s = run("PLAYLIST:00003"), u = bd("PLAYLIST:00002");
		DSMCCStreamEvent d = new DSMCCStreamEvent();
		d.addEventListener(e -> ev.add("s" + e.getEventId()));
		c.subscribeStreamEvents(d);
		// The SOUND:1 player gets listeners too, but the expected list has no entries for it, so
		// marks and items must not reach it.
		for (BDPlayer p : new BDPlayer[] {s, u, bd("SOUND:1")})
			((PlaybackControl) p.getControl("org.bluray.media.PlaybackControl")).addPlaybackControlListener(new PlaybackListener() {
				// Prefixing each entry with the player's string tells apart which player got the
				// event.
				public void markReached(PlaybackMarkEvent e) { ev.add(p + "m" + e.getMark()); }
				public void itemReached(PlaybackItemEvent e) { ev.add(p + "i" + e.getPlayItem()); }
			});
		c.sendPlaylistMarkEvent(4);
		c.sendPlayItemEvent(1);
		// The list is compared without waiting, so each delivery must finish before its send call
		// returns: the subscriber first, then the marks, and the item only for the started s.
		assertEquals(List.of("s4", s + "m4", u + "m4", s + "i1"), ev);
	}

	// Angle (past an AudioPlayer listed first), gain, panning, subtitle (past one listed last) and UO mask events reach the
	// listeners added through the controls, with their values; the gain control takes on the device's gain.
	@Test public void listeners() throws Exception {
		// AudioPlayers are made before and after b, so the angle and subtitle events must pass
		// over AudioPlayers on either side of the BDPlayer.
		AudioPlayer a = au();
		BDPlayer b = run("PLAYLIST:00003");
		au();
		((AngleControl) b.getControl("org.bluray.media.AngleControl")).addAngleChangeListener(ev::add);
		GainControl g = (GainControl) a.getControl("javax.media.GainControl");
		g.addGainChangeListener(ev::add);
		((PanningControl) b.getControl("org.bluray.media.PanningControl")).addPanningChangeListener(ev::add);
		((SubtitlingEventControl) b.getControl("org.dvb.media.SubtitlingEventControl")).addSubtitleListener(ev::add);
		((UOMaskTableControl) b.getControl("org.bluray.media.UOMaskTableControl")).addUOMaskTableEventListener(new UOMaskTableListener() {
			public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent e) { ev.add(e); }
			public void receiveUOMaskedEvent(UOMaskedEvent e) { ev.add(e); }
		});
		c.sendAngleChangeEvent(2);
		// Mute true and level 0.5 come back from the event and from the gain control itself in the
		// assertions below.
		c.sendGainChangeEvent(true, -6f, 0.5f);
		c.sendPanningChangeEvent(-0.5f, 0.25f);
		// Each notification is called with 1 and then 0; the expected classes show 1 gives the
		// available or selected event and 0 gives the "not" event.
		for (String n : new String[] {"notifySubtitleAvailableEvent", "notifySubtitleSelectedEvent"})
			for (int i = 1; i >= 0; i--)
				Host.device(n, i);
		Host.device("notifyUOMaskedEvent", 17);
		Host.device("notifyUOMaskTableChangedEvent");
		assertEquals(List.of(AngleChangeEvent.class, GainChangeEvent.class, PanningChangeEvent.class, SubtitleAvailableEvent.class,
			SubtitleNotAvailableEvent.class, SubtitleSelectedEvent.class, SubtitleNotSelectedEvent.class, UOMaskedEvent.class,
			UOMaskTableChangedEvent.class), ev.stream().map(Object::getClass).collect(Collectors.toList()));
		// The event's source is the same AngleControl object that getControl returns again.
		assertSame(b.getControl("org.bluray.media.AngleControl"), ((EventObject) ev.get(0)).getSource());
		assertEquals(2, ((AngleChangeEvent) ev.get(0)).getAngle());
		assertEquals(0.5f, ((GainChangeEvent) ev.get(1)).getLevel(), 0);
		assertTrue(g.getMute());
		assertEquals(0.5f, g.getLevel(), 0);
		assertEquals(-0.5f, ((PanningChangeEvent) ev.get(2)).getBalance(), 0);
		assertEquals(0.25f, ((PanningChangeEvent) ev.get(2)).getFading(), 0);
		assertEquals(17, ((UOMaskedEvent) ev.get(7)).getPosition());
	}

	// Sound ends and closes match a bd://SOUND: BDPlayer by the id's low 16 bits, an AudioPlayer by its high 16 bits.
	@Test public void sounds() throws Exception {
		// Sound id 7 is matched against the low 16 bits of the notification's argument.
		BDPlayer s = bd("SOUND:7");
		s.realize();
		AudioPlayer a = au();
		s.addControllerListener(ev::add);
		a.addControllerListener(ev::add);
		// The AudioPlayer's buffer id goes in the high 16 bits, so id | 7 names both players at
		// once.
		int id = a.getSoundBufferId() << 16;
		Host.device("notifyEndOfSoundEvent", id | 7);
		assertArrayEquals(new int[] {Prefetched, Prefetched}, st(s, a));
		// id | 8 matches a's high bits but not s's 7, so only a closes and becomes Unrealized.
		Host.device("notifyCloseSoundEvent", id | 8);
		assertArrayEquals(new int[] {Prefetched, Unrealized}, st(s, a));
		Host.device("notifyCloseSoundEvent", id | 7);
		assertArrayEquals(new int[] {Unrealized, Unrealized}, st(s, a));
		// Waits, because EndOfMediaEvent may reach the listeners after the state has changed.
		assertTrue(from(EndOfMediaEvent.class, s, a));
	}

	// Rate and media selection events reach the players only when bluray.event.extension is exactly YES;
	// a media select listener may remove itself.
	@Test public void extension() throws Exception {
		BDPlayer b = run("PLAYLIST:00003");
		b.addControllerListener(ev::add);
		MediaSelectControl m = (MediaSelectControl) b.getControl("javax.tv.media.MediaSelectControl");
		// This listener removes itself during dispatch; the ev listener must still get that same
		// event, and only one MediaSelectEvent is expected.
		m.addMediaSelectListener(new MediaSelectListener() {
			public void selectionComplete(MediaSelectEvent e) { m.removeMediaSelectListener(this); }
		});
		m.addMediaSelectListener(ev::add);
		try {
			// Lowercase "yes" uses rate 0.5, so a single recorded rate of 2 proves the lowercase
			// round delivered nothing.
			for (String v : new String[] {"yes", "YES"}) {
				System.setProperty("bluray.event.extension", v);
				Host.device("notifyRateChangeEvent", v.equals("YES") ? 2f : 0.5f);
				Host.device("notifyMediaSelectEvent", 1, 2, -1, -1, -1);
			}
		} finally {
			// Cleared in finally so that later tests run with the property unset.
			System.clearProperty("bluray.event.extension");
		}
		assertTrue(from(RateChangeEvent.class, b));
		assertEquals(List.of(2f), of(RateChangeEvent.class).stream().map(e -> ((RateChangeEvent) e).getRate()).collect(Collectors.toList()));
		assertEquals(1, of(MediaSelectEvent.class).size());
		assertEquals("bd://00112233445566778899aabbccddeeff.1.PLAYLIST:3.ITEM:0.V1:1&A1:2",
			((MediaSelectEvent) of(MediaSelectEvent.class).get(0)).getSelection()[0].toExternalForm());
	}

	// End of media, data starved, resource unavailable and media removed change the right players' state.
	@Test public void playerState() throws Exception {
		// o plays playlist 2 and b plays playlist 3; u is a second, unstarted playlist 3 player.
		BDPlayer o = run("PLAYLIST:00002"), b = run("PLAYLIST:00003"), u = bd("PLAYLIST:00003");
		AudioPlayer a = au();
		for (Player p : new Player[] {o, b, u, a})
			p.addControllerListener(ev::add);
		Host.device("notifyEndOfMediaEvent");
		// Only b stops, to Prefetched, and gets EndOfMediaEvent; o keeps playing, and u never left
		// Unrealized.
		assertArrayEquals(new int[] {Started, Prefetched, Unrealized}, st(o, b, u));
		assertTrue(from(EndOfMediaEvent.class, b));
		c.sendDataStarvedEvent(5000000000L);
		assertTrue(from(DataStarvedEvent.class, o));
		c.sendResourceUnavailableEvent();
		// All three BDPlayers get ResourceUnavailableEvent, while the AudioPlayer stays Realized.
		assertTrue(from(ResourceUnavailableEvent.class, o, b, u));
		assertEquals(Realized, a.getState());
		// Media removal empties the context's handler list and closes b, u and a.
		Host.device("MediaRemoved");
		assertEquals(0, c.getServiceContentHandlers().length);
		assertArrayEquals(new int[] {PlayerImpl.Closed, PlayerImpl.Closed, PlayerImpl.Closed}, st(b, u, a));
	}
}
