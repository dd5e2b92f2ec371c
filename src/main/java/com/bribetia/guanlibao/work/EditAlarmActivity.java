/*
 * Edits an existing reminder and saves it back to the server. onCreate fills the form from the
 * launching intent's extras: event, dates, remind time, repeat type, memo and a voice reference.
 * Picker screens and the member selector update the fields and shared state through
 * onActivityResult. AddRemaind then posts everything as a "saveReminder" request. A press-and-hold
 * listener records a voice note, sizes its bubble by length and uploads it with the token fetched
 * at startup; the upload result lands in voice_hash, which the save sends. Server replies reach
 * onRecvData, which routes them by method name.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.qiniu.QinNiuFileUtils;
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
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.bribetia.guanlibao.work.alarm.AlramDialogActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EditAlarmActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate; these views are null before that call.
	 */
	@ViewInject(R.id.rel_fanhui)
	private LinearLayout rel_fanhui;
	@ViewInject(R.id.et_things)
	private TextView et_things;
	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date;
	@ViewInject(R.id.tv_end_date)
	private TextView tv_end_date;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_type)
	private TextView tv_type;
	@ViewInject(R.id.ll_time)
	private LinearLayout ll_time;
	@ViewInject(R.id.ll_type)
	private LinearLayout ll_type;
	@ViewInject(R.id.tv_involved)
	private TextView tv_involved;
	@ViewInject(R.id.ll_involved)
	private LinearLayout ll_involved;
	@ViewInject(R.id.ll_more)
	private LinearLayout ll_more;
	@ViewInject(R.id.ll_more_edit)
	private LinearLayout ll_more_edit;
	@ViewInject(R.id.iv_voice_content)
	private  ImageView iv_voice_content;
	 @ViewInject(R.id.recording_container)
	    private View recordingContainer;
	 @ViewInject(R.id.mic_image)
	    private ImageView micImage;
	 @ViewInject(R.id.recording_hint)
	    private TextView recordingHint;
	 /**
	  * Voice bubble inside ll_more_edit whose width is recomputed from each new recording's
	  * length.
	  */
	 private ImageView iv_voice;
	    /**
	     * Created in onCreate with micImageHandler, so it can post mic-level messages back to the
	     * UI thread.
	     */
	    private VoiceRecorder voiceRecorder;
	    private PowerManager.WakeLock wakeLock;
	    /**
	     * Local file path of the latest recording; it is used both for playback and as the upload
	     * source.
	     */
	    private String voicePath;
	    private MyApplication application;
	    private List<LeaveTypeBean> leaveTypeBeans;
	    /**
	     * Bubble width bounds: 70% and 15% of screen width, e.g. 756 and 162 px on a 1080 px
	     * screen.
	     */
	    private int mMaxItemWidth;
		private int mMinItemWidth;
	  private String remindType="0";//提醒重复类型 0-仅一次；1-每天；2-每周；3-每月；4-每年
	  /**
	   * True once a repeat type is known, from a valid intent value or the type picker;
	   * selectedTime refuses to open a picker until then.
	   */
	  private boolean isSelectedType=false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_alarm);
		ViewUtils.inject(this);
		application=(MyApplication)getApplication();
		// The back row closes the screen without saving.
		rel_fanhui=(LinearLayout ) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mMaxItemWidth = (int) (Utils.getScreenWidthInPixels(this) * 0.7f);
		mMinItemWidth = (int) (Utils.getScreenWidthInPixels(this) * 0.15f);
		 voiceRecorder = new VoiceRecorder(micImageHandler);
		// A screen-dim wake lock is held only while the finger is down recording, and is released
		// on lift, on a cancel or on a start failure.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "record");
		String str_vic="";
		 String str_voice="";
		 String voicelengh="";
		 // The launching intent must carry extras, because every getExtras() call here
		 // dereferences the result directly.
		 str_vic=getIntent().getExtras().getString("vic_url");
		 str_voice=Utils.transferQiNiuDownLoadUrl(str_vic);
		 voicelengh=getIntent().getExtras().getString("voicelengh");
		 // Seeds voice_hash as "url:length" so saving without re-recording keeps the existing
		 // voice note; a url "abc" with length "12" gives "abc:12".
		 if (!TextUtils.isEmpty(str_vic)) {
			voice_hash=str_vic+":"+voicelengh;
		 }
	    // Hides the voice row when the converted download url is empty, i.e. there is no voice
	    // note to show.
	    if (TextUtils.isEmpty(str_voice)) {
			LinearLayout ll_voice=(LinearLayout) ll_more_edit.findViewById(R.id.ll_voice);
			ll_voice.setVisibility(View.GONE);
		}
	    ll_more_edit.setVisibility(View.VISIBLE);
	    iv_voice = (ImageView) ll_more_edit.findViewById(R.id.iv_voice);
		LinearLayout ll_voice=(LinearLayout) ll_more_edit.findViewById(R.id.ll_voice);
		// Tag "false" means no recording has been made on this screen yet; the first recording
		// sets it to "true", and later ones ask before overwriting.
		ll_voice.setTag("false");
		iv_voice_content.setOnTouchListener(new PressToSpeakListen(ll_voice));
		tv_ps=(TextView) ll_more_edit.findViewById(R.id.et_1);
		String memo=getIntent().getExtras().getString("memo");
		tv_ps.setText(memo);
		
		// The location row shows the stored address; its delete button only hides the row, which
		// AddRemaind reads as "send no location".
		final LinearLayout ll_location=(LinearLayout) ll_more_edit.findViewById(R.id.ll_location);
		ll_location.setVisibility(View.VISIBLE);
		TextView tv_location=(TextView) ll_location.findViewById(R.id.tv_1);
		tv_location.setText(SharedDataUtil.getAddress());
		ImageView iv_location_detele=(ImageView) ll_location.findViewById(R.id.iv_location_detele);
		iv_location_detele.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ll_location.setVisibility(View.GONE);
			}
		});
		
		String et_thing=getIntent().getExtras().getString("event");
		et_things.setText(et_thing);//事情
		String start_date=getIntent().getExtras().getString("startdate");
		tv_start_date.setText(start_date);
		String end_date=getIntent().getExtras().getString("enddate");
		tv_end_date.setText(end_date);
		String time=getIntent().getExtras().getString("remindtime");
		tv_time.setText(time);
		// Only "0" to "4" are recognised. Any other value or null leaves remindType at "0" with
		// isSelectedType false, so the time picker stays locked until a type is picked.
		String et_retype=getIntent().getExtras().getString("repeatetype");
		if ("0".equals(et_retype)) {
			remindType="0";
			tv_type.setText("仅一次");
			isSelectedType=true;
		}else if ("1".equals(et_retype)) {
			remindType="1";
			tv_type.setText("每天");
			isSelectedType=true;
		}else if ("2".equals(et_retype)) {
			remindType="2";
			tv_type.setText("每周");
			isSelectedType=true;
		}else if ("3".equals(et_retype)) {
			remindType="3";
			tv_type.setText("每月");
			isSelectedType=true;
		}else if ("4".equals(et_retype)) {
			remindType="4";
			tv_type.setText("每年");
			isSelectedType=true;
		}
	
		// Requests the upload token up front so it is ready before the first recording is
		// uploaded; the reply arrives through onRecvData.
		getUploadToken("work");
	}

	/**
	 * Seeds a year-month-day picker from the field when it holds a date rather than the "请选择"
	 * placeholder; otherwise it starts at now. The picked text replaces the field.
	 */
	@OnClick(2131689515)
	public  void selectStartDate(View v) {
		String time=tv_start_date.getText().toString();
		Calendar calendar=Calendar.getInstance();
		if (!TextUtils.isEmpty(time)&& !time.contains("请选择")) {
			calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, time));
		}
		Utils.selectedDateWithOptions(this, TimePickerView.Type.YEAR_MONTH_DAY, new TimePickerView.OnTimeSelectListener() {
			
			public void onTimeSelect(String time) {
					tv_start_date.setText(time);
			}
		}, calendar.getTime());
	
	}
	/**
	 * Same as selectStartDate, but for the end-date field.
	 */
	@OnClick(2131689517)
	public  void selectEndDate(View v) {
		
		String time=tv_end_date.getText().toString();
		Calendar calendar=Calendar.getInstance();
		if (!TextUtils.isEmpty(time)&& !time.contains("请选择")) {
			calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, time));
		}
		Utils.selectedDateWithOptions(this, TimePickerView.Type.YEAR_MONTH_DAY, new TimePickerView.OnTimeSelectListener() {
			
			public void onTimeSelect(String time) {
					tv_end_date.setText(time);
			}
		}, calendar.getTime());
		
	}
	
	/**
	 * A one-time reminder (type "0") picks a full date and minute. Repeating types pick only hour
	 * and minute. The parse format matches the picker type, so an existing value reseeds the
	 * picker.
	 */
	@OnClick(2131689521)
	public  void selectedTime(View v) {
		if (!isSelectedType) {
			Tools.showToast("请先选择提醒类型", this);
		}else {
			DATE_TYPE date_type;
			TimePickerView.Type type;
			if ("0".equalsIgnoreCase(remindType)) {
				date_type=DATE_TYPE.MONTH_DAY_HOUR_MIN;
				type=TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS;
			}else {
				date_type=DATE_TYPE.HH_mm;
				type=TimePickerView.Type.HOURS_MINS;
			}
			
			String time=tv_time.getText().toString();
			Calendar calendar=Calendar.getInstance();
			if (!TextUtils.isEmpty(time)&& !time.contains("请选择")) {
				calendar.setTime(Utils.getTime(date_type, time));
			}
			Utils.selectedDateWithOptions(this, type, new TimePickerView.OnTimeSelectListener() {
				
				@Override
				public void onTimeSelect(String time) {
						tv_time.setText(time);
				}
			}, calendar.getTime());
		
		}
	}
	/**
	 * Builds one bean per label with its index as the value, so "每周" at index 2 carries "2",
	 * matching the remindType codes. The choice returns through onActivityResult under
	 * SELECTED_TYPE.
	 */
	@OnClick(2131689519)
	public  void selectedType(View v) {
		ArrayList<AlramDataBean> items=new ArrayList<AlramDataBean>();
		for (int i = 0; i < this.items.length; i++) {
			AlramDataBean bean=new AlramDataBean();
			bean.setTitle(this.items[i]);
			bean.setValue(i+"");
			items.add(bean);
		}
		Intent i = new Intent(this, AlramDialogActivity.class);
		i.putParcelableArrayListExtra("data", items);
		i.putExtra("category", "type");
		startActivityForResult(i, SELECTED_TYPE);
		
	}
	/**
	 * Passes the current selection to the member picker; the reply comes back through
	 * onActivityResult with result code 10001 (picked) or 10010 (cleared).
	 */
	@OnClick(2131689523)
	public  void selectedInvolved(View v) {
		Intent intent=new Intent(EditAlarmActivity.this, SelectMembersActivity1.class);
		Bundle b=new Bundle();
		b.putBoolean("flag", false);
		b.putString("memberIds", memberIds);
		b.putString("memberNames", memberNames);
		b.putString("isall", isall);
		intent.putExtras(b);
    	startActivityForResult(intent, 10001);
	}
	/**
	 * Collects the form, appends clock parts from one Calendar snapshot and posts it;
	 * dealSaveReminder handles the reply.
	 */
	@OnClick(2131689513)
	public  void AddRemaind(View v) {
		String address=SharedDataUtil.getAddress();
		String latitude=SharedDataUtil.getLatitude();
		String longitude=SharedDataUtil.getLongtitude();
		// A hidden location row sends empty address, latitude and longitude instead of the stored
		// values.
		if (ll_more_edit.findViewById(R.id.ll_location).getVisibility()==View.GONE) {
			address="";
			latitude="";
			longitude="";
		}
		String event=et_things.getText().toString();
		String startDate=tv_start_date.getText().toString();
		String endDate=tv_end_date.getText().toString();
		String remindTime=tv_time.getText().toString();
		String memo=tv_ps.getText().toString();
		Calendar  calendar=Calendar.getInstance();
		// For type "0" the field already holds date and minute, so only the current seconds are
		// appended: at second 7, "…08:30" becomes "…08:30:07". Repeating types get today's sdf2
		// date prefixed as well.
		if ("0".equalsIgnoreCase(remindType)) {
			remindTime=remindTime+":"+(calendar.get(Calendar.SECOND)<10?"0"+calendar.get(Calendar.SECOND):""+calendar.get(Calendar.SECOND));
		}else {
			remindTime=sdf2.format(calendar.getTime())+" "+remindTime+":"+(calendar.get(Calendar.SECOND)<10?"0"+calendar.get(Calendar.SECOND):""+calendar.get(Calendar.SECOND));
		}
		
		// Start and end dates get the current time of day appended. Minutes and seconds are
		// zero-padded but the hour is not, so 9:05:07 gives " 9:05:07".
		startDate=startDate+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+(calendar.get(Calendar.MINUTE)<10?"0"+calendar.get(Calendar.MINUTE):""+calendar.get(Calendar.MINUTE))+":"+(calendar.get(Calendar.SECOND)<10?"0"+calendar.get(Calendar.SECOND):""+calendar.get(Calendar.SECOND));
		endDate=endDate+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+(calendar.get(Calendar.MINUTE)<10?"0"+calendar.get(Calendar.MINUTE):""+calendar.get(Calendar.MINUTE))+":"+(calendar.get(Calendar.SECOND)<10?"0"+calendar.get(Calendar.SECOND):""+calendar.get(Calendar.SECOND));
		HashMap<String,String> dataParams=new HashMap<String,String>();
		dataParams.put("op", "saveReminder");
		// The edited reminder's id, so that it is saved in place and not added again.
		dataParams.put("reminderid", getIntent().getExtras().getString("reminderid", ""));
		dataParams.put("userid", application.getUserid());
		dataParams.put("companycode", application.getCompanycode());
		// With no members selected, the reminder is addressed to the current user alone.
		dataParams.put("atlist", TextUtils.isEmpty(memberIds)?application.getUserid():memberIds);
		dataParams.put("address", address);
		dataParams.put("startdate", startDate);
		dataParams.put("enddate", endDate);
		dataParams.put("event", event);
		dataParams.put("latitude", latitude);
		dataParams.put("longitude", longitude);
		dataParams.put("memo", memo);
		// Holds the intent's "url:length", the latest upload's "hash:length", or "" after the
		// voice row's delete button.
		dataParams.put("recordingAudioFiles", voice_hash);//录音
		dataParams.put("refs", "");
		dataParams.put("remindtime", remindTime);
		dataParams.put("repeatetype", remindType);
		sendData(dataParams, "saveReminder", "post");
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
	/**
	 * Today's date prefix for repeating reminders' remindTime.
	 */
	private SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Index in this array is the repeat-type code sent as repeatetype.
	 */
	private String[] items = new String[] {  "仅一次", "每天", "每周","每月","每年" }; 
	/**
	 * Member selection state exchanged with SelectMembersActivity1; empty ids mean no one was
	 * picked.
	 */
	private String memberIds="";
    private String memberNames="";
    private String isall="0";
    /**
     * Null data is ignored, so backing out of a picker leaves state unchanged. The first chain
     * branches on resultCode 10001 or 10010, then on requestCode 5001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null) return ; 
        if(resultCode==10001){
        	 memberIds=data.getStringExtra("memberIds");
             memberNames=data.getStringExtra("memberNames");
             tv_involved.setText(memberNames);
        }else if (resultCode == 10010) {
        	isall="0";
       	 	memberIds="";
       	 	memberNames="";
       	  // Clearing the selection resets all three member fields and shows "无".
       	  tv_involved.setText("无");
		}else if (requestCode==5001) {
			String time=data.getStringExtra("time");
			tv_time.setText(time);
			
		}
        
        // Checked separately from the chain above. The returned value becomes remindType and
        // unlocks the time picker.
        if (requestCode == SELECTED_TYPE) { 
            String title = data.getStringExtra("title");  
            String value = data.getStringExtra("value");  
            remindType=value;
            tv_type.setText(title);
            isSelectedType=true;
        } 
       
    }
	
	 private TextView  tv_ps;
    private String voice_path="";
    private String voice_hash="";
	public static final int SELECTED_TYPE = 1;
	 /**
	  * msg.what indexes Utils.micImages, so the recorder's level values must stay within that
	  * array's bounds.
	  */
	 private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			micImage.setImageDrawable(getResources().getDrawable(Utils.micImages[msg.what]));
		}
	};
	private String type="";
	
	/**
	 * The whole reply string is kept as the upload token for later qiNiuUpLoadFiles calls.
	 */
	private void dealGetToken(String js) {
		upLoadToken=js;
	}
	/**
	 * Status "0" means saved, and the screen closes. Any other status shows the server's "result"
	 * text and keeps the form open. A parse error shows "新增提醒失败".
	 */
	private void dealSaveReminder(String js) {
		try {
			JSONObject jsonObject=new JSONObject(js);
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("新增提醒成功", this);
				finish();
			}else {
				String result=Utils.getValue(jsonObject, "result");
				Tools.showToast(result,this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("新增提醒失败", this);
		}
		
	}
    
    /**
     * Handles the press-and-hold gesture on the voice icon. Down starts recording, move toggles
     * the cancel hint, and lift either discards or keeps the recording. ll is the voice row it
     * fills and tags.
     */
    class PressToSpeakListen implements View.OnTouchListener {
		private LinearLayout ll;
		public PressToSpeakListen(LinearLayout ll) {
			super();
			this.ll = ll;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false declines the gesture, so no move or up events follow.
				if (!CommonUtils.isExitsSdcard()) {
					Toast.makeText(EditAlarmActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Any voice playback is stopped before recording starts.
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentPlayListener.stopPlayVoice();
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, "", getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(EditAlarmActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}

				return true;
			case MotionEvent.ACTION_MOVE: {
				// A negative y means the finger is above the icon's top edge; lifting there
				// cancels.
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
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
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					// stop recording and upload voice file
					try {
						
						// The returned length is shown as seconds, and only a positive value
						// counts as a usable recording.
						int length = voiceRecorder.stopRecoding();
						final ArrayList<String> voicePaths=new ArrayList<String>();
						if (length > 0) {
							ll.setVisibility(View.VISIBLE);
							voicePath=voiceRecorder.getVoiceFilePath();
							// When a recording already exists here, the new one is shown and
							// uploaded only inside the confirm callback.
							if ("true".equalsIgnoreCase(ll.getTag().toString())) {
								showDlgAction.showAlertConfirm("确定要覆盖上一条录音吗？", new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										TextView voiceTime=(TextView) ll.findViewById(R.id.tv_1);
										voiceTime.setText("    总时长："+length+"秒");
										ImageView iv_voice_detele=(ImageView) ll.findViewById(R.id.iv_voice_detele);
										iv_voice_detele.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												voice_hash="";
												ll.setTag("false");
												ll.setVisibility(View.GONE);
											}
										});
										ViewGroup.LayoutParams lp = iv_voice.getLayoutParams();
										// Width grows by max/60 per second and is capped at max.
										// With 756/162: 10 s gives 162 + 12.6×10 = 288 px, and 48
										// s gives 766.8, capped to 756.
										float increasePartWidth = (mMaxItemWidth) / (60f);
										float finalItemWidth = mMinItemWidth + increasePartWidth * length;
										if (finalItemWidth > mMaxItemWidth) {
											finalItemWidth = mMaxItemWidth;
										}
										lp.width = (int) (finalItemWidth);
										iv_voice.setLayoutParams(lp);
										
										ImageView iv_voice=(ImageView) ll.findViewById(R.id.iv_voice);
										// Tapping the bubble plays the local file, not the
										// uploaded copy.
										iv_voice.setOnClickListener(new VoicePlayer(EditAlarmActivity.this, iv_voice,voicePath));
										voicePaths.add(voicePath);
										// The progress dialog is dismissed whatever the outcome;
										// only code "1" replaces voice_hash and voice_path with
										// the new "hash:length" and "path:length".
										qiNiuUpLoadFiles(voicePaths, upLoadToken, new QinNiuFileUtils.OnFileOperatorCompleteListener() {
											
											@Override
											public void onFileOperatorComplete(String path, String hash, double percent, String code) {
												processObj.dismiss();
												if ("1".equalsIgnoreCase(code)) {
													voice_path=path+":"+length;
													voice_hash=hash+":"+length;
												}
												
											}
										});
										showDlgAction.dismiss();
										Logs.p("voicePath:"+voicePath);
									}
								});
							}else {
								TextView voiceTime=(TextView) ll.findViewById(R.id.tv_1);
								voiceTime.setText("    总时长："+length+"秒");
								ImageView iv_voice_detele=(ImageView) ll.findViewById(R.id.iv_voice_detele);
								iv_voice_detele.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										voice_hash="";
										ll.setTag("false");
										ll.setVisibility(View.GONE);
									}
								});
								ViewGroup.LayoutParams lp = iv_voice.getLayoutParams();
								float increasePartWidth = (mMaxItemWidth) / (60f);
								float finalItemWidth = mMinItemWidth + increasePartWidth * length;
								if (finalItemWidth > mMaxItemWidth) {
									finalItemWidth = mMaxItemWidth;
								}
								lp.width = (int) (finalItemWidth);
								iv_voice.setLayoutParams(lp);
								
								ImageView iv_voice=(ImageView) ll.findViewById(R.id.iv_voice);
								iv_voice.setOnClickListener(new VoicePlayer(EditAlarmActivity.this, iv_voice,voicePath));
								voicePaths.add(voicePath);
								// Marks the row so the next recording asks before overwriting.
								ll.setTag("true");
								qiNiuUpLoadFiles(voicePaths, upLoadToken, new QinNiuFileUtils.OnFileOperatorCompleteListener() {
									
									@Override
									public void onFileOperatorComplete(String path, String hash, double percent, String code) {
										processObj.dismiss();
										if ("1".equalsIgnoreCase(code)) {
											voice_path=path+":"+length;
											voice_hash=hash+":"+length;
										}
										
									}
								});
								Logs.p("voicePath:"+voicePath);
							}
							
						} else {
							// A zero-length recording leaves the voice row and voice_hash
							// untouched.
							Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(EditAlarmActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
					}

				}
				return true;
			// Other actions, such as a cancelled gesture, hide the overlay, release the wake lock
			// and drop the recording.
			default:
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}
	}
	/**
	 * Routes each server reply by its method name; unknown names are ignored, and true is returned
	 * in every case.
	 */
	@Override
	public boolean onRecvData(String result, String method) {
		if ("GetQiniuUploadToken".equalsIgnoreCase(method)) {
			dealGetToken(result);
		}else if ("saveReminder".equalsIgnoreCase(method)) {
			dealSaveReminder(result);
		}
		return true;
	}

}
