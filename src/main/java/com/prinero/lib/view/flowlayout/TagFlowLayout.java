package com.prinero.lib.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.prinero.lib.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：由TagAdapter提供标签，点击标签切换选中状态（max_select限制可选数量，1为单选）
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

	private TagAdapter mTagAdapter;
	private final boolean mAutoSelectEffect;
	private final int mSelectedMaxCount;
	private final Set<Integer> mSelectedView = new HashSet<Integer>();
	private OnSelectListener mOnSelectListener;
	private OnTagClickListener mOnTagClickListener;

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		mAutoSelectEffect = ta.getBoolean(R.styleable.TagFlowLayout_auto_select_effect, true);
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
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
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
		Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
		for (int i = 0; i < mTagAdapter.getCount(); i++) {
			View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
			addView(tag);
			if (preChecked.contains(i)) {
				mSelectedView.add(i);
				setChecked(tag, true);
			}
		}
		bindTags();
	}

	void bindTags() {
		for (int i = 0; i < getChildCount(); i++) {
			final int position = i;
			getChildAt(i).setOnClickListener(!listening() ? null : new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selects()) {
						doSelect(v, position);
					}
					tagClicked(v, position);
				}
			});
			getChildAt(i).setClickable(listening());
		}
	}

	boolean listening() {
		return true;
	}

	boolean selects() {
		return mAutoSelectEffect;
	}

	void tagClicked(View tag, int position) {
		if (mOnTagClickListener != null) {
			mOnTagClickListener.onTagClick(tag, position, this);
		}
	}

	void selected(Set<Integer> selectPosSet) {
		if (mOnSelectListener != null) {
			mOnSelectListener.onSelected(selectPosSet);
		}
	}

	private void doSelect(View tag, int position) {
		if (mSelectedView.remove(position)) {
			setChecked(tag, false);
		} else {
			if (mSelectedMaxCount == 1 && mSelectedView.size() == 1) {
				setChecked(getChildAt(mSelectedView.iterator().next()), false);
				mSelectedView.clear();
			} else if (mSelectedMaxCount > 0 && mSelectedView.size() >= mSelectedMaxCount) {
				return;
			}
			mSelectedView.add(position);
			setChecked(tag, true);
		}
		selected(new HashSet<Integer>(mSelectedView));
	}

	private static void setChecked(View tag, boolean checked) {
		tag.setSelected(checked);
		if (tag instanceof Checkable) {
			((Checkable) tag).setChecked(checked);
		}
	}
}
