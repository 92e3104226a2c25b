/*
 * Stand-in for the screen helper of the gesture-lock view library bundled with the app: the
 * screen's size in pixels, read from the context's DisplayMetrics.
 */
package external.feiyangweilai.seeyon.line;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	private ScreenUtils() {
	}

	/**
	 * The screen's width and height in pixels, as {width, height}.
	 */
	public static int[] getScreenDispaly(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
