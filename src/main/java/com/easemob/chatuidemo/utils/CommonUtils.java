/*
 * Static checks for an available network connection and for mounted external storage.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class CommonUtils {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No connectivity service and no active network both count as disconnected.
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 是否有 SD 卡（外部存储已挂载）
	 */
	public static boolean isExitsSdcard() {
		// Only a read-write mount counts; a read-only card returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
