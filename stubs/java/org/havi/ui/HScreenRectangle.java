// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

/** An area of the screen in normalized coordinates. */
public class HScreenRectangle
{
	public float x, y, width, height;

	public HScreenRectangle(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
