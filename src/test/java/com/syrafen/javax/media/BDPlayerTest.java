package com.syrafen.javax.media;

import static org.junit.Assert.*;

import com.syrafen.bluray.ti.TitleImpl;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.media.*;
import org.davic.media.MediaPresentedEvent;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Host;

public class BDPlayerTest {
    @BeforeClass
    public static void title() throws Exception {
        Host.start(new TitleImpl(1));
    }

    static Player player(List<ControllerEvent> ev) throws Exception {
        Player p = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:00002"));
        assertTrue(p instanceof BDPlayer);
        p.addControllerListener(ev::add);
        return p;
    }

    static long count(List<ControllerEvent> ev, Class<?> c) {
        return ev.stream().filter(c::isInstance).count();
    }

    // Media clock: 0 before start, pending start position, disc duration, stop time, seek, single start.
    @Test
    public void clock() throws Exception {
        List<ControllerEvent> ev = new CopyOnWriteArrayList<>();
        Player p = player(ev);
        assertThrows(NotRealizedError.class, () -> p.setMediaTime(new Time(1.0)));
        assertThrows(NotRealizedError.class, () -> p.setStopTime(new Time(1.0)));
        p.realize();
        assertEquals(5400.5, p.getDuration().getSeconds(), 0);
        p.setStopTime(new Time(90.5));
        assertEquals(90.5, p.getStopTime().getSeconds(), 0);
        p.setMediaTime(new Time(100.0));
        assertEquals(0, p.getMediaTime().getNanoseconds());
        p.start();
        assertTrue(Host.waitFor(() -> p.getState() == Controller.Started));
        double t = p.getMediaTime().getSeconds();
        assertTrue("" + t, t >= 100 && t < 105);
        assertTrue(Host.waitFor(() -> p.getMediaTime().getSeconds() > t));
        p.setMediaTime(new Time(10.0));
        double s = p.getMediaTime().getSeconds();
        assertTrue("" + s, s >= 10 && s < 15);
        assertTrue(Host.waitFor(() -> count(ev, StartEvent.class) > 0));
        p.stop();
        assertTrue(Host.waitFor(() -> count(ev, StopByRequestEvent.class) > 0));
        assertEquals(2, count(ev, StartEvent.class) + count(ev, MediaPresentedEvent.class));
        p.close();
    }

    // setRate: one RateChangeEvent per applied change, none for the same or a refused rate.
    @Test
    public void rate() throws Exception {
        List<ControllerEvent> ev = new CopyOnWriteArrayList<>();
        Player p = player(ev);
        p.realize();
        assertEquals(1f, p.setRate(1f), 0);
        assertEquals(2f, p.setRate(2f), 0);
        assertTrue(Host.waitFor(() -> count(ev, RateChangeEvent.class) > 0));
        assertEquals(2f, p.setRate(2f), 0);
        assertEquals(2f, p.setRate(-1f), 0);
        assertEquals(1f, p.setRate(1f), 0);
        assertTrue(Host.waitFor(() -> ev.stream().anyMatch(e -> e instanceof RateChangeEvent && ((RateChangeEvent)e).getRate() == 1f)));
        assertEquals(2, count(ev, RateChangeEvent.class));
        p.close();
    }

    // Controls registered under several names are one object; the gain control reports changes.
    @Test
    public void controlsAndGain() throws Exception {
        Player p = player(new CopyOnWriteArrayList<>());
        assertThrows(NotRealizedError.class, p::getGainControl);
        p.realize();
        String[][] same = {{"javax.media.GainControl", "org.bluray.media.OverallGainControl"},
            {"org.davic.media.LanguageControl", "org.bluray.media.PrimaryAudioControl"},
            {"org.dvb.media.DVBMediaSelectControl", "javax.tv.media.MediaSelectControl"},
            {"org.dvb.media.SubtitlingEventControl", "org.bluray.media.SubtitlingControl"},
            {"org.dvb.media.BackgroundVideoPresentationControl", "org.dvb.media.VideoPresentationControl"}};
        for (String[] n : same) {
            assertNotNull(n[0], p.getControl(n[0]));
            assertSame(n[0], p.getControl(n[0]), p.getControl(n[1]));
        }
        GainControl g = p.getGainControl();
        assertSame(p.getControl("org.bluray.media.PrimaryGainControl"), g);
        List<GainChangeEvent> ge = new CopyOnWriteArrayList<>();
        g.addGainChangeListener(ge::add);
        g.setLevel(0.5f);
        g.setLevel(0.5f);
        g.setMute(true);
        assertEquals(1f, g.setLevel(3f), 0);
        assertTrue(Host.waitFor(() -> ge.size() >= 3));
        assertEquals(3, ge.size());
        assertEquals(0.5f, ge.get(0).getLevel(), 0);
        assertFalse(ge.get(0).getMute());
        assertTrue(ge.get(1).getMute());
        assertEquals(1f, ge.get(2).getLevel(), 0);
        assertSame(g, ge.get(0).getSourceGainControl());
        p.close();
    }
}
