/*
 * Adds no behaviour to VoicePlayClickListener; the constructor passes the context, icon view and
 * local file path straight to it.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.widget.ImageView;

import com.easemob.chatuidemo.adapter.VoicePlayClickListener;

/**
 * 点击播放本地录音文件，再点停止（同一时间只播一条）。
 */
public class VoicePlayer extends VoicePlayClickListener {

	public VoicePlayer(Context context, ImageView voiceIconView, String filePath) {
		super(context, voiceIconView, filePath);
	}
}
