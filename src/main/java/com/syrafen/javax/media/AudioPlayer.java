/*
 * Plays a sound clip by loading its bytes in Java and then handing them to native code. setSource
 * keeps the source as a byte-array or file data source, choosing by the protocol Manager reports.
 * playRealize connects the source, copies its whole content into mData and calls native
 * playRealizing before reporting completion. playStart and playStop wrap native calls and keep a
 * wall-clock start time, which getMediaTime turns into seconds. Closing through playClose or the
 * native close notification releases native resources and disconnects the source.
 */
package com.syrafen.javax.media;

import com.syrafen.bluray.media.OverallGainControlImpl;
import com.syrafen.bluray.media.PanningControlImpl;
import com.syrafen.davic.media.AudioPlayerMediaTimePositionControlImpl;
import com.syrafen.davic.media.MediaTimeEventControlImpl;

import java.io.IOException;

import javax.media.Control;
import javax.media.Duration;
import javax.media.IncompatibleSourceException;
import javax.media.Manager;
import javax.media.MediaTimeSetEvent;
import javax.media.NotRealizedError;
import javax.media.ResourceUnavailableEvent;
import javax.media.Time;
import javax.media.protocol.DataSource;

public class AudioPlayer extends com.syrafen.javax.media.PlayerImpl {
	private ByteArrayDataSource mByteArrayDataSource = null;
	private FileDataSource mFileDataSource = null;
    /**
     * Sound buffer id reported by getSoundBufferId; reset restores this initial value.
     */
    private int mSoundBufferId = 0xFFFF;
    private byte[] mData = null;
    private long mElems = 0L;
    
    private int mFileReadChunk = 0;
    
    private static final boolean DEBUG = false;


	/** Flags for turning on some debug output related to reading	from file DataSources */
    

    private static final boolean DEBUG_FILE_READ = false;
    private static final int mFileReadSize = 0x4000000;
    private static final int mFileReadChunkSleep = 1000;
    private static final int mFileReadChunkSize = 0x10000;
    private static final int mFileReadChunkThreshold = 0x40000;
    private static final boolean mFileReadChunkEnable = false;
    
    private static final String mByteArrayProtocol = "bytearray";
    /**
     * Static, so it holds the value from the most recent setSource call on any AudioPlayer.
     */
    private static String mProtocol = "";
    /**
     * Wall-clock milliseconds at the last playStart; playStop and playClose set it back to 0.
     */
    private long mStartTimeMillis = 0L;
    
    public AudioPlayer() {
        super();
        reset();
        mControls.put("javax.media.GainControl", new OverallGainControlImpl(this));
        mControls.put("org.davic.media.MediaTimeEventControl", new MediaTimeEventControlImpl());
        mControls.put("org.davic.media.MediaTimePositionControl", new AudioPlayerMediaTimePositionControlImpl() );
        mControls.put("org.bluray.media.PanningControl", new PanningControlImpl(this));
    } // AudioPlayer()
    
    private void reset() {
        mSoundBufferId = 0xFFFF;
        mData = null;
        mElems = 0L;
    } // reset()
    
    public int getSoundBufferId() {
        return mSoundBufferId;
    } // getSoundBufferId()
    
    public void setSource(DataSource source) throws IOException, IncompatibleSourceException {
        try {
            mProtocol = Manager.returnProtocol();
            // A "bytearray" protocol casts the source to ByteArrayDataSource and any other
            // protocol casts it to FileDataSource. A wrong type raises ClassCastException, which,
            // like any exception here, becomes IncompatibleSourceException. The field of the other
            // kind keeps any earlier value, and playRealize checks the file source first.
            if ( mProtocol.equals(mByteArrayProtocol) ) {
                mByteArrayDataSource = (ByteArrayDataSource) source;
            } else {
                mFileDataSource = (FileDataSource) source;
            }
        } catch (Exception e) {
            throw new IncompatibleSourceException();
        }
    } // setSource(DataSource)

    public Control getControl(String forName) {
        return (Control)mControls.get(forName);
    } // getControl()

    public void setMediaTime(Time now) {
        if ( getState() == Unrealized ) { 
            throw new NotRealizedError("javax.media.Player setMediaTime does not apply to Unrealized player."); 
        }
        // Only passes a MediaTimeSetEvent to controllerUpdate; mStartTimeMillis is left as is, so
        // getMediaTime keeps counting from the last start.
        controllerUpdate(new MediaTimeSetEvent(this, now));
    } // setMediaTime()

    public javax.media.Time getMediaTime() {
        long mediaTimeMillis = 0;
        // Before Started the media time is 0; afterwards it is the elapsed wall-clock time, so a
        // start 2500 ms ago gives Time(2.5) and getMediaNanoseconds 2,500,000,000.
        if ( getState() < Started ) {
            mediaTimeMillis = 0;
        } else {
            mediaTimeMillis = System.currentTimeMillis() - mStartTimeMillis;
        }

        return new Time(mediaTimeMillis / 1000.0);
    } // getMediaTime()

    public long getMediaNanoseconds() {
        javax.media.Time t = getMediaTime();
        return t.getNanoseconds();
    }

    public void setStopTime(Time stopTime) {
        if ( getState() == Unrealized ) { 
            // Only the state is checked; no stop time is stored, and getStopTime reports zero.
            throw new NotRealizedError("javax.media.Player setStopTime does not apply to Unrealized player."); 
        }
    } // setStopTime()

