/*
 * Hair-dye canvas built from three bitmaps: the untouched original, a mutable base, and a mask
 * that records where the user painted. onDraw shows the base through matView, then a copy of the
 * base passed through the HSB color filter and kept only where the mask is opaque. In paint mode
 * touches stroke the mask in bitmap coordinates; in move mode they pan the view. saveLayer bakes
 * the current dye into the base and starts an empty mask, so colors can be layered.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 染发画布:手指在图上涂出选区(笔宽、羽化、橡皮擦),选区内按色相/饱和度/亮度染色,
 * 染色层可调透明度;移动模式下拖动图片;saveLayer把当前染色并入底图(挑染)
 */
public class ImgDye extends View {
	private Bitmap bmOrigin, bmBase, bmMask;
	private Canvas cvsMask;
	/**
	 * matView maps bitmap to screen; matInv is its inverse and is recomputed whenever matView
	 * changes.
	 */
	private Matrix matView = new Matrix(), matInv = new Matrix();
	private Paint paintBrush = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private Paint paintDye = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * DST_IN keeps what is already in the layer only where the drawn mask has alpha.
	 */
	private Paint paintMaskIn = new Paint();
	private float hue, saturation = 50, brightness;
	private int dyedAlpha = 255, paintWidth = 35, yuHua;
	private boolean isErase, isDyedShown = true;
	/** 0:移动图片 1:涂抹 */
	private int moveMode = 1;
	private Path path = new Path();
	private float lastX, lastY;
	private boolean hasPainted, moved;

	public ImgDye(Context context) {
		this(context, null);
	}

