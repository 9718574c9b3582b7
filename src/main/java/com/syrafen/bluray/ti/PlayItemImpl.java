/*
 * Represents one play item addressed by title, playlist and item numbers. These numbers are passed
 * to native code to obtain the item's stream components and to BDLocator to build its locator. The
 * update time is fixed when the object is created.
 */
package com.syrafen.bluray.ti;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.ServiceComponent;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.TitleInformationType;
import org.davic.net.InvalidLocatorException;

public class PlayItemImpl implements PlayItem 
{
	private int mTitleNum;
    private int mPlayItemId;
    private int mPlayListID;
    private Date mDate;
    
    public PlayItemImpl(int titleNum, int playListNum, int playItemNum) {
        mTitleNum = titleNum;
        mPlayItemId = playItemNum;
        mPlayListID = playListNum;
        // getUpdateTime reports this construction moment, not a time read from the disc.
        mDate = new Date(System.currentTimeMillis());
    }

    public ServiceComponent[] getComponents() {

        // Components come from native code on every call and are not cached here.
        return getServiceComponent(mTitleNum, mPlayListID, mPlayItemId);
    }
	
    private native ServiceComponent[] getServiceComponent(int titleNum, int playListId, int playItemId);
    
    
    public int hashCode() {
        return super.hashCode();
    }
    
    public boolean equal(Object obj) { 
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (!(obj instanceof PlayItemImpl))
			return false;
		PlayItemImpl pItemImpl = (PlayItemImpl)obj;
        if (hashCode() == pItemImpl.hashCode()) {
            return true;
        }
        return false;
    }
 
    public Locator getLocator() {
        BDLocator locator = null;
        // If BDLocator rejects the numbers, the exception is printed and null is returned.
        try {
            locator = new BDLocator(null, mTitleNum, mPlayListID, mPlayItemId, -1, null);
        } catch (InvalidLocatorException e) {
            e.printStackTrace();
        }
        return locator; 
	}
    
	public ServiceInformationType getServiceInformationType() {
        return TitleInformationType.BD_ROM;
    }
    public Date getUpdateTime() {
        return mDate;
    }
}
