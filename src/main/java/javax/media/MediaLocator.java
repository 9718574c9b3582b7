package javax.media;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A MediaLocator describes the location of a media resource.
 */
public class MediaLocator
{  
	private final static boolean DEBUG = false;
	private String mLocatorString;
	private byte[] mByteArrayData;
	
	/*
	* Constructs a MediaLocator given a URL
	*/
	public MediaLocator(java.net.URL url)
	{    
		mLocatorString = url.toString();
	}
	/*
	* Constructs a MediaLocator given a String
	*/
	public MediaLocator(String locatorString)
	{    
		mLocatorString = locatorString;
	}

	// This MediaLocator constructor supports the ByteArrayDataSource
	public MediaLocator(byte[] byte_data_array)
	{
		// The "bytearray" protocol routes Manager to the byte array data source. The bytes are not
		// part of the string.
		mLocatorString = "bytearray://";	// create the "normally" used locator string
		mByteArrayData = byte_data_array;	// the data is stored in the mByteArrayData
	}
	
	
	/**
	* Get the URL the <code>MediaLocator</code> describes.
	* @return the URL the <code>MediaLocator</code> describes.
	* @exception MalformedURLException thrown if it is not a
	* well-formed URL.
	*/
	public java.net.URL getURL() throws java.net.MalformedURLException
	{ 
		return (new java.net.URL(mLocatorString));
	}
	
	/**
	* Get the protocol name of the <code>MediaLocator</code>.
	*/
	public String getProtocol()
	{ 
		int i = mLocatorString.indexOf(':');
		return (i < 1 ? "" : mLocatorString.substring(0, i));
	}
	
	/**
	* Get the reference of the description of the <code>MediaLocator</code>
	* after the protocol.
	*/
	public String getRemainder()
	{ 
		int i = mLocatorString.indexOf(':');
		return (mLocatorString.substring(i+1));
	}
	
	/**
	* Returns a String representation of this <code>MediaLocator</code>.
	*/
	public String toString()
	{ 
		return (mLocatorString);
	}

	public String toExternalForm()
	{
		return (mLocatorString);	  
	}

	// This MediaLocator method supports the ByteArrayDataSource
	public byte[] getByteArrayDataSource()
	{    
		// This is null unless the byte array constructor was used.
		return(mByteArrayData);	// return the data stored in mByteArrayData
	}
}
