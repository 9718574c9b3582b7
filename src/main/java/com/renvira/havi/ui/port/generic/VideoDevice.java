/*
 * Implements a HAVi video device with a fixed table of eight video configurations, a placeholder
 * component added to the given root container, and native hooks for keep-resolution and
 * full-screen video. Setting a configuration first switches the native video mode. It then
 * reserves the default graphics and background devices and sets them to the same pixel resolution,
 * so all three planes stay in step. The video controller is a BDPlayer found among the content
 * handlers of the first service context. Matching adds rules for the 0x0010 preference on BD
 * templates, and falls back to the 1920x1080 keep-resolution entry.
 */
package com.renvira.havi.ui.port.generic;

import com.syrafen.bluray.service.ServiceContextFactoryImpl;
import com.syrafen.bluray.ti.selection.TitleContextImpl;
import com.syrafen.javax.media.BDPlayer;
import com.syrafen.util.BDJ_Trace;
import com.renvira.havi.ui.ExtendedScreen;
import com.renvira.havi.ui.ExtendedVideoDevice;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.ui.BDVideoConfigTemplate;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HComponent;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

public class VideoDevice extends HVideoDevice implements ExtendedVideoDevice {

	// This class is for implementing the ResourceClient interface
	class InnerResourceClient implements ResourceClient {
	
		public boolean requestRelease(ResourceProxy proxy,Object requestData) {
			return true;
		}
		
		public void release(ResourceProxy proxy) {
	
		}
		
		public void notifyRelease(ResourceProxy proxy) {
	
		}
	}

	/**
	 * Order matters: the default lookup and the keep-resolution search in setVideoConfiguration
	 * both take the first matching entry.
	 */
	private HVideoConfiguration[] configurations = null;

	/**
	 * Stays null until setVideoConfiguration succeeds if the screen size matches no table entry.
	 */
	private HVideoConfiguration currentConfiguration = null;

	private HVideoConfiguration defaultConfiguration = null;

	private HComponent videoComponent = null;


	private Dimension deviceSize;

	private boolean keepResolution = false;

	/**
	 * Bonus that getMatchStrength adds when a PREFERRED or PREFERRED_NOT 0x0010 preference is met.
	 */
	static final int STRENGTH_INCREMENT = 65536;

	private static final boolean DEBUG = false;

	VideoDevice(Dimension screenSize, Container root) {

		deviceSize = screenSize;

		// Paints only a white 75x75 square at (75,75); no video frames are drawn here.
		videoComponent = new HComponent() {

			public void paint(Graphics g) {
				g.drawRect(75, 75, 75, 75);
				g.setColor(Color.white);
				g.fillRect(75, 75, 75, 75);
			}

		};

		videoComponent.setBounds(0, 0, deviceSize.width, deviceSize.height);

		root.add(videoComponent);

		// Generic video configurations.
		// Pixel aspect ratios 8:9 and 32:27 give the 4:3 and 16:9 variants of 720x480,
		// 16:15 and 64:45 those of 720x576.
		configurations = new HVideoConfiguration[] {

				new VideoConfiguration(this, new Dimension(1, 1), new Dimension(1920, 1080)),
				new VideoConfiguration(this, new Dimension(1, 1), new Dimension(1280, 720)),
				new VideoConfiguration(this, new Dimension(1, 1), new Dimension(960, 540)),
				new VideoConfiguration(this, new Dimension(8, 9), new Dimension(720, 480)),
				new VideoConfiguration(this, new Dimension(32, 27), new Dimension(720, 480)),			
				new VideoConfiguration(this, new Dimension(16, 15), new Dimension(720, 576)),
				new VideoConfiguration(this, new Dimension(64, 45), new Dimension(720, 576)),
				// configuration that keeps the video resolution
				new VideoConfiguration(this, new Dimension(1, 1), new Dimension(1920, 1080),true) 
		};
		currentConfiguration = null;

		// find default configuration based on screen resolution
		for (int i = 0; i < configurations.length; i++) {
			// First match wins, so a 1920x1080 screen gets the plain 1:1 entry rather than the
			// keep-resolution entry at the end of the table.
			if (configurations[i].getPixelResolution().equals(screenSize)) {
				defaultConfiguration = configurations[i];
				currentConfiguration = configurations[i];
				break;
			}
		}
	}

	public String getIDstring() {
		return "Generic Video Device";
	}

