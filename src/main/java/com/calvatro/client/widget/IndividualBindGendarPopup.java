/*
 * Gender picker popup with two text options. A click on either option closes the popup and hands
 * the clicked view's text to the listener, and both options share this class as their click
 * handler.
 */
package com.calvatro.client.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvatro.client.account.information.IndividualInformationActivity;
import com.mirodor.hairfamily.R;

/**
 * 选择性别：男 / 女，选中后关闭并把文字交给listener
 */
public class IndividualBindGendarPopup extends PopupWindow implements View.OnClickListener {

	private IndividualInformationActivity.DismissListener listener;

	public IndividualBindGendarPopup(Activity context,
			IndividualInformationActivity.DismissListener listener) {
		super(context);
		this.listener = listener;
		View view = View.inflate(context, R.layout.pop_personal_choose_gendar, null);
		view.findViewById(R.id.gendar_man).setOnClickListener(this);
		view.findViewById(R.id.gendar_woman).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A fully transparent background together with setOutsideTouchable lets a tap outside
		// close the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the callback runs. The cast requires both options to be
		// TextViews.
		dismiss();
		listener.onDismiss(((TextView) v).getText().toString());
	}
}