	public ImgDye(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintBrush.setStyle(Paint.Style.STROKE);
		paintBrush.setStrokeCap(Paint.Cap.ROUND);
		paintBrush.setStrokeJoin(Paint.Join.ROUND);
		paintBrush.setColor(Color.BLACK);
		paintMaskIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setBmSrc(Bitmap bm) {
		bmOrigin = bm;
		bmBase = bm.copy(Bitmap.Config.ARGB_8888, true);
		newMask();
		fitView();
		invalidate();
	}

	public Bitmap getBmBase() {
		return bmBase;
	}

	private void newMask() {
		// A newly created ARGB_8888 bitmap is fully transparent, so nothing is dyed until a stroke
		// fills the mask.
		bmMask = Bitmap.createBitmap(bmBase.getWidth(), bmBase.getHeight(), Bitmap.Config.ARGB_8888);
		cvsMask = new Canvas(bmMask);
		hasPainted = false;
	}

	private void fitView() {
		if (bmBase == null || getWidth() == 0)
			return;
		// CENTER keeps the aspect ratio: a 1000x500 image in a 500x500 view is scaled by 0.5 and
		// shifted down 125. Any earlier panning is replaced.
		matView.setRectToRect(new RectF(0, 0, bmBase.getWidth(), bmBase.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		matView.invert(matInv);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitView();
	}

	/** h:0..360, s:0..100, b:-100..100 */
	public void changeHSB(float h, float s, float b) {
		hue = h;
		saturation = s;
		brightness = b;
		updateFilter();
	}

	public void changeSaturation(float s) {
		saturation = s;
		updateFilter();
	}

	public float getHue() {
		return hue;
	}

	public float getSaturation() {
		return saturation;
	}

	/** 染色:先去色取亮度,再按色相/饱和度着色,亮度平移 */
	private void updateFilter() {
		float[] hsv = { hue, 1f, 1f };
		int c = Color.HSVToColor(hsv);
		// Each channel moves toward 1 as saturation drops: red at s 50 gives r 1, g 0.5, b 0.5,
		// and s 0 gives 1, 1, 1, which is plain gray.
		float s = saturation / 100f;
		float r = (Color.red(c) / 255f) * s + (1 - s), g = (Color.green(c) / 255f) * s + (1 - s),
				bl = (Color.blue(c) / 255f) * s + (1 - s);
		float off = brightness * 2.55f;
		// Each output channel is the luminance 0.3R+0.59G+0.11B times that channel's factor, plus
		// the offset (brightness times 2.55, so -255..255). A gray 200 pixel with the red example
		// becomes 200, 100, 100 before the offset.
		ColorMatrix cm = new ColorMatrix(new float[] {
				0.3f * r, 0.59f * r, 0.11f * r, 0, off,
				0.3f * g, 0.59f * g, 0.11f * g, 0, off,
				0.3f * bl, 0.59f * bl, 0.11f * bl, 0, off,
				0, 0, 0, 1, 0 });
		paintDye.setColorFilter(new ColorMatrixColorFilter(cm));
		invalidate();
	}

	/** 0..100 */
	public void setDyedLayerAlpha(int percent) {
		// Integer math: 50 percent gives 12750/100 = 127.
		dyedAlpha = percent * 255 / 100;
		invalidate();
	}

	public int getDyedLayerAlpha() {
		return dyedAlpha;
	}

	public void setPaintWidth(int w) {
		paintWidth = w;
	}

	public int getPaintWidth() {
		return paintWidth;
	}

	/** 羽化 0..100 */
	public void setYuHua(int yuHua) {
		this.yuHua = yuHua;
		// Feathering of 100 gives a blur radius of 26; 0 removes the blur, giving hard edges.
		paintBrush.setMaskFilter(yuHua > 0 ? new BlurMaskFilter(yuHua / 4f + 1, BlurMaskFilter.Blur.NORMAL) : null);
	}

	public int getYuHua() {
		return yuHua;
	}

	public void setErase(boolean erase) {
		isErase = erase;
	}

	public void setMoveMode(int mode) {
		moveMode = mode;
	}

	public void showDyedLayer(boolean show) {
		isDyedShown = show;
		invalidate();
	}

	public boolean hasDyed() {
		return hasPainted;
	}

	/** 当前染色并入底图,开始新的选区 */
	public void saveLayer() {
		if (bmBase == null)
			return;
		// The base is drawn onto itself inside an offscreen layer, so the dyed pixels are
		// composited over the same bitmap.
		drawDyed(new Canvas(bmBase));
		newMask();
		invalidate();
	}

	/** 恢复原图 */
	public void reset() {
		if (bmOrigin == null)
			return;
		bmBase = bmOrigin.copy(Bitmap.Config.ARGB_8888, true);
		newMask();
		fitView();
		invalidate();
	}

	/** 把染色层画到与底图同尺寸的canvas上 */
	private void drawDyed(Canvas cvs) {
		// The offscreen layer makes DST_IN clip only the dyed copy, not the base already drawn on
		// the canvas.
		int sc = cvs.saveLayer(0, 0, bmBase.getWidth(), bmBase.getHeight(), null);
		paintDye.setAlpha(dyedAlpha);
		cvs.drawBitmap(bmBase, 0, 0, paintDye);
		cvs.drawBitmap(bmMask, 0, 0, paintMaskIn);
		cvs.restoreToCount(sc);
	}

	/** 合成结果存为dir下的jpg,失败返回null */
	public File saveToDir(String dir) {
		if (bmBase == null)
			return null;
		Bitmap out = Bitmap.createBitmap(bmBase.getWidth(), bmBase.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cvs = new Canvas(out);
		cvs.drawBitmap(bmBase, 0, 0, null);
		drawDyed(cvs);
		File file = new File(dir, "dye_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		out.recycle();
		return file;
	}

	public void dispose() {
		if (bmMask != null)
			bmMask.recycle();
		if (bmBase != null)
			bmBase.recycle();
		bmMask = bmBase = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bmBase == null || bmBase.isRecycled())
			return;
		canvas.save();
		canvas.concat(matView);
		canvas.drawBitmap(bmBase, 0, 0, null);
		if (isDyedShown)
			drawDyed(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bmBase == null)
			return super.onTouchEvent(event);
		float[] pt = { event.getX(), event.getY() };
		matInv.mapPoints(pt);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			moved = false;
			path.reset();
			path.moveTo(pt[0], pt[1]);
			break;
		case MotionEvent.ACTION_MOVE:
			moved = true;
			if (moveMode == 0) {
				matView.postTranslate(event.getX() - lastX, event.getY() - lastY);
				matView.invert(matInv);
			} else {
				path.lineTo(pt[0], pt[1]);
				// Bitmap pixels per screen pixel: at 2x zoom this is 0.5, so a width of 35 becomes
				// 17.5, and the stroke looks the same on screen at any zoom.
				float scale = matInv.mapRadius(1f);
				paintBrush.setStrokeWidth(paintWidth * scale);
				// CLEAR removes mask alpha along the stroke, which removes the dye there.
				paintBrush.setXfermode(isErase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
				// The path holds every point since ACTION_DOWN and is drawn again in full on each
				// move.
				cvsMask.drawPath(path, paintBrush);
				if (!isErase)
					hasPainted = true;
			}
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// 没有移动算点击
			if (!moved)
				performClick();
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
