package com.bribetia.guanlibao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.comm.util.IConstants;
import com.common.http.HttpTaskManager;
import com.common.http.OkHttpClientManager;
import com.bribetia.guanlibao.bean.NetResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Version update dialogs. checkUpdate offers the update (now or later); showDownloadDialog
 * downloads the package named by the CheckVersionForAndroid reply into the cache folder with a
 * progress bar, then hands it to the system installer.
 */
public class UpdateManager {

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String updateMsg = "检测到新版本，是否立即更新？";
	private String apkUrl;
	private File apkFile;

	private AlertDialog noticeDialog;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	/** The "later" listener of checkUpdate; an optional download that ends also goes on with it. */
	private DialogInterface.OnClickListener onLaterListener;
	private boolean forced;
	private volatile boolean interceptFlag = false;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				closeDownload();
				installApk();
				break;
			case DOWN_FAIL:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				closeDownload();
				// Without the forced update the app can't be used, so its screen closes.
				if (forced && mContext instanceof Activity) {
					((Activity) mContext).finish();
				}
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Asks the server first; when it reports a newer version (status above 0) offers the optional
	 * update with its notes: "立即更新" starts the download, "以后再说" calls onLater. Otherwise the
	 * user is told this is the newest version.
	 */
	public void checkUpdate(DialogInterface.OnClickListener onLater) {
		this.onLaterListener = onLater;
		fetchVersion(false);
	}

	private void showNotice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateMsg);
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(false);
			}
		});
		builder.setNegativeButton("以后再说", onLaterListener);
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Shows the download progress and downloads the new version. A forced download can't be
	 * cancelled; an optional one can, and when it ends the "later" listener of checkUpdate (if any)
	 * lets the caller go on.
	 */
	public void showDownloadDialog(boolean forced) {
		this.forced = forced;
		interceptFlag = false;
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载新版本");
		builder.setView(mProgress);
		builder.setCancelable(false);
		if (!forced) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					interceptFlag = true;
					closeDownload();
				}
			});
		}
		downloadDialog = builder.create();
		downloadDialog.show();
		if (TextUtils.isEmpty(apkUrl)) {
			fetchVersion(true);
		} else {
			startDownload();
		}
	}

	/**
	 * Asks the server for the newest version (its notes and package address); when download is
	 * true the download starts once the address is known.
	 */
	private void fetchVersion(final boolean download) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "CheckVersionForAndroid");
		params.put("appcode", "GuanLiBao");
		params.put("appversion", installedVersion());
		params.put("ispublish", "1");
		new HttpTaskManager(mContext).doAsyncRequest(params, new OkHttpClientManager.ResponseCallback() {
			@Override
			public void onError(Request request, Exception e) {
				if (download) {
					fail("下载失败，请检查网络连接");
				}
			}

			@Override
			public void onResponse(Response response, NetResult nr) {
				response.close();
				try {
					JSONObject json = new JSONObject(nr.res);
					apkUrl = json.optString("url");
					String version = json.optString("version");
					String content = json.optString("content");
					if (!TextUtils.isEmpty(version)) {
						updateMsg = "最新版本：" + version + (TextUtils.isEmpty(content) ? "" : "\n" + content);
					}
					if (!download && json.optInt("status") > 0) {
						showNotice();
					} else if (!download) {
						Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (download) {
					startDownload();
				}
			}
		}, "CheckVersionForAndroid", "get");
	}

	private String installedVersion() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private void startDownload() {
		if (interceptFlag) {
			return;
		}
		if (TextUtils.isEmpty(apkUrl)) {
			fail("下载地址无效");
			return;
		}
		final String address = apkUrl.startsWith("/") ? IConstants.DOMAIN_jk + apkUrl : apkUrl;
		apkFile = new File(mContext.getCacheDir(), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(address).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					try {
						byte[] buf = new byte[8192];
						int count = 0;
						int numread;
						while (!interceptFlag && (numread = is.read(buf)) > 0) {
							fos.write(buf, 0, numread);
							count += numread;
							if (length > 0) {
								mHandler.obtainMessage(DOWN_UPDATE, (int) (count * 100L / length), 0).sendToTarget();
							}
						}
					} finally {
						fos.close();
						is.close();
					}
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail("下载失败，请稍后再试");
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private void fail(String text) {
		mHandler.obtainMessage(DOWN_FAIL, text).sendToTarget();
	}

	private void closeDownload() {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
		if (!forced && onLaterListener != null && downloadDialog != null) {
			DialogInterface.OnClickListener next = onLaterListener;
			onLaterListener = null;
			next.onClick(downloadDialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}

	/**
	 * Opens the system installer on the downloaded package; where it can't be opened the user is
	 * told where the package is.
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The cache folder is private: from Android 7 the installer reads it through the manifest's
		// file provider, with a read grant.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile)
				: Uri.fromFile(apkFile);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "新版本已下载：" + apkFile.getPath(), Toast.LENGTH_LONG).show();
		}
	}
}
