package com.common.util;

import android.util.Log;

/**
 * 调试输出，写到 logcat
 */
public class Logs {
	private static final String TAG = "guanlibao";

	/**
	 * Writes the value as text to logcat; null prints as "null".
	 */
	public static void p(Object o) {
		Log.i(TAG, String.valueOf(o));
	}

	/**
	 * Writes the throwable with its stack trace to logcat.
	 */
	public static void p(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
