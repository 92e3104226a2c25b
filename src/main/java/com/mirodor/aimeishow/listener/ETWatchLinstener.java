/*
 * Trims an edit box's text so it never stays longer than maxLen characters: after each change,
 * anything past that length is deleted.
 */
package com.mirodor.aimeishow.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框字数限制: 超过 maxLen 的部分删去
 */
public class ETWatchLinstener implements TextWatcher {
	private int maxLen;

	public ETWatchLinstener(int maxLen) {
		this.maxLen = maxLen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting here fires the watcher again, but on that pass the length equals maxLen, so
		// nothing more is removed.
		if (s.length() > maxLen)
			s.delete(maxLen, s.length());
	}
}
