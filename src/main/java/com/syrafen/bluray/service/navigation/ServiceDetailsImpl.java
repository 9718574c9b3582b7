/*
 * Describes one title by its number: getService builds a fresh TitleImpl on each call, the
 * information type is always BD_ROM, and the update time is the moment this object was made.
 */
package com.syrafen.bluray.service.navigation;

import com.syrafen.bluray.ti.TitleImpl;

import java.util.Date;

import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.ServiceDetails;

import org.bluray.ti.TitleInformationType;

/**
 * The details of one title, known by its number.
 */
public class ServiceDetailsImpl implements ServiceDetails
{
	private int mTitleNum;
	private Date mDate;

	public ServiceDetailsImpl(int titleNumber)
	{
		mTitleNum = titleNumber;
		// Taken once, so each getUpdateTime call returns the same Date.
		mDate = new Date(System.currentTimeMillis());
	}

	public Service getService()
	{
		return new TitleImpl(mTitleNum);
	}

	public ServiceInformationType getServiceInformationType()
	{
		return TitleInformationType.BD_ROM;
	}

	public Date getUpdateTime()
	{
		return mDate;
	}
}
