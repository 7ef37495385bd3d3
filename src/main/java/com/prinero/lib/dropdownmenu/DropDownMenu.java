package com.prinero.lib.dropdownmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点击标签在内容上方展开对应的弹出视图，再点一次或点遮罩收起。
 * 标签之间有分隔线，所以第i个标签是标签栏的第2*i个子视图（setTabColor用的就是这个序号）。
 */
public class DropDownMenu extends LinearLayout {

	private final LinearLayout tabMenuView;
	private final FrameLayout containerView;
	private final FrameLayout popupMenuViews;
	private final View maskView;
	private int current = -1;
	private int searchTab = -1;

	private static final int LINE_COLOR = 0xffcccccc, SELECTED_COLOR = 0xff1e88e5, UNSELECTED_COLOR = 0xff111111;

	private OnStatusChangeListener mOnStatusChangeListener;
	private OnTabListener mOnTabListener;

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabMenuView = new LinearLayout(context);
		tabMenuView.setBackgroundColor(0xffffffff);
		addView(tabMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View underline = new View(context);
		underline.setBackgroundColor(LINE_COLOR);
		addView(underline, LayoutParams.MATCH_PARENT, 1);
		containerView = new FrameLayout(context);
		addView(containerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		maskView = new View(context);
		maskView.setBackgroundColor(0x88888888);
		maskView.setVisibility(GONE);
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		popupMenuViews = new FrameLayout(context);
		popupMenuViews.setBackgroundColor(0xffffffff);
		popupMenuViews.setVisibility(GONE);
	}

	/** DropDownMenu状态监听器：菜单展开或收起后回调 */
	public interface OnStatusChangeListener {
		void done();
	}

	/** 搜索监听器：点击搜索标签时回调（不展开弹出视图） */
	public interface OnTabListener {
		void done();
	}

	public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
		mOnStatusChangeListener = onStatusChangeListener;
	}

	public void setOnTabListener(OnTabListener onTabListener) {
		mOnTabListener = onTabListener;
	}

	/**
	 * @param tabTexts 标签文字
	 * @param popupViews 与标签一一对应的弹出视图
	 * @param contentView 内容视图
	 * @param searchTab 搜索标签的序号
	 */
	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView, int searchTab) {
		this.searchTab = searchTab;
		for (int i = 0; i < tabTexts.size(); i++) {
			addTab(tabTexts.get(i), i);
			if (i < tabTexts.size() - 1) {
				View divider = new View(getContext());
				divider.setBackgroundColor(LINE_COLOR);
				LayoutParams lp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
				lp.topMargin = lp.bottomMargin = dp(8);
				tabMenuView.addView(divider, lp);
			}
		}
		containerView.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		containerView.addView(maskView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		for (View popupView : popupViews) {
			popupView.setVisibility(GONE);
			popupMenuViews.addView(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		containerView.addView(popupMenuViews, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	private void addTab(String text, final int index) {
		TextView tab = new TextView(getContext());
		tab.setSingleLine();
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(14);
		tab.setTextColor(UNSELECTED_COLOR);
		tab.setText(text);
		int padding = dp(12);
		tab.setPadding(padding, padding, padding, padding);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchMenu(index);
			}
		});
		tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private void switchMenu(int index) {
		if (index == searchTab) {
			closeMenu();
			if (mOnTabListener != null) {
				mOnTabListener.done();
			}
			return;
		}
		if (index == current) {
			closeMenu();
			return;
		}
		if (current != -1) {
			setTabSelected(current, false);
		}
		current = index;
		for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
			popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
		}
		popupMenuViews.setVisibility(VISIBLE);
		maskView.setVisibility(VISIBLE);
		setTabSelected(index, true);
		statusChanged();
	}

	public void closeMenu() {
		if (current == -1) {
			return;
		}
		setTabSelected(current, false);
		popupMenuViews.setVisibility(GONE);
		maskView.setVisibility(GONE);
		current = -1;
		statusChanged();
	}

	/** @param index 标签栏子视图的序号（标签在偶数位，分隔线在奇数位） */
	public void setTabColor(int index, int color) {
		((TextView) tabMenuView.getChildAt(index)).setTextColor(color);
	}

	private void setTabSelected(int tab, boolean selected) {
		setTabColor(tab * 2, selected ? SELECTED_COLOR : UNSELECTED_COLOR);
	}

	private void statusChanged() {
		if (mOnStatusChangeListener != null) {
			mOnStatusChangeListener.done();
		}
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
