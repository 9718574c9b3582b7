/*
 * Checks the default screen's VideoDevice: that setting a video configuration moves graphics and
 * background to the same resolution, how the 0x0010 preference steers getBestConfiguration and
 * getMatchStrength, and that the video controller is the title context's BDPlayer. The helpers all
 * go through Host.context() and the default HScreen, so each test works on the same device.
 */
package com.renvira.havi.ui.port.generic;

import static org.junit.Assert.*;

import com.syrafen.bluray.ti.TitleImpl;
import com.syrafen.javax.media.BDPlayer;
import java.awt.Dimension;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.tv.locator.Locator;
import org.bluray.ui.BDVideoConfigTemplate;
import org.havi.ui.*;
import org.junit.Test;
import testsupport.Host;

public class VideoDeviceTest {
	static final Dimension FULL = new Dimension(1920, 1080), HD = new Dimension(1280, 720);

	/**
	 * Calls Host.context() before asking for the default screen; the cast relies on that screen's
	 * video device being a VideoDevice.
	 */
	static VideoDevice dev() {
		Host.context();
		return (VideoDevice) HScreen.getDefaultHScreen().getDefaultHVideoDevice();
	}

	/**
	 * The tests rely on entry 1 being a plain 1280x720 configuration and entry 7 being the
	 * keep-resolution one that leaves the screen at 1920x1080.
	 */
	static VideoConfiguration at(int i) {
		return (VideoConfiguration) dev().getConfigurations()[i];
	}

	/**
	 * Requires resolution d and sets 0x0010 at priority keep, which is one of the
	 * HVideoConfigTemplate priority constants.
	 */
	static BDVideoConfigTemplate tpl(Dimension d, int keep) {
		BDVideoConfigTemplate t = new BDVideoConfigTemplate();
		t.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION, d, HVideoConfigTemplate.REQUIRED);
		t.setPreference(0x0010, keep);
		return t;
	}

	/**
	 * Both the graphics and the background device must have moved to resolution d.
	 */
	static void onScreen(Dimension d) {
		HScreen s = HScreen.getDefaultHScreen();
		assertEquals(d, s.getDefaultHGraphicsDevice().getCurrentConfiguration().getPixelResolution());
		assertEquals(d, s.getDefaultHBackgroundDevice().getCurrentConfiguration().getPixelResolution());
	}

	@Test // graphics and background follow the video resolution on both paths; an unmatched keep-resolution size fails
	public void setVideoConfiguration() throws Exception {
		VideoDevice v = dev();
		assertTrue(v.setVideoConfiguration(at(1)));
		assertSame(at(1), v.getCurrentConfiguration());
		onScreen(HD);
		// Switching to entry 7 brings the screen back from 1280x720 to 1920x1080.
		assertTrue(v.setVideoConfiguration(at(7)));
		assertSame(at(7), v.getCurrentConfiguration());
		onScreen(FULL);
		try {
			// A new keep-resolution configuration for 1280x720 is not one of the device's entries,
			// so the call throws rather than returning false.
			v.setVideoConfiguration(new VideoConfiguration(v, new Dimension(1, 1), HD, true));
			fail();
		} catch (HConfigurationException e) {
		}
		// The failed call leaves entry 7 current.
		assertSame(at(7), v.getCurrentConfiguration());
		// A null configuration returns false instead of throwing.
		assertFalse(v.setVideoConfiguration(null));
	}

	@Test // 0x0010 REQUIRED falls back to the keep-resolution entry; PREFERRED favours it, REQUIRED_NOT rejects it; other templates, and a screen size no entry has, match nothing
	public void bestConfiguration() {
		VideoDevice v = dev();
		// 1280x720 and 0x0010 are both required, yet entry 7 is chosen, so the keep-resolution
		// requirement outweighs the resolution.
		assertSame(at(7), v.getBestConfiguration(tpl(HD, HVideoConfigTemplate.REQUIRED)));
		// With 0x0010 only PREFERRED, entry 7 is still the best match for 1920x1080.
		assertSame(at(7), v.getBestConfiguration(tpl(FULL, HVideoConfigTemplate.PREFERRED)));
		// DONT_CARE leaves only the resolution, so the plain 1280x720 entry 1 wins.
		assertSame(at(1), v.getBestConfiguration(tpl(HD, HVideoConfigTemplate.DONT_CARE)));
		assertEquals(-1, v.getMatchStrength(at(7), tpl(FULL, HVideoConfigTemplate.REQUIRED_NOT)));
		// A template that is not a BDVideoConfigTemplate gets -1 even with no preferences set.
		assertEquals(-1, v.getMatchStrength(at(0), new HVideoConfigTemplate()));
		HVideoConfigTemplate plain = new HVideoConfigTemplate();
		plain.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION, HD, HVideoConfigTemplate.REQUIRED);
		// The same required 1280x720 in a plain template matches no entry, so null.
		assertNull(v.getBestConfiguration(plain));
		BDVideoConfigTemplate ratio = new BDVideoConfigTemplate();
		ratio.setPreference(HVideoConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(8, 9), HVideoConfigTemplate.REQUIRED);
		ratio.setPreference(0x0010, HVideoConfigTemplate.REQUIRED);
		// No entry has an 8:9 pixel aspect ratio, so even the required 0x0010 finds nothing.
		assertNull(v.getBestConfiguration(ratio));
		VideoDevice xga = new VideoDevice(new Dimension(1024, 768), new java.awt.Container());
		assertNull(xga.getDefaultConfiguration());
		assertNull(xga.getCurrentConfiguration());
	}

	@Test // controller and source are the title context's BDPlayer and its locator
	public void videoController() throws Exception {
		VideoDevice v = dev();
		// Before any title starts there is neither controller nor source.
		assertNull(v.getVideoController());
		assertNull(v.getVideoSource());
		// Starts title 2 through the test host before the player is created; the assertions below
		// depend on that order.
		Host.start(new TitleImpl(2));
		Player p = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:00003"));
		try {
			assertTrue(p instanceof BDPlayer);
			// The device reports the very player that Manager returned.
			assertSame(p, v.getVideoController());
			assertEquals("bd://PLAYLIST:00003", ((Locator) v.getVideoSource()).toExternalForm());
		} finally {
			// Closing in finally keeps the player from outliving a failed assertion.
			p.close();
		}
	}
}
