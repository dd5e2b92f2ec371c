/*
 * Shows one trip request from intent extras (employee, place, dates, purpose) and lets the
 * approver approve it, or reject it with a note. Both actions set checkstatus, show a blocking
 * progress dialog and start MyThread. MyThread sends the check request with company code, user id
 * and travelid off the UI thread. MyHandler decodes the reply on the UI thread and cancels the
 * dialog, while a null reply or an exception toasts and cancels it through runOnUiThread.
 */
package com.bribetia.guanlibao.attendance;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ApprovalTravelRequesDetailActivity extends Activity {

	MyApplication application;
	private Context context = this;
	private MyHandler myHandler;
	LinearLayout rel_fanhui;

	String result;
	TextView tv_name;
	TextView tv_address;
	TextView tv_goal;
	TextView tv_time;
	Button btn_reject;
	Button btn_approval;
	/**
	 * travelid, checkstatus and reason are read by MyThread when it runs, so each click handler
	 * sets them before starting the thread.
	 */
	String travelid = "";
	String checkstatus = "";

	String reason = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.approval_travel_request_detail);
		application = (MyApplication) getApplication();

		// getExtras() returns null when the intent has no extras, so these reads throw in that
		// case. A missing travelid is null and is sent as the text null.
		result = this.getIntent().getExtras().getString("checkstatus");
		travelid = this.getIntent().getExtras().getString("travelid");

		// The rel_fanhui row serves as the back control. It only finishes, so the caller gets the
		// default cancelled result rather than code 2.
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
		btn_approval = (Button) findViewById(R.id.btn_approval);
		btn_approval.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Approve sends immediately with checkstatus "1". The non-cancelable spinner
				// blocks further taps until it is cancelled.
				checkstatus = "1";
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("数据加载中，请稍后....");
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
				myHandler = new MyHandler();
				MyThread myThread = new MyThread();
				new Thread(myThread).start();
			}

		});
		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reject opens a note dialog from reject_memo. Only its OK button sends, with
				// checkstatus "2"; Cancel or a tap outside just closes it.
				final MyAlertDialog builder = new MyAlertDialog(
						ApprovalTravelRequesDetailActivity.this,
						R.style.MyDialogStyle);

				// 设置dialog布局
				final View textEntryView = LayoutInflater.from(context)
						.inflate(R.layout.reject_memo, null);

				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);
				Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
				btn_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						EditText edt_memo = (EditText) textEntryView
								.findViewById(R.id.edt_memo);
						// The note is read once, on OK, and an empty note goes out as an empty
						// reason.
						reason = edt_memo.getText().toString();
						checkstatus = "2";
						progressDialog = new ProgressDialog(context);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage("数据加载中，请稍后....");
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
						myHandler = new MyHandler();
						MyThread myThread = new MyThread();
						new Thread(myThread).start();
					}

				});

				Button btn_cancle = (Button) textEntryView
						.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.cancel();
					}
				});
			}
		});
	}

	private void initView() {

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(this.getIntent().getExtras().getString("employeename"));
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_address.setText(this.getIntent().getExtras().getString("place"));
		tv_time = (TextView) findViewById(R.id.tv_time);
		// Start and end are joined with a dash separator, and a missing key is concatenated as the
		// text null.
		tv_time.setText(this.getIntent().getExtras().getString("startdate")
				+ "— —"
				+ this.getIntent().getExtras().getString("enddate"));
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal.setText(this.getIntent().getExtras().getString("reason"));
	}

	ProgressDialog progressDialog;

	/**
	 * The handler is created on the UI thread in a click handler, so its messages are handled
	 * there. The dialog is cancelled after decoding for every message.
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
	 * Status "0" toasts success, sets result code 2 for the caller and finishes. Other statuses
	 * get a fixed failure toast. Malformed JSON or a missing status key is only printed, and the
	 * screen stays open.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("审批成功", context);
				Intent i = new Intent();
				setResult(2, i);
				finish();
			} else {
				Tools.showToast("审批失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread implements Runnable {

		public void run() {

			try {

				// Unlike the leave check, this request also carries the company code. Only reason
				// is URL-encoded, so an & in the note becomes %26; company code, checkstatus, user
				// id and travelid are appended raw.
				String path = HttpUtil.Host + "interface.aspx?op=ChkEmpTravel"
						+ "&companycode=" + application.getCompanycode()
						+ "&checkstatus=" + checkstatus + "&reason="
						+ URLEncoder.encode(Tools.replaceString(reason), "utf-8")
						+ "&userid=" + application.getUserid() + "&travelid="
						+ travelid;

				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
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
				// Any exception in building or sending the request toasts and cancels the dialog
				// on the UI thread, as the null-reply path does.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
								Toast.LENGTH_SHORT).show();
						progressDialog.cancel();
					}
				});
			}

		}

	}
}
