/*
 * Receives incoming SMS broadcasts, joins the message parts, and passes the first standalone
 * number of 4 to 6 digits to the single registered listener. Nothing happens when no listener is
 * set.
 */
package com.calvatro.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信广播接收器：从收到的短信中取出验证码（第一段4到6位的数字）交给监听者
 */
public class SMSReceiver extends BroadcastReceiver {

	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	// 4到6位数字，前后不能紧接其他数字（不取长号码中的一段）
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private MessageListener listener;

	public interface MessageListener {
		void OnReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getMessagesFromIntent exists from API 19
		if (listener == null || !ACTION_SMS_RECEIVED.equals(intent.getAction())
				|| Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Ignores the broadcast when there is no listener, the action differs, or the platform
			// is below the required API level.
			return;
		}
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		// 长短信分成多段，拼接后再找
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		// Only the first match is used. In "ref 9876543 code 4321" the seven-digit run is rejected
		// by the lookarounds and "4321" is returned; if no run fits, the listener is not called.
		Matcher matcher = CODE_PATTERN.matcher(body);
		if (matcher.find()) {
			listener.OnReceived(matcher.group());
		}
	}
}
