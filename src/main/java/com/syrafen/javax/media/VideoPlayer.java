/*
 * Video player that accepts a DripFeedDataSource and leaves prefetch, start, stop and finalization
 * to native methods. The constructor fills mControls with Blu-ray, DVB, DAVIC and JavaTV controls
 * keyed by interface name, sharing one instance where several names describe the same function.
 * setSource first asks native canPlayDripFeed whether drip-feed playback is allowed, then keeps
 * the source. Either a refusal or a source of another type ends in IncompatibleSourceException.
 * Each exit from setSource disposes the BDJ_Trace it created.
 */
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
import com.syrafen.davic.media.MediaTimeEventControlImpl;
import com.syrafen.davic.media.VideoPlayerMediaTimePositionControlImpl;
import com.syrafen.dvb.media.BackgroundVideoPresentationControlImpl;
import com.syrafen.dvb.media.DVBMediaSelectControlImpl;
import com.syrafen.dvb.media.VideoFormatControlImpl;
import com.syrafen.javax.tv.media.AWTVideoSizeControlImpl;
import com.syrafen.util.BDJ_Trace;

import java.io.IOException;

import javax.media.Control;
import javax.media.IncompatibleSourceException;
import javax.media.protocol.DataSource;

import org.dvb.media.DripFeedDataSource;

/**
 *	Video player for DripFeedDataSource playback.
 *	Supports control "org.dvb.media.DVBMediaSelectControl"
 */

public class VideoPlayer extends com.syrafen.javax.media.PlayerImpl {
    
    /**
     * Source kept by setSource; a null source passes both checks and leaves this null.
     */
    private DripFeedDataSource mSourceStream = null;
    private int mVideoSpriteId = 0;