	public Dimension getScreenAspectRatio() {
		return new Dimension(4, 3);
	}

	public ExtendedScreen getScreen() {
		return (ExtendedScreen) HScreen.getDefaultHScreen();
	}
	
	public HVideoConfiguration[] getConfigurations() {
		// Returns the same array the device searches, not a copy.
		return configurations;
	}

	public HVideoConfiguration getDefaultConfiguration() {
		BDJ_Trace trace = new BDJ_Trace ("com.renvira.havi.ui.port.generic.VideoDevice.getDefaultConfiguration");
		trace.DumpInfo("defaultConfiguration = " + (defaultConfiguration == null ? null : defaultConfiguration.getPixelResolution()) + "\n");
		trace.dispose();
		return defaultConfiguration;
	}

	public HVideoConfiguration getCurrentConfiguration() {
		BDJ_Trace trace = new BDJ_Trace ("com.renvira.havi.ui.port.generic.VideoDevice.getCurrentConfiguration");
		trace.DumpInfo("currentConfiguration = " + (currentConfiguration == null ? null : currentConfiguration.getPixelResolution()) + "\n");
		trace.dispose();
		return currentConfiguration;
	}

	public boolean setVideoConfiguration(HVideoConfiguration hvc) throws SecurityException, HPermissionDeniedException,
			HConfigurationException {
		// A null argument gives false. Passing the object that is already current gives true
		// without touching native state or the other devices.
		if (hvc == null)
			return false;

		if (hvc == currentConfiguration)
			return true;
		HVideoConfigTemplate hvct = hvc.getConfigTemplate();
		// Only a template that requires preference 0x0010 takes the keep-resolution path.
		boolean bKeepResolution = HVideoConfigTemplate.REQUIRED == hvct.getPreferencePriority(0x0010);
		// In this path the stored current configuration becomes the matching table entry, not hvc
		// itself.
		if (bKeepResolution) {
			// Decides below whether the requested template's screen rectangle reaches the native
			// layer.
			int hvctScreenRectanglePreference = hvct.getPreferencePriority(HVideoConfigTemplate.SCREEN_RECTANGLE);
			boolean bConfigureKeepResolutionCalled = false;
			
			for (int i = 0; i < configurations.length; i++) {
				HVideoConfigTemplate configTemplate = configurations[i].getConfigTemplate();
				int keepResolutionPreference =configTemplate.getPreferencePriority(0x0010);							
				// Needs a table entry of the same width and height whose template also requires
				// 0x0010. If no entry fits, the loop falls through to the exception
				// below.
				if (hvc.getPixelResolution().height == configurations[i].getPixelResolution().height &&
					hvc.getPixelResolution().width  == configurations[i].getPixelResolution().width &&
					keepResolutionPreference == HVideoConfigTemplate.REQUIRED) {
					// The screen rectangle is passed on only when it is REQUIRED. Otherwise
					// zeros go with the false flag.
					if (hvctScreenRectanglePreference == HVideoConfigTemplate.REQUIRED) {
						HScreenRectangle screenRectangle = (HScreenRectangle) hvct.getPreferenceObject(HVideoConfigTemplate.SCREEN_RECTANGLE);
						// Keep-resolution is switched on natively before the planes are resized,
						// with the entry's width and height (for example 1280 and 720) and the
						// rectangle's x, y, width and height.
						configureKeepResolution(true, configurations[i].getPixelResolution().width, configurations[i].getPixelResolution().height, true, 
												screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
					} else {
						configureKeepResolution(true, configurations[i].getPixelResolution().width, configurations[i].getPixelResolution().height, false, 0 ,0 ,0 ,0);								
				  
					}
					// reconfigure graphics and background devices to the same resolution
					HScreen defaultscreen = HScreen.getDefaultHScreen();
					// The graphics plane takes its current template, sets PIXEL_RESOLUTION to
					// REQUIRED, and asks the device for the best match.
					HGraphicsDevice gdev = defaultscreen.getDefaultHGraphicsDevice();
					HGraphicsConfiguration gconfig=gdev.getCurrentConfiguration();
					HGraphicsConfigTemplate gtemplate=gconfig.getConfigTemplate();

					{
						gtemplate.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, new Dimension(configurations[i].getPixelResolution().width,configurations[i].getPixelResolution().height), HGraphicsConfigTemplate.REQUIRED);
						gconfig=gdev.getBestConfiguration(gtemplate);
						// The device is reserved before setGraphicsConfiguration because HAVi
						// devices accept a new configuration only from the holder of the
						// reservation. Each reservation uses a new client.
						gdev.reserveDevice(new InnerResourceClient());				
						gdev.setGraphicsConfiguration(gconfig);

						// The background plane goes through the same template, reserve and set
						// steps as the graphics plane.
						HBackgroundDevice bgdev = defaultscreen.getDefaultHBackgroundDevice();
						HBackgroundConfiguration bgconfig=bgdev.getCurrentConfiguration();
						HBackgroundConfigTemplate bgtemplate=bgconfig.getConfigTemplate();
						bgtemplate.setPreference(HBackgroundConfigTemplate.PIXEL_RESOLUTION, new Dimension(configurations[i].getPixelResolution().width,configurations[i].getPixelResolution().height), HBackgroundConfigTemplate.REQUIRED);
						bgconfig=bgdev.getBestConfiguration(bgtemplate);
						bgdev.reserveDevice(new InnerResourceClient());
						bgdev.setBackgroundConfiguration(bgconfig);
					}
  
					   
					// Returning here stops at the first fitting entry, so later entries of the
					// same size are never tried.
					this.currentConfiguration = configurations[i];
					return true;
				
				}
			}						
			// Thrown only when no table entry of the requested size requires 0x0010. In that case
			// the current configuration is left unchanged.
			throw new HConfigurationException();				
		}
		else {
			// Full-screen mode goes on and keep-resolution goes off, with zeros and no rectangle.
			// The planes are then resized to hvc's own resolution, for example 720x576.
			this.setFullScreenMode(true);
			configureKeepResolution(false, 0 , 0, false, 0 , 0 , 0,0);
			// reconfigure graphics and background devices to the same resolution
			HScreen defaultscreen = HScreen.getDefaultHScreen();
			HGraphicsDevice gdev = defaultscreen.getDefaultHGraphicsDevice();
			HGraphicsConfiguration gconfig=gdev.getCurrentConfiguration();
			HGraphicsConfigTemplate gtemplate=gconfig.getConfigTemplate();
			
			{				
				gtemplate.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, new Dimension(hvc.getPixelResolution().width,hvc.getPixelResolution().height), HGraphicsConfigTemplate.REQUIRED);		
				gconfig=gdev.getBestConfiguration(gtemplate);
				gdev.reserveDevice(new InnerResourceClient());
				gdev.setGraphicsConfiguration(gconfig);
			
				HBackgroundDevice bgdev = defaultscreen.getDefaultHBackgroundDevice();
				HBackgroundConfiguration bgconfig=bgdev.getCurrentConfiguration();
				HBackgroundConfigTemplate bgtemplate=bgconfig.getConfigTemplate();
				bgtemplate.setPreference(HBackgroundConfigTemplate.PIXEL_RESOLUTION, new Dimension(hvc.getPixelResolution().width,hvc.getPixelResolution().height), HBackgroundConfigTemplate.REQUIRED);
				bgconfig=bgdev.getBestConfiguration(bgtemplate);
				bgdev.reserveDevice(new InnerResourceClient());
				bgdev.setBackgroundConfiguration(bgconfig);
			}
			
			// hvc is stored as given, even when it is not one of the table entries.
			currentConfiguration = hvc;
			return true; 
		}
	}

	/**
	 * Returns true only when the controller is a BDPlayer that reports it is already running.
	 * Permission failures are swallowed and give false.
	 */
	private boolean videoIsPlaying() {
		boolean bRet = false;
		try {
			Object videoController = getVideoController();
			if (videoController instanceof BDPlayer) {
				bRet = ((BDPlayer) videoController).isAlreadyRunning();
			}
		} catch (SecurityException s) {

		} catch (HPermissionDeniedException p) {

		}
		return bRet;
	}

	public Object getVideoSource() throws SecurityException, HPermissionDeniedException {
		// The controller comes from a ServiceContentHandler array, so the check below holds
		// whenever it is non-null. The result is its first content locator, or null.
		Object vs = null;
		Object vc = getVideoController();
		if (vc instanceof ServiceContentHandler) {
			Locator[] locators = ((ServiceContentHandler) vc).getServiceContentLocators();
			if (locators != null && locators.length > 0) {
				vs = locators[0];
			}
		}
		return vs;
	}

	public Object getVideoController() throws SecurityException, HPermissionDeniedException {
		Object vc = null;
		// Only the first service context that the factory reports is examined, cast to the title
		// context implementation.
		ServiceContextFactoryImpl scf = (ServiceContextFactoryImpl) ServiceContextFactory.getInstance();
		if (scf != null) {
			TitleContextImpl tc = (TitleContextImpl) scf.getServiceContexts()[0];
			if (tc != null) {
				ServiceContentHandler[] scha = tc.getServiceContentHandlers();
				// The loop does not stop at a match, so with several BDPlayers the last one wins;
				// with none the result is null.
				for (int i = 0; i < scha.length; i++) {
					Object ch = scha[i];
					if (ch instanceof BDPlayer) {
						vc = ch;
					}
				}
			}
		}
		return vc;
	}



	/**
	 * Compares by reference with the current configuration, which also writes a trace line, and
	 * repaints only on a match.
	 */
	void refresh(HVideoConfiguration hvc) {
		if (hvc == this.getCurrentConfiguration()) {
			// repaint the video component
			videoComponent.repaint();
		}
	}

	protected int getMatchStrength(HScreenConfiguration hsc, HScreenConfigTemplate hsct) {
		// Any template that is not a BD template scores -1 before the base class is asked.
		if (!(hsct instanceof BDVideoConfigTemplate))
			return -1;
		int nRet = super.getMatchStrength(hsc, hsct);
		if (nRet == -1)
			return -1;
		VideoConfiguration bdvc = (VideoConfiguration) hsc;
		BDVideoConfigTemplate bdvct = (BDVideoConfigTemplate) hsct;

		int p;
		// DONT_CARE leaves the base score as it is. REQUIRED or REQUIRED_NOT that the entry's
		// keep-resolution flag does not meet rejects the entry with -1.
		if ((p = bdvct.getPreferencePriority(0x0010)) != HVideoConfigTemplate.DONT_CARE) {
			boolean required = bdvc.getKeepResolution();
			if ((p == HVideoConfigTemplate.REQUIRED && !required)
					|| (p == HVideoConfigTemplate.REQUIRED_NOT && required)) {
				return -1;
			}
			// A met soft preference adds 65536, so a base score of 3 becomes 65539 for a PREFERRED
			// template and a keep-resolution entry.
			if ((p == HVideoConfigTemplate.PREFERRED && required) || (p == HVideoConfigTemplate.PREFERRED_NOT && !required)) {
				nRet += STRENGTH_INCREMENT;
			}
		}
		return nRet;
	}

	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate hvct) {
		HVideoConfiguration bestConfiguration = null;
		// The fallback runs only when the base search finds nothing and the template is a BD
		// template.
		if (((bestConfiguration = super.getBestConfiguration(hvct)) == null) && hvct instanceof BDVideoConfigTemplate)
		{
			BDVideoConfigTemplate bdvct = (BDVideoConfigTemplate) hvct;
			int keepResolution = bdvct.getPreferencePriority(0x0010);
			// For example, a template requiring 0x0010 at 1280x720 with no direct match gets the
			// 1920x1080 keep-resolution entry. A request for 1920x1080 itself, or with no
			// resolution set, gets null.
			Dimension pixelResolution = (Dimension) bdvct.getPreferenceObject(HVideoConfigTemplate.PIXEL_RESOLUTION);
			// fall back to the 1920x1080 keep-resolution configuration
			if (keepResolution == HVideoConfigTemplate.REQUIRED && pixelResolution != null && !pixelResolution.equals(new Dimension(1920,1080)))
				for (int i = 0; i < configurations.length; i++) {
					VideoConfiguration vc = (VideoConfiguration) configurations[i];
					// Scans the whole table, so if several entries qualified the last one would be
					// returned.
					if (vc.getPixelResolution().equals(new Dimension(1920, 1080)) && vc.getKeepResolution()) {
						bestConfiguration = configurations[i];
					}
				}
        }
		return bestConfiguration;
	}

	private native Dimension getDeviceInputVideoSize();

	/**
	 * Callers pass pixel width and height in the two int slots. The four floats matter only when
	 * bUseRectangle is true.
	 */
	private native void configureKeepResolution(boolean enabled, int xAspect, int yAspect,boolean bUseRectangle, float xRectangle,float yRectangle,float widthRectangle,float heightRectangle);

	/**
	 * Called only from the path of setVideoConfiguration that does not keep resolution, always
	 * with true.
	 */
	private native void setFullScreenMode(boolean enabled);


}
