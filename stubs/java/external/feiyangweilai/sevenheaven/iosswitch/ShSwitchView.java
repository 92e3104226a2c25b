/*
 * Stand-in for the iOS-style switch library bundled with the app: a rounded track with a round
 * knob, drawn in code. A tap (touch up inside the view, or performClick) toggles it and tells the
 * listener; setOn from code only moves the switch and never tells the listener.
 */
package external.feiyangweilai.sevenheaven.iosswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ShSwitchView extends View {

	public interface OnSwitchStateChangeListener {

		void onSwitchStateChange(boolean isOn);
	}

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFE5E5E5;
	private static final int COLOR_OFF_FILL = 0xFFFFFFFF;
	private static final int COLOR_KNOB = 0xFFFFFFFF;
	private static final int COLOR_KNOB_EDGE = 0xFFD0D0D0;

	private static final int DEFAULT_WIDTH_DP = 51;
	private static final int DEFAULT_HEIGHT_DP = 31;
	private static final long ANIMATION_MS = 200;

	private boolean on;
	/** Knob position: 0 at the left (off), 1 at the right (on). */
	private float fraction;
	private ValueAnimator animator;
	private OnSwitchStateChangeListener listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ShSwitchView(Context context) {
		this(context, null);
	}

	public ShSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
		setFocusable(true);
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		this.listener = listener;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		setOn(on, false);
	}

	public void setOn(boolean on, boolean animated) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		this.on = on;
		float target = on ? 1f : 0f;
		if (animated && fraction != target) {
			animator = ValueAnimator.ofFloat(fraction, target);
			animator.setDuration(ANIMATION_MS);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					fraction = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			fraction = target;
			invalidate();
		}
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (isEnabled()) {
			setOn(!on, true);
			if (listener != null) {
				listener.onSwitchStateChange(on);
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			return true;
		case MotionEvent.ACTION_UP:
			boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0
					&& event.getY() <= getHeight();
			boolean wasPressed = isPressed();
			setPressed(false);
			if (wasPressed && inside) {
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize(Math.round(DEFAULT_WIDTH_DP * density), widthMeasureSpec);
		int height = resolveSize(Math.round(DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float trackH = Math.min(h, w / 1.6f);
		top += (h - trackH) / 2f;
		float radius = trackH / 2f;
		float edge = Math.max(1f, trackH / 20f);

		// Track: the off colour as an outline, then the on colour filling in as the knob moves.
		rect.set(left, top, left + w, top + trackH);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(COLOR_OFF);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(blend(COLOR_OFF_FILL, COLOR_ON, fraction));
		rect.inset(edge * (1f - fraction), edge * (1f - fraction));
		canvas.drawRoundRect(rect, rect.height() / 2f, rect.height() / 2f, paint);

		// Knob.
		float knobR = radius - edge;
		float cx = left + radius + (w - 2f * radius) * fraction;
		float cy = top + radius;
		paint.setColor(COLOR_KNOB_EDGE);
		canvas.drawCircle(cx, cy, knobR, paint);
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, cy, knobR - edge / 2f, paint);
	}

	private static int blend(int from, int to, float f) {
		int a = Math.round(((from >>> 24) & 0xFF) * (1f - f) + ((to >>> 24) & 0xFF) * f);
		int r = Math.round(((from >> 16) & 0xFF) * (1f - f) + ((to >> 16) & 0xFF) * f);
		int g = Math.round(((from >> 8) & 0xFF) * (1f - f) + ((to >> 8) & 0xFF) * f);
		int b = Math.round((from & 0xFF) * (1f - f) + (to & 0xFF) * f);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
