/*
 * Opens one file entry. begin() builds the download URL from the first key in fileurl and reuses a
 * cached copy if one exists. Otherwise it downloads the file with FileDownLoader while a progress
 * dialog is shown. The downloader calls back into this object: onAPKDownloaded closes the dialog
 * and opens the file with an ACTION_VIEW intent, and onDownFiled reports the failure. When no app
 * handles the file, or the URL has no extension, the URL is shown in FileWebViewActivity instead.
 * begin() must run first because it sets url, which suffix() and openInWebView() read.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.common.util.Utils;
import com.bribetia.guanlibao.bean.FBean;
import com.bribetia.guanlibao.common.FileDownLoader;
import com.bribetia.guanlibao.common.FileUtil;

import java.io.File;

/**
 * 打开文件列表里的一个文件：已下载过的直接交给能打开它的应用；否则先下载到缓存目录再打开。
 * 没有应用能打开时改在 FileWebViewActivity 里按地址显示。
 */
public class OpenOrDownLoadApp implements FileDownLoader.OnDownLoaderFinishedListener {
	private static final String FOLDER = "files";
	private Activity activity;
	private FBean bean;
	private String url;
	private ProgressDialog progressDialog;

	public OpenOrDownLoadApp(Activity activity, FBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	public void begin() {
		String fileurl = bean.getFileurl();
		if (TextUtils.isEmpty(fileurl)) {
			Toast.makeText(activity, "该文件没有附件", Toast.LENGTH_SHORT).show();
			return;
		}
		// fileurl may hold several comma-separated keys; the first one is the file.
		url = Utils.createQiNiuDownLoadUrl(fileurl.split(",")[0]);
		File dir = FileUtil.getCacheRootPath(activity, FOLDER);
		dir.mkdirs();
		// The cache name is the fileid plus the URL's extension. For example, fileid 42 with a URL
		// ending in report.pdf gives 42.pdf, so the same entry maps to the same cached file every
		// time.
		File local = new File(dir, bean.getFileid() + suffix());
		// A zero-length file counts as not yet downloaded and is fetched again.
		if (local.exists() && local.length() > 0) {
			open(local);
			return;
		}
		// Without an extension there is no file type to guess, so the URL goes to the web view and
		// nothing is downloaded.
		if (suffix().length() == 0) {
			openInWebView();
			return;
		}
		progressDialog = ProgressDialog.show(activity, null, "正在下载...", true, false);
		// Identity 0 and the fileid are handed to the downloader. Progress and the result come
		// back through the listener methods below.
		new FileDownLoader().download(0, url, bean.getFileid(), this);
	}

	/**
	 * Takes the text after the last '/' and returns it from its last '.'. For example, a URL
	 * ending in a/b.tar.gz gives ".gz", and one ending in readme gives "".
	 */
	private String suffix() {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	private void open(File file) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// A null from resolveActivity means no installed app claims this data and type. The
			// catch covers a start that still fails after that check passed.
			if (intent.resolveActivity(activity.getPackageManager()) == null) {
				openInWebView();
				return;
			}
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			openInWebView();
		}
	}

	private void openInWebView() {
		Intent intent = new Intent(activity, FileWebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	private void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onUpdateProgress(int progress, int identity) {
		if (progressDialog != null) {
			// Appends the percentage to the downloading message. For example, a progress of 45
			// shows as the message followed by 45%.
			progressDialog.setMessage("正在下载..." + progress + "%");
		}
	}

	@Override
	public void onAPKDownloaded(File file) {
		dismiss();
		open(file);
	}

	/**
	 * Image callbacks do not apply to file downloads and are ignored.
	 */
	@Override
	public void onIMGDownloaded(Bitmap bitmap, String url) {
	}

	@Override
	public void onDownFiled() {
		dismiss();
		Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
	}
}
