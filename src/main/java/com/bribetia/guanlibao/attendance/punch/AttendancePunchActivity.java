/*
 * Runs the attendance screen. It shows a month calendar of punch records fetched from the server,
 * and lets the user check in or check out for today through a confirmation dialog. When
 * Utils.isLateOrZaoTui says so, a reason dialog comes first. A punch uses the latest stored
 * location, or starts a fresh location fix when none is stored. Every server reply comes back
 * through onRecvData, which dispatches on the request name. The handlers share the activity fields
 * for the punch flags, the record map, the month offset, the coordinates and the reason text.
 */
package com.bribetia.guanlibao.attendance.punch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.LocationClient;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.DBHelper;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AttendancePunchBean;
import com.bribetia.guanlibao.bean.MyLocation;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.GridViewForScrollView;
import com.bribetia.guanlibao.view.calander.CalendarAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnGestureListener so that the activity itself handles the flings forwarded from the
 * calendar grid and turns them into month changes.
 */
public class AttendancePunchActivity extends BaseActivity implements GestureDetector.OnGestureListener{

	MyApplication application;
	Location location;
	LocationManager locationManager;
	boolean openGPS;
	LinearLayout rel_fanhui;
	LinearLayout ll_registration;
	LinearLayout ll_check_out;
	TextView registration_time;
	TextView tv_registration_result;
	TextView tv_check_in_location;
	TextView tv_check_out_result;
	TextView check_out_time;
	TextView tv_check_out_location;
	TextView tv_time, tv_checkIn_title, tv_checkOut_title;
	@ViewInject(R.id.tv_punchRecord)
	private TextView tv_punchRecord;
	private LocationManagerProxy locationManagerProxy;
	private PunchLocationListener punchLocationListener;
	private double latitude;// 纬度
	private double longitude;// 经度
	private String address;// 地址
	private Context context = this;
	/**
	 * checkIn and checkOut only guard the dialogs. They become true after a successful punch
	 * reply, or when today's fetched record has a status other than "0". Nothing in this class
	 * sets them back to false.
	 */
	private boolean checkIn = false;
	private boolean checkOut = false;
	/**
	 * Keyed by the server's "date" string and filled by dealGetCheckTimeList. Grid clicks and
	 * initTodayPunchData read it. It is never cleared, so records from months viewed earlier stay,
	 * and a repeated date replaces the older bean.
	 */
	private HashMap<String, AttendancePunchBean> punchDatasMap = new HashMap<String, AttendancePunchBean>();
	private LinearLayout ll_punch_area_in, ll_punch_area_out;
	private TextView tv_punch_in, tv_punch_out;
	public LocationClient mLocationClient = null;
	/**
	 * Starts as today and changes to the tag of a tapped calendar cell; both punch blocks react
	 * only while it equals today.
	 */
	private String selectedDate = "";
	private String today = "";

