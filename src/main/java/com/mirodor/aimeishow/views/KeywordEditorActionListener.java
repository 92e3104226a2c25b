/*
 * Search-box listener for the nearby-shop screen: the search or done action, or Enter, sets the
 * keyword, hides the search panel and reloads the list.
 */
package com.mirodor.aimeishow.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 周边店:在关键字框按搜索(或回车)即按关键字从第一页重读,并收起搜索面板
 */
class KeywordEditorActionListener implements TextView.OnEditorActionListener {
	private final SearchAroundShop activity;

	KeywordEditorActionListener(SearchAroundShop activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Some keyboards send no action id and deliver only a key event, so Enter is also
		// accepted. Only the key-down event counts, so one press does not reload twice.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The keyword is stored before reload so the reload uses it.
			activity.keyword = activity.keywordEdit.getText().toString();
			activity.setSearchPanelVisible(false);
			activity.reload();
			return true;
		}
		// Returning false lets the system handle other actions in its default way.
		return false;
	}
}
