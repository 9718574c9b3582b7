/*
 * Drives one player through the javax.media controller states (Unrealized, Realizing, Realized,
 * Prefetching, Prefetched, Started, plus Closed) and reports each step to registered
 * ControllerListeners. Public requests such as realize, prefetch, start, stop, deallocate and
 * close switch on mState and call private call* methods. Those record the previous and target
 * state, move mState, and invoke protected play* hooks. realizeComplete and prefetchComplete
 * finish a step and chain to the next one until mState equals mTargetState. Starting runs on its
 * own thread, and controllerUpdate delivers events on the caller or on a new thread, serialized by
 * controllerUpdateLock. Separate listener lists, each guarded by its own monitor and copied before
 * dispatch, carry UO mask, gain, angle, panning, PiP, media select, subtitle and video format
 * notifications.
 */
package com.syrafen.javax.media;

import com.syrafen.bluray.service.ServiceContextFactoryImpl;
import com.syrafen.bluray.ti.selection.TitleContextImpl;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.media.ClockStartedError;
import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataStarvedEvent;
import javax.media.DeallocateEvent;
import javax.media.DurationUpdateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.NotPrefetchedError;
import javax.media.NotRealizedError;
import javax.media.PrefetchCompleteEvent;
import javax.media.RateChangeEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.StartEvent;
import javax.media.StopByRequestEvent;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.TransitionEvent;
import javax.media.protocol.DataSource;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectListener;
import javax.tv.media.MediaSelectSucceededEvent;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceMediaHandler;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;
import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;
import org.davic.media.MediaPresentedEvent;
import org.davic.net.InvalidLocatorException;
import org.dvb.media.SubtitleListener;
import org.dvb.media.VideoFormatEvent;
import org.dvb.media.VideoFormatListener;

/**
 * Acts as the ServiceMediaHandler for a title context: it registers itself there on construction
 * and unregisters on close. Subclasses supply real playback through the play* hooks and by filling
 * mControls.
 */
public class PlayerImpl implements ServiceMediaHandler
{
    /**
     * Context class loader of the constructing thread. It is handed to every thread this class
     * spawns (start, controller update, data starved), so code running there resolves classes the
     * same way. dispose clears it, so threads created afterwards get a null context loader.
     */
    private ClassLoader mLoader;

    /**
     * First service context from the factory. It stays null when the factory is null, and dispose
     * sets it back to null; close only calls removePlayer while it is non-null.
     */
    TitleContextImpl mTitleContext;

    /**
     * Held for a whole batch of listener calls, so two events are never delivered at the same
     * time. Background threads may still take it in any order.
     */
    private final Object controllerUpdateLock = new Object();
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_CONTROLLER_UPDATE = false || DEBUG;
    private static final boolean DEBUG_STACK = false;

    /**
     * Both the current and the target state start as Unrealized, while mPreviousState keeps its
     * default of zero until the first transition. Registration happens before the class loader is
     * captured.
     */
    public PlayerImpl() {
        SetState(Unrealized);
        mTargetState = Unrealized;
        // Register this player with the title context, if one is available.
        ServiceContextFactoryImpl scf = (ServiceContextFactoryImpl) ServiceContextFactory.getInstance();
        if (null != scf) {
            // Takes the first service context from the factory's array and casts it to
            // TitleContextImpl.
            mTitleContext = (TitleContextImpl) scf.getServiceContexts()[0];
            if(null != mTitleContext) {
                mTitleContext.addPlayer(this);
            }
        }
        mLoader = Thread.currentThread().getContextClassLoader();
    }

    public boolean isPlayListPlayerStarted() {
        return mTitleContext.isPlayListPlayerStarted();
    }


    // *****************************************************************
    // 			Implementation of javax.media.Player.
    // *****************************************************************
    public Component getVisualComponent() {
        // Only Unrealized is rejected. Every other state, Closed included, gets null here.
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player getVisualComponent not valid for Unrealized player.");
        // Return null by default...
        return null;
    }

    public Locator[] getServiceContentLocators() {
        // Return null by default...
        return null;
    }

    /**
     * Both lookups go through mControls, keyed by the control's class-name string. The Blu-ray
     * primary gain control wins when both are registered, and the result is null when neither key
     * is present.
     */
    public GainControl getGainControl() {
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player getGainControl not valid for Unrealized player.");

        GainControl result = (GainControl)getControl("org.bluray.media.PrimaryGainControl");

        if(result == null) {
            result = (GainControl)getControl("javax.media.GainControl");
        }

        return result;
    }

    /**
     * The control panel is simply the gain control's own component, so it is null whenever
     * getGainControl finds nothing.
     */
    public Component getControlPanelComponent() {
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player getControlPanelComponent not valid for Unrealized player.");
        GainControl gain = getGainControl();
        return gain == null ? null : gain.getControlComponent();
    }


    /**
     * Only Unrealized starts real work. In Realized, Prefetching, Prefetched and Started,
     * realizeComplete(null) runs again and reposts a RealizeCompleteEvent without lowering the
     * state. Realizing and Closed match no case and do nothing.
     */
    public void realize() {
        switch (mState) {
            case Unrealized:
                callRealize(Realized);
                break;
            case Prefetched:
                realizeComplete(null);
                break;
            case Started:
                realizeComplete(null);
                break;
            case Realized:
                realizeComplete(null);
                break;
            case Prefetching:
                realizeComplete(null);
                break;
        }
    }