	/**
	 * Field initializers such as sdf1 run before this body, so sdf1 can be used here. The
	 * yyyy-MM-dd text splits into year_c, month_c (1-based) and day_c, which anchor all later
	 * month-offset arithmetic.
	 */
	public AttendancePunchActivity() {
		Date date = new Date();
		currentDate = sdf1.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_punch);
		// The injection binds tv_punchRecord and wires the @OnClick handler punchRecord, so it
		// must run before either is relied on.
		ViewUtils.inject(this);
		dbHelper = DBHelper.getInstance(getApplicationContext());
		application = (MyApplication) getApplication();
		today = sdf1.format(new Date());
		selectedDate = sdf1.format(new Date());
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AttendancePunchActivity.this.finish();
			}
		});
		ll_registration = (LinearLayout) findViewById(R.id.ll_registration);
		ll_registration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// today is recomputed on every click, so a screen left open past midnight compares
				// against the real date; if another day is selected, the click does nothing.
				today = sdf1.format(new Date());
				if(today.equals(selectedDate)){
					//考勤
					openGPS = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AttendancePunchActivity.this);
					builder.setTitle("提示");
					if (checkIn) {
						builder.setMessage("小主您已签到，请勿重复签到");

						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
									}
								});
					}else {
						builder.setMessage("确定签到");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// With flag "0" and the configured start time, a true
										// result opens the reason dialog first; otherwise the
										// check-in is sent at once with the current reason text.
										if (Utils.isLateOrZaoTui(SharedDataUtil.getPunchStartTime(), "0")) {
											giveYourReason("0");
										}else {
											AddEmpChk1();
										}
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										//不考勤
									}
								});
					}
					builder.show();
				}
			}
		});

		ll_check_out = (LinearLayout) findViewById(R.id.ll_check_out);
		ll_check_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				today = sdf1.format(new Date());
				if(today.equals(selectedDate)){

					AlertDialog.Builder builder = new AlertDialog.Builder(
							AttendancePunchActivity.this);
					builder.setTitle("提示");
					if (checkOut) {
						builder.setMessage("小主您已签退，请勿重复签退");

						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
									}
								});
					}else {
						// A check-out needs a prior check-in. Returning here skips builder.show(),
						// so only the toast appears.
						if (!checkIn) {
							Tools.showToast("小主，签退前，必须先签到哦~", context);
							return;
						}
						
						builder.setMessage("确定签退");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Same choice as for check-in, but with the end time and
										// flag "1", leading to Addempchk2.
										if (Utils.isLateOrZaoTui(SharedDataUtil.getPunchEndTime(), "1")) {
											giveYourReason("1");
										}else {
											Addempchk2();
										}
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										 
									}
								});
					}
					builder.show();
				}
			}
		});
		GetCheckTimeList();
		initView();
	}

	/**
	 * Wired by ViewUtils.inject through the annotation, not by a listener set in code.
	 */
	@OnClick(R.id.tv_punchRecord)
	public void punchRecord(View v){
		Intent intent = new Intent(context, AttendancePunchListActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 重写退出函数
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The proxy exists only if getLocation ran, which happens only when a punch found no
		// stored location.
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(punchLocationListener);
			locationManagerProxy.destory();
		}
		locationManagerProxy = null;
	}

	public void getLocation(String opStr) {
		// Each call makes a new listener carrying "in" or "out". The fix arrives in
		// PunchLocationListener.onLocationChanged(AMapLocation), which sends the punch through
		// IntoOp.
		punchLocationListener = new PunchLocationListener();
		punchLocationListener.setType(opStr);
		locationManagerProxy = LocationManagerProxy.getInstance(this);
		locationManagerProxy.requestLocationData("lbs", -1, 50, punchLocationListener);
		 locationManagerProxy.setGpsEnable(true);
		 locationManagerProxy.addGpsStatusListener(new GpsStatus.Listener() {
			
			@Override
			public void onGpsStatusChanged(int event) {
				
			}
		});
	}

	TextView tv_Remind; // 通知提醒

	private void initView() {

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(SharedDataUtil.getPunchStartTime() + "--"
				+ SharedDataUtil.getPunchEndTime());

		// The check-in and check-out blocks contain children with the same ids, so each lookup is
		// scoped to its block to get the right view.
		tv_check_in_location = (TextView) ll_registration
				.findViewById(R.id.tv_punch_location);
		registration_time = (TextView) ll_registration
				.findViewById(R.id.tv_punch_time);
		tv_registration_result = (TextView) ll_registration
				.findViewById(R.id.tv_punch_state);
		check_out_time = (TextView) ll_check_out
				.findViewById(R.id.tv_punch_time);
		tv_check_out_location = (TextView) ll_check_out
				.findViewById(R.id.tv_punch_location);
		tv_check_out_result = (TextView) ll_check_out
				.findViewById(R.id.tv_punch_state);

		// 标题
		tv_checkIn_title = (TextView) ll_registration
				.findViewById(R.id.tv_punch_title);
		tv_checkOut_title = (TextView) ll_check_out
				.findViewById(R.id.tv_punch_title);
		tv_checkIn_title.setText("上班");
		tv_checkOut_title.setText("下班");

		// 无考勤数据
		ll_punch_area_in = (LinearLayout) ll_registration.findViewById(R.id.ll_punch_area);
		ll_punch_area_out = (LinearLayout) ll_check_out.findViewById(R.id.ll_punch_area);
		tv_punch_in = (TextView) ll_registration.findViewById(R.id.tv_punch);
		tv_punch_out = (TextView) ll_check_out.findViewById(R.id.tv_punch);

		// 提醒设置
		tv_Remind = (TextView) findViewById(R.id.tv_Remind);
		tv_Remind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AttendancePunchRemindActivity.class);
				startActivity(intent);
			}
		});
		
		
		// 初始化时间
		left_img = (ImageView) findViewById(R.id.left_img);
		// Changing the month only moves jumpMonth and refetches. The calendar and title are
		// redrawn when dealGetCheckTimeList handles the reply, and not if that reply fails.
		left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addGridView(); // 添加一个gridView
				jumpMonth--; // 上一个月
				GetCheckTimeList();
			}
		});
		right_img = (ImageView) findViewById(R.id.right_img);
		right_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpMonth++; // 下一个月
				addGridView(); // 添加一个gridView
				GetCheckTimeList();
			}
		});
		gestureDetector = new GestureDetector(this);
		// This first adapter has no punch data. addGridView must come before setAdapter because it
		// is what assigns gridView.
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		addGridView();
		gridView.setAdapter(calV);
		topText = (TextView) findViewById(R.id.tv_month);
		addTextToTopTextView(topText);
	}

	private ImageView left_img, right_img;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private GridViewForScrollView gridView = null;
	private TextView topText = null;
	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private int jumpYear = 0;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
	private DBHelper dbHelper;
	
	/**
	 * Each call looks up the same grid view and re-attaches its touch and item listeners.
	 */
	private void addGridView() {
		gridView = (GridViewForScrollView) findViewById(R.id.gridview);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When no fling is recognised the detector returns false, so the grid still
				// handles the touch itself and item clicks keep firing.
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				calV.setCurrentFlag(position);
				calV.notifyDataSetChanged();
				// 选中情况
				selectedDate = (String) view.getTag();
				
				AttendancePunchBean bean = punchDatasMap.get(selectedDate);
				if (bean != null) {
					ll_punch_area_in.setVisibility(View.VISIBLE);
					ll_punch_area_out.setVisibility(View.VISIBLE);
					tv_punch_in.setVisibility(View.GONE);
					tv_punch_out.setVisibility(View.GONE);
					// 地址
					tv_check_in_location.setText(bean.getInAddress());
					tv_check_out_location.setText(bean.getOutAddress());
					
					// 时间
					registration_time.setText(bean.getIntime());
					check_out_time.setText(bean.getOuttime());
					
					// 考勤情况 // 0未打卡 1正常 2迟到 3早退 4异常
					String in = bean.getIn();
					if ("0".equals(in)) { // 未打卡
						tv_registration_result.setText("未打卡");
					}else if ("1".equals(in)) {
						tv_registration_result.setText("正常");
					}else if ("2".equals(in)) {
						tv_registration_result.setText("迟到");
					}else if ("4".equals(in)) {
						tv_registration_result.setText("异常");
					}
					
					String out = bean.getOut();
					if ("0".equals(out)) { // 未打卡
						tv_check_out_result.setText("未打卡");
					}else if ("1".equals(out)) {
						tv_check_out_result.setText("正常");
					}else if ("3".equals(out)) {
						tv_check_out_result.setText("早退");
					}else if ("4".equals(out)) {
						tv_check_out_result.setText("异常");
					}
				}
				
				
				// Runs after the record branch above, so a date missing from the map hides both
				// record areas and shows "休息日" (rest day) in both blocks.
				if (!punchDatasMap.keySet().contains(selectedDate)) {
					ll_punch_area_in.setVisibility(View.GONE);
					ll_punch_area_out.setVisibility(View.GONE);
					tv_punch_in.setVisibility(View.VISIBLE);
					tv_punch_out.setVisibility(View.VISIBLE);
					tv_punch_in.setText("休息日");
					tv_punch_out.setText("休息日");
				}
			}
		});
	}
	
	/**
	 * 在顶部显示当前年月
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// Reads the shown year and month from calV, so it must be called after calV has been
		// rebuilt for the current jumpMonth.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}
	
	private void GetCheckTimeList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCheckTimeList");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		
		String year = "";
		String month = "";
		// Counts months from year zero, so negative offsets cross year boundaries. For example,
		// with month_c = 1 and jumpMonth = -1, totalMonth = year_c*12 - 1, giving showYear =
		// year_c - 1 and showMonth = 12.
		int totalMonth = (year_c + jumpYear) * 12 + (month_c - 1) + jumpMonth;
		int showYear = totalMonth / 12;
		int showMonth = totalMonth % 12 + 1;
		if (showYear < 10) {
			year = "0" + showYear;
		}else {
			year = "" + showYear;
		}
		
		// Months are zero-padded to two digits, so showMonth 3 becomes "03" and the "date"
		// parameter is the year followed by that two-digit month.
		if (showMonth < 10) {
			month = "0" + showMonth;
		}else {
			month = "" + showMonth;
		}
		params.put("date", year + month);
		
		// The reply returns through onRecvData under the name "GetCheckTimeList".
		sendData(params, "GetCheckTimeList", "get");
	}
	
	/**
	 * Opens the reason dialog. Flag "0" continues with the check-in request and flag "1" with the
	 * check-out request, after the typed text is stored in reason.
	 */
	private void giveYourReason(final String flag) {
		final MyAlertDialog builder = new MyAlertDialog(this,R.style.MyDialogStyle);
		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		final View textEntryView = LayoutInflater.from(context).inflate(R.layout.add_chk,null);  // 引号里确定对话框布局
		builder.setContentView(textEntryView);   // 设置多行文本登记布局
		builder.show();
		builder.setCanceledOnTouchOutside(true);
		Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {   //此为对话框的确认响应事件
			public void onClick(View v) {
				// 获取多行登记输入框的内容
				EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
				reason = edt_memo.getText().toString();
				builder.cancel();//界面关闭函数
				// The confirm button and the cancel button both save the text and continue with
				// the punch; cancelling only closes the dialog first.
				if ("0".equalsIgnoreCase(flag)) {
					AddEmpChk1();
				}else if ("1".equalsIgnoreCase(flag)) {
					Addempchk2();
				}
				
			}
		});
		Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 获取多行登记输入框的内容
				EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
				reason = edt_memo.getText().toString();
				builder.cancel();//界面关闭函数
				if ("0".equalsIgnoreCase(flag)) {
					AddEmpChk1();
				}else if ("1".equalsIgnoreCase(flag)) {
					Addempchk2();
				}
				
			}
		});
	}
	
	/**
	 * Sent with every punch request. It keeps its value until the reason dialog sets it again, so
	 * a later punch without the dialog sends the last typed text.
	 */
	String reason = "";  //输入的原因
	private void AddEmpChk1() {
		try {
			// The latest stored location is preferred. Only when none is stored does a live fix
			// start, and that fix sends the request later.
			MyLocation mLocation = dbHelper.findLaseestLocation();
			if (mLocation != null) {
				
				// Both strings go through Double.valueOf. If either fails to parse, the exception
				// is caught and logged below, and no request is sent.
				latitude = Double.valueOf(mLocation.getLat());
				longitude = Double.valueOf(mLocation.getLnt());
				address = mLocation.getAddress();
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "AddEmpChk1");
				params.put("companycode", application.getCompanycode());
				params.put("userid", application.getUserid());
				// Equivalent to String.valueOf(longitude); the StringBuilder adds nothing to the
				// value.
				params.put("longitude", new StringBuilder(String.valueOf(longitude)).toString());
				params.put("latitude", new StringBuilder(String.valueOf(latitude)).toString());
				params.put("reason", reason);
				params.put("address", address);
				sendData(params, "AddEmpChk1", "post");
			}else{
				// Starts a live fix tagged "in". PunchLocationListener maps that tag to
				// "AddEmpChk1" and sends it through IntoOp.
				getLocation("in");// 定位
			}
		} catch (Exception e) {
			Logs.p(e.getMessage());
		}
	}

	/**
	 * Handles the check-in reply. Status "0" marks the check-in done and fills the check-in block.
	 * Any other status shows the server's "result" text.
	 */
	private void dealAddEmpChk1(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				checkIn = true;
				Tools.showToast("签到成功", context);
				JSONObject jsonArray = jsonObject.getJSONObject("result");
				String checktime = jsonArray.getString("checktime");
				String checkstatus = jsonArray.getString("checkstatus");

				// Shows the address held in the field, which is the one set by whichever location
				// path sent the request.
				tv_check_in_location.setText(address);

				if (checktime.equals("")) {
					registration_time.setText("");
				} else {
					registration_time.setText(checktime);
				}

				// Only checkstatus "2" is shown as late; every other value is shown as normal.
				if (checkstatus.equals("2")) {
					tv_registration_result.setText("迟到");
				} else {
					tv_registration_result.setText("正常");
				}
			} else {
				String message = jsonObject.getString("result");
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			// Refetches the shown month so the calendar and today's block reflect the punch. A
			// JSON exception earlier in the try skips this refetch.
			GetCheckTimeList();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mirror of AddEmpChk1 for check-out: it uses the stored location when present, else a live
	 * fix tagged "out".
	 */
	private void Addempchk2() {
		try {
			MyLocation mLocation = dbHelper.findLaseestLocation();
			if (mLocation != null) {
				
				latitude = Double.valueOf(mLocation.getLat());
				longitude = Double.valueOf(mLocation.getLnt());
				address = mLocation.getAddress();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "AddEmpChk2");
				params.put("companycode", application.getCompanycode());
				params.put("userid", application.getUserid());
				params.put("longitude", new StringBuilder(String.valueOf(longitude)).toString());
				params.put("latitude", new StringBuilder(String.valueOf(latitude)).toString());
				params.put("reason", reason);
				params.put("address", address);
				sendData(params, "AddEmpChk2", "post");
			}else{
				getLocation("out");// 定位
			}
		} catch (Exception e) {
			Logs.p(e.getMessage());
		}
	}

	/**
	 * Same flow as dealAddEmpChk1 for check-out; here checkstatus "3" is the early-leave case and
	 * anything else shows as normal.
	 */
	private void dealAddEmpChk2(String jsonStr) {
		 
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				checkOut = true;
				Tools.showToast("签退成功", context);
				JSONObject job = jsonObject.getJSONObject("result");

				String checktime = job.getString("checktime");
				String checkstatus = job.getString("checkstatus");
				tv_check_out_location.setText(address);

				if (checktime.equals("")) {
					check_out_time.setText("");
				} else {
					check_out_time.setText(checktime);
				}

				if (checkstatus.equals("3")) {
					tv_check_out_result.setText("早退");
				} else {
					tv_check_out_result.setText("正常");
				}
			} else {
				String message = jsonObject.getString("result");
				Tools.showToast(message, context);
			}
			GetCheckTimeList();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends a punch using the coordinates and address already stored in the fields by the location
	 * listener. It is sent as "get", while the stored-location path uses "post". The reply is
	 * routed by the same op name, so an empty op matches no branch in onRecvData.
	 */
	private void IntoOp(String op) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", op);
			params.put("companycode", application.getCompanycode());
			params.put("userid", application.getUserid());
			params.put("longitude", new StringBuilder(String.valueOf(longitude)).toString());
			params.put("latitude", new StringBuilder(String.valueOf(latitude)).toString());
			params.put("reason", reason);
			params.put("address", address);
			sendData(params, op, "get");
		} catch (Exception e) {
			Logs.p(e.getMessage());
		}
	}
	
	
	/**
	 * Returning false from these callbacks leaves the touch to the grid.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * A horizontal drag longer than 120 pixels changes the month. The return value tells the
	 * detector whether a change happened.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isFling = false;
		int gvFlag = 0;
		// A finger moving left goes to the next month. For example, from x = 400 to x = 200 the
		// difference is 200, which exceeds 120. Moving right by more than 120 goes to the previous
		// month.
		if (e1.getX() - e2.getX() > 120) {
			addGridView(); // 添加一个gridView
			jumpMonth++; // 下一个月
			GetCheckTimeList();
			isFling = true;
			gvFlag++;
		} else if (e1.getX() - e2.getX() < -120) {
			addGridView();
			jumpMonth--; // 上一个月
			GetCheckTimeList();
			isFling = true;
			gvFlag++;
		}
		return isFling;
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("AddEmpChk1".equalsIgnoreCase(method)) {
			dealAddEmpChk1(jsonStr);
		}else if ("AddEmpChk2".equalsIgnoreCase(method)) {
			dealAddEmpChk2(jsonStr);
		}else if ("GetCheckTimeList".equalsIgnoreCase(method)) {
			dealGetCheckTimeList(jsonStr);
		}
		return true;
	}

	/**
	 * Parses the month's records into punchDatasMap and rebuilds the calendar with them. It then
	 * refreshes today's block and the title. A status other than "0" only logs the failure and
	 * shows the server's "result" text.
	 */
	private void dealGetCheckTimeList(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = Utils.getValue(jsonObject, "status");
			if ("0".equals(status)) {
				JSONArray jsonArray = Utils.getArrayValue(jsonObject, "result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					String date = Utils.getValue(obj, "date");
					String in = Utils.getValue(obj, "in");
					String out = Utils.getValue(obj, "out");
					String intime = Utils.getValue(obj, "intime");
					String outtime = Utils.getValue(obj, "outtime");
					String inaddress = Utils.getValue(obj, "inaddress");
					String outaddress = Utils.getValue(obj, "outaddress");
					AttendancePunchBean punchBean = new AttendancePunchBean();
					punchBean.setDate(date);
					punchBean.setIn(in);
					punchBean.setOut(out);
					punchBean.setOuttime(outtime);
					punchBean.setIntime(intime);
					
					punchBean.setInAddress(inaddress);
					punchBean.setOutAddress(outaddress);
					// Keyed by the record's date string, so a date fetched again replaces its
					// earlier bean.
					punchDatasMap.put(date, punchBean);
				}
				// 更新数据
				calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,year_c, month_c, day_c);
				calV.setPunchDatasMap(punchDatasMap);
				gridView.setAdapter(calV);
				calV.notifyDataSetChanged();
				// 初始化当天的考勤数据
				initTodayPunchData();
				addTextToTopTextView(topText);
				
			}else {
				Log.d("", "获取数据失败！status = " +status);
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化当天的考勤数据
	 */
	private void initTodayPunchData() {
		// The key combines the shown year and month with today's day of month. For example, shown
		// month 3 and day 7 give a key ending in "-03-07". When another month is shown, this reads
		// that month's same day number.
		int selectedYear = Integer.valueOf(calV.getShowYear());
		int selectedMonth = Integer.valueOf(calV.getShowMonth());
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		StringBuilder sb = new StringBuilder();
		sb.append(selectedYear)
		.append("-")
        .append(selectedMonth < 10 ? "0" + selectedMonth : ""  + selectedMonth)
        .append("-")
        .append(day < 10 ? "0" + day : "" + day);
        String selectDate = sb.toString();
		AttendancePunchBean bean = punchDatasMap.get(selectDate);
		if (bean != null) {
			ll_punch_area_in.setVisibility(View.VISIBLE);
			ll_punch_area_out.setVisibility(View.VISIBLE);
			tv_punch_in.setVisibility(View.GONE);
			tv_punch_out.setVisibility(View.GONE);
			// 地址
			tv_check_in_location.setText(bean.getInAddress());
			tv_check_out_location.setText(bean.getOutAddress());
			
			// 时间
			registration_time.setText(bean.getIntime());
			check_out_time.setText(bean.getOuttime());
			
			// 考勤情况 // 0未打卡 1正常 2迟到 3早退 4异常
			String in = bean.getIn();
			if ("0".equals(in)) { // 未打卡
				tv_registration_result.setText("未打卡");
			}else if ("1".equals(in)) {
				tv_registration_result.setText("正常");
			}else if ("2".equals(in)) {
				tv_registration_result.setText("迟到");
			}else if ("4".equals(in)) {
				tv_registration_result.setText("异常");
			}
			
			String out = bean.getOut();
			if ("0".equals(out)) { // 未打卡
				tv_check_out_result.setText("未打卡");
			}else if ("1".equals(out)) {
				tv_check_out_result.setText("正常");
			}else if ("3".equals(out)) {
				tv_check_out_result.setText("早退");
			}else if ("4".equals(out)) {
				tv_check_out_result.setText("异常");
			}
			
			// These flags are only ever set to true here, and only from today's record. Any
			// status other than "0" counts as already punched.
			if (!"0".equals(in) && selectDate.equals(sdf1.format(new Date()))) {
				checkIn = true;
			}
			
			if (!"0".equals(out) && selectDate.equals(sdf1.format(new Date()))) {
				checkOut = true;
			}
		}
		// A key with no record shows the rest-day placeholder, as in the grid click handler.
		if (!punchDatasMap.keySet().contains(selectDate)) {
			ll_punch_area_in.setVisibility(View.GONE);
			ll_punch_area_out.setVisibility(View.GONE);
			tv_punch_in.setVisibility(View.VISIBLE);
			tv_punch_out.setVisibility(View.VISIBLE);
			tv_punch_in.setText("休息日");
			tv_punch_out.setText("休息日");
		}
	}

	/**
	 * Receives the live fix started by getLocation. Only the AMapLocation callback acts; the plain
	 * Location callbacks are empty.
	 */
	class PunchLocationListener implements AMapLocationListener {
		private String type;

		public void setType(String type) {
			this.type = type;
		}

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			
			// A fix counts only if it is non-null and its error code is 0; otherwise the error
			// details are logged and no punch is sent.
			if (aLocation != null
					&& aLocation.getAMapException().getErrorCode() == 0) {
				//判断经纬度范围
				if (aLocation.getLatitude()<Utils.MIN_LATITUD_CHINA
						|| aLocation.getLatitude() > Utils.MAX_LATITUDE_CHINA
						|| aLocation.getLongitude() < Utils.MIN_LONGTITUDE_CHINA
						|| aLocation.getLongitude() > Utils.MAX_LONGTITUDE_CHINA) {
					return;
				}
				// These fields are also what dealAddEmpChk1 and dealAddEmpChk2 show as the punch
				// address.
				latitude = aLocation.getLatitude();
				longitude = aLocation.getLongitude();
				address = aLocation.getAddress();
				String op = "";
				// "in" maps to "AddEmpChk1" and "out" to "AddEmpChk2"; any other type leaves op
				// empty.
				if ("in".equalsIgnoreCase(type)) {
					op = "AddEmpChk1";
				}else if("out".equalsIgnoreCase(type)) {
					op = "AddEmpChk2";
				}
				IntoOp(op);//进入网络请求
			} else {
				Log.v("locationservice",
						aLocation == null ? "null" : "not null");
				if (aLocation != null) {
					Log.v("locationservice",
							"errorcode"
									+ aLocation.getAMapException()
											.getErrorCode());
					Log.v("locationservice",
							"errormessage"
									+ aLocation.getAMapException()
											.getErrorMessage());
				}
				Log.v("locationservice", "request error");
			}
		}
	}
	
}
