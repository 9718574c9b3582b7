/*
 * Checks AudioPlayer on the WAVE clip that Host builds, loaded either from a temporary file or
 * from bytes in memory. The tests cover media time, per-clip sound buffer ids with the
 * end-of-sound and close-of-sound notifications, and realize failing after the file is deleted.
 * Each test closes its players at the end.
 */
package com.syrafen.javax.media;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.media.*;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Host;

public class AudioPlayerTest {
    @BeforeClass
    public static void device() {
        // Loads the device library and creates the context before any player is made.
        Host.context();
    }

    static AudioPlayer player(boolean file) throws Exception {
        // A URL for the file case and the raw bytes otherwise, so both creation paths are covered.
        return (AudioPlayer)(file ? Manager.createPlayer(Host.wavFile()) : Manager.createPlayer(Host.wav()));
    }

    // Media time is 0 until start, then runs from the start on the wall clock.
    @Test
    public void mediaTime() throws Exception {
        AudioPlayer p = player(false);
        assertThrows(NotRealizedError.class, () -> p.setMediaTime(new Time(1.0)));
        p.realize();
        assertEquals(0, p.getMediaNanoseconds());
        p.start();
        assertTrue(Host.waitFor(() -> p.getState() == Controller.Started));
        assertTrue(Host.waitFor(() -> p.getMediaTime().getSeconds() > 0));
        // The upper bound of 5 s shows time counts from this start rather than from an earlier
        // point.
        assertTrue(p.getMediaTime().getSeconds() < 5);
        p.stop();
        // Stopping resets media time to 0 rather than keeping the position.
        assertEquals(0, p.getMediaNanoseconds());
        p.close();
    }

    // Each realized clip gets its own buffer id; end and close of sound (id in the high 16 bits)
    // reach that clip alone, and close restores 0xFFFF.
    @Test
    public void soundBufferIds() throws Exception {
        AudioPlayer a = player(true), b = player(false);
        List<Object> ends = new CopyOnWriteArrayList<>();
        a.addControllerListener(e -> { if (e instanceof EndOfMediaEvent) ends.add(a); });
        b.addControllerListener(e -> { if (e instanceof EndOfMediaEvent) ends.add(b); });
        a.realize();
        b.realize();
        int ia = a.getSoundBufferId(), ib = b.getSoundBufferId();
        assertNotEquals(ia, ib);
        // 0xFFFF is the id a clip holds when no buffer is allocated, as shown after close below.
        assertFalse(ia == 0xFFFF || ib == 0xFFFF);
        // ia << 16 leaves the low bits zero and matches only a, so a goes to Prefetched and b
        // stays Realized.
        Host.device("notifyEndOfSoundEvent", ia << 16);
        assertEquals(Controller.Prefetched, a.getState());
        assertEquals(Controller.Realized, b.getState());
        assertTrue(Host.waitFor(() -> ends.equals(List.of(a))));
        // Closing b's sound unrealizes it and gives its id back as 0xFFFF, while a is untouched.
        Host.device("notifyCloseSoundEvent", ib << 16);
        assertEquals(Controller.Unrealized, b.getState());
        assertEquals(Controller.Prefetched, a.getState());
        assertEquals(0xFFFF, b.getSoundBufferId());
        // Realizing again allocates a fresh id.
        b.realize();
        assertNotEquals(0xFFFF, b.getSoundBufferId());
        a.close();
        b.close();
    }

    // A clip whose file is gone by the next realize fails with ResourceUnavailableEvent.
    @Test
    public void realizeFailure() throws Exception {
        java.net.URL f = Host.wavFile();
        AudioPlayer a = (AudioPlayer)Manager.createPlayer(f);
        List<Object> ev = new CopyOnWriteArrayList<>();
        a.addControllerListener(ev::add);
        a.realize();
        // Closing first makes the next realize load the file again.
        Host.device("notifyCloseSoundEvent", a.getSoundBufferId() << 16);
        new java.io.File(f.toURI()).delete();
        a.realize();
        assertEquals(Controller.Unrealized, a.getState());
        // The failure leaves the clip Unrealized, and the ResourceUnavailableEvent may arrive
        // later, so the test waits for it.
        assertTrue(Host.waitFor(() -> ev.stream().anyMatch(e -> e instanceof ResourceUnavailableEvent)));
        a.close();
    }
}
