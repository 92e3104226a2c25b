/*
 * Stand-in for the bundled EaseUI library: the conversation list view. One row a conversation:
 * the peer (the name attribute of the last message from the other side, else the user name or
 * group name) and the last message's text. Pinned chats (ConversationListFragment.conversionItems)
 * come first, then the newest last message first.
 */
package external.feiyangweilai.easemob.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.calvatro.base.entity.ConversionItem;
import com.calvatro.client.im.activity.ConversationListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * refresh rebuilds a snapshot of the chat manager's conversations that have a last message.
 * Conversations whose user name matches a type_id in ConversationListFragment.conversionItems come
 * first, then those with the newest last message.
 */
public class EaseConversationList extends ListView {

	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private final Adapter adapter = new Adapter();

	public EaseConversationList(Context context) {
		super(context);
		setAdapter(adapter);
	}

	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	public void refresh() {
		conversations.clear();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			if (c.getLastMessage() != null) {
				conversations.add(c);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				int pinned = Boolean.compare(pinned(b), pinned(a));
				return pinned != 0 ? pinned : Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		adapter.notifyDataSetChanged();
	}

	private static boolean pinned(EMConversation c) {
		List<ConversionItem> items = ConversationListFragment.conversionItems;
		if (items != null) {
			for (ConversionItem item : items) {
				if (c.getUserName().equals(item.getType_id())) {
					return true;
				}
			}
		}
		return false;
	}

	static String title(EMConversation c) {
		EMMessage last = c.getLastMessage();
		if (c.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(c.getUserName());
			return group != null ? group.getGroupName() : c.getUserName();
		}
		String name = last.direct == EMMessage.Direct.SEND
				? last.getStringAttribute("toname", "") : last.getStringAttribute("name", "");
		return name.isEmpty() || "null".equals(name) ? c.getUserName() : name;
	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows show only the title and the last message's text, without EaseUI's avatar, time and
		 * unread count.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				int pad = (int) (10 * getResources().getDisplayMetrics().density);
				row.setPadding(pad, pad, pad, pad);
				TextView name = new TextView(getContext());
				name.setTextSize(16);
				row.addView(name);
				row.addView(new TextView(getContext()));
			}
			EMConversation c = conversations.get(position);
			((TextView) row.getChildAt(0)).setText(title(c));
			EMMessage last = c.getLastMessage();
			((TextView) row.getChildAt(1)).setText(last.getBody() instanceof TextMessageBody
					? ((TextMessageBody) last.getBody()).getMessage() : "");
			return row;
		}
	}
}
