/*
 * Builds a list of titles by asking each candidate title number for its service type and keeping
 * only those that report one. Filtering by service type copies the matching titles into a new list
 * that is created without probing. Iteration hands the shared Vector to ServiceIteratorImpl.
 */
package com.syrafen.bluray.service.navigation;

import com.syrafen.bluray.ti.TitleImpl;

import java.util.Vector;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.ServiceType;
import javax.tv.service.navigation.ServiceFilter;
import javax.tv.service.navigation.ServiceIterator;
import javax.tv.service.navigation.ServiceList;
import javax.tv.service.navigation.ServiceTypeFilter;
import javax.tv.service.navigation.SortNotAvailableException;

public class ServiceListImpl implements ServiceList
{
	Vector list = new Vector();
	public ServiceListImpl()
	{
		this(true);
	}
	
	/**
	 * When create is false the list starts empty, which lets filterServices fill it with matches
	 * only.
	 */
	public ServiceListImpl(boolean create)
	{
		// Title 0xffff is probed before titles 0 through 999, so when it is present it sits at
		// index 0.
		if (create)
		{
			// First check for the firstPlayback service
			TitleImpl title = new TitleImpl(0xffff);
			ServiceType type = title.getServiceType();
			if (type != null)
				list.add(title);

			// Now, check for each valid title
			for (int i = 0; i <= 999; i++)
			{
				title = new TitleImpl(i);
				type = title.getServiceType();
				if (type != null)
				{
					list.add(title);
				}
			}
		}
	}
	
	private void add(Service service)
	{
		list.add(service);
	}
	
	public ServiceList sortByName()
	{
		return null;
	}
	
	public ServiceList sortByNumber() throws SortNotAvailableException
	{
		return null;
	}
	
	public Service findService(Locator locator) throws InvalidLocatorException
	{
		return null;
	}
	
	public ServiceList filterServices(ServiceFilter filter)
	{
		ServiceListImpl serviceList = null;
		if (filter instanceof ServiceTypeFilter)
		{
			serviceList = new ServiceListImpl(false);
			ServiceTypeFilter serviceTypeFilter = (ServiceTypeFilter)filter;
			ServiceType filterType = serviceTypeFilter.getFilterValue();
			for (int i = 0; i < list.size(); i++)
			{
				TitleImpl title = (TitleImpl)list.get(i);
				ServiceType type = title.getServiceType();
				// Types are compared by reference, so a title matches only when it returns the
				// same TitleType object the filter holds. A filter of any other class leaves
				// serviceList null, and a null filter probes the whole title range again.
				if (type == filterType)
				{
					serviceList.add(title);
				}
			}	
		}
		else if (filter == null)
			serviceList = new ServiceListImpl(true);
		return serviceList;
	}
	
	public ServiceIterator createServiceIterator()
	{
		// An empty list yields null instead of an iterator, so callers must check the result.
		if (!list.isEmpty())
		{
			return new ServiceIteratorImpl(list);
		}
		return null;
	}
	
	public boolean contains(Service service)
	{
		return list.contains(service);
	}
	
	public int indexOf(Service service)
	{
		return list.indexOf(service);
	}
	
	public int size()
	{
		return list.size();
	}
	
	public Service getService(int index)
	{
		return (Service)list.get(index);
	}

}
