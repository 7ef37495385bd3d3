package com.prinero.tv.utils;

import android.content.Context;
import android.widget.ImageView;

import com.prinero.tv.YiJianApplication;

import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f_2;
import com.nostra13.universalimageloader.core.g_2;
import com.nostra13.universalimageloader.core.h;
import com.nostra13.universalimageloader.core.j;

public class ImagerLoaderUtils {
	private static ImagerLoaderUtils imagerLoaderUtils;
	private ImagerLoaderUtils(){}
	public static ImagerLoaderUtils getInstance(){
		if(imagerLoaderUtils == null){
			imagerLoaderUtils = new ImagerLoaderUtils();
		}
		
		return imagerLoaderUtils;
	}
	
	/**
	 * Each call rebuilds the configuration, applies it to the shared loader and calls b() before
	 * loading, so the per-call setup repeats for every image.
	 */
	public void loaderIamge(String imageUrl,Context context,ImageView imageView){
		h config = new j(context).c();
		g_2 imageLoader = g_2.a();
		imageLoader.a(config);
		d_2 options = new f_2().a(true).c(true).a();
		imageLoader.b();
		imageLoader.a(imageUrl, imageView, options);
	}
	/**
	 * The flag is never read: this overload always uses CircleBitmapDisplayer, even when false is
	 * passed.
	 */
	public void loaderIamge(String imageUrl,Context context,ImageView imageView,boolean isCircleImage){
		h config = new j(context).c();
		g_2 imageLoader = g_2.a();
		imageLoader.a(config);
		d_2 options = new f_2().a(true).c(true).a(new CircleBitmapDisplayer()).a();
		imageLoader.b();
		imageLoader.a(imageUrl, imageView, options);
	}

	public void loaderIamge(String imageUrl, ImageView imageView) {
		loaderIamge(imageUrl, YiJianApplication.getContext(), imageView);
	}

	public void loaderIamge(String imageUrl, ImageView imageView, boolean isCircleImage) {
		loaderIamge(imageUrl, YiJianApplication.getContext(), imageView, isCircleImage);
	}

	/** 显示SD卡上的图片 */
	public void displayFromSDCard(String path, ImageView imageView) {
		loaderIamge("file://" + path, imageView);
	}
}
