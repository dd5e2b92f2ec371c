/*
 * Sends a parameter map through OkHttpClientManager in one of three styles chosen by the way
 * string: GET with the map encoded into a URL, a form POST to the interface endpoint, or a
 * multipart file upload.
 */
package com.common.http;

import android.content.Context;

import com.comm.util.IConstants;
import com.common.util.Utils;

import java.util.HashMap;

/**
 * 网络请求管理类
 * 
 */
public class HttpTaskManager {
	private static String TAG = "";
	public static String getUrl = "";

	private Context ct;
	public HttpTaskManager(Context ct) {
		this.ct = ct;
	}

	/**
	 * 异步请求网络
	 */
	public void doAsyncRequest(HashMap<String, String> paramMap, OkHttpClientManager.ResponseCallback callback, String op, String way) {
		TAG = op;
		// Adds op to the parameters unless the caller already supplied one, in which case the
		// caller's value is kept.
		if (!paramMap.keySet().contains("op")) {
			paramMap.put("op", op);
		}
		// Any other way value sends nothing, and the callback is never called.
		if ("get".equalsIgnoreCase(way)) {
			getUrl = Utils.buildHttpUrl(paramMap);
			OkHttpClientManager.getAsyn(getUrl, callback, op);
		} else if ("post".equalsIgnoreCase(way)) {
			OkHttpClientManager.postAsyn(IConstants.DOMAIN_jk + "/API/interface2_0.aspx", callback, paramMap, op);
		} else if ("qnw".equalsIgnoreCase(way)) {
			OkHttpClientManager.postQuanNengWangFile(IConstants.DOMAIN_jk + "/BCRService/BCR_VCF2", callback, paramMap, op);
		}
	}


	/**
	 * 取消所有任务
	 */
	public void cancelAll() {
		OkHttpClientManager.getInstance().cancleAllRequest();

	}

}
