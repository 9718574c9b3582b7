package com.syrafen.bluray.service;

import com.syrafen.bluray.ti.selection.TitleContextImpl;

import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

/**
 * The platform's service context factory. It holds the one title context of the platform, made
 * together with the factory.
 */
public class ServiceContextFactoryImpl extends ServiceContextFactory
{
	private TitleContextImpl mTitleContext = new TitleContextImpl();

	public ServiceContext[] getServiceContexts()
	{
		return new ServiceContext[] { mTitleContext };
	}

	/**
	 * An xlet's context gets the title context; a null context has none.
	 */
	public ServiceContext getServiceContext(XletContext context) throws ServiceContextException
	{
		if (context == null)
			throw new ServiceContextException("no xlet context");
		return mTitleContext;
	}
}
