package com.bribetia.guanlibao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具：提示、打电话、发短信、时间字符串比较
 */
public class Tools {

	/**
	 * Date-time layouts the app's text fields hold, tried in this order; the whole text must match.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "HH:mm:ss", "HH:mm" };

	public static void showToast(String msg, Context context) {
		if (context == null || msg == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the dialer with the number filled in; the user confirms the call there.
	 */
	public static void call(String phone, Context context) {
		if (context == null || TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		start(context, intent);
	}

	/**
	 * Asks before calling; the caller's listener does the dialing when the call button is pressed.
	 */
	public static void callPhone(String phone, Context context, DialogInterface.OnClickListener callListener) {
		new AlertDialog.Builder(context)
				.setTitle("拨打电话")
				.setMessage(phone)
				.setPositiveButton("呼叫", callListener)
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Opens the messaging app addressed to the number, with the text filled in when one is given.
	 */
	public static void doSendSMSTo(Context context, String phone, String message) {
		if (context == null || TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone.trim()));
		if (!TextUtils.isEmpty(message)) {
			intent.putExtra("sms_body", message);
		}
		start(context, intent);
	}

	/**
	 * Opens the address in the browser.
	 */
	public static void openInBrowser(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			showToast("没有可以处理的应用", context);
		}
	}

	/**
	 * Decodes a drawable resource as RGB_565, which takes half the memory of ARGB_8888.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 1 when the first time is later than the second, -1 when earlier, 0 when equal or when either
	 * cannot be read.
	 */
	public static int compare_date(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		if (d1.getTime() > d2.getTime()) {
			return 1;
		} else if (d1.getTime() < d2.getTime()) {
			return -1;
		}
		return 0;
	}

	/**
	 * Milliseconds of a date or date-time text such as "2016-05-06 09:30"; 0 when unreadable.
	 */
	public static long getStringtoDate(String time) {
		return toMillis(time);
	}

	/**
	 * Milliseconds of an "HH:mm" time of day (or any layout getStringtoDate reads); 0 when unreadable.
	 */
	public static long getStringtoDateTwo(String time) {
		return toMillis(time);
	}

	/**
	 * Milliseconds of a date-time text; 0 when unreadable.
	 */
	public static long getStringtoTime(String time) {
		return toMillis(time);
	}

	/**
	 * Milliseconds of a date-time text such as "2016-05-06 12:00:00"; 0 when unreadable.
	 */
	public static long getLongTime(String time) {
		return toMillis(time);
	}

	private static long toMillis(String time) {
		Date d = parse(time);
		return d == null ? 0 : d.getTime();
	}

	private static Date parse(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		String s = time.trim();
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = sdf.parse(s, pos);
			if (d != null && pos.getIndex() == s.length()) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Drops the blanks (half- and full-width) at both ends, so text of blanks only becomes "".
	 */
	public static String replaceString(String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
	}

	/**
	 * Removes every blank, e.g. "138 0013 8000" gives "13800138000".
	 */
	public static String replaceSpace(String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("[\\s\u3000]", "");
	}

	/**
	 * Turns the line breaks of text from the server ("\r\n", "<br>", "<br/>") into "\n".
	 */
	public static String replaceAll(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("\r\n", "\n").replaceAll("(?i)<br\\s*/?>", "\n");
	}
}
