/*
 * Checks title selection through TitleContextImpl: start, selecting by title and by locator, stop
 * and destroy. It also checks the SecurityManager and locator rules that block a selection.
 * Host.security installs a SecurityManager built from a predicate, and down() removes it after
 * each test. The assertions read the static current title and playlist and PSR 4, so they depend
 * on what earlier calls left behind.
 */
package com.syrafen.bluray.ti.selection;

import static org.junit.Assert.*;

import com.syrafen.bluray.ti.TitleImpl;
import com.syrafen.java.lang.XletClassLoader;
import com.syrafen.javax.media.BDPlayer;
import com.syrafen.javax.tv.xlet.XletContextImpl;
import java.net.URL;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import javax.media.Controller;
import javax.tv.locator.*;
import javax.tv.service.selection.*;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.junit.*;
import testsupport.Host;

public class TitleContextTest {
	/**
	 * The process has one context, so each test instance gets the same object.
	 */
	TitleContextImpl c = Host.context();

	@After public void down() { Host.security(null); }

	/**
	 * select takes an array, so one BD locator is wrapped in a one-element array.
	 */
	static Locator[] loc(String s) throws Exception { return new Locator[] {new BDLocator(s)}; }

	// start makes title 1 current with its autostart player; select by service and locator follow PSR 4; stop and destroy reach the players.
	@Test public void selection() throws Exception {
		List<ServiceContextEvent> ev = new CopyOnWriteArrayList<>();
		c.addListener(ev::add);
		// Grants every permission; the faults test shows that without a SecurityManager nothing is
		// selected.
		Host.security(p -> false);
		c.start(new TitleImpl(1), false);
		assertEquals(1, TitleContextImpl.getCurrentTitle());
		assertTrue(ev.get(0) instanceof NormalContentEvent);
		// Keeps the BDPlayers on playlist 2, which is title 1's autostart player; exactly one is
		// expected.
		List<Object> a = Arrays.stream(c.getServiceContentHandlers()).filter(h -> h instanceof BDPlayer && ((BDPlayer) h).mBDLocator.getPlayListId() == 2).collect(Collectors.toList());
		assertEquals(1, a.size());
		BDPlayer p = (BDPlayer) a.get(0);
		assertTrue(Host.waitFor(() -> p.getState() == Controller.Started));
		// Selecting the same title twice adds one event in all (two with the start event), so
		// selecting the current title again adds none.
		for (int i = 0; i < 2; i++) c.select(new TitleImpl(2));
		assertEquals(2, RegisterAccess.getInstance().getPSR(4));
		assertEquals(2, ev.size());
		for (int i = 0; i < 2; i++) c.select(loc("bd://3.PLAYLIST:00005"));
		assertEquals(3, TitleContextImpl.getCurrentTitle());
		assertEquals(5, TitleContextImpl.getCurrentPlayList());
		assertEquals(3, ev.size());
		// Stop takes the player back to Prefetched; it is not deallocated.
		c.stop();
		assertEquals(Controller.Prefetched, p.getState());
		c.destroy();
		// After destroy, the player gives no PlaybackControl.
		assertNull(p.getControl("org.bluray.media.PlaybackControl"));
	}

	// No SecurityManager selects nothing; a refused SelectPermission throws, with or without an xlet; a non-BD locator is invalid.
	@Test public void faults() throws Exception {
		int t = TitleContextImpl.getCurrentTitle();
		// down() removed the SecurityManager, so these calls return quietly and leave the current
		// title as it was.
		c.start(new TitleImpl(4), false);
		c.select(new TitleImpl(4));
		c.select(loc("bd://4"));
		assertEquals(t, TitleContextImpl.getCurrentTitle());
		// A lambda Locator whose external form is a dvb locator, so select must reject it as not a
		// BD locator.
		assertThrows(InvalidLocatorException.class, () -> c.select(new Locator[] {() -> "dvb://1"}));
		ClassLoader cl = Thread.currentThread().getContextClassLoader(), x = new XletClassLoader(new URL[0]);
		// Sets an xlet context for the class loader x through the device's reflective entry point.
		Host.device("setXletContext", new XletContextImpl((XletClassLoader) x));
		// Refuses only SelectPermission, so any other check the calls make still passes.
		Host.security(p -> p instanceof SelectPermission);
		Thread.currentThread().setContextClassLoader(x);
		try {
			assertThrows(SecurityException.class, () -> c.start(new TitleImpl(4), false));
			assertThrows(SecurityException.class, () -> c.select(new TitleImpl(4)));
			assertThrows(SecurityException.class, () -> c.select(loc("bd://4")));
		} finally {
			Thread.currentThread().setContextClassLoader(cl);
		}
		// With the original loader back in place, so no xlet, the same refusal still throws.
		assertThrows(SecurityException.class, () -> c.start(new TitleImpl(4), false));
		assertThrows(SecurityException.class, () -> c.select(new TitleImpl(4)));
		assertThrows(SecurityException.class, () -> c.select(loc("bd://4")));
		assertEquals(t, TitleContextImpl.getCurrentTitle());
	}
}
