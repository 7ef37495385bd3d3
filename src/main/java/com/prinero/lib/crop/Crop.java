package com.prinero.lib.crop;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选图/拍照/裁剪：Crop.of(源, 目标).asSquare().withMaxSize(w, h).start(activity)，
 * 结果在 onActivityResult 的 REQUEST_CROP 中，裁剪图已写入目标Uri
 */
public class Crop {
	public static final int REQUEST_PICK = 9162;
	public static final int REQUEST_CAMERA = 9163;
	public static final int REQUEST_CROP = 6709;
	public static final int RESULT_ERROR = 404;
	static final String ASPECT_X = "aspect_x";
	static final String ASPECT_Y = "aspect_y";
	static final String MAX_X = "max_x";
	static final String MAX_Y = "max_y";
	static final String ERROR = "error";

	private Intent cropIntent;

	private Crop(Uri source, Uri destination) {
		cropIntent = new Intent();
		cropIntent.setData(source);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
	}

	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	public Crop withAspect(int x, int y) {
		cropIntent.putExtra(ASPECT_X, x);
		cropIntent.putExtra(ASPECT_Y, y);
		return this;
	}

	public Crop asSquare() {
		return withAspect(1, 1);
	}

	public Crop withMaxSize(int width, int height) {
		cropIntent.putExtra(MAX_X, width);
		cropIntent.putExtra(MAX_Y, height);
		return this;
	}

	public void start(Activity activity) {
		activity.startActivityForResult(cropIntent.setClass(activity, CropImageActivity.class), REQUEST_CROP);
	}

	public void start(Context context, Fragment fragment) {
		fragment.startActivityForResult(cropIntent.setClass(context, CropImageActivity.class), REQUEST_CROP);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(ERROR);
	}

	public static void pickImage(Activity activity) {
		activity.startActivityForResult(pickIntent(), REQUEST_PICK);
	}

	public static void pickImage(Activity activity, Fragment fragment) {
		fragment.startActivityForResult(pickIntent(), REQUEST_PICK);
	}

	/** 照片存到 YiJianFileUtils 的 "icon" 文件 */
	public static void takeImage(Activity activity) {
		activity.startActivityForResult(cameraIntent(), REQUEST_CAMERA);
	}

	public static void takeImage(Activity activity, Fragment fragment) {
		fragment.startActivityForResult(cameraIntent(), REQUEST_CAMERA);
	}

	private static Intent pickIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
	}

	private static Intent cameraIntent() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(YiJianFileUtils.getInstence().iniFileDirTakePhoto("icon")));
	}
}
