/*
 * Stand-in for the bundled EaseUI library: the chat fragment. Arguments: userId (the peer or the
 * group id), chatType (1 one-to-one, 2 group, 3 chat room), userName, userAvatar. Shows, in a
 * group chat, the title bar's details button (the listener's onEnterToChatDetails), the
 * conversation's messages (custom rows from the listener's provider, else plain text), an input
 * with a send button, and the extend menu: transfer, red packet, coins and card open the money
 * screens for result (requests 5, 4, 50, 53), which the subclass turns into messages.
 */
package external.feiyangweilai.easemob.easeui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.client.account.money.SendGroupPayChecksActivity;
import com.calvatro.client.account.money.SendPayChecksActivity;
import com.calvatro.client.account.money.TransferKaActivity;
import com.calvatro.client.account.money.TransferMoneyActivity;
import com.calvatro.client.account.money.TransferXiuBiActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import external.feiyangweilai.easemob.easeui.widget.EaseChatMessageList;
import external.feiyangweilai.easemob.easeui.widget.chatrow.EaseChatRow;
import external.feiyangweilai.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * Builds its whole screen in code: a details button in group chats, the message list, a text input
 * with a send button, and four money menu buttons. onActivityCreated reads the arguments and then
 * calls setUpView, which asks the listener for a row provider, so the listener must be set before
 * then. A sent message gets its chat type and the listener's attributes before it goes to the chat
 * manager. Each send or delete reloads the list from the conversation and selects the last row.
 */
public class EaseChatFragment extends Fragment {

	public static final int ITEM_TRANSFER = 11;
	public static final int ITEM_RED_PACKET = 12;
	public static final int ITEM_COIN = 13;
	public static final int ITEM_CARD = 14;
	// ContextMenuActivity 的请求码与结果
	public static final int REQUEST_CODE_CONTEXT_MENU = 30;
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;

	protected int chatType;
	protected String toChatUsername;
	protected String toName;
	protected String toChatUserAvatar;
	protected EaseChatMessageList messageList;
	protected EditText inputText;
	protected Button sendBtn;
	protected EaseChatFragmentListener chatFragmentListener;
	private EaseCustomChatRowProvider rowProvider;
	private List<EMMessage> messages;

