/*
 * Implements a Blu-ray title context that selects a title or playlist by BDLocator after a
 * SelectPermission check, keeps the players created for it, and relays playback events to them.
 * start and both select methods share one path: read the locator, require "own" or "*" permission
 * depending on whether this context belongs to the calling xlet, set a playlist if one is given,
 * then pass the title number to the native selectTitle. Players are held in mContentHandlers and
 * enter it through addPlayer, which addAutostartPlaylistPlayer also uses. The send and notify
 * methods walk that vector and forward each event only to players of the right type, locator kind
 * or state. Listeners, xlet contexts and stream event subscribers are kept in their own vectors,
 * and shutdown and MediaRemoved stop, deallocate and close the players as they remove them.
 */
package com.syrafen.bluray.ti.selection;

import com.syrafen.bluray.media.OverallGainControlImpl;
import com.syrafen.bluray.media.PlaybackControlImpl;
import com.syrafen.bluray.media.SubtitlingControlImpl;
import com.syrafen.bluray.media.UOMaskTableControlImpl;
import com.syrafen.bluray.service.ServiceContextFactoryImpl;
import com.syrafen.bluray.ti.TitleImpl;
import com.syrafen.javax.media.AudioPlayer;
import com.syrafen.javax.media.BDPlayer;
import com.syrafen.javax.media.PlayerImpl;
import com.syrafen.javax.media.VideoPlayer;
import com.syrafen.javax.tv.xlet.XletContextImpl;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.media.GainChangeEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.protocol.DataSource;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.selection.InvalidServiceComponentException;
import javax.tv.service.selection.NormalContentEvent;
import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextListener;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleControl;
import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskedEvent;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.dvb.dsmcc.DSMCCStreamEvent;
import org.dvb.media.SubtitleAvailableEvent;
import org.dvb.media.SubtitleNotAvailableEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.dvb.media.SubtitleSelectedEvent;

public class TitleContextImpl implements TitleContext
{
    private static final boolean DEBUG       = false;
    private static final boolean DEBUG_STACK = false;

    /**
     * Becomes true only at the end of shutdown() and is never reset in this class; isShutdown
     * reports it.
     */
    private boolean shutdown = false;

    /**
     * Title last built by select(Service) or getService; shutdown sets it back to null.
     */
    private TitleImpl mCurrentTitle;

    /**
     * Holds the players of this context as ServiceContentHandler objects, each entry at most once.
     */
    private Vector mContentHandlers = new Vector();

    /**
     * ServiceContextListeners in registration order; duplicates are kept, so a listener added
     * twice gets each NormalContentEvent twice.
     */
    private Vector mListeners = new Vector();

    /**
     * Xlet contexts that getXletContext searches by class loader; filled through setXletContext
     * and emptied one at a time by removeXletContext.
     */
    private Vector mXletContexts  = new Vector();

    /**
     * DSMCCStreamEvent objects that hear about playlist marks before any player does; duplicates
     * are allowed, and shutdown clears the whole vector.
     */
    private Vector mStreamEventSubscribers = new Vector();

    private static final boolean CLEAR_HSCENE_ON_ALLOC_FREE = false;

    public void finalize()
    {
    }

    /**
     * Walks the players from the last index down, so removing the current one never shifts an
     * entry not yet visited. Each BDPlayer is stopped, deallocated, closed and then disposed; an
     * AudioPlayer gets the same steps without dispose. Afterwards the title is dropped, stream
     * event subscribers are cleared and the shutdown flag is set last.
     */
    private void shutdown()
    {
       ServiceContentHandler handler;
       for (int i = mContentHandlers.size() - 1; i >= 0; i--)
       {
          // Guards the index in case the vector has shrunk since the loop started.
          if (i < mContentHandlers.size())
          {
             try
             {
                handler = (ServiceContentHandler)mContentHandlers.elementAt(i);
                if (handler instanceof BDPlayer)
                {
                   BDPlayer impl = (BDPlayer) handler;
                   // Follows the JMF teardown order: stop leaves the Started state, deallocate
                   // releases prefetched resources, and close ends the player.
                   impl.stop();
                   impl.deallocate();
                   impl.close();
                   impl.dispose();
                }
                if (handler instanceof AudioPlayer)
                {
                   AudioPlayer impl = (AudioPlayer) handler;
                   impl.stop();
                   impl.deallocate();
                   impl.close();
                }
                // Removal goes by equals and takes out the first matching entry; addPlayer keeps
                // entries unique, so one call clears the player.
                mContentHandlers.remove(handler);
             }
             catch (NoSuchElementException e)
             {
             }
          }
       }

       mCurrentTitle = null;

       mStreamEventSubscribers.clear();

       shutdown = true;
    }