    /**
     * From Unrealized the target is set to Prefetched, so realizeComplete chains on into
     * callPrefetch. Prefetched and Started only repost PrefetchCompleteEvent. Realizing,
     * Prefetching and Closed do nothing.
     */
    public void prefetch() {
        switch (mState) {
            case Unrealized:
                callRealize(Prefetched);
                break;
            case Realized:
                callPrefetch(Prefetched);
                break;
            case Prefetched:
                prefetchComplete(null);
                break;
            case Started:
                prefetchComplete(null);
                break;
        }
    }

    /**
     * The time argument is ignored; only Prefetched starts, and every other listed state throws.
     */
    public void syncStart(Time time) {
        switch (mState) {
            case Closed:
                throw new NotPrefetchedError ("javax.media.Player syncStart can not be called when in Closed state.");
            case Unrealized:
                throw new NotPrefetchedError ("javax.media.Player syncStart can not be called when in Unrealized state.");
            case Realizing:
                throw new NotPrefetchedError ("javax.media.Player syncStart can not be called when in Realizing state.");
            case Realized:
                throw new NotPrefetchedError ("javax.media.Player syncStart can not be called when in Realized state.");
            case Prefetching:
                throw new NotPrefetchedError ("javax.media.Player syncStart can not be called when in Prefetching state.");
            case Prefetched:
                callStart();
                break;
            case Started:
                throw new ClockStartedError ("javax.media.Player syncStart can not be called when in Started state.");
        }
    }

    /**
     * This method implements the waiting behavior of a call to start().
     * <p>
     * Blocks while the Player is Realizing or Prefetching, then checks
     * whether the expected state has been reached.
     *
     * @param initial_state the state of the Player before blocking
     * @param expected	the state the Player is expected to reach
     *
     * @return a boolean indicating whether the state change has
     * occurred.
     */
    private boolean wait(int initial_state, int expected) {
        try {
            // Realizing and Prefetching are polled every 100 ms. Any other state is compared at
            // once. An interrupt ends the polling early and still reaches the comparison.
            while(mState == Realizing || mState == Prefetching){
                Thread.sleep(100);
            }
        } catch (InterruptedException iex) {
        }

        // A state that went past the expected one also yields false. For example, expected
        // Realized while mState is already Prefetched returns false.
        return (mState == expected);
    }

    /**
     * The cases fall through on purpose. With the default hooks, callRealize(Started) from
     * Unrealized runs realize, then prefetch, then callStart all on this thread. callStart leaves
     * mState at Prefetched, so wait(mState, Realized) returns false and the switch ends without a
     * second start.
     */
    public void start() {
        switch (mState) {
            case Unrealized:
                callRealize (Started);
            case Realizing:
                if (!wait(mState, Realized))
                    break;
            case Realized:
                // prefetchComplete chains on to callStart itself, while the state is still
                // Prefetched, so falling through would start a second time.
                callPrefetch (Started);
                break;
            case Prefetching:
                // A start already pending goes on from prefetchComplete.
                if (mTargetState == Started || !wait(mState, Prefetched))
                    break;
            case Prefetched:
                callStart();
                break;
            case Started:
                // An already started player only reposts a StartEvent whose previous, current and
                // target states are all Started, delivered on a background thread.
                controllerUpdate(new StartEvent(this, Started,
                        Started, Started,
                        getMediaTime(),
                        getTimeBase().getTime()), true);
                break;

        }
    }

    /**
     * Only Started and Prefetched go through callStop.
     */
    public void stop() {
        switch (mState) {
            case Started:
                callStop();
                break;
            case Prefetched:
                callStop();
                break;
        }
        // The StopByRequestEvent is posted in every state, even when nothing was stopped; it
        // carries whatever states callStop left, or the untouched ones.
        controllerUpdate(new StopByRequestEvent(this, mPreviousState, mState, mTargetState, getMediaTime()));
    }

    /**
     * Unrealized and Realized stay where they are but still run playDeallocate and post a
     * DeallocateEvent. Prefetched drops to Realized, Started throws, and Realizing, Prefetching
     * and Closed do nothing.
     */
    public void deallocate() {
        switch (mState) {
            case Unrealized:
                callDeallocate(Unrealized);
                break;
            case Realized:
                callDeallocate(Realized);
                break;
            case Started:
                throw new ClockStartedError ("Controller.deallocate() when Controller.getState() == Controller.Started");
            case Prefetched:
                callDeallocate(Realized);
                break;
        }
    }

    public void close() {
        // Closed has no case, so a second close posts no second ControllerClosedEvent.
        // Unregistering below still runs in every state.
        switch (mState) {
            case Unrealized:
                callClose();
                break;
            case Realizing:
                callClose();
                break;
            case Realized:
                callClose();
                break;
            case Prefetching:
                callClose();
                break;
            case Started:
                callClose();
                break;
            case Prefetched:
                callClose();
                break;
        }

        if(null != mTitleContext) {
            mTitleContext.removePlayer(this);
        }
    }

