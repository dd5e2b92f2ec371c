/*
 * Shows a paged, pull-to-refresh list of leave records that match the filters passed in the
 * launching intent, and opens a detail screen for a tapped row. Each load runs MyThread on a new
 * background thread. It builds the query URL from the current page and the filters, then posts the
 * raw response, or a failure, to MyHandler on the UI thread. The handler clears the list for page
 * 1, and jsonDecode then appends rows and toggles the empty-result text and the list footer.
 * Header refresh resets page to 1, and footer refresh advances it only while the server's hasNext
 * flag is "1", so page and hasNext are shared between the callbacks and the worker threads.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.AskLeaveListAdapter;
import com.bribetia.guanlibao.bean.AskLeaveBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveSearchResult extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private Context context = this;
	private MyHandler myHandler;
	ProgressDialog progressDialog;
	PullToRefreshView mPullToRefreshView;
	private ListView listview;
	MyApplication application;
	TextView tv_result;
	AskLeaveListAdapter adapter;
	List<AskLeaveBean>askLeaveBeans;
	/**
	 * 1-based page number sent with each request; footer refresh raises it, header refresh resets
	 * it to 1, and a failed later-page load steps it back by one.
	 */
	private int page =1;
	/**
	 * Copied from each response's hasNext field; footer refresh asks for another page only when it
	 * equals "1", so nothing more is requested until a response has set it.
	 */
	private String hasNext = "0";
	String userid = "";
	String startdate= "";
	String enddate= "";
	String leavetypeid= "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askleave_result);
		application = (MyApplication) this.getApplication();
		/*获取传过来的值*/
		userid=this.getIntent().getExtras().getString("userid");
		startdate=this.getIntent().getExtras().getString("startdate");
		enddate=this.getIntent().getExtras().getString("enddate");
		leavetypeid=this.getIntent().getExtras().getString("leavetypeid");
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// Shown before the first request and not cancelable by the user; MyHandler cancels it
		// after either a success or a failure message.
		progressDialog.show();
		
		tv_result=(TextView) findViewById(R.id.tv_result);
		
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		// The first load starts before the adapter below is created; this works because MyHandler
		// was built on the main thread, so its message is handled only after onCreate returns.
		new Thread(m).start();
		/*下拉刷新*/
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		/*返回*/
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		/*ListView*/
		listview = (ListView) findViewById(R.id.askleave_listview);
		// The adapter wraps this list; rows are later added and cleared through the adapter's own
		// clear and addItem calls.
		askLeaveBeans= new ArrayList<AskLeaveBean>();
		adapter = new AskLeaveListAdapter(getApplicationContext(), askLeaveBeans);
	    listview.setAdapter(adapter);
	    /*ListView点击事件*/
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent=new Intent();
				// The tapped row's bean comes from the adapter, and only eight of its display
				// fields are copied into the bundle as strings.
				AskLeaveBean bean= (AskLeaveBean)arg0.getItemAtPosition(arg2);
				intent.setClass(getApplicationContext(), LeaveDetail.class);
				Bundle b = new Bundle();
				b.putString("checkstatus",  bean.getCheckstatus());
				b.putString("leavetypename",  bean.getLeavetypename());	
				b.putString("leavedays",  bean.getLeavedays());	
				b.putString("reason",  bean.getReason());	
				b.putString("employeename",  bean.getEmployeename());	
				b.putString("starttime",  bean.getStarttime());	
				b.putString("endtime",  bean.getEndtime());	
				b.putString("memo",  bean.getMemo());	
				intent.putExtras(b);
				startActivity(intent);
			}
		}); 
	}

	/* 请求查询请假记录 */
	class MyThread implements Runnable {
		public void run() {
			try {
				// Only the two dates go through Tools.replaceString and UTF-8 URL encoding; the
				// other values are appended as they are, and page is read when the thread runs,
				// not when it is created.
				String path = HttpUtil.Host 
						+ "interface.aspx?op=GetEmpLeave&companycode=" 
						+ application.getCompanycode()+ "&startdate="
						+ URLEncoder.encode(Tools.replaceString(startdate), "utf-8")
						+ "&enddate="
						+ URLEncoder.encode(Tools.replaceString(enddate), "utf-8")
						+ "&userid=" + application.getUserid()
						+ "&leavetypeid=" + leavetypeid
						+ "&page=" + page;
						
				/* 角色为1时查询传入的职员，否则查询自己 */
				if (application.getRoleid().equals("1")) {
					 path = path + "&searchuserid=" + userid;
				} else {
					 path = path + "&searchuserid=" + application.getUserid();
				}
				// A null response and any exception both send message 1, so the handler has a
				// single failure path.
				String response = HttpUtil.getRequest(path);
				System.out.println(path);
				if (response != null) {
					System.out.println( "2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0, response));
				} else {
					myHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(1);
			}

		}
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only a first-page result replaces the list; later pages are appended to the rows
				// already shown.
				if(page==1){
					adapter.clear();
				}
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
				break;
			case 1:
				// Undoes the increment made by footer refresh, so the next pull retries the same
				// page; page never drops below 1 here.
				if(page>1){
					page=page-1;
				}
				Toast.makeText(getApplicationContext(),
						"网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Reached after both message kinds, so the spinner from onCreate closes whether the
			// load succeeded or failed.
			progressDialog.cancel();
		}
	}
	
	/* JSON解析 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			// hasNext is stored before status is checked, so an error response still changes
			// whether footer refresh asks for more; a missing key throws and is caught below.
			hasNext = jsonObject.getString("hasNext");
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each item must have all fifteen keys; a missing one throws, the catch only
					// logs it, and rows added before that item stay in the adapter.
					JSONObject itemObject = (JSONObject) jsonArray.get(i);
					String leaveid=itemObject.getString("leaveid");
					String leavetypeid=itemObject.getString("leavetypeid");
					String leavetypename=itemObject.getString("leavetypename");
					String leavedays=itemObject.getString("leavedays");
					String starttime=itemObject.getString("starttime");
					String endtime=itemObject.getString("endtime");
					String reason=itemObject.getString("reason");
					String employeeid=itemObject.getString("employeeid");
					String employeename=itemObject.getString("employeename");
					String checkstatus=itemObject.getString("checkstatus");
					String checkpersonid=itemObject.getString("checkpersonid");
					String checkpersonname=itemObject.getString("checkpersonname");
					String checkdate=itemObject.getString("checkdate");
					String memo=itemObject.getString("memo");
					String createtime=itemObject.getString("createtime");
					adapter.addItem(new AskLeaveBean(leaveid, leavetypeid, leavetypename, 
							leavedays, starttime, endtime, reason, employeeid, employeename, 
							checkstatus, checkpersonid, checkpersonname, checkdate, memo, createtime));
				}
				adapter.notifyDataSetChanged();
				// On page 1 an empty array hides the list and shows tv_result. Fewer than 10 rows
				// hides the footer: 7 rows hides it, while 10 rows shows it.
				if(page==1){
					if(jsonArray.length()==0){
						mPullToRefreshView.setVisibility(View.GONE);
						tv_result.setVisibility(View.VISIBLE);
					}else{
						mPullToRefreshView.setVisibility(View.VISIBLE);
						tv_result.setVisibility(View.GONE);
					}
					if(jsonArray.length()<10){
						mPullToRefreshView.setfooterhidden();
					}else{
						mPullToRefreshView.setfootervisible();
					}
				}
				else{
					// Any later page keeps the list and footer visible, even if it returned no
					// rows.
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();
					tv_result.setVisibility(View.GONE);
				}
			} else
				Tools.showToast("加载数据出错", context);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/* 主布局实现下拉刷新接口 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread after a 1000 ms delay. With hasNext "1" and page 2, the
				// next request asks for page 3; otherwise nothing loads and the footer just
				// finishes refreshing.
				if(hasNext.equals("1")){
					page=page+1;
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
				// Setting page to 1 before starting the thread makes MyHandler clear the adapter
				// when this response arrives.
				page=1;
				MyThread m = new MyThread();
				new Thread(m).start();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}
}
