package com.prinero.lib.pulldownmenu;

/**
 * Alignment of the menu text relative to its icon.
 */
public enum PulldownMenuAlign {
	// draw text below image
	TEXT_BOTTOM,

	// draw text above image
	TEXT_TOP,

	// draw text left to image
	TEXT_LEFT,

	// draw out text right to image
	TEXT_RIGHT,
	
}
