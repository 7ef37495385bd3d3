package com.prinero.lib.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.prinero.tv.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪页：data为源图，EXTRA_OUTPUT为目标Uri；完成时把裁剪图(JPEG)写入目标并返回RESULT_OK，
 * 出错返回 Crop.RESULT_ERROR 和 Crop.getError 可读的异常
 */
public class CropImageActivity extends Activity {
	private CropImageView mImageView;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_activity_crop);
		mImageView = (CropImageView) findViewById(R.id.crop_image);
		try {
			mBitmap = decode(getIntent().getData());
		} catch (Exception e) {
			fail(e);
			return;
		}
		mImageView.setImage(mBitmap, getIntent().getIntExtra(Crop.ASPECT_X, 0), getIntent().getIntExtra(Crop.ASPECT_Y, 0));
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** 长边超过2048时按2的幂缩小读入 */
	private Bitmap decode(Uri source) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(source);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
			options.inSampleSize *= 2;
		}
		in = getContentResolver().openInputStream(source);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) {
			throw new IOException(getString(R.string.crop__pick_error));
		}
		return bitmap;
	}

	private void save() {
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		int maxX = getIntent().getIntExtra(Crop.MAX_X, 0), maxY = getIntent().getIntExtra(Crop.MAX_Y, 0);
		try {
			Rect r = mImageView.getCropRect();
			Bitmap cropped = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
			if (maxX > 0 && maxY > 0 && (r.width() > maxX || r.height() > maxY)) {
				float scale = Math.min((float) maxX / r.width(), (float) maxY / r.height());
				cropped = Bitmap.createScaledBitmap(cropped, Math.round(r.width() * scale), Math.round(r.height() * scale), true);
			}
			OutputStream out = getContentResolver().openOutputStream(output);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
			finish();
		} catch (Exception e) {
			fail(e);
		}
	}

	private void fail(Throwable e) {
		setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.ERROR, e));
		finish();
	}
}
