/*
 * Positive-button listener for the bank picker: it copies the picked bank's code into verifyInfo,
 * shows the bank's name, remembers the index and closes the dialog.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.DialogInterface;

import com.calvatro.base.entity.BankItem;

/**
 * 收款认证:确定所选的银行
 */
class OkListener implements DialogInterface.OnClickListener {
	private final UserVerify activity;

	OkListener(UserVerify activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int index = activity.bankPicker.getSelectedIndex();
		// An index outside bankList, such as -1, leaves the form unchanged, and the dialog is
		// still dismissed.
		if (index >= 0 && index < activity.bankList.size()) {
			BankItem bank = (BankItem) activity.bankList.get(index);
			activity.selectedBank = index;
			activity.verifyInfo.setBankCode(bank.getBank_code());
			activity.bankNameView.setText(bank.getBank_name());
		}
		dialog.dismiss();
	}
}
