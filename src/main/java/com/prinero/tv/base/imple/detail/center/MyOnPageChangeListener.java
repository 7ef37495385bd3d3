/*
 * Slides the tab underline when the ViewPager selects a page: it derives the tab spacing from the
 * activity's offset and bmpW, animates from spacing times currIndex to spacing times the new
 * position over 300 ms, then stores the new position.
 */
package com.prinero.tv.base.imple.detail.center;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 页面监听改变底部颜色
 * */
class MyOnPageChangeListener implements OnPageChangeListener {

	int two, one;
	final CenterDetailActivity activity;

	MyOnPageChangeListener(CenterDetailActivity activity) {
		this.activity = activity;
		// With offset 220 and bmpW 100 this is 540, half of a 1080 screen.
		one = activity.offset * 2 + activity.bmpW;// 页卡1 -> 页卡2 偏移量
		two = activity.offset * 2;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Animation animation = new TranslateAnimation(one * activity.currIndex,
				one * position, 0, 0);
		// Must come after the animation is built, which reads the old index as its start.
		activity.currIndex = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		activity.img_bottom_line.startAnimation(animation);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
