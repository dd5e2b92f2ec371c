/*
 * Fetches a URL with a blocking GET and returns the whole body decoded as UTF-8, and reports
 * whether the device has a usable network. getRequest runs on the caller's thread, and callers
 * build its URL from Host.
 */
package com.bribetia.guanlibao.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.comm.util.IConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 旧页面用的 GET 请求：地址为 Host + "interface.aspx?op=...&..."，返回应答正文（UTF-8）。
 * 在后台线程调用；连接失败或应答不是 200 时抛出异常。
 */
public class HttpUtil {

	/** 接口根地址，后面接 "interface.aspx?op=..." */
	public static final String Host = "http://" + IConstants.DOMAIN_HOST + "/API/";

	/**
	 * Milliseconds, used for both the connect and the read limit, so a stalled server fails after
	 * about 15 s in either phase.
	 */
	private static final int TIMEOUT = 15000;

	public static String getRequest(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("GET");
		try {
			// Any status other than 200, e.g. 404 or 500, ends in an IOException carrying the code
			// and URL, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 only at end of stream; writing just n bytes leaves out stale data
			// left in buf from an earlier read.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			conn.disconnect();
		}
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing manager and no active network both count as offline.
		return info != null && info.isAvailable();
	}
}