    // ServiceContext
    public boolean isShutdown()
    {
       return shutdown;
    }

    // TitleContext
    public void start(Title t, boolean app_restart) throws SecurityException
    {
       // The cast requires every Title passed here to carry a BDLocator, and its title number and
       // playlist id drive every step below.
       BDLocator loc = (BDLocator)t.getLocator();

       // Nothing to do if the requested title and playlist are already current
       if (getCurrentTitle() == loc.getTitleNumber()
             && (getCurrentPlayList() == loc.getPlayListId() || loc.getPlayListId() == -1)
             && !app_restart)
       {
          // Example: with current title 3, a locator for title 3 with playlist -1 and app_restart
          // false returns here, before any permission check or native call.
          return;
       }

       // Without an installed SecurityManager the method returns before selecting anything, so
       // selection here needs one to be present.
       SecurityManager securityManager = System.getSecurityManager();
       if (null == securityManager)
       {
          return;
       }

       // The factory is cast to the local implementation because its getServiceContext lookup by
       // xlet context is used below.
       ServiceContextFactoryImpl scf
          = (ServiceContextFactoryImpl)ServiceContextFactory.getInstance();
       if (null == scf)
       {
          return;
       }

       // Check that we have the appropriate permission
       try
       {
          // Selecting from the caller's own context needs the "own" permission; any other context,
          // or none found by the lookup, needs "*".
          if (this == scf.getServiceContext(getXletContext(t)))
          {
             securityManager.checkPermission(new SelectPermission(loc, "own"));
          }
          else
          {
             securityManager.checkPermission(new SelectPermission(loc, "*"));
          }
       }
       catch (SecurityException se)
       {
          // A denied permission reaches the caller unchanged; only a ServiceContextException from
          // the lookup falls through to the "*" check below.
          throw se;
       }
       catch (ServiceContextException sce)
       {
          // If the lookup itself fails, the caller must hold the wider "*" permission, and a
          // denial here also propagates.
          securityManager.checkPermission(new SelectPermission(loc, "*"));
       }

       // Playlist id -1 means the locator names no playlist, so none is set; otherwise the
       // playlist is set before the title is selected.
       if (loc.getPlayListId() != -1)
       {
          setPlayList(loc.getPlayListId(), true);
       }

       selectTitle(loc.getTitleNumber(), app_restart);
    }

   /**
    * Native; every caller in this class passes true for the second argument.
    */
   private native void setPlayList(int playListID, boolean restart_r4pmt);

   // ServiceContext
   public void select(Service selection) throws SecurityException
   {
      // Only Title selections are handled; any other Service returns without action or exception.
      if (selection instanceof Title)
      {
         SecurityManager securityManager = System.getSecurityManager();
         if (null == securityManager)
         {
            return;
         }

         ServiceContextFactoryImpl scf =
            (ServiceContextFactoryImpl)ServiceContextFactory.getInstance();
         if (null == scf)
         {
            return;
         }

         BDLocator loc = (BDLocator)selection.getLocator();

         // Check that we have the appropriate permission
         try
         {
            if (this == scf.getServiceContext(getXletContext(selection)))
            {
               securityManager.checkPermission(new SelectPermission(loc, "own"));
            }
            else
            {
               securityManager.checkPermission(new SelectPermission(loc, "*"));
            }
         }
         catch (SecurityException se)
         {
            throw se;
         }
         catch (ServiceContextException sce)
         {
            securityManager.checkPermission(new SelectPermission(loc, "*"));
         }

         // PSR 4 holds the current title number
         boolean app_restart = RegisterAccess.getInstance().getPSR(4) != loc.getTitleNumber();
         // Example: with PSR 4 holding 2, a locator for title 5 makes app_restart true, so a new
         // TitleImpl for that locator becomes current and title 5 is selected; a locator for title
         // 2 does nothing further.
         if (app_restart)
         {
            mCurrentTitle = new TitleImpl(loc);
            selectTitle(loc.getTitleNumber(), true);
         }
      }
   }

   /**
    * Native; receives the locator's title number and the restart flag the caller computed.
    */
   private native void selectTitle(int title_number, boolean app_restart);

   /**
    * Registers an xlet context for class loader lookups; duplicates are not checked.
    */
   private void setXletContext(XletContextImpl xletContext)
   {
      mXletContexts.add(xletContext);
   }

