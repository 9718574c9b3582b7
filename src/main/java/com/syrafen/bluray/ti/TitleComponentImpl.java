/*
 * Describes one elementary stream of a play item through its stream number, sub-path, numeric
 * coding code and language. The coding code drives getCodingType, getStreamType and getName, which
 * must agree on the codes they recognise. getService first compares this stream's title, playlist
 * and item with the static current values kept by TitleContextImpl. It then gets that item's
 * components from native code through PlayItemImpl and returns the playing service only if one
 * component matches this stream.
 */
package com.syrafen.bluray.ti;

import com.syrafen.bluray.service.ServiceContextFactoryImpl;
import com.syrafen.bluray.ti.selection.TitleContextImpl;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.StreamType;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.bluray.ti.TitleComponent;
import org.bluray.ti.TitleInformationType;
import org.davic.net.InvalidLocatorException;

public class TitleComponentImpl implements TitleComponent {
	private final static boolean DEBUG = false;
	
    private int mStreamNumber;
    private int mSubPathId;
    private int mCodingType;
    private String mLanguage;
    private int mTitleNum;
    private int mPlayListId;
    private int mPlayItemId;
    private String mComponentTags[];
    private Date mDate;
    
    /**
     * Being protected, the constructor can only be called from this package or from subclasses.
     */
    protected TitleComponentImpl(int streamNumber, int subPathId,int codingType,            
            String language, int titleNum, int playListId, int playItemId, 
            String stream_type_id) {
        mStreamNumber = streamNumber;
        mSubPathId = subPathId;
        mCodingType = codingType;
        mLanguage = language;
        mTitleNum = titleNum;
        mPlayListId = playListId;
        mPlayItemId = playItemId;
        mComponentTags = new String[1];
        // The single component tag joins the caller's stream type prefix with the decimal stream
        // number, so prefix "P" and stream 3 give "P3"; getLocator passes this array to BDLocator.
        mComponentTags[0] = stream_type_id + streamNumber;
        mDate = new Date(System.currentTimeMillis());
    }
    
