/*
 * Stand-in for the gesture-lock view library bundled with the app: the view that tracks the
 * finger over the 3x3 points, draws the connecting lines and checks the drawn pattern.
 *
 * Geometry: the points sit on a square of side min(width, height) centred in the view, cut into
 * 3x3 cells; point n (1..9, row by row) is at the centre of its cell, and the finger takes a
 * point when its path passes within 0.35 of a cell of it. Before the view has a size, the square
 * is the screen's width, at the view's top-left corner.
 *
 * The pattern is the taken points' numbers in order ("1235789"). With a former pattern, the
 * first pattern is checked against it (checkedFormerPswSuccess / checkedFormerPswFailed, the
 * latter keeps asking for it); then a new pattern is drawn once (checkedAgain) and again
 * (checkedSuccess with it when both match, else checkedFail; either way it starts over).
 */
package external.feiyangweilai.seeyon.line.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class Drawl extends View {

	public interface GestureCallBack {

		void checkedSuccess(String psw);

		void checkedFail();

		void checkedAgain();

		void checkedFormerPswSuccess(String psw);

		void checkedFormerPswFailed(String psw);
	}

	private static final int COLOR_POINT = 0xFFC8C8C8;
	private static final int COLOR_SELECTED = 0xFF3F9FE0;
	private static final int COLOR_ERROR = 0xFFE04848;

	private static final float HIT_RADIUS = 0.35f;
	private static final float DOT_RADIUS = 0.10f;
	private static final float RING_RADIUS = 0.28f;

	private static final int STATE_FORMER = 0;
	private static final int STATE_FIRST = 1;
	private static final int STATE_SECOND = 2;

	private final String formerPsw;
	private final GestureCallBack callBack;
	private int state;
	private String firstPsw;

	private final float[] pointX = new float[9];
	private final float[] pointY = new float[9];
	private float cell;

	private final boolean[] selected = new boolean[9];
	private final int[] order = new int[9];
	private int count;

	private boolean tracking;
	private boolean error;
	private float lastX, lastY;

	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	Drawl(Context context, String formerPsw, GestureCallBack callBack) {
		super(context);
		this.formerPsw = formerPsw;
		this.callBack = callBack;
		state = formerPsw == null ? STATE_FIRST : STATE_FORMER;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		computePoints();
	}

	private void computePoints() {
		int w = getWidth();
		int h = getHeight();
		float side;
		float left = 0;
		float top = 0;
		if (w <= 0) {
			side = getResources().getDisplayMetrics().widthPixels;
		} else {
			side = h > 0 ? Math.min(w, h) : w;
			left = (w - side) / 2f;
			top = h > 0 ? (h - side) / 2f : 0;
		}
		cell = side / 3f;
		for (int i = 0; i < 9; i++) {
			pointX[i] = left + cell * (i % 3 + 0.5f);
			pointY[i] = top + cell * (i / 3 + 0.5f);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		computePoints();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			computePoints();
			clearPattern();
			tracking = true;
			lastX = x;
			lastY = y;
			passTo(x, y);
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!tracking) {
				return false;
			}
			for (int i = 0; i < event.getHistorySize(); i++) {
				passTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			passTo(x, y);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!tracking) {
				return false;
			}
			passTo(x, y);
			tracking = false;
			finishPattern();
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			clearPattern();
			invalidate();
			return true;
		default:
			return tracking;
		}
	}

	private void clearPattern() {
		for (int i = 0; i < 9; i++) {
			selected[i] = false;
		}
		count = 0;
		error = false;
	}

	/**
	 * Takes, in the order the finger meets them, the free points near the segment from the last
	 * finger position to (x, y).
	 */
	private void passTo(float x, float y) {
		float dx = x - lastX;
		float dy = y - lastY;
		float len2 = dx * dx + dy * dy;
		float reach = cell * HIT_RADIUS;
		while (true) {
			int best = -1;
			float bestT = 2f;
			for (int i = 0; i < 9; i++) {
				if (selected[i]) {
					continue;
				}
				float t = 0f;
				if (len2 > 0f) {
					t = ((pointX[i] - lastX) * dx + (pointY[i] - lastY) * dy) / len2;
					t = Math.max(0f, Math.min(1f, t));
				}
				float ex = lastX + t * dx - pointX[i];
				float ey = lastY + t * dy - pointY[i];
				if (ex * ex + ey * ey <= reach * reach && t < bestT) {
					best = i;
					bestT = t;
				}
			}
			if (best < 0) {
				break;
			}
			selected[best] = true;
			order[count++] = best;
		}
		lastX = x;
		lastY = y;
	}

	private void finishPattern() {
		if (count == 0) {
			return;
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < count; i++) {
			code.append(order[i] + 1);
		}
		String psw = code.toString();
		switch (state) {
		case STATE_FORMER:
			if (psw.equals(formerPsw)) {
				state = STATE_FIRST;
				callBack.checkedFormerPswSuccess(psw);
			} else {
				error = true;
				callBack.checkedFormerPswFailed(psw);
			}
			break;
		case STATE_FIRST:
			firstPsw = psw;
			state = STATE_SECOND;
			callBack.checkedAgain();
			break;
		default:
			state = STATE_FIRST;
			if (psw.equals(firstPsw)) {
				callBack.checkedSuccess(psw);
			} else {
				error = true;
				callBack.checkedFail();
			}
			firstPsw = null;
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int active = error ? COLOR_ERROR : COLOR_SELECTED;
		if (count > 0) {
			linePaint.setColor(active);
			linePaint.setStrokeWidth(Math.max(2f, cell * 0.04f));
			for (int i = 1; i < count; i++) {
				canvas.drawLine(pointX[order[i - 1]], pointY[order[i - 1]], pointX[order[i]],
						pointY[order[i]], linePaint);
			}
			if (tracking) {
				canvas.drawLine(pointX[order[count - 1]], pointY[order[count - 1]], lastX, lastY,
						linePaint);
			}
		}
		for (int i = 0; i < 9; i++) {
			int color = selected[i] ? active : COLOR_POINT;
			pointPaint.setColor(color);
			pointPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(pointX[i], pointY[i], cell * DOT_RADIUS, pointPaint);
			pointPaint.setStyle(Paint.Style.STROKE);
			pointPaint.setStrokeWidth(Math.max(1f, cell * 0.02f));
			canvas.drawCircle(pointX[i], pointY[i], cell * RING_RADIUS, pointPaint);
		}
	}
}
