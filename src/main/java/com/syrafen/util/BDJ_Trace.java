package com.syrafen.util;

/**
 * Trace lines for one method. They are printed only when the system property bdj.trace is
 * "true"; otherwise every call does nothing.
 */
public class BDJ_Trace
{
	private static final boolean TRACE = Boolean.getBoolean("bdj.trace");

	private String mMethod;

	public BDJ_Trace(String method)
	{
		mMethod = method;
		if (TRACE)
			System.out.println(mMethod + " enter");
	}

	public void DumpInfo(String info)
	{
		if (TRACE)
			System.out.print(mMethod + ": " + info);
	}

	public void dispose()
	{
		if (TRACE)
			System.out.println(mMethod + " exit");
	}
}
