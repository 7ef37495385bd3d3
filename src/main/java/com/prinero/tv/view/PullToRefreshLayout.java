package com.prinero.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 下拉刷新容器 */
public class PullToRefreshLayout extends RelativeLayout {
	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
