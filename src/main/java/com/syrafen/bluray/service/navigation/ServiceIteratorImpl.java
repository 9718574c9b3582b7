/*
 * Walks a Vector of services in both directions using a cursor that sits between elements and
 * ranges from 0 to the list size. The Vector is held rather than copied, so the iterator steps
 * through the owning list's own contents.
 */
package com.syrafen.bluray.service.navigation;

import java.util.NoSuchElementException;
import java.util.Vector;

import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceIterator;

public class ServiceIteratorImpl implements ServiceIterator
{
	/**
	 * nextService returns the element at the cursor and then advances, while previousService steps
	 * back first. With three elements and the cursor at 3, hasNext is false and previousService
	 * returns element 2.
	 */
	private int mIndex = 0;
	private Vector mList = null;
	public ServiceIteratorImpl(Vector list)
	{
		mIndex = 0;
		mList = list;
	}

	public void toBeginning() {
		mIndex = 0;
	}

	public void toEnd() {
		mIndex = mList.size();
	}

	public Service nextService() {
		if ((mIndex >= 0) && (mIndex + 1 <= mList.size())) {
			return (Service)mList.elementAt(mIndex++);
		}
		else
			throw new NoSuchElementException();
	}

	public Service previousService() 
	{
		if (mIndex >= 1) {
			return (Service)mList.elementAt(--mIndex);
		}
		else
			throw new NoSuchElementException();
	}

	public boolean hasNext() {
		if ((mIndex >= 0) && (mIndex + 1 <= mList.size())) {
			return true;
		}
		else
			return false;
	}

	public boolean hasPrevious() {
		if (mIndex > 0) {
			return true;
		}
		else
			return false;
	}
}
