/*
 * Builds a labelled row by inflating a shared item layout into this LinearLayout and keeping
 * references to its title text, content text, tag image and bottom line. The attribute constructor
 * passes the EditItemLayout styleable to initView, which copies its first two strings into the
 * texts; the plain constructor passes null, so the texts keep the layout's values.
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
public class EditItemLayout extends LinearLayout {

	protected TextView mLeftTitleNameTV, mRightContentTV;
	protected ImageView mRightTagIV;
	protected View mBottomLineV;

	protected LayoutInflater mInflater;

	public EditItemLayout(Context context) {
		super(context);
		initView(null);
	}

	public EditItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.EditItemLayout);
		initView(ta);

	}

	private void initView(TypedArray ta) {
		mInflater = LayoutInflater.from(getContext());
		// With a null parent, the layout_ attributes on the inflated root are not applied, so
		// addView gives it default parameters.
		View view = mInflater.inflate(R.layout.common_edititem_layout, null,
				false);

		// Lookups run on the inflated view itself, because it is not yet a child of this layout.
		mLeftTitleNameTV = (TextView) view.findViewById(R.id.left_title_name_tv);
		mRightContentTV = (TextView) view.findViewById(R.id.right_content_tv);
		mRightTagIV = (ImageView) view.findViewById(R.id.right_tag_iv);
		mBottomLineV = view.findViewById(R.id.bottom_line_v);

		// Styleable index 0 is the left title, index 1 the right content
		if (ta != null) {
			setLefTitelname(ta.getString(0));
			setRightContentTV(ta.getString(1));
		}

		// Adding last is fine: the setters act on the held views, not on this layout's children.
		addView(view);
	}

	public void setLefTitelname(String lefTitelname) {
		// A null title clears the text.
		mLeftTitleNameTV.setText(lefTitelname);
	}

	public void setRightContentTV(String rigthContent) {
		// Same as the title: a missing content attribute clears the text.
		mRightContentTV.setText(rigthContent);
	}
}
