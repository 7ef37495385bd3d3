/*
 * Base for top-level pages: the constructor casts the activity to MainActivity and builds
 * rootView, a layout with an empty frame that subclasses fill later from initData.
 */
package com.prinero.tv.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.prinero.tv.R;
import com.prinero.tv.main.activity.MainActivity;

/**
 * 页面基类
 * 
 */

public class BasePager {

	public MainActivity mMainActivity;
	public View rootView;

	public FrameLayout mFrameBasePager;

	public BasePager(Activity activity) {
		// Throws ClassCastException if the activity is not a MainActivity.
		mMainActivity = (MainActivity) activity;
		// initView runs inside the constructor, before any subclass field initializers.
		rootView = initView();
	}


	public View initView() {
                 
		View view = View.inflate(mMainActivity, R.layout.activity_base_pager,
				null);
		mFrameBasePager = (FrameLayout) view.findViewById(R.id.fl_base_pager);

		return view;
	}


	public void initData() {
	}
}