   /**
    * Drops the context, then removes each listener for which getXletContext yields that same
    * context. i is stepped back after each removal so the element shifted into slot i is still
    * examined. A null argument only prints a message and a stack trace.
    */
   private void removeXletContext(XletContextImpl xletContext)
   {
      if (xletContext != null)
      {
         mXletContexts.remove(xletContext);
         ServiceContextListener listener;
         XletContextImpl context;
         for (int i = 0; i < mListeners.size(); i++)
         {
            listener = (ServiceContextListener)mListeners.elementAt(i);
            context = getXletContext(listener);
            if (context == xletContext)
            {
               mListeners.removeElementAt(i--);
            }
         }
      }
      else
      {
         System.out.println("TitleContextImpl.removeXletContext Debug: xletContext is null for this "+this+".");
         Thread.dumpStack();
      }
   }

   // Finds the xlet context whose class loader is the calling thread's context class loader
   private XletContextImpl getXletContext(Object object)
   {
       XletContextImpl context;
       com.syrafen.java.lang.XletClassLoader clsLoader;

       // Matching is by identity of the calling thread's context class loader, so the result
       // depends on which thread calls. null is returned when no registered context uses that
       // loader.
       ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
       Enumeration contexts = mXletContexts.elements();

       while (contexts.hasMoreElements())
       {
          context = (XletContextImpl)contexts.nextElement();
          clsLoader = context.getClassLoader();
          if (clsLoader == classLoader)
          {
             return context;
          }
       }

     return null;
   }

   /**
    * Sends one NormalContentEvent, with this context as its source, to each listener in
    * registration order; the size is re-read on every pass, so a listener added during delivery is
    * reached as well.
    */
   private void selectTitleComplete()
   {
      // Generate notifications...
      NormalContentEvent event = new NormalContentEvent(this);
      ServiceContextListener listener;
      for (int i = 0; i < mListeners.size(); i++)
      {
         listener = (ServiceContextListener)mListeners.elementAt(i);
         listener.receiveServiceContextEvent(event);
      }
   }

	/**
	 * Only components[0] is used. An empty array fails with ArrayIndexOutOfBoundsException, and a
	 * first element that is not a BDLocator, null included, raises InvalidLocatorException
	 * carrying that element.
	 */
	public void select(Locator[] components)
		throws
		InvalidLocatorException,
		InvalidServiceComponentException,
		SecurityException {
		// Selects the title designated by the first locator
		if (components[0] instanceof BDLocator) {
			SecurityManager securityManager = System.getSecurityManager();
			if (null == securityManager) {
				return;
			}

			ServiceContextFactoryImpl scf =
				(ServiceContextFactoryImpl) ServiceContextFactory
					.getInstance();
			if (null == scf) {
				return;
			}

			BDLocator loc = (BDLocator) components[0];

			// Check that we have the appropriate permission
			try {
				if (this
					== scf.getServiceContext(
						getXletContext(components))) {
					securityManager.checkPermission(
						new SelectPermission(loc, "own"));
				} else {
					securityManager.checkPermission(
						new SelectPermission(loc, "*"));
				}
			} catch (SecurityException se) {
				throw se;
			} catch (ServiceContextException sce) {
				securityManager.checkPermission(
					new SelectPermission(loc, "*"));
			}

			// Example: with PSR 4 at 4, a locator for title 4 and playlist 10 changes nothing;
			// with PSR 4 at 1, it sets playlist 10 and then selects title 4. Unlike
			// select(Service), mCurrentTitle is not updated here.
			boolean app_restart =
				RegisterAccess.getInstance().getPSR(4) != loc.getTitleNumber();
			if (app_restart) {
				if (loc.getPlayListId() != -1) {
					setPlayList(loc.getPlayListId(), true);
				}

				selectTitle(loc.getTitleNumber(), true);
			}
		} else {
			throw new InvalidLocatorException(components[0]);
		}
	}

	// ServiceContext
	public void stop() throws SecurityException
	{
		// Stops each PlayerImpl in list order; the entries stay registered in mContentHandlers
		// afterwards.
		PlayerImpl impl;
		for (int i = 0; i < mContentHandlers.size(); i++)
		{
			try
			{
				if (mContentHandlers.elementAt(i)instanceof PlayerImpl)
				{
					impl = (PlayerImpl)mContentHandlers.elementAt(i);

					impl.stop();
				}
			}

	    catch (NoSuchElementException e)
	    {
	    }
	  }
	}

