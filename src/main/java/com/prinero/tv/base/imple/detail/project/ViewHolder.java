/*
 * Holds the views of one news row. They are looked up once when NewsAdapter inflates the row and
 * stored as its tag, so a recycled row is filled again without new findViewById calls.
 */
package com.prinero.tv.base.imple.detail.project;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	public TextView mProjectName;
	public TextView mProjectDescribe;
	public ImageView mProjectIcon;
	public CheckBox mProjectPraise;
	public LinearLayout mPraiseRoot;
	public TextView mTitle;
	public LinearLayout mTitleDate;
	public LinearLayout mTagRoot1, mTagRoot2, mTagRoot3;
	public TextView mTag1, mTag2, mTag3;
	public TextView mTagScore1, mTagScore2, mTagScore3;
}
