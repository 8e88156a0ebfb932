/*
 * Picks camera preview and picture sizes from the sizes the camera reports, the screen or view
 * size, and optional user overrides. setCameraParameters records the view size and current sizes,
 * and it drops the cached size lists when the camera facing changes. configure then picks the
 * picture size first and the preview size second, writing both into the camera parameters. Both
 * choices go through findBestSizeIndex, which uses area windows and ratio tolerances, with looser
 * fallbacks when a pass finds nothing. The getters report the camera-applied size first and the
 * user size second.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.cyvaren.kmc.kui.uicontrols.Utility;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PreviewSizeSelector
{
	private static final String TAG = "f";
	private final Context context;
	private int previewFormat;
	private boolean highAccuracy;
	/**
	 * Areas are width times height in pixels. For example, a 1920x1080 preview has 2,073,600
	 * pixels, just under the 2,100,000 target and inside the 610,000 to 4,100,000 window.
	 */
	private Integer previewTargetArea = 2100000;
	private Integer previewMinArea = 610000;
	private Integer previewMaxArea = 4100000;
	/**
	 * Picture window: 3264x2448 has 7,990,272 pixels and passes the 8,000,000 maximum, while
	 * 4000x3000 has 12,000,000 and only the last unlimited fallback can pick it.
	 */
	private Integer pictureTargetArea = 7000000;
	private Integer pictureMinArea = 3000000;
	private Integer pictureMaxArea = 8000000;
	/**
	 * Used in getFilteredPreviewSizes as a limit on preview area divided by screen area, not on
	 * width/height. With a 1280x720 screen (921,600 pixels), any preview above 3,870,720 pixels is
	 * dropped.
	 */
	private final float maxAspectRatio = 4.2f;
	private Point viewSize;
	private Point targetSize;
	private Point userPreviewSize;
	private Point userPictureSize;
	private Point cameraSize;
	private Point cameraOutputSize;
	private List<Point> supportedPictureSizes;
	private List<Point> supportedPreviewSizes;
	/**
	 * Compared with Math.round(1000 * x / y) in findBestSizeIndex, so a 16:9 size such as
	 * 1920x1080 must equal 1778 to win the alternative-ratio pass.
	 */
	private long deviceRatio;
	/**
	 * Facing recorded at the last resetOnModeChange; it selects the device-specific branches and
	 * decides when the cached lists are stale.
	 */
	private boolean isFrontCamera = false;
	
	public PreviewSizeSelector(Context context)
	{
		super();
		this.context = context;
		deviceRatio = Utility.getDeviceRatio(context);
	}

	/**
	 * Drops both cached filtered lists when the facing differs from last time, so the next
	 * getFiltered call reads and filters the camera's lists again.
	 */
	private void resetOnModeChange(Camera camera)
	{
		if(isFrontCamera != camera.isFrontCamera()) //if the camera is different/changed from last time
		{
			if(supportedPictureSizes != null)
			{
				supportedPictureSizes.clear();	//clear the supported picture sizes the last time we were in this mode
				supportedPictureSizes = null;
			}
			if(supportedPreviewSizes != null)
			{
				supportedPreviewSizes.clear();	//clear the supported preview sizes the last time we were in this mode
				supportedPreviewSizes = null;
			}
			isFrontCamera = camera.isFrontCamera();
		}

		//Amazon Fire back camera: use its own picture target and maximum area
		if (Utility.IS_AMAZON_FIRE)
		{
			// For the back camera on this flagged device, the picture target and maximum are
			// raised; the values stay set for all later selections.
			if (!isFrontCamera)
			{
				pictureTargetArea = 7500000;
				pictureMaxArea = 8000000;
			}
		}
	}
	
	/**
	 * Picks the preview size with any user preview size honoured, stores a copy in cameraSize and
	 * writes it to cp. Any exception, including no matching picture size in high-accuracy mode, is
	 * logged rather than thrown, and leaves the earlier picture size in place.
	 */
	private void applyPreviewSize(CameraParameters cp)
	{
		Logger.debug(TAG, pssssqh.n_2.a(15334));
		
		Point size = selectPreviewSize(cp, false);
		try
		{
			Logger.debug(TAG, String.format(pssssqh.n_2.a(15335), size.x, size.y));
			cameraSize = new Point(size.x, size.y);
			cp.setPreviewSize(size);
			// This overwrites the picture size set by applyActualPreviewSize, which is why
			// configure runs that method first.
			if(highAccuracy)
			{
				//if using high accuracy mode, request a preview size for picture
				//ratio that aligns to camera available resolutions
				Point match = matchSupportedSize(size, cp);
				Logger.warn(TAG, String.format(pssssqh.n_2.a(15336), match.x, match.y));
				cp.setPictureSize(match);
			}
		}
		catch(Exception ex)
		{
			logException(ex);
		}
		
		Logger.debug(TAG, pssssqh.n_2.a(15337));
	}
	
	/**
	 * The facing decides which Utility device flags are tested; true makes both filters replace
	 * the camera's lists with fixed sizes.
	 */
	private boolean isNexusDevice()
	{
		if(isFrontCamera)
		{
			return Utility.IS_NEXUS_7 || Utility.IS_NEXUS_4;
		}
		else
		{
			return Utility.IS_NEXUS_10;
		}
	}
	
	/**
	 * Call this before configure. It resets cached lists on a facing change and sets viewSize,
	 * which getScreenSize then prefers over the display. On failure, fields set before the
	 * exception stay updated.
	 */
	public void setCameraParameters(Camera cp, int viewWidth, int viewHeight)
	{
		try
		{
			resetOnModeChange(cp);
			viewSize = new Point(viewWidth, viewHeight);
			previewFormat = cp.getPreviewFormat();
			Point psize = cp.getPreviewSize();
			cameraSize = new Point(psize.x, psize.y);
			Point ssize = cp.getPictureSize();
			cameraOutputSize = new Point(ssize.x, ssize.y);

		}
		catch (Exception ex)
		{
			Logger.debug(TAG, pssssqh.n_2.a(15344));
			logException(ex);
		}
	}
	
	/**
	 * Reports the picture size, not the preview size: the camera-applied one, otherwise the user
	 * one, as a copy. It returns null when neither is set.
	 */
	public Point getTargetPreviewSize()
	{
		Point size = cameraOutputSize != null ? cameraOutputSize : userPictureSize;
		if(size != null)
			return new Point(size.x, size.y);
		return null;
	}
	
	/**
	 * Returns a copy of cameraSize, or of the user preview size if cameraSize was cleared by
	 * setUserPreviewSize or setTargetSizeValues.
	 */
	public Point getPreviewSize()
	{
		Point size = cameraSize != null ? cameraSize : userPreviewSize;
		if(size != null)
			return new Point(size.x, size.y);
		return null;
	}
	
	/**
	 * Passing true ignores any user preview size and only computes a size; nothing is written to
	 * cp.
	 */
	public Point calculatePreviewSize(CameraParameters cp)
	{
		return selectPreviewSize(cp, true);
	}
	
	public void setUserPreviewSize(int w, int h)
	{
		userPreviewSize = new Point(w, h);
		// Clearing cameraSize makes getPreviewSize report the user value until configure applies a
		// size again.
		cameraSize = null;
	}
	
	public void setUserPreviewSize(Point pt)
	{
		if(pt == null)
			userPreviewSize = null;
		else
			setUserPreviewSize(pt.x, pt.y);
	}
	
	public void setUserPictureSize(Point pt)
	{
		if(pt == null)
			userPictureSize = null;
		else
			setUserPictureSizeValues(pt.x, pt.y);
	}

	public int getPreviewFormat()
	{
		return previewFormat;
	}

	public boolean isHighAccuracy()
	{
		return highAccuracy;
	}
	
	public Point getUserPreviewSize()
	{
		return userPreviewSize;
	}

	public Point getUserPictureSize()
	{
		return userPictureSize;
	}
	
	/**
	 * cameraSize and cameraOutputSize are left alone, so the getters keep returning the last
	 * applied sizes.
	 */
	public void clearUserSizes()
	{
		userPreviewSize = null;
		userPictureSize = null;
	}
	
	public Point getScreenSize()
	{
		// A view size from setCameraParameters wins over the physical display size.
		if(viewSize != null)
			return viewSize;
		
		WindowManager wm = (WindowManager)context.getSystemService(pssssqh.n_2.a(15359));
		Display display = wm.getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
			return getDisplaySize(display);	//return point value of display size
		else
			return getDisplaySizeLegacy(display);
	}
	
	/**
	 * Must run only after supportedPreviewSizes is loaded, as getFilteredPreviewSizes does; it
	 * replaces the whole cached list with a single 640x480 entry.
	 */
	public void useDefaultPreviewSizes()
	{
		Point size = new Point(640, 480);
		supportedPreviewSizes.clear();
		supportedPreviewSizes.add(size);
		Logger.warn(TAG, String.format(pssssqh.n_2.a(15360), size.x, size.y));
		
	}

	public void setHighAccuracy(boolean highAccuracy)
	{
		this.highAccuracy = highAccuracy;
	}
	
	public void configure(Camera camera)
	{
		// A null camera is ignored, and nothing is changed.
		if(null == camera)
			return;
		try
		{
			//set picture size first, then preview size
			applyActualPreviewSize(camera);
			// Runs second, so in high-accuracy mode it can replace the picture size chosen just
			// before with one matching the preview ratio.
			applyPreviewSize(camera);
		}
		catch(Exception ex)
		{
			Logger.debug(TAG, pssssqh.n_2.a(15345));
			logException(ex);
		}
	}
	
	/**
	 * Chooses a picture size with any user picture size honoured, keeps a copy in cameraOutputSize
	 * and writes it to cp. Failures are logged and leave cp unchanged.
	 */
	private void applyActualPreviewSize(CameraParameters cp)
	{
		Logger.debug(TAG, pssssqh.n_2.a(15338));
		
		try
		{
			Point size = selectPictureSize(cp, false);
			cameraOutputSize = new Point(size.x, size.y);
			cp.setPictureSize(size);
		}
		catch(Exception ex)
		{
			logException(ex);
		}
		
		Logger.debug(TAG, pssssqh.n_2.a(15339));
	}
	
	public void setUserPictureSizeValues(int w, int h)
	{
		userPictureSize = new Point(w, h);
		// Clearing cameraOutputSize makes getTargetPreviewSize report the user value until the
		// next configure.
		cameraOutputSize = null;
	}
	
	/**
	 * targetSize only acts as a minimum width and height in the findClosestSizeIndex fallback of
	 * selectPreviewSize.
	 */
	public void setTargetSizeValues(int w, int h)
	{
		targetSize = new Point(w, h);
		cameraSize = null;
	}
	
	/**
	 * Loads and filters the camera's preview list once per facing; the result is cached until
	 * resetOnModeChange drops it. Removal is done in place on the list the camera returned.
	 */
	public List<Point> getFilteredPreviewSizes(CameraParameters cp)
	{
		if(supportedPreviewSizes == null)
		{
			Logger.debug(TAG, pssssqh.n_2.a(15346));
			supportedPreviewSizes = cp.getSupportedPreviewSizes();
			Iterator<Point> iterator = supportedPreviewSizes.iterator();
			// Screen area is the denominator of the area-ratio test against maxAspectRatio below.
			int minScreenSize = getScreenSize().x * getScreenSize().y;
			Logger.debug(TAG, pssssqh.n_2.a(15347));
			for(Point point : supportedPreviewSizes)
			{
				Logger.debug(TAG, String.format(pssssqh.n_2.a(15348), point.x, point.y));
			}
			//on these Nexus devices, use the default preview size
			if(isNexusDevice())
			{
				// On flagged devices, no filtering is done and only 640x480 remains.
				useDefaultPreviewSizes()	;
			}
			else
			{
				while(iterator.hasNext())
				{
					Point size = iterator.next();
					int screenSize = size.x * size.y;
					float ratio = (float)screenSize / minScreenSize;
					if(ratio > maxAspectRatio)	//if the size is too large relative to the screen, remove it
					{
						Logger.warn(TAG, String.format(pssssqh.n_2.a(15349), size.x, size.y));
						iterator.remove();
					}
					
					//remove sizes that have no matching picture size
					else if(matchSupportedSize(size, cp) == null)
					{
						// Sizes whose rounded ratio matches no filtered picture size are dropped.
						// This call also loads and caches the picture list.
						Logger.warn(TAG, String.format(pssssqh.n_2.a(15350), size.x, size.y));
						iterator.remove();
					}
				}
			}
			
			
			Logger.debug(TAG, pssssqh.n_2.a(15351));
			for(Point point : supportedPreviewSizes)
			{
				Logger.debug(TAG, String.format(pssssqh.n_2.a(15348), point.x, point.y));
			}
			Logger.debug(TAG, pssssqh.n_2.a(15352));
		}
		
		return supportedPreviewSizes;
	}
	
	/**
	 * Cached per facing like the preview list; on flagged devices it is cut down to one fixed
	 * size.
	 */
	public List<Point> getFilteredPictureSizes(CameraParameters cp)
	{
		if(supportedPictureSizes == null)
		{
			Logger.debug(TAG, pssssqh.n_2.a(15353));
			supportedPictureSizes = cp.getSupportedPictureSizes();
			Logger.debug(TAG, pssssqh.n_2.a(15354));
			for(Point size : supportedPictureSizes)
				Logger.debug(TAG, pssssqh.n_2.a(15355) + size.x + pssssqh.n_2.a(15356) + size.y);
		
			//on these Nexus devices, use a fixed default picture size
			if(isNexusDevice())
			{
				// Reuses and mutates the first reported Point, so at least one supported picture
				// size is required here.
				Point size = supportedPictureSizes.get(0);
				if (Utility.IS_NEXUS_7)
					size.set(1024, 768);
				else
					size.set(1280, 960);
				supportedPictureSizes.clear();
				supportedPictureSizes.add(size);
				
				Logger.warn(TAG, String.format(pssssqh.n_2.a(15357), size.x, size.y));
			}
			Logger.debug(TAG, pssssqh.n_2.a(15358));
		}
		return supportedPictureSizes;
	}
	
	private void logException(Exception ex)
	{
		// Writes the exception, its message and every stack frame at debug level only; nothing is
		// rethrown.
		Logger.debug(TAG, pssssqh.n_2.a(15340) + ex.toString());
		Logger.debug(TAG, pssssqh.n_2.a(15341) + ex.getMessage());
		Logger.debug(TAG, pssssqh.n_2.a(15342));
		
		StackTraceElement[] elements = ex.getStackTrace();
		for(StackTraceElement elem : elements)
			Logger.debug(TAG, pssssqh.n_2.a(15343) + elem.toString());
	}
	
	/**
	 * Starts from the camera's current preview size. The flagged back camera keeps it unchanged;
	 * otherwise a user size is used, or the best size for the screen ratio is searched for.
	 * getActualSize true skips the user size.
	 */
	private Point selectPreviewSize(CameraParameters cp, boolean getActualSize)
	{
        Logger.debug(TAG, pssssqh.n_2.a(15317));
		
		Point result;
		try
		{
			// For a 1.778 screen, 0.1 accepts ratios from 1.678 to 1.878, while 0.3 also accepts a
			// 1.5 size such as 720x480.
			double ratioTolerance = highAccuracy ? 0.3 : 0.1;
			
			result = cp.getPreviewSize();
			List<Point> sizes = getFilteredPreviewSizes(cp);
				
			Logger.debug(TAG, String.format(pssssqh.n_2.a(15318), getScreenSize().x, getScreenSize().y));
			
			if(Utility.IS_DROID_X && !isFrontCamera)
			{
				Logger.warn(TAG, String.format(pssssqh.n_2.a(15319), result.x, result.y));
			}
			else
			{
				if (userPreviewSize != null && !getActualSize)
				{
					// Stored landscape-first, so a user size of 720x1280 becomes 1280x720.
					result.x = Math.max(userPreviewSize.x, userPreviewSize.y);
					result.y = Math.min(userPreviewSize.x, userPreviewSize.y);
					Logger.debug(TAG, String.format(pssssqh.n_2.a(15320),  result.x, result.y));
				}
				else
				{
					Point screenSize = getScreenSize();
					
					//orient the screen size like the supported sizes
					int width;
					int height;
					// Matches the screen to the orientation of the first supported size, so this
					// needs a non-empty list. For example, a 1080x1920 view with a 1920x1080 first
					// size becomes width 1920, height 1080 and a ratio of 1.778.
					boolean orientationMatches = sizes.get(0).x > sizes.get(0).y == screenSize.x > screenSize.y;
					if (orientationMatches)
					{
						width = screenSize.x;
						height = screenSize.y;
					}
					else
					{
						width = screenSize.y;
						height = screenSize.x;
					}
					double screenRatio = (double)width / height;
					Logger.debug(TAG, pssssqh.n_2.a(15321) + width + pssssqh.n_2.a(15322) + height);
					Logger.debug(TAG, pssssqh.n_2.a(15323) + screenRatio);
					
					//first look for preview size that passes ratio test AND minimum area test
					int size_idx = findBestSizeIndex(screenRatio, null, ratioTolerance, 0.01, previewTargetArea, previewMinArea, previewMaxArea, sizes);
					
					// Falls back to the size nearest in width plus height distance, treating
					// targetSize as a minimum when it is set.
					if(size_idx == -1)
					{
						Logger.warn(TAG, pssssqh.n_2.a(15324));
						size_idx = findClosestSizeIndex(width, height, targetSize, sizes);
					}
					
					if(size_idx >= 0)
					{
						result = sizes.get(size_idx);
						//not setting preview size here...caller has that option...
					}
					else
						Logger.warn(TAG, pssssqh.n_2.a(15325));
				}
			}
		}
		finally
		{
			Logger.debug(TAG, pssssqh.n_2.a(15316));
		}
		return result;
	}
	
	public Point calculatePictureSize(CameraParameters cp)
	{
		return selectPictureSize(cp, true);
	}


	public void setDeviceRatio(long deviceRatio)
	{
		this.deviceRatio =  deviceRatio;
	}

	private Point selectPictureSize(CameraParameters cp, boolean getActualSize)
	{
		try
		{
			Point result = cp.getPictureSize();
			
			Logger.debug(TAG, pssssqh.n_2.a(15327));
			Logger.debug(TAG, String.format(pssssqh.n_2.a(15328), getScreenSize().x, getScreenSize().y));
				
			List<Point> sizes = getFilteredPictureSizes(cp);
			List<Point> previewSizes = getFilteredPreviewSizes(cp);
			
			// The set removes duplicate preview ratios; they become the alternative ratios, with a
			// 0.01 tolerance, in the first search pass.
			Set<Double> previewRatios = new HashSet<Double>();
			for(Point previewSize : previewSizes)
			{
				previewRatios.add((double)previewSize.x/previewSize.y);
			}
				
			double screenRatio;
			
			if(userPictureSize != null && !getActualSize)
			{
				result.x = userPictureSize.x;
				result.y = userPictureSize.y;
				Logger.debug(TAG, String.format(pssssqh.n_2.a(15329), result.x, result.y));
			}
			else if(Utility.IS_MOTOROLA_TC70 && !isFrontCamera)	//handle TC70 special case for back camera
			{
				result.x = 1920;
				result.y = 1080;
			}
			else
			{
				try
				{
					// Uses the same getActualSize, so a user preview size also steers the picture
					// ratio.
					Point previewSize = selectPreviewSize(cp, getActualSize);
					
					int bestIdx = -1;
					
					// collect all possible screen ratios (depends on view orientation)
					List<Double> screenRatios = new ArrayList<Double>();
					double ratio = (double)previewSize.x/previewSize.y;
					screenRatios.add(ratio);
					ratio = (double)previewSize.y/previewSize.x;
					screenRatios.add(ratio);
					// sort in ascending order
		    		Collections.sort(screenRatios);				
					
					// The x / y test is integer division, so it is below 1 only when the first
					// picture size is taller than wide. For example, 3264/2448 gives 1, so the
					// larger (landscape) preview ratio is used.
					screenRatio = sizes.get(0).x / sizes.get(0).y < 1 ? screenRatios.get(0) : screenRatios.get(1); // which ratio to consider?
					Logger.debug(TAG,  pssssqh.n_2.a(15330) + screenRatio);
					
					// first find closest picture size that passes both aspect ratio test and minimum area test
					bestIdx = findBestSizeIndex(screenRatio, new ArrayList<Double>(previewRatios), 0.1, 0.01, pictureTargetArea, pictureMinArea, pictureMaxArea, sizes);
					if (bestIdx == -1) // can't meet all three criteria: ignore aspect ratio
						bestIdx = findBestSizeIndex(0.0, null, Integer.MAX_VALUE, 0.0, pictureTargetArea, pictureMinArea, pictureMaxArea, sizes);
					if (bestIdx == -1) // can't meet all three criteria: ignore max area
						bestIdx = findBestSizeIndex(screenRatio, null, 0.1, 0.0, pictureTargetArea, pictureMinArea, null, sizes); 
					if (bestIdx == -1) // can't meet all three criteria: ignore both aspect ratio and max area
						bestIdx = findBestSizeIndex(0.0, null, Integer.MAX_VALUE, 0.0, pictureTargetArea, pictureMinArea, null, sizes);
					// Each earlier retry drops a limit: a tolerance of Integer.MAX_VALUE disables
					// the ratio test and a null maximum removes the upper bound. This last pass
					// takes the largest area, so it fails only for an empty list.
					if(bestIdx == -1)
						bestIdx = findLargestSizeIndex(null, null, sizes);
					
					if(bestIdx >= 0)
					{
						Point bestMatch = sizes.get(bestIdx);
						result.x = bestMatch.x;
						result.y = bestMatch.y;
						//not setting picture size here...caller has that option....
					}
					else
						Logger.warn(TAG, pssssqh.n_2.a(15331));
				}
				catch(Exception ex2)
				{
					// Errors in the search are logged, and result keeps the camera's current
					// picture size.
					logException(ex2);
				}
			}
			Logger.debug(TAG, pssssqh.n_2.a(15332) + result.x + pssssqh.n_2.a(15333) + result.y);
			return result;
		}
		finally
		{
			Logger.debug(TAG, pssssqh.n_2.a(15326));
		}
	}

	/**
	 * An equal Point (same x and y) in the filtered picture list wins first. Otherwise the first
	 * picture size with the same rounded ratio is taken, so list order decides: 1280x720 gives
	 * 1778 and matches 1920x1080, while 4:3 sizes give 1333. It returns null when nothing matches
	 * or an exception is logged.
	 */
	private Point matchSupportedSize(Point selectedPreviewSize, CameraParameters cam)
	{
		Point matchedPreviewSize = null;
		long roundedPreviewRatio = Math.round((1000.0 * selectedPreviewSize.x)/selectedPreviewSize.y);
		Logger.debug(TAG, String.format(pssssqh.n_2.a(15310), roundedPreviewRatio, selectedPreviewSize.x, selectedPreviewSize.y));
		try
		{
			List<Point> finalSupportedPictureSizes = getFilteredPictureSizes(cam);
			
			if(finalSupportedPictureSizes.contains(selectedPreviewSize))	//optimal case
			{
				matchedPreviewSize = selectedPreviewSize;
				Logger.debug(TAG, String.format(pssssqh.n_2.a(15311), roundedPreviewRatio, matchedPreviewSize.x, matchedPreviewSize.y));
			}
			else
			{
				long roundedSupportedPictureRatio;
				for(Point size : finalSupportedPictureSizes)
				{
					roundedSupportedPictureRatio = Math.round((1000.0 * size.x)/size.y);	//rounded to integer for easy comparison
					Logger.debug(TAG, pssssqh.n_2.a(15312) + size.x + pssssqh.n_2.a(15313) + size.y + pssssqh.n_2.a(15314) + roundedSupportedPictureRatio);
					if(roundedPreviewRatio == roundedSupportedPictureRatio)
					{						
						matchedPreviewSize = size;
						Logger.debug(TAG, String.format(pssssqh.n_2.a(15311), roundedPreviewRatio, matchedPreviewSize.x, matchedPreviewSize.y));
						break;
					}
				}
				
				if(matchedPreviewSize == null)
					Logger.error(TAG, pssssqh.n_2.a(15315));
			}
		}
		catch(Exception ex)
		{
			logException(ex);
		}
		
		return matchedPreviewSize;
	}
	
	/**
	 * Among sizes inside the area window, a size within ratioTolerance of screenRatio and nearest
	 * to targetArea wins; ties keep the earlier index. Only while nothing has matched yet, sizes
	 * near an alternative ratio are collected, and they compete afterwards only if no primary
	 * match was ever found. It returns -1 if nothing qualifies. For example, with a 7,000,000
	 * target, 3264x2448 (diff 990,272) beats 2592x1944 (diff 1,961,152).
	 */
	private int findBestSizeIndex(double screenRatio, List<Double> altScreenRatios, double ratioTolerance, double altRatioTolerance, 
								  Integer targetArea, Integer minArea, Integer maxArea, List<Point> sizes)
	{		
		List<Point> candidates = new ArrayList<Point>();	//sizes matching one of the alternative ratios
		int bestMatchIndex = -1;
		// minDiff is shared by both phases; the candidate phase runs only with no primary match,
		// so it still starts from Integer.MAX_VALUE.
		int minDiff = Integer.MAX_VALUE;
		
		// if no target area given, use midpoint of limits, or max value
		if (targetArea == null)
			if (minArea != null && maxArea != null)
				targetArea = minArea + (maxArea - minArea)/2;
			else
				targetArea = Integer.MAX_VALUE;
		
		for(int n = 0; n < sizes.size(); ++n)
		{
			Point size = sizes.get(n);
			long area = size.x * size.y;
			// A null minimum or maximum means no limit on that side.
			if((minArea == null || area >= minArea) && (maxArea == null || area <= maxArea))	//does current point pass area check?
			{
				double ratio = (double)size.x / size.y;
				if(Math.abs(ratio - screenRatio) <= ratioTolerance)	//does current point pass ratio check?
				{
					// closer to target area?
					int areaDiff = (int) Math.abs(area - targetArea);
					
					if (areaDiff < minDiff)
					{
						minDiff = areaDiff;
						bestMatchIndex = n;
					}
				}
				else if(altScreenRatios != null && bestMatchIndex < 0)	//if there are better alternatives, then don't cast aspect-ratio net too wide						
				{
					// A size near several alternative ratios is added more than once; indexOf then
					// maps every copy to the same index.
					for(Double altScreenRatio : altScreenRatios)
					{
						if(Math.abs(ratio - altScreenRatio) <= altRatioTolerance)	//does current point pass alt ratio check?
						{
							candidates.add(size);
						}
					}
				}
			}
		}
		
		if (bestMatchIndex < 0 && !candidates.isEmpty())
		{
			for(Point size : candidates)
			{
				long tempArea = size.x * size.y;
				long tempDiff = (int) Math.abs(tempArea - targetArea);
				long ratio = Math.round((1000.0 * size.x)/size.y);
				// Only candidates whose thousandths ratio equals deviceRatio can win. With 1778,
				// 1920x1080 qualifies but 1600x1200 (1333) never does.
				if (tempDiff < minDiff  && ratio == deviceRatio) // only best sized device ratio
				{
					minDiff = (int) tempDiff;
					bestMatchIndex = sizes.indexOf(size);
				}
        	}
 		}

		return bestMatchIndex;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySize(Display display)
	{
		Point size = new Point(0,0);
		display.getSize(size);
		return size;
	}
	
	//a null minArea/maxArea means no limit
	private int findLargestSizeIndex(Integer minArea, Integer maxArea, List<Point> sizes)
	{
		// find largest
		int index = -1;
		// Starting at 0 means zero-area sizes are never chosen; among equal largest areas the
		// first is kept.
		long largestArea = 0;
		for(int n = 0; n < sizes.size(); ++n)
		{
			// get area between min/max limits, or use largest, if none
			Point size = sizes.get(n);
			
			long area = size.x * size.y;
			
			if ((minArea == null || area >= minArea) && (maxArea == null || area <= maxArea))
			{
				if(area > largestArea)
				{
					index = n;
					largestArea = area;
				}
			}
		}
		
		return index;
	}	
	
	/**
	 * Measures closeness as |dx| + |dy|; for a 1920x1080 screen, 1280x720 scores 1000 and
	 * 1920x1080 scores 0. Sizes 99999 or more away are never chosen, and an empty or null list
	 * gives -1.
	 */
	private int findClosestSizeIndex(int screenWidth, int screenHeight, Point minSize, List<Point> sizes)
    {
    	int index = -1, tempDiff = 0, minDiff=99999;
    	if (sizes != null && sizes.size() > 0)
    	{
    		for(int n = 0; n < sizes.size(); ++n)	//iterate thru the supported image sizes on device
    		{
    			Point point = sizes.get(n);	// get supported size
    			if(minSize == null || (minSize.x <= point.x && minSize.y <= point.y))	//ignore those less than min size	    			
    			{
    				tempDiff = Math.abs(point.x - screenWidth)  + Math.abs(point.y - screenHeight);
    				if(tempDiff < minDiff)
    				{
    					index = n;
    					minDiff = tempDiff;
    				}
    			}
    		}
    	}
    	
    	// If minSize filtered out every size, the search repeats with no minimum.
    	if (index == -1 && minSize != null)
    		return findClosestSizeIndex(screenWidth, screenHeight, null, sizes);
    	
    	return index;
    }
	
	private Point getDisplaySizeLegacy(Display d)
	{
	    // For displays below the API level checked in getScreenSize, this uses the older width and
	    // height getters.
	    return new Point(d.getWidth(), d.getHeight());
	}
}
