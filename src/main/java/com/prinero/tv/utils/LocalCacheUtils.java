package com.prinero.tv.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinero.tv.YiJianApplication;

/**
 * 图片的本地缓存: 以url的md5为文件名存在缓存目录
 */
public class LocalCacheUtils {

	private File getFile(String url) {
		File dir = new File(YiJianApplication.getContext().getExternalCacheDir(), "image");
		dir.mkdirs();
		return new File(dir, YiJianUtils.md5(url));
	}

	public Bitmap getBitmapFromUrl(String url) {
		File file = getFile(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void putBitmap2Local(String url, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(getFile(url));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
