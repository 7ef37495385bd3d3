/*
 * Computes a view's center as its X or Y in the parent, which includes translation, plus half its
 * width or height.
 */
package com.prinero.tv.main.util;

import android.view.View;

/**
 * 视图在父布局里的中心点
 */
public class Utils {

	public static float centerX(View view) {
		return view.getX() + view.getWidth() / 2f;
	}

	public static float centerY(View view) {
		return view.getY() + view.getHeight() / 2f;
	}
}
