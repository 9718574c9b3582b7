/*
 * Represents one playlist of a title by its id. It derives a five-digit file name from the id and
 * builds a fresh set of PlayItemImpl objects sized by a native item count. Locators are built from
 * the title number and the playlist id.
 */
package com.syrafen.bluray.ti;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.davic.net.InvalidLocatorException;

public class PlayListImpl implements PlayList 
{
	private int mTitleNum;
    private int mPlayListId ;
    private PlayItem[] mPlayItems;
    private Date mDate;
    
	public PlayListImpl(int titleNum, int playListId) {
        mTitleNum = titleNum;
        mPlayListId = playListId;
        mDate = new Date(System.currentTimeMillis());
	}

    private native int getPlayListId(int playListId);
    private native int getNumOfPlayItems(int playListId);
    
	public int getId() {
		return mPlayListId; 
	}
	
    public int hashCode() {
        return super.hashCode();
    }
    
    public boolean equal(Object obj) {        
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (!(obj instanceof PlayListImpl))
            return false;
        if (hashCode() == ((PlayListImpl)obj).hashCode()) {
            return true;
        }
        return false;
    } 

    public String getFileName() {
        String fileName = Integer.toString(getId());
        if (fileName.length() < 5)
        {
            // Ids shorter than five digits are left-padded with zeros, so 12 becomes "00012"; a
            // longer id such as 123456 is returned unchanged.
            return "00000".substring(0,5-Math.min(fileName.length(),5)) + fileName;
        }
        else 
        {
            return fileName;
        }
        
    }
	
	/**
	 * Each call asks native code for the item count and replaces mPlayItems with new objects
	 * numbered 0 to count minus one, so a count of 3 yields items 0, 1 and 2.
	 */
	public PlayItem[] getPlayItems() {
        int numPlayItems = getNumOfPlayItems(mPlayListId);
        mPlayItems = new PlayItemImpl[numPlayItems];
        for (int i=0; i < numPlayItems; i++) {
            mPlayItems[i] = new PlayItemImpl(mTitleNum, mPlayListId, i);
        }
        return mPlayItems;
    }
	
	public Service getService() {
		return null;
	}
	
	public StreamType getStreamType() {
		return null;
	}
	
	public String getAssociatedLanguage() {
		return null;
	}
	
	public String getName() {
		return null;
	}
	
	public ServiceInformationType getServiceInformationType() {
		return null;
	}
	public Locator getLocator() {

        BDLocator locator = null;
        try {
            // A rejected locator is dropped without printing anything, and null is returned.
            locator = new BDLocator(null, mTitleNum, mPlayListId);
        } catch (InvalidLocatorException e) {
        }
        return locator;
	}
    public Date getUpdateTime() {
        return mDate;
    }
	
}
