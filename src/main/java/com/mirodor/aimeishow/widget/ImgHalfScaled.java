/*
 * An ImageView that sizes itself to its drawable's aspect ratio. When exactly one layout dimension
 * is WRAP_CONTENT, that side is computed from the other side's measure-spec size, with padding
 * taken out before scaling and added back after.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImgHalfScaled extends ImageView {

	public ImgHalfScaled(Context context) {
		super(context);
	}

	public ImgHalfScaled(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		System.out.println("---x:" + ((ViewGroup)getParent()).getWidth());
		
		if (getDrawable() == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int wBmp = getDrawable().getIntrinsicWidth();
		int hBmp = getDrawable().getIntrinsicHeight();
		// Drawables without an intrinsic size (a color fill reports -1) give no ratio, so normal
		// measuring applies.
		if (wBmp <= 0 || hBmp <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		ViewGroup.LayoutParams lp = getLayoutParams();

		int wLp = lp.width;
		int hLp = lp.height;

		int wDest, hDest;
		if (wLp == ViewGroup.LayoutParams.WRAP_CONTENT
				&& hLp != ViewGroup.LayoutParams.WRAP_CONTENT) {
			hDest = MeasureSpec.getSize(heightMeasureSpec);
			wDest = wBmp
					* (hDest - getPaddingTop() - getPaddingBottom())
					/ hBmp
					+ (getPaddingLeft() + getPaddingRight());
		} else if (hLp == ViewGroup.LayoutParams.WRAP_CONTENT
				&& wLp != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Example: a 200x100 drawable, width spec size 300 and no padding give hDest = 100 *
			// 300 / 200 = 150. The division truncates, and the spec mode is ignored.
			wDest = MeasureSpec.getSize(widthMeasureSpec);
			hDest = hBmp
					* (wDest - getPaddingLeft() - getPaddingRight()) / wBmp
					+ (getPaddingTop() + getPaddingBottom());

		} else {
			// Both sides or neither side are WRAP_CONTENT, so no ratio adjustment is made.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		System.out.println("---wdest:"+wDest+",hDest:"+hDest);
		setMeasuredDimension(wDest,
				hDest);
	}
}
