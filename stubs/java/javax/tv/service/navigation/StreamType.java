// Stand-in for the JavaTV API (javax.tv.service.navigation), not the API itself: only what this project uses.
package javax.tv.service.navigation;

public class StreamType
{
	public static final StreamType VIDEO = new StreamType("VIDEO");
	public static final StreamType AUDIO = new StreamType("AUDIO");
	public static final StreamType SUBTITLES = new StreamType("SUBTITLES");
	public static final StreamType DATA = new StreamType("DATA");

	private String mName;

	private StreamType(String name)
	{
		mName = name;
	}

	public String toString()
	{
		return mName;
	}
}
