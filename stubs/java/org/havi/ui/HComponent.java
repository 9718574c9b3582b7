// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

import java.awt.Component;

/** A lightweight component: it has no peer and draws into its container. */
public class HComponent extends Component
{
}
