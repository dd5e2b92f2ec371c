/*
 * Base for tab-hosting activities that talk to the server. sendData checks connectivity, shows a
 * cancellable progress dialog, logs the parameters and runs the request through httpMngObj. Errors
 * and 4xx or 5xx codes become an alert, while a 200 reply goes to onSuccess, which may save a
 * session id and then hands the body to the subclass's onRecvData. sendDataNoBlock follows the
 * same path without the dialog. From its first resume until it is destroyed, each instance keeps a
 * receiver for the "com.guanlibao.exit" broadcast that finishes it; resume and pause are reported
 * to the analytics agent.
 */
package com.bribetia.guanlibao;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.http.HttpTaskManager;
import com.common.http.OkHttpClientManager;
import com.common.qiniu.QiNiuUpLoadTaskManager;
import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chat.EMChatManager;
import com.bribetia.guanlibao.bean.NetResult;
import com.bribetia.guanlibao.common.NewShowDlgAction;
import com.bribetia.guanlibao.view.NewProcessDlgAction;
import com.solravio.os.view.ViewAction;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public abstract class TabBaseActivity extends TabActivity {
	private static final String sMsgClientErr = "请求错误";
	private static final String sMsgRecvErr = "接收数据失败";
	private static final String sMsgSerErr = "服务器错误";
	private static final String sMsgSending = "正在请求数据，请等待......";
	private static final String sImgUploading = "正在上传图片，请等待......";

	public NewShowDlgAction showDlgAction;

	public QiNiuUpLoadTaskManager qiNiuTaskManager = new QiNiuUpLoadTaskManager();
	public HttpTaskManager httpMngObj = new HttpTaskManager(this);

	/**
	 * Cancelling the progress dialog cancels pending requests through httpMngObj.cancelAll.
	 */
	private NewProcessDlgAction.onProcessDialogListener oPDLsner = new NewProcessDlgAction.onProcessDialogListener() {

		@Override
		public void onCancelled() {
			httpMngObj.cancelAll();
		}
	};
	protected NewProcessDlgAction processObj = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayoutContain.init(this);
		// sendData uses processObj and onFailure uses showDlgAction, so requests must be sent only
		// after onCreate.
		showDlgAction = new NewShowDlgAction(this);
		processObj = new NewProcessDlgAction(this);
	}

	@Override
	protected void onResume() {
		EMChatManager.getInstance().activityResumed();
		// The null check keeps repeated resumes from registering the receiver twice; the field is
		// cleared again when the receiver fires or the activity is destroyed.
		if (exitReceiver == null) {
			exitReceiver = new ExitBroadcaseReceiver();
			IntentFilter filter = new IntentFilter("com.guanlibao.exit");
			registerReceiver(exitReceiver, filter);
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * With no connection it shows a toast and returns false; the caller then sends nothing, so
	 * onRecvData is not called for that request.
	 */
	private boolean checkNetwork() {
		if (!Utils.isNetWorkConnect(this)) {
			String sError = getString(R.string.network_unavailable);
			ViewAction.showToast(this, sError);
			return false;
		}

		return true;
	}

	/**
	 * Logs one key=value line per parameter, in HashMap iteration order.
	 */
	private void showReqLogs(HashMap<String, String> params) {
		Iterator<String> iterator = params.keySet().iterator();
		StringBuffer paramBuf = new StringBuffer();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = params.get(key);
			paramBuf.append(key + "=" + value);
			paramBuf.append("\n");
		}

		Logs.p(paramBuf.toString());
	}

	private void showRespLogs(String res) {
		Logs.p(res);
	}

	protected void sendData(final HashMap<String, String> params, final String method, final String way) {

		// A null params map is skipped as silently as a missing network.
		if (checkNetwork() && params != null) {
			processObj.showDialog(sMsgSending, oPDLsner);
			showReqLogs(params);
			httpMngObj.doAsyncRequest(params, new OkHttpClientManager.ResponseCallback() {

				@Override
				public void onError(Request request, Exception e) {
					dismissProcessObj();
					// Every failure raises an alert, except a request cancelled with the progress
					// dialog (okhttp's "Canceled"), which only dismisses the dialog.
					if (e instanceof IOException) {
						if (!"Canceled".equals(e.getMessage())) {
							onFailure("接收数据失败");
						}

					} else {// 其他方式的异常
						onFailure("接收数据失败");
					}

				}

				@Override
				public void onResponse(Response response, NetResult nr) {

					// Codes are compared as text. 4xx and 5xx alert, and only exactly 200 reaches
					// onRecvData. Any other code, such as 204 or 3xx, neither alerts nor delivers
					// data, and only dismisses the dialog.
					String code = response.code() + "";
					if (code.startsWith("4")) {
						onFailure(sMsgClientErr);
					} else if (code.startsWith("5")) {
						onFailure(sMsgSerErr);
					} else if ("200".equals(code)) {
						onSuccess(response, nr, way, method);
					} else {
						dismissProcessObj();
					}
					response.close();
				}
			}, method, way);
		}
	}

	/**
	 * Only a dialog that is showing is dismissed, and any exception from dismiss is ignored.
	 */
	private void dismissProcessObj() {
		if (processObj != null && processObj.isShowing()) {
			try {
				processObj.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same callbacks as sendData without showing a dialog; codes other than 200, 4xx and 5xx are
	 * ignored, and onError still dismisses a dialog that a concurrent sendData may have shown.
	 */
	protected void sendDataNoBlock(final HashMap<String, String> params, final String method, final String way) {
		if (checkNetwork() && params != null) {
			httpMngObj.doAsyncRequest(params, new OkHttpClientManager.ResponseCallback() {

				@Override
				public void onError(Request request, Exception e) {
					dismissProcessObj();
					if (e instanceof IOException) {
						if (!"Canceled".equals(e.getMessage())) {
							onFailure("接收数据失败");
						}

					} else {// 其他方式的异常
						onFailure("接收数据失败");
					}
				}

				@Override
				public void onResponse(Response response, NetResult nr) {
					String code = response.code() + "";

					if (code.startsWith("4")) {
						onFailure(sMsgClientErr);
					} else if (code.startsWith("5")) {
						onFailure(sMsgSerErr);
					} else if ("200".equals(code)) {
						onSuccess(response, nr, way, method);
					}
					response.close();
				}
			}, method, way);
		}
	}

	/**
	 * Dismisses the progress dialog before the alert; an exception while showing the alert is
	 * printed.
	 */
	private void onFailure(String msg) {
		try {
			dismissProcessObj();
			if (this!=null) {
				showDlgAction.showAlertDialog(msg);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Called only for an HTTP 200 reply with a non-empty body. Returning false leaves the progress
	 * dialog showing for the subclass to dismiss; true lets onSuccess dismiss it.
	 */
	public abstract boolean onRecvData(String jsonStr, String method);

	private void onSuccess(Response response, NetResult nr, String way, String method) {
		boolean bDismissProcess = true;
		String sid = SharedDataUtil.getAppSessionId();
		// The session id is captured only from a CheckVersionForAndroid reply, only while none is
		// stored, and only from headers whose name contains "cookie", such as set-cookie. For a
		// value "JSESSIONID=ab12; Path=/", the ';' split yields "JSESSIONID=ab12", and the part
		// after '=', "ab12", is saved.
		if (TextUtils.isEmpty(sid) && "CheckVersionForAndroid".equalsIgnoreCase(method)) {
			Headers headers = response.headers();
			Set<String> names = headers.names();
			Iterator<String> iterator = names.iterator();
			while (iterator.hasNext()) {
				String headerName = iterator.next();
				headerName = headerName.toLowerCase();
				if (headerName.contains("cookie")) {
					String[] tmp = headers.get(headerName).split(";");
					for (String v : tmp) {
						if (v.contains("SESSIONID")) {
							String sessionId = v.split("=")[1];
							SharedDataUtil.setAppSessionId(sessionId);
						}
					}
				}
			}
		}
		try {
			String strRecv = nr.res;
			// An empty body skips onRecvData, and the dialog is dismissed.
			if (!TextUtils.isEmpty(strRecv)) {
				showRespLogs(strRecv);
				bDismissProcess = onRecvData(strRecv, method);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(sMsgRecvErr);
		}
		if (bDismissProcess)
			dismissProcessObj();
	}

	ExitBroadcaseReceiver exitReceiver;

	/**
	 * Unregisters itself before finishing so onDestroy does not unregister it a second time.
	 */
	private class ExitBroadcaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (exitReceiver != null) {
				unregisterReceiver(exitReceiver);
				exitReceiver = null;
			}
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
			exitReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
