/*
 * Static helpers over Android services. They read this app's version name and its per-UID sent and
 * received byte counts, send an SMS, and compare dotted version strings. Package lookup failures
 * are logged through LogGlobal and yield a default value.
 */
package com.solravio.os.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.telephony.SmsManager;

import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

import java.util.ArrayList;

public class OsDepend {
	
	/**
	 * Returns "0.00" when the package lookup throws.
	 */
	public static String getApkVersion(Context ct) {
		String apkVer = "0.00";
		
		try {
			// 获得包管理器
			PackageManager pm = ct.getPackageManager();
			// 得到该应用的包信息
			PackageInfo pi = pm.getPackageInfo(ct.getPackageName().toString(), 0);
			apkVer = pi.versionName;

		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.toString()));
		}
		return apkVer;
	}
	
	/**
	 * Finds the app's UID from its package info and asks TrafficStats for the bytes that UID has
	 * sent. Returns 0 on failure.
	 */
	public static long getTxBytes(Context ct) {
		long iBytes = 0;
		PackageManager pm = ct.getPackageManager();
		try {
			// 得到该应用的包信息
			PackageInfo pi = pm.getPackageInfo(ct.getPackageName().toString(),
					0);
			iBytes = TrafficStats.getUidTxBytes(pi.applicationInfo.uid);
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.toString()));
		}
		return iBytes;
	}
	
	/**
	 * Mirrors getTxBytes for received bytes.
	 */
	public static long getRxBytes(Context ct) {
		long iBytes = 0;
		PackageManager pm = ct.getPackageManager();
		try {
			// 得到该应用的包信息
			PackageInfo pi = pm.getPackageInfo(ct.getPackageName().toString(),
					0);
			iBytes = TrafficStats.getUidRxBytes(pi.applicationInfo.uid);
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.toString()));
		}
		return iBytes;
	}
	
	/**
	 * A true result means only that the send was handed to the default SmsManager. No sent or
	 * delivery intents are passed. Texts of 67 characters or more are split with divideMessage and
	 * sent as one multipart message.
	 */
	public static boolean sendMessage(String sPhone, String sMessage) {
		boolean rs = false;
		// 获取短信管理器
		SmsManager smsManager = SmsManager.getDefault();

		// 拆分短信内容（手机短信长度限制）
		if (smsManager != null) {
			if (sMessage.length() >= 67) {
				ArrayList<String> lsObj = smsManager.divideMessage(sMessage);
				smsManager.sendMultipartTextMessage(sPhone, null, lsObj, null,
						null);
			} else {

				smsManager.sendTextMessage(sPhone, null, sMessage, null, null);
			}
			rs = true;
		}
		return rs;
	}
	
	/**
	 * Parts are compared in pairs by the difference of their toNumber values, stopping at the
	 * first nonzero result or at the end of the shorter list. So "1.2" against "1.2.1" gives 0. A
	 * null version ranks below a non-null one.
	 */
	public static int compareApkVersion(String v1, String v2) {
		int rs = 0;
		if ((v1 != null) && (v2 != null)) {
			String[] lsV1 = v1.split("\\.");
			String[] lsV2 = v2.split("\\.");
			int i = 0;
			while ((rs == 0) && (i < lsV1.length) && (i < lsV2.length)) {
				rs = StringAction.toNumber(lsV1[i])
						- StringAction.toNumber(lsV2[i]);
				i++;
			}
		} else if ((v1 != null) && (v2 == null)) {
			rs = 1;
		} else if ((v1 == null) && (v2 != null)) {
			rs = -1;
		}
		return rs;
	}
}
