/*
 * Lists the user's travel requests page by page from the server and opens a detail screen when one
 * is tapped. A worker thread (MyThread) builds the request URL from the shared page counter and
 * posts the JSON reply to MyHandler on the main thread. MyHandler clears the adapter for page 1
 * and passes the reply to jsonDecode, which appends rows and shows or hides the load-more footer.
 * Pulling the header resets page to 1, and pulling the footer advances it only while the server
 * reports more pages. Returning from the add or approval screens also reloads page 1.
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
import com.bribetia.guanlibao.adapter.TravelRequestList;
import com.bribetia.guanlibao.bean.TravelRequestBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelRequestActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private Context context = this; 
	/**
	 * One-based page number that is sent with each request; refresh handlers and the failure path
	 * change it.
	 */
	private int page = 1;
	/**
	 * Server flag: "1" means another page exists. It starts at "0", so a footer pull before the
	 * first reply fetches nothing.
	 */
	private String hasNext = "0";
	PullToRefreshView mPullToRefreshView;
	TravelRequestList adapter;
	List<TravelRequestBean> travelRequestBeans;
	ListView listview;
	LinearLayout rel_fanhui; 
	
	MyApplication application;
	ProgressDialog progressDialog;
	
	ImageView work_search;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_request);
		
		application = (MyApplication)getApplication(); 
		
		rel_fanhui = (LinearLayout)findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// The dialog cannot be dismissed with Back. MyHandler.handleMessage closes it after a
		// response, and MyThread closes it when the request returns nothing or fails.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	// 设置进度条的形式为圆形转动的进度条
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
		progressDialog.show();
		
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		new Thread(m).start();
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		// 列表
		travelRequestBeans = new ArrayList<TravelRequestBean>(); // 声明一个List<TravelRequestBean>
		listview = (ListView) findViewById(R.id.listview);
		adapter = new TravelRequestList(context,travelRequestBeans);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				TravelRequestBean bean = (TravelRequestBean)parent.getItemAtPosition(position);
				// Only role "1" viewing a request with checkstatus "0" gets the approval screen,
				// which also receives travelid and is started for a result (code 2).
				if(application.getRoleid().equals("1") && bean.getCheckstatus().equals("0"))
				{
					Bundle b = new Bundle();
					b.putString("travelid", bean.getTravelid());
					b.putString("checkstatus", bean.getCheckstatus());
					b.putString("place", bean.getPlace());
					b.putString("reason", bean.getReason());
					b.putString("employeename", bean.getEmployeename());
					b.putString("startdate", bean.getStartdate());
					b.putString("enddate", bean.getEnddate());
					b.putString("memo", bean.getMemo());
					Intent intent = new Intent();
					intent.putExtras(b);
					intent.setClass(context, ApprovalTravelRequesDetailActivity.class);
					startActivityForResult(intent,2);
				}
				else
				{
					// All other cases open a read-only detail screen with no travelid and no
					// result expected.
					Bundle b = new Bundle();
					b.putString("checkstatus", bean.getCheckstatus());
					b.putString("place", bean.getPlace());
					b.putString("reason", bean.getReason());
					b.putString("employeename", bean.getEmployeename());
					b.putString("startdate", bean.getStartdate());
					b.putString("enddate", bean.getEnddate());
					b.putString("memo", bean.getMemo());
					Intent intent = new Intent();
					intent.putExtras(b);
					intent.setClass(context, TravelRequesDetailActivity.class);
					startActivity(intent);
				}
			}  
		});
		
		work_search = (ImageView) findViewById(R.id.work_search);
		work_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent() ;
				intent.setClass(context, TravelRequesSearchActivity.class);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Started with request code 1; onActivityResult reloads the list only when this
				// screen returns result code 2.
				Intent intent = new Intent(getApplicationContext(),AddTrip.class);
				startActivityForResult(intent,1);
			}
		});
	}

	// 解析
	private void jsonDecode(String jsonContent) {
	
		try {	
			
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");	
			hasNext = jsonObject.getString("hasNext");
			if(status.equals("0"))
			{			
				JSONArray jsonArray = jsonObject.getJSONArray("result");				
				for (int i = 0; i < jsonArray.length(); i ++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					String travelid = jsonObject2.getString("travelid");
					String place = jsonObject2.getString("place");
					String reason = jsonObject2.getString("reason");
					String startdate = jsonObject2.getString("startdate");
					String enddate = jsonObject2.getString("enddate");
					String employeeid = jsonObject2.getString("employeeid");
					String employeename = jsonObject2.getString("employeename");
					String checkstatus = jsonObject2.getString("checkstatus");
					String checkpersonid = jsonObject2.getString("checkpersonid");
					String checkpersonname = jsonObject2.getString("checkpersonname");
					String checkdate = jsonObject2.getString("checkdate");
					String memo = jsonObject2.getString("memo");		
					String createtime = jsonObject2.getString("createtime");	
										
					adapter.addItem(new TravelRequestBean(travelid,place,reason,startdate,enddate,employeeid,employeename,checkstatus,checkpersonid,checkpersonname,checkdate,memo,createtime));
				}	
				
				adapter.notifyDataSetChanged();	
                // On the first page, an empty result hides the whole list. Fewer than 10 rows also
                // hides the footer: for example, 7 rows gives no load-more.
                if (page == 1) {
                	if(jsonArray.length()==0)
					{  
						mPullToRefreshView.setVisibility(View.GONE);
					}
                	else 
                	{
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
                	
					if(jsonArray.length()<10)
						mPullToRefreshView.setfooterhidden();
					else 
						mPullToRefreshView.setfootervisible();
				}          
				else
				{
					// Later pages always show the footer, whatever their row count.
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();
	            }			
			}			
			else
			{
				Tools.showToast("数据加载出错", context);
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
				// The footer is marked complete right after the worker starts, so its animation
				// ends before the reply arrives.
				if(hasNext.equals("1"))
				{
					page += 1;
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
								
				// Resetting to 1 makes MyHandler clear the old rows before decoding, so the list
				// is replaced rather than extended.
				page = 1;
				
				MyThread m = new MyThread();
				new Thread(m).start();
				
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	private MyHandler myHandler;
	// 接收子线程传递过来的数据
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if(page==1)
				{
					adapter.clear();
				}
				String jsonString = (String)msg.obj;
				jsonDecode(jsonString);	
			}
			progressDialog.cancel();//关闭提示框
		}
	}
	
	// 通过Thread类获得子线程连接
	class MyThread implements Runnable {
		public void run() {
			// Runs on the UI thread. It steps page back so the next footer pull asks for the same
			// page again: if page 3 fails, page becomes 2 and the next pull requests 3.
			final Runnable failed = new Runnable() {
				@Override
				public void run() {
					if(page > 1)
						page -= 1;
					progressDialog.cancel();
					Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			};
			try {	
				
				// Both date filters are sent empty, and the current user id is sent as both userid
				// and searchuserid.
				StringBuilder sb = new StringBuilder(HttpUtil.Host).append("interface.aspx?op=GetEmpTravel").append("&companycode=")
				.append(application.getCompanycode()).append("&startdate=").append("").append("&enddate=").append("")
				.append("&userid=").append(application.getUserid()).append("&page=").append(page).append("&searchuserid=")
				.append(application.getUserid());
				String path = sb.toString();
				// The blocking HTTP call runs here on the worker thread, not on the main thread.
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				if (jsonString != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0,jsonString));
				} else {
					// Toast 只能在主线程显示
					runOnUiThread(failed);
				}				
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(failed);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1){
			if(resultCode==2){
				page = 1;
				MyThread m = new MyThread();
				new Thread(m).start();
			}
		}else if(requestCode==2){
			// For request code 2 this condition always holds, so returning from the approval
			// screen reloads page 1 whatever result code comes back.
			if(requestCode==2){
				page = 1;
				MyThread m = new MyThread();
				new Thread(m).start();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
