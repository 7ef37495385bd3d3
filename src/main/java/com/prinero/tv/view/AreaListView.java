package com.prinero.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 地区选择列表 */
public class AreaListView extends ListView {
	public AreaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
