/*
 * Shows one travel request taken from the launching intent's extras and lets the checker approve
 * it or reject it with a memo. Approving sets checkstatus to "1". Rejecting opens a dialog whose
 * OK button stores the memo as reason and sets checkstatus to "2". Either path shows a blocking
 * progress dialog, creates MyHandler and starts MyThread, which calls the ChkEmpTravel interface
 * and posts the reply back. A status "0" reply sets result code 2 and finishes, and the calling
 * list uses that code to reload.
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

public class ChuChaiDetail extends Activity {
	TextView tv_address, tv_time, tv_goal, tv_name;
	LinearLayout rel_fanhui;
	Button btn_approval, btn_reject;
	MyApplication application;
	ProgressDialog progressDialog;
	String result;
	private MyHandler myHandler;
	private Context context = ChuChaiDetail.this;
	/**
	 * travelid, checkstatus and reason are read by MyThread at request time, so each must be set
	 * before the thread starts.
	 */
	String travelid = "";
	String checkstatus = "";
	/**
	 * Set only by the reject dialog's OK button. An approval sends whatever value it currently
	 * holds.
	 */
	String reason = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuchaidetail);
		application = (MyApplication) getApplication();
		// Relies on the extras ChuChai puts in the intent. Without them, getExtras returns null
		// and this line throws.
		result = getIntent().getExtras().getString("checkstatus");
		travelid = getIntent().getExtras().getString("travelid");
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);

		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initView();
		btn_approval = (Button) findViewById(R.id.btn_approval);

		btn_approval.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkstatus = "1";
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("数据加载中，请稍后....");
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
				// The handler must exist before the thread starts, because MyThread sends messages
				// to it. Creating it here on the UI thread makes those messages run on that
				// thread.
				myHandler = new MyHandler();
				MyThread m = new MyThread();
				new Thread(m).start();

			}
		});
		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final MyAlertDialog builder = new MyAlertDialog(ChuChaiDetail.this,
						R.style.MyDialogStyle);
				final View textEntryView = LayoutInflater.from(context).inflate(
						R.layout.reject_memo, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);
				final Button btn_ok = (Button) textEntryView
						.findViewById(R.id.btn_ok);
				btn_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final EditText edt_memo = (EditText) textEntryView
								.findViewById(R.id.edt_memo);
						// The memo is read when OK is pressed, and the dialog is dismissed before
						// the progress dialog appears.
						reason = edt_memo.getText().toString();
						checkstatus = "2";
						builder.dismiss();
						progressDialog = new ProgressDialog(context);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage("数据加载中，请稍后....");
						progressDialog.setIndeterminate(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
						myHandler = new MyHandler();
						MyThread m = new MyThread();
						new Thread(m).start();
					}
				});
				Button btn_cancle = (Button) textEntryView
						.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});

			}
		});

	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(getIntent().getExtras().getString("employeename"));
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(getIntent().getExtras().getString("place"));
		tv_time = (TextView) findViewById(R.id.tv_time);
		// The time line joins the start and end dates with a dash separator.
		tv_time.setText(getIntent().getExtras().getString("startdate")
				+ "— —" + getIntent().getExtras().getString("enddate"));
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal.setText(getIntent().getExtras().getString("reason"));
	}

	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("审批成功", context);
				Intent intent = new Intent();
				// Result code 2 must be set before finish so that ChuChai's onActivityResult
				// reloads its list.
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast(jsonObject.getString("result"), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("审批失败", context);
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 carries a reply and what 2 marks an exception. what 1, sent for a null reply,
			// only closes the dialog, because MyThread has already shown a toast for it.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			} else if (msg.what == 2) {
				Tools.showToast("网络出错了，请检查网络！", context);
			}
			progressDialog.cancel();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// Only reason is URL-encoded, after passing through Tools.replaceString; the other
				// values go into the query unchanged.
				String path = HttpUtil.Host
						+ "interface.aspx?op=ChkEmpTravel&companycode="
						+ application.getCompanycode() + "&checkstatus="
						+ checkstatus + "&reason="
						+ URLEncoder.encode(Tools.replaceString(reason), "utf-8")
						+ "&userid=" + application.getUserid() + "&travelid="
						+ travelid;
				String jsonString1 = HttpUtil.getRequest(path);
				System.out.println(path);
				if (jsonString1 != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0,
							jsonString1));
				} else {
					// Toast has to be shown on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
									Toast.LENGTH_SHORT).show();
						}
					});
					myHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(2);
			}
		}
	}
}
