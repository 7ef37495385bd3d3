package com.prinero.tv.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/** ViewPager 翻页时页面像立方体的面一样绕边旋转 */
public class CubeTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		view.setPivotX(position < 0 ? view.getWidth() : 0);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(position < -1 || position > 1 ? 0 : 90f * position);
	}
}