	// ServiceContext
	public void destroy() throws SecurityException
    {
         // Disposes each PlayerImpl but leaves it in mContentHandlers; listeners, title and
         // shutdown flag are not touched.
         PlayerImpl impl;
         for (int i = 0; i < mContentHandlers.size(); i++)
         {
            try
            {
               if (mContentHandlers.elementAt(i) instanceof PlayerImpl)
               {
                  impl = (PlayerImpl)mContentHandlers.elementAt(i);

                  impl.dispose();
               }
            }
            catch (NoSuchElementException e)
            {
            }
         }
      }

      // ServiceContext
      //
      // Returns the content handlers (players) currently known to this context.
      //
      public ServiceContentHandler[] getServiceContentHandlers() throws SecurityException
      {
         // Copies the vector into a new array in its current order, so changing the array does not
         // change the context; with no players a zero-length array is returned rather than null.
         ServiceContentHandler[] handlers = null;

         if (mContentHandlers.size() == 0)
         {
            return new ServiceContentHandler[0];
         }

         int numberOfContentHandlers = mContentHandlers.size();
         handlers = new ServiceContentHandler[numberOfContentHandlers];

         for (int i=0; i < mContentHandlers.size(); i++)
         {
            handlers[i] = (ServiceContentHandler)mContentHandlers.elementAt(i);
         }

         return handlers;
      }

      // ServiceContext
      public Service getService()
      {
         // Each call reads the title number from native code and replaces mCurrentTitle with a new
         // TitleImpl, so every call returns a different object.
         int titleNum = getCurrentTitle();
         mCurrentTitle = new TitleImpl(titleNum);
         return mCurrentTitle;
      }

      /**
       * Static natives that read the current title, playlist and play item numbers; start compares
       * the first two with the requested locator, and notifyEndOfMediaEvent compares the playlist.
       */
      public static native int getCurrentTitle();
      public static native int getCurrentPlayList();
      public static native int getCurrentPlayItem();

      // ServiceContext
      public void addListener(ServiceContextListener listener)
      {
         // Vector.add keeps duplicates, and removeListener drops only the first equal entry.
         mListeners.add(listener);
      }

      // ServiceContext
      public void removeListener(ServiceContextListener listener)
      {
         mListeners.remove(listener);
      }

      // Autostart player initialization method
      public void addAutostartPlaylistPlayer(int iPlaylistNum)
      {
         // Creates, prefetches and starts a JMF player for the given playlist, then registers it.
         // Any exception is printed; if it came after creation, the player is still registered.
         Player player = null;

         try
         {
            String PlaylistString = Integer.toString(iPlaylistNum);
            // Left-pads the number to five digits, for example 12 becomes 00012; numbers with five
            // or more digits stay as they are.
            if (PlaylistString.length() < 5)
            {
               PlaylistString = "00000".substring(0, 5 - PlaylistString.length()) +
                                PlaylistString;
            }

            DataSource ds =
               Manager.createDataSource(
                  new MediaLocator("bd://PLAYLIST:" + iPlaylistNum));

            player = Manager.createPlayer(ds);
            player.prefetch();
            player.start();
         }
         catch (Exception e)
         {
            System.out.print("Exception = " + e + " thrown creating Autostart player !");
         }

        if (null != player)
        {
           // The cast requires Manager to have returned this package's PlayerImpl; a
           // ClassCastException here is outside the try and is not caught.
           addPlayer((PlayerImpl)player);
        }
      }

      public void addPlayer(PlayerImpl player)
      {
         // The contains check keeps each player at most once, so a repeated add is ignored.
         if (!mContentHandlers.contains(player))
         {
            mContentHandlers.add(player);
         }
      }

      public void removePlayer(PlayerImpl player)
      {
         // Removing a player that is not present does nothing.
         if (mContentHandlers.contains(player))
         {
            mContentHandlers.remove(player);
         }
      }

      public void dumpPlayers()
      {
      }

      public boolean isPlayListPlayerStarted()
      {
         // Result becomes true once any BDPlayer whose locator is a playlist item is in the
         // Started state; the loop still scans the remaining players.
         BDPlayer impl = null;
         boolean playListItemPlaying = false;
         for (int i = 0; i < mContentHandlers.size(); i++)
         {
            try
            {
               if (mContentHandlers.elementAt(i) instanceof BDPlayer)
               {
                  impl = (BDPlayer)mContentHandlers.elementAt(i);
                  if (impl.mBDLocator.isPlayListItem() && impl.getState() == Player.Started)
                  {
                     playListItemPlaying = true;
                  }
               }
            }
            catch (NoSuchElementException e)
            {
            }
         }
         return playListItemPlaying;
      }



