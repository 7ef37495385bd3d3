package com.prinero.tv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/** 把图片裁成圆形(取中间的正方形) */
public class CircularImageUtil {

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return createCircleImage(bitmap);
	}

	public static Bitmap createCircleImage(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setTranslate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		new Canvas(target).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return target;
	}
}
