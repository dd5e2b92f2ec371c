/*
 * Lets an employee file a leave request. On create, MyThreada fetches the company's leave types,
 * and MyHandlera turns the reply into the item labels and the matching leaveTypeBeans list that
 * the type picker shows. Start and end times come from date pickers, days and reason come from
 * text fields, and the employee is the logged-in user from MyApplication. Submitting validates the
 * form, shows a spinner and runs MyThread against AddEmpLeave; MyHandler decodes the reply, and on
 * success returns result code 2 to the caller and closes.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LeaveTypeBean;
import com.bribetia.guanlibao.common.DatePickDialogUtil;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.MMAlert;
import com.bribetia.guanlibao.common.MMAlert.OnAlertSelectId;
import com.bribetia.guanlibao.common.Tools;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请请假
 */
public class AddLeave extends Activity {
	private Context context = AddLeave.this;
	ProgressDialog progressDialog;// 进度条
	private MyHandler myHandler;
	private MyHandlera myHandlera;
	MyApplication application;
	/**
	 * Empty until initView copies the logged-in user's id; submit refuses to proceed while it is
	 * empty.
	 */
	String userid = "";
	TextView tv_typename, tv_starttime, tv_name, tv_endtime;
	LinearLayout lin_select, lin_select_type, lin_starttime, lin_endtime;
	EditText edt_days;// 天数
	EditText edt_memo;// 理由/备注
	/**
	 * Picker labels; index i here matches index i in leaveTypeBeans, which is how a picked row is
	 * mapped to its type id.
	 */
	String[] item;
	/**
	 * Stays empty until a type is picked, which blocks submission.
	 */
	String typeid = "";
	List<LeaveTypeBean> leaveTypeBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addleave);
		myHandlera = new MyHandlera();
		myHandler = new MyHandler();
		MyThreada ma = new MyThreada();// 线程模块
		new Thread(ma).start();
		application = (MyApplication) getApplication();
		findViewById(R.id.returnbutton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.work_search_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run top to bottom and stop at the first failure, so each tap shows at
				// most one toast.
				if (userid.equals("")) {
					Tools.showToast("请选择员工", context);
				} else if (typeid.equals("")) {
					Tools.showToast("请选择请假类型", context);
				} else if (tv_starttime.getText().toString().equals("")) {
					Tools.showToast("请选择出发时间", context);
				} else if (tv_endtime.getText().toString().equals("")) {
					Tools.showToast("请选择返回时间", context);
				} else if (edt_days.getText().toString().equals("")) {
					Tools.showToast("请输入请假天数", context);
				} else if (edt_memo.getText().toString().equals("")) {
					Tools.showToast("请输入请假理由", context);
				} else if (Tools.compare_date(tv_starttime.getText().toString(), tv_endtime.getText().toString()) == 1) {
					Tools.showToast("结束时间不能比起始时间早", context);
				}else if (Tools.compare_date(tv_starttime.getText().toString(), getStringtoDate()) == -1) {
					Tools.showToast("申请时间不能为历史时间", context);
				} else {
					progressDialog = new ProgressDialog(context);// 进度条
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("数据加载中，请稍后....");
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
					MyThread m = new MyThread();// 线程模块
					new Thread(m).start();
				}
			}
		});
		initView();
	}
	/**
	 * Current time formatted as yyyy-MM-dd HH:mm for comparison with the chosen start time; at
	 * 2:05 pm the time part reads 14:05.
	 */
	public static String getStringtoDate( ) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 格式化时间
		Date date = new Date();
		return sdf.format(date); // 把date类型的时间转换为string
	}
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(application.getEmployeename());
		userid = application.getUserid();
		tv_typename = (TextView) findViewById(R.id.tv_typename);
		lin_select_type = (LinearLayout) findViewById(R.id.lin_select_type);
		lin_select_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no types are loaded yet, because the first fetch failed or is still
				// running, the tap refetches instead of opening the picker, so the user must tap
				// again once the list arrives.
				if (leaveTypeBeans != null && leaveTypeBeans.size() > 0) {
					MMAlert.showAlertIOS(context, null, item, null, new OnAlertSelectId() {

						@Override
						public void onClick(int whichButton) {
							// An index equal to item.length lies past the type rows and is
							// ignored; every other index selects the type at that position.
							if (whichButton != item.length) {
								tv_typename.setText(leaveTypeBeans.get(whichButton).getTypename());
								typeid = leaveTypeBeans.get(whichButton).getTypeid();
							}

						}
					});
				}else{
					MyThreada ma = new MyThreada();// 线程模块
					new Thread(ma).start();
				}

			}
		});

		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		lin_starttime = (LinearLayout) findViewById(R.id.lin_starttime);
		lin_starttime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new picker that writes the chosen time straight into the given
				// TextView, which the submit checks then read.
				DatePickDialogUtil dateTimePickDialogUtil = new DatePickDialogUtil(AddLeave.this, "");
				dateTimePickDialogUtil.dateTimePicKDialog(tv_starttime);
			}
		});
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		lin_endtime = (LinearLayout) findViewById(R.id.lin_endtime);
		lin_endtime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickDialogUtil dateTimePickDialogUtil = new DatePickDialogUtil(AddLeave.this, "");
				dateTimePickDialogUtil.dateTimePicKDialog(tv_endtime);
			}
		});
		edt_days = (EditText) findViewById(R.id.edt_days);
		edt_memo = (EditText) findViewById(R.id.edt_memo);

	}

	class MyThreada implements Runnable {

		@Override
		public void run() {
			try {
				String path = HttpUtil.Host + "interface.aspx?op=GetCmpLeaveType&companycode="
						+ application.getCompanycode();
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null reply means the request failed; the toast is posted with runOnUiThread
				// because this code runs on a worker thread.
				if (jsonString != null) {
					System.out.println("2222222222222222");
					myHandlera.sendMessage(myHandlera.obtainMessage(0, jsonString));
				} else {
					// Toasts must be shown on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class MyHandlera extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodea(jsonString);
			}
		}
	}

	private void jsonDecodea(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String s = jsonObject.getString("status");
			// The list is reset before the status check, so a failed reply leaves it empty and the
			// next tap on the type row triggers a new fetch.
			leaveTypeBeans = new ArrayList<LeaveTypeBean>();
			if (s.equals("0")) {
				JSONArray result = jsonObject.getJSONArray("result");
				item = new String[result.length()];
				leaveTypeBeans = new ArrayList<LeaveTypeBean>();
				for (int i = 0; i < result.length(); i++) {

					JSONObject jb = (JSONObject) result.get(i);
					// This local typeid shadows the field, so loading types never changes the
					// selected type.
					String typeid = jb.getString("typeid");
					String typename = jb.getString("typename");
					item[i] = typename;
					leaveTypeBeans.add(new LeaveTypeBean(typeid, typename));
				}
			} else {
				Tools.showToast("获取请假类别失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread implements Runnable {// 数据请求（提交请假申请）

		@Override
		public void run() {
			try {
				// Days, times and reason pass through Tools.replaceString and are then URL-encoded
				// as UTF-8; companycode, leavetypeid and userid are appended as they are.
				String path = HttpUtil.Host + "interface.aspx?op=AddEmpLeave&companycode="
						+ application.getCompanycode() + "&leavetypeid=" + typeid + "&days="
						+ URLEncoder.encode(Tools.replaceString(edt_days.getText().toString()), "utf-8") + "&userid="
						+ userid + "&startdate="
						+ URLEncoder.encode(Tools.replaceString(tv_starttime.getText().toString()), "utf-8")
						+ "&enddate="
						+ URLEncoder.encode(Tools.replaceString(tv_endtime.getText().toString()), "utf-8") + "&reason="
						+ URLEncoder.encode(Tools.replaceString(edt_memo.getText().toString()), "utf-8");
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				if (jsonString != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
				} else {
					// Toasts and dialogs must be handled on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
							progressDialog.cancel();
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
			// Runs for any message, so the spinner closes after both success and failure replies.
			progressDialog.cancel();
		}
	}

	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String s = jsonObject.getString("status");
			if (s.equals("0")) {
				Tools.showToast("申请成功", context);
				Intent intent = new Intent();
				// Code 2 is set only on success, so the launching activity can tell that a request
				// was added.
				setResult(2, intent);
				finish();
			} else {
				// On failure, the server's result text is shown as the toast message.
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