   public void subscribeStreamEvents(DSMCCStreamEvent dse) {
        // Subscribers are kept in insertion order and may repeat; each copy receives every
        // playlist mark.
        mStreamEventSubscribers.add(dse);
   }

   public void unsubscribeStreamEvents(DSMCCStreamEvent dse) {
        mStreamEventSubscribers.remove(dse);
   }

   /**
    * Delivers a playlist mark first to each stream event subscriber, then to the PlaybackControl
    * of each BDPlayer whose locator is a playlist item. Unlike sendPlayItemEvent, the player does
    * not have to be started.
    */
   public void sendPlaylistMarkEvent(int param) {

      // subscribers for Stream events...
      for (int i = 0; i < mStreamEventSubscribers.size(); i++) {
          DSMCCStreamEvent current_event = null;
          if (mStreamEventSubscribers.elementAt(i) != null &&
              mStreamEventSubscribers.elementAt(i) instanceof DSMCCStreamEvent) {
              current_event = (DSMCCStreamEvent)mStreamEventSubscribers.elementAt(i);
              current_event.notifyPlaylistMarkEvent(param);
          }
      }

      BDPlayer impl = null;
      for (int i = 0; i < mContentHandlers.size(); i++)
      {
         try
         {
            if (mContentHandlers.elementAt(i) instanceof BDPlayer)
            {
               impl = (BDPlayer)mContentHandlers.elementAt(i);
               if (impl.mBDLocator.isPlayListItem())
               {
                  // Only send the event if the player is
                  // a playListItem
                  PlaybackControlImpl pbci =
                     (PlaybackControlImpl)impl.getControl("org.bluray.media.PlaybackControl");
                  // A player without a PlaybackControl is skipped silently.
                  if (pbci != null)
                  {
                     pbci.notifyPlaylistMarkEvent(param);
                  }
               }// end if
            } // end if
         } // end try
         catch (NoSuchElementException e)
         {
         }
      }
   }

   /**
    * Forwards a play item change only to BDPlayers that play a playlist item and are in the
    * Started state.
    */
   public void sendPlayItemEvent(int param)
   {
      BDPlayer impl = null;

      if (mContentHandlers != null)
      {
        for (int i = 0; i < mContentHandlers.size(); i++)
	{
           try
           {
              if (mContentHandlers.elementAt(i) instanceof BDPlayer)
              {
                 impl = (BDPlayer)mContentHandlers.elementAt(i);
                 if (impl.mBDLocator.isPlayListItem() && impl.getState() == Player.Started)
                 {
                    // Only send the event if the player is
                    // a playListItem.
                    System.out.println("TitleContextImpl.sendPlayItemEvent Debug: is a playList item and started, getting PlaybackControl.");
                    PlaybackControlImpl pbci =
                       (PlaybackControlImpl)impl.getControl("org.bluray.media.PlaybackControl");
                    if (pbci != null)
                    {
                       pbci.notifyPlayItemEvent(param);
                    }
                 }// end if
              } // end if
           } // end try
           catch (NoSuchElementException e)
           {
           }
         }
      }
   }

   public void sendEndOfPlaylistEvent()
   {
   }


   /**
    * Each BDPlayer gets its own AngleChangeEvent, built from its AngleControl and the new angle
    * value; the null test governs only the notify call below it.
    */
   public void sendAngleChangeEvent(int param)
   {
      BDPlayer impl = null;
      for (int i = 0; i < mContentHandlers.size(); i++)
      {
          try
          {
          if (mContentHandlers.elementAt(i) instanceof BDPlayer)
          {
            impl = (BDPlayer)mContentHandlers.elementAt(i);
            if (impl != null)

            impl.notifyAngleChangeEvent(
               new AngleChangeEvent((AngleControl)impl.getControl("org.bluray.media.AngleControl"),
                  param));
          }
          }
	  catch (NoSuchElementException e)
	  {
	  }
      }
   }

