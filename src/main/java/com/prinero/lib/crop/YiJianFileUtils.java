package com.prinero.lib.crop;

import android.os.Environment;

import java.io.File;

/**
 * 拍照图片的存放文件
 */
public class YiJianFileUtils {
	private static YiJianFileUtils instance = new YiJianFileUtils();

	public static YiJianFileUtils getInstence() {
		return instance;
	}

	/** 相册目录下的 name.jpg，同名总是同一个文件 */
	public File iniFileDirTakePhoto(String name) {
		File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		return new File(fileDir, name + ".jpg");
	}
}
