/*
 * Stand-in for the Easemob (Hyphenate) chat SDK: a chat message with a body and string
 * attributes (the app's red packet, transfer and shop-bill fields). Parcelable, so it travels in
 * intents ("message" extra). A sent message is stored in its conversation by EMChatManager.
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMMessage implements Parcelable {

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Type {
		/**
		 * This stub has only text and command messages; the SDK also has image, voice, video,
		 * location and file types.
		 */
		TXT, CMD
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	// 发送或接收
	public Direct direct = Direct.SEND;
	private MessageBody body;
	private String from;
	private String to;
	private ChatType chatType = ChatType.Chat;
	private long msgTime = System.currentTimeMillis();
	private static int lastId;
	private String msgId;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	private EMMessage() {
	}

	public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
		EMMessage message = new EMMessage();
		message.body = new TextMessageBody(content);
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.to = toChatUsername;
		synchronized (EMMessage.class) {
			// Ids here come from a per-process counter (1, 2, 3…) that starts over each run, not
			// the SDK's unique ids.
			message.msgId = String.valueOf(++lastId);
		}
		return message;
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		// Any body that is not a command body reports TXT, even a null one.
		return body instanceof CmdMessageBody ? Type.CMD : Type.TXT;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, String.valueOf(value));
	}

	public boolean getBooleanAttribute(String name, boolean def) {
		String value = attributes.get(name);
		return value == null ? def : Boolean.parseBoolean(value);
	}

	public MessageBody getBody() {
		return body;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name) throws EaseMobException {
		String value = attributes.get(name);
		if (value == null) {
			throw new EaseMobException("attribute " + name + " not found");
		}
		return value;
	}

	public String getStringAttribute(String name, String def) {
		String value = attributes.get(name);
		return value == null ? def : value;
	}

	// ---- Parcelable -------------------------------------------------------------------------

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(direct.name());
		out.writeString(from);
		out.writeString(to);
		out.writeString(chatType.name());
		out.writeLong(msgTime);
		out.writeString(msgId);
		if (body instanceof CmdMessageBody) {
			out.writeString("cmd");
			out.writeString(((CmdMessageBody) body).action);
		} else if (body instanceof TextMessageBody) {
			out.writeString("txt");
			out.writeString(((TextMessageBody) body).getMessage());
		} else {
			out.writeString("");
			out.writeString(null);
		}
		out.writeInt(attributes.size());
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			out.writeString(e.getKey());
			out.writeString(e.getValue());
		}
	}

	public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			EMMessage m = new EMMessage();
			m.direct = Direct.valueOf(in.readString());
			m.from = in.readString();
			m.to = in.readString();
			m.chatType = ChatType.valueOf(in.readString());
			m.msgTime = in.readLong();
			m.msgId = in.readString();
			String kind = in.readString();
			String content = in.readString();
			if ("cmd".equals(kind)) {
				m.body = new CmdMessageBody(content);
			} else if ("txt".equals(kind)) {
				m.body = new TextMessageBody(content);
			}
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				m.attributes.put(in.readString(), in.readString());
			}
			return m;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
