/*
 * Turns each hot search keyword into a tag view for a FlowLayout. Each call inflates the
 * industry-tag layout, casts its root to TextView and sets the keyword as its text, creating a new
 * view every time.
 */
package com.prinero.tv.search.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;

import java.util.List;

/**
 * 搜索 热词适配器
 */
public class SearchHotKeysAdapter extends TagAdapter<String> {
    private Context mContext;

    public SearchHotKeysAdapter(List<String> datas, Context mContext) {
        super(datas);
        this.mContext = mContext;
    }

    @Override
    public View getView(FlowLayout parent, int position, String t) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The layout root must be a TextView. Passing the parent with attachToRoot false gives it
        // the FlowLayout's layout params without adding it yet.
        TextView mHotKeyTV = (TextView) mInflater.inflate(R.layout.main_industry_tag_item, parent, false);
        mHotKeyTV.setText(t);
        return mHotKeyTV;
    }

}
