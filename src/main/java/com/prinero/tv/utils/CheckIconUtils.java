/*
 * Resizes a CheckBox's top compound drawable to a square whose side is the R.dimen.x10 dimension
 * in pixels, then redraws the box.
 */
package com.prinero.tv.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import com.prinero.tv.R;

public class CheckIconUtils {
	public static void radioBtnIconRel(CheckBox check,Context context){
		Drawable[] drawables = check.getCompoundDrawables();
		
		float iconWidth = context.getResources().getDimension(R.dimen.x10);
		Rect rect1 = new Rect(0, 0, (int)iconWidth, (int)iconWidth);
		// Index 1 is the top drawable, so a CheckBox without one fails here. The float size is
		// truncated by the int cast.
		drawables[1].setBounds(rect1);
		check.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		check.invalidate();
	}
}
