/*
 * Checks the title information classes against the sample disc: a title made from its number
 * reports its type, its accessible playlists, and its play items and components with their
 * locators. It also checks which of these objects compare equal and which service a component
 * reports. Host.context() is called first so that the device library is loaded before any title is
 * built.
 */
package com.syrafen.bluray.ti;

import static org.junit.Assert.*;

import java.util.Arrays;
import javax.tv.service.SIRetrievable;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.ServiceDetails;
import org.bluray.net.BDLocator;
import org.bluray.ti.*;
import org.junit.Test;
import testsupport.Host;

public class TitleInfoTest
{
	/**
	 * Joins coding type, stream type, name and locator with commas so one string comparison checks
	 * all four; the cast requires c to be a TitleComponent.
	 */
	static String d(ServiceComponent c)
	{
		TitleComponent t = (TitleComponent)c;
		return t.getCodingType() + "," + t.getStreamType() + "," + t.getName() + "," + t.getLocator();
	}

	@Test // a title's playlist, play item and component as the disc describes them; titles equal by number, others not
	public void describesDisc() throws Exception
	{
		Host.context();
		Title t = new TitleImpl(1);
		assertSame(TitleType.BDJ_MOVIE, t.getServiceType());
		// The locator asserted next shows that getPlayLists()[1] is playlist 3, the second one in
		// the title.
		assertEquals("[2, 3]", Arrays.toString(t.getAccessiblePlayLists()));
		PlayItem[] i = t.getPlayLists()[1].getPlayItems();
		assertEquals("bd://1.PLAYLIST:00003.ITEM:1", i[1].getLocator().toString());
		assertEquals("LPCM_AUDIO,AUDIO,eng LPCM_AUDIO stream,bd://1.PLAYLIST:00003.ITEM:0.A1:1", d(i[0].getComponents()[1]));
		// The HashSet lookup only succeeds if hashCode and equals agree for two separate TitleImpl
		// objects with the same number.
		assertTrue(new java.util.HashSet<>(Arrays.asList(t)).contains(new TitleImpl(1)));
		assertFalse(((PlayItemImpl)i[0]).equal(i[1]));
		assertFalse(((PlayListImpl)t.getPlayLists()[0]).equal(t.getPlayLists()[1]));
		// The asserted name is the language, then the coding type's name, then " stream".
		assertEquals("eng DTS_AUDIO stream", new TitleComponentImpl(1, 0, 0x82, "eng", 1, 3, 0, "A1:").getName());
		// A one-element holder lets the lambda store the result; it is read right after the call,
		// so the requestor must run before retrieveDetails returns.
		SIRetrievable[][] r = new SIRetrievable[1][];
		new TitleImpl(new BDLocator(null, 2, 3)).retrieveDetails(x -> r[0] = x);
		assertEquals(1, r[0].length);
		assertEquals("Title 2", ((ServiceDetails)r[0][0]).getService().getName());
	}

	@Test // a component of what is playing gives the title now playing, others give null
	public void playingComponentService() throws Exception
	{
		// Starts title 1 on playlist 2, so only components of what that playlist plays report the
		// title.
		Host.start(new TitleImpl(new BDLocator(null, 1, 2)));
		PlayItem[] i = new TitleImpl(1).getPlayLists()[0].getPlayItems();
		for (ServiceComponent c : i[0].getComponents())
			assertEquals("Title 1", c.getService().getName());
		// The second play item is not the one playing, so its component has no service.
		assertNull(i[1].getComponents()[0].getService());
	}
}
