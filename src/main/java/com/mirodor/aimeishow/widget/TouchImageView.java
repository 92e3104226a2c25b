/*
 * ImageView drawn through one Matrix that every transform is posted onto. A one-finger drag
 * translates it, a two-finger pinch scales it about the view centre, and rotate, zoom and move do
 * the same from code. Setting a bitmap resets the matrix, and positionDef fits the drawable
 * centred in the view once the view has a width. getImageMatrix hands out a copy, so callers
 * cannot change the live matrix.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可用手指拖动、双指缩放的图片,也可由按钮旋转、缩放、移动
 */
public class TouchImageView extends ImageView {
	private Matrix matrix = new Matrix();
	private float lastX, lastY, lastDist;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without the MATRIX scale type, ImageView would ignore the matrix set on it.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		matrix.reset();
		setImageMatrix(matrix);
	}

	/** 默认位置:图片居中缩放到视图大小 */
	public void positionDef() {
		if (getDrawable() == null || getWidth() == 0) {
			// Before layout the width is zero, so the fit is retried on a posted run. That run
			// does nothing if the view still has no width.
			post(new Runnable() {
				public void run() {
					if (getWidth() > 0)
						positionDef();
				}
			});
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	/** 绕视图中心旋转degrees度 */
	public void rotate(int degrees) {
		matrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(matrix);
	}

	/** 以视图中心缩放 */
	public void zoom(float scale) {
		matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(matrix);
	}

	public void move(int dx, int dy) {
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public Matrix getImageMatrix() {
		return new Matrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = dist(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When the first pointer lifts, tracking moves to index 1, otherwise to index 0, so
			// the next one-finger move does not jump.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float d = dist(event);
				// Scales by the ratio of the new to the old finger distance: 300 against 200 grows
				// the image by 1.5. A zero distance skips the step.
				if (lastDist > 0 && d > 0)
					zoom(d / lastDist);
				lastDist = d;
			} else {
				int dx = (int) (event.getX() - lastX), dy = (int) (event.getY() - lastY);
				move(dx, dy);
				// Only the whole-pixel part is added, so fractions carry into the next move
				// instead of being lost.
				lastX += dx;
				lastY += dy;
			}
			break;
		}
		return true;
	}

	private float dist(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
