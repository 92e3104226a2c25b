/*
 * Builds and shows a centered loading dialog with an optional message; callers keep the returned
 * dialog so they can dismiss it.
 */
package com.mirodor.aimeishow.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirodor.hairfamily.R;

public class LoadingDialog extends Dialog {

	private Context mContext = null;
	private WindowManager.LayoutParams lp = null;
	private LayoutInflater inflater;
	private TextView loadtext;
	public LoadingDialog(Context context) {
		super(context, R.style.loadingDlg);
		mContext = context;
		// Taps outside are ignored, but the back key still cancels.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loadingdialog, null);
		loadtext = (TextView) layout.findViewById(R.id.loading_text);
		setContentView(layout);
		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// Nothing behind the dialog is dimmed, and the window itself stays fully opaque.
		lp.dimAmount = 0.0f;
		lp.alpha = 1.0f;
		this.getWindow().setAttributes(lp);
	}

	private void setLoadText(String content){
		loadtext.setText(content);
	}
	
	public static LoadingDialog show(Context context,String msg){
		final LoadingDialog dlg = new LoadingDialog(context);
		// A null or empty msg keeps the text defined in the layout.
		if(msg != null && !msg.equals(""))
			dlg.setLoadText(msg);
		dlg.show();
		return dlg;
	}
}
