/*
 * Base page that puts a title bar above a content area and fills that area with the view from
 * getContentView. The back area is set up for every subclass. getContentView runs inside this
 * onCreate, so a subclass must be able to build its view before its own code after super.onCreate
 * runs.
 */
package com.prinero.tv.media;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.prinero.tv.R;
import com.prinero.tv.main.view.HeaderLayout;

/**
 * 带标题栏的页面: 子类的内容(getContentView)放在标题栏下面
 */
public abstract class BaseActivity extends com.prinero.tv.main.activity.BaseActivity {
	private HeaderLayout headerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton(null);
		((LinearLayout) findViewById(R.id.ll_child_content)).addView(getContentView(),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Called once, from onCreate.
	 */
	public abstract View getContentView();

	/** 标题栏显示与否(View.VISIBLE / View.GONE) */
	public void setShowTitlebar(int visibility) {
		headerLayout.setVisibility(visibility);
	}
}
