/*
 * Shows saved search-history strings as a list, with a delete control on each row. Tapping delete
 * removes the item from the adapter's list, refreshes the list, then writes what remains back to
 * SpUtils under "search_history". Rows are recycled through a ViewHolder stored in the convertView
 * tag.
 */
package com.prinero.tv.search.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.adapter.BaseListAdapter;
import com.prinero.tv.main.util.SpUtils;

import java.util.List;

/**
 * 搜索 历史
 */
public class SearchHistoryAdapter<T> extends BaseListAdapter<T> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }


    /**
     * Joins the items with "," and no leading separator: ["a","b"] gives "a,b". An empty list
     * yields "", which removes the key instead of saving an empty value.
     */
    private void handlerDeletData(List<T> datas) {
        Logger.e(""+datas);
        String history = "";
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                history = history + datas.get(i);
            } else {
                history = history + "," + datas.get(i);
            }
        }
        if (!TextUtils.isEmpty(history)) {
            SpUtils.getInstance().save("search_history", history);
        } else {
            SpUtils.getInstance().remove("search_history");
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse; otherwise the holder is read
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_history_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        T data = datas.get(position);
        // Only String items are bound; an item of any other type returns the row without setting
        // text or a listener.
        if (data instanceof String) {
            String history = (String) data;
            viewHolder.mSearchHistoryItemNameTV.setText(history);
            // The listener is replaced on every bind, so it always captures the position this row
            // currently shows.
            viewHolder.mSearchHistoryItemDeleFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal comes before the save, so the string written from datas no longer
                    // holds the deleted entry.
                    remove(position);
                    // 自动更新
                    notifyDataSetChanged();
                    // 列表拼成字符串后保存
                    handlerDeletData(datas);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView mSearchHistoryItemNameTV;
        public View mSearchHistoryItemDeleFL;

        public ViewHolder(View convertView) {
            mSearchHistoryItemNameTV = (TextView) convertView
                    .findViewById(R.id.search_history_item_name_tv);
            mSearchHistoryItemDeleFL = convertView
                    .findViewById(R.id.search_history_item_dele_fl);
        }
    }
}
