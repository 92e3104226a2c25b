/*
 * Stand-in for the bundled pay-UI library's DialogWidget: a dialog without title that shows the
 * given view (the PayPasswordView pad) at the bottom of the screen.
 */
package external.feiyangweilai.payui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class DialogWidget extends Dialog {

	public DialogWidget(Activity activity, View view) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
