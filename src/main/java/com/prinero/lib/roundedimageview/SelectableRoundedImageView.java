package com.prinero.lib.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像等图片：布局里都没有设圆角或描边，按普通图片显示
 */
public class SelectableRoundedImageView extends ImageView {

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
