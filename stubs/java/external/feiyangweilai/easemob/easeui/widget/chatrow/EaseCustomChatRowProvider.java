/*
 * Stand-in for the bundled EaseUI library: lets a chat fragment draw some messages with its own
 * rows (type 0 and a null row: the plain row).
 */
package external.feiyangweilai.easemob.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

public interface EaseCustomChatRowProvider {

	/** 自定义行的类型数 */
	int getCustomChatRowTypeCount();

	/** 消息的自定义类型，从1起；0为普通行 */
	int getCustomChatRowType(EMMessage message);

	EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