    /**
     * The TransitionEvent is posted synchronously only when coming from a lower state (Unrealized,
     * or Closed, which is 10 and sorts below every JMF state). Setting mPreviousState to Realizing
     * afterwards makes realizeComplete report Realizing as the starting point.
     */
    private void callRealize(int targetState) {
        mPreviousState = mState;
        mTargetState = targetState;
        SetState(Realizing);
        // When addController calls this from Prefetched, no TransitionEvent is sent and
        // mPreviousState stays Prefetched. realizeComplete then reports the drop to Realized as a
        // DeallocateEvent.
        if (mPreviousState < Realizing) {
            controllerUpdate(new TransitionEvent(this, mPreviousState, Realizing, mTargetState), false);
            mPreviousState = Realizing;
        }
        playRealize();
    }

    /**
     * From Realized with target Started the trace runs as follows. State becomes Prefetching, a
     * TransitionEvent(Realized to Prefetching, target Started) is posted, and playPrefetch calls
     * prefetchComplete. That moves to Prefetched and, since the target is not reached, calls
     * callStart.
     */
    private void callPrefetch(int targetState) {
        mPreviousState = mState;
        mTargetState = targetState;
        SetState(Prefetching);
        if (mPreviousState < Prefetching) {
            controllerUpdate(new TransitionEvent(this, mPreviousState, Prefetching, mTargetState), false);
            mPreviousState = Prefetching;
        }
        playPrefetch();
    }

    /**
     * The implementation of the state transition from Prefetched to
     * Started; playback is started on a separate thread.
     */
    private void callStart() {
        // Decides whether playStart should wait for media time to move.
        boolean waitForMediaTime = true;

        // Some callers of callStart need to wait for the media time,
        // JMFPlaybackControl doesn't.
        StackTraceElement [] stack = (new Throwable()).getStackTrace ();
        // Frame 0 is callStart and frame 1 is the PlayerImpl method that called it. Frame 2 is
        // therefore whoever called start or syncStart, so the match only hits when that class
        // calls them directly.
        if (stack.length > 2 && stack[2].getClassName ().equals ("player.JMFPlaybackControl")) {
            // Don't try to wait for anything to start/fast forward
            waitForMediaTime = false;
            System.out.println ("PlayerImpl Debug: Found JMFPlaybackControl");
        }

        final boolean waitForMediaTimeFinal = waitForMediaTime;

        // Until the start thread finishes playStart, getState still reports Prefetched even though
        // the target is already Started.
        mPreviousState = mState;
        mTargetState = Started;

	    // The order matters. playStart runs first, then the state becomes Started so both events
	    // report Started as current. Both events are delivered synchronously on this thread.
	    // Delivering the StartEvent ends by setting mStartEventProcessed, which
	    // notifyDataStarvedEvent waits for.
	    Runnable runnable = new Runnable() {
            public void run() {
                playStart(waitForMediaTimeFinal);

                SetState(mTargetState);
                controllerUpdate(new MediaPresentedEvent(PlayerImpl.this), false);

                StartEvent se = new StartEvent(PlayerImpl.this, mPreviousState, mState, mTargetState, getMediaTime(), getTimeBase().getTime());
                PlayerImpl.this.controllerUpdate(se, false);
                mPreviousState = mState;
            }
        };
        // playStart may block, so it runs on a named thread that inherits the player's captured
        // class loader; callStart returns at once.
        Thread startThread = new Thread(runnable, "BDJ-PlayerStart");
        startThread.setContextClassLoader(mLoader);
        startThread.start();
    }

    /**
     * The implementation of the state transition from Started to
     * Prefetched, stopping playing but not unacquiring resources.
     */
    private void callStop() {
        // No event is posted here; stop() posts the StopByRequestEvent afterwards. playStop runs
        // while mState still shows the old state.
        mPreviousState = mState;
        mTargetState = Prefetched;
        playStop();
        SetState(mTargetState);
    }

    /**
     * The implementation of the state transition down to the given
     * state, unacquiring resources and sending a DeallocateEvent.
     */
    private void callDeallocate(int targetState) {
        // The DeallocateEvent goes out on a background thread, after mState already holds the
        // target.
        mPreviousState = mState;
        mTargetState = targetState;
        playDeallocate();
        SetState(mTargetState);
        controllerUpdate(new DeallocateEvent(this, mPreviousState, mState, mTargetState, getMediaTime()));
    }

    /**
     * The implementation of the state transition to Closed,
     * unacquiring all resources and creating a final
     * ControllerClosedEvent.
     */
    private void callClose() {
        // ControllerClosedEvent is delivered synchronously, so listeners have it before close()
        // goes on to unregister from the title context.
        mPreviousState = mState;
        mTargetState = Closed;
        playClose();
        SetState(mTargetState);
        controllerUpdate(new ControllerClosedEvent(this), false);

    }



// By default realize and prefetch complete at once; the others do nothing.
    protected void playRealize() {
        // The state stays Realizing until realizeComplete runs, so an override must call it, with
        // null on success or an error event on failure.
        realizeComplete(null);
    }

    protected void playPrefetch() {
        // Likewise the state stays Prefetching until prefetchComplete is called.
        prefetchComplete(null);
    }

    /**
     * Runs on the BDJ-PlayerStart thread, and any blocking here delays the change to Started and
     * the StartEvent. The flag is false when the request came from JMFPlaybackControl.
     */
    protected void playStart(boolean waitForMediaTimeChange) {

    }

    protected void playStop() {
    }

    protected void playDeallocate() {
    }

    protected void playClose() {
    }


