/*
 * Shows a business-trip form prefilled from intent extras (trip id, place, reason, start and end
 * dates, approver id and name) and sends it to the server. Date rows open a minute-precision
 * picker, and the approver row opens StaffContactsActivity, whose reply updates checkperson
 * through onActivityResult. The submit button validates the fields, then Submit posts either
 * AddEmpTravel or EditEmpTravel, depending on the checkstatus extra. onRecvData routes both
 * replies to dealSunmit, which closes the screen with result code 2 when the server reports status
 * "0".
 */
package com.bribetia.guanlibao.attendance.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.OnTimeSelectListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.Type;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class EditTravel extends BaseActivity {
	/** 出差结束时间 */
	LinearLayout lin_enddate;

	/** 出差事由 */
	TextView tv_reason;

	/** 返回时间 */
	TextView tv_enddate;
	/** 申请人 */
	TextView tv_name;
	/** 目的地 */
	EditText tv_place;
	/** 出发时间 */
	TextView tv_startdate;
	LinearLayout lin_approver;
	/** 审批人 */
	TextView tv_approver;
	/** 出差的开始时间 */
	LinearLayout lin_startdate;
	private String travelid;
	/**
	 * Shared minute-precision pattern, used to normalize the incoming dates and by
	 * getStringtoDate.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	MyApplication application;
	private Context context = this;
	/**
	 * Employee id of the chosen approver; while it is empty, the submit check stops with a toast.
	 */
	String checkperson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtrip);
		application = (MyApplication) getApplication();
		// application must be set before initView, which reads the employee name from it, and
		// initView must run before the next two lines because it is what assigns tv_approver.
		initView();
		checkperson = getIntent().getExtras().getString("strcheckid");
		tv_approver.setText(getIntent().getExtras().getString("strcheckname"));
		findViewById(R.id.returnbutton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}

				});

		findViewById(R.id.work_search_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Checks run in order and only the first failure is shown; compare_date
						// returning 1 is treated as the start being later than the end.
						if (tv_place.getText().toString().equals("")) {
							Tools.showToast("请输入目的地", context);
						} else if (tv_startdate.getText().toString()
								.equals("")) {
							Tools.showToast("请选择出发时间", context);
						} else if (tv_enddate.getText().toString().equals("")) {
							Tools.showToast("请选择返回时间", context);
						} else if (tv_reason.getText().toString().equals("")) {
							Tools.showToast("请填写此行目的", context);
						} else if (Tools.compare_date(
								tv_startdate.getText().toString(),
								tv_enddate.getText().toString()) == 1) {
							Tools.showToast("结束时间不能比起始时间早", context);
						} else if (checkperson.equals("")) {
							Tools.showToast("请选择审批人", context);
						} else {
							Submit();
						}

					}

				});

	}

	/**
	 * Formats the current moment with the shared pattern, so the result has no seconds.
	 */
	public static String getStringtoDate() {
		Date date = new Date();// 取时间
		return sdf.format(date);
	}

	private void initView() {

		travelid = getIntent().getExtras().getString("travelid");

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(application.getEmployeename());

		tv_place = (EditText) findViewById(R.id.tv_place);
		tv_place.setText(getIntent().getExtras().getString("place"));
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setText(getIntent().getExtras().getString("reason"));

		tv_startdate = (TextView) findViewById(R.id.tv_startdate);
		tv_startdate.setText(getIntent().getExtras().getString("startdate"));

		// Parsing then formatting trims a stored value to minutes, since parse reads from the
		// start and ignores trailing text such as seconds; if parsing fails, the raw extra is
		// kept.
		try {
			tv_startdate.setText(sdf.format(sdf.parse(getIntent().getExtras()
					.getString("startdate"))));
		} catch (Exception e) {
			tv_startdate.setText(getIntent().getExtras().getString("startdate"));
		}

		lin_startdate = (LinearLayout) findViewById(R.id.lin_startdate);
		lin_startdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String time = tv_startdate.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// The picker opens at the field's current value, or at the current time when the
				// field is empty or still shows the placeholder.
				if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm,
							time));
				}

				Utils.selectedDateWithOptions(EditTravel.this,
						Type.YEAR_MONTH_DAY_HOUR_MINS,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(String date) {
								tv_startdate.setText(date);
							}

						}, calendar.getTime());

			}
		});

		tv_enddate = (TextView) findViewById(R.id.tv_enddate);
		tv_enddate.setText(getIntent().getExtras().getString("enddate"));

		try {
			tv_enddate.setText(sdf.format(sdf.parse(getIntent().getExtras()
					.getString("enddate"))));
		} catch (Exception e) {
			tv_enddate.setText(getIntent().getExtras().getString("enddate"));
		}

		lin_enddate = (LinearLayout) findViewById(R.id.lin_enddate);
		lin_enddate.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				String time = tv_enddate.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm,
							time));
				}

				Utils.selectedDateWithOptions(EditTravel.this,
						Type.YEAR_MONTH_DAY_HOUR_MINS,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(String date) {
								tv_enddate.setText(date);
							}

						}, calendar.getTime());
			}
		});

		lin_approver = (LinearLayout) findViewById(R.id.lin_approver);
		lin_approver.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						StaffContactsActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "approver");
				intent.putExtras(b);
				// Request code 1 is sent, but onActivityResult only looks at result code 3, not at
				// the request code.
				startActivityForResult(intent, 1);
			}
		});
		// Assigned last, so onCreate sets its text only after initView returns.
		tv_approver = (TextView) findViewById(R.id.tv_approver);
	}

	void Submit() {
		try {
			// Status "2" sends the form as a new AddEmpTravel without travelid; any other status
			// edits the record named by travelid. Any exception, such as a missing checkstatus
			// extra, is only printed, and nothing is sent.
			if (getIntent().getExtras().getString("checkstatus").equals("2")) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "AddEmpTravel");

				params.put("companycode", application.getCompanycode());
				params.put("userid", application.getUserid());
				params.put("startdate", tv_startdate.getText().toString());
				params.put("enddate", tv_enddate.getText().toString());
				params.put("place", tv_place.getText().toString());
				params.put("reason", tv_reason.getText().toString());
				params.put("checkperson", checkperson);

				// The tag passed here must match the name onRecvData checks, or the reply is
				// ignored.
				sendData(params, "AddEmpTravel", "post");
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "EditEmpTravel");
				params.put("travelid", travelid);
				params.put("companycode", application.getCompanycode());
				params.put("userid", application.getUserid());
				params.put("startdate", tv_startdate.getText().toString());
				params.put("enddate", tv_enddate.getText().toString());
				params.put("place", tv_place.getText().toString());
				params.put("reason", tv_reason.getText().toString());
				params.put("checkperson", checkperson);

				sendData(params, "EditEmpTravel", "post");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealSunmit(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// "0" means success: the activity returns result code 2 with an empty intent and
			// closes; otherwise the server's result text is shown and the form stays open. A reply
			// that is not valid JSON is only printed.
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("申请成功", context);
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast(jsonObject.getString("result"), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 3 carries the picked employee's name and id; any other result leaves the
		// current approver unchanged.
		if (resultCode == 3) {
			tv_approver.setText(data.getExtras().getString("employeename"));
			checkperson = data.getExtras().getString("employeeid");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("AddEmpTravel".equalsIgnoreCase(method)) {
			dealSunmit(jsonStr);
		}
		if ("EditEmpTravel".equalsIgnoreCase(method)) {
			dealSunmit(jsonStr);
		}

		return true;
	}
}
