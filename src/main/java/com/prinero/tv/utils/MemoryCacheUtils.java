package com.prinero.tv.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class MemoryCacheUtils {
	private LruCache<String, Bitmap> lruCache;

	public MemoryCacheUtils(){
		// The cache limit is an eighth of the heap maximum in bytes, and sizeOf counts each bitmap by its
		// pixel bytes, so eviction starts once cached bitmaps would fill that share of the heap.
		long maxMemory = Runtime.getRuntime().maxMemory();
		int maxSize = (int) (maxMemory / 8);
		lruCache = new LruCache<String, Bitmap>(maxSize) {
			
			@Override
			protected int sizeOf(String key, Bitmap value) {
				
				// Row bytes times height, e.g. 100 px wide ARGB_8888 (400 bytes per row) by 100
				// rows counts as 40000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}
	
	/**
	 * A null URL returns null without touching the cache.
	 */
	public Bitmap getBitmapFromUrl(String imageUrl) {
		if (imageUrl != null) {
			Bitmap bitmap = lruCache.get(imageUrl);
			return bitmap;
		}
		return null;
	}
	
	public void putBitmap2memory(String imageUrl, Bitmap bitmap) {
		lruCache.put(imageUrl, bitmap);
	}
}
