package com.prinero.tv.utils;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** 放在ScrollView里的列表/文字的高度 */
public class ViewUtils {

	/** 按所有条目的高度设定列表高度, 让它在ScrollView里全部展开 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = listView.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.UNSPECIFIED;
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** 排版后把文字的高度设为它的行数所需的高度 */
	public static void setTextViewHeight(final TextView textView, Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = textView.getLayoutParams();
				if (params == null) {
					return;
				}
				params.height = textView.getLineCount() * textView.getLineHeight() + textView.getPaddingTop()
						+ textView.getPaddingBottom();
				textView.setLayoutParams(params);
			}
		});
	}
}
