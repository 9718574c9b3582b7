package com.syrafen.java.lang;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the classes of one xlet.
 */
public class XletClassLoader extends URLClassLoader
{
	public XletClassLoader(URL[] urls)
	{
		super(urls);
	}
}
