package com.prinero.lib.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 显示图片和裁剪框：拖框内移动，拖右下角的圆点缩放(有比例时保持比例)
 */
public class CropImageView extends ImageView {
	/** 裁剪框，图片像素坐标 */
	private final RectF mCrop = new RectF();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mHandle;
	private int mAspectX, mAspectY;
	private float mLastX, mLastY;
	private boolean mResize;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mHandle = 12 * getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(mHandle / 6);
	}

	/** aspectX/aspectY 不大于0时不限比例；初始框为居中的最大框 */
	void setImage(Bitmap bitmap, int aspectX, int aspectY) {
		setImageBitmap(bitmap);
		mAspectX = aspectX;
		mAspectY = aspectY;
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if (w * aspectY > h * aspectX) {
				w = h * aspectX / aspectY;
			} else {
				h = w * aspectY / aspectX;
			}
		}
		mCrop.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
	}

	Rect getCropRect() {
		Rect r = new Rect();
		mCrop.round(r);
		return r;
	}

	private RectF viewRect() {
		RectF r = new RectF();
		getImageMatrix().mapRect(r, mCrop);
		r.offset(getPaddingLeft(), getPaddingTop());
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getDrawable() == null) {
			return;
		}
		RectF r = viewRect();
		canvas.save();
		canvas.clipRect(r, Region.Op.DIFFERENCE);
		canvas.drawColor(0x99000000);
		canvas.restore();
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(r, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(r.right, r.bottom, mHandle / 2, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			RectF r = viewRect();
			mResize = Math.abs(event.getX() - r.right) < 2 * mHandle && Math.abs(event.getY() - r.bottom) < 2 * mHandle;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float[] m = new float[9];
			getImageMatrix().getValues(m);
			float dx = (event.getX() - mLastX) / m[Matrix.MSCALE_X];
			float dy = (event.getY() - mLastY) / m[Matrix.MSCALE_Y];
			int bw = getDrawable().getIntrinsicWidth(), bh = getDrawable().getIntrinsicHeight();
			if (mResize) {
				float min = Math.min(bw, bh) / 10f;
				float w = Math.max(min, Math.min(mCrop.width() + dx, bw - mCrop.left));
				float h = Math.max(min, Math.min(mCrop.height() + dy, bh - mCrop.top));
				if (mAspectX > 0 && mAspectY > 0) {
					h = w * mAspectY / mAspectX;
					if (mCrop.top + h > bh) {
						h = bh - mCrop.top;
						w = h * mAspectX / mAspectY;
					}
				}
				mCrop.right = mCrop.left + w;
				mCrop.bottom = mCrop.top + h;
			} else {
				mCrop.offset(Math.max(-mCrop.left, Math.min(bw - mCrop.right, dx)), Math.max(-mCrop.top, Math.min(bh - mCrop.bottom, dy)));
			}
			invalidate();
		}
		mLastX = event.getX();
		mLastY = event.getY();
		return true;
	}
}
