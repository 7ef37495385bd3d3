/*
 * Builds one child view per adapter item and rebuilds them all whenever the adapter reports a
 * change. Selection is kept as a set of child positions. onChanged seeds it from the adapter's
 * pre-checked list and doSelect toggles it on clicks. Click handlers are attached by bindTags,
 * which every listener setter and every rebuild calls, so a listener can be set before or after
 * the adapter. Children get no click listener at all until at least one listener is set.
 */
package com.prinero.lib.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.prinero.lib.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：由TagAdapter提供标签。设置了监听器时标签才可点击（放在列表项里时不抢列表的点击），
 * 设置了选中监听器时点击切换选中状态（max_select限制可选数量）
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

	private TagAdapter mTagAdapter;
	private final int mSelectedMaxCount;
	private final Set<Integer> mSelectedView = new HashSet<Integer>();
	private OnSelectListener mOnSelectListener;
	private OnTagClickListener mOnTagClickListener;

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		// Zero or below, including the default -1 used when the attribute is absent, means
		// selection count is unlimited.
		mSelectedMaxCount = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
		ta.recycle();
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

	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		adapter.setOnDataChangedListener(this);
		onChanged();
	}

	/** 重新生成标签，选中状态取自适配器的预选列表 */
	@SuppressWarnings("unchecked")
	@Override
	public void onChanged() {
		removeAllViews();
		mSelectedView.clear();
		// A position enters the set only when a child is created for it, so pre-checked positions
		// at or beyond getCount() are ignored.
		Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
		for (int i = 0; i < mTagAdapter.getCount(); i++) {
			View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
			addView(tag);
			if (preChecked.contains(i)) {
				mSelectedView.add(i);
				tag.setSelected(true);
			}
		}
		bindTags();
	}

	private void bindTags() {
		if (mOnSelectListener == null && mOnTagClickListener == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			final int position = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnSelectListener != null) {
						doSelect(v, position);
					}
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
					}
				}
			});
		}
	}

	/**
	 * A click on a selected tag always deselects it. A click on an unselected tag is dropped, with
	 * no callback, once the limit is reached. Example: with max_select 2 and {0,3} selected,
	 * tapping 5 changes nothing and tapping 3 leaves {0}.
	 */
	private void doSelect(View tag, int position) {
		if (mSelectedView.remove(position)) {
			tag.setSelected(false);
		} else if (mSelectedMaxCount > 0 && mSelectedView.size() >= mSelectedMaxCount) {
			return;
		} else {
			mSelectedView.add(position);
			tag.setSelected(true);
		}
		// The listener gets a copy, so anything it changes does not reach the layout's own set.
		mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
	}
}
