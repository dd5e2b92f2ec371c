/*
 * Shows one leave request passed in through intent extras and lets the approver approve it, or
 * reject it with a note. The approve button sets checkstatus to "1" and the reject dialog's OK
 * sets it to "2". Either path then shows a blocking progress dialog and starts MyThread, which
 * sends the check request off the UI thread. MyHandler decodes the reply on the UI thread and
 * cancels the dialog, while a null reply or an exception toasts and cancels it through
 * runOnUiThread.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ApprovalLeaveDetail extends Activity {

	MyApplication application;
	private Context context = this;
	private MyHandler myHandler;
	TextView tv_name;
	TextView tv_typename;
	TextView tv_days;
	TextView tv_time;
	TextView tv_reason;
	Button btn_reject;
	Button btn_approval;
	/**
	 * leaveid, checkstatus and reason are fields that MyThread reads when it runs, so both click
	 * handlers set them before starting the thread.
	 */
	String leaveid = "";
	String checkstatus = "";

	String reason = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.approval_leave_detail);
		application = (MyApplication) getApplication();
		// getExtras() returns null when the intent carries no extras, so opening this screen
		// without them throws here. A missing leaveid key yields null, which the URL appends as
		// the text null.
		leaveid = this.getIntent().getExtras().getString("leaveid");
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {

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
				// Approve sends at once with no confirmation. The non-cancelable spinner keeps a
				// second tap from starting another request.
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
				// The reject note is entered in a dialog inflated from reject_memo. Cancel or a
				// tap outside dismisses it without sending anything.
				final MyAlertDialog builder = new MyAlertDialog(
						ApprovalLeaveDetail.this, R.style.MyDialogStyle);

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
						// The note is read once, when OK is pressed, and an empty note is sent as
						// an empty reason.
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
		// A missing extra gives null, which setText shows as empty. In the time line, a missing
		// extra is concatenated as the text null.
		tv_name.setText(this.getIntent().getExtras().getString("employeename"));
		tv_typename = (TextView) findViewById(R.id.tv_typename);
		tv_typename.setText(this.getIntent().getExtras()
				.getString("leavetypename"));
		tv_days = (TextView) findViewById(R.id.tv_days);

		tv_days.setText(this.getIntent().getExtras().getString("leavedays"));
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(this.getIntent().getExtras().getString("starttime")
				+ " — — "
				+ this.getIntent().getExtras().getString("endtime"));
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setText(this.getIntent().getExtras().getString("reason"));
	}

	ProgressDialog progressDialog;

	/**
	 * The dialog is cancelled for every message after decoding, even when parsing fails.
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
	 * Status "0" toasts success, sets result code 2 and closes the screen. Any other status shows
	 * a fixed failure toast and ignores any server message. Parse errors are only printed.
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

				// Only reason is URL-encoded (after Tools.replaceString), so an & in the note
				// becomes %26 instead of starting a new parameter. checkstatus, user id and
				// leaveid are appended raw.
				String path = HttpUtil.Host + "interface.aspx?op=ChkEmpLeave"
						+ "&checkstatus=" + checkstatus + "&reason="
						+ URLEncoder.encode(Tools.replaceString(reason), "utf-8")
						+ "&userid=" + application.getUserid() + "&leaveid="
						+ leaveid;

				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null reply is treated as a network failure, just like an exception below.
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
				// on the UI thread, so the spinner does not stay up.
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
