/*
 * Shows one picture, whose address comes in the "url" intent extra, in a GestureImageView that can
 * be zoomed, and closes the page on a tap.
 */
package com.prinero.tv.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.prinero.lib.gestureimageview.GestureImageView;
import com.prinero.tv.R;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.utils.ImagerLoaderUtils;

/**
 * 查看大图(url), 可缩放, 点击关闭
 */
public class ImageBrowserActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_image_brower_layout);
		GestureImageView imageView = (GestureImageView) findViewById(R.id.image_root);
		ImagerLoaderUtils.getInstance().loaderIamge(getIntent().getStringExtra("url"), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the image ends this activity and returns to the page that opened it.
				finish();
			}
		});
	}
}
