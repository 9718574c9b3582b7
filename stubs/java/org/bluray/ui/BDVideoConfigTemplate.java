// Stand-in for the BD-J API (org.bluray.ui), not the API itself: only what this project uses.
package org.bluray.ui;

import org.havi.ui.HVideoConfigTemplate;

/** Also takes preference 0x0010 (keep the video resolution), which the video device judges. */
public class BDVideoConfigTemplate extends HVideoConfigTemplate
{
}
