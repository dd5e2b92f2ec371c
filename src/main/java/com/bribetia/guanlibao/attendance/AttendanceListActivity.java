/*
 * Shows a paged list of the user's attendance check records fetched from the server, with
 * pull-down to reload and pull-up to load more. Each load runs MyThread on a new thread, which
 * builds the URL from the page field as it runs and posts the JSON text to MyHandler, which
 * decodes it on the main thread. The refresh callbacks change page before a load, the failure path
 * steps it back, and each reply sets hasNext, which gates the next footer load. Tapping a row
 * opens a punch detail screen.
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
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.AttendanceListAdapter;
import com.bribetia.guanlibao.bean.AttendanceListBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceListActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private Context context = this;
	
	private int page=1;
	/**
	 * Starts at "0", so footer pulls load nothing until a reply sets it to "1".
	 */
	private String hasNext="0";
	MyApplication application;
	LinearLayout rel_fanhui;
	ProgressDialog progressDialog;
	private MyHandler myHandler;
	AttendanceListAdapter adapter;
	List<AttendanceListBean> attendanceListBeans;
	PullToRefreshView mPullToRefreshView;
	ListView listview;
	ImageView work_search;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_list);
		application = (MyApplication) this.getApplication();
		
		rel_fanhui =  (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The spinner is shown before the first load and is closed by MyHandler on any message or
		// by the failure runnable; the user cannot cancel it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		myHandler = new MyHandler();
		
		// The fetch starts before the adapter is created below. This works because MyHandler was
		// built on the main thread, so its messages are handled only after onCreate returns.
		MyThread m = new MyThread();
		new Thread(m).start();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		attendanceListBeans=new ArrayList<AttendanceListBean>();
		adapter=new AttendanceListAdapter(context, attendanceListBeans);
		
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				AttendanceListBean chuchaibean = (AttendanceListBean) parent
						.getItemAtPosition(position);
				
				Intent intent = new Intent();
                // Five of the row's fields go to the detail screen, all as strings, the
                // coordinates included.
                intent.setClass(context, com.bribetia.guanlibao.attendance.punch.AttendancePunchDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("checktime", chuchaibean.getChecktime());
                b.putString("username", chuchaibean.getUsername());
                b.putString("checktype", chuchaibean.getChecktype());
                b.putString("longitude",chuchaibean.getLongitude());
                b.putString("latitude", chuchaibean.getLatitude());
                intent.putExtras(b);
                startActivity(intent);
			}
		});
		work_search= (ImageView)findViewById(R.id.work_search);
		work_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(context, AttendanceSearchActivity.class);
                startActivity(intent); 
			}
			
		});
	}
	
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 解析json字符串
				if(page == 1 ){
					adapter.clear();
				}
				String jsonString = (String) msg.obj;

				jsonDecode(jsonString);
			}
			progressDialog.cancel();
		}
	}

	// 后台请求考勤列表数据
	class MyThread implements Runnable {

		public void run() {

			final Runnable failed = new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
							Toast.LENGTH_SHORT).show();
					// A failed next-page load steps page back one, so the next footer pull retries
					// it: a failed page 3 leaves page at 2, then a pull asks for 3 again. Page 1
					// is never lowered.
					if (page > 1) {
						page = page - 1;
					}
					progressDialog.cancel();
				}
			};
			try {
				// page is read here on the worker thread, so the URL uses whatever value it holds
				// when the thread runs. The check date is sent empty, and the user's id fills both
				// userid and searchuserid.
				String path = HttpUtil.Host+"interface.aspx?op=GetEmpChk&companycode="+application.getCompanycode()+"&checkdate=&userid="+application.getUserid()+"&page="+page+"&searchuserid="+application.getUserid();
				// 连接服务器，返回json字符串
				String response = HttpUtil.getRequest(path);
				System.out.println(path);
				if (response != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0, response));
				} else {
					runOnUiThread(failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(failed);
			}
		}
	}

	// 解析json字符串
	private void jsonDecode(String jsonContent) {
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			// Read before the status check, so even an error reply updates hasNext. Any missing
			// key throws, and the exception is only printed, so the remaining rows and the footer
			// update are skipped.
			hasNext = jsonObject.getString("hasNext");
			// 状态为0表示请求成功，否则表示出错
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// 将json数组放入到adapter中

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = (JSONObject) jsonArray.get(i);
					String checkid = jsonItem.getString("checkid");
					String checktime = jsonItem.getString("checktime");
					String checktype = jsonItem.getString("checktype");
					String checkstatus = jsonItem.getString("checkstatus");
					String longitude = jsonItem.getString("longitude");
					String latitude = jsonItem.getString("latitude");
					String username = jsonItem.getString("username");
					String employeeid = jsonItem.getString("employeeid");
					adapter.addItem(new AttendanceListBean(checkid, checktime, checktype, checkstatus,longitude, latitude, employeeid, username));
				}

				adapter.notifyDataSetChanged();
				// On page 1, no rows hides the whole pull view and fewer than 10 rows hides the
				// footer, so 4 rows hide it and 10 show it. Later pages always show both the view
				// and the footer.
				if(page == 1){
					if (jsonArray.length() == 0) {
						mPullToRefreshView.setVisibility(View.GONE);
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
					if (jsonArray.length() < 10) {
						mPullToRefreshView.setfooterhidden();
					} else {
						mPullToRefreshView.setfootervisible();
					}
				}else{
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();
				}

			} else {
				Tools.showToast("获取数据出错", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 1000 ms after the pull. page advances only when the last reply set hasNext
				// to "1", and the footer's refreshing state ends either way.
				if (hasNext.equals("1")) {
					page = page + 1;
					MyThread m = new MyThread();
					new Thread(m).start();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Back to page 1 so the handler clears the list before adding the reloaded rows.
				page = 1;
				MyThread m = new MyThread();
				new Thread(m).start();
				mPullToRefreshView.onHeaderRefreshComplete();// 记得执行
			}
		}, 1000);
	}
}