   /**
    * For each PlayerImpl, sets the device gain from the mute flag and the level, then notifies a
    * GainChangeEvent carrying mute, dB and level. The control is used without a null check, so
    * every PlayerImpl in the vector must provide an OverallGainControlImpl under that name.
    */
   public void sendGainChangeEvent(boolean mute, float db, float level)
   {
      for (int i = 0; i < mContentHandlers.size(); i++)
      {
          if (mContentHandlers.elementAt(i) instanceof PlayerImpl)
          {
            PlayerImpl impl = (PlayerImpl)mContentHandlers.elementAt(i);
            if (null != impl) {
               OverallGainControlImpl control =
                  (OverallGainControlImpl)impl.getControl("javax.media.GainControl");
               control.setDeviceGain(mute, level);
               impl.notifyGainChangeEvent(
               new GainChangeEvent(control,
                   mute, db, level));
            }
          }
      }
   }

   /**
    * Each PlayerImpl gets a PanningChangeEvent built from its own PanningControl and the given
    * balance and fading values.
    */
   public void sendPanningChangeEvent(float balance, float fading)
   {
      for (int i = 0; i < mContentHandlers.size(); i++)
      {
          if (mContentHandlers.elementAt(i) instanceof PlayerImpl)
          {
            PlayerImpl impl = (PlayerImpl)mContentHandlers.elementAt(i);
            if (null != impl) {
               impl.notifyPanningChangeEvent(
               new PanningChangeEvent((PanningControl)impl.getControl("org.bluray.media.PanningControl"),
                   balance, fading));
            }
          }

      }
   }

   /**
    * Walks the players from the last index down. Any entry that is not a PlayerImpl or has no
    * SubtitlingControl is skipped, and each remaining one gets its own event built from its
    * control.
    */
   private void notifySubtitleAvailableEvent(int param)
   {
       // 0 == not available
       // 1 == available

       PlayerImpl impl;
       for (int i = mContentHandlers.size() - 1; i >= 0; i--)
       {
          try
          {
          if (!(mContentHandlers.elementAt( i ) instanceof PlayerImpl) ) {
	     continue;
	  }
          impl = (PlayerImpl)mContentHandlers.elementAt(i);

          SubtitlingControlImpl control = (SubtitlingControlImpl) impl.getControl( "org.bluray.media.SubtitlingControl");
	  if (control != null)
	  {
	     EventObject event = null;
	     if (param == 1)
	     {
		event = new SubtitleAvailableEvent(
		   (SubtitlingControl)impl.getControl("org.bluray.media.SubtitlingControl"));
	     } else {
	     if (param == 0)
	     {
		event = new SubtitleNotAvailableEvent(
		   (SubtitlingControl)impl.getControl("org.bluray.media.SubtitlingControl"));
	     }
	  }

	  impl.notifySubtitleEvent(event);
	  } else {
	     // Skip a player without a subtitling control
             continue;
          }
	  }
	  catch (NoSuchElementException e)
	  {
             System.out.print("Trouble iterating through elements\n");
	  }

      }
   }


   public void sendResourceUnavailableEvent()
   {
      for (int i = 0; i < mContentHandlers.size(); i++)
      {
          if (mContentHandlers.elementAt(i) instanceof BDPlayer ||
              mContentHandlers.elementAt(i) instanceof VideoPlayer) {
              PlayerImpl impl = (PlayerImpl)mContentHandlers.elementAt(i);
		  if (null != impl) {
                  impl.notifyResourceUnavailableEvent();
              }
          }
      }
   }

   public void sendDataStarvedEvent(long dataStarvedTime)
   {
      for (int i = 0; i < mContentHandlers.size(); i++) {
          if (mContentHandlers.elementAt(i) instanceof BDPlayer ||
              mContentHandlers.elementAt(i) instanceof VideoPlayer) {
              PlayerImpl impl = (PlayerImpl)mContentHandlers.elementAt(i);
		  if (null != impl) {
                  impl.notifyDataStarvedEvent(dataStarvedTime);
              }
          }
      }
   }


   private void notifySubtitleSelectedEvent(int param)
   {
       // 0 == not selected
       // 1 == selected

       PlayerImpl impl;
       // Same reverse walk as notifySubtitleAvailableEvent, with code 1 for selected and code 0
       // for not selected.
       for (int i = mContentHandlers.size() - 1; i >= 0; i--)
       {
          try
          {
          if (!(mContentHandlers.elementAt( i ) instanceof PlayerImpl) ) {
	     continue;
	  }
          impl = (PlayerImpl)mContentHandlers.elementAt(i);

          SubtitlingControlImpl control = (SubtitlingControlImpl) impl.getControl( "org.bluray.media.SubtitlingControl");
	  if (control != null)
	  {
	     EventObject event = null;
	     if (param == 1)
	     {
		event = new SubtitleSelectedEvent(
		   (SubtitlingControl)impl.getControl("org.bluray.media.SubtitlingControl"));
	     } else {
	     if (param == 0)
	     {
		event = new SubtitleNotSelectedEvent(
		   (SubtitlingControl)impl.getControl("org.bluray.media.SubtitlingControl"));
	     }
	  }

	  impl.notifySubtitleEvent(event);
	  } else {
	     // Skip a player without a subtitling control
             continue;
	  }
	  }

	  catch (NoSuchElementException e)
	  {
             System.out.print("Trouble iterating through elements\n");
	  }
      }
   }

