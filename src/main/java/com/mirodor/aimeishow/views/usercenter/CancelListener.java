/*
 * Negative-button listener for the bank picker dialog: it only dismisses the dialog, so the bank
 * already chosen and the form stay as they were.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.DialogInterface;

/**
 * 收款认证:不选银行,关闭对话框
 */
class CancelListener implements DialogInterface.OnClickListener {
	private final UserVerify activity;

	CancelListener(UserVerify activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
