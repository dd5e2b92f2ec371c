/*
 * Menu screen that routes the user to locus screens by the role id held in the application object.
 * Only role "1" sees the history entry. Tapping the current-locus entry opens a list screen for
 * any role except "3". For role "3" it fetches the user's own location on a background thread,
 * passes the response through a handler to the main thread, and opens the detail screen with the
 * first result.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.NowLocusBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceLocusActivity extends Activity implements
		View.OnClickListener {
	/**
	 * The back row; tapping it only finishes this activity, returning to the previous screen.
	 */
	LinearLayout rel_fanhui;
	RelativeLayout rel_now_locus, rel_history_locus;
	MyApplication application;
	List<NowLocusBean> nowLocusBeans;
	private MyHandler myHandler;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_locus);
		application = (MyApplication) getApplication();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
		rel_now_locus = (RelativeLayout) findViewById(R.id.rel_now_locus);
		rel_now_locus.setOnClickListener(this);
		rel_history_locus = (RelativeLayout) findViewById(R.id.rel_history_locus);
		rel_history_locus.setOnClickListener(this);

		// Only role "1" shows the history row. Every other role hides it with GONE, so the row
		// takes no space in the layout.
		if (application.getRoleid().equals("1")) {
			rel_history_locus.setVisibility(View.VISIBLE);
		} else {
			rel_history_locus.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_now_locus:
			// Role "3" skips the list screen. The handler is built here, on the main thread and
			// before the thread starts, because the thread posts to it and handleMessage must run
			// on the main thread to start an activity.
			if (!application.getRoleid().equals("3")) {
				Intent intent = new Intent(context, NowLocusActivity.class);
				startActivity(intent);
			} else {
				myHandler = new MyHandler();
				MyThread thread = new MyThread();
				new Thread(thread).start();
			}
			break;
		case R.id.rel_history_locus:
			Intent intent = new Intent(context, HistoryLocusActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread, where it was created, so jsonDecode can start activities. Only what
	 * 0 is handled; other values are ignored.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {

				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}

	/**
	 * Calls GetEmpLocation with company code and user id. A non-null response goes to the handler
	 * as what 0 with the string as obj. A null response shows a network toast via runOnUiThread.
	 * An exception is only printed, so the user sees nothing.
	 */
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				String path = HttpUtil.Host
						+ "interface.aspx?op=GetEmpLocation&companycode="
						+ application.getCompanycode() + "&userid="
						+ application.getUserid();
				String response = HttpUtil.getRequest(path);
				System.out.println(path);
				if (response != null) {
					System.out.println("2222222222222222");
					Message message = myHandler.obtainMessage(0, response);
					myHandler.sendMessage(message);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the first element of result is used. An empty array makes get(0) throw, as does any
	 * missing field; the catch below shows a toast and no detail screen opens.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			// A fresh list is built on each decode, so results from an earlier tap are dropped.
			nowLocusBeans = new ArrayList<NowLocusBean>();
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					String employeeid = jsonObject2.getString("employeeid");
					String employeename = jsonObject2
							.getString("employeename");
					String address = jsonObject2.getString("address");
					String longitude = jsonObject2.getString("longitude");
					String latitude = jsonObject2.getString("latitude");
					String createtime = jsonObject2.getString("createtime");

					nowLocusBeans.add(new NowLocusBean(employeeid,
							employeename, address, longitude, latitude,
							createtime));
				}
				NowLocusBean nowLocusBean = nowLocusBeans.get(0);
				Intent intent = new Intent(context,
						NowLocusDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("employeename", nowLocusBean.getEmployeename());
				bundle.putString("latitude", nowLocusBean.getLatitude());
				bundle.putString("longitude", nowLocusBean.getLongitude());
				bundle.putString("address", nowLocusBean.getAddress());
				bundle.putString("createtime", nowLocusBean.getCreatetime());
				// The detail screen receives "from" as "1" along with the first entry's name,
				// coordinates, address and time.
				bundle.putString("from", "1");
				intent.putExtras(bundle);
				startActivity(intent);

			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("获取数据出错", context);
		}
	}

}
