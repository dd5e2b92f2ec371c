/*
 * Shows paged travel registration results for the employee and date range passed in the extras. A
 * worker MyThread builds the GetEmpTravel URL from the current page and fetches it; a successful
 * response goes to MyHandler on the main thread, which clears the list on page 1 and hands the
 * JSON to jsonDecode to add rows and set the footer and empty views. Pulling down resets page to
 * 1; pulling up advances it only when the last response set hasNext to "1"; a failed fetch rolls
 * page back. Tapping a row opens TravelRequesDetailActivity with that row's fields.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.TravelRequestList;
import com.bribetia.guanlibao.bean.TravelRequestBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外出登记查询结果
 */
public class TravelRequesSearchResult extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	MyApplication application;
	LinearLayout rel_fanhui;
	private Context context = this;
	ProgressDialog progressDialog;
	private MyHandler myHandler;
	PullToRefreshView mPullToRefreshView;
	ListView listview;
	TravelRequestList adapter;
	List<TravelRequestBean> travelRequestBeans;
	TextView tv_result;
    /**
     * 1-based page sent with every request; the refresh listeners and the failure runnable change
     * it on the UI thread, and the worker reads it when it builds the URL.
     */
    private int page = 1; // 默认显示第一页数据
    /**
     * "1" in the last response means more pages exist; it starts as "0", so pulling up does
     * nothing before the first response arrives.
     */
    private String hasNext = "0";
	String userid = "";
	String startdate = "";
	String enddate = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_request_search_result);
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TravelRequesSearchResult.this.finish();
			}
		});
		
		tv_result = (TextView)findViewById(R.id.tv_result);
		
		userid = getIntent().getExtras().getString("userid");
		startdate = getIntent().getExtras().getString("startdate");
		enddate = getIntent().getExtras().getString("enddate");
		
		application = (MyApplication)getApplication();
		//等待
		progressDialog = new ProgressDialog(context);  
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// The dialog is not cancelable, so the screen stays blocked until MyHandler or the failure
		// runnable cancels it.
		progressDialog.show();
		
		// Created on the main thread, so its messages are handled there, where views may be
		// touched.
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		new Thread(m).start();
		
		mPullToRefreshView = ((PullToRefreshView) findViewById(R.id.main_pull_refresh_view));
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		travelRequestBeans = new ArrayList<TravelRequestBean>();
		//listview显示
		listview = (ListView)findViewById(R.id.listview);
		// The adapter wraps travelRequestBeans; jsonDecode adds rows through adapter.addItem.
		adapter = new TravelRequestList(this,travelRequestBeans);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				
				TravelRequestBean bean = (TravelRequestBean)parent.getItemAtPosition(position);
				
				Bundle b = new Bundle();
				// Only display fields go to the detail screen; ids such as travelid are not
				// passed.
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
		});
		
	}
	//解析json数据
	private void jsonDecode(String jsonContent) {
		
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			// hasNext is read before status is checked, so an error response still updates it; a
			// missing key makes getString throw, and the catch skips the rest of the decoding.
			hasNext = jsonObject.getString("hasNext");
			
			if(status.equals("0")){
				JSONArray jsonArray = jsonObject.getJSONArray ("result");
				
				// Each array element becomes one TravelRequestBean, and every key listed must be
				// present or the loop stops in the catch.
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject2 = (JSONObject)jsonArray.get(i);
					String travelid    = jsonObject2.getString("travelid");
					String place    = jsonObject2.getString("place");
					String reason    = jsonObject2.getString("reason");
					String startdate    = jsonObject2.getString("startdate");
					String enddate    = jsonObject2.getString("enddate");
					String employeeid    = jsonObject2.getString("employeeid");
					String employeename    = jsonObject2.getString("employeename");
					String checkstatus    = jsonObject2.getString("checkstatus");
					String checkpersonid    = jsonObject2.getString("checkpersonid");
					String checkpersonname    = jsonObject2.getString("checkpersonname");
					String checkdate    = jsonObject2.getString("checkdate");
					String memo    = jsonObject2.getString("memo");
					String createtime    = jsonObject2.getString("createtime");
					
					adapter.addItem(new TravelRequestBean(travelid, place, reason, startdate, enddate, employeeid, employeename,
							checkstatus, checkpersonid, checkpersonname, checkdate, memo, createtime));
				}
				adapter.notifyDataSetChanged(); 
				
				// On the first page, the row count decides the views: 0 rows shows the
				// empty-result text, and fewer than 10 rows (for example 7) hides the load-more
				// footer, while 10 rows shows it.
				if(page==1){
					if(jsonArray.length()==0){
						tv_result.setVisibility(View.VISIBLE);
						mPullToRefreshView.setVisibility(View.GONE);
					}else{
						mPullToRefreshView.setVisibility(View.VISIBLE);
						tv_result.setVisibility(View.GONE);
					}
					if(jsonArray.length()<10){
						mPullToRefreshView.setfooterhidden();//隐藏
					}
					else{
						mPullToRefreshView.setfootervisible();//显示
					}
				}else{
					// Later pages always show the list and the footer, however many rows came
					// back; whether another load happens is decided by hasNext in onFooterRefresh.
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();//显示
					tv_result.setVisibility(View.GONE);
				}
				
			}else{
				Tools.showToast("数据加载出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 1000 ms before acting; with hasNext "1", page 2 becomes 3 and a fetch starts;
		// otherwise only the footer spinner stops.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(hasNext.equals("1")){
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
            	// Page is reset here, but the old rows are cleared only when the new page-1
            	// response reaches MyHandler, so they stay shown during the fetch or if it fails.
            	page = 1;
            	MyThread m = new MyThread();
        		new Thread(m).start();
        		mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
	}
	
	//线程
		class MyThread implements Runnable {

			public void run() {
				// Shared failure path run on the UI thread: it undoes a pull-up's increment (page
				// 3 goes back to 2, while page 1 stays 1) so the next pull-up retries the same
				// page, then shows a toast and closes the dialog.
				final Runnable failed = new Runnable() {
					public void run() {
						if(page > 1)
							page = page - 1;
						Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",Toast.LENGTH_SHORT).show();
						progressDialog.cancel();
					}
				};
				try {
					String path = HttpUtil.Host+"interface.aspx?op=GetEmpTravel&companycode="+application.getCompanycode()+
							"&startdate="+URLEncoder.encode(Tools.replaceString(startdate),"utf-8")+
							"&enddate="+URLEncoder.encode(Tools.replaceString(enddate),"utf-8")+
							"&userid="+application.getUserid()+
							"&page="+page;
					// Role "1" searches for the employee chosen on the search screen; every other
					// role searches only its own userid and ignores the one passed in.
					if(application.getRoleid().equals("1")){
						path += "&searchuserid="+userid;
					}else{
						path += "&searchuserid="+application.getUserid();
					}
					// getRequest runs on this worker thread; a null result takes the same failure
					// path as an exception.
					String jsonString = HttpUtil.getRequest(path);
					System.out.println(path);
					if (jsonString != null) {
						System.out.println("2222222222222222");
						// what 0 marks a successful fetch, and obj carries the JSON string.
						myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
					} else {
						// Toast must be shown on the UI thread
						runOnUiThread(failed);
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(failed);
				}
			}
		}

		class MyHandler extends Handler {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A message with any other what value only closes the dialog.
				if (msg.what == 0) {
					//将adapter清空
					if(page==1) adapter.clear();
					//返回一个jsonString值
					String jsonString = (String) msg.obj;
					jsonDecode(jsonString);
				} 
				// Runs after decoding for every message, so the spinner closes whether or not
				// parsing succeeded.
				progressDialog.cancel();
			}
		}
}