   /**
    * Walks the players in reverse and sends each PlayerImpl that has a UOMaskTableControl a
    * UOMaskedEvent for the given position; players without that control are skipped.
    */
   private void notifyUOMaskedEvent(int position)
   {

      for (int i = mContentHandlers.size() - 1; i >= 0; i--)
      {
         try
         {
            PlayerImpl impl = null;
            if (mContentHandlers.elementAt( i ) instanceof PlayerImpl)
            {
               impl = (PlayerImpl)mContentHandlers.elementAt(i);
            }
            else
            {
               continue;
            }

            UOMaskTableControlImpl control = (UOMaskTableControlImpl) impl.getControl( "org.bluray.media.UOMaskTableControl");
            if (control != null)
            {
               UOMaskedEvent event = new UOMaskedEvent(control, position);
               impl.notifyUOMaskedEvent(event);
            }
         }
         catch (NoSuchElementException e)
         {
            System.out.print("Trouble iterating through elements\n");
         }
      }
   }

   /**
    * In list order, tells only BDPlayers playing a playlist item that the UO mask table changed;
    * the control is passed as fetched, without a null check.
    */
   private void notifyUOMaskTableChangedEvent()
   {

      for (int i = 0; i < mContentHandlers.size(); i++)
      {
         try
         {
            if (mContentHandlers.elementAt(i) instanceof BDPlayer)
            {
               BDPlayer impl = (BDPlayer)mContentHandlers.elementAt(i);
               if (impl.mBDLocator.isPlayListItem())
               {
                  UOMaskTableControlImpl control =
                     (UOMaskTableControlImpl) impl.getControl(
                        "org.bluray.media.UOMaskTableControl");
                  UOMaskTableChangedEvent event = new UOMaskTableChangedEvent(control);
                  impl.notifyUOMaskTableChangedEvent(event);
               }
            }
         }
         catch (NoSuchElementException e)
         {
         }
      }
   }

   /**
    * Sends end of media only to a started playlist-item BDPlayer whose playlist id equals the
    * current native playlist; for example, a started player for playlist 5 is skipped while
    * playlist 6 is current.
    */
   private void notifyEndOfMediaEvent()
   {
      for (int i = mContentHandlers.size() - 1; i >= 0; i--)
      {
         try
         {
            if (mContentHandlers.elementAt(i) instanceof BDPlayer)
            {
               BDPlayer impl = (BDPlayer)mContentHandlers.elementAt(i);
               if (impl.mBDLocator.isPlayListItem() && impl.getState() == Player.Started &&
                  impl.mBDLocator.getPlayListId() == getCurrentPlayList())
               {
                  impl.notifyEndOfMediaEvent();
               }
            }
         }
         catch (NoSuchElementException e)
         {
         }
      }
   }

   /**
    * bdromUniqueSoundId packs two ids. The low 16 bits are matched against a sound-item BDPlayer's
    * sound id, and the high 16 bits against an AudioPlayer's sound buffer id. Example: 0x00030007
    * gives sound id 7 and buffer id 3.
    */
   private void notifyEndOfSoundEvent(int bdromUniqueSoundId)
   {

      for (int i = 0; i < mContentHandlers.size(); i++)
      {
         try
         {
            if (mContentHandlers.elementAt(i) instanceof BDPlayer)
            {
               BDPlayer impl = (BDPlayer)mContentHandlers.elementAt(i);
               if (impl.mBDLocator.isSoundItem()) {
                  // Send the event if a matching
                  // sound is played
                  int soundId = bdromUniqueSoundId & 0xFFFF;
                  if (impl.mBDLocator.getSoundId() == soundId)
                  {
                     impl.notifyEndOfSoundEvent();
                  }
               }
            }
            if (mContentHandlers.elementAt(i) instanceof AudioPlayer)
            {
               AudioPlayer impl = (AudioPlayer)mContentHandlers.elementAt(i);
               // The mask after the shift keeps the result in 0..65535 even when the top bit is
               // set, because >> copies the sign bit.
               int soundBufferId = (bdromUniqueSoundId >> 16) & 0xFFFF;
               if (impl.getSoundBufferId() == soundBufferId)
               {
                  impl.notifyEndOfSoundEvent();
               }
            }
         }
         catch (NoSuchElementException e)
         {
         }
      }
   }

