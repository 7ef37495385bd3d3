/*
 * Loads the animation resource R.anim.nn with the given context and returns a new Animation on
 * each call.
 */
package com.prinero.tv.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prinero.tv.R;

public class AnimUtils {
	

	/**
	 * 动画
	 * @param cxt
	 * @return
	 */
	public static Animation getAnimation(Context cxt){
		Animation anim = AnimationUtils.loadAnimation(cxt, R.anim.nn);
		return anim;
	}
}
