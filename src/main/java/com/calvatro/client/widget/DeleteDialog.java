/*
 * Titled dialog holding one delete button built in code. The click goes only to the caller's
 * listener, and nothing here dismisses the dialog.
 */
package com.calvatro.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 长按弹出的“删除”对话框：点删除交给传入的监听
 */
public class DeleteDialog extends Dialog {

	public DeleteDialog(Context context, View.OnClickListener onDelete) {
		super(context);
		setTitle("删除");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button delete = new Button(context);
		delete.setText("删除");
		delete.setOnClickListener(onDelete);
		layout.addView(delete);
		setContentView(layout);
	}
}