    /**
     * Construct a Video Player
	 * <br>Controls supported: 
 	 *				javax.media.GainControl
	 *					- implemented by OverallGainControlImpl
	 *				javax.tv.media.AWTVideoSizeControl
	 *					- implemented by AWTVideoSizeControlImpl
	 *				javax.tv.media.MediaSelectControl
	 *					- implemented by DVBMediaSelectControlImpl
	 *				org.davic.media.AudioLanguageControl
	 *					- implemented by PrimaryAudioControlImpl
	 *				org.davic.media.LanguageControl
	 *					- implemented by PrimaryAudioControlImpl
 	 *				org.davic.media.MediaTimeEventControl
	 *					- implemented by MediaTimeEventControlImpl
 	 *				org.davic.media.MediaTimePositionControl
	 *					- implemented by VideoPlayerMediaTimePositionControlImpl
 	 *				org.davic.media.SubtitlingLanguageControl
	 *					- implemented by SubtitlingControlImpl
 	 *				org.dvb.media.BackgroundVideoPresentationControl
	 *					- implemented by BackgroundVideoPresentationControlImpl
 	 *				org.dvb.media.DVBMediaSelectControl
	 *					- implemented by DVBMediaSelectControlImpl
 	 *				org.dvb.media.SubtitlingEventControl
	 *					- implemented by SubtitlingControlImpl
 	 *				org.dvb.media.VideoFormatControl
	 *					- implemented by VideoFormatControlImpl
 	 *				org.dvb.media.VideoPresentationControl
	 *					- implemented by BackgroundVideoPresentationControlImpl
     */
    public VideoPlayer() {
        super();

        /* controls registered under more than one name */

        OverallGainControlImpl overallGainControl = new OverallGainControlImpl(this);
        // These four instances, plus the gain control above, are each registered under several
        // names below, so state changed through one interface is seen through the others.
        Control primaryAudioControl = new PrimaryAudioControlImpl();
        DVBMediaSelectControlImpl mediaSelectControl = new DVBMediaSelectControlImpl(this);
        Control subtitlingControl = new SubtitlingControlImpl(this);
	Control backgroundVideoPresentationControl =
	    new BackgroundVideoPresentationControlImpl();

	// Keys are fully qualified interface names; a lookup by name returns the object stored here.
	mControls.put("javax.media.GainControl", overallGainControl);
	mControls.put("javax.tv.media.AWTVideoSizeControl", new AWTVideoSizeControlImpl());
	mControls.put("javax.tv.media.MediaSelectControl", mediaSelectControl);
	mControls.put("org.davic.media.AudioLanguageControl", primaryAudioControl);
	mControls.put("org.davic.media.LanguageControl", primaryAudioControl);
	// The MediaTimeEventControl and MediaTimePositionControl objects are built without a reference
	// to this player.
	mControls.put("org.davic.media.MediaTimeEventControl", new MediaTimeEventControlImpl());
	mControls.put("org.davic.media.MediaTimePositionControl", new VideoPlayerMediaTimePositionControlImpl());
	mControls.put("org.davic.media.SubtitlingLanguageControl", subtitlingControl);
	mControls.put("org.dvb.media.BackgroundVideoPresentationControl", backgroundVideoPresentationControl);
	mControls.put("org.dvb.media.DVBMediaSelectControl", mediaSelectControl);
	mControls.put("org.dvb.media.SubtitlingEventControl", subtitlingControl);
	mControls.put("org.dvb.media.VideoFormatControl", new VideoFormatControlImpl(this));
	mControls.put("org.dvb.media.VideoPresentationControl", backgroundVideoPresentationControl);

	mControls.put("org.bluray.media.AngleControl", new AngleControlImpl(this));
	// Blu-ray AudioControl and PrimaryAudioControl reuse the DAVIC language control, so all four
	// audio names reach one object.
	mControls.put("org.bluray.media.AudioControl", primaryAudioControl);
	mControls.put("org.bluray.media.PrimaryAudioControl", primaryAudioControl);
	mControls.put("org.bluray.media.SecondaryAudioControl", new SecondaryAudioControlImpl());
	mControls.put("org.bluray.media.AudioMetadataControl", new AudioMetadataControlImpl());
	mControls.put("org.bluray.media.PrimaryGainControl", new PrimaryGainControlImpl(this));
	mControls.put("org.bluray.media.SecondaryGainControl", new SecondaryGainControlImpl(this));
	mControls.put("org.bluray.media.OverallGainControl", overallGainControl);
	// Primary and secondary panning each get their own PanningControlImpl, unlike the shared gain
	// control.
	mControls.put("org.bluray.media.PanningControl", new PanningControlImpl(this));
	mControls.put("org.bluray.media.SecondaryPanningControl", new PanningControlImpl(this));
	mControls.put("org.bluray.media.PlaybackControl", new PlaybackControlImpl(this));
	mControls.put("org.bluray.media.PlayListChangeControl", new PlayListChangeControlImpl(this));
	mControls.put("org.bluray.media.SubtitlingControl", subtitlingControl);
	mControls.put("org.bluray.media.UOMaskTableControl", new UOMaskTableControlImpl(this));
	mControls.put("org.bluray.media.PiPControl", new PiPControlImpl(this));
	mControls.put("org.bluray.media.AsynchronousPiPControl", new AsynchronousPiPControlImpl(this));
    }// VideoPlayer()
    
    public void setSource(DataSource source)
    	throws IOException, IncompatibleSourceException
    {
		// The trace is created first so that each branch below can log and dispose it before
		// leaving.
		BDJ_Trace trace = new BDJ_Trace("com.syrafen.javax.media.VideoPlayer.setSource");

		//Check to see if it is a DripFeedDataSource...
		if(source instanceof DripFeedDataSource) {
			trace.DumpInfo("DataSource is DripFeedDataSource\n");
			// When the native check refuses, IncompatibleSourceException is thrown before
			// mSourceStream changes, so an earlier source stays in place.
			if(!canPlayDripFeed()) {
				trace.DumpInfo("Dripfeed playback not allowed right now\n");
				trace.dispose();
				throw new IncompatibleSourceException();
			}
		}
        
        try {
            // A source of any other type fails this cast with ClassCastException, which becomes
            // IncompatibleSourceException after the trace is disposed.
            mSourceStream = (DripFeedDataSource)source;
        } catch (Exception e) {
			trace.dispose();
            throw new IncompatibleSourceException();
        }
		trace.DumpInfo("DataSource is okay for playback\n");
		trace.dispose();
    }
    
    /**
     * Native answer on whether drip-feed playback is allowed at this moment; setSource consults it
     * only for DripFeedDataSource inputs.
     */
    protected native boolean canPlayDripFeed(); //method to determine if Dripfeed is okay or not

    /**
     * Prefetch, start, stop and finalization all run in native code; no Java state here changes
     * around them.
     */
    protected native void playPrefetch();

    protected native void playStart(boolean waitForMediaTime);

    protected native void playStop();

    protected native void finalize();
}
