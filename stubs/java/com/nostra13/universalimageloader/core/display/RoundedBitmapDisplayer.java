/*
 * Stand-in for Universal Image Loader's RoundedBitmapDisplayer: draws the bitmap with rounded
 * corners (a BitmapShader) before it is set. The radius is in view pixels; a radius of half the
 * view's side gives a circle.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private final int roundPixels;

	public RoundedBitmapDisplayer(int roundPixels) {
		this.roundPixels = roundPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(roundCorners(bitmap, imageView, roundPixels));
	}

	/**
	 * The bitmap as the view would show it (scaled and cropped for its scale type), with
	 * rounded corners. Falls back to the bitmap's own size when the view has no size yet.
	 */
	static Bitmap roundCorners(Bitmap src, ImageView view, int radius) {
		int bw = src.getWidth();
		int bh = src.getHeight();
		if (bw <= 0 || bh <= 0) {
			return src;
		}
		int vw = view.getWidth();
		int vh = view.getHeight();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (vw <= 0 && lp != null && lp.width > 0) {
			vw = lp.width;
		}
		if (vh <= 0 && lp != null && lp.height > 0) {
			vh = lp.height;
		}
		vw -= view.getPaddingLeft() + view.getPaddingRight();
		vh -= view.getPaddingTop() + view.getPaddingBottom();

		// output size and how the source maps onto it
		int ow = bw;
		int oh = bh;
		Matrix m = new Matrix();
		ImageView.ScaleType type = view.getScaleType();
		if (vw > 0 && vh > 0 && type != ImageView.ScaleType.MATRIX && type != ImageView.ScaleType.CENTER) {
			float sx = vw / (float) bw;
			float sy = vh / (float) bh;
			if (type == ImageView.ScaleType.FIT_XY) {
				ow = vw;
				oh = vh;
				m.setScale(sx, sy);
			} else if (type == ImageView.ScaleType.CENTER_CROP) {
				float s = Math.max(sx, sy);
				ow = vw;
				oh = vh;
				m.setScale(s, s);
				m.postTranslate((vw - bw * s) / 2f, (vh - bh * s) / 2f);
			} else {
				// FIT_* and CENTER_INSIDE: the whole bitmap fits inside the view
				float s = Math.min(sx, sy);
				if (type == ImageView.ScaleType.CENTER_INSIDE) {
					s = Math.min(s, 1f);
				}
				ow = Math.max(1, Math.round(bw * s));
				oh = Math.max(1, Math.round(bh * s));
				m.setScale(s, s);
			}
		}

		Bitmap out = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(m);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setShader(shader);
		float r = Math.min(radius, Math.min(ow, oh) / 2f);
		new Canvas(out).drawRoundRect(new RectF(0, 0, ow, oh), r, r, paint);
		return out;
	}
}
