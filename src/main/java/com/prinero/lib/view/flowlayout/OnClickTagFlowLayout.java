package com.prinero.lib.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;

/**
 * 点击型标签流式布局：只有设置了监听器时标签才可点击（放在列表项里时不抢列表的点击），
 * 只有设置了选中监听器时点击才切换选中状态
 */
public class OnClickTagFlowLayout extends TagFlowLayout {

	private OnSelectListener mOnSelectListener;
	private OnTagClickListener mOnTagClickListener;

	public OnClickTagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
		bindTags();
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
		bindTags();
	}

	@Override
	boolean listening() {
		return mOnSelectListener != null || mOnTagClickListener != null;
	}

	@Override
	boolean selects() {
		return mOnSelectListener != null && super.selects();
	}

	@Override
	void tagClicked(View tag, int position) {
		if (mOnTagClickListener != null) {
			mOnTagClickListener.onTagClick(tag, position, this);
		}
	}

	@Override
	void selected(Set<Integer> selectPosSet) {
		mOnSelectListener.onSelected(selectPosSet);
	}
}
