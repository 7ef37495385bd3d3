/*
 * Base for sub pages: the constructor casts the activity to MainActivity, then builds rootView
 * through the subclass's initView.
 */
package com.prinero.tv.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.prinero.tv.main.activity.MainActivity;

public abstract class PagerDetailBase {
	public abstract View initView();

	public MainActivity mMainActivity;
	public View rootView;

	public FrameLayout fl_base_pager;

	public PagerDetailBase(Activity mainActivity) {
		mMainActivity = (MainActivity) mainActivity;
		// Runs before subclass field initializers, so initView cannot rely on them.
		rootView = initView();
	}

	public void initData() {
	}
}
