package com.syrafen.javax.media;

import com.syrafen.bluray.media.AngleControlImpl;
import com.syrafen.bluray.media.AsynchronousPiPControlImpl;
import com.syrafen.bluray.media.AudioMetadataControlImpl;
import com.syrafen.bluray.media.OverallGainControlImpl;
import com.syrafen.bluray.media.PanningControlImpl;
import com.syrafen.bluray.media.PiPControlImpl;
import com.syrafen.bluray.media.PlayListChangeControlImpl;
import com.syrafen.bluray.media.PlaybackControlImpl;
import com.syrafen.bluray.media.PrimaryAudioControlImpl;
import com.syrafen.bluray.media.PrimaryGainControlImpl;
import com.syrafen.bluray.media.SecondaryAudioControlImpl;
import com.syrafen.bluray.media.SecondaryGainControlImpl;
import com.syrafen.bluray.media.SubtitlingControlImpl;
import com.syrafen.bluray.media.UOMaskTableControlImpl;
import com.syrafen.davic.media.BDPlayerMediaTimePositionControlImpl;
import com.syrafen.davic.media.MediaTimeEventControlImpl;
import com.syrafen.dvb.media.BackgroundVideoPresentationControlImpl;
import com.syrafen.dvb.media.DVBMediaSelectControlImpl;
import com.syrafen.dvb.media.VideoFormatControlImpl;
import com.syrafen.javax.tv.media.AWTVideoSizeControlImpl;

import java.io.IOException;

import javax.media.Control;
import javax.media.IncompatibleSourceException;
import javax.media.NotRealizedError;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;

public class BDPlayer extends com.syrafen.javax.media.PlayerImpl {
    
    /** Valid for an instance of this player if this instance was created for
     *  locator protocol "bd://" */
    public BDLocator mBDLocator = null;
    
    /** Media time requested through setMediaTime while the player was not
     *  yet running; zero otherwise. */
    private double mBDPlayerStartTime = 0;

    /**
     * Stays 0xFFFF unless setSource parses a locator that is a sound item.
     */
    private int mSoundBufferId = 0xFFFF;

    /* Flags for turning on some debug output */
    private static final boolean DEBUG = false;
    
