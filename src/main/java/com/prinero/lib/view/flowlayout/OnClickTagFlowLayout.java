/*
 * Declares a TagFlowLayout subclass that adds nothing except a nested listener type that callers
 * can name through this class.
 */
package com.prinero.lib.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 点击型标签流式布局（调用方按这个名字引用它的点击监听器）
 */
public class OnClickTagFlowLayout extends TagFlowLayout {

	public OnClickTagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnTagClickListener extends TagFlowLayout.OnTagClickListener {
	}
}