   /**
    * Splits bdromUniqueSoundId the same way as notifyEndOfSoundEvent, but sends a close-sound
    * event to the matching players.
    */
   private void notifyCloseSoundEvent(int bdromUniqueSoundId)
   {

      for (int i = 0; i < mContentHandlers.size(); i++)
      {
         try
         {
            if (mContentHandlers.elementAt(i) instanceof BDPlayer)
            {
               BDPlayer impl = (BDPlayer)mContentHandlers.elementAt(i);
               if (impl.mBDLocator.isSoundItem()) {
                  // Send the event if a matching
                  // sound is played
                  int soundId = bdromUniqueSoundId & 0xFFFF;
                  if (impl.mBDLocator.getSoundId() == soundId)
                  {
                     impl.notifyCloseSoundEvent();
                  }
               }
            }
            if (mContentHandlers.elementAt(i) instanceof AudioPlayer)
            {
               AudioPlayer impl = (AudioPlayer)mContentHandlers.elementAt(i);
               int soundBufferId = (bdromUniqueSoundId >> 16) & 0xFFFF;
               if (impl.getSoundBufferId() == soundBufferId)
               {
                  impl.notifyCloseSoundEvent();
               }
            }
         }
         catch (NoSuchElementException e)
         {
         }
      }
   }

   /**
    * Rate changes go out only when the system property bluray.event.extension is exactly YES; an
    * unset property gives null and sends nothing. Each BDPlayer then gets the new rate in list
    * order.
    */
   private void notifyRateChangeEvent(float rate)
   {
       if("YES".equals(System.getProperty("bluray.event.extension")))
       {
           for (int i = 0; i < mContentHandlers.size(); i++)
           {
               try
               {
                   if (mContentHandlers.elementAt(i) instanceof BDPlayer)
                   {
                       BDPlayer impl = (BDPlayer)mContentHandlers.elementAt(i);
                       impl.notifyRateChangeEvent(rate);
                   }
               }
               catch (NoSuchElementException e)
               {
               }
           }
         }
        }

          /**
           * Gated by the same property as notifyRateChangeEvent; each BDPlayer receives all five
           * stream numbers unchanged.
           */
          private void notifyMediaSelectEvent(int primaryVideoStreamNum, int primaryAudioStreamNum, int secondaryVideoStreamNum, int secondaryAudioStreamNum, int subtitleStreamNum)
        {
            if("YES".equals(System.getProperty("bluray.event.extension")))
            {
                for (int i = 0; i < mContentHandlers.size(); i++)
            {
                    try
                {
                        if (mContentHandlers.elementAt(i) instanceof BDPlayer)
                    {
                            BDPlayer impl = (BDPlayer)mContentHandlers.elementAt(i);
                            impl.notifyMediaSelectEvent(primaryVideoStreamNum, primaryAudioStreamNum, secondaryVideoStreamNum, secondaryAudioStreamNum, subtitleStreamNum);
                    }
                }
                    catch (NoSuchElementException e)
                {
                    }
                }
                }
              }

   /**
    * Empties mContentHandlers from the last index down, removing each handler before stopping,
    * deallocating and closing it. Unlike shutdown, BDPlayers are not disposed, and the title,
    * subscribers and shutdown flag are left as they are.
    */
   private void MediaRemoved()
   {
      System.out.println("Media Removed");

      ServiceContentHandler handler;
      int i = mContentHandlers.size();
      // The pre-decrement starts at size minus one and ends after index 0, so an empty vector
      // skips the loop.
      while (--i >= 0)
      {
         try
         {
            handler = (ServiceContentHandler)mContentHandlers.elementAt(i);
            mContentHandlers.remove(handler);

            if (handler instanceof BDPlayer)
            {
               System.out.print("Removing BDPlayer\n");
               BDPlayer impl = (BDPlayer) handler;
               impl.stop();
               impl.deallocate();
               impl.close();
            }
            if (handler instanceof AudioPlayer)
            {
               System.out.print("Removing AudioPlayer\n");
               AudioPlayer impl = (AudioPlayer) handler;
               impl.stop();
               impl.deallocate();
               impl.close();
            }
         }
         catch (NoSuchElementException e)
         {
         }
      }
   }
}