    /**
     * A null event means success. Any non-null ControllerErrorEvent means the realize failed, and
     * that event is forwarded to the listeners.
     */
    public void realizeComplete(ControllerErrorEvent evt) {
        if (evt == null) { // our most recent request was processed
            // previousState keeps the state before the request, so the event reports where the
            // transition started. mPreviousState is overwritten just below.
            int previousState = mPreviousState;
            // Only ever raises the state. When called from realize() in Prefetched or Started, the
            // state is left as it is.
            if (mState < Realized) {
                SetState(Realized);
                mPreviousState = Realized;
            }

            // A drop from Prefetched back to Realized is reported as a deallocation.
            if (previousState == Prefetched && mState == Realized) {
                controllerUpdate(new DeallocateEvent(this, previousState, mState, mTargetState, getMediaTime()), false);
            } else {
                controllerUpdate(new RealizeCompleteEvent(this, previousState, mState, mTargetState), false);
            }

            // Returning here keeps a plain realize() from chaining into prefetch.
            if (mState == mTargetState) {
                return;
            }
            switch (mState) {
                case Realized:
                    // Only Prefetched and Started targets lead anywhere, and both continue with
                    // callPrefetch so the original target carries over.
                    if (mTargetState > Realized) {
                        switch (mTargetState) {
                            case Prefetched:
                                callPrefetch(Prefetched);
                                break;
                            case Started:
                                callPrefetch(Started);
                                break;
                        }
                    }
                    break;
            }
        } else {                   //evt!=null
            // Now have Realizing->Unrealized
            mTargetState = Unrealized;
            SetState(Unrealized);
            mPreviousState = Unrealized;
            controllerUpdate(evt);
        }
    }

    /**
     * A null event means success. Otherwise the player falls back to Realized and forwards the
     * error event.
     */
    public void prefetchComplete(ControllerErrorEvent evt) {
        if (evt == null) { // our most recent request was processed
            int previousState = mPreviousState;
            if (mState < Prefetched) {
                SetState(Prefetched);
                mPreviousState = Prefetched;
            }
            // Listeners get the DurationUpdateEvent before the PrefetchCompleteEvent, both
            // synchronously. The duration is zero unless getDuration is overridden.
            controllerUpdate(new DurationUpdateEvent(this, getDuration()), false);
            controllerUpdate(new PrefetchCompleteEvent(this, previousState, mState, mTargetState), false);
            if (mState == mTargetState) {
                return;
            }
            // Only a Started target chains on; a Prefetched target has already returned above.
            switch (mTargetState) {
                case Started:
                    // In prefetched and call start
                    callStart ();
                    break;
            }
        } else {
            mTargetState = Realized;
            SetState(Realized);
            mPreviousState = Realized;
            controllerUpdate(evt);
        }                    // evt != null
    }

    /**
     * The controller is not stored. The only effect is to move this player down to the new
     * controller's state. For example, from Prefetched with a Realized controller,
     * callRealize(Realized) sends a DeallocateEvent through realizeComplete.
     */
    public void addController(Controller newController) throws IncompatibleTimeBaseException {
        // Must be at least realized.
        if (mState == Unrealized || newController.getState()==Unrealized)
            throw new NotRealizedError ("javax.media.Player addController not valid for Unrealized player.");
        if (mState == Started)
            throw new ClockStartedError ("javax.media.Player addController not valid for Started player.");

        // Move down to the same state as the added controller
        if (newController.getState() < mState) {
            switch (newController.getState()) {
                case Unrealized:
                    callDeallocate(Unrealized);
                    break;
                case Realized:
                    callRealize(Realized);
                    break;
                case Prefetched:
                    callPrefetch(Prefetched);
                    break;
            }
        }
    }

    /**
     * Only checks the state; nothing is removed because addController keeps nothing.
     */
    public void removeController(Controller controller) {
        // Must be at least realized.
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player removeController not valid for Unrealized player.");
        if (mState == Started)
            throw new ClockStartedError ("javax.media.Player removeController not valid for Started player.");
    }

    public void setSource(DataSource source)
            throws IOException, IncompatibleSourceException {
    }

    public int getState() {
        return mState;
    }

    public int getTargetState() {
        return mTargetState;
    }

    /**
     * Rejects Unrealized and otherwise reports no latency.
     */
    public Time getStartLatency() {
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player getTimeBase does not apply to Unrealized player.");

        return null;
    }

    public Control[] getControls() {
        // Order follows the Hashtable's iteration order, which is unspecified. Every stored value
        // must be a Control or the cast throws ClassCastException.
        Object[] objArr = mControls.values().toArray();
        Control[] contArr = new Control[objArr.length];
        for(int i=0; i<objArr.length; i++) {
            contArr[i] = (Control) objArr[i];
        }
        return contArr;
    }

    public Control getControl(String forName) {
        // Null when no control is stored under that name; a null name makes Hashtable throw
        // NullPointerException.
        return (Control)mControls.get(forName);
    }

    public void setTimeBase(TimeBase master)
            throws IncompatibleTimeBaseException {
        // Validates the state only; the given time base is not kept, and getTimeBase keeps
        // returning a fresh TimeBaseImpl.
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player setTimeBase does not apply to Unrealized player.");
    }


    public void setStopTime(Time stopTime) {
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player setStopTime does not apply to Unrealized player.");
    }

    public Time getStopTime() {
        // Stop, media time and duration are fixed at zero here, so every event built with
        // getMediaTime carries zero unless a subclass overrides it.
        return new Time (0L);
    }

