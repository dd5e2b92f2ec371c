/*
 * Reads the installed versionCode through the package manager and hashes a text into a
 * fixed-length hex key. Both methods return a plain fallback value instead of throwing.
 */
package com.bribetia.guanlibao.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 缓存用的小工具：应用的版本号，以及把地址变成缓存 key 的 MD5。
 */
public class GlobalUtil {

	/** 应用的 versionCode，取不到时为 1。 */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	/** 文字的 MD5，32 位小写十六进制，例如 "a" 为 "0cc175b9c0f1b6a831c399e269772661"。 */
	public static String getMD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from printing sign-extended, so each of
				// the 16 digest bytes gives exactly two digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Fallback key is the decimal String.hashCode, e.g. "a" gives "97", so these keys
			// differ in form from the hex ones.
			return String.valueOf(text.hashCode());
		}
	}
}
