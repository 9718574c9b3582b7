/*
 * Represents a disc title by number and asks native code for its type, its accessible playlist ids
 * and whether it auto-starts a playlist. Playlist ids and PlayListImpl objects are computed once
 * and cached, so later calls return the same arrays. Equality and hashing both use the title
 * number alone. ServiceListImpl relies on getServiceType returning null to leave absent titles
 * out.
 */
package com.syrafen.bluray.ti;

import com.syrafen.bluray.service.SIRequestImpl;
import com.syrafen.bluray.service.navigation.ServiceDetailsImpl;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.ServiceType;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleType;
import org.davic.net.InvalidLocatorException;

public class TitleImpl implements Title 
{
	private int mTitleNum;
	private int mPlayList;
    private PlayList[] mPlayLists;
    private int[] mAccessiblePlayLists; 
    private BDLocator mLocator;
    
	/**
	 * Only this constructor keeps a locator and a playlist id. The number-only constructor leaves
	 * mLocator null and mPlayList 0, and getLocator and retrieveDetails then see those values.
	 */
	public TitleImpl(BDLocator locator) {
        mLocator = locator;
        mTitleNum = mLocator.getTitleNumber();
        mPlayList = mLocator.getPlayListId();
    }
	
    public TitleImpl(int title) {
        mTitleNum = title;
    }
  
    public PlayList[] getPlayLists() {
        // On the first call only, one PlayListImpl is built per accessible id, in the same order
        // as the ids.
        if (mPlayLists == null) {
            int[] playListIds = getAccessiblePlayLists();
            mPlayLists = new PlayListImpl[playListIds.length];
            for (int i=0; i < playListIds.length; i++) {
                mPlayLists[i] = new PlayListImpl(mTitleNum, playListIds[i]);
            }
        } 
        return mPlayLists;
    }
    
    private native String[] getTableOfAccessiblePlayLists(int titleNum);
    
    public int[] getAccessiblePlayLists() {
        // The native table holds playlist ids as strings and each entry is parsed to an int, so
        // "00012" becomes 12. A null table is treated as having no playlists.
        if (mAccessiblePlayLists == null){ 
            String[] strPlayLists = getTableOfAccessiblePlayLists(mTitleNum);
            
            int length = 0;
            if(strPlayLists != null){
            	length = strPlayLists.length;
            }
            mAccessiblePlayLists = new int[length];
            for (int i=0;i<length;i++)
                mAccessiblePlayLists[i] =  Integer.parseInt(strPlayLists[i]);
        }
        return mAccessiblePlayLists;
    }

    public boolean hasAutoPlayList() {
        return hasAutoStartFirstPlayList(mTitleNum);
    }
    
    private native boolean hasAutoStartFirstPlayList(int titleNum);
    
    public Locator getLocator() {
    	
        BDLocator locator = null;
        try {
            locator = new BDLocator(null, mTitleNum, mPlayList);
        } catch (InvalidLocatorException e) {
            e.printStackTrace();
        }
        return locator; 
    }
    
    private native int getServiceType(int titleNum);
    
    public ServiceType getServiceType() {
        int titleType = getServiceType(mTitleNum);
         
        // Native codes 0 to 3 map to the four TitleType constants. Any other code returns null,
        // which marks a title that ServiceListImpl leaves out.
        switch (titleType) {
            case 0 :
                return TitleType.HDMV_MOVIE;
            case 1 :
            	return TitleType.HDMV_INTERACTIVE;
            case 2 :
            	return TitleType.BDJ_MOVIE;
            case 3 :
            	return TitleType.BDJ_INTERACTIVE;
            default:
            	return null;
        }
    }
 
    public String getName() {
        return "Title "+Integer.toString(mTitleNum);
    }
    
    public boolean equals(Object obj) {      
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (!(obj instanceof TitleImpl))
            return false;
        TitleImpl pTitleImpl = (TitleImpl)obj; 
        if (mTitleNum == pTitleImpl.mTitleNum) {
            return true;
        }
        return false;
    }
    
    public boolean hasMultipleInstances() {
        return false;
    }
    
    /**
     * Returning the title number keeps hashCode consistent with equals, so title 5 built from a
     * locator and title 5 built from a number are equal and hash alike.
     */
    public int hashCode() {
        return mTitleNum;
    }
    public SIRequest retrieveDetails(SIRequestor requestor) {
        SIRequestImpl sir = new SIRequestImpl(requestor, mLocator);
        // The array always has one slot, which stays null when the title was built without a
        // locator. notifySuccess is called before the request is returned.
        ServiceDetailsImpl[] sdi_array = new ServiceDetailsImpl[1];
        if (mLocator != null) {
            ServiceDetailsImpl sdi = new ServiceDetailsImpl(mLocator.getTitleNumber());
            sdi_array[0]=sdi;
        }

        // Notify success to the requestor.
        sir.notifySuccess(sdi_array);
        return sir;
    }
}
