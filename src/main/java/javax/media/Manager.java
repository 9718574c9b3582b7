/*
 * Builds Players and DataSources by mapping a locator's protocol, or a source's content type, to
 * fixed class names, loading them with Class.forName and trying each candidate until one can be
 * instantiated and accepts its input. createPlayer and createRealizedPlayer on a locator go
 * through createDataSource first. For locators containing PLAYLIST:, createDataSource also checks
 * the referenced playlist against the current title's accessible playlists. The static protocol
 * field is shared by all callers and is overwritten by every createDataSource call. Some methods
 * return null or an empty Vector without doing any work.
 */
package javax.media;

import com.syrafen.bluray.ti.TitleImpl;
import com.syrafen.bluray.ti.selection.TitleContextImpl;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.media.protocol.DataSource;

import org.bluray.media.InvalidPlayListException;

/**
 * A Manager interface provides Player, DataSource creation
 */
public final class Manager {	

	public static final String UNKNOWN_CONTENT_NAME = "unknown";
	/**
	 * Not synchronized, so with concurrent createDataSource calls returnProtocol reports whichever
	 * call wrote last.
	 */
	static String mReturnProtocol = "";
	
	/**
	 * A class that fails to load is skipped silently, so the list holds only loadable classes and
	 * a missing class shows up later as no candidate at all.
	 */
	private static void addClass(List list, String name) {
		try {
			list.add(Class.forName(name));
		} catch (Exception ignore) {}
	}
	
	/**
	 * Protocols are compared with equals against four distinct names, so the list has at most one
	 * class; null or an unknown protocol yields an empty list and createDataSource then throws
	 * NoDataSourceException.
	 */
	private static List searchForDataSources(String protocol) {
		List list = new ArrayList();
		if (protocol != null)
		{
			if (protocol.equals("dripfeed"))
				addClass(list, "org.dvb.media.DripFeedDataSource");
			if (protocol.equals("bd"))
				addClass(list, "com.syrafen.javax.media.BDDataSource");
			if (protocol.equals("file"))
				addClass(list, "com.syrafen.javax.media.FileDataSource");
			if (protocol.equals("bytearray"))
				addClass(list, "com.syrafen.javax.media.ByteArrayDataSource");
		}
		return (list);
	}
	
	
	/**
	 * Prefix tests: "video/mpeg2" selects VideoPlayer. No type can start with two of these
	 * prefixes, so at most one class is returned.
	 */
	private static List searchForContentType(String type) {
		List list = new ArrayList();
		if (type != null)
		{
			if (type.startsWith("video/dvb.mpeg.drip"))
				addClass(list, "com.syrafen.javax.media.VideoPlayer");
			if (type.startsWith("bd"))
				addClass(list, "com.syrafen.javax.media.BDPlayer");
			if (type.startsWith("video/mpeg"))
				addClass(list, "com.syrafen.javax.media.VideoPlayer");
			if (type.startsWith("audio/mpeg"))
				addClass(list, "com.syrafen.javax.media.AudioPlayer");
			if (type.startsWith("audio/lpcm"))
				addClass(list, "com.syrafen.javax.media.AudioPlayer");
		}
		return (list);
	}
	
	public static String getVersion() {
		return "1.0";
	}
	
	public static Player createPlayer(byte [] data_array)
	throws java.io.IOException, NoPlayerException {
		
		return (Manager.createPlayer(new MediaLocator(data_array)));
	}
	public static Player createPlayer(java.net.URL sourceURL)
	throws java.io.IOException, NoPlayerException {
		
		return (Manager.createPlayer(new MediaLocator(sourceURL)));
	}
	
	public static Player createPlayer(MediaLocator sourceLocator)
	throws java.io.IOException, NoPlayerException, InvalidPlayListException {
		
		try
		{
			return (Manager.createPlayer(Manager.createDataSource(sourceLocator)));
		}
		catch (NoDataSourceException e)
		{
			// Only the message text of the NoDataSourceException is carried into the
			// NoPlayerException.
			throw (new NoPlayerException(e.toString()));
		} 
		catch (InvalidPlayListException e)
		{
			throw (new InvalidPlayListException(e.toString()));
		}
	}
	
	/**
	 * If instantiation or setSource throws, the next candidate is tried; with no candidates or all
	 * failing, NoPlayerException is thrown.
	 */
	public static Player createPlayer(DataSource source)
	throws java.io.IOException, NoPlayerException {
		
		String contentType = source.getContentType();
		Player player = null;
		List playerClasses = searchForContentType(contentType);
		
		Iterator i = playerClasses.iterator();
		while (i.hasNext()) {
			Class playerClass = (Class)i.next();
			try {
				player = (Player)playerClass.newInstance();
				player.setSource(source);
				return player;
			} catch (Exception ignore) {}
		}
		throw new NoPlayerException();
	}
	
	public static Player createRealizedPlayer(java.net.URL sourceURL)
	throws java.io.IOException, NoPlayerException {
		
		return createRealizedPlayer(new MediaLocator(sourceURL));
	}
	
	public static Player createRealizedPlayer(MediaLocator sourceLocator)
	throws java.io.IOException, NoPlayerException {
		
		try
		{
			return (createRealizedPlayer(createDataSource(sourceLocator)));
		}
		catch (NoDataSourceException e)
		{
			throw (new NoPlayerException(e.toString()));
		}
	}
	
