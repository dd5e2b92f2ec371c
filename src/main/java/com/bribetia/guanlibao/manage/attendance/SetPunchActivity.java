/*
 * Loads a company's attendance check-in setting from the server, lets the user edit it, and posts
 * it back. The setting covers the place, its radius, a start and end time, and the working
 * weekdays. onCreate builds the weekday entries, sends the GetCmpCheckPlace request, starts the
 * location service and registers a receiver for its broadcast. Replies come through onRecvData,
 * which dispatches by method name to dealGetCmpCheckPlace or dealEditCmpCheckPlace. The fields
 * lat, longt and address are filled from three sources: the server reply, the location broadcast,
 * or the map picker result. The treeset holds the selected day numbers and must stay in step with
 * the s2 flags in weekdays.
 */
package com.bribetia.guanlibao.manage.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.GetAmapLocationService;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.WeekDayListAdapter;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.manage.staff.StaffManageActivity;
import com.bribetia.guanlibao.map.MapSearchActivity;
import com.bribetia.guanlibao.view.horizontallistview.HorizontalListView;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.solravio.common.String2Struct;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import org.json.JSONObject;

public class SetPunchActivity extends BaseActivity  {
	@ViewInject(R.id.tv_set_am_punchtime)
	private TextView tv_set_am_punchtime;
	@ViewInject(R.id.tv_set_pm_punchtime)
	private TextView tv_set_pm_punchtime;
	@ViewInject(R.id.inwork)
	private LinearLayout inwork;
	@ViewInject(R.id.outwork)
	private LinearLayout outwork;

	//表示工作日及是否选中  ListView 
	@ViewInject(R.id.hl_week_days)
	private HorizontalListView hl_week_days;
	/**
	 * Holds the same String2Struct objects as weekdays. Changing an s2 flag in place therefore
	 * shows after notifyDataSetChanged, with no new list needed.
	 */
	private WeekDayListAdapter weekDayListAdapter;
	
	private TextView tv_address;

	//签到范围设置
	@ViewInject(R.id.tv_edit_punch_area)
	private TextView tv_edit_punch_area;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	EditText ed_text;

	/**
	 * Filled only from a successful GetCmpCheckPlace reply. Until then it stays null, and it is
	 * sent unchanged as checkplaceid on submit.
	 */
	private String checkplaceid;
	private String longt;
	private String lat;
	private String address;
	private String citycode;

	String days = "";
	/**
	 * The raw comma-separated workday string from the server reply, for example "1,3,5".
	 */
	String sdays = "";

	/**
	 * Request code for MapSearchActivity, matched in onActivityResult before the picked place is
	 * read.
	 */
	private static final int SELECTED_ADDRESS = 100;

	private ImageView returnbtn;
	private Context context = SetPunchActivity.this;
	private boolean isManager = false;
	private TextView tv_submit;
	
