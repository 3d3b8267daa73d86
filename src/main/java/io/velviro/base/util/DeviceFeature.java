/*
 * Reads the screen's pixel size, physical diagonal, orientation, size class and density bucket
 * from the Context's resources and keeps them in public fields. init builds the shared instance
 * that getInstance returns, and getInstance returns null until init has run. The constructor runs
 * the four detect methods in turn. A value the platform reports outside the listed cases leaves
 * its field at NA.
 */
package io.velviro.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DeviceFeature {

	public enum ORIENTATION {NA, PORTRAIT, LANDSCAPE};
	public enum SIZE {NA, SMALL, NORMAL, LARGE, XLARGE};
	public enum DENSITY {NA, LDPI, MDPI, TVDPI, HDPI, XHDPI, XXHDPI, XXXHDPI};
	
	/**
	 * Shared instance, replaced on every init call without synchronization.
	 */
	public static DeviceFeature instance = null;
	
	public ORIENTATION orientation = ORIENTATION.NA;
	public SIZE size = SIZE.NA;
	public DENSITY density = DENSITY.NA;
	/**
	 * Diagonal in inches, set by detectScreenMetrics.
	 */
	public double screenInches = 0;
	public int widthPixels = 0;
	public int heightPixels = 0;
	
	
	public DeviceFeature(Context context) {
		detectScreenMetrics(context);
		detectOrientation(context);
		detectSize(context);
		detectDensity(context);
	}
	
	public static DeviceFeature getInstance() {
		return instance;
	}
	
	public static void init(Context context) {
		instance = new DeviceFeature(context);
	}
	
	public SIZE getSize() {
		return size;
	}
	
	/**
	 * Only the exact bucket constants match. A dpi such as 440 or 560 falls through and leaves
	 * density as it was, which is NA on a new instance.
	 */
	public final void detectDensity(Context context) {
		
		Configuration config = context.getResources().getConfiguration();
		int density = config.densityDpi;
		
		switch (density) {
			case DisplayMetrics.DENSITY_LOW: this.density = DENSITY.LDPI; break; 			//LDPI
			case DisplayMetrics.DENSITY_MEDIUM: this.density = DENSITY.MDPI; break; 			//MDPI
			case DisplayMetrics.DENSITY_TV: this.density = DENSITY.TVDPI; break; 			//TVDPI
			case DisplayMetrics.DENSITY_HIGH: this.density = DENSITY.HDPI; break; 			//HDPI
			case DisplayMetrics.DENSITY_XHIGH: this.density = DENSITY.XHDPI; break; 		//XHDPI
			case DisplayMetrics.DENSITY_XXHIGH: this.density = DENSITY.XXHDPI; break; 		//XXHDPI
			case DisplayMetrics.DENSITY_XXXHIGH: this.density = DENSITY.XXXHDPI; break; 	//XXXHDPI
		};
		
	}

	public final void detectOrientation(Context context) {		
		Configuration config = context.getResources().getConfiguration();
		setOrientation(config.orientation);
	}

	public final void detectSize(Context context) {

		Configuration config = context.getResources().getConfiguration();
		// The mask keeps only the size bits of screenLayout, and SCREENLAYOUT_SIZE_UNDEFINED
		// matches no case.
		int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
				
		switch (size) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL: this.size = SIZE.SMALL; break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL: this.size = SIZE.NORMAL; break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE: this.size = SIZE.LARGE; break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE: this.size = SIZE.XLARGE; break;
		};
		
	}
	
	public final void detectScreenMetrics(Context context) {

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;
		
		// Pixels divided by dots per inch give the inches along each side, combined by Pythagoras.
		// For example, 1080/400 = 2.7 and 1920/400 = 4.8 give sqrt(7.29 + 23.04), about 5.51
		// inches.
		screenInches = 
				Math.sqrt(
						Math.pow(widthPixels/metrics.xdpi, 2)+ 
						Math.pow(metrics.heightPixels/metrics.ydpi, 2)
				);		
	}
	
	public boolean isLandscape() {
		return this.orientation == ORIENTATION.LANDSCAPE;
	}
	
	/**
	 * Unknown values such as ORIENTATION_UNDEFINED leave the previous orientation untouched, so a
	 * repeated detection only changes it on a known value.
	 */
	public void setOrientation(int orientation) {
		switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT: this.orientation = ORIENTATION.PORTRAIT; break;
			case Configuration.ORIENTATION_LANDSCAPE: this.orientation = ORIENTATION.LANDSCAPE; break;
		}
		
	}

	@Override
	public String toString() {
		return "DeviceFeature{" +
				"orientation=" + orientation +
				", size=" + size +
				", density=" + density +
				", screenInches=" + screenInches +
				", widthPixels=" + widthPixels +
				", heightPixels=" + heightPixels +
				'}';
	}
}
