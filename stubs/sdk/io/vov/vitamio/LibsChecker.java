package io.vov.vitamio;

import android.app.Activity;

/** Stand-in for Vitamio's io.vov.vitamio.LibsChecker: there are no native libraries to unpack, playback goes through the platform player. */
public class LibsChecker {
	/**
	 * Always true here; Vitamio's check may start its library setup screen and return false.
	 */
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
