/*
 * Builds the screen for creating a reminder and posts it to the server as a "saveReminder"
 * request. Users pick an event date range, a repeat type and then a time, choose linked members,
 * can attach the current address and a memo, and can hold a button to record a voice note. The
 * recorded note is uploaded with the upload token that onRecvData stores; the returned hash is
 * kept in voice_hash. AddRemaind gathers the field texts into request parameters, and
 * dealSaveReminder closes the screen once the reply reports status "0".
 */
package com.bribetia.guanlibao.work.alarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.qiniu.QinNiuFileUtils.OnFileOperatorCompleteListener;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.VoiceRecorder;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AlramDataBean;
import com.bribetia.guanlibao.bean.LeaveTypeBean;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.OnTimeSelectListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.Type;
import com.bribetia.guanlibao.work.VoicePlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加提醒
 */
public class AddAlarmActivity extends BaseActivity {
	@ViewInject(R.id.et_things)
	private TextView et_things;

	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date;

	@ViewInject(R.id.tv_end_date)
	private TextView tv_end_date;

	@ViewInject(R.id.tv_time)
	private TextView tv_time; // 提醒时间

	@ViewInject(R.id.tv_type)
	private TextView tv_type; // 提醒类型

	@ViewInject(R.id.tv_involved)
	private TextView tv_involved; // 关联的人

	@ViewInject(R.id.ll_time)
	private LinearLayout ll_time; // 提醒时间

	@ViewInject(R.id.ll_type)
	private LinearLayout ll_type; // 提醒类型
	
	@ViewInject(R.id.ll_involved)
	private LinearLayout ll_involved; // 关联的人

	@ViewInject(R.id.rel_fanhui)
	private LinearLayout rel_fanhui;

	@ViewInject(R.id.ll_more_edit)
	private LinearLayout ll_more_edit;

	private ImageView iv_voice;

	@ViewInject(R.id.iv_voice_content)
	private ImageView iv_voice_content;

	@ViewInject(R.id.ll_more)
	private LinearLayout ll_more;

	@ViewInject(R.id.recording_container)
	private View recordingContainer; // 录音区域

	@ViewInject(R.id.recording_hint)
	private TextView recordingHint;

	@ViewInject(R.id.mic_image)
	private ImageView micImage;

	private VoiceRecorder voiceRecorder; // 录音

	private PowerManager.WakeLock wakeLock; // wakeLock

	private TextView tv_ps; // 备注文本

	/**
	 * Voice bubble width bounds in pixels, set in onCreate to 70% and 15% of the screen width.
	 */
	private int mMaxItemWidth;

	private int mMinItemWidth;

	private MyApplication application; // 应用信息

	/**
	 * Repeat type, as the index (as a string) of the chosen entry in items; "0" means one-time,
	 * and it is sent as repeatetype.
	 */
	private String remindType = "0"; // 提醒类型
	
	/**
	 * Set only after a type comes back from the type dialog; selectedTime refuses to open a picker
	 * until then, because the picker format depends on remindType.
	 */
	private boolean isSelectedType = false;
	
	private List<LeaveTypeBean> leaveTypeBeans;