    public Time getMediaTime() {
        return new Time(0L);
    }

    public void setMediaTime(Time now) {
        if ( getState() == Unrealized)
            throw new NotRealizedError ("javax.media.Player setMediaTime does not apply to Unrealized player.");
    }

    public long getMediaNanoseconds() {
        // Goes through getMediaTime, so an override there is reflected here and in getSyncTime.
        return getMediaTime().getNanoseconds();
    }

    public Time getSyncTime() {
        return getMediaTime();
    }

    public Time getDuration() {
        return new Time(0L);
    }

    public TimeBase getTimeBase() {
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player getTimeBase does not apply to Unrealized player.");
        // A new instance on each call, backed by the native clock; it throws NotRealizedError only
        // for Unrealized.
        return new TimeBaseImpl();
    }

    public Time mapToTimeBase(Time t) throws ClockStoppedException {
        if (mState != Started)
            throw new ClockStoppedException ("javax.media.Player must be started for mapToTimeBase to apply.");

        // Adds t to the current time-base reading. For example, a time base at 5 s and t of 2 s
        // gives 7 s.
        return new Time(getTimeBase().getNanoseconds() + t.getNanoseconds());
    }

    public native float getRate() ;

    /**
     * The RateChangeEvent is sent only when the rate reported by the native side differs from the
     * rate before the call. For example, at 1.0, asking for 2.0 and getting back 1.0 sends no
     * event and returns 1.0.
     */
    public float setRate(float factor)
    {
        if (mState == Unrealized)
            throw new NotRealizedError ("javax.media.Player setRate does not apply to unrealized player.");
        float oldRate = getRate();
        float actualNewRate = nativeSetRate( factor );
        if (oldRate != actualNewRate)
        {
            RateChangeEvent rce = new RateChangeEvent(this, actualNewRate);
            // Delivered on a background thread, so setRate returns before listeners see the
            // change.
            controllerUpdate(rce);
        }
        // use the value that driver hit us back so that it can be reported to the user.
        return actualNewRate;
    }

    public native float nativeSetRate(float rate);

    /**
     * Raw table from control class-name strings to Control objects. It is filled by subclasses,
     * read by getControl, getControls and getGainControl, and emptied by dispose.
     */
    protected Hashtable mControls = new Hashtable();

    /**
     * The three state fields are plain fields read and written by callers, the start thread, event
     * threads, the data-starved thread and the native notify methods.
     */
    private int mPreviousState;
    private int mState;
    private int mTargetState;
    /**
     * True once a StartEvent has finished delivery. SetState resets it whenever the state becomes
     * anything other than Started.
     */
    private boolean mStartEventProcessed;

    /**
     * This corresponds to the state after the player has been closed.
     */
    public static final int Closed = 10;

    /**
     * Clearing the flag on any non-Started state makes a later DataStarvedEvent wait for a fresh
     * StartEvent. The native notify methods assign mState directly and skip this reset.
     */
    private void SetState(int targetState)
    {
        if (targetState != javax.media.Controller.Started)
        {
            SetStartEventProcessed(false);
        }

        mState = targetState;
    }

    private void SetStartEventProcessed(boolean processed) { mStartEventProcessed = processed; }


    /**
     * Each call to getTime or getNanoseconds reads the native clock anew; nothing is cached.
     */
    private class TimeBaseImpl implements TimeBase {

        public Time getTime() {
            return new Time (getNanoseconds());
        }

        public native long getNanoseconds();

    } // end class TimeBaseImpl

    // *****************************************************************
    // 			ControllerListener interface
    // *****************************************************************
    private List mControllerListeners = new ArrayList();

    /**
     * Duplicates are found with equals and ignored; removing an absent listener does nothing.
     */
    public void addControllerListener(ControllerListener l) {
        synchronized(mControllerListeners)
        {
            if (!mControllerListeners.contains(l)) {
                mControllerListeners.add(l);
            }
        }
    }

    public void removeControllerListener(ControllerListener l) {
        synchronized (mControllerListeners)
        {
            mControllerListeners.remove(l);
        }
    }

    protected void controllerUpdate(ControllerEvent event)
    {
        controllerUpdate(event, true);
    }

