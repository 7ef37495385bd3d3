/*
 * Click listener that moves the activity's ViewPager to the fixed page index it was built with, so
 * several views can select the same tab.
 */
package com.prinero.tv.base.imple.detail.center;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 头布局点击事件，改变viewPager
 * */
class MyOnClick implements OnClickListener {
	int index = 0;
	final CenterDetailActivity activity;

	MyOnClick(CenterDetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void onClick(View v) {
		activity.mViewPager.setCurrentItem(index);
	}
}
