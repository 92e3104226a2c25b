/*
 * Draws one hairstyle over a shared portrait in four layers. First a white fill, then the portrait
 * from HDesignInfo fitted to the view, then the hair bitmap decoded from the HairBean's file path,
 * then a round marker near the top-right corner when marked. The hair is placed from the bean's
 * values, all scaled by the view width, and then by matHair, which touch drags add to only while
 * tunable. init recycles the previous hair bitmap, and dispose recycles the current one.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.utils.HDesignInfo;

/**
 * 一个发型画面:底下是定好位置的人像(可隐藏),上面是发型;可标记为已选,可调整(拖动发型)
 */
public class WgtHairCanvas extends View {
	private HairBean hair;
	private Bitmap bmHair;
	private boolean isBgShown = true, isMarked, isTunable;
	private Matrix matHair = new Matrix();
	private float lastX, lastY;
	private Paint paintMark = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WgtHairCanvas(Context context) {
		super(context);
		paintMark.setColor(0xffff6699);
	}

	public void init(HairBean hair) {
		// Passing the same bean again keeps the decoded bitmap and any drag offset.
		if (this.hair == hair)
			return;
		dispose();
		this.hair = hair;
		// A null path or an undecodable file leaves bmHair null, and then no hair is drawn.
		bmHair = hair.getHair() == null ? null : BitmapFactory.decodeFile(hair.getHair());
		matHair.reset();
		invalidate();
	}

	public HairBean getHair() {
		return hair;
	}

	public void showBg(boolean show) {
		isBgShown = show;
		invalidate();
	}

	public boolean isBgShown() {
		return isBgShown;
	}

	public void showMark(boolean marked) {
		isMarked = marked;
		invalidate();
	}

	public boolean isMarked() {
		return isMarked;
	}

	public void setTunable(boolean tunable) {
		isTunable = tunable;
	}

	public boolean isTunable() {
		return isTunable;
	}

	public void dispose() {
		if (bmHair != null && !bmHair.isRecycled())
			bmHair.recycle();
		bmHair = null;
		hair = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawColor(Color.WHITE);
		Bitmap bmPerson = HDesignInfo.getThis().getBmPerson();
		if (isBgShown && bmPerson != null && !bmPerson.isRecycled()) {
			Matrix m = new Matrix();
			m.setRectToRect(new RectF(0, 0, bmPerson.getWidth(), bmPerson.getHeight()), new RectF(0, 0, w, h),
					Matrix.ScaleToFit.CENTER);
			canvas.drawBitmap(bmPerson, m, null);
		}
		if (bmHair != null && !bmHair.isRecycled() && hair != null) {
			// The hair fits a square box of width times getDis2Eyes: 0.8 on a 500 px wide view
			// gives 400 by 400. The box is then shifted by the left and top values, also times the
			// width. A factor of zero or less falls back to 1.
			float scale = hair.getDis2Eyes() > 0 ? hair.getDis2Eyes() : 1f;
			Matrix m = new Matrix();
			m.setRectToRect(new RectF(0, 0, bmHair.getWidth(), bmHair.getHeight()), new RectF(0, 0, w * scale, w * scale),
					Matrix.ScaleToFit.CENTER);
			m.postTranslate(hair.getDisLeft() * w, hair.getDisTop() * w);
			// matHair is posted last, so drags move the hair in screen pixels after its placement.
			m.postConcat(matHair);
			canvas.drawBitmap(bmHair, m, null);
		}
		if (isMarked) {
			// The marker's radius is a tenth of the shorter side, and its centre is 1.5 radii in
			// from the top and right edges.
			float r = Math.min(w, h) / 10f;
			canvas.drawCircle(w - r * 1.5f, r * 1.5f, r, paintMark);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When not tunable, touches go to the ordinary View handling.
		if (!isTunable)
			return super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			matHair.postTranslate(event.getX() - lastX, event.getY() - lastY);
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			break;
		}
		return true;
	}
}
