/*
 * Inflates a left/right text layout and adds it as a child of this LinearLayout. The attribute
 * constructor reads the same EditItemLayout styleable as EditItemLayout, but initView applies none
 * of its values.
 */
package com.prinero.tv.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.tv.R;

@SuppressLint({"InflateParams", "Recycle"})
public class LeftRightTextView extends LinearLayout {

	protected TextView mLeftTitleNameTV, mRightContentTV;
	protected ImageView mRightTagIV;
	protected View mBottomLineV;

	protected LayoutInflater mInflater;

	public LeftRightTextView(Context context) {
		super(context);
		initView(null);
	}

	public LeftRightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.EditItemLayout);
		initView(ta);

	}

	private void initView(TypedArray ta) {
		// Of the fields, only the inflater is assigned; the view fields are not looked up here.
		mInflater = LayoutInflater.from(getContext());
		View view = mInflater.inflate(R.layout.common_left_right_textview, null,
				false);
		
		addView(view);
	}
}
