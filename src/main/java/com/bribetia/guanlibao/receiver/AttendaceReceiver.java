/*
 * Shows a red-dot ImageView when a list-update broadcast arrives and its msgType extra contains
 * the type passed to the constructor. Each instance is tied to one badge and one type, and nothing
 * here hides the badge again.
 */
package com.bribetia.guanlibao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

public class AttendaceReceiver extends BroadcastReceiver {

	private ImageView reddot = null;

	private String requiredMsgType = "";

	public AttendaceReceiver(ImageView imageView, String msgType) {
		this.reddot = imageView;
		requiredMsgType = msgType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String msgType = intent.getStringExtra("msgType");
		if ("com.qq.xgdemo.activity.UPDATE_LISTVIEW".equalsIgnoreCase(action)) {
			// The match is by substring, so a required type of "a" also accepts an extra of "ab".
			if (msgType.contains(requiredMsgType)) {

				reddot.setVisibility(View.VISIBLE);
			}
		}
	}

}
