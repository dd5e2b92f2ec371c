/*
 * Click handler that toggles playback of one voice file through MediaPlayer. The static isPlaying
 * and currentPlayListener fields are shared by all instances, so a click first stops whatever is
 * playing. Clicking the item that is already playing only stops it. Other code stops playback
 * through currentPlayListener.stopPlayVoice().
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 点击播放语音（本地文件或网址），再点一次停止；同一时间只播一条：
 * isPlaying / currentPlayListener 记录正在播放的那条，录音前由页面停掉它。
 * 播放期间语音图标处于 selected 状态。
 */
public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	protected final Context context;
	protected final ImageView voiceIconView;
	protected final String path;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(Context context, ImageView voiceIconView, String path) {
		this.context = context;
		this.voiceIconView = voiceIconView;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		// Tapping the item that is already playing stops it and returns; tapping another item
		// stops the old one and starts this one.
		if (isPlaying && currentPlayListener != null) {
			boolean same = currentPlayListener == this;
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		playVoice(path);
	}

	public void playVoice(String filePath) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Only the player this listener still holds is started.
				if (mp == mediaPlayer) {
					mp.start();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayVoice();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stopPlayVoice();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		// Marked as playing before preparation finishes, so a second tap during loading stops it.
		isPlaying = true;
		currentPlayListener = this;
		if (voiceIconView != null) {
			voiceIconView.setSelected(true);
		}
		try {
			// A bad path or stream fails here, and stopPlayVoice rolls back the state set above.
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			stopPlayVoice();
			Toast.makeText(context, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	public void stopPlayVoice() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// 还没准备好时不能 stop，直接释放
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Shared state is cleared only when this listener owns it, so stopping an old listener
		// leaves a newer playback marked.
		if (currentPlayListener == this) {
			isPlaying = false;
			currentPlayListener = null;
		}
		if (voiceIconView != null) {
			voiceIconView.setSelected(false);
		}
	}
}
