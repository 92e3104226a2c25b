/*
 * Dialog with a title, one input line and OK and Cancel buttons. Clicks go straight to the
 * caller's listeners, so closing the dialog is up to them, and the caller reads the typed text
 * through getContent.
 */
package com.calvatro.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodor.hairfamily.R;

/**
 * 输入框对话框：标题、一行输入、确定/取消；确定与取消的处理由调用方给出
 */
public class ConfirmDialog extends Dialog {

	private final View.OnClickListener okListener;
	private final View.OnClickListener cancelListener;
	private final String title;
	private EditText contentEt;

	public ConfirmDialog(Context context, View.OnClickListener okListener, View.OnClickListener cancelListener,
			String title) {
		super(context, R.style.MyDialogStyle);
		this.okListener = okListener;
		this.cancelListener = cancelListener;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.confirm_title)).setText(title);
		// contentEt is only set here, so it stays null until the dialog has been created.
		contentEt = (EditText) findViewById(R.id.confirm_content);
		findViewById(R.id.confirm_ok).setOnClickListener(okListener);
		findViewById(R.id.confirm_cancel).setOnClickListener(cancelListener);
	}

	/** 输入的内容 */
	public String getContent() {
		// Returns null before onCreate has run; otherwise it returns the text with surrounding
		// whitespace removed, which may be empty.
		return contentEt == null ? null : contentEt.getText().toString().trim();
	}
}
