/*
 * Dialog fragment that shows a spinner above a message; setMsg works both before and after the
 * view exists.
 */
package com.calvatro.client.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求进行中的加载对话框
 */
public class LoadingFragment extends DialogFragment {

	private String msg;

	private TextView msgView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 24dp of padding converted to pixels; at density 1.5 this gives 36px.
		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(getActivity()));
		msgView = new TextView(getActivity());
		msgView.setText(msg);
		layout.addView(msgView);
		return layout;
	}

	public void setMsg(String msg) {
		// The message is stored so that onCreateView can apply it if the view is not built yet,
		// and it is also pushed to the live TextView when one exists.
		this.msg = msg;
		if (msgView != null) {
			msgView.setText(msg);
		}
	}
}
