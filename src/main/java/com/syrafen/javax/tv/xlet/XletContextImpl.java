package com.syrafen.javax.tv.xlet;

import com.syrafen.java.lang.XletClassLoader;

import javax.tv.xlet.XletContext;

/**
 * The context of one xlet, known by the class loader of its classes.
 */
public class XletContextImpl implements XletContext
{
	private XletClassLoader mClassLoader;

	public XletContextImpl(XletClassLoader classLoader)
	{
		mClassLoader = classLoader;
	}

	public XletClassLoader getClassLoader()
	{
		return mClassLoader;
	}
}
