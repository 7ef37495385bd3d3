package com.prinero.tv.utils;

import android.content.Context;

import java.io.File;

/** 清除应用的内部和外部缓存目录 */
public class DataCleanManager {

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteDir(file);
			}
			file.delete();
		}
	}
}
