/*
 * Holds the items a FlowLayout shows as tags and builds a View for each through the abstract
 * getView. A set of preselected positions and a single change listener let the layout rebuild when
 * setSelectedList or notifyDataChanged is called.
 */
package com.prinero.lib.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 适配器，可以动态的添加数据和视图
 *
 */
public abstract class TagAdapter<T>
{
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Positions to show as checked. setSelectedList replaces the whole set, and getPreCheckedList
     * hands out this same set rather than a copy.
     */
    private HashSet<Integer> mCheckedPosList = new HashSet<Integer>();

    public TagAdapter(List<T> datas)
    {
        setmTagDatas(datas);
    }

    public TagAdapter(T[] datas)
    {
        // The array is copied into an ArrayList so the adapter's list can grow, unlike the
        // fixed-size view that Arrays.asList returns.
        setmTagDatas(new ArrayList<T>(Arrays.asList(datas)));
    }

    interface OnDataChangedListener
    {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener)
    {
        mOnDataChangedListener = listener;
    }
    
	public void setSelectedList(List<Integer> poses) {
		mCheckedPosList.clear();
		for (int i = 0; i < poses.size(); i++) {
			mCheckedPosList.add(poses.get(i));
		}
		notifyDataChanged();
	}
    
    HashSet<Integer> getPreCheckedList()
    {
        return mCheckedPosList;
    }
    
    public int getCount()
    {
        // A null list counts as zero items, so callers can loop safely before data is set.
        return getmTagDatas() == null ? 0 : getmTagDatas().size();
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return getmTagDatas().get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

	public List<T> getmTagDatas() {
		return mTagDatas;
	}

	public void setmTagDatas(List<T> mTagDatas) {
		this.mTagDatas = mTagDatas;
	}
}
