/*
 * Popup with one copy button. A click puts the given text on the clipboard as plain text, shows a
 * short confirmation toast and closes the popup.
 */
package com.calvatro.client.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mirodor.hairfamily.R;

/**
 * “复制”弹窗：把一段文字放到剪贴板
 */
public class FuzhiPopupWindow extends PopupWindow {

	public FuzhiPopupWindow(final Context context, final String text) {
		super();
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fuzhi_pop, null);
		view.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// "text" is only the clip's label; the copied content is the constructor's text
				// argument.
				cm.setPrimaryClip(ClipData.newPlainText("text", text));
				CustomToast.makeText(context, "已复制", 2000L).show();
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// The background drawable goes with setFocusable; PopupWindow relies on it to handle back
		// presses and outside touches on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
