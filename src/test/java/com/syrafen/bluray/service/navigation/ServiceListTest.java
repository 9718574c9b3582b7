/*
 * Tests ServiceListImpl over the titles the test host provides: iteration order and the behaviour
 * at both ends, in both directions, and filtering by title type.
 */
package com.syrafen.bluray.service.navigation;

import static org.junit.Assert.*;

import java.util.NoSuchElementException;
import javax.tv.service.navigation.*;
import org.bluray.ti.TitleType;
import org.junit.Test;
import testsupport.Host;

public class ServiceListTest
{
	/**
	 * Drops the first six characters of each name and ends each with a comma, giving strings such
	 * as "65535,0,".
	 */
	static String names(ServiceList l)
	{
		String s = "";
		for (ServiceIterator i = l.createServiceIterator(); i.hasNext();)
			s += i.nextService().getName().substring(6) + ",";
		return s;
	}

	@Test // the disc's titles, First Playback first, walked both ways
	public void iteratesTitles()
	{
		Host.context();
		ServiceList l = new ServiceListImpl();
		assertEquals("65535,0,1,2,3,4,", names(l));
		ServiceIterator i = l.createServiceIterator();
		assertFalse(i.hasPrevious());
		// After toEnd there is no next, and nextService throws NoSuchElementException rather than
		// returning null.
		i.toEnd();
		assertFalse(i.hasNext());
		try
		{
			i.nextService();
			fail();
		}
		catch (NoSuchElementException e)
		{
		}
		String s = "";
		while (i.hasPrevious())
			s += i.previousService().getName().substring(6) + ",";
		// Walking back from the end gives exactly the reverse order.
		assertEquals("4,3,2,1,0,65535,", s);
		try
		{
			i.previousService();
			fail();
		}
		catch (NoSuchElementException e)
		{
		}
	}

	@Test // a type filter keeps that type, an empty list or another filter gives null
	public void filtersTitles()
	{
		Host.context();
		ServiceList l = new ServiceListImpl();
		ServiceList m = l.filterServices(new ServiceTypeFilter(TitleType.BDJ_MOVIE));
		// Only First Playback, 65535, and title 1 are movie titles.
		assertEquals("65535,1,", names(m));
		ServiceList e = m.filterServices(new ServiceTypeFilter(TitleType.BDJ_INTERACTIVE));
		assertEquals(0, e.size());
		// An empty filtered list reports size 0, but its iterator is null rather than empty.
		assertNull(e.createServiceIterator());
		// A filter that is not a ServiceTypeFilter gives null instead of the whole list.
		assertNull(l.filterServices(new ServiceFilter() {}));
	}
}
