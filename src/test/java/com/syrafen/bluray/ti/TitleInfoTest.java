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
	static String d(ServiceComponent c)
	{
		TitleComponent t = (TitleComponent)c;
		return t.getCodingType() + "," + t.getStreamType() + "," + t.getName() + "," + t.getLocator();
	}

	@Test // titles, playlists, play items and components as the disc describes them
	public void describesDisc() throws Exception
	{
		Host.context();
		Title t = new TitleImpl(1);
		assertSame(TitleType.BDJ_MOVIE, t.getServiceType());
		assertSame(TitleType.HDMV_MOVIE, new TitleImpl(3).getServiceType());
		assertSame(TitleType.HDMV_INTERACTIVE, new TitleImpl(4).getServiceType());
		assertSame(TitleType.BDJ_INTERACTIVE, new TitleImpl(0).getServiceType());
		assertNull(new TitleImpl(7).getServiceType());
		assertEquals("Title 1", t.getName());
		assertTrue(t.hasAutoPlayList());
		assertFalse(new TitleImpl(2).hasAutoPlayList());
		assertEquals("[2, 3]", Arrays.toString(t.getAccessiblePlayLists()));
		assertEquals(0, new TitleImpl(4).getPlayLists().length);
		assertEquals(0, new TitleImpl(7).getAccessiblePlayLists().length);
		PlayList[] p = t.getPlayLists();
		assertEquals(2, p.length);
		assertEquals("00003", p[1].getFileName());
		assertEquals("123456", new PlayListImpl(1, 123456).getFileName());
		assertEquals("bd://1.PLAYLIST:00003", p[1].getLocator().toString());
		assertEquals(0, new PlayListImpl(1, 9).getPlayItems().length);
		PlayItem[] i = p[1].getPlayItems();
		assertEquals(2, i.length);
		assertEquals("bd://1.PLAYLIST:00003.ITEM:1", i[1].getLocator().toString());
		String s = "";
		for (PlayItem pi : i)
			for (ServiceComponent c : pi.getComponents())
				s += d(c) + ";";
		assertEquals("MPEG4_AVC_VIDEO,VIDEO,und MPEG4_AVC_VIDEO stream,bd://1.PLAYLIST:00003.ITEM:0.V1:1;"
			+ "LPCM_AUDIO,AUDIO,eng LPCM_AUDIO stream,bd://1.PLAYLIST:00003.ITEM:0.A1:1;"
			+ "PRESENTATION_GRAPHICS,SUBTITLES,eng PRESENTATION_GRAPHICS stream,bd://1.PLAYLIST:00003.ITEM:0.P:1;"
			+ "MPEG2_VIDEO,VIDEO,und MPEG2_VIDEO stream,bd://1.PLAYLIST:00003.ITEM:1.V1:1;"
			+ "DOLBY_AC3_AUDIO,AUDIO,eng DOLBY_AC3_AUDIO stream,bd://1.PLAYLIST:00003.ITEM:1.A1:1;", s);
		ServiceComponent[] c = p[0].getPlayItems()[2].getComponents();
		assertEquals(6, c.length);
		assertEquals("DTS_HD_AUDIO_XLL,AUDIO,eng DTS_HD_AUDIO_XLL stream,bd://1.PLAYLIST:00002.ITEM:2.A1:1", d(c[1]));
		assertEquals("bd://1.PLAYLIST:00002.ITEM:2.A2:1", c[3].getLocator().toString());
		SIRetrievable[][] r = new SIRetrievable[1][];
		new TitleImpl(new BDLocator(null, 2, 3)).retrieveDetails(x -> r[0] = x);
		assertEquals(1, r[0].length);
		assertEquals("Title 2", ((ServiceDetails)r[0][0]).getService().getName());
	}

	@Test // a component of what is playing gives the title now playing, others give null
	public void playingComponentService() throws Exception
	{
		Host.start(new TitleImpl(new BDLocator(null, 1, 2)));
		PlayItem[] i = new TitleImpl(1).getPlayLists()[0].getPlayItems();
		for (ServiceComponent c : i[0].getComponents())
			assertEquals("Title 1", c.getService().getName());
		assertNull(i[1].getComponents()[0].getService());
		assertNull(new PlayListImpl(2, 2).getPlayItems()[0].getComponents()[0].getService());
		assertNull(new PlayListImpl(1, 3).getPlayItems()[0].getComponents()[0].getService());
	}
}
