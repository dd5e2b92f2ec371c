/*
 * Loads a paged list of attendance records for the date range and staff id received as extras, and
 * shows them in a pull-to-refresh list. Each load runs MyThread on a new background thread, which
 * builds the GetEmpChk URL and does the HTTP GET. A response goes to MyHandler on the main thread,
 * while a failure posts the failed runnable. MyHandler clears the adapter for page 1 and hands the
 * JSON to jsonDecode, which appends rows, sets hasNext and toggles the empty-state text and the
 * footer. The fields page and hasNext are shared by the refresh callbacks, the worker and the
 * handler. Tapping a row opens the punch detail screen for that record.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.AttendanceListAdapter;
import com.bribetia.guanlibao.bean.AttendanceListBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceSearchResult extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private Context context = AttendanceSearchResult.this;
	ListView listview;
	LinearLayout rel_fanhui;
	AttendanceListAdapter adapter;
	/**
	 * Sent as the "page" query parameter and starts at 1. Footer refresh raises it, header refresh
	 * resets it, and a failed load lowers it when it is above 1.
	 */
	private int page = 1;// 初始页码
	TextView tv_result;
	// 页面加载
	ProgressDialog progressDialog;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Set to "1" when the last decoded page had at least 10 rows, otherwise "0"; onFooterRefresh
	 * only loads more when it is "1".
	 */
	private String hasNext = "0"; // 是否有下一页数据
	List<AttendanceListBean> attendanceListBeans;
	// 用来传递返回数据
	private MyHandler myHandler;
	MyApplication application;
	String checkdate = "";
	String userid = "";
	String endtime = "";
	ImageView work_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_search_result);
		// 获取全局变量
		application = (MyApplication) this.getApplication();
		checkdate = this.getIntent().getExtras().getString("checkdate");
		userid = this.getIntent().getExtras().getString("userid");
		endtime = this.getIntent().getExtras().getString("endtime");
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// 页面加载
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// Non-cancelable, so only MyHandler or the failed runnable closes it.
		progressDialog.show();

		tv_result = (TextView) findViewById(R.id.tv_result);
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		// The first load starts before the list and adapter exist. This works because MyHandler
		// was created on the main thread, so its message can only be handled after onCreate
		// returns.
		new Thread(m).start();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		attendanceListBeans = new ArrayList<AttendanceListBean>();
		// 将一个ArrayList适配到一个ListView上
		adapter = new AttendanceListAdapter(context, attendanceListBeans);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AttendanceListBean bean=(AttendanceListBean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(context, com.bribetia.guanlibao.attendance.punch.AttendancePunchDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("checktime", bean.getChecktime());
				b.putString("username", bean.getUsername());
				b.putString("checktype", bean.getChecktype());
				b.putString("longitude", bean.getLongitude());
				b.putString("latitude", bean.getLatitude());
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	/**
	 * Expects an object with "status" and a "result" array, and only status "0" counts as success.
	 * Each element's eight string fields become an AttendanceListBean appended to the adapter. A
	 * missing key or bad JSON is printed and stops the loop, but rows added before it stay in the
	 * list.
	 */
	private void jsonDecode(String jsonContent) {
		// 存储JSON数组中的元素；
		JSONArray jsonArray;
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					// 正在读取的元素；
					JSONObject itemObject = (JSONObject) jsonArray.get(i);
					String checkid = itemObject.getString("checkid");
					String checktime = itemObject.getString("checktime");
					String checktype = itemObject.getString("checktype");
					String checkstatus = itemObject.getString("checkstatus");
					String longitude = itemObject.getString("longitude");
					String latitude = itemObject.getString("latitude");
					String username = itemObject.getString("username");
					String employeeid = itemObject.getString("employeeid");
					// 添加数据
					adapter.addItem(new AttendanceListBean(checkid, checktime,
							checktype, checkstatus, longitude, latitude,
							employeeid, username));
				}
				adapter.notifyDataSetChanged();
				// For example, 10 rows gives "1" and 7 rows gives "0".
				hasNext = jsonArray.length() < 10 ? "0" : "1";
				// Only the first page decides the empty state: 0 rows hides the list and shows
				// tv_result, and fewer than 10 rows hides the footer.
				if (page == 1) {
					if (jsonArray.length() == 0) {
						// 无数据隐藏listview 显示文本提示
						mPullToRefreshView.setVisibility(View.GONE);// listview
																	// 为RefreshableView
						tv_result.setVisibility(View.VISIBLE);
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);
						tv_result.setVisibility(View.GONE);
					}
					if (jsonArray.length() < 10) {
						// 未到加载条数少于10
						mPullToRefreshView.setfooterhidden();
					} else {
						mPullToRefreshView.setfootervisible();
					}
				} else {
					// Later pages always show the list and footer, even when short or empty;
					// hasNext is what stops further loads.
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();
					tv_result.setVisibility(View.GONE);
				}
			} else {
				// 获取数据错误
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page is raised before the thread starts, so the worker builds its URL with the
				// new page.
				if (hasNext.equals("1")) { // 有更多数据，才去添加一个新项目
					page++;
					MyThread m = new MyThread();
					new Thread(m).start();
				}
				// Ends the footer animation right after the 1 s delay, not when the data arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	// 顶部刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With page back at 1, MyHandler clears the adapter before decoding, so a refresh
				// replaces the rows instead of appending to them.
				page = 1;
				MyThread m = new MyThread();
				new Thread(m).start();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * Built on the main thread in onCreate, so handleMessage runs on the UI thread where the
	 * adapter and views can be touched.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		// 接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 此处可以更新UI
			if (msg.what == 0) {
				// Clearing here instead of at refresh time keeps the old rows on screen until the
				// new response arrives.
				if (page == 1) {
					adapter.clear();
				}
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
				
			}
			// Closes the dialog for every message, including ones that carry no data.
			progressDialog.cancel();
		}
	}

	class MyThread implements Runnable {
		public void run() {
			// 子线程不能更新UI
			final Runnable failed = new Runnable() {
				@Override
				public void run() {
					if (page > 1) {
						page = page - 1;
					}
					Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
							Toast.LENGTH_SHORT).show();
					progressDialog.cancel();
				}
			};
			try {
				String address = null;
				if(application.getRoleid().equals("3")){
					 // The dates pass through Tools.replaceString and are then URL-encoded as
					 // UTF-8. userid is the logged-in user and searchuserid is the staff id chosen
					 // on the search screen.
					 address = HttpUtil.Host + "interface.aspx?op=GetEmpChk&companycode="
							+application.getCompanycode() + "&startdate="+URLEncoder.encode(Tools.replaceString(checkdate),"utf-8")+"&userid="
							+ application.getUserid() + "&page="+page+"&enddate="+URLEncoder.encode(Tools.replaceString(endtime),"utf-8")+"&searchuserid="
							+ userid;
				}else{
				 address = HttpUtil.Host + "interface.aspx?op=GetEmpChk&companycode="
						+application.getCompanycode() + "&startdate="+URLEncoder.encode(Tools.replaceString(checkdate),"utf-8")+"&userid="
						+ application.getUserid() + "&page="+page+"&enddate="+URLEncoder.encode(Tools.replaceString(endtime),"utf-8")+"&searchuserid="
						+ userid;
				}
				String responseString = HttpUtil.getRequest(address);
				System.out.println(address);
				// A null response is handled the same way as a network error.
				if (responseString != null) {
					System.out.println("2222222222222222");
					// what 0 carries the raw response string as obj for MyHandler.
					myHandler.sendMessage(myHandler.obtainMessage(0, responseString));
				} else {
					// 在主线程提示网络错误并关闭加载框
					myHandler.post(failed);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, whether from encoding or the request, also goes through the
				// failed runnable.
				myHandler.post(failed);
			}
		}
	}
}