    /**
     * Each call builds one delivery job and runs it either on the caller or on a new
     * BDJ-ControllerUpdate thread.
     */
    protected void controllerUpdate(final ControllerEvent event, boolean runInBackground)
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                synchronized (controllerUpdateLock)
                {
                    ControllerListener[] listenersToNotify = null;
                    synchronized(mControllerListeners)
                    {
                        // The snapshot lets listeners add or remove listeners during delivery
                        // without affecting this round.
                        listenersToNotify =
                                (ControllerListener[]) mControllerListeners.toArray(new ControllerListener[mControllerListeners.size()]);
                    }

                    if (null != listenersToNotify)
                    {
                        for (int i=0; i<listenersToNotify.length; i++)
                        {
                            ControllerListener listener = listenersToNotify[i];

                            // The 50 ms pause before each listener makes n listeners take at least
                            // 50·n ms while controllerUpdateLock is held; three listeners take at
                            // least 150 ms. An interrupt skips the remaining listeners.
                            try {
                                // short pause before notifying each listener
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                break;
                            }

                            // An exception thrown here stops the loop and leaves run(), so later
                            // listeners miss the event and the StartEvent flag is not set. In
                            // synchronous mode the exception reaches the caller.
                            listener.controllerUpdate(event);
                        }
                    }

                    if (event instanceof StartEvent)
                    {
                        SetStartEventProcessed(true);
                    }
                } // synchronized (controllerUpdateLock)
            } //run()
        };  // runnable

        // One new thread per event. Since the threads compete for controllerUpdateLock, two
        // background events may reach listeners in either order.
        if (runInBackground)
        {
            Thread eventThread = new Thread(runnable, "BDJ-ControllerUpdate");
            eventThread.setContextClassLoader(mLoader);
            eventThread.start();
        }
        else
        {
            // Synchronous delivery blocks the caller until any delivery in progress on another
            // thread releases the lock.
            runnable.run();
        }
    }

    // *****************************************************************
    // 			UOMaskTableListener interface
    // *****************************************************************
    private List mUOMaskTableListeners = new ArrayList();

    /**
     * Each notify method holds the list's monitor while calling listeners, so other threads block
     * on add and remove meanwhile. The copy keeps a listener that edits the list on the same
     * thread from disturbing the iteration.
     */
    public void addUOMaskTableEventListener (UOMaskTableListener listener) {
        synchronized(mUOMaskTableListeners) {
            if (!mUOMaskTableListeners.contains(listener)) {
                mUOMaskTableListeners.add(listener);
            }
        }
    }

    public void removeUOMaskTableEventListener(UOMaskTableListener listener) {
        synchronized(mUOMaskTableListeners) {
            mUOMaskTableListeners.remove(listener);
        }
    }

    public void notifyUOMaskTableChangedEvent(UOMaskTableChangedEvent event) {
        synchronized(mUOMaskTableListeners) {
            Iterator i = new ArrayList(mUOMaskTableListeners).iterator();
            while (i.hasNext()) {
                UOMaskTableListener l = (UOMaskTableListener)i.next();
                l.receiveUOMaskTableChangedEvent(event);
            }
        }
    }

    public void notifyUOMaskedEvent (UOMaskedEvent event) {
        synchronized(mUOMaskTableListeners) {
            Iterator i = new ArrayList(mUOMaskTableListeners).iterator();
            while (i.hasNext()) {
                UOMaskTableListener l = (UOMaskTableListener)i.next();
                l.receiveUOMaskedEvent(event);
            }
        }
    }


    // *****************************************************************
    // 			GainChangeListener interface
    // *****************************************************************
    private List mGainChangeListeners = new ArrayList ();

    public void addGainChangeListener(GainChangeListener l) {
        synchronized(mGainChangeListeners) {
            if (!mGainChangeListeners.contains(l)) {
                mGainChangeListeners.add(l);
            }
        }
    }

    public void removeGainChangeListener(GainChangeListener l) {
        synchronized(mGainChangeListeners) {
            mGainChangeListeners.remove(l);
        }
    }

    /**
     * Unlike the other notify methods, this one skips null entries and swallows each listener's
     * exception, so one failing listener does not stop the rest.
     */
    public void notifyGainChangeEvent(GainChangeEvent anEvent) {
        synchronized (mGainChangeListeners) {
            Iterator i = new ArrayList(mGainChangeListeners).iterator();
            while (i.hasNext()) {
                GainChangeListener a = (GainChangeListener) i.next ();
                try {
                    if(a != null) {
                        a.gainChange(anEvent);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    // *****************************************************************
    // 			AngleChangeListener interface
    // *****************************************************************
    private List mAngleChangeListeners = new ArrayList();

    public void addAngleChangeListener(AngleChangeListener l) {
        synchronized(mAngleChangeListeners) {
            if (!mAngleChangeListeners.contains(l)) {
                mAngleChangeListeners.add(l);
            }
        }
    }

    public void removeAngleChangeListener(AngleChangeListener l) {
        synchronized (mAngleChangeListeners) {
            mAngleChangeListeners.remove(l);
        }
    }

    /**
     * An exception from one listener ends the loop, and the listeners after it miss the event; the
     * same holds for panning, PiP, subtitle, video format and UO mask notifications.
     */
    public void notifyAngleChangeEvent(AngleChangeEvent anEvent) {
        synchronized (mAngleChangeListeners) {
            Iterator i = new ArrayList(mAngleChangeListeners).iterator();
            while (i.hasNext()) {
                AngleChangeListener a = (AngleChangeListener) i.next ();
                a.angleChange(anEvent);
            }
        }
    }

    // *****************************************************************
    // 			PanningChangeListener interface
    // *****************************************************************
    private List mPanningChangeListeners = new ArrayList();

    public void addPanningChangeListener(PanningChangeListener l) {
        synchronized(mPanningChangeListeners) {
            if (!mPanningChangeListeners.contains(l)) {
                mPanningChangeListeners.add(l);
            }
        }
    }

    public void removePanningChangeListener(PanningChangeListener l) {
        synchronized (mPanningChangeListeners) {
            mPanningChangeListeners.remove(l);
        }
    }

    public void notifyPanningChangeEvent(PanningChangeEvent anEvent) {
        synchronized (mPanningChangeListeners) {
            Iterator i = new ArrayList(mPanningChangeListeners).iterator();
            while (i.hasNext()) {
                PanningChangeListener a = (PanningChangeListener) i.next ();
                a.panningChange(anEvent);
            }
        }
    }

    // *****************************************************************
    // 			PiPStatusListener interface
    // *****************************************************************
    private List mPiPStatusListeners = new ArrayList();

    public void addPiPStatusListener(PiPStatusListener l) {
        synchronized(mPiPStatusListeners) {
            if (!mPiPStatusListeners.contains(l)) {
                mPiPStatusListeners.add(l);
            }
        }
    }

    public void removePiPStatusListener(PiPStatusListener l) {
        synchronized (mPiPStatusListeners) {
            mPiPStatusListeners.remove(l);
        }
    }

    public void notifyPiPStatusEvent(PiPStatusEvent anEvent) {
        synchronized (mPiPStatusListeners) {
            Iterator i = new ArrayList(mPiPStatusListeners).iterator();
            while (i.hasNext()) {
                PiPStatusListener a = (PiPStatusListener) i.next ();
                a.piPStatusChange(anEvent);
            }
        }
    }



    // *****************************************************************
    // 			MediaSelectListener interface
    // *****************************************************************
    private List mMediaSelectListeners = new ArrayList();

    public void addMediaSelectListener(MediaSelectListener l) {
        synchronized(mMediaSelectListeners) {
            if (!mMediaSelectListeners.contains(l)) {
                mMediaSelectListeners.add(l);
            }
        }
    }

    public void removeMediaSelectListener(MediaSelectListener l) {
        synchronized(mMediaSelectListeners) {
            mMediaSelectListeners.remove(l);
        }
    }



    // Builds a locator for the selected streams and pushes it to the listeners.
    public void notifyMediaSelectEvent( int primaryVideoStreamNum, int primaryAudioStreamNum,
                                        int secondaryVideoStreamNum, int secondaryAudioStreamNum,
                                        int subtitleStreamNum )
    {
        synchronized (mMediaSelectListeners) {
            // create the BD Locator for the selected components
            Locator[] locator = new Locator[1];
            String component_tag_list = "";
            boolean isFirst = true;

            if (primaryVideoStreamNum != -1)
            {
                if (isFirst)
                {
                    component_tag_list += "V1:" + primaryVideoStreamNum;
                    isFirst = false;
                }
                else
                {
                    component_tag_list += "&V1:" + primaryVideoStreamNum;
                }
            }
            if (secondaryVideoStreamNum != -1)
            {
                if(isFirst)
                {
                    component_tag_list += "V2:" + secondaryVideoStreamNum;
                    isFirst = false;
                }
                else
                {
                    component_tag_list += "&V2:" + secondaryVideoStreamNum;
                }
            }
            if (primaryAudioStreamNum != -1)
            {
                if (isFirst)
                {
                    component_tag_list += "A1:" + primaryAudioStreamNum;
                    isFirst = false;
                }
                else
                {
                    component_tag_list += "&A1:" + primaryAudioStreamNum;
                }
            }
            if(secondaryAudioStreamNum != -1)
            {
                if(isFirst)
                {
                    component_tag_list += "A2:" + secondaryAudioStreamNum;
                    isFirst = false;
                }
                else
                {
                    component_tag_list += "&A2:" + secondaryAudioStreamNum;
                }
            }
            if (subtitleStreamNum != -1)
            {
                if(isFirst)
                {
                    component_tag_list += "P:" + subtitleStreamNum;
                    isFirst = false;
                }
                else
                {
                    component_tag_list += "&P:" + subtitleStreamNum;
                }
            }

            try {
                StringBuffer discID = new StringBuffer( DiscManager.getDiscManager().getCurrentDisc().getId());
                // add zeroes to pad out the string to 32 characters
                while(discID.length() < 32){
                    discID.insert(0, '0');
                }
                // Also uses the current title, playlist and play item from mTitleContext.
                locator[0] = new BDLocator(
                        new StringBuffer().append("bd://").append(discID).append(".")
                                .append(mTitleContext.getCurrentTitle()).append(".PLAYLIST:")
                                .append(mTitleContext.getCurrentPlayList()).append(".ITEM:")
                                .append(mTitleContext.getCurrentPlayItem()).append(".")
                                .append(component_tag_list).toString());
            } catch (InvalidLocatorException e) {
                // If the locator is rejected, locator[0] stays null and listeners are still
                // notified with that array.
                e.printStackTrace();
            }

            Iterator i = new ArrayList(mMediaSelectListeners).iterator();

            while (i.hasNext())
            {
                // Each listener receives its own event object, all sharing the same locator array.
                MediaSelectSucceededEvent msse = new MediaSelectSucceededEvent(this, locator);
                ((MediaSelectListener) i.next()).selectionComplete(msse);
            } // end of loop listeners
        }  // end of synchronized
    }



    // *****************************************************************
    // 			SubtitleListener interface
    // *****************************************************************
    private List mSubtitleListeners = new ArrayList();

    public void addSubtitleListener(SubtitleListener l) {
        synchronized(mSubtitleListeners) {
            if (!mSubtitleListeners.contains(l)) {
                mSubtitleListeners.add(l);
            }
        }
    }

    public void removeSubtitleListener(SubtitleListener l) {
        synchronized (mSubtitleListeners) {
            mSubtitleListeners.remove(l);
        }
    }

    public void notifySubtitleEvent(EventObject anEvent) {
        synchronized (mSubtitleListeners) {
            Iterator i = new ArrayList(mSubtitleListeners).iterator();
            while (i.hasNext()) {
                SubtitleListener a = (SubtitleListener) i.next ();
                a.subtitleStatusChanged(anEvent);
            }
        }
    }


    // *****************************************************************
    // 			VideoFormatListener interface
    // *****************************************************************
    private java.util.List mVideoFormatListeners = new java.util.ArrayList();

    public void addVideoFormatListener(VideoFormatListener l) {
        synchronized(mVideoFormatListeners) {
            if (!mVideoFormatListeners.contains(l)) {
                mVideoFormatListeners.add(l);
            }
        }
    }

    public void removeVideoFormatListener(VideoFormatListener l) {
        synchronized(mVideoFormatListeners) {
            mVideoFormatListeners.remove(l);
        }
    }

    public void notifyVideoFormatEvent(VideoFormatEvent anEvent) {
        synchronized (mVideoFormatListeners) {
            java.util.Iterator i = new ArrayList(mVideoFormatListeners).iterator();
            while (i.hasNext()) {
                VideoFormatListener a = (VideoFormatListener) i.next ();
                a.receiveVideoFormatEvent (anEvent);
            }
        }
    }

    // ***********************************************************************************
    //  Notifications from native from here 
    // ***********************************************************************************
    public void notifyEndOfMediaEvent()
    {
        // The state is set directly, without SetState, and playStop is not called. The
        // EndOfMediaEvent is delivered on a background thread.
        mPreviousState = mState;
        mTargetState = Prefetched;
        mState = mTargetState;

        EndOfMediaEvent eome = new EndOfMediaEvent(this,  mPreviousState,  mState,  mTargetState,  getMediaTime());
        controllerUpdate(eome);

    } // end of notifyEndOfMediaEvent

    /**
     * Same state change as end of media, reported as a StopByRequestEvent instead.
     */
    public void notifyEndOfEvent()
    {
        mPreviousState = mState;
        mTargetState = Prefetched;
        mState = mTargetState;

        controllerUpdate(new StopByRequestEvent(this, mPreviousState, mState, mTargetState, getMediaTime()));
    }
    
    /**
     * Drops straight to Unrealized without events or hooks, so listeners learn nothing of it.
     */
    public void notifyCloseEvent()
    {
        mPreviousState = mState;
        mTargetState = Unrealized;
        mState = mTargetState;
        // no event.
    }
    
    /**
     * Drops to Unrealized and posts a ResourceUnavailableEvent on a background thread.
     */
    public void notifyResourceUnavailableEvent()
    {
        mPreviousState = mState;
        mTargetState = Unrealized;
        mState = mTargetState;
        ResourceUnavailableEvent rue = new ResourceUnavailableEvent(this);
        controllerUpdate(rue);
    }
    
    public void notifyRateChangeEvent(float rate)
    {
        // Unlike setRate, the event is sent without comparing against the old rate.
        RateChangeEvent rce = new RateChangeEvent(this, rate);
        controllerUpdate(rce);
    }

    public void notifyDataStarvedEvent(final long dataStarvedTime)
    {
        System.out.println("\n\nNOTIFY DATA STARVED EVENT -- at time " + dataStarvedTime + "\n\n");
        // javax.media.Time takes nanoseconds, so the native value is read as nanoseconds.
        final Time eventTime = new Time(dataStarvedTime);
        final int prevState = javax.media.Controller.Started;
        final int targetState = javax.media.Controller.Unrealized;
        final int currState = targetState;

        // The event's states are fixed at Started to Unrealized when it is built, whatever the
        // player's actual state at that moment.
        final DataStarvedEvent event = new DataStarvedEvent(this, prevState, currState, targetState, eventTime);

        // The DataStarvedEvent can arrive before the start event,
        // so wait until the start has been processed before sending it.

        Runnable runnable = new Runnable()
        {
            public void run()
            {
                try
                {
                    // wait for the start to get processed then send the data starved event
                    while(mState != javax.media.Controller.Started ||
                            !mStartEventProcessed)
                    {
                        Thread.sleep (100);
                    }

                    mPreviousState = mState;
                    mTargetState = javax.media.Controller.Unrealized;
                    // SetState clears mStartEventProcessed, so a second data-starved notice waits
                    // for the next start.
                    SetState(mTargetState);

                    // Delivered synchronously on this thread, which already runs apart from the
                    // native caller.
                    controllerUpdate(event, false);

                } catch (InterruptedException ie) {}
            }
        };

        boolean runInBackground = true;

        if (runInBackground)
        {
            Thread eventThread = new Thread(runnable, "BDJ-DataStartEventPusher");
            eventThread.setContextClassLoader(mLoader);
            eventThread.start();
        }
        else
        {
            runnable.run();
        }
    }

    public boolean isAlreadyRunning()
    {
        // Only the Started state counts as running; Prefetched during a pending start does not.
        return mState == javax.media.Controller.Started;
    }

    /**
     * Destroy  the player if it's possible.
     *
     */
    public void dispose() {

        // Clears the controls and drops the title context and class loader without changing state
        // or unregistering. A close after this skips removePlayer because mTitleContext is already
        // null.
        mControls.clear();
        mTitleContext = null;
        mLoader = null;
        System.gc();

    }


    protected void finalize()
            throws Throwable
    {
        // Only delegates to the superclass; this class has nothing of its own to release.
        super.finalize();
    }

} //end class PlayerImpl
