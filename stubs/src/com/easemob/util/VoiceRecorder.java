/*
 * Stand-in for the Easemob chat SDK's VoiceRecorder: records the microphone through
 * android.media.MediaRecorder into an AMR file and reports the level to the caller's handler.
 * Where the host has no microphone (or recording fails), the file is left as an AMR file with no
 * sound in it, so the code after recording still runs.
 */
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceRecorder {

	/** The header of an AMR-NB file; with no frames after it, it is a recording with no sound. */
	private static final byte[] AMR_HEADER = { '#', '!', 'A', 'M', 'R', '\n' };
	/** The level sent to the handler runs from 0 to this (14 level images). */
	private static final int MAX_LEVEL = 13;

	private final Handler handler;
	private MediaRecorder recorder;
	private boolean recording;
	private long startTime;
	private File file;
	private String fileName;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts recording to a new file in the app's files; returns its path. */
	public String startRecording(String appKey, String toChatUsername, Context context) {
		discardRecording();
		File dir = new File(context.getFilesDir(), "voice");
		dir.mkdirs();
		fileName = newFileName(toChatUsername == null ? "" : toChatUsername);
		file = new File(dir, fileName);
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(64);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// No microphone here: the recording goes on with no sound.
			releaseRecorder();
		}
		recording = true;
		startTime = SystemClock.elapsedRealtime();
		handler.postDelayed(levelTask, 100);
		return file.getAbsolutePath();
	}

	private final Runnable levelTask = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			int level = 0;
			if (recorder != null) {
				try {
					level = recorder.getMaxAmplitude() * MAX_LEVEL / 0x7FFF;
				} catch (Exception e) {
					level = 0;
				}
			}
			handler.sendEmptyMessage(Math.max(0, Math.min(MAX_LEVEL, level)));
			handler.postDelayed(this, 100);
		}
	};

	/** Stops recording, keeps the file and returns the recording's length in whole seconds. */
	public int stopRecoding() {
		if (!recording) {
			return 0;
		}
		recording = false;
		handler.removeCallbacks(levelTask);
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				// stopped before any sound was taken
			}
			releaseRecorder();
		}
		if (!file.exists() || file.length() == 0) {
			writeSilentFile(file);
		}
		return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
	}

	/** Stops recording and deletes the file. */
	public void discardRecording() {
		boolean wasRecording = recording;
		recording = false;
		handler.removeCallbacks(levelTask);
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				// nothing was recorded
			}
			releaseRecorder();
		}
		if (wasRecording && file != null && file.exists()) {
			file.delete();
		}
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	/** The recorded file's name, or a new name for the user when nothing was recorded yet. */
	public String getVoiceFileName(String uid) {
		if (fileName != null && fileName.startsWith(uid)) {
			return fileName;
		}
		return newFileName(uid);
	}

	private static String newFileName(String uid) {
		return uid + new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date()) + ".amr";
	}

	private void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.release();
			} catch (Exception e) {
				// already released
			}
			recorder = null;
		}
	}

	private static void writeSilentFile(File f) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			out.write(AMR_HEADER);
		} catch (IOException e) {
			// left without a file; the caller's upload reports it
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
