/*
 * Displays images into ImageViews through Universal Image Loader's global ImageLoader, with memory
 * and disk caching turned on. The singleton holds no state of its own. The short overloads fill in
 * the application context from YiJianApplication and forward to the full overloads. Choosing the
 * four-argument overload selects the circular displayer.
 */
package com.prinero.tv.utils;

import android.content.Context;
import android.widget.ImageView;

import com.prinero.tv.YiJianApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class ImagerLoaderUtils {
	private static ImagerLoaderUtils imagerLoaderUtils;
	private ImagerLoaderUtils(){}
	/**
	 * Creates the single instance lazily on the first call and returns that same object
	 * afterwards.
	 */
	public static ImagerLoaderUtils getInstance(){
		if(imagerLoaderUtils == null){
			imagerLoaderUtils = new ImagerLoaderUtils();
		}
		
		return imagerLoaderUtils;
	}
	
	/**
	 * Each call rebuilds the configuration, applies it to the shared loader and calls isInited() before
	 * loading, so the per-call setup repeats for every image.
	 */
	public void loaderIamge(String imageUrl,Context context,ImageView imageView){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader.isInited();
		imageLoader.displayImage(imageUrl, imageView, options);
	}
	public void loaderIamge(String imageUrl,Context context,ImageView imageView,boolean isCircleImage){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// CircleBitmapDisplayer draws the loaded image as a circle. This overload adds it whatever
		// value isCircleImage holds.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
		imageLoader.isInited();
		imageLoader.displayImage(imageUrl, imageView, options);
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
