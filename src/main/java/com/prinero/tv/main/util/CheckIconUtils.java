/*
 * Resizes one compound drawable of a CheckBox or EditText to sizes taken from dimension resources.
 * Each method reads the widget's four compound drawables, gives one of them new bounds, puts all
 * four back and redraws the widget. The methods differ only in which slot they resize and which
 * dimensions they use.
 */
package com.prinero.tv.main.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prinero.tv.R;

public class CheckIconUtils {

	/**
	 * 改变控件中的图标大小
	 * 
	 * @param mButton
	 * @param context
	 */
	public static void radioBtnIconRel(CheckBox mButton, Context context) {
		// getCompoundDrawables returns left, top, right and bottom in that order. Here the top
		// slot is resized, so the button must already have a top drawable or dr[1].setBounds
		// throws a NullPointerException.
		Drawable[] dr = mButton.getCompoundDrawables();
		// getDimension returns pixels as a float, and the int cast truncates, so 31.5 becomes a 31
		// by 31 box.
		float width = context.getResources().getDimension(R.dimen.check_icon);
		Rect r = new Rect(0, 0, (int) width, (int) width);
		dr[1].setBounds(r);
		// setCompoundDrawables draws each drawable at the bounds it already holds, which is why
		// the bounds are set first; passing the other three back keeps them unchanged.
		mButton.setCompoundDrawables(dr[0], dr[1], dr[2], dr[3]);
		mButton.invalidate();
	}
	/**
	 * 改变猎客详情关注的大小
	 * 
	 * @param mButton
	 * @param context
	 */
	public static void radioBtnIconRelHunterBig(CheckBox mButton, Context context) {
		Drawable[] dr = mButton.getCompoundDrawables();
		float width = context.getResources().getDimension(R.dimen.hunter_attention_check_width);
		float hight = context.getResources().getDimension(R.dimen.hunter_attention_check_hight);
		Rect r = new Rect(0, 0, (int) width, (int) hight);
		// Left slot: a CheckBox without a left drawable throws here.
		dr[0].setBounds(r);
		mButton.setCompoundDrawables(dr[0], dr[1], dr[2], dr[3]);
		mButton.invalidate();
	}
	/**
	 * 改变项目详情参与人员的关注的大小
	 * 
	 * @param mButton
	 * @param context
	 */
	public static void radioBtnIconRelProjectUserBig(CheckBox mButton, Context context) {
		Drawable[] dr = mButton.getCompoundDrawables();
		float width = context.getResources().getDimension(R.dimen.project_detail_user_list_attention_check_width);
		float hight = context.getResources().getDimension(R.dimen.project_detail_user_list_attention_check_hight);
		Rect r = new Rect(0, 0, (int) width, (int) hight);
		dr[0].setBounds(r);
		mButton.setCompoundDrawables(dr[0], dr[1], dr[2], dr[3]);
		mButton.invalidate();
	}

	/**
	 * 改变搜索图标
	 * 
	 * @param mButton
	 * @param context
	 */
	public static void radioBtnIconLeft(EditText mButton, Context context) {
		Drawable[] dr = mButton.getCompoundDrawables();
		float width = context.getResources().getDimension(R.dimen.search_left_icon_width);
		float hight = context.getResources().getDimension(R.dimen.search_left_icon_hight);
		Rect r = new Rect(0, 0, (int) width, (int) hight);
		// The same left-slot rule applies to the search field.
		dr[0].setBounds(r);
		mButton.setCompoundDrawables(dr[0], dr[1], dr[2], dr[3]);
		mButton.invalidate();
	}

	/**
	 * 改变控件中的图标大小
	 * 
	 * @param mButton
	 * @param context
	 */
	public static void radioBtnIconTop(CheckBox mButton, Context context) {
		Drawable[] dr = mButton.getCompoundDrawables();
		float width = context.getResources().getDimension(R.dimen.project_praise_check_icon);
		Rect r = new Rect(0, 0, (int) width, (int) width);
		dr[1].setBounds(r);
		mButton.setCompoundDrawables(dr[0], dr[1], dr[2], dr[3]);
		mButton.invalidate();
	}
}
