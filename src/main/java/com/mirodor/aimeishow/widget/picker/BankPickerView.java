/*
 * Single-choice list of bank names, built once from the list passed in. The checked row's index
 * identifies the chosen bank.
 */
package com.mirodor.aimeishow.widget.picker;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvatro.base.entity.BankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选银行:银行名称的单选列表(banks 为 BankItem)
 */
public class BankPickerView extends ListView {

	public BankPickerView(Context context, List banks) {
		super(context);
		List<String> names = new ArrayList<String>();
		for (Object bank : banks) {
			// Each element is cast to BankItem, so an element of any other type throws
			// ClassCastException here.
			names.add(((BankItem) bank).getBank_name());
		}
		setChoiceMode(CHOICE_MODE_SINGLE);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
	}

	/** 选中第 position 项(-1 为不选) */
	@Override
	public void setSelection(int position) {
		// An out-of-range position is ignored and leaves the current check as it is.
		if (position >= 0 && position < getCount()) {
			setItemChecked(position, true);
			super.setSelection(position);
		}
	}

	/** 选中的项,没有选为 -1 */
	public int getSelectedIndex() {
		return getCheckedItemPosition();
	}
}