    /**
     * Construct a BD Player
     * <br>Controls supported: 
     * 				javax.media.GainControl
	 *					- implemented by OverallGainControlImpl
     *				javax.tv.media.AWTVideoSizeControl
	 *					- implemented by AWTVideoSizeControlImpl
	 *				javax.tv.media.MediaSelectControl
	 * 					- implemented by DVBMediaSelectControlImpl
     *				org.davic.media.AudioLanguageControl
     * 					- implemented by PrimaryAudioControlImpl
     *				org.davic.media.LanguageControl
     * 					- implemented by PrimaryAudioControlImpl
     *				org.davic.media.MediaTimeEventControl
     *					- implemented by MediaTimeEventControlImpl
	 *				org.davic.media.MediaTimePositionControl
	 *					- implemented by BDPlayerMediaTimePositionControlImpl
     *				org.davic.media.SubtitlingLanguageControl
     * 					- implemented by SubtitlingControlImpl
		 org.dvb.media.BackgroundVideoPresentationControl - implemented by BackgroundVideoPresentationControlImpl
     *				org.dvb.media.DVBMediaSelectControl
	 *					- implemented by DVBMediaSelectControlImpl
     *				org.dvb.media.SubtitlingEventControl
     *					- implemented by SubtitlingControlImpl
     *				org.dvb.media.VideoFormatControl
		 				- implemented by VideoFormatControlImpl
     *				org.dvb.media.VideoPresentationControl
		 				- implemented by BackgroundVideoPresentationControlImpl
     */
    public BDPlayer() {
        super();

        /* controls registered under more than one name */

        OverallGainControlImpl overallGainControl = new OverallGainControlImpl(this);
        Control primaryAudioControl = new PrimaryAudioControlImpl();
        DVBMediaSelectControlImpl mediaSelectControl = new DVBMediaSelectControlImpl(this);
        Control subtitlingControl = new SubtitlingControlImpl(this);
	Control backgroundVideoPresentationControl =
	    new BackgroundVideoPresentationControlImpl();

	// javax.media.GainControl and org.bluray.media.OverallGainControl share one instance, as do
	// the audio, media select, subtitling and video presentation entries below, so state set
	// through one name is seen through the others.
	mControls.put("javax.media.GainControl", overallGainControl);
	mControls.put("javax.tv.media.AWTVideoSizeControl", new AWTVideoSizeControlImpl());
	mControls.put("javax.tv.media.MediaSelectControl", mediaSelectControl);
	mControls.put("org.davic.media.AudioLanguageControl", primaryAudioControl);
	mControls.put("org.davic.media.LanguageControl", primaryAudioControl);
	// playClose casts this entry to MediaTimeEventControlImpl, so it must stay registered with
	// that class.
	mControls.put("org.davic.media.MediaTimeEventControl", new MediaTimeEventControlImpl(this));
	mControls.put("org.davic.media.MediaTimePositionControl", new BDPlayerMediaTimePositionControlImpl(this));
	mControls.put("org.davic.media.SubtitlingLanguageControl", subtitlingControl);
	mControls.put("org.dvb.media.BackgroundVideoPresentationControl", backgroundVideoPresentationControl);
	mControls.put("org.dvb.media.DVBMediaSelectControl", mediaSelectControl);
	mControls.put("org.dvb.media.SubtitlingEventControl", subtitlingControl);
	mControls.put("org.dvb.media.VideoFormatControl", new VideoFormatControlImpl(this));
	mControls.put("org.dvb.media.VideoPresentationControl", backgroundVideoPresentationControl);

	mControls.put("org.bluray.media.AngleControl", new AngleControlImpl(this));		
	mControls.put("org.bluray.media.AudioControl", primaryAudioControl);
	mControls.put("org.bluray.media.PrimaryAudioControl", primaryAudioControl);
	mControls.put("org.bluray.media.SecondaryAudioControl", new SecondaryAudioControlImpl());
	mControls.put("org.bluray.media.AudioMetadataControl", new AudioMetadataControlImpl());
	mControls.put("org.bluray.media.PrimaryGainControl", new PrimaryGainControlImpl(this));
	mControls.put("org.bluray.media.SecondaryGainControl", new SecondaryGainControlImpl(this));
	mControls.put("org.bluray.media.OverallGainControl", overallGainControl);
	// Primary and secondary panning are separate instances and do not share settings.
	mControls.put("org.bluray.media.PanningControl", new PanningControlImpl(this));
	mControls.put("org.bluray.media.SecondaryPanningControl", new PanningControlImpl(this));
	mControls.put("org.bluray.media.PlaybackControl", new PlaybackControlImpl(this));
	mControls.put("org.bluray.media.PlayListChangeControl", new PlayListChangeControlImpl(this));
	mControls.put("org.bluray.media.SubtitlingControl", subtitlingControl);
	mControls.put("org.bluray.media.UOMaskTableControl", new UOMaskTableControlImpl(this));
	mControls.put("org.bluray.media.PiPControl", new PiPControlImpl(this));
	mControls.put("org.bluray.media.AsynchronousPiPControl", new AsynchronousPiPControlImpl(this));
    } // BDPlayer()
    
    /**
     * Constructs a BDLocator from the locator of the supplied data source and,
     * for sound items, records the sound id. If the locator cannot be built,
     * IncompatibleSourceException is thrown.
     * @exception IOException
     * @exception IncompatibleSourceException
     */
    public void setSource(DataSource source)
		throws IOException, IncompatibleSourceException {
		try {
	    	// Any failure, from a missing locator to one BDLocator rejects, ends as
	    	// IncompatibleSourceException. If the constructor throws, mBDLocator keeps its earlier
	    	// value.
	    	mBDLocator = new BDLocator(source.getLocator().toExternalForm());
	    	// The sound id is recorded only for sound items; other locators leave the earlier id
	    	// in place.
	    	if (mBDLocator.isSoundItem()) {
				mSoundBufferId = mBDLocator.getSoundId();
	    	}
		} catch (Exception e) {
	    	// start debug code
	    	System.out.println("BDPlayer.setSource Warning: Exception "+e.getClass().toString()+" thrown.");
	    	e.printStackTrace();
	    	// end debug code
	    	throw new IncompatibleSourceException();
		}
    } // setSource(DataSource)

    protected void playRealize() {
        // No data is read in Java; native realize runs before completion is reported.
        playRealizing();
	realizeComplete(null);
    }// playRealize()

