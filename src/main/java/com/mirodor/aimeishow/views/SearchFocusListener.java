/*
 * Hides the soft keyboard using the window token of the view that lost focus; gaining focus does
 * nothing.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 周边店:关键字框失去焦点时收起软键盘
 */
class SearchFocusListener implements View.OnFocusChangeListener {
	private final SearchAroundShop activity;

	SearchFocusListener(SearchAroundShop activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
