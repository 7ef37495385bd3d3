package com.prinero.lib.spinnerwheel;

/**
 * 滚轮滚动开始/结束的监听
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