	public interface EaseChatFragmentListener {
		/** 发送前设置消息扩展属性 */
		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		/** 返回true表示已处理 */
		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		/** 返回true表示已处理 */
		boolean onExtendMenuItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	public void setChatFragmentListener(EaseChatFragmentListener listener) {
		this.chatFragmentListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		if (getArguments().getInt("chatType", 1) == 2) {
			Button details = new Button(getActivity());
			details.setText("详情");
			details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chatFragmentListener != null) {
						chatFragmentListener.onEnterToChatDetails();
					}
				}
			});
			layout.addView(details);
		}
		messageList = new EaseChatMessageList(getActivity());
		layout.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout input = new LinearLayout(getActivity());
		inputText = new EditText(getActivity());
		input.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		sendBtn = new Button(getActivity());
		sendBtn.setText("发送");
		input.addView(sendBtn);
		layout.addView(input);
		LinearLayout menu = new LinearLayout(getActivity());
		addMenuItem(menu, ITEM_TRANSFER, "转账");
		addMenuItem(menu, ITEM_RED_PACKET, "红包");
		addMenuItem(menu, ITEM_COIN, "秀币");
		addMenuItem(menu, ITEM_CARD, "联盟卡");
		layout.addView(menu);
		return layout;
	}

	private void addMenuItem(LinearLayout menu, final int itemId, String name) {
		Button item = new Button(getActivity());
		item.setId(itemId);
		item.setText(name);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatFragmentListener == null || !chatFragmentListener.onExtendMenuItemClick(itemId, v)) {
					onExtendMenuItemClicked(itemId);
				}
			}
		});
		menu.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		chatType = args.getInt("chatType", 1);
		toChatUsername = args.getString("userId");
		toName = args.getString("userName");
		toChatUserAvatar = args.getString("userAvatar");
		setUpView();
	}

	protected void setUpView() {
		if (chatFragmentListener != null) {
			rowProvider = chatFragmentListener.onSetCustomChatRowProvider();
		}
		messageList.setAdapter(new MessageAdapter());
		messageList.refreshSelectLast();
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputText.getText().toString();
				if (text.trim().length() > 0) {
					inputText.setText("");
					sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
				}
			}
		});
	}

	private EMConversation conversation() {
		return EMChatManager.getInstance().getConversationByType(toChatUsername,
				chatType == 1 ? EMConversation.EMConversationType.Chat
						: chatType == 2 ? EMConversation.EMConversationType.GroupChat
								: EMConversation.EMConversationType.ChatRoom);
	}

	protected void sendMessage(EMMessage message) {
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		if (chatFragmentListener != null) {
			chatFragmentListener.onSetMessageAttributes(message);
		}
		EMChatManager.getInstance().sendMessage(message);
		messageList.refreshSelectLast();
	}

	// 扩展菜单：打开转账、红包、秀币、联盟卡页面
	private void onExtendMenuItemClicked(int itemId) {
		Intent intent = new Intent();
		String uid = toChatUsername.startsWith("user_") ? toChatUsername.substring(5) : toChatUsername;
		intent.putExtra("to_uid", uid);
		intent.putExtra("type", 1);
		intent.putExtra("avatar", toChatUserAvatar);
		intent.putExtra("user_name", toName);
		switch (itemId) {
		case ITEM_TRANSFER:
			startActivityForResult(intent.setClass(getActivity(), TransferMoneyActivity.class), 5);
			break;
		case ITEM_RED_PACKET:
			startActivityForResult(intent.setClass(getActivity(),
					chatType == 1 ? SendPayChecksActivity.class : SendGroupPayChecksActivity.class), 4);
			break;
		case ITEM_COIN:
			startActivityForResult(intent.setClass(getActivity(), TransferXiuBiActivity.class), 50);
			break;
		case ITEM_CARD:
			startActivityForResult(intent.setClass(getActivity(), TransferKaActivity.class), 53);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE_CONTEXT_MENU || data == null) {
			return;
		}
		EMMessage message = data.getParcelableExtra("message");
		if (resultCode == RESULT_CODE_COPY && message.getBody() instanceof TextMessageBody) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null,
					((TextMessageBody) message.getBody()).getMessage()));
		} else if (resultCode == RESULT_CODE_DELETE) {
			conversation().removeMessage(message.getMsgId());
			messageList.refreshSelectLast();
		}
	}

	/**
	 * Each getView builds a new row and ignores convertView and the provider's row types, unlike
	 * EaseUI's message adapter, which reuses rows by type.
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public void notifyDataSetChanged() {
			messages = conversation().getAllMessages();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EMMessage message = getItem(position);
			EaseChatRow custom = rowProvider == null ? null : rowProvider.getCustomChatRow(message, position, this);
			final EaseChatRow row = custom != null ? custom : new TextChatRow(getActivity(), message, position, this);
			row.setUpView();
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chatFragmentListener == null || !chatFragmentListener.onMessageBubbleClick(message)) {
						row.bubbleClicked();
					}
				}
			});
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (chatFragmentListener != null) {
						chatFragmentListener.onMessageBubbleLongClick(message);
					}
					return true;
				}
			});
			return row;
		}
	}

	// 普通文字消息行：发送的靠右，接收的靠左
	private static class TextChatRow extends EaseChatRow {
		private TextView text;

		TextChatRow(android.content.Context context, EMMessage message, int position, BaseAdapter adapter) {
			super(context, message, position, adapter);
		}

		@Override
		protected void onInflatView() {
			setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
			setPadding(16, 8, 16, 8);
		}

		@Override
		protected void onFindViewById() {
			text = new TextView(context);
			text.setPadding(16, 8, 16, 8);
			text.setTextColor(Color.BLACK);
			text.setBackgroundColor(message.direct == EMMessage.Direct.SEND ? 0xFFB2E281 : 0xFFFFFFFF);
			addView(text);
		}

		@Override
		protected void onUpdateView() {
		}

		@Override
		protected void onSetUpView() {
			// Any body that is not text shows as an empty text row here, whereas EaseUI draws
			// image, voice, video, location and file messages with their own rows.
			text.setText(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "");
		}

		@Override
		protected void onBubbleClick() {
		}
	}
}
