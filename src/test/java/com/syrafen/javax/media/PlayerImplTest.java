/*
 * Checks the generic state machine of PlayerImpl on a player made from raw bytes: the order of
 * events through start, stop, deallocate and close; start waiting for a prefetch still in
 * progress; and the errors thrown by calls made in the wrong state. Events are recorded by class
 * in one shared list, and got() waits for a class to appear.
 */
package com.syrafen.javax.media;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.media.*;
import org.davic.media.MediaPresentedEvent;
import org.junit.Test;
import testsupport.Host;

public class PlayerImplTest
{
	/**
	 * Synchronized because listeners may add to the list from player threads while the test reads
	 * it.
	 */
	final List<Class<?>> ev = Collections.synchronizedList(new ArrayList<>());

	Player player() throws Exception
	{
		Host.context();
		Player p = Manager.createPlayer(new byte[] {1, 2, 3});
		p.addControllerListener(e -> ev.add(e.getClass()));
		return p;
	}

	boolean got(Class<?> c) throws Exception
	{
		return Host.waitFor(() -> ev.contains(c));
	}

	/**
	 * Whether the context lists the player among its content handlers; close must remove it.
	 */
	boolean listed(Player p)
	{
		return Arrays.asList(Host.context().getServiceContentHandlers()).contains(p);
	}

	// start, stop, deallocate and close pass through their states with their events in order
	@Test
	public void life() throws Exception
	{
		Player p = player();
		p.start();
		assertTrue(got(StartEvent.class));
		// The whole sequence from Unrealized to Started, in order, including both transition
		// events.
		assertEquals(List.of(TransitionEvent.class, RealizeCompleteEvent.class, TransitionEvent.class,
			DurationUpdateEvent.class, PrefetchCompleteEvent.class, MediaPresentedEvent.class, StartEvent.class), ev);
		assertEquals(Controller.Started, p.getState());
		p.stop();
		assertTrue(got(StopByRequestEvent.class));
		assertEquals(Controller.Prefetched, p.getState());
		p.deallocate();
		assertTrue(got(DeallocateEvent.class));
		assertEquals(Controller.Realized, p.getState());
		assertTrue(listed(p));
		p.close();
		assertTrue(got(ControllerClosedEvent.class));
		// The first seven entries are the start sequence; stop, deallocate and close must each add
		// exactly one event.
		assertEquals(List.of(StopByRequestEvent.class, DeallocateEvent.class, ControllerClosedEvent.class), ev.subList(7, ev.size()));
		assertFalse(listed(p));
	}

	// start waits for a prefetch still in progress; no gain control gives no control panel
	@Test
	public void startWhilePrefetching() throws Exception
	{
		Host.context();
		// playPrefetch completes from another thread after 300 ms, so prefetch() returns while the
		// state is still Prefetching.
		PlayerImpl p = new PlayerImpl() {
			protected void playPrefetch()
			{
				new Thread(() -> {
					try { Thread.sleep(300); } catch (InterruptedException e) { }
					prefetchComplete(null);
				}).start();
			}
		};
		p.prefetch();
		assertEquals(Controller.Prefetching, p.getState());
		assertNull(p.getControlPanelComponent());
		// Called while Prefetching; the player must reach Started once the late prefetchComplete
		// arrives.
		p.start();
		assertTrue(Host.waitFor(() -> p.getState() == Controller.Started));
		p.close();
	}

	// calls out of state fail: NotRealizedError, NotPrefetchedError, ClockStartedError
	@Test
	public void outOfState() throws Exception
	{
		Player p = player();
		// Before realize, the time base, rate and gain control are all refused.
		assertThrows(NotRealizedError.class, p::getTimeBase);
		assertThrows(NotRealizedError.class, () -> p.setRate(2));
		assertThrows(NotRealizedError.class, p::getGainControl);
		assertThrows(NotPrefetchedError.class, () -> p.syncStart(new Time(0)));
		p.realize();
		assertNotNull(p.getTimeBase());
		// Realized is not enough for syncStart; it needs Prefetched.
		assertThrows(NotPrefetchedError.class, () -> p.syncStart(new Time(0)));
		p.prefetch();
		p.syncStart(new Time(0));
		assertTrue(Host.waitFor(() -> p.getState() == Controller.Started));
		// A started clock refuses deallocate.
		assertThrows(ClockStartedError.class, p::deallocate);
		p.close();
	}
}
