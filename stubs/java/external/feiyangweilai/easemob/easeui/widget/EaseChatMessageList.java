/*
 * Stand-in for the bundled EaseUI library: the chat's message list, showing the messages of one
 * conversation of the chat stand-in, oldest first.
 */
package external.feiyangweilai.easemob.easeui.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class EaseChatMessageList extends ListView {

	public EaseChatMessageList(Context context) {
		super(context);
	}

	/** 刷新并选中最后一条 */
	public void refreshSelectLast() {
		if (getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
			setSelection(getAdapter().getCount() - 1);
		}
	}
}