	public static Player createRealizedPlayer(DataSource source)
	throws java.io.IOException, NoPlayerException {
		
		Player player = createPlayer(source);
		// realize is called on the player from createPlayer before it is returned, so callers get
		// a player that has already been through realize.
		player.realize();
		return player;
	}
	
	
	public static DataSource createDataSource(java.net.URL sourceURL)
	throws java.io.IOException, NoDataSourceException, InvalidPlayListException {
		
		return (Manager.createDataSource(new MediaLocator(sourceURL)));
	}
	
	public static DataSource createDataSource(MediaLocator sourceLocator)
	throws java.io.IOException, NoDataSourceException, InvalidPlayListException {
		
		
		String protocol = sourceLocator.getProtocol();
		// Recorded before the playlist check, so it changes even when this call later throws.
		mReturnProtocol = protocol;
		
		// Check that a referenced playlist is accessible from the current title
		String urlString = sourceLocator.toString();
		int index = urlString.indexOf("PLAYLIST:");
    
		String playlistId = "00000";
		if (index != -1)
		{
			String subplaylistId = urlString.substring(index+9);	  
			
			String[] subItem = {"ITEM:", "MARK:", "V","A","P",  "JAR:", "SOUND:"};
			int subindex  = -1;
			
			for (int i=0; i<subItem.length;i++)
			{
				subindex = subplaylistId.indexOf(subItem[i]);
				if (subindex != -1)
					break;
			}
			
			if (subindex != -1)
				playlistId = subplaylistId.substring(0,subindex-1);
			else
				playlistId = subplaylistId.substring(0);
			
		
			// A playlist id that is not numeric makes parseInt throw NumberFormatException, which
			// this method does not catch.
			int playlistNum = Integer.parseInt(playlistId);
			int myTitleNumber = TitleContextImpl.getCurrentTitle();
		
			TitleImpl title = new TitleImpl(myTitleNumber);
			int [] accessiblePlayLists = title.getAccessiblePlayLists();
		
			boolean validPlayList = false;
		
			// Linear scan; the playlist is valid only if its number appears among the current
			// title's accessible playlists, so an empty array rejects every playlist reference.
			for(int j=0;j< accessiblePlayLists.length;j++)
			{
				if (accessiblePlayLists[j] == playlistNum)
				{
					validPlayList = true;
					break;	
				}	
			}
		
			if (!validPlayList)
				throw new InvalidPlayListException();
		
		}
		
		// Each candidate is instantiated, given the locator and connected; any exception,
		// including one from connect, moves on to the next candidate.
		DataSource source = null;
		List dataSourceClasses = searchForDataSources(protocol);
		Iterator i = dataSourceClasses.iterator();
		while (i.hasNext()) {
			Class dataSourceClass = (Class)i.next();
			
			try {
				source = (DataSource)dataSourceClass.newInstance();
				source.setLocator(sourceLocator);
				source.connect();
				return source;
			} catch (Exception ignore) {}
		}
		
		throw (new NoDataSourceException());
	}
	
	
	public static TimeBase getSystemTimeBase()
	{
		return null;
	}
	
	
	static Player createPlayerForContent(MediaLocator sourceLocator,
	boolean anyType,
	Hashtable hints)
	throws IOException, NoPlayerException
	{
		return null;
	}
	
	static Player createPlayerForSource(DataSource source, String constraint,
	boolean [] answer)
	throws IOException, NoPlayerException
	{
		return null;
	}
	
	
	/**
	 * Mirrors searchForDataSources but returns class names without loading them, so a name is
	 * listed even if its class cannot be loaded.
	 */
	public static Vector getDataSourceList(String protocolName) {
		
		Vector v = new Vector();
		if (protocolName != null)
		{
			if (protocolName.equals("dripfeed"))
				v.addElement("org.dvb.media.DripFeedDataSource");
			if (protocolName.equals("bd"))
				v.addElement("com.syrafen.javax.media.BDDataSource");
			if (protocolName.equals("file"))
				v.addElement("com.syrafen.javax.media.FileDataSource");
			if (protocolName.equals("bytearray"))
				v.addElement("com.syrafen.javax.media.ByteArrayDataSource");
		}
		return v;
	}
	/**
	 * Same prefix rules as searchForContentType, returning names rather than loaded classes.
	 */
	public static Vector getHandlerClassList(String contentName) {
		Vector v = new Vector();
		if (contentName != null)
		{
			if (contentName.startsWith("video/dvb.mpeg.drip"))
			v.addElement("com.syrafen.javax.media.VideoPlayer");
			if (contentName.startsWith("bd"))
				v.addElement("com.syrafen.javax.media.BDPlayer");
			if (contentName.startsWith("video/mpeg"))
				v.addElement("com.syrafen.javax.media.VideoPlayer");
			if (contentName.startsWith("audio/mpeg"))
				v.addElement("com.syrafen.javax.media.AudioPlayer");
			if (contentName.startsWith("audio/lpcm"))
				v.addElement("com.syrafen.javax.media.AudioPlayer");
		}
		return (v);
	}
	
	/**
	 * Always empty whatever contentName is.
	 */
	public static Vector getProcessorClassList(String contentName) {
		Vector v = new Vector();
		return v;
	}
	
	static Vector buildClassList(Vector loadedClasses, String contentName) {
		return null;
	}
	
	static Vector getContentPrefixList() {
		return null;
	}
	
	static Vector getProtocolPrefixList() {
		return null;
	}
	
	
	/*
	* Returns the protocol of the last locator passed to
	* createDataSource. It is NOT part of the JMF spec.
	*/
	public static String returnProtocol()
	{
		return mReturnProtocol;
	}
	
}
