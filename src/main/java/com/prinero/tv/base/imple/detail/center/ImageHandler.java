/*
 * Sets bitmaps into the grid of a SearchUserListActivity on the main thread. A message with what 1
 * carries a grid position in arg1 and a Bitmap in obj, and the handler finds the view tagged with
 * that position in mPraiseIcons.
 */
package com.prinero.tv.base.imple.detail.center;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class ImageHandler extends Handler{
	SearchUserListActivity activity;
    ImageHandler(SearchUserListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 按位置标签找到对应的头像控件
                int position = msg.arg1;
                ImageView iv = null;
                View view = activity.mPraiseIcons.findViewWithTag(position);
                if (view instanceof ImageView) {
                    iv = (ImageView) view;
                }

                Bitmap bitmap = (Bitmap) msg.obj;
                // If no ImageView carries that tag or the bitmap is null, the message is dropped
                // and nothing changes.
                if (bitmap != null && iv != null) {
                    iv.setImageBitmap(bitmap);
                }
                break;

            case 2:
                int pos = msg.arg1;
                break;
        }
    }
}
