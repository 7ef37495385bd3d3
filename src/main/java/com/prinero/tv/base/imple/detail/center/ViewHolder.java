/*
 * Holds a row's avatar and name views, kept as the row's tag.
 */
package com.prinero.tv.base.imple.detail.center;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 搜索页ViewHolder
 */
class ViewHolder {

		public ImageView mPraiseIcon;
		public TextView mPraiseName;

	}
