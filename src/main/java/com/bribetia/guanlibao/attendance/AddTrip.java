/*
 * Collects a trip request (destination, start and end date-times, purpose) for the signed-in
 * employee and submits it to the server. The two date rows open a picker bound to the start or end
 * TextView. Submit validates the inputs, shows a blocking progress dialog and starts MyThread.
 * MyThread sends the GET request off the UI thread and hands the reply to MyHandler, which decodes
 * it in jsonDecode and then cancels the dialog.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.DatePickDialogUtil;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.Tools;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AddTrip extends Activity{

	MyApplication application;
	private Context context=this;
	private MyHandler myHandler;
	TextView tv_startdate;
	LinearLayout lin_startdate;
	TextView tv_enddate;
	LinearLayout lin_enddate;
	TextView tv_name;
	TextView tv_reason;
	EditText tv_place;

	 protected void onCreate(Bundle savedInstanceState) 
	   {
	       super.onCreate(savedInstanceState);
	       this.setContentView(R.layout.addtrip);	 
	       application=(MyApplication) getApplication();
	       initView();	
	       findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	       findViewById(R.id.work_search_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks stop at the first failure and show one toast, in this order: destination,
				// start, end, purpose, date order, not in the past. A request is sent only when
				// all of them pass.
				if(tv_place.getText().toString().equals("")){
					Tools.showToast("请输入目的地", context);
				}
				else if(tv_startdate.getText().toString().equals("")){
					Tools.showToast("请选择出发时间", context);
				}
				else if(tv_enddate.getText().toString().equals("")){
					Tools.showToast("请选择返回时间", context);
				}
				else if(tv_reason.getText().toString().equals("")){
					Tools.showToast("请填写此行目的", context);
				}
				else if(Tools.compare_date(tv_startdate.getText().toString(),tv_enddate.getText().toString())==1){
					Tools.showToast("结束时间不能比起始时间早", context);
				}
				
				else if(Tools.compare_date(tv_startdate.getText().toString(),getStringtoDate())==-1){
					Tools.showToast("申请时间不能为历史时间", context);
				}
				else{
					// The dialog is not cancelable, so it stays up and blocks further taps until
					// MyHandler or the network-error runnable cancels it.
					progressDialog = new ProgressDialog(context);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		      		progressDialog.setMessage("数据加载中，请稍后....");
		      		progressDialog.setIndeterminate(false);
		      		progressDialog.setCancelable(false);
		      		progressDialog.show();
		      		 // The handler is created here on the UI thread, so it is bound to the main
		      		 // looper and handleMessage runs there even though MyThread sends from a
		      		 // background thread.
		      		 myHandler = new MyHandler();
				      MyThread myThread = new MyThread();
				      new Thread(myThread).start();
				}
			}

			
		});
	 }
	 ProgressDialog progressDialog;
	/**
	 * Returns the current local time as yyyy-MM-dd HH:mm, to the minute, which serves as the lower
	 * bound for the start.
	 */
	public static String getStringtoDate( ) {  
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	         Date date = new Date(); 
		    return sdf.format(date);  } 
	private void initView() {

		tv_name =(TextView) findViewById(R.id.tv_name);
		tv_name.setText(application.getEmployeename());
		tv_place =(EditText) findViewById(R.id.tv_place);
		tv_reason =(TextView) findViewById(R.id.tv_reason);

		tv_startdate =(TextView) findViewById(R.id.tv_startdate);
		lin_startdate =(LinearLayout) findViewById(R.id.lin_startdate);
		lin_startdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        DatePickDialogUtil dateTimePickDialogUtil = new DatePickDialogUtil(
		        		AddTrip.this,"");
		        dateTimePickDialogUtil.dateTimePicKDialog(tv_startdate);		
			}
		});
		tv_enddate =(TextView) findViewById(R.id.tv_enddate);
		lin_enddate =(LinearLayout) findViewById(R.id.lin_enddate);
		lin_enddate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        DatePickDialogUtil dateTimePickDialogUtil = new DatePickDialogUtil(
		        		AddTrip.this,"");
		        dateTimePickDialogUtil.dateTimePicKDialog(tv_enddate);		
			}
		});
	}


	/**
	 * Only what 0 carries a reply string. The dialog is cancelled after decoding for any message,
	 * so a parse failure still clears it.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);

			}
			progressDialog.cancel();

		}

	}
	/**
	 * Status "0" shows success, sets result code 2 for the caller and closes the screen. Any other
	 * status shows the server's result text. Malformed JSON or a missing key throws, is only
	 * printed, and leaves the form open.
	 */
	private void jsonDecode(String jsonContent){
		try {
			JSONObject jsonObject=new JSONObject(jsonContent);				
			if(jsonObject.getString("status").equals("0")){
					Tools.showToast("添加成功", context);
					Intent i = new Intent();  
					setResult(2, i); 
					finish();
		}
			else{
				Tools.showToast(jsonObject.getString("result"), context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		}
	class MyThread implements Runnable {

		public void run() {

			try {
				    			
				// URLEncoder escapes characters such as & (to %26) and space (to +), so free text
				// and the space in a date cannot split the query. Company code and user id go in
				// unencoded.
				String path = HttpUtil.Host+"interface.aspx?op=AddEmpTravel"+"&companycode="+application.getCompanycode()
				+"&startdate="+URLEncoder.encode(tv_startdate.getText().toString(), "utf-8")+"&enddate="+URLEncoder.encode(tv_enddate.getText().toString(), "utf-8")
				+"&userid="+application.getUserid()+"&place="+URLEncoder.encode(Tools.replaceString(tv_place.getText().toString()), "utf-8")
				+"&reason="+URLEncoder.encode(Tools.replaceString(tv_reason.getText().toString()), "utf-8");
				
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null reply counts as a network failure. The toast and dialog cancel are posted
				// with runOnUiThread because views may only be touched on the UI thread.
				if (jsonString != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler
							.obtainMessage(0, jsonString));
				} else {
					// 子线程要把异常信息告诉UI主线程
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
									Toast.LENGTH_SHORT).show();
							progressDialog.cancel();
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}
}