	/**
	 * One entry per name in Utils.WEEK_DAYS_FULL. s1 is the name, and s2 is "1" when the day is
	 * selected and "0" when it is not. Index p-1 belongs to day number p.
	 */
	private ArrayList<String2Struct> weekdays = new ArrayList<String2Struct>();
	private ArrayList<String> listnum = new ArrayList<String>();
	/**
	 * Selected day numbers as strings. TreeSet drops duplicates and sorts them. Single digits 1 to
	 * 7 sort the same as text and as numbers, so picking day 3 and then day 1 still joins as
	 * "1,3".
	 */
	private TreeSet<String> treeset = new TreeSet<String>();
	MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_punch);
		ViewUtils.inject(this);
		application = (MyApplication) getApplication();
		returnbtn = (ImageView) findViewById(R.id.set);
		returnbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Passed on to StaffManageActivity after a first-time setup succeeds.
		isManager = application.isManager();
		//初始化默认的周~周日

		for(String strs : Utils.WEEK_DAYS_FULL){
			// Every day starts unselected. The list must be filled before the server reply is
			// handled, because dealGetCmpCheckPlace indexes it with weekdays.get(p-1).
			String2Struct struct = new String2Struct();
			struct.s1 = strs;
			struct.s2 = "0";
			weekdays.add(struct);
		}

		ed_text = (EditText) findViewById(R.id.ed_text);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// Stays hidden until the location broadcast receiver makes it visible.
		tv_edit_punch_area.setVisibility(View.INVISIBLE);
		
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditCmpCheckPlace();
			}
		});
		
		
		//查询系统中的设置
		GetCmpCheckPlace();

		//初始化选中工作日列表
		weekDayListAdapter = new WeekDayListAdapter(this,weekdays);
		hl_week_days.setAdapter(weekDayListAdapter);
		weekDayListAdapter.notifyDataSetChanged();
		hl_week_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Flips the tapped day and updates treeset the same way. The position is 0-based
				// and day numbers start at 1, so tapping the first item adds or removes "1".
				String2Struct str = (String2Struct) parent.getItemAtPosition(position);
				if("0".equals(str.s2)){
					str.s2 = "1";//表示选中
					String strpos = (position+1) + "";
					treeset.add(strpos);
					weekDayListAdapter.notifyDataSetChanged();
				}else{
					str.s2 = "0";
					String strpos = (position+1) + "";
					treeset.remove(strpos);
					weekDayListAdapter.notifyDataSetChanged();
				}
			}

		});


		//启动定位服务
		getLocationInfo();

		//注册该广播
		registerReceiver(receiver, new IntentFilter("com.bribetia.guanlibao.getlocation"));
		
	}

	void EditCmpCheckPlace(){

		// Joins the sorted treeset into a comma list. For the set {"1","3","5"} the loop builds
		// "1,3,5,".
		String strs = "";
		Iterator<String> it = treeset.iterator(); 
		while(it.hasNext()){
			String str = it.next();
			strs += str + ",";
		}
		// Cuts the trailing comma, giving "1,3,5". An empty set leaves "" and sends an empty
		// workday value.
		if(strs.length() > 0){
			strs = strs.substring(0, strs.length()-1);
		}
		// Drops a leading comma if one is present.
		if(strs.startsWith(",")){
			strs = strs.substring(1, strs.length());
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "EditCmpCheckPlace");
		params.put("companycode", application.getCompanycode());
		//签到地址
		params.put("address", address);
		//签到范围
		params.put("distance", ed_text.getText().toString());
		//是否启用该签到
		params.put("isopen", "1");
		//经度
		params.put("longitude", longt);
		// 签到配置ID
		params.put("checkplaceid", checkplaceid);
		//纬度
		params.put("latitude", lat);
		//签到考勤时间
		params.put("startdate", tv_set_am_punchtime.getText().toString());
		// The times are taken as shown on the two TextViews, in whatever text the pickers last
		// set.
		params.put("enddate", tv_set_pm_punchtime.getText().toString());
		//签到工作日
		params.put("workday", strs);
		// The method name "EditCmpCheckPlace" is what onRecvData matches to route the reply to
		// dealEditCmpCheckPlace.
		sendData(params, "EditCmpCheckPlace","post");
	}
	
	void dealEditCmpCheckPlace(String jsonStr){
		try {
			final JSONObject jsonObject = new JSONObject(jsonStr);
			// Status "0" means success. On any other status, the server's result text is shown as
			// a toast.
			if (jsonObject.getString("status").equals("0")) {
				// An intent flag of "1200" marks first-time setup: the place is flagged as set and
				// the user moves on to staff management. Otherwise the chosen times are stored in
				// SharedDataUtil and the screen closes.
				if("1200".equals(getIntent().getExtras().getString("flag"))){
					SharedDataUtil.setHasSetcheckpoint("1");//已经设置签到地点
					Tools.showToast("设置成功，现在添加员工", context);
					Intent intent = new Intent(context,StaffManageActivity.class);
					intent.putExtra("isManager", isManager);
					intent.putExtra("flag", "frist_set");
					startActivity(intent);
				}else{
					Tools.showToast(jsonObject.getString("result"),context);
					//存储该值 SharedDataUtil
					SharedDataUtil.setPunchStartTime(tv_set_am_punchtime.getText().toString());
					SharedDataUtil.setPunchEndTime(tv_set_pm_punchtime.getText().toString());
					finish();
				}
			}else{
				Tools.showToast(jsonObject.getString("result"),context);
			}
		} catch (Exception e) {
			// Parse errors and missing fields are only printed, so the user sees no message.
			e.printStackTrace();
		}
	}

	//获取定位信息
	private void getLocationInfo() {
		// The service's results come back through the "com.bribetia.guanlibao.getlocation"
		// broadcast registered in onCreate.
		Intent intent = new Intent(this, GetAmapLocationService.class);
		startService(intent);
	}

	//广播接收器
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Coordinates from the location broadcast replace lat/longt only when one of them is
			// not yet set or empty. A place loaded from the server or picked on the map is kept.
			if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(longt)){
				lat = SharedDataUtil.getLatitude();
				longt = SharedDataUtil.getLongtitude();
				address = SharedDataUtil.getAddress();
			}
			// The city code is refreshed on every broadcast, unlike the coordinates. It is passed
			// to the map picker.
			citycode = SharedDataUtil.getCityCode();
			tv_edit_punch_area.setVisibility(View.VISIBLE);
		}
	};


	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver is not left registered after
		// the activity is gone.
		super.onDestroy();
		//必须注销掉该广播接收器
		unregisterReceiver(receiver);
	}

	//设置上午签到时间
	@OnClick(R.id.tv_set_am_punchtime)
	public void setAmTime(View view) {
		// Opens the picker at the time already shown. If the text is empty or still contains the
		// "请选择" placeholder, the picker opens at the current time instead.
		String time = tv_set_am_punchtime.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
			calendar.setTime(Utils.getTime(DATE_TYPE.HH_mm, time));
		}
		Utils.selectedDateWithOptions(this, TimePickerView.Type.HOURS_MINS, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(String date) {
				tv_set_am_punchtime.setText(date);
			}

		}, calendar.getTime());
	}

	//设置下午下班时间
	@OnClick(R.id.tv_set_pm_punchtime)
	public void setPmTime(View view) {
		// Works the same way as setAmTime, but for the end-time TextView.
		String time = tv_set_pm_punchtime.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
			calendar.setTime(Utils.getTime(DATE_TYPE.HH_mm, time));
		}
		Utils.selectedDateWithOptions(this, TimePickerView.Type.HOURS_MINS, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(String date) {
				tv_set_pm_punchtime.setText(date);
			}

		}, calendar.getTime());
	}

	//编辑签到地址
	@OnClick(R.id.tv_edit_punch_area)
	public void editAddress(View view) {
		// The current radius and place go to the map screen, which returns the chosen place via
		// SELECTED_ADDRESS.
		String radius = ed_text.getText().toString();
		Intent intent = new Intent(SetPunchActivity.this, MapSearchActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("longt", longt);
		intent.putExtra("address", address);
		intent.putExtra("citycode", citycode);
		intent.putExtra("radius", radius);
		startActivityForResult(intent, SELECTED_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs whenever data is non-null for this request code. Each extra that is empty falls
		// back to the last location stored in SharedDataUtil.
		if (data != null && requestCode == SELECTED_ADDRESS) {
			address = TextUtils.isEmpty(data.getStringExtra("address")) ? SharedDataUtil.getAddress() : data.getStringExtra("address");
			tv_address.setText(address);
			lat = TextUtils.isEmpty(data.getStringExtra("lat")) ? SharedDataUtil.getLatitude() : data.getStringExtra("lat");
			longt = TextUtils.isEmpty(data.getStringExtra("longt")) ? SharedDataUtil.getLongtitude() : data.getStringExtra("longt");
		}
	}

	
	//查询系统中该公司已有的打卡设置
	void GetCmpCheckPlace(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpCheckPlace");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetCmpCheckPlace","get");
	}
	
	/**
	 * status	必须		Y	int	状态码（0：成功 其它：失败）
result	必须		Y	string	成功：JSON格式（具体内容请参照下表） 失败：提示信息
	checkplaceid	必须		Y	int	签到配置ID
	checkplacename	必须		Y	string	签到名称										
	cityname	必须		Y	string	经纬度对应的城市
	place	必须		Y	string	签到地址
	isopen	必须		Y	int	是否启用
	distance	必须		Y	int	签到范围
	longitude	必须		Y	double	经度
	latitude	必须		Y	double	纬度
	workday	必须		Y	string	周一~周日（1~7) 用逗号分割
	starttime	必须		Y	string	签到上午时间
	endtime	必须		Y	string	签退下午时间

	 * @param jsonStr
	 */
	private void dealGetCmpCheckPlace(String jsonStr){
		String[] weekDayNames = Utils.WEEK_DAYS_FULL;
		try {
			final JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// On failure, result holds the message shown in the toast. On success, it is read
			// again below as an object.
			String result = jsonObject.getString("result");

			if(status.equals("0")){//成功
				
				JSONObject jsonObject2 = Utils.getObjectValue(jsonObject,"result");
				checkplaceid = Utils.getValue(jsonObject2, "checkplaceid");
				Utils.getValue(jsonObject2, "checkplacename");
				Utils.getValue(jsonObject2, "cityname");
				address = Utils.getValue(jsonObject2, "place");
				Utils.getValue(jsonObject2, "isopen");
				String distance = Utils.getValue(jsonObject2, "distance");
				longt = Utils.getValue(jsonObject2, "longitude");
				lat = Utils.getValue(jsonObject2, "latitude");
				String starttime = Utils.getValue(jsonObject2, "starttime");
				String endtime = Utils.getValue(jsonObject2, "endtime");
				sdays = Utils.getValue(jsonObject2, "workday");
				
				//设置签到范围，去掉末尾两位单位字符
				if(!"".equals(distance)){
					// Drops the last two characters, so a 5-character value keeps its first 3. A
					// value shorter than 2 characters throws, and the catch below skips the rest
					// of the fill-in.
					String distanceNum = distance.substring(0,distance.length() -2);			
					ed_text.setText(distanceNum);
				}
				
				if(!"".equals(starttime)){
					tv_set_am_punchtime.setText(starttime);
				}
				
				if(!"".equals(endtime)){
					tv_set_pm_punchtime.setText(endtime);
				}
				
				if(!"".equals(address)){
					tv_address.setText(address);
				}
				
				if(!"".equals(sdays)){
					//拆分返回的日期
					String[] tmp = sdays.split(",");
					// Each number p marks weekdays.get(p-1) as selected and is added to treeset,
					// so a later submit keeps these days. A value outside 1 to 7, or one that is
					// not a number, throws and stops the loop.
					for(String s: tmp ){
						if(TextUtils.isEmpty(s)) continue;
						treeset.add(s);//具体操作的是数字
						int p = Integer.valueOf(s);
						String2Struct ss1 = weekdays.get(p-1);
						ss1.s2 = "1";
					}
					weekDayListAdapter.notifyDataSetChanged();
					return;
				}
			}else{
				Tools.showToast(result, getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Matches the names given to sendData, ignoring case. It returns true for every method
		// name, including ones it does not handle.
		if("GetCmpCheckPlace".equalsIgnoreCase(method)){//查询系统中的设置
			dealGetCmpCheckPlace(jsonStr);
		}else if ("EditCmpCheckPlace".equalsIgnoreCase(method)) {
			dealEditCmpCheckPlace(jsonStr);
		}
		return true;
	}



}
