/*
 * Base for list adapters: it holds a list and answers count, item and id from it, and leaves
 * getView to subclasses. setDatas keeps the caller's list object itself, so later changes to that
 * list, and calls to remove, change what the adapter reports. Callers still have to call
 * notifyDataSetChanged afterwards.
 */
package com.prinero.tv.main.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

/**
 * 列表Adapter基类: 持有数据, 子类只实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> datas = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<T> datas) {
		this.datas = datas;
	}

	public List<T> getDatas() {
		return datas;
	}

	public void remove(int position) {
		datas.remove(position);
	}

	@Override
	public int getCount() {
		// A null list set through setDatas counts as zero items.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		// There is no range check, so position must be below getCount.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when an earlier item is removed.
		return position;
	}

	protected boolean isStringEmpty(String msg) {
		return msg == null || "null".equals(msg) || TextUtils.isEmpty(msg);
	}
}