    public int getStreamNumber() {
        return mStreamNumber;
    }

    
    public int getSubPathId() {
        return mSubPathId;
    }

    
    public CodingType getCodingType() {
          // Unrecognised codes yield null. Both 0x0084 and 0x00a1 map to Dolby Digital Plus.
          switch (mCodingType) {
          case 0x0002 :
              return CodingType.MPEG2_VIDEO;
          case 0x001b :
              return CodingType.MPEG4_AVC_VIDEO;
          case 0x0080 :
            return CodingType.LPCM_AUDIO;
          case 0x0081 :
            return CodingType.DOLBY_AC3_AUDIO;
          case 0x0082 :
              return CodingType.DTS_AUDIO;
          case 0x0083 :
            return CodingType.DOLBY_LOSSLESS_AUDIO;
          case 0x0084 :
          case 0x00a1 :
              return CodingType.DOLBY_DIGITAL_PLUS_AUDIO;
          case 0x0085 :
              return CodingType.DTS_HD_AUDIO_EXCEPT_XLL;
          case 0x0086 :
              return CodingType.DTS_HD_AUDIO_XLL;
          case 0x0090 :
              return CodingType.PRESENTATION_GRAPHICS;
          case 0x0091 :
              return CodingType.INTERACTIVE_GRAPHICS;
          case 0x0092 :
              return CodingType.TEXT_SUBTITLE;
          case 0x00a2 :
              return CodingType.DTS_HD_AUDIO;
          case 0x00ea :
              return CodingType.SMPTE_VC1_VIDEO;
          default :
              return null;
        }
    }

    
    public Service getService() {
        // The factory must be a ServiceContextFactoryImpl and its first service context a
        // TitleContextImpl, otherwise the casts throw ClassCastException.
        ServiceContextFactoryImpl scf =  (ServiceContextFactoryImpl) ServiceContextFactory.getInstance(); 
        if (scf == null){
            return null;            
        }
        TitleContextImpl tc = (TitleContextImpl) scf.getServiceContexts()[0];
        if (tc == null) {
            return null;
        }
        // The current title, playlist and item are read from static state; tc gives the title now
        // playing.
        if (mTitleNum == TitleContextImpl.getCurrentTitle() &&
            mPlayListId == TitleContextImpl.getCurrentPlayList() &&
            mPlayItemId == TitleContextImpl.getCurrentPlayItem() ){
           
            // check if this stream is in fact selected at the moment
           PlayItemImpl playItem = new PlayItemImpl(mTitleNum, mPlayListId, mPlayItemId);
           // Components are read again from native code on every call. A match needs an equal
           // stream number, sub-path, coding type, stream type and language. Coding and stream
           // types are compared by reference, so they match only when both sides return the same
           // constant object.
           ServiceComponent[] sc = playItem.getComponents(); 
           for (int i=0; i< sc.length; i ++) {
        	   if ( sc[i] instanceof TitleComponent && mStreamNumber == ((TitleComponent)sc[i]).getStreamNumber()
        		&&  mSubPathId == ((TitleComponent)sc[i]).getSubPathId()
        		&&  getCodingType() == ((TitleComponent)sc[i]).getCodingType()
        		&&  getStreamType() == ((TitleComponent)sc[i]).getStreamType()
        		&& mLanguage.equals(((TitleComponent)sc[i]).getAssociatedLanguage())
        	)
        	   
        		   return tc.getService();
           }
           // The title is playing but none of the current item's components is this stream, so no
           // service is reported.
           return null;
        } else {
            // Not currently playing the title represented by this object
            return null;
        }
    }

    
    public StreamType getStreamType() {
        // The grouping mirrors getCodingType. Video covers 0x0002, 0x001b and 0x00ea, and audio
        // covers nine codes. Presentation graphics (0x0090) and text subtitles (0x0092) both count
        // as SUBTITLES, and interactive graphics (0x0091) counts as DATA. Unknown codes yield
        // null.
        if (mCodingType == 0x0002 || mCodingType == 0x001b || mCodingType==0x00ea) 
        {
            return StreamType.VIDEO;
        }
        else if (mCodingType==0x0080 || mCodingType== 0x0081 ||mCodingType==0x0082|| mCodingType==0x0083
            || mCodingType==0x0084 || mCodingType==0x0085 || mCodingType==0x0086 
            || mCodingType==0x00a1 || mCodingType==0x00a2)
        {
            return StreamType.AUDIO;
        }
        else if  (mCodingType == 0x0090)
        {
          return StreamType.SUBTITLES;
        }
        else if (mCodingType==0x0091)
        {
           return StreamType.DATA;
        }
        else if (mCodingType==0x0092)
        {
          return StreamType.SUBTITLES;
        }
        else
          return null;
    }

    
    public String getAssociatedLanguage() {
        return mLanguage;
    }

    
    public String getName() {
        // The name is the language, a space and a label for the coding code, so "eng" with 0x0081
        // gives "eng DOLBY_AC3_AUDIO stream". An unknown code leaves only the language and the
        // trailing space.
        String str = mLanguage + " ";
        switch (mCodingType) {
        case 0x0002 :
            str = str + "MPEG2_VIDEO stream";
            break;
        case 0x001b :
            str = str + "MPEG4_AVC_VIDEO stream";
            break;
        case 0x0080 :
          str = str + "LPCM_AUDIO stream";
          break;
        case 0x0081 :
          str = str + "DOLBY_AC3_AUDIO stream";
          break;
        case 0x0082 :
            str = str + "DTS_AUDIO stream";
            break;
        case 0x0083 :
          str = str + "DOLBY_LOSSLESS_AUDIO stream";
          break;
        case 0x0084 :
        case 0x00a1 :
            str = str + "DOLBY_DIGITAL_PLUS_AUDIO stream";
            break;
        case 0x0085 :
            str = str + "DTS_HD_AUDIO_EXCEPT_XLL stream";
            break;
        case 0x0086 :
            str = str + "DTS_HD_AUDIO_XLL stream";
            break;
        case 0x0090 :
            str = str + "PRESENTATION_GRAPHICS stream";
            break;
        case 0x0091 :
            str = str + "INTERACTIVE_GRAPHICS stream";
            break;
        case 0x0092 :
            str = str + "TEXT_SUBTITLE stream";
            break;
        case 0x00a2 :
            str = str + "DTS_HD_AUDIO stream";
            break;
        case 0x00ea :
            str = str + "SMPTE_VC1_VIDEO stream";
            break;
        }
        return str;
    }

    
    public ServiceInformationType getServiceInformationType() {
        return TitleInformationType.BD_ROM;
    }

    
    public Locator getLocator() {
        BDLocator locator = null;
        try {
            // The component tags let the locator address this stream within its play item. A
            // rejected locator is printed and null is returned.
            locator = new BDLocator(null, mTitleNum, mPlayListId, mPlayItemId, -1,mComponentTags);
        } catch (InvalidLocatorException e) {
            e.printStackTrace();
        }
        return locator; 
    }

    /**
     * The update time is the moment this object was constructed.
     */
    public Date getUpdateTime() {
        return mDate;
    }

}
