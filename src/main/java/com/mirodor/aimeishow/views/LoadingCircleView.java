/*
 * Round upload-progress view that draws a grey full ring, a coloured arc for the progress from the
 * top clockwise, and the percentage as text in the centre.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形上传进度(0-100)
 */
public class LoadingCircleView extends View {
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public LoadingCircleView(Context context) {
		super(context);
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// invalidate schedules a redraw with the new value; the value is not clamped here.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring's thickness is a tenth of the width. Insetting the oval by that much keeps the
		// stroke inside the view; a 100px wide view gets a 10px ring.
		float stroke = getWidth() / 10f;
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xffff548b);
		// -90 degrees starts at the top; the sweep is progress times 3.6 degrees, so 25 gives a 90
		// degree quarter arc.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getHeight() / 4f);
		// The text is a quarter of the view height. Its baseline sits a third of the text size
		// below the centre so the digits look vertically centred.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
