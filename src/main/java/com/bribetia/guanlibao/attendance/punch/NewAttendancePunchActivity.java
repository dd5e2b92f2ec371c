/*
 * Runs the daily attendance screen: a long press on the punch button sends a check-in or check-out
 * request, and each reply is drawn onto the morning and afternoon slots, the statistics and a
 * ticking clock. onCreate starts the location service and registers a receiver for network and
 * accuracy details, which the later punch requests send along with the stored coordinates. Server
 * replies come back through onRecvData, which routes them by request name to the matching deal
 * method. Each punch reply and each onResume calls GetTodayCheckTime again, and its reply sets the
 * checkIn flag and the shift times that punch() reads next. A Timer started by that reply posts
 * one message per second so the clock advances without a new request.
 */
package com.bribetia.guanlibao.attendance.punch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.GetAmapLocationService;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.NewPunchGridViewAdapter;
import com.bribetia.guanlibao.attendance.leave.LeaveDetail;
import com.bribetia.guanlibao.attendance.locus.NowLocusDetailActivity;
import com.bribetia.guanlibao.attendance.travel.TravelRequesDetailActivity;
import com.bribetia.guanlibao.bean.PunchBean;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.GridViewForScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zcw.togglebutton.BlueToggleButton;
import com.zcw.togglebutton.BlueToggleButton.OnToggleChanged;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAttendancePunchActivity extends BaseActivity {

	/**
	 * Clock shown on the screen: set from the server time, or from the device time on a
	 * non-working day, then moved forward one second per timer tick.
	 */
	Calendar cal;
	/**
	 * Shared by the tick handler and dealGetTodayCheckTime, and replaced with a fresh "HH:mm:ss"
	 * formatter each time either one uses it.
	 */
	SimpleDateFormat formatter;
	/**
	 * Server time in milliseconds taken from the last GetTodayCheckTime reply.
	 */
	long ser;
	GetTodayCheckTimeBean todayCheckTimeBean;

	/**
	 * 每秒把显示的时间加一秒并刷新
	 */
	private Handler handler = new Handler() {

		// Runs on the thread that created this handler, so MyTimeTask can post from the Timer
		// thread while the text updates still happen here. Each message moves cal forward one
		// second and shows it in both the working-day clock and the rest-day clock.
		public void handleMessage(Message msg) {

			cal.add(Calendar.SECOND, 1);
			formatter = new SimpleDateFormat("HH:mm:ss");
			String strdate = formatter.format(cal.getTime());
			tv_servertime.setText(strdate);
			tv_xiu.setText(strdate);
			super.handleMessage(msg);
		}
	};

	@ViewInject(R.id.rel_fanhui)
	private LinearLayout rel_fanhui;
	
	@ViewInject(R.id.lin_fenxi)
	private LinearLayout lin_fenxi;
	/**
	 * Doubles as the Context for toasts, dialogs and colour lookups.
	 */
	private Context context = NewAttendancePunchActivity.this;
	/**
	 * Formats the date line at the top, for example a day shown as year, month and day with the
	 * Chinese unit characters between the numbers.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	// 打卡结果
	private boolean checkIn = false;
	private boolean checkOut = false;

	/**
	 * Late or early reasons typed in the dialog: reason goes with check-in and reason2 with
	 * check-out.
	 */
	private String reason = "";
	private String reason2 = "";

	// 上班时间
	private String starttime = "";
	/*
	 * 下班时间
	 */
	private String endtime = "";

	/**
	 * Travel and leave counts from the "check" object; any value other than "0" switches a slot to
	 * the travel or leave display.
	 */
	private String travels = "";
	private String leaves = "";
	private String outintos = "";
	
	@ViewInject(R.id.iv_help)
	private ImageView iv_help;

	@ViewInject(R.id.tv_Remind)
	private ImageView tv_Remind;

	@ViewInject(R.id.tv_punchRecord)
	private ImageView tv_punchRecord;

	/**
	 * Time of the most recent punch, taken from a punch reply or from today's record; the
	 * afternoon detail screen reads it when clicked.
	 */
	private String click_am_time = "";
	private String click_am_address = "";

	/**
	 * Request number of the travel or leave entry, taken as the part after the underscore in the
	 * last entry's refkey.
	 */
	private String rcid;

	private MyApplication application;

	private List<String> slist;

	private String st = "";

	/**
	 * Hides the three ripple images that sit behind the punch button, as on a finished or
	 * non-working day.
	 */
	private void hideWave() {
		wave1.setVisibility(View.GONE);
		wave2.setVisibility(View.GONE);
		wave3.setVisibility(View.GONE);
	}

	private void visibileWave() {
		wave1.setVisibility(View.VISIBLE);
		wave2.setVisibility(View.VISIBLE);
		wave3.setVisibility(View.VISIBLE);
	}

	/**
	 * Delay in milliseconds between the start of each ripple, so wave2 starts at 200 ms and wave3
	 * at 400 ms.
	 */
	private static final int ANIMATIONEACHOFFSET = 200;

	/**
	 * Builds the screen and starts location updates. The animation sets are built before the
	 * layout so that the first long press can start them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each ripple gets its own set so the three can run with different start times.
		aniSet = getNewAnimationSet();
		aniSet2 = getNewAnimationSet();
		aniSet3 = getNewAnimationSet();
		setContentView(R.layout.new_attendance_punch);
		ViewUtils.inject(this);
		application = MyApplication.getInstance();
		slist = new ArrayList<String>();

		visibileWave();

		rel_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();

			}
		});

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		st = formatter.format(curDate);

		// Five placeholder statistic items, types "1" to "5" each with count "30", feed the grid
		// adapter, but the grid stays hidden; the real counts go into tv_punch_count1 to
		// tv_punch_count5.
		punchStatisticData = new ArrayList<PunchBean>();
		for (int i = 1; i <= 5; i++) {
			PunchBean pb = new PunchBean();
			pb.setPunchType(i + "");
			pb.setPunchCount("30");
			punchStatisticData.add(pb);
		}
		newPunchGridViewAdapter = new NewPunchGridViewAdapter(this, punchStatisticData);
		gridview.setAdapter(newPunchGridViewAdapter);
		newPunchGridViewAdapter.notifyDataSetChanged();
		gridview.setVisibility(View.GONE);

		// These views are looked up by hand rather than injected by ViewUtils, so this must come
		// after setContentView.
		tv_am_punch = (TextView) findViewById(R.id.tv_am_punch);
		time_am_punch = (TextView) findViewById(R.id.time_am_punch);
		tv_pm_punch = (TextView) findViewById(R.id.tv_pm_punch);
		time_pm_punch = (TextView) findViewById(R.id.time_pm_punch);

		img_dui2 = (ImageView) findViewById(R.id.img_dui2);
		img_dui3 = (ImageView) findViewById(R.id.img_dui3);
		img_dui4 = (ImageView) findViewById(R.id.img_dui4);

		img_cha2 = (ImageView) findViewById(R.id.img_cha2);
		img_cha3 = (ImageView) findViewById(R.id.img_cha3);
		img_cha4 = (ImageView) findViewById(R.id.img_cha4);

		StringBuffer tip = new StringBuffer("");
		Calendar calendar = Calendar.getInstance();
		tip.append(sdf.format(calendar.getTime()) + "  ");
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one turns Sunday
		// into index 0 of WEEK_DAYS.
		tip.append("星期" + Utils.WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		tv_tip_date.setText(tip);

		// A punch needs a hold of at least one second. Pressing queues a punch message for 1000 ms
		// later, and every way the touch can end removes it, so only a hold that lasts until the
		// message fires reaches punch().
		ll_punch_dot.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					showWaveAnimation();
					/**
					 * 按下事件，发送一个延时消息，1000毫秒后打卡
					 */
					downtime = System.currentTimeMillis();
					// The message is stored in a field so that the later touch events can remove
					// it by its what value.
					msg = punchHandler.obtainMessage();
					msg.what = PUNCH_MSG_FLAG;
					punchHandler.sendMessageDelayed(msg, 1000);
					break;

				case MotionEvent.ACTION_MOVE:
					break;
				// A cancelled or outside touch stops the ripples and the pending punch without a
				// toast.
				case MotionEvent.ACTION_CANCEL:
					cancalWaveAnimation();
					punchHandler.removeMessages(msg.what);
					break;

				case MotionEvent.ACTION_OUTSIDE:
					cancalWaveAnimation();
					punchHandler.removeMessages(msg.what);
					break;
				case MotionEvent.ACTION_UP:
					cancalWaveAnimation();
					// A hold of under 500 ms shows the long-press hint. A release between 500 and
					// 1000 ms, for example at 700 ms, cancels silently. After 1000 ms the punch
					// has already run and nothing is left to remove.
					long x = (System.currentTimeMillis() - downtime);
					/**
					 * 提前抬起时提示长按，并清除消息，不执行打卡
					 */
					if (x < 500) {
						Tools.showToast("亲，长按打卡哦~", NewAttendancePunchActivity.this);

					}
					punchHandler.removeMessages(msg.what);
					break;
				}
				return true;
			}

		});

		// Starts the location service; the coordinates that AddEmpChk1 and Addempchk2 read come
		// from SharedDataUtil, not from this activity.
		getLocationInfo();

		// Flips the switch before any listener is attached, so this toggle sends no request.
		btb_autopunch.toggle();
		// Each user change is saved locally as "1" or "0" and also sent to the server through
		// EnableAutoCheck.
		btb_autopunch.setOnToggleChanged(new OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {

				if (on) {

					String auto = "1";

					SharedDataUtil.setAutoPunch(auto);
					EnableAutoCheck(auto);
				} else {

					String auto = "0";
					SharedDataUtil.setAutoPunch(auto);
					EnableAutoCheck(auto);
				}
			}
		});

		// Restores the saved auto-punch choice; any stored value other than "0" or "1" leaves the
		// switch as it is. A later GetTodayCheckTime reply can set it again from the server's
		// "auto" value.
		String tmp_auto_state = SharedDataUtil.getAutoPunch();

		if ("0".equals(tmp_auto_state)) {
			btb_autopunch.toggleOff();
		} else if ("1".equals(tmp_auto_state)) {
			btb_autopunch.toggleOn();
		}

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter("com.bribetia.guanlibao.getlocation"));
	}

	/**
	 * Network state, location provider and accuracy from the last location broadcast; they stay
	 * empty until the first broadcast arrives and are sent as they are with each punch.
	 */
	private String netstate = "";
	private String provider = "";
	private String acc = "";

	/**
	 * Only copies the three extras into fields; nothing is sent until the next punch.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {

			netstate = data.getStringExtra("netstate");
			provider = data.getStringExtra("provider");
			acc = data.getStringExtra("acc");

		}
	};

	/*
	 * 打卡
	 */
	private void punch() {
		// With GPS off, nothing is sent and no reason dialog is shown.
		if (!Utils.isOPen(context)) {
			Tools.showToast("GPS未打开，不能打卡", context);
		}

		else {
			/*
			 * 还没打上班卡时打上班卡，否则打下班卡；迟到或早退时先填写原因
			 */
			if (!checkIn) {

				// The check against the shift start ("0") or end ("1") time decides whether the
				// reason dialog comes first; otherwise the punch is counted as a statistics event
				// and sent at once.
				if (Utils.isLateOrZaoTui(SharedDataUtil.getPunchStartTime(), "0")) {

					giveYourReason("0");

				} else {

					Utils.UMengHotDot(context, "kaoqin_daka");
					AddEmpChk1();
				}

			} else {
				if (Utils.isLateOrZaoTui(SharedDataUtil.getPunchEndTime(), "1")) {
					giveYourReason("1");
				}

				else {
					Utils.UMengHotDot(context, "kaoqin_daka");
					Addempchk2();
				}
			}
		}
	}

	private void getLocationInfo() {

		Intent i = new Intent();
		i.setClass(this, GetAmapLocationService.class);
		startService(i);

	}

	/**
	 * Touch event fields: the queued punch message and the press time in milliseconds used to
	 * measure the hold.
	 */
	private Message msg;
	private long downtime = 0;

	// 长按打卡消息
	private static final int PUNCH_MSG_FLAG = 100;

	/**
	 * 继承Handler类，并实现handleMessage方法
	 */
	private Handler punchHandler = new Handler() {
		// Fires only when the delayed long-press message was not removed by a touch event.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			punch();
		}
	};

	/**
	 * Shows a dialog for a late or early reason. OK stores the text in reason or reason2 by flag
	 * and then sends the punch; cancel, or a touch outside, closes it without punching.
	 */
	private void giveYourReason(String flag) {

		final MyAlertDialog builder = new MyAlertDialog(this, (R.style.MyDialogStyle));

		final View textEntryView = LayoutInflater.from(context).inflate(R.layout.add_chk, null);
		builder.setContentView(textEntryView);
		builder.show();

		// Set after show(), so the dialog can be closed by a touch outside it; that path, like
		// cancel, sends no punch.
		builder.setCanceledOnTouchOutside(true);

		TextView tv_ok = (TextView) textEntryView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read on click, so the stored reason is whatever is in the box when
				// OK is pressed, and an empty box gives an empty reason.
				EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);

				// The reason is kept in a field and sent with the next punch. Each refresh
				// overwrites it with the reason from that day's record for the same punch.
				if ("1".equalsIgnoreCase(flag)) {
					reason2 = edt_memo.getText().toString();
				} else {
					reason = edt_memo.getText().toString();
				}
				builder.cancel();

				if ("0".equalsIgnoreCase(flag)) {
					AddEmpChk1();

				} else if ("1".equalsIgnoreCase(flag)) {

					Addempchk2();
				}

			}
		});

		TextView tv_cancle = (TextView) textEntryView.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});

		// Shows the cached address so the user sees where the punch will be recorded.
		TextView tv_address = (TextView) textEntryView.findViewById(R.id.tv_address);
		tv_address.setText("当前位置：" + SharedDataUtil.getAddress());
	}

	/**
	 * Opens the help dialog through showDlgAction, which this class uses but does not declare.
	 */
	@OnClick(R.id.iv_help)
	public void showHelpInfo(View v){
		showDlgAction.showpkInfoDialog2();
	}
	@OnClick(R.id.tv_Remind)
	public void toRemind(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AttendancePunchRemindActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.tv_punchRecord)
	public void toStatitic(View v) {
		Intent it = new Intent();
		/*
		 * roleid为1时打开员工打卡列表，否则打开本人的打卡记录
		 */
		if ("1".equalsIgnoreCase(application.getRoleid()))
			it.setClass(NewAttendancePunchActivity.this, NewAttendanceEmpPunchListActivity.class);

		else {
			// Other roles get their own record, with the user id passed as "empid".
			Bundle b = new Bundle();
			b.putString("empid", application.getUserid());
			it.putExtras(b);
			it.setClass(NewAttendancePunchActivity.this, AttendancePunchListActivity.class);
		}
		startActivity(it);
	}

	private AnimationSet aniSet;
	private AnimationSet aniSet2;
	private AnimationSet aniSet3;

	@ViewInject(R.id.tv_xiu)
	private TextView tv_xiu;

	@ViewInject(R.id.tv_servertime)
	private TextView tv_servertime;

	@ViewInject(R.id.tv_tip_date)
	private TextView tv_tip_date;

	@ViewInject(R.id.wave1)
	private ImageView wave1;
	@ViewInject(R.id.wave2)
	private ImageView wave2;
	@ViewInject(R.id.wave3)
	private ImageView wave3;

	@ViewInject(R.id.ll_travel_dot)
	private LinearLayout ll_travel_dot;

	@ViewInject(R.id.ll_leaevl_dot)
	private LinearLayout ll_leaevl_dot;

	@ViewInject(R.id.ll_punch_dot)
	private LinearLayout ll_punch_dot;

	@ViewInject(R.id.ll_ok_dot)
	private LinearLayout ll_ok_dot;

	@ViewInject(R.id.ll_xiu_dot)
	private LinearLayout ll_xiu_dot;

	@ViewInject(R.id.ll_am)
	private LinearLayout ll_am;

	@ViewInject(R.id.ll_pm)
	private LinearLayout ll_pm;

	@ViewInject(R.id.iv_am_location)
	private ImageView iv_am_location;

	@ViewInject(R.id.iv_am_travel)
	private ImageView iv_am_travel;

	@ViewInject(R.id.iv_am_leave)
	private ImageView iv_am_leave;

	@ViewInject(R.id.iv_pm_attendance)
	private ImageView iv_pm_attendance;

	@ViewInject(R.id.iv_pm_leavel)
	private ImageView iv_pm_leavel;

	@ViewInject(R.id.iv_pm_location)
	private ImageView iv_pm_location;

	@ViewInject(R.id.iv_pm_travel)
	private ImageView iv_pm_travel;

	@ViewInject(R.id.iv_am_attendance)
	private ImageView iv_am_attendance;

	@ViewInject(R.id.tv_tips)
	private TextView tv_tips;

	@ViewInject(R.id.tv_punch_count1)
	private TextView tv_punch_count1;
	@ViewInject(R.id.tv_punch_count2)
	private TextView tv_punch_count2;
	@ViewInject(R.id.tv_punch_count3)
	private TextView tv_punch_count3;
	@ViewInject(R.id.tv_punch_count4)
	private TextView tv_punch_count4;
	@ViewInject(R.id.tv_punch_count5)
	private TextView tv_punch_count5;

	@ViewInject(R.id.gridview)
	private GridViewForScrollView gridview;

	@ViewInject(R.id.btb_autopunch)
	private BlueToggleButton btb_autopunch;

	private ImageView img_cha2;
	private ImageView img_cha3;
	private ImageView img_cha4;
	private ImageView img_dui2;
	private ImageView img_dui3;
	private ImageView img_dui4;

	private TextView tv_am_punch;
	private TextView time_am_punch;

	private TextView tv_pm_punch;
	private TextView time_pm_punch;

	private ArrayList<PunchBean> punchStatisticData;
	private NewPunchGridViewAdapter newPunchGridViewAdapter;

	/**
	 * Starts wave1 now and queues the other two ripples through animationHandler, so the rings
	 * appear one after another.
	 */
	private void showWaveAnimation() {
		wave1.startAnimation(aniSet);
		animationHandler.sendEmptyMessageDelayed(546, ANIMATIONEACHOFFSET);
		animationHandler.sendEmptyMessageDelayed(819, ANIMATIONEACHOFFSET * 2);
	}

	/**
	 * Removing both queued messages matters: without it a ripple could start after the finger has
	 * left the button.
	 */
	private void cancalWaveAnimation() {
		wave1.clearAnimation();
		wave2.clearAnimation();
		wave3.clearAnimation();

		animationHandler.removeMessages(546);

		animationHandler.removeMessages(819);

	}

	/**
	 * Message 546 starts wave2 and message 819 starts wave3; any other value does nothing.
	 */
	private Handler animationHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 546) {
				wave2.startAnimation(aniSet2);
			} else if (msg.what == 819) {
				wave3.startAnimation(aniSet3);
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Each set scales its view from 1x to 1.8x around the view's centre while fading from full to
	 * 0.1 alpha, repeating without end until clearAnimation.
	 */
	private AnimationSet getNewAnimationSet() {

		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(1f, 1.8f, 1f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(600);
		sa.setRepeatCount(Animation.INFINITE);

		AlphaAnimation aniAlp = new AlphaAnimation(1f, 0.1f);
		aniAlp.setRepeatCount(Animation.INFINITE);

		// The duration is set on the set as well as the scale, so the fade also runs for 600 ms
		// per cycle.
		as.setDuration(600);
		as.addAnimation(sa);
		as.addAnimation(aniAlp);

		return as;
	}

	/**
	 * Sends the check-in request. It needs both coordinates from SharedDataUtil; if either is
	 * empty it only shows a toast and sends nothing.
	 */
	private void AddEmpChk1() {
		try {

			String lat = SharedDataUtil.getLatitude();
			String longt = SharedDataUtil.getLongtitude();
			String address = SharedDataUtil.getAddress();

			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longt)) {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "AddEmpChk1");
				params.put("companycode", application.getCompanycode());
				params.put("userid", application.getUserid());
				params.put("longitude", longt + "");
				params.put("latitude", lat + "");
				params.put("reason", reason);
				params.put("address", address);
				// The broadcast fields are sent even when still empty.
				params.put("netstate", netstate);
				params.put("accuracy", acc);
				params.put("provider", provider);

				sendData(params, "AddEmpChk1", "post");
			} else {
				Tools.showToast("还没成功定位到您的位置，请稍后再试...", context);
			}
		} catch (Exception e) {
			Logs.p(e.getMessage());
		}

	}

	/**
	 * Same as AddEmpChk1 but for check-out, with op "AddEmpChk2" and reason2 as the reason.
	 */
	private void Addempchk2() {
		try {

			String lat = SharedDataUtil.getLatitude();
			String longt = SharedDataUtil.getLongtitude();
			String address = SharedDataUtil.getAddress();

			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longt)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "AddEmpChk2");
				params.put("companycode", application.getCompanycode());
				params.put("userid", application.getUserid());
				params.put("longitude", longt + "");
				params.put("latitude", lat + "");
				params.put("reason", reason2);
				params.put("address", address);
				params.put("netstate", netstate);
				params.put("accuracy", acc);
				params.put("provider", provider);

				sendData(params, "AddEmpChk2", "post");
			} else {
				Tools.showToast("还没成功定位到您的位置，请稍后再试...", context);
			}
		} catch (Exception e) {
			Logs.p(e.getMessage());
		}
	}

	/*
	 * 处理上班打卡的返回结果
	 */
	private void dealAddEmpChk1(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// Status "0" means success. The result must hold checktime, checkstatus, address and
			// out, or getString throws and the catch skips the refresh below as well.
			if (status.equals("0")) {
				checkIn = true;
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				String checktime = jsonObject2.getString("checktime");
				jsonObject2.getString("checkstatus");
				String address = jsonObject2.getString("address");
				jsonObject2.getString("out");

				click_am_time = checktime;
				click_am_address = address;
				time_am_punch.setText(checktime);

				checkIn = true;
				tv_tips.setText("下班打卡");
				tv_servertime.setText(endtime);

				gridview.setVisibility(View.GONE);
				showDlgAction.showPunchSuccessDialog();
				// The success dialog is dismissed by showDlg two seconds later.
				showDlg.sendEmptyMessageDelayed(0, 2000);
				cancalWaveAnimation();

			}

			else {
				String message = jsonObject.getString("result");
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			// Runs after success or failure, so the screen is redrawn from the server's record
			// either way.
			GetTodayCheckTime();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the success dialog when the two-second delayed message arrives.
	 */
	private Handler showDlg = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showDlgAction.dismiss();
		};
	};

	/**
	 * Handles the check-out reply like dealAddEmpChk1. On success it fills the afternoon time and
	 * sets checkOut; it does not change the tips text or the clock.
	 */
	private void dealAddEmpChk2(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				checkOut = true;
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				String checktime = jsonObject2.getString("checktime");
				jsonObject2.getString("checkstatus");
				String address = jsonObject2.getString("address");
				jsonObject2.getString("out");

				// Stores the check-out time in the shared last-punch fields used by the afternoon
				// detail click.
				click_am_time = checktime;
				click_am_address = address;
				time_pm_punch.setText(checktime);

				checkOut = true;
				gridview.setVisibility(View.GONE);

				showDlgAction.showPunchSuccessDialog();
				showDlg.sendEmptyMessageDelayed(0, 2000);

				cancalWaveAnimation();

			}

			else {
				String message = jsonObject.getString("result");
				Tools.showToast(message, context);
			}
			GetTodayCheckTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts one message to handler on each timer run; scheduled at a one-second delay and period.
	 */
	private class MyTimeTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Reloads today's record each time the screen comes back to the front, so a punch made
	 * elsewhere is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GetTodayCheckTime();
	}

	/**
	 * Requests today's shift times, punch records, statistics and travel or leave state; the reply
	 * goes to dealGetTodayCheckTime.
	 */
	void GetTodayCheckTime() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetTodayCheckTime");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		sendData(params, "GetTodayCheckTime", "get");
	}

	/*
	 * 处理今天的打卡信息、统计数据和出差请假情况
	 */
	private void dealGetTodayCheckTime(String jsonStr) {
		try {
			// Any parse error or missing array ends the method in the catch and leaves the rest of
			// the screen as it was. A status other than "0" changes nothing.
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {

				JSONObject jsonObject2 = Utils.getObjectValue(jsonObject, "result");
				// If checktime has several entries, the last one wins for both starttime and
				// endtime.
				JSONArray jsonArray = Utils.getArrayValue(jsonObject2, "checktime");

				/*
				 * 获取上下班时间
				 */
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject object = (JSONObject) jsonArray.get(i);
					starttime = Utils.getValue(object, "starttime");
					endtime = Utils.getValue(object, "endtime");
				}

				// checklist needs at least two entries; get(1) below throws on a shorter list.
				JSONArray jsonArray2 = Utils.getArrayValue(jsonObject2, "checklist");

				/*
				 * 第一条为上班卡，第二条为下班卡
				 */

				JSONObject jsonobject3 = (JSONObject) jsonArray2.get(0);
				Utils.getValue(jsonobject3, "employeename");
				String checktype = Utils.getValue(jsonobject3, "checktype");
				String checktime = Utils.getValue(jsonobject3, "checktime");
				String checkstatus = Utils.getValue(jsonobject3, "checkstatus");

				String longitude = Utils.getValue(jsonobject3, "longitude");
				String latitude = Utils.getValue(jsonobject3, "latitude");
				String address = Utils.getValue(jsonobject3, "address");
				reason = Utils.getValue(jsonobject3, "reason");

				// The morning slot is filled only when the first record has checktype "1"; an
				// empty status means no check-in yet and shows the scheduled start.
				if (checktype.equals("1")) {

					if ("".equals(checkstatus)) {

						tv_am_punch.setText("未签到");
						time_am_punch.setText(starttime);
						tv_servertime.setText(starttime);

					}

					else {
						if ("0".equals(checkstatus)) {
							tv_am_punch.setText("未签到");
							time_am_punch.setText(starttime);
						}

						else if ("1".equals(checkstatus)) {
							tv_am_punch.setText("正常");
							ll_am.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_bgcolor_bulu));
							// Address, coordinates and time are captured from this response. The
							// reason is read from the field only when the row is clicked, so a
							// later assignment to reason shows up in the detail
							// screen.
							ll_am.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NewAttendancePunchActivity.this, NowLocusDetailActivity.class);
									Bundle b = new Bundle();
									b.putString("uname", application.getEmployeename());
									b.putString("time", checktime);
									b.putString("address", address);
									b.putString("from", "0");

									b.putString("longitude", longitude + "");
									b.putString("reason", reason);
									b.putString("latitude", latitude + "");
									intent.putExtras(b);
									startActivity(intent);

								}
							});
						}

						else if ("2".equals(checkstatus)) {
							tv_am_punch.setText("迟到");
							ll_am.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_bgcolor_org));
							ll_am.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NewAttendancePunchActivity.this, NowLocusDetailActivity.class);
									Bundle b = new Bundle();
									b.putString("uname", application.getEmployeename());
									b.putString("time", checktime);
									b.putString("address", address);
									b.putString("from", "0");

									b.putString("reason", reason);
									b.putString("longitude", longitude + "");
									b.putString("latitude", latitude + "");
									intent.putExtras(b);
									startActivity(intent);

								}
							});

						}

						else if ("3".equals(checkstatus)) {
							tv_am_punch.setText("早退");
							ll_am.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_bgcolor_org));
							ll_am.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NewAttendancePunchActivity.this, NowLocusDetailActivity.class);
									Bundle b = new Bundle();
									b.putString("uname", application.getEmployeename());
									b.putString("time", checktime);
									b.putString("address", address);
									b.putString("from", "0");

									b.putString("reason", reason);
									b.putString("longitude", longitude + "");
									b.putString("latitude", latitude + "");
									intent.putExtras(b);
									startActivity(intent);

								}
							});
						}

						// Every non-empty status, "0" included, reaches these lines, so the slot
						// shows the record's time and check-out becomes the next punch.
						time_am_punch.setText(checktime);

						checkIn = true;
						tv_tips.setText("下班打卡");
						tv_servertime.setText(endtime);

						click_am_time = checktime;
					}

				}

				// The second record fills the afternoon slot only when its checktype is "2".
				JSONObject jsonobject4 = (JSONObject) jsonArray2.get(1);
				Utils.getValue(jsonobject4, "employeename");
				String checktype2 = Utils.getValue(jsonobject4, "checktype");
				String checktime2 = Utils.getValue(jsonobject4, "checktime");
				String checkstatus2 = Utils.getValue(jsonobject4, "checkstatus");

				String longitude2 = Utils.getValue(jsonobject4, "longitude");
				String latitude2 = Utils.getValue(jsonobject4, "latitude");
				String address2 = Utils.getValue(jsonobject4, "address");
				reason2 = Utils.getValue(jsonobject4, "reason");

				if (checktype2.equals("2")) {
					if ("".equals(checkstatus2)) {

						tv_pm_punch.setText("未签退");
						time_pm_punch.setText(endtime);

					}

					else {
						if ("0".equals(checkstatus2)) {
							tv_pm_punch.setText("未签退");
							time_pm_punch.setText(endtime);
						}

						else if ("1".equals(checkstatus2)) {
							tv_pm_punch.setText("正常");
							ll_pm.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_bgcolor_bulu));
							ll_pm.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NewAttendancePunchActivity.this, NowLocusDetailActivity.class);
									Bundle b = new Bundle();
									b.putString("uname", application.getEmployeename());
									b.putString("time", click_am_time);
									b.putString("address", address2);
									b.putString("from", "0");
									b.putString("reason", reason2);
									b.putString("longitude", longitude2 + "");
									b.putString("latitude", latitude2 + "");
									intent.putExtras(b);
									startActivity(intent);

								}
							});
						}

						else if ("2".equals(checkstatus2)) {
							tv_pm_punch.setText("迟到");
							ll_pm.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_bgcolor_org));
							ll_pm.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NewAttendancePunchActivity.this, NowLocusDetailActivity.class);
									Bundle b = new Bundle();
									b.putString("uname", application.getEmployeename());
									b.putString("time", click_am_time);
									b.putString("address", address2);
									b.putString("from", "0");

									b.putString("reason", reason2);
									b.putString("longitude", longitude2 + "");
									b.putString("latitude", latitude2 + "");
									intent.putExtras(b);
									startActivity(intent);

								}
							});

						}

						else if ("3".equals(checkstatus2)) {
							tv_pm_punch.setText("早退");
							ll_pm.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_bgcolor_org));
							ll_pm.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NewAttendancePunchActivity.this, NowLocusDetailActivity.class);
									Bundle b = new Bundle();
									b.putString("uname", application.getEmployeename());
									b.putString("time", click_am_time);
									b.putString("address", address2);
									b.putString("from", "0");
									b.putString("reason", reason2);
									b.putString("longitude", longitude2 + "");
									b.putString("latitude", latitude2 + "");
									intent.putExtras(b);
									startActivity(intent);

								}

							});
						}

						// A check-out record with any non-empty status ends the day on screen:
						// punch button and clock hidden, done mark shown.
						hideWave();
						ll_punch_dot.setVisibility(View.GONE);
						time_pm_punch.setText(checktime2);
						tv_servertime.setVisibility(View.GONE);

						click_am_time = checktime2;

						ll_ok_dot.setVisibility(View.VISIBLE);
					}

				}

				// The "tj" object gives the counts shown in the five statistic texts; each value
				// is compared as a string with "0".
				JSONObject jsonObject4 = Utils.getObjectValue(jsonObject, "tj");

				String late = Utils.getValue(jsonObject4, "late");
				String early = Utils.getValue(jsonObject4, "early");
				String miss = Utils.getValue(jsonObject4, "miss");
				String out = Utils.getValue(jsonObject4, "out");
				String normal = Utils.getValue(jsonObject4, "normal");

				JSONObject jsonObject5 = Utils.getObjectValue(jsonObject, "check");
				String date = Utils.getValue(jsonObject5, "date");
				String travel = Utils.getValue(jsonObject5, "travel");
				String leave = Utils.getValue(jsonObject5, "leave");

				// Only the last entry of the travel or leave list survives the loop, so rcid,
				// startime and entime describe that entry.
				JSONArray jsonArray5 = Utils.getArrayValue(jsonObject5, "list");
				String startime = "";
				String entime = "";

				// Noon and shift-end boundaries of the day; for example, with endtime "18:00", s2
				// ends in "18:00:00".
				String s1 = date + " " + "12:00:00";
				String s2 = date + " " + endtime + ":00";
				for (int m = 0; m < jsonArray5.length(); m++) {
					JSONObject jsonObject1 = (JSONObject) jsonArray5.get(m);
					rcid = Utils.getValue(jsonObject1, "refkey");
					JSONObject jsonObject55 = Utils.getObjectValue(jsonObject1, "refobj");
					startime = Utils.getValue(jsonObject55, "starttime");
					entime = Utils.getValue(jsonObject55, "endtime");

				}

				// refkey的下划线后面是申请编号
				if (jsonArray5.length() > 0) {
					// Takes the text after the first underscore; a refkey without an underscore
					// throws here, and the catch skips the rest of the method, including the timer
					// start.
					String ss[] = rcid.split("_");
					rcid = ss[1];
				}

				/*
				 * 统计数据处理
				 */

				travels = travel;
				leaves = leave;

				String servertime = Utils.getValue(jsonObject, "servertime");

				Utils.getValue(jsonObject, "servertimestr");

				String tmp_auto = Utils.getValue(jsonObject, "auto");

				String isWorkingDay = Utils.getValue(jsonObject, "isWorkingDay");

				// The server's auto-punch value overrides the switch on each refresh; other values
				// leave it alone.
				if ("0".equals(tmp_auto)) {
					btb_autopunch.toggleOff();
				} else if ("1".equals(tmp_auto)) {
					btb_autopunch.toggleOn();
				}

				// A non-zero late, missing or early count swaps the matching tick image for a
				// cross; a zero count leaves the images as they are.
				if (!"0".equals(late)) {
					img_dui2.setVisibility(View.GONE);
					img_cha2.setVisibility(View.VISIBLE);
				}

				if (!"0".equals(miss)) {
					img_dui4.setVisibility(View.GONE);
					img_cha4.setVisibility(View.VISIBLE);
				}

				if (!"0".equals(early)) {
					img_dui3.setVisibility(View.GONE);
					img_cha3.setVisibility(View.VISIBLE);
				}

				String tt = normal + "次";
				SpannableString styleNormal = new SpannableString(tt);
				// The span ends one character short of the end, so only the number is coloured and
				// the trailing "次" keeps its normal colour; for "12次" the length is 3 and the span
				// covers indexes 0 to 2, the "12".
				styleNormal.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cGreen)), 0, tt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_punch_count1.setText(styleNormal);

				// Late, early and missing counts are green at zero and red otherwise; normal and
				// out counts are always green.
				if (late.equals("0")) {
					tt = late + "次";
					SpannableString styleLate = new SpannableString(tt);
					styleLate.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cGreen)), 0, tt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_punch_count2.setText(styleLate);
				}

				else {
					tt = late + "次";
					SpannableString styleLate = new SpannableString(tt);
					styleLate.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cRed)), 0, tt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_punch_count2.setText(styleLate);
				}

				if (early.equals("0")) {
					tt = early + "次";
					SpannableString styleEarly = new SpannableString(tt);
					styleEarly.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cGreen)), 0, tt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_punch_count3.setText(styleEarly);
				} else {

					tt = early + "次";
					SpannableString styleEarly = new SpannableString(tt);
					styleEarly.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cRed)), 0, tt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_punch_count3.setText(styleEarly);
				}

				if (miss.equals("0")) {
					tt = miss + "次";
					SpannableString styleMiss = new SpannableString(tt);
					styleMiss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cGreen)), 0, tt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_punch_count4.setText(styleMiss);
				} else {
					tt = miss + "次";
					SpannableString styleMiss = new SpannableString(tt);
					styleMiss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cRed)), 0, tt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_punch_count4.setText(styleMiss);
				}

				tt = out + "次";
				SpannableString styleOut = new SpannableString(tt);
				styleOut.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cGreen)), 0, tt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_punch_count5.setText(styleOut);

				// On a non-working day both slots show that no punch is needed, the punch button
				// gives way to the rest mark, and the clock starts from the device time. The
				// return skips the travel and leave display and the server time below.
				if ("0".equals(isWorkingDay)) {
					tv_am_punch.setText("不用打上班卡 ");
					time_am_punch.setVisibility(View.GONE);
					iv_am_location.setVisibility(View.GONE);
					ll_am.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_black_corner_rectangle));
					tv_pm_punch.setText("不用打下班卡");
					time_pm_punch.setVisibility(View.GONE);
					iv_pm_location.setVisibility(View.GONE);
					ll_pm.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_black_corner_rectangle));

					ll_punch_dot.setVisibility(View.GONE);
					ll_xiu_dot.setVisibility(View.VISIBLE);
					cal = Calendar.getInstance();
					cal.setTimeInMillis(System.currentTimeMillis());
					formatter = new SimpleDateFormat("HH:mm:ss");
					String strdate = formatter.format(cal.getTime());
					tv_xiu.setText(strdate);
					// The null check keeps repeated refreshes from starting a second timer, while
					// cal is still replaced so the ticking restarts from the new time.
					if (timer == null) {
						timer = new Timer();
						timer.schedule(new MyTimeTask(), 1000, 1000);
					}

					return;
				}

				// Travel takes precedence over leave. A trip starting from noon up to, but not
				// including, the shift end marks the afternoon slot; any other start marks the
				// morning slot.
				if (!"0".equals(travels)) {

					if (Tools.getLongTime(startime) >= Tools.getLongTime(s1) && Tools.getLongTime(startime) < Tools.getLongTime(s2)) {
						tv_pm_punch.setText("出差中 ");
						time_pm_punch.setVisibility(View.GONE);
						iv_pm_location.setVisibility(View.GONE);
						iv_pm_travel.setVisibility(View.VISIBLE);

						ll_punch_dot.setVisibility(View.GONE);
						ll_travel_dot.setVisibility(View.VISIBLE);
						ll_pm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAttendancePunchActivity.this, TravelRequesDetailActivity.class);
								Bundle b = new Bundle();
								b.putString("lea", rcid);
								b.putString("from", "100");
								intent.putExtras(b);
								startActivity(intent);

							}
						});

					} else {
						tv_am_punch.setText("出差中 ");
						time_am_punch.setVisibility(View.GONE);
						iv_am_location.setVisibility(View.GONE);
						iv_am_travel.setVisibility(View.VISIBLE);

						ll_punch_dot.setVisibility(View.GONE);
						ll_travel_dot.setVisibility(View.VISIBLE);

						ll_am.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAttendancePunchActivity.this, TravelRequesDetailActivity.class);
								Bundle b = new Bundle();
								b.putString("lea", rcid);
								b.putString("from", "100");
								intent.putExtras(b);
								startActivity(intent);

							}
						});
					}

					// A trip that starts before noon and ends at or after noon covers both slots,
					// overriding the single-slot choice made above.
					if (Tools.getLongTime(startime) < Tools.getLongTime(s1) && Tools.getLongTime(entime) >= Tools.getLongTime(s1)) {
						tv_pm_punch.setText("出差中 ");
						time_pm_punch.setVisibility(View.GONE);
						iv_pm_location.setVisibility(View.GONE);
						iv_pm_travel.setVisibility(View.VISIBLE);

						ll_punch_dot.setVisibility(View.GONE);
						ll_travel_dot.setVisibility(View.VISIBLE);

						tv_am_punch.setText("出差中 ");
						time_am_punch.setVisibility(View.GONE);
						iv_am_location.setVisibility(View.GONE);
						iv_am_travel.setVisibility(View.VISIBLE);

						ll_pm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAttendancePunchActivity.this, TravelRequesDetailActivity.class);
								Bundle b = new Bundle();
								b.putString("lea", rcid);
								b.putString("from", "100");
								intent.putExtras(b);
								startActivity(intent);

							}
						});
						ll_am.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAttendancePunchActivity.this, TravelRequesDetailActivity.class);
								Bundle b = new Bundle();
								b.putString("lea", rcid);
								b.putString("from", "100");
								intent.putExtras(b);
								startActivity(intent);

							}
						});

					}

				}

				else if (!"0".equals(leaves)) {

					// Same slot rules as travel, but the leave icons are shown and clicks open the
					// leave detail.
					if (Tools.getLongTime(startime) >= Tools.getLongTime(s1) && Tools.getLongTime(startime) < Tools.getLongTime(s2)) {
						tv_pm_punch.setText("已请假");
						time_pm_punch.setVisibility(View.GONE);
						iv_pm_location.setVisibility(View.GONE);
						iv_pm_leavel.setVisibility(View.VISIBLE);

						ll_punch_dot.setVisibility(View.GONE);
						ll_leaevl_dot.setVisibility(View.VISIBLE);
						ll_pm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAttendancePunchActivity.this, LeaveDetail.class);
								Bundle b = new Bundle();
								b.putString("lea", rcid);
								b.putString("from", "100");
								intent.putExtras(b);
								startActivity(intent);

							}
						});

					} else {
						tv_am_punch.setText("已请假");
						time_am_punch.setVisibility(View.GONE);
						iv_am_location.setVisibility(View.GONE);
						iv_am_leave.setVisibility(View.VISIBLE);

						ll_punch_dot.setVisibility(View.GONE);
						ll_leaevl_dot.setVisibility(View.VISIBLE);
						ll_am.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAttendancePunchActivity.this, LeaveDetail.class);
								Bundle b = new Bundle();
								b.putString("lea", rcid);
								b.putString("from", "100");
								intent.putExtras(b);
								startActivity(intent);

							}
						});
					}

					if (Tools.getLongTime(startime) < Tools.getLongTime(s1) && Tools.getLongTime(entime) >= Tools.getLongTime(s1)) {
						tv_pm_punch.setText("已请假");
						time_pm_punch.setVisibility(View.GONE);
						iv_pm_location.setVisibility(View.GONE);
						iv_pm_leavel.setVisibility(View.VISIBLE);

						ll_punch_dot.setVisibility(View.GONE);
						ll_leaevl_dot.setVisibility(View.VISIBLE);

						tv_am_punch.setText("已请假");
						time_am_punch.setVisibility(View.GONE);
						iv_am_location.setVisibility(View.GONE);
						iv_am_leave.setVisibility(View.VISIBLE);

						ll_pm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAttendancePunchActivity.this, LeaveDetail.class);
								Bundle b = new Bundle();
								b.putString("lea", rcid);
								b.putString("from", "100");
								intent.putExtras(b);
								startActivity(intent);

							}
						});
						ll_am.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAttendancePunchActivity.this, LeaveDetail.class);
								Bundle b = new Bundle();
								b.putString("lea", rcid);
								b.putString("from", "100");
								intent.putExtras(b);
								startActivity(intent);

							}
						});

					}

				}

				// The server time is in milliseconds; a non-numeric value throws here and the
				// clock is not set or started.
				ser = Long.parseLong(servertime);

				cal = Calendar.getInstance();
				cal.setTimeInMillis(ser);
				formatter = new SimpleDateFormat("HH:mm:ss");
				String strdate = formatter.format(cal.getTime());
				tv_servertime.setText(strdate);

				// Only the first successful refresh creates the timer; later refreshes just reset
				// cal, and the running timer keeps ticking from that value.
				if (timer == null) {
					timer = new Timer();
					timer.schedule(new MyTimeTask(), 1000, 1000);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the auto-punch choice, "1" or "0", for the current user; the reply goes to
	 * dealEnableAutoCheck.
	 */
	void EnableAutoCheck(String auto) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "EnableAutoCheck");
		params.put("auto", auto);
		params.put("userid", application.getUserid());
		sendData(params, "EnableAutoCheck", "get");
	}

	/**
	 * Only parses the reply; a parse error is printed, and the screen is not changed.
	 */
	private void dealEnableAutoCheck(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			status.equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created once by dealGetTodayCheckTime and stopped in onDestroy.
	 */
	private Timer timer;

	/**
	 * Stopping the timer ends the once-a-second posts to handler, and unregistering matches the
	 * registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();

		unregisterReceiver(receiver);
	}

	/**
	 * Matches the request name without regard to case and passes the raw reply to its handler;
	 * unknown names are ignored, and true is returned in every case.
	 */
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("AddEmpChk1".equalsIgnoreCase(method)) {
			dealAddEmpChk1(jsonStr);
		}

		else if ("AddEmpChk2".equalsIgnoreCase(method)) {
			dealAddEmpChk2(jsonStr);
		}

		else if ("GetTodayCheckTime".equalsIgnoreCase(method)) {
			dealGetTodayCheckTime(jsonStr);
		}

		else if ("EnableAutoCheck".equalsIgnoreCase(method)) {
			dealEnableAutoCheck(jsonStr);
		}

		return true;
	}
}
