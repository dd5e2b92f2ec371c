/*
 * Shows a paged list of leave requests fetched from the server, with pull-down to reload and
 * pull-up to load the next page. Each load runs MyThread on a new background thread. MyThread
 * builds the URL from the page it captured and hands the JSON reply to MyHandler on the main
 * thread, where jsonDecode fills the adapter and sets the footer. The refresh callbacks and the
 * add-leave result set page before a load, and each reply sets hasNext, which gates the next
 * footer load.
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
import android.widget.ListView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.AskLeaveListAdapter;
import com.bribetia.guanlibao.bean.AskLeaveBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskLeaveActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	
	private Context context = this;
	
	/**
	 * Read by the worker to build the URL and by jsonDecode for the footer state; changed only on
	 * the main thread.
	 */
	private int page=1;
	/**
	 * Only "1" lets a footer pull load another page, so until the first reply arrives footer pulls
	 * load nothing.
	 */
	private String hasNext="0";
	MyApplication application;
	ProgressDialog progressDialog;
	private MyHandler myHandler;
	AskLeaveListAdapter adapter;
	private ListView listview;
	List<AskLeaveBean> askLeaveBeans;
	PullToRefreshView mPullToRefreshView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askleave);
		application = (MyApplication) this.getApplication();

		// The user cannot dismiss the spinner; it stays up until MyHandler or the failure runnable
		// cancels it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The handler is created on the main thread, so its messages run there, and the first
		// reply is handled only after onCreate returns. By then the adapter set up below exists,
		// even though the fetch starts before it.
		myHandler = new MyHandler();


		MyThread m = new MyThread();
		new Thread(m).start();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.askleave_listview);
		askLeaveBeans =new ArrayList<AskLeaveBean>();
		adapter=new AskLeaveListAdapter(getApplicationContext(), askLeaveBeans);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AskLeaveBean bean =(AskLeaveBean) parent.getItemAtPosition(position);
				// Only rows with checkstatus "0", seen by a user whose role id is "1", open the
				// approval screen for a result, and only that path passes leaveid. Every other row
				// opens LeaveDetail with the same fields minus leaveid.
				if(bean.getCheckstatus().equals("0") &&  application.getRoleid().equals("1")){
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), ApprovalLeaveDetail.class);
					Bundle b=new Bundle();
					b.putString("leaveid", bean.getLeaveid());
					b.putString("checkstatus", bean.getCheckstatus());
					b.putString("leavetypename", bean.getLeavetypename());
					b.putString("leavedays", bean.getLeavedays());
					b.putString("reason", bean.getReason());
					b.putString("employeename", bean.getEmployeename());
					b.putString("starttime", bean.getStarttime());
					b.putString("endtime", bean.getEndtime());
					b.putString("memo", bean.getMemo());
					intent.putExtras(b);
					startActivityForResult(intent, 2);
				}else{
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), LeaveDetail.class);
					Bundle b=new Bundle();
					b.putString("checkstatus", bean.getCheckstatus());
					b.putString("leavetypename", bean.getLeavetypename());
					b.putString("leavedays", bean.getLeavedays());
					b.putString("reason", bean.getReason());
					b.putString("employeename", bean.getEmployeename());
					b.putString("starttime", bean.getStarttime());
					b.putString("endtime", bean.getEndtime());
					b.putString("memo", bean.getMemo());
					intent.putExtras(b);
					startActivity(intent);
				}
				
			}
		});
		findViewById(R.id.leave_search).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), LeaveSearch.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), AddLeave.class);
				startActivityForResult(intent, 1);
			}
		});

	}
	
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				
				// arg1 carries the page the request asked for, so a page-1 reply replaces the list
				// and any later page is appended.
				if(msg.arg1 == 1){
					adapter.clear();
				}

				String jsonString = (String) msg.obj;

				jsonDecode(jsonString);
			}
			// Runs for every message, whatever its what value, so each handled reply closes the
			// spinner.
			progressDialog.cancel();
		}
	}

	// 后台请求请假列表数据
	class MyThread implements Runnable {

		@Override
		public void run() {
			// The page is captured now because the field can change while the request is in
			// flight; the URL, the reply message and the rollback check all use this copy.
			final int requestPage = page;
			final Runnable failed = new Runnable() {
				@Override
				public void run() {
					// Steps page back only when it still equals the requested page and is above 1.
					// For example, a failed load of page 3 returns page to 2, so the next footer
					// pull asks for 3 again, while a failure after a header refresh reset page to
					// 1 leaves it alone.
					if (page == requestPage && page > 1) {
						page = page - 1;
					}
					Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
							Toast.LENGTH_SHORT).show();
					progressDialog.cancel();
				}
			};
			try {
				// Start date, end date and leave type are sent empty, and the user's id fills both
				// userid and searchuserid.
				String path =HttpUtil.Host+"interface.aspx?op=GetEmpLeave&companycode="+application.getCompanycode()+"&startdate=&enddate=&userid="+application.getUserid()+"&leavetypeid=&page="+requestPage+"&searchuserid="+application.getUserid();
				// 连接服务器，返回json字符串
				String response = HttpUtil.getRequest(path);
				System.out.println(path);
				if (response != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0, requestPage, 0, response));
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
			// hasNext is taken before the status check, so an error reply still updates it. A
			// missing key throws, and the exception is only printed, so the remaining rows and the
			// footer update are skipped.
			hasNext=jsonObject.getString("hasNext");
			// 状态为0表示请求成功，否则表示出错
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// 将json数组放入到adapter中

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonItem = (JSONObject) jsonArray.get(i);
					String leaveid = jsonItem.getString("leaveid");
					String leavetypeid = jsonItem.getString("leavetypeid");
					String leavetypename = jsonItem.getString("leavetypename");
					String leavedays = jsonItem.getString("leavedays");
					String starttime = jsonItem.getString("starttime");
					String endtime = jsonItem.getString("endtime");
					String reason = jsonItem.getString("reason");
					String employeeid = jsonItem.getString("employeeid");
					String employeename = jsonItem.getString("employeename");
					String checkstatus = jsonItem.getString("checkstatus");
					String checkpersonid = jsonItem.getString("checkpersonid");
					String checkpersonname = jsonItem.getString("checkpersonname");
					String checkdate = jsonItem.getString("checkdate");
					String memo = jsonItem.getString("memo");
					String createtime = jsonItem.getString("createtime");
					adapter.addItem(new AskLeaveBean(leaveid, leavetypeid, leavetypename, leavedays, starttime, endtime, reason, employeeid, employeename, checkstatus, checkpersonid, checkpersonname, checkdate, memo, createtime));
				}

				adapter.notifyDataSetChanged();
				// The footer rules read the page field, not the reply's page. On page 1 an empty
				// result hides the whole pull view, and fewer than 10 rows hide the footer: 7 rows
				// hide it, 10 show it. Later pages always show both.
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
				Tools.showToast("加载数据出错", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs 1000 ms after the pull. A next page is requested only when the last reply set
		// hasNext to "1", and the footer's refreshing state ends either way.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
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
				// Resetting to 1 makes the reply arrive with arg1 set to 1, so the handler clears
				// the old rows before adding the new ones.
				page = 1;
				MyThread m = new MyThread();
				new Thread(m).start();
				mPullToRefreshView.onHeaderRefreshComplete();// 记得执行
			}
		}, 1000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 2 from the AddLeave screen (request 1) reloads from page 1; every other
		// result goes straight to the superclass.
		if (requestCode == 1 && resultCode == 2) {
			page = 1;
			MyThread m = new MyThread();
			new Thread(m).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
