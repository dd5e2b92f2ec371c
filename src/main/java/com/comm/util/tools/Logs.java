package com.comm.util.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;

/**
 * 调试输出(p)和给用户的提示(lalert长提示，malert短提示)
 */
public class Logs {
	private static final String TAG = "Logs";

	/**
	 * Writes the text to logcat; null prints as "null".
	 */
	public static void p(String s) {
		Log.i(TAG, String.valueOf(s));
	}

	/**
	 * Writes the throwable with its stack trace to logcat.
	 */
	public static void p(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	/**
	 * Shows the text in a long toast.
	 */
	public static void lalert(String s) {
		alert(s, Toast.LENGTH_LONG);
	}

	/**
	 * Shows the text in a short toast.
	 */
	public static void malert(String s) {
		alert(s, Toast.LENGTH_SHORT);
	}

	/**
	 * The toast is shown on the main thread, posted there when called from another thread. Without
	 * a running application the text only goes to logcat.
	 */
	private static void alert(final String s, final int iDuration) {
		p(s);
		final MyApplication app = MyApplication.getInstance();
		if (app == null || s == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(app, s, iDuration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
