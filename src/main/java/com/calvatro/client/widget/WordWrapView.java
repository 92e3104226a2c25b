/*
 * Flow layout: onMeasure and onLayout walk the visible children with the same wrapping rule, and
 * each child is measured unconstrained, at its natural size. Placement matches the measured size
 * only while the layout width equals the width limit used in measuring.
 */
package com.calvatro.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的容器：子view从左到右排列，放不下时换到下一行
 */
public class WordWrapView extends ViewGroup {

	public WordWrapView(Context context) {
		super(context);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = getPaddingLeft();
		int lineHeight = 0;
		int height = getPaddingTop();
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			// Because children get an UNSPECIFIED spec, a child wider than the container keeps its
			// full width.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			// 放不下时换行
			if (x + w + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
				// The test x > left padding keeps a child that is wider than the line alone on its
				// own line rather than leaving an empty line. With limit 300, padding 10 and three
				// 120px children, x goes 10, 130, 250; the third child needs 250 + 120 + 10 = 380
				// > 300, so it starts a new line.
				height += lineHeight;
				x = getPaddingLeft();
				lineHeight = 0;
			}
			x += w;
			width = Math.max(width, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		height += lineHeight + getPaddingBottom();
		// x already includes the left padding, so only the right padding is added to the width.
		setMeasuredDimension(resolveSize(width + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x + w + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
				y += lineHeight;
				x = getPaddingLeft();
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
