/*
 * Turns speech into text appended to an EditText, acting as a click listener that starts
 * dictation. The constructor builds the recognizer, its dialog and a preferences handle. Each
 * click clears earlier segments and reapplies settings from those preferences. It then listens
 * either through the recognizer dialog or without it, depending on a stored flag. Both listener
 * paths feed partial results into printResult, which collects them by sequence number and, on the
 * last one, appends the joined text to the field and moves the cursor to the end.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.common.util.Logs;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.message.JsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceToWordHelper implements View.OnClickListener {

	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog mIatDialog;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Holds the dictation settings read by setParam and startListen.
	 */
	private SharedPreferences mSharedPreferences;
	// 引擎类型
	private String mEngineType = "cloud";
	private Context ct;
	private EditText et;

	public VoiceToWordHelper(Context ct, EditText et) {
		super();
		this.ct = ct;
		this.et = et;
		// Must run before any click, because setParam and startListen dereference the recognizer,
		// dialog and preferences.
		init();
	}

	private void init() {
		mIat = SpeechRecognizer.createRecognizer(ct, mInitListener);
		mIatDialog = new RecognizerDialog(ct, mInitListener);
		mSharedPreferences = ct.getSharedPreferences("com.iflytek.setting",
				Context.MODE_PRIVATE);
	}

	@Override
	public void onClick(View view) {
		startListen();
	}

	// 设置参数
	public void setParam() {
		// 清空参数
		mIat.setParameter("params", null);
		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// Any stored value other than "en_us" is treated as a Chinese accent; e.g. the default
		// "mandarin" yields language zh_cn with accent mandarin.
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", mSharedPreferences.getString(
				"iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", mSharedPreferences.getString(
				"iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", mSharedPreferences.getString(
				"iat_punc_preference", "1"));
		mIat.setParameter("audio_format", "wav");
		// Recorded audio is requested in WAV form at a fixed path under the external storage root.
		mIat.setParameter("asr_audio_path", Environment
				.getExternalStorageDirectory() + "/msc/iat.wav");
		mIat.setParameter("asr_dwa", mSharedPreferences.getString(
				"iat_dwa_preference", "1"));
	}

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Logs.p("SpeechRecognizer init() code = " + code);
			// A nonzero code means the engine failed to set up; it is only reported, and later
			// calls to the recognizer still go ahead.
			if (code != 0) {
				Tools.showToast("初始化失败，错误码：" + code, ct);
			}
		}
	};

	private StringBuffer sf = new StringBuffer();
	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results, isLast);
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			Tools.showToast(error.getPlainDescription(true), ct);
		}

	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			Tools.showToast("开始说话", ct);
		}

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			Tools.showToast(error.getPlainDescription(true), ct);
		}

		@Override
		public void onEndOfSpeech() {
			Tools.showToast("结束说话", ct);
		}

		@Override
		public void onResult(final RecognizerResult results, boolean isLast) {
			Logs.p(results.getResultString());
			printResult(results, isLast);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			Tools.showToast("当前正在说话，音量大小：" + volume, ct);
		}
	};

	/**
	 * 听写结果处理。
	 */
	private void printResult(RecognizerResult results, boolean isLast) {
		// The result string is parsed twice: once for the recognized text and once for its sn
		// sequence field. If the JSON cannot be parsed, sn stays null and the text is stored under
		// a null key, which LinkedHashMap allows.
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		// Rebuilds the whole text from every segment on each call; e.g. segments {1:"今天", 2:"下雨"}
		// give "今天下雨".
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		// Only the final callback writes to the field; with existing text "备注：" the result is
		// "备注：今天下雨" and the cursor goes to index 7, after the last character.
		if(isLast){
		 String orignal = et.getText().toString();
		 String txt = orignal +  resultBuffer.toString();
		 et.setText(txt);
		 et.setSelection(txt.length());
		 sf.setLength(0);
		}
	}

	/**
	 * 开始录音。
	 */
	private void startListen() {
		// Clearing first keeps segments from a previous session out of this one's text.
		mIatResults.clear();
		setParam();
		boolean isShowDialog = mSharedPreferences.getBoolean(
				ct.getString(R.string.pref_key_iat_show), true);
		// The stored flag defaults to true, so the dialog is used until a preference turns it off.
		if (isShowDialog) {
			// 显示听写对话框
			mIatDialog.setListener(mRecognizerDialogListener);
			mIatDialog.show();
			Tools.showToast(ct.getString(R.string.text_begin), ct);
		} else {
			// 不显示听写对话框
			int ret = mIat.startListening(mRecognizerListener);
			// A nonzero return means listening did not start, and that code is shown to the user.
			if (ret != 0) {
				Tools.showToast("听写失败,错误码：" + ret, ct);
			} else {
				Tools.showToast(ct.getString(R.string.text_begin), ct);
			}
		}
	}
}
