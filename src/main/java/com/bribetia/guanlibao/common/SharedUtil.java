/* Stand-in for the WeChat/QQ sign-in and share service: sign-in reports that WeChat is not
 * available here, and sharing hands the text to Android's own share chooser. */
package com.bribetia.guanlibao.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bribetia.guanlibao.R;

public class SharedUtil {

	private Activity activity;
	/** The link that goes with the shared text. */
	private String url = "";

	public SharedUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * WeChat sign-in: not available, the user is told so.
	 */
	public void loginWx() {
		Toast.makeText(activity, "微信登录暂不可用，请用手机号登录", Toast.LENGTH_SHORT).show();
	}

	public void configPlatforms(String url) {
		this.url = url;
	}

	public void configPlatformsWithQQ(String url) {
		this.url = url;
	}

	/**
	 * Shares the app: its name and the configured link. The image is not sent.
	 */
	public void setShareContent(int imageRes) {
		String name = activity.getString(R.string.app_name);
		share(name, name + " " + url);
	}

	/**
	 * Shares a work item: its title and text. The picture is not sent.
	 */
	public void setShareWork(Bitmap bitmap, String title, String content) {
		share(title, title + "\n" + content);
	}

	private void share(String subject, String text) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
