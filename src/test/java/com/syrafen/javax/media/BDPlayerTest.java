/*
 * Checks BDPlayer on playlist 2 of title 1: the media clock before and after start,
 * MediaTimeEventControl requests, and the events that setRate sends. Each test makes its own
 * player with player(), records its ControllerEvents in a list, and closes the player at the end.
 * Timing checks use windows of a few seconds and Host.waitFor, because playback and event delivery
 * run on other threads.
 */
package com.syrafen.javax.media;

import static org.junit.Assert.*;

import com.syrafen.bluray.ti.TitleImpl;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.media.*;
import org.davic.media.MediaPresentedEvent;
import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventControl;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Host;

public class BDPlayerTest {
    @BeforeClass
    public static void title() throws Exception {
        // Title 1 is started once for the class, so that playlist 2 can be made into a player.
        Host.start(new TitleImpl(1));
    }

    static Player player(List<ControllerEvent> ev) throws Exception {
        Player p = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:00002"));
        assertTrue(p instanceof BDPlayer);
        p.addControllerListener(ev::add);
        return p;
    }

    /**
     * Counts the recorded events that are instances of c, subclasses included.
     */
    static long count(List<ControllerEvent> ev, Class<?> c) {
        return ev.stream().filter(c::isInstance).count();
    }

    // Media clock: 0 before start, pending start position, seek, single start.
    @Test
    public void clock() throws Exception {
        List<ControllerEvent> ev = new CopyOnWriteArrayList<>();
        Player p = player(ev);
        assertThrows(NotRealizedError.class, () -> p.setMediaTime(new Time(1.0)));
        p.realize();
        // A time set before start is held as pending: media time still reads 0 here.
        p.setMediaTime(new Time(100.0));
        assertEquals(0, p.getMediaTime().getNanoseconds());
        p.start();
        assertTrue(Host.waitFor(() -> p.getState() == Controller.Started));
        double t = p.getMediaTime().getSeconds();
        // Starting begins at the pending 100 s; the 5 s window allows for start-up delay, and the
        // message shows the value.
        assertTrue("" + t, t >= 100 && t < 105);
        assertTrue(Host.waitFor(() -> p.getMediaTime().getSeconds() > t));
        // Seeking while started moves the clock to 10 s without stopping it.
        p.setMediaTime(new Time(10.0));
        double s = p.getMediaTime().getSeconds();
        assertTrue("" + s, s >= 10 && s < 15);
        assertTrue(Host.waitFor(() -> count(ev, StartEvent.class) > 0));
        p.stop();
        assertTrue(Host.waitFor(() -> count(ev, StopByRequestEvent.class) > 0));
        // The seek does not send a second start: the single start's StartEvent and
        // MediaPresentedEvent make the total of 2.
        assertEquals(2, count(ev, StartEvent.class) + count(ev, MediaPresentedEvent.class));
        p.close();
    }

    // A notifyWhen request comes once the playing player's media time reaches it; one pending at close never does.
    @Test
    public void mediaTimeEvents() throws Exception {
        Player p = player(new CopyOnWriteArrayList<>());
        MediaTimeEventControl m = (MediaTimeEventControl)p.getControl("org.davic.media.MediaTimeEventControl");
        List<MediaTimeEvent> got = new CopyOnWriteArrayList<>();
        // Requests at 1 s and 1.5 s in nanoseconds, with ids 7 and 8 to tell which one fired.
        m.notifyWhen(got::add, 1000000000L, 7);
        m.notifyWhen(got::add, 1500000000L, 8);
        long start = System.nanoTime();
        p.start();
        assertTrue(Host.waitFor(() -> !got.isEmpty()));
        // 0.9 s rather than 1 s leaves margin for clock differences.
        assertTrue(System.nanoTime() - start >= 900000000L);
        p.close();
        // The player closes about 1 s in, before 1.5 s; the second of sleep gives a wrongly fired
        // request time to arrive.
        Thread.sleep(1000);
        assertEquals(1, got.size());
        assertEquals(7, got.get(0).getEventId());
        assertSame(m, got.get(0).getSource());
    }

    // setRate: one RateChangeEvent per applied change, none for the same rate.
    @Test
    public void rate() throws Exception {
        List<ControllerEvent> ev = new CopyOnWriteArrayList<>();
        Player p = player(ev);
        p.realize();
        // Setting the current rate of 1 returns it and sends no event; 2, 2, 1 send events only
        // for the two changes.
        assertEquals(1f, p.setRate(1f), 0);
        assertEquals(2f, p.setRate(2f), 0);
        assertTrue(Host.waitFor(() -> count(ev, RateChangeEvent.class) > 0));
        assertEquals(2f, p.setRate(2f), 0);
        assertEquals(1f, p.setRate(1f), 0);
        assertTrue(Host.waitFor(() -> ev.stream().anyMatch(e -> e instanceof RateChangeEvent && ((RateChangeEvent)e).getRate() == 1f)));
        assertEquals(2, count(ev, RateChangeEvent.class));
        p.close();
    }
}
