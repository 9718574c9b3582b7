// Stand-in for the BD-J API (org.bluray.net), not the API itself: only what this project uses.
package org.bluray.net;

import org.davic.net.InvalidLocatorException;

/**
 * A BD locator: "bd://" then, separated by dots, an optional disc id (hex), an optional title
 * number, PLAYLIST:n, ITEM:n, MARK:n, component tags joined by "&" (V1:1&A1:2, P:1), or SOUND:n /
 * JAR:n. Numbers may be zero-padded; a part that is missing answers -1.
 */
public class BDLocator implements javax.tv.locator.Locator
{
	private String mUrl;
	private int mTitle = -1;
	private int mPlayList = -1;
	private int mSound = -1;

	public BDLocator(String url) throws InvalidLocatorException
	{
		mUrl = url;
		if (url == null || !url.startsWith("bd://"))
			throw new InvalidLocatorException(url);
		String body = url.substring(5);
		if (body.length() == 0)
			return;
		String[] parts = body.split("\\.", -1);
		java.util.List plain = new java.util.ArrayList();
		try
		{
			for (int i = 0; i < parts.length; i++)
			{
				String part = parts[i];
				if (part.startsWith("PLAYLIST:"))
					mPlayList = number(part, 9);
				else if (part.startsWith("ITEM:") || part.startsWith("MARK:"))
					number(part, 5);
				else if (part.startsWith("SOUND:"))
					mSound = number(part, 6);
				else if (part.startsWith("JAR:"))
					number(part, 4);
				else if (!part.matches("((V[12]|A[12]|P):\\d+)(&(V[12]|A[12]|P):\\d+)*"))
					plain.add(part);
			}
		}
		catch (NumberFormatException e)
		{
			throw new InvalidLocatorException(url);
		}
		// Two plain parts are the disc id and the title; one alone is the title when it is a
		// number of up to five digits, else the disc id.
		String title = plain.size() == 2 ? (String)plain.get(1)
			: plain.size() == 1 && ((String)plain.get(0)).matches("\\d{1,5}") ? (String)plain.get(0) : null;
		String disc = plain.size() == 2 || plain.size() == 1 && title == null ? (String)plain.get(0) : "0";
		if (plain.size() > 2 || !disc.matches("[0-9a-fA-F]{1,32}") || title != null && !title.matches("\\d{1,5}"))
			throw new InvalidLocatorException(url);
		if (title != null)
			mTitle = Integer.parseInt(title);
	}

	public BDLocator(String disc, int titleNum, int playListId) throws InvalidLocatorException
	{
		this(disc, titleNum, playListId, -1, -1, null);
	}

	public BDLocator(String disc, int titleNum, int playListId, int playItemId, int markId,
		String[] componentTags) throws InvalidLocatorException
	{
		this(build(disc, titleNum, playListId, playItemId, markId, componentTags));
	}

	private static String build(String disc, int title, int playList, int item, int mark, String[] tags)
	{
		StringBuffer sb = new StringBuffer();
		if (disc != null)
			sb.append('.').append(disc);
		if (title != -1)
			sb.append('.').append(title);
		if (playList != -1)
			sb.append(".PLAYLIST:").append(String.format("%05d", playList));
		if (item != -1)
			sb.append(".ITEM:").append(item);
		if (mark != -1)
			sb.append(".MARK:").append(mark);
		if (tags != null)
			sb.append('.').append(String.join("&", tags));
		return "bd://" + (sb.length() > 0 ? sb.substring(1) : "");
	}

	private static int number(String part, int start)
	{
		String digits = part.substring(start);
		if (!digits.matches("\\d+"))
			throw new NumberFormatException(part);
		return Integer.parseInt(digits);
	}

	public int getTitleNumber()
	{
		return mTitle;
	}

	public int getPlayListId()
	{
		return mPlayList;
	}

	public int getSoundId()
	{
		return mSound;
	}

	public boolean isPlayListItem()
	{
		return mPlayList != -1;
	}

	public boolean isSoundItem()
	{
		return mSound != -1;
	}

	public String toExternalForm()
	{
		return mUrl;
	}

	public String toString()
	{
		return mUrl;
	}
}
