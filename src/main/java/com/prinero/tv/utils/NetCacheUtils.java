/*
 * Downloads images on a background pool and reports each result to a Handler as a Message. On
 * success, what is SUCESS, arg1 is the caller's position and obj is the bitmap, rounded when
 * isCircleIamge is set. An exception produces FAIL with the same arg1. After reporting a success,
 * the worker stores the unrounded bitmap in the shared memory and local caches.
 */
package com.prinero.tv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetCacheUtils {
	private ExecutorService service;
	LocalCacheUtils localCacheUtils;
	MemoryCacheUtils memoryCacheUtils;
	Handler handler;
	public static final int SUCESS = 1;
	public static final int FAIL = 2;
	boolean isCircleIamge = true;

	public NetCacheUtils(Handler handler, LocalCacheUtils localCacheUtils,
			MemoryCacheUtils memoryCacheUtils) {
		this.handler = handler;
		this.localCacheUtils = localCacheUtils;
		this.memoryCacheUtils = memoryCacheUtils;

		// Each instance owns its own pool of ten threads, so at most ten downloads run at once per
		// instance.
		service = Executors.newFixedThreadPool(10);
	}
	public NetCacheUtils(Handler handler, LocalCacheUtils localCacheUtils,
			MemoryCacheUtils memoryCacheUtils,boolean isCircleIamge) {
		this.handler = handler;
		this.localCacheUtils = localCacheUtils;
		this.memoryCacheUtils = memoryCacheUtils;
		this.isCircleIamge = isCircleIamge;
		
		service = Executors.newFixedThreadPool(10);
	}

	public Bitmap getBitmapFromUrl(final String imageUrl, final int position) {
		service.execute(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(imageUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(4000);
					conn.setReadTimeout(4000);
					conn.connect();
					// Only HTTP 200 leads to a SUCESS message and caching. Any other status sends
					// no message at all.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = conn.getInputStream();
						final Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);

						Message msg = Message.obtain();
						if(isCircleIamge){
							msg.obj = CircularImageUtil.toRoundBitmap(bitmap);
						}else{
							msg.obj = bitmap;
						}
						msg.what = SUCESS;
						msg.arg1 = position;
						handler.sendMessage(msg);

						// The message is sent before caching, so the handler may run while these
						// puts are still in progress.
						memoryCacheUtils.putBitmap2memory(imageUrl, bitmap);
						localCacheUtils.putBitmap2Local(imageUrl, bitmap);
					}

				} catch (Exception e) {
					e.printStackTrace();

					// Covers a bad URL, the 4000 ms connect or read timeout, and I/O errors. obj
					// stays unset, so the handler can only tell which position failed.
					Message msg = Message.obtain();
					msg.what = FAIL;
					msg.arg1 = position;
					handler.sendMessage(msg);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return null;
	}
}