	/**
	 * Passed to VoiceRecorder; msg.what is used directly as an index into Utils.micImages, so
	 * senders must keep it within that array's bounds.
	 */
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			micImage.setImageDrawable(getResources().getDrawable(
					Utils.micImages[msg.what]));
		};
	};

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	
	/**
	 * Today's date prefix for repeating reminders, whose picker yields only a time of day.
	 */
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Labels for the repeat types; each label's position becomes its value, so the order defines
	 * the codes 0 to 4 sent to the server.
	 */
	private String[] items = new String[] { "仅一次", "每天", "每周", "每月", "每年" };

	/**
	 * Comma-free handling is left to the member picker; these hold its returned ids and names, and
	 * are passed back to it so it can show the current selection.
	 */
	private String memberIds = "";

	private String memberNames = "";

	private String isall = "0";
	
	private String type="";
	
	/**
	 * Request code for the type dialog; onActivityResult matches this one on requestCode, not
	 * resultCode.
	 */
	public static final int SELECTED_TYPE = 1;
	
	private String voicePath;
	
	/**
	 * Holds "hash:length" after a successful upload, or "" when there is no note; sent as
	 * recordingAudioFiles.
	 */
	private String voice_hash = ""; // 语音文件 hash
	
	private String voice_path="";

	/**
	 * Injects views, prepares the recorder and a screen-dim wake lock for recording, wires the
	 * voice and location sections, then asks for an upload token.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_alarm);
		ViewUtils.inject(this);
		application = (MyApplication) getApplication();

		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// With a 1080 px wide screen these come to 756 and 162.
		mMaxItemWidth = (int) (Utils.getScreenWidthInPixels(this) * 0.7f);
		mMinItemWidth = (int) (Utils.getScreenWidthInPixels(this) * 0.15f);

		voiceRecorder = new VoiceRecorder(micImageHandler);
		// Held only while recording, so the screen stays on while the user keeps a finger on the
		// button.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "record");
		ll_more_edit.setVisibility(View.VISIBLE);
		iv_voice = (ImageView) ll_more_edit.findViewById(R.id.iv_voice);
		final LinearLayout ll_voice = (LinearLayout) ll_more_edit
				.findViewById(R.id.ll_voice);
		// The tag "true"/"false" records whether a voice note is already attached;
		// PressToSpeakListen reads it to decide whether to ask before replacing it.
		ll_voice.setTag("false");
		iv_voice_content.setOnTouchListener(new PressToSpeakListen(ll_voice));
		tv_ps = (TextView) ll_more_edit.findViewById(R.id.et_1);

		// The location row starts visible with the stored address; deleting only hides it, and
		// AddRemaind sends empty location fields when it is hidden.
		final LinearLayout ll_location = (LinearLayout) ll_more_edit.findViewById(R.id.ll_location);
		ll_location.setVisibility(View.VISIBLE);
		TextView tv_location = (TextView) ll_location.findViewById(R.id.tv_1);
		tv_location.setText(SharedDataUtil.getAddress());
		ImageView iv_location_detele = (ImageView) ll_location
				.findViewById(R.id.iv_location_detele);
		iv_location_detele.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_location.setVisibility(View.GONE);
			}
		});

		// The reply arrives in onRecvData and becomes upLoadToken; a voice upload made before that
		// reply uses whatever upLoadToken holds at that moment.
		getUploadToken("work");
	}

	/**
	 * 选择事件开始时间
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_start_date)
	public void selectStartDate(View v){
		String time = tv_start_date.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// The field may still show its placeholder text, which cannot be parsed, so the picker
		// then opens on the current date.
		if(!TextUtils.isEmpty(time) && !time.contains("请选择")){
			calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, time));
		}
		Utils.selectedDateWithOptions(this, Type.YEAR_MONTH_DAY, new OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(String date) {
				tv_start_date.setText(date);
			}
		},calendar.getTime());
	}
	
	/**
	 * 选择事件结束时间
	 * @param v
	 */
	@OnClick(R.id.tv_end_date)
	public void selectEndDate(View v){
		String time = tv_end_date.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// Same placeholder check as for the start date.
		if(!TextUtils.isEmpty(time) && !time.contains("请选择")){
			calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, time));
		}
		Utils.selectedDateWithOptions(this, Type.YEAR_MONTH_DAY, new OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(String date) {
				tv_end_date.setText(date);
			}
		},calendar.getTime());
	}

	/**
	 * 选择提醒时间
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_time)
	public void selectedTime(View v) {
		// The picker format depends on remindType, so it cannot be chosen before a type is known.
		if(!isSelectedType){
			Tools.showToast("请先选择提醒类型", this);
			return;
		}
		
		DATE_TYPE dateType = DATE_TYPE.yyyy_MM_dd_HH_mm;
		Type type = Type.YEAR_MONTH_DAY_HOUR_MINS;
		// A one-time reminder needs a full date and time; repeating types need only hour and
		// minute, for example "08:30".
		if("0".equalsIgnoreCase(remindType)){
			dateType = DATE_TYPE.yyyy_MM_dd_HH_mm;
			type = Type.YEAR_MONTH_DAY_HOUR_MINS;
		}else{
			dateType = DATE_TYPE.HH_mm;
			type = Type.HOURS_MINS;
		}
		
		String time = tv_time.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// The saved text is parsed with the same format the picker will use, so switching types
		// after picking a time can hand the parser text in the other format.
		if(!TextUtils.isEmpty(time) && !time.contains("请选择")){
			calendar.setTime(Utils.getTime(dateType, time));
		}
		Utils.selectedDateWithOptions(this,type ,new OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(String date) {
				tv_time.setText(date);
			}
		},calendar.getTime());
	}

	/**
	 * 选择提醒类型
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_type)
	public void selectedType(View v) {
		// Each entry's value is its index, so "每周" becomes "2"; the dialog returns the chosen
		// title and value to onActivityResult.
		List<AlramDataBean> list = new ArrayList<AlramDataBean>();
		for (int i = 0; i < items.length; i++) {
			AlramDataBean alramDataBean = new AlramDataBean();
			alramDataBean.setTitle(items[i]);
			alramDataBean.setValue(i + "");
			list.add(alramDataBean);
		}
		Intent i = new Intent(this, AlramDialogActivity.class);
		i.putParcelableArrayListExtra("data",(ArrayList<? extends Parcelable>) list);
		i.putExtra("category", "type");
		startActivityForResult(i,SELECTED_TYPE);
	}

	/**
	 * 选择关联人员
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_involved)
	public void selectedInvolved(View v) {
		// The current ids, names and isall are passed in so the picker opens with the existing
		// selection; flag is set to false.
		Intent intent = new Intent(this, SelectMembersActivity1.class);
		Bundle b = new Bundle();
		b.putBoolean("flag", false);
		b.putString("memberIds", memberIds);
		b.putString("memberNames", memberNames);
		b.putString("isall", isall);
		intent.putExtras(b);
		startActivityForResult(intent, 10001);

	}

	/**
	 * 添加新的提醒
	 * 
	 * @param v
	 */
	@OnClick(R.id.rel_save_alram)
	public void AddRemaind(View v) {
		// Location comes from stored shared data, not from the visible text, and is blanked below
		// if the user hid the row.
		String addreess=SharedDataUtil.getAddress();
		String lat=SharedDataUtil.getLatitude();
		String lng=SharedDataUtil.getLongtitude();
		if (ll_more_edit.findViewById(R.id.ll_location).getVisibility() == View.GONE) {
			addreess = "";
			lat = "";
			lng = "";
		}
		
		// 事务信息
		String event = et_things.getText().toString();
		//事件开始结束时间
		String event_startdate = tv_start_date.getText().toString();
		String event_enddate = tv_end_date.getText().toString();
		
		// The seconds of the current moment are appended below so the server receives full
		// timestamps.
		String remindTime = tv_time.getText().toString();
		// 备注内容
		String memo = tv_ps.getText().toString();
		
		Calendar calendar = Calendar.getInstance();
		// Example with seconds at 7: type "0" turns "<date> 08:30" into "<date> 08:30:07"; other
		// types turn "08:30" into today's date plus " 08:30:07".
		if("0".equalsIgnoreCase(remindType)){
			//yyyy-MM-dd HH:mm:ss
			remindTime+=":"+(calendar.get(Calendar.SECOND)<10 ? "0"+calendar.get(Calendar.SECOND) : ""+calendar.get(Calendar.SECOND));
		}else{
			remindTime=sdf2.format(calendar.getTime())+" "+remindTime+":"+(calendar.get(Calendar.SECOND)<10 ? "0"+calendar.get(Calendar.SECOND) : ""+calendar.get(Calendar.SECOND));
		}
		
		// The picked dates carry no time, so the current hour, minute and second are appended; the
		// hour is not padded, giving for example " 9:05:07".
		event_startdate+=" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+(calendar.get(Calendar.MINUTE)<10 ? "0"+calendar.get(Calendar.MINUTE) : ""+calendar.get(Calendar.MINUTE))+
					":"+(calendar.get(Calendar.SECOND)<10 ? "0"+calendar.get(Calendar.SECOND) : ""+calendar.get(Calendar.SECOND));
		event_enddate+=" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+(calendar.get(Calendar.MINUTE)<10 ? "0"+calendar.get(Calendar.MINUTE) : ""+calendar.get(Calendar.MINUTE))+
				":"+(calendar.get(Calendar.SECOND)<10 ? "0"+calendar.get(Calendar.SECOND) : ""+calendar.get(Calendar.SECOND));
		
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "saveReminder");
		dataParams.put("userid", application.getUserid());
		dataParams.put("companycode", application.getCompanycode());
		// With no members chosen, the reminder is addressed to the current user only.
		dataParams.put("atlist", TextUtils.isEmpty(memberIds)?application.getUserid():memberIds);
		dataParams.put("address", addreess);
		dataParams.put("startdate", event_startdate);
		dataParams.put("enddate", event_enddate);
		dataParams.put("event", event);
		dataParams.put("latitude", lat);
		dataParams.put("longitude", lng);
		dataParams.put("memo", memo);
		dataParams.put("recordingAudioFiles", voice_hash);
		dataParams.put("refs", "");
		dataParams.put("remindtime", remindTime);
		dataParams.put("repeatetype", remindType);
		// The reply is delivered to onRecvData tagged "saveReminder" and handled by
		// dealSaveReminder.
		sendData(dataParams, "saveReminder","post");
	}

	/**
	 * 按住说话listener
	 * 
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		/**
		 * The container showing the recorded note; its tag marks whether a note is already
		 * attached.
		 */
		private LinearLayout ll;
		public PressToSpeakListen(LinearLayout ll) {
			this.ll = ll;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false here does not consume the touch, so no MOVE or UP events follow
				// for this press.
				if (!CommonUtils.isExitsSdcard()) {
					Toast.makeText(AddAlarmActivity.this,
							"发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Stops any voice message that is playing so it does not overlap the new
					// recording.
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentPlayListener
								.stopPlayVoice();
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, "",
							getApplicationContext());
				} catch (Exception e) {
					// On failure every step taken above is undone so no wake lock or partial
					// recording is left behind.
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(AddAlarmActivity.this,
							R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}

				return true;
			case MotionEvent.ACTION_MOVE: {
				// A negative y means the finger has been dragged above the button, which is the
				// cancel gesture; the hint switches to "release to cancel".
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint
							.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				// The same upward position at release discards the recording instead of keeping
				// it.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					// stop recording and upload voice file
					try {
						// The returned length is shown to the user as seconds and also drives the
						// bubble width; zero or less counts as too short.
						final int length = voiceRecorder.stopRecoding();
						
						final ArrayList<String> voicePaths=new ArrayList<String>();
						if (length > 0) {
							ll.setVisibility(View.VISIBLE);
							voicePath=voiceRecorder.getVoiceFilePath();
							// A note is already attached, so the new one is applied only if the
							// user confirms; otherwise the earlier note stays.
							if("true".equalsIgnoreCase(ll.getTag().toString())){
								showDlgAction.showAlertConfirm(
										"确定要覆盖上一条录音吗？",
										new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												TextView voiceTime = (TextView) ll.findViewById(R.id.tv_1);
												voiceTime.setText("    总时长：" + length + "秒");
												ImageView iv_voice_detele = (ImageView) ll.findViewById(R.id.iv_voice_detele);
												iv_voice_detele.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View arg0) {
														// Clearing the hash and tag means the next save
														// sends no audio and the next recording replaces
														// without asking.
														voice_hash = "";
														ll.setTag("false");
														ll.setVisibility(View.GONE);
													}
												});
												ViewGroup.LayoutParams lp = iv_voice.getLayoutParams();
												// Width grows with length and is capped: on a 1080
												// px screen a 10 s note gives 162 + 756/60*10 = 288,
												// while a 60 s note would give 918 and is cut to
												// 756.
												float baseLength=mMinItemWidth + mMaxItemWidth / 60f * length;
												if(baseLength>mMaxItemWidth)
													baseLength=mMaxItemWidth;
												lp.width = (int) baseLength;
												iv_voice.setLayoutParams(lp);
												ImageView iv_voice = (ImageView) ll.findViewById(R.id.iv_voice);
												iv_voice.setOnClickListener(new VoicePlayer(AddAlarmActivity.this, iv_voice,voicePath));
												
												voicePaths.add(voicePath);
												qiNiuUpLoadFiles(voicePaths, upLoadToken, new OnFileOperatorCompleteListener() {
													
													@Override
													public void onFileOperatorComplete(
															String filePath,
															String hash,
															double progress,
															String flag) {
														// Only flag "1" counts as success; otherwise
														// voice_hash keeps its previous value.
														processObj.dismiss();
														if("1".equalsIgnoreCase(flag)){
															// Both values store the length after a colon, for
															// example "abc:10".
															voice_path=filePath+":"+length;
															voice_hash=hash+":"+length;
														}
													}
												});
												showDlgAction.dismiss();
												Logs.p("voicePath:" + voicePath);
											}
										});
							}else{
								TextView voiceTime = (TextView) ll.findViewById(R.id.tv_1);
								voiceTime.setText("    总时长：" + length + "秒");
								ImageView iv_voice_detele = (ImageView) ll.findViewById(R.id.iv_voice_detele);
								iv_voice_detele.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										voice_hash = "";
										ll.setTag("false");
										ll.setVisibility(View.GONE);
									}
								});
								ViewGroup.LayoutParams lp = iv_voice.getLayoutParams();
								// Same width rule as in the confirm path: 162 + 12.6 px per second
								// on a 1080 px screen, capped at 756.
								float baseLength=mMinItemWidth + mMaxItemWidth / 60f * length;
								if(baseLength>mMaxItemWidth)
									baseLength=mMaxItemWidth;
								lp.width = (int) baseLength;
								iv_voice.setLayoutParams(lp);
								ImageView iv_voice = (ImageView) ll.findViewById(R.id.iv_voice);
								iv_voice.setOnClickListener(new VoicePlayer(AddAlarmActivity.this, iv_voice,voicePath));
								
								voicePaths.add(voicePath);
								// Marks that a note is now attached, so the next recording asks
								// before replacing it.
								ll.setTag("true");
								qiNiuUpLoadFiles(voicePaths, upLoadToken, new OnFileOperatorCompleteListener() {
									
									@Override
									public void onFileOperatorComplete(
											String filePath,
											String hash,
											double progress,
											String flag) {
										processObj.dismiss();
										if("1".equalsIgnoreCase(flag)){
											voice_path=filePath+":"+length;
											voice_hash=hash+":"+length;
										}
									}
								});

								Logs.p("voicePath:" + voicePath);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"录音时间太短", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AddAlarmActivity.this, "发送失败，请检测服务器是否连接",
								Toast.LENGTH_SHORT).show();
					}
				}

				return true;
			default:
				// Any other action, such as a cancelled gesture, discards the recording and
				// releases the wake lock.
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();

				return false;
			}
		}

	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A dialog closed without a result sends no data, so nothing changes.
		if (data == null) {
			return;
		}
		// Member results are recognised by result code: 10001 carries a new selection, 10010
		// clears it back to none.
		if (resultCode == 10001) {
			memberIds = data.getStringExtra("memberIds");
			memberNames = data.getStringExtra("memberNames");
			tv_involved.setText(memberNames);
		} else if (resultCode == 10010) {
			isall = "0";
			memberIds = "";
			memberNames = "";
			tv_involved.setText("无");
		}
		// The type dialog result is recognised by request code; its value becomes remindType and
		// unlocks the time picker.
		if(requestCode==SELECTED_TYPE){
			String title = data.getStringExtra("title");
			String value = data.getStringExtra("value");
			remindType = value;
			tv_type.setText(title);
			isSelectedType = true;
		}
	}
	
	private void dealGetToken(String jsonStr){
		// The raw reply string is stored unchanged as the token for later voice uploads.
		upLoadToken = jsonStr;
	}
	
	private void dealSaveReminder(String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Status "0" is success and closes the screen; any other status shows the server's
			// result text, and a reply that cannot be parsed shows a generic failure toast.
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("新增提醒成功", this);
				finish();
			} else {
				String result = Utils.getValue(jsonObject, "result");
				Tools.showToast(result, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("新增提醒失败", this);
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if("GetQiniuUploadToken".equalsIgnoreCase(method)){
			dealGetToken(jsonStr);
		}else if("saveReminder".equalsIgnoreCase(method)){
			dealSaveReminder(jsonStr);
		}
		return true;
	}
}