    private native void setStopTime(double time);
    public void setStopTime(javax.media.Time stopTime) {
        if ( getState() == Unrealized ) { 
            throw new NotRealizedError("javax.media.Player setStopTime does not apply to Unrealized player."); 
        }
		// Handed to native code in seconds, e.g. Time(90.5) passes 90.5.
		setStopTime(stopTime.getSeconds());
    } // setStopTime()

    private native double getPlaybackStopTime();
    public javax.media.Time getStopTime() {
		return new Time( this.getPlaybackStopTime() );
    } // getStopTime()

    /**
     * getMediaTime
     * <p>
     * If the presentation has not yet started, then the media time value
     * of zero time will be returned.
     * If the presentation is in progress, then the media time of the
     * currently presented media will be returned.
     * If the presentation has been stopped, then the media time of the
     * currently presented media will be returned.
     */
    private native double getMediaPlaybackTime();
    public javax.media.Time getMediaTime() {
		// Zero until isAlreadyRunning reports true; after that, the native playback position.
		if( this.isAlreadyRunning() ) {
			return new Time( this.getMediaPlaybackTime() );
		}
		return new Time(0);
    } // getMediaTime()

    /**
     *	Sets the media time to now. If this player is not yet running, the
     *	requested time is only stored.
     */
    private native void setMediaTime(double time);
    public void setMediaTime(javax.media.Time now) {
        if ( getState() == Unrealized ) { 
            throw new NotRealizedError("javax.media.Player setMediaTime does not apply to Unrealized player."); 
        }
        // Before the player is running, only store the desired start time.
		if( this.isAlreadyRunning() ) {
			this.setMediaTime(now.getSeconds());
			// Zero means no pending start time, so a direct seek discards an earlier request.
			mBDPlayerStartTime = 0;
		} else {
			// A later call before running replaces this value; a request for time zero cannot be
			// told apart from no request.
			mBDPlayerStartTime = now.getSeconds();
		}
    } // setMediaTime()
    
    public long getMediaNanoseconds() {
    	
	// Same running gate as getMediaTime. Example: 1.5 s of native time gives 1,500,000,000 ns.
	if( this.isAlreadyRunning() ) {	
	 	javax.media.Time t = new Time( getMediaPlaybackTime() );
	 	return t.getNanoseconds();
	}
	return 0;
    }

    public Time getSyncTime(){
	// Unlike getMediaTime, asks native code without checking whether the player is running.
	return new Time( getMediaPlaybackTime() );
    }

    private native double getPlaybackDuration();
    public javax.media.Time getDuration() {
        return new javax.media.Time ( this.getPlaybackDuration() );
    } // getDuration()

    /**
     * Returns an empty array, never null, when no locator has been set.
     */
    public Locator [] getServiceContentLocators() {
			Locator [] locators = null;
			if( null == mBDLocator ) {
				locators = new Locator[0];
			} else {
				locators = new Locator[1];
				locators[0] = mBDLocator;
			}
			return locators;
    }

    protected native void playRealizing();
    protected native void playStart(boolean waitForMediaTime);
    protected native void playStop();
    protected native void close0(boolean stop);
    protected native void nativeCloseVideo();

    protected void playClose() {
            // Requires a locator from a successful setSource; a locator that is neither a sound
            // nor a playlist item closes nothing here.
            if(mBDLocator.isSoundItem()) {
			 	close0(false);
			} else if(mBDLocator.isPlayListItem()) {
				// Clear pending media time notifications before closing the video
				MediaTimeEventControlImpl result =
				(MediaTimeEventControlImpl)getControl("org.davic.media.MediaTimeEventControl");
				if (null != result) {
					result.doClearNotifyWhenList();
				}
			 	nativeCloseVideo();
			}
    }

    public void notifyEndOfSoundEvent() {
	    // only notify end of sound items
        if(mBDLocator.isSoundItem()) {
			notifyEndOfMediaEvent();
		}
    } // notifyEndOfSoundEvent()

	public void notifyCloseSoundEvent() {
		// only notify for sound items
	    if(mBDLocator.isSoundItem()) {
			notifyCloseEvent();
	        // The close event is posted before the native sound close.
	        close0(true);
        }
    } // notifyCloseSoundEvent()
    
    /**
     *	Releases all resources and causes this Player to enter the Unrealized
     *	state.
     */
    public void dispose() {
        super.dispose();
    } // dispose()
    
    /*
     * Closes the player when it is collected.
     */
    protected void finalize() throws Throwable {
      // If close throws, super.finalize is not reached.
      close();
      super.finalize();
    }
    
} // class BDPlayer
