package com.syrafen.bluray.service;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;

/**
 * A request for the service information at a locator; the result goes to the requestor.
 */
public class SIRequestImpl implements SIRequest
{
	private SIRequestor mRequestor;
	private Locator mLocator;

	public SIRequestImpl(SIRequestor requestor, Locator locator)
	{
		mRequestor = requestor;
		mLocator = locator;
	}

	public void notifySuccess(SIRetrievable[] result)
	{
		mRequestor.notifySuccess(result);
	}
}
