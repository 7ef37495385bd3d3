package com.prinero.lib.convenientbanner;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页的视图
 */
public interface Holder<T> {

	View createView(Context context);

	void UpdateUI(Context context, int position, T data);
}
