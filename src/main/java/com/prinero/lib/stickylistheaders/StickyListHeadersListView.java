package com.prinero.lib.stickylistheaders;

import android.view.View;

/**
 * 吸顶分组头列表。本版本只用到它的两个监听接口（项目详情的两个页面实现它们），没有布局用到这个列表。
 */
public class StickyListHeadersListView {

	public interface OnStickyHeaderChangedListener {
		void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
	}

	public interface OnStickyHeaderOffsetChangedListener {
		void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
	}
}
