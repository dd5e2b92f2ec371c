/*
 * Adds no behaviour to VoicePlayClickListener; the constructor hands the context, icon view and
 * voice address to it unchanged.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.widget.ImageView;

import com.easemob.chatuidemo.adapter.VoicePlayClickListener;

/**
 * 点击播放服务器上的语音（网址，边下边播），再点停止（同一时间只播一条）。
 */
public class RemoteVoicePlayer extends VoicePlayClickListener {

	public RemoteVoicePlayer(Context context, ImageView voiceIconView, String url) {
		super(context, voiceIconView, url);
	}
}
