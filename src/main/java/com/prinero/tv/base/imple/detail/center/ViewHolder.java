package com.prinero.tv.base.imple.detail.center;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

		public ImageView mPraiseIcon;
		public TextView mPraiseName;

	}
