/*
 * Collage view in which bitmap i is drawn into cell i, scaled and centred. Each cell's bounds are
 * fractions of the view's size, the drawing is clipped to the cell, and the image is shifted by a
 * drag offset in pixels. A touch picks the topmost cell under the finger, and each move adds to
 * that image's offset. recordParams folds the offsets back into the cell fractions. init and
 * changeParams size the offset list to the bitmap list.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由拼图:每张图放进一个格子(ClipParams,按视图宽高的比例),可拖动格子里的图
 */
public class WgtFreeJoin extends View {
	/** 一个格子:x、y、w、h都是相对视图宽高的比例 */
	public static class ClipParams {
		public float x, y, w, h;

		public ClipParams(float x, float y, float w, float h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
	}

	private List<Bitmap> listImgs = new ArrayList<Bitmap>();
	private List<ClipParams> params = new ArrayList<ClipParams>();
	/** 各图在格子里的拖动偏移 */
	private List<float[]> offsets = new ArrayList<float[]>();
	private int touched = -1;
	private float lastX, lastY;

	public WgtFreeJoin(Context context) {
		super(context);
	}

	public WgtFreeJoin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(List<Bitmap> listImgs, List<ClipParams> params) {
		this.listImgs = listImgs;
		changeParams(params);
	}

	/** 换一种格子布局,偏移清零 */
	public void changeParams(List<ClipParams> params) {
		this.params = params;
		offsets.clear();
		// One zeroed offset pair is added per bitmap, not per cell, and the draw and touch loops
		// stop at the shorter of the two lists.
		for (int i = 0; i < listImgs.size(); i++)
			offsets.add(new float[2]);
		invalidate();
	}

	public List<ClipParams> getParams() {
		return params;
	}

	/** 把拖动后的位置记回格子参数 */
	public void recordParams() {
		// Pixels become fractions by dividing by the view size: a 54 px drag in a view 1080 px
		// wide adds 0.05 to x. Math.max(1, …) avoids dividing by zero before layout.
		int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
		for (int i = 0, len = Math.min(params.size(), offsets.size()); i < len; i++) {
			params.get(i).x += offsets.get(i)[0] / w;
			params.get(i).y += offsets.get(i)[1] / h;
			offsets.get(i)[0] = offsets.get(i)[1] = 0;
		}
	}

	private RectF cell(int i) {
		ClipParams p = params.get(i);
		int w = getWidth(), h = getHeight();
		return new RectF(p.x * w, p.y * h, (p.x + p.w) * w, (p.y + p.h) * h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0, len = Math.min(listImgs.size(), params.size()); i < len; i++) {
			Bitmap bm = listImgs.get(i);
			// A null or recycled bitmap leaves its cell empty.
			if (bm == null || bm.isRecycled())
				continue;
			RectF r = cell(i);
			canvas.save();
			canvas.clipRect(r);
			Matrix m = new Matrix();
			// CENTER fitting keeps the aspect ratio, so a bitmap can leave empty bands inside its
			// cell.
			m.setRectToRect(new RectF(0, 0, bm.getWidth(), bm.getHeight()), r, Matrix.ScaleToFit.CENTER);
			m.postTranslate(offsets.get(i)[0], offsets.get(i)[1]);
			canvas.drawBitmap(bm, m, null);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = -1;
			// The scan starts from the last cell, so where cells overlap, the one drawn on top
			// wins.
			for (int i = Math.min(listImgs.size(), params.size()) - 1; i >= 0; i--) {
				if (cell(i).contains(event.getX(), event.getY())) {
					touched = i;
					break;
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A touch that started outside every cell only updates the last position.
			if (touched >= 0) {
				offsets.get(touched)[0] += event.getX() - lastX;
				offsets.get(touched)[1] += event.getY() - lastY;
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		return true;
	}
}
