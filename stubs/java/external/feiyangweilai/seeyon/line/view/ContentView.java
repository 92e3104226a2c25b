/*
 * Stand-in for the gesture-lock view library bundled with the app: the container that holds the
 * 3x3 pattern. It fills the parent it is put in and hosts one Drawl covering all of it; the
 * Drawl places the nine points on the largest centred square and does the tracking and checking.
 */
package external.feiyangweilai.seeyon.line.view;

import android.content.Context;
import android.view.ViewGroup;

import com.calvatro.base.sharedpreferences.ISetting;

public class ContentView extends ViewGroup {

	private final Drawl drawl;

	/**
	 * When the app's settings have the gesture lock on ("is_gesture_on") and a stored pattern
	 * ("gesture_psw"), the first pattern drawn is checked against it; otherwise drawing starts
	 * with a new pattern, drawn twice.
	 */
	public ContentView(Context context, Drawl.GestureCallBack callBack) {
		super(context);
		drawl = new Drawl(context, formerPassword(context), callBack);
		addView(drawl);
	}

	private static String formerPassword(Context context) {
		ISetting setting = new ISetting(context);
		if (!setting.getBoolean("is_gesture_on", false)) {
			return null;
		}
		String psw = setting.getString("gesture_psw", "");
		return psw.length() == 0 ? null : psw;
	}

	/**
	 * Adds this view to parent, filling it.
	 */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		int height;
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
			break;
		default:
			height = width;
			break;
		}
		drawl.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		drawl.layout(0, 0, r - l, b - t);
	}
}
