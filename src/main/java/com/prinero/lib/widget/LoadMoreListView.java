/*
 * Raises one load-more callback when scrolling comes to rest with the last row in view, the
 * current page below the total, and no load in progress. mLoading and the visible footer stay set
 * until the caller reports completion through onLoadMoreComplete. Page numbers change only through
 * setTotalPage and setCurentPage.
 */
package com.prinero.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.prinero.lib.R;

/**
 * 滑到底部时自动加载下一页的列表，当前页小于总页数时才加载，加载中显示底部的“正在加载”
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private final View mFooterView;
	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mLoading;
	private int mCurrentPage = 1;
	private int mTotalPage = 1;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		mFooterView = footer.findViewById(R.id.load_more_footer);
		// The footer row is non-selectable and counts in getCount(), so the last visible position
		// equals getCount() - 1 only when the footer row itself is on screen.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	/** 第一页返回时调用，当前页回到1 */
	public void setTotalPage(String totalPage) {
		// Integer.parseInt throws NumberFormatException on null or non-numeric text, and the
		// current page is left unchanged in that case.
		mTotalPage = Integer.parseInt(totalPage);
		mCurrentPage = 1;
	}

	public void setCurentPage(String page) {
		mCurrentPage = Integer.parseInt(page);
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mFooterView.setVisibility(GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !mLoading && mOnLoadMoreListener != null
				&& mCurrentPage < mTotalPage && getLastVisiblePosition() == getCount() - 1) {
			mLoading = true;
			mFooterView.setVisibility(VISIBLE);
			mOnLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
