/*
 * Joins the bodies of the message parts in an incoming SMS broadcast, finds the first run of four
 * to six digits, and passes it to the listener the screen has set. Nothing happens without a
 * listener, extras or parts.
 */
package com.bribetia.guanlibao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取收到的短信（android.provider.Telephony.SMS_RECEIVED 的 pdus），
 * 取出其中的验证码（4 到 6 位数字），交给注册了本接收器的页面。
 */
public class ShortMsgReceiver extends BroadcastReceiver {

	public interface OnReceiveShortMsgListener {
		void onReceiveShortMsg(String yzm);
	}

	/**
	 * The lookarounds stop a match inside a longer number, so "12345678" yields nothing and "code
	 * 5821." yields "5821".
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	private OnReceiveShortMsgListener onReceiveShortMsgListener;

	public void setOnReceiveShortMsgListener(OnReceiveShortMsgListener listener) {
		this.onReceiveShortMsgListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null || onReceiveShortMsgListener == null) {
			return;
		}
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return;
		}
		// Passed to createFromPdu so the parts decode in the format the broadcast names.
		String format = extras.getString("format");
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		Matcher matcher = CODE.matcher(body);
		if (matcher.find()) {
			onReceiveShortMsgListener.onReceiveShortMsg(matcher.group(1));
		}
	}
}