    public Time getStopTime() {
        return new Time(0L);
    } // getStopTime()
    
    /* duration of media clip */
    public Time getDuration() {
        return Duration.DURATION_UNKNOWN;
    } // getDuration()

    public native long getDurationNative();

    protected void playRealize() {
        if (mFileDataSource != null) {
    
            if (mFileDataSource.isConnected() == false) {
                try {
                    mFileDataSource.connect();
                } catch (IOException e) {
                    // A failed connect reports ResourceUnavailableEvent through realizeComplete
                    // and returns before any data is read.
                    realizeComplete(new ResourceUnavailableEvent(this, e.toString()));
                    return;
                }
            }
            
            int len, curOffset;
            // The content length is cast to int and sizes mData in one allocation, so the whole
            // file is held in memory.
            len = (int)mFileDataSource.getContentLength();
            
            // Force gc before allocating the data buffer
            System.gc();
            
            curOffset = 0;
            
            // Dynamically allocate space for this byte array
            mData = new byte[len];
            
            mFileReadChunk = mFileReadSize;
            
            // Read the file in chunks, sleeping between reads while data remains
            while ( ( len > 0 ) && (!mFileDataSource.endOfStream() )) {
                
                try {
                    
                    int chunk;
                    
                    // When len is at least one chunk (67,108,864 bytes), a full chunk is
                    // requested; otherwise len % chunk is requested, which then equals len. For
                    // example, 100,000,000 bytes are requested as 67,108,864 and then 32,891,136.
                    chunk = len / mFileReadChunk != 0 ? mFileReadChunk : len % mFileReadChunk;

                    int read = mFileDataSource.read(mData, curOffset, chunk);
                    // A negative count ends reading early; realize still succeeds with the bytes
                    // read so far.
                    if (read < 0) {
                        break;
                    }
                    curOffset += read;
                    len -= read;


                    try {

                        if (len > 0) {

                            // Sleeps one second between reads while bytes remain; an interrupt
                            // only cuts the pause short and reading goes on.
                            Thread.sleep(mFileReadChunkSleep);

                        }

                    } catch ( java.lang.InterruptedException e )  {
                    }

                } catch (IOException e) {
                    // A failed read fails the realize.
                    realizeComplete(new ResourceUnavailableEvent(this, e.toString()));
                    // Returning here skips playRealizing, so the native side is not prepared after
                    // a failed read.
                    return;
                }
            }
            
        } else if (mByteArrayDataSource != null) {
			int len, curOffset;
			
			if (mByteArrayDataSource.isConnected() == false) {
				try {
					mByteArrayDataSource.connect();
				} catch (IOException e) {
					realizeComplete(new ResourceUnavailableEvent(this, e.toString()));
					return;
				}
			}

			// Dynamically allocate space for this byte array

			len = (int)mByteArrayDataSource.getContentLength();

			curOffset = 0;
			
			mData = new byte[len];
   			
			while ((len > 0) && (!mByteArrayDataSource.endOfStream())) {
				try {
					// The byte-array source is asked for all remaining bytes at once, with no
					// chunking or pauses; the loop repeats only if a read returns fewer.
					int read = mByteArrayDataSource.read(mData, curOffset, len);
					if (read < 0) {
						break;
					}
					curOffset += read;
					len -= read;
				} catch (IOException e) {
					realizeComplete(new ResourceUnavailableEvent(this, e.toString()));
					return;
				}
			
			}
		}

		// Reached after either branch, or directly when no source is set; native playRealizing
		// runs before realizeComplete(null) signals success.
		playRealizing();

        realizeComplete(null);
    } //playRealize()

    protected void playClose() {
		close0(false);
        
        // Nulling the source means a later realize reads no data unless setSource runs again.
        if (mFileDataSource != null) {
        	mFileDataSource.disconnect ();
        	mFileDataSource = null;
    	} else if (mByteArrayDataSource != null) {
    		mByteArrayDataSource.disconnect ();
    		mByteArrayDataSource = null;
    	}

		mStartTimeMillis = 0;
    }

    protected void playStart(boolean waitForMediaTime) {
		// The start time is recorded before the native start so that getMediaTime measures from
		// this call.
		mStartTimeMillis = System.currentTimeMillis();

		playStart0();
    }

    protected void playStop() {
        this.playStop0();
		mStartTimeMillis = 0;
    }

    protected native void playStart0();
    protected native void playRealizing();
    protected native void playStop0();
    protected native void close0(boolean finalizing);

    protected void finalize() {
        close0(false);
    }
    
    // Called when the sound item has ended.
    public void notifyEndOfSoundEvent() {
		notifyEndOfMediaEvent();
    } // notifyEndOfSoundEvent()

    // Releases the native sound resources and disconnects the data source.
    public void notifyCloseSoundEvent() {
        // Unlike playClose, the close event is sent first, native close gets true, and the source
        // is disconnected but kept; reset then drops mData and restores the buffer id.
        notifyCloseEvent();
        close0(true);
        
        if (mFileDataSource != null) {
        	mFileDataSource.disconnect ();
    	} else if (mByteArrayDataSource != null) {
    		mByteArrayDataSource.disconnect ();
    	}

        reset();
    } // notifyCloseSoundEvent()
} // class AudioPlayer
