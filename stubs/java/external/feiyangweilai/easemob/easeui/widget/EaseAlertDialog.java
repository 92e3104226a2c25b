/*
 * Stand-in for the bundled EaseUI library: an alert dialog showing one message with an OK button.
 */
package external.feiyangweilai.easemob.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EaseAlertDialog {

	private final AlertDialog dialog;

	public EaseAlertDialog(Context context, String msg) {
		dialog = new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}
}
