/*
 * Shows one leave request passed in through Intent extras and lets the user approve it, or reject
 * it with a memo. Either path sets checkstatus, shows a non-cancelable spinner, creates a fresh
 * MyHandler on the main thread and starts MyThread. MyThread sends the decision as a GET to the
 * ChkEmpLeave endpoint and passes the JSON reply to MyHandler, which calls jsonDecode and closes
 * the spinner. On status "0" the activity returns result code 2 and finishes.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;

import java.net.URLEncoder;

import org.json.JSONObject;

public class QingJiaDetail extends Activity {

	private Context context = this;
	private MyHandler myHandler;
	ProgressDialog progressDialog;
	TextView tv_name;
	TextView tv_typename;
	TextView tv_days;
	TextView tv_time;
	TextView tv_reason;
	MyApplication application;
	/**
	 * Id of the leave request, read from the "leaveid" extra in onCreate and sent as the leaveid
	 * query parameter.
	 */
	String leaveid = "";
	Button btn_approval;
	Button btn_reject;
	/*checkstatus ：
	1 = 允许
	2 = 不允许
	*/
	String checkstatus = "";
	/**
	 * Rejection memo; only the reject dialog's OK button writes it, so it stays empty until a
	 * rejection is submitted.
	 */
	String reason = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qingjiadetail);
		application = (MyApplication) getApplication();
		leaveid = this.getIntent().getExtras().getString("leaveid");
		this.findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		initView();
		btn_approval = (Button) this.findViewById(R.id.btn_approval);
		btn_approval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					checkstatus = "1";	//允许
					progressDialog = new ProgressDialog(context);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("数据加载中，请稍后....");
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(false);
					progressDialog.show();
					// The handler must exist before the worker starts, because MyThread posts to
					// myHandler; building it on the UI thread ties handleMessage to that thread's
					// Looper.
					myHandler = new MyHandler();
					MyThread m = new MyThread();
					new Thread(m).start();
			}
		});
		
		btn_reject = (Button) this.findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyAlertDialog builder = new MyAlertDialog(QingJiaDetail.this, R.style.MyDialogStyle);
				LayoutInflater inflater = LayoutInflater.from(context);
				// The memo form is inflated with no parent and used as the whole dialog content;
				// its OK and Cancel buttons are found in this view, not in the activity layout.
				final View textEntryView = inflater.inflate(R.layout.reject_memo, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);
				
				
				Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
						// The dialog closes first, then the memo and decision "2" are stored
						// before the same spinner-and-thread sequence as the approve button runs.
						builder.cancel();
						reason = edt_memo.getText().toString();
						checkstatus = "2";	//不允许
						
						//加载ProgressDialog
						progressDialog = new ProgressDialog(context);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage("数据加载中，请稍后....");
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
						myHandler = new MyHandler();
						MyThread m = new MyThread();
						new Thread(m).start();
					}
				});
				
				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.cancel();
					}
				});
				
			}
		});
	}
	
	private void initView(){
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_name.setText(this.getIntent().getExtras().getString("employeename"));
		tv_typename = (TextView) this.findViewById(R.id.tv_typename);
		tv_typename.setText(this.getIntent().getExtras().getString("leavetypename"));
		tv_days = (TextView) this.findViewById(R.id.tv_days);
		tv_days.setText(this.getIntent().getExtras().getString("leavedays"));
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_time.setText(this.getIntent().getExtras().getString("starttime")+" — — "+this.getIntent().getExtras().getString("endtime"));
		tv_reason = (TextView) this.findViewById(R.id.tv_reason);
		tv_reason.setText(this.getIntent().getExtras().getString("reason"));
	}
	
	/**
	 * 线程：提交请假审批结果
	 */
	class MyThread implements Runnable {
		public void run() {
			try {
				// Gives e.g. Host +
				// "interface.aspx?op=ChkEmpLeave&checkstatus=2&reason=...&userid=...&leaveid=...";
				// only reason is URL-encoded, as UTF-8 after Tools.replaceString.
				String path = HttpUtil.Host+"interface.aspx?op=ChkEmpLeave"+"&checkstatus="+checkstatus +"&reason="+URLEncoder.encode(Tools.replaceString(reason),"utf-8")
						+"&userid="+application.getUserid()+"&leaveid="+leaveid;
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null reply bypasses myHandler: the toast and spinner cancel are posted
				// straight to the UI thread instead.
				if (jsonString != null) {
					System.out.println("2222222222222222");
					Message msg = myHandler.obtainMessage(0, jsonString);
					myHandler.sendMessage(msg);
				}else{
					// Toast 与对话框只能在主线程操作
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
				// Any exception, from encoding or the request, becomes message 2, which shows the
				// network toast and closes the spinner.
				myHandler.sendEmptyMessage(2);
			}
		}
	}
	
	private void jsonDecode(String jsonContent){
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// Status "0" returns result code 2 with an empty Intent before finishing; any other
			// status shows the server's result text and keeps the screen open.
			if(jsonObject.getString("status").equals("0")){//0为成功
				Tools.showToast("审批成功",context);
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			}else{
				Tools.showToast(jsonObject.getString("result"),context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("审批失败",context);
		}
	}

	/**
	 * 
	 * 处理信息的Handler
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 carries the JSON string in obj; what 2 is MyThread's failure signal. The
			// spinner is cancelled after either, and after any other code too.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			} else if (msg.what == 2) {
				Tools.showToast("网络出错了，请检查网络！", context);
			}
			progressDialog.cancel();
		}
	}
}
