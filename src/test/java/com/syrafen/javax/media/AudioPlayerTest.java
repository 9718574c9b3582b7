package com.syrafen.javax.media;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.media.*;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Host;

public class AudioPlayerTest {
    @BeforeClass
    public static void device() {
        Host.context();
    }

    static Object field(Player p, String n) throws Exception {
        Field f = AudioPlayer.class.getDeclaredField(n);
        f.setAccessible(true);
        return f.get(p);
    }

    static AudioPlayer player(boolean file) throws Exception {
        return (AudioPlayer)(file ? Manager.createPlayer(Host.wavFile()) : Manager.createPlayer(Host.wav()));
    }

    // Realize reads the whole file or byte array into the player's buffer.
    @Test
    public void realizeReadsWholeClip() throws Exception {
        for (boolean file : new boolean[] {true, false}) {
            AudioPlayer p = player(file);
            p.realize();
            assertEquals(Controller.Realized, p.getState());
            assertArrayEquals(Host.wav(), (byte[])field(p, "mData"));
            assertEquals(500000000L, p.getDurationNative());
            p.close();
        }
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
        assertTrue(p.getMediaTime().getSeconds() < 5);
        p.stop();
        assertEquals(0, p.getMediaNanoseconds());
        p.close();
    }

    // End of sound with the player's buffer id (high 16 bits) reaches it as EndOfMediaEvent.
    @Test
    public void endOfSound() throws Exception {
        AudioPlayer p = player(false);
        List<ControllerEvent> ev = new CopyOnWriteArrayList<>();
        p.addControllerListener(ev::add);
        p.start();
        assertTrue(Host.waitFor(() -> p.getState() == Controller.Started));
        Host.device("notifyEndOfSoundEvent", 0x00010000);
        assertEquals(Controller.Started, p.getState());
        Host.device("notifyEndOfSoundEvent", 0xFFFF0000);
        assertEquals(Controller.Prefetched, p.getState());
        assertTrue(Host.waitFor(() -> ev.stream().anyMatch(e -> e instanceof EndOfMediaEvent)));
        p.close();
    }

    // Close of sound with the player's buffer id unrealizes it and resets its buffer; it can realize again.
    @Test
    public void closeOfSound() throws Exception {
        AudioPlayer p = player(true);
        p.realize();
        Field f = AudioPlayer.class.getDeclaredField("mSoundBufferId");
        f.setAccessible(true);
        f.setInt(p, 7);
        Host.device("notifyCloseSoundEvent", 0xFFFF0000);
        assertEquals(Controller.Realized, p.getState());
        Host.device("notifyCloseSoundEvent", 0x00070000);
        assertEquals(Controller.Unrealized, p.getState());
        assertEquals(0xFFFF, p.getSoundBufferId());
        assertNull(field(p, "mData"));
        p.realize();
        assertArrayEquals(Host.wav(), (byte[])field(p, "mData"));
        p.close();
    }
}
