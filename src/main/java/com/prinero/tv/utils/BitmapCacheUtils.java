/*
 * Looks up a bitmap for a URL in the memory cache, then the local cache, then over the network,
 * and passes any hit through CircularImageUtil.toRoundBitmap when isCircleIamge is set. Each
 * constructor builds all three tiers and hands the memory and local caches to NetCacheUtils, which
 * fills both after a download. Both caches receive the unrounded bitmap, so rounding repeats on
 * every cache hit.
 */
package com.prinero.tv.utils;

import android.graphics.Bitmap;
import android.os.Handler;

public class BitmapCacheUtils {
	private MemoryCacheUtils memoryCacheUtils;
	private LocalCacheUtils localCacheUtils;
	private NetCacheUtils netCacheUtils;
	public boolean isCircleIamge = true;

	public BitmapCacheUtils(Handler handler) {
		memoryCacheUtils = new MemoryCacheUtils();
		localCacheUtils = new LocalCacheUtils();
		netCacheUtils = new NetCacheUtils(handler, localCacheUtils, memoryCacheUtils);
	}
	
	public BitmapCacheUtils(Handler handler,boolean isImageCircle) {
		isCircleIamge = isImageCircle;
		memoryCacheUtils = new MemoryCacheUtils();
		localCacheUtils = new LocalCacheUtils();
		netCacheUtils = new NetCacheUtils(handler, localCacheUtils, memoryCacheUtils,isCircleIamge);
	}
	public Bitmap getBitmapFromUrl(String imageUrl, int position) {
		Bitmap bitmap = null;

		if (memoryCacheUtils != null) {
			bitmap = memoryCacheUtils.getBitmapFromUrl(imageUrl);
			if (bitmap != null) {
				System.out.println("从内存中取到图片==position==" + position);
				if(isCircleIamge){
					bitmap = CircularImageUtil.toRoundBitmap(bitmap);
				}
				return bitmap;
			}

		}

		if (localCacheUtils != null) {
			bitmap = localCacheUtils.getBitmapFromUrl(imageUrl);
			if (bitmap != null) {
				System.out.println("从本地中取到图片==position==" + position);
				if(isCircleIamge){
					bitmap = CircularImageUtil.toRoundBitmap(bitmap);
				}
				return bitmap;
			}

		}

		// NetCacheUtils.getBitmapFromUrl only queues the download and returns null, so this branch
		// ends at return null. The image reaches the constructor's Handler later, with arg1 set to
		// position.
		if (netCacheUtils != null) {
			bitmap = netCacheUtils.getBitmapFromUrl(imageUrl, position);
			if (bitmap != null) {
				if(isCircleIamge){
					bitmap = CircularImageUtil.toRoundBitmap(bitmap);
				}
				return bitmap;
			}

		}
		return null;
	}
}
