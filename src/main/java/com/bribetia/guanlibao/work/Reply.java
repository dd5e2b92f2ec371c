/*
 * Lets the user reply to a task or a daily report identified by the "taskid" extra. Submitting
 * first checks that the text is not empty. reply() then builds the request parameters, choosing
 * the operation from the "infotype" extra, and sendData posts them. The response comes back
 * through onRecvData, matched by operation name, and dealReply shows the server's message. The
 * screen closes with RESULT_OK only when the status is "0".
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class Reply extends BaseActivity {
	private Context context = this;
	private String taskid;
	private EditText et_content;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.repay);
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		// The same id is later sent as either a task id or a daily id.
		taskid = this.getIntent().getExtras().getString("taskid");
		et_content = (EditText) findViewById(R.id.et_content);
		application = (MyApplication) getApplication();

		findViewById(R.id.returnbutton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Reply.this.finish();
					}
				});
		findViewById(R.id.repay_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Only an exactly empty string is rejected, so input made only of spaces
						// is still sent.
						if (et_content.getText().toString().equals("")) {
							Tools.showToast("请输入回复内容", context);
						} else {
							reply();
						}

					}

				});
	}

	/**
	 * 回复
	 */
	private void reply() {
		HashMap<String, String> rawParams = new HashMap<>();
		// This default is overwritten in both branches below; the value that counts is the one
		// picked by infotype.
		String op = "CommentEmpTask";
		String infotype = this.getIntent().getExtras().getString("infotype");
		// Only "2" selects the task operation. Any other value, including a missing extra, sends
		// the daily comment with the id under "dailyid".
		if ("2".equals(infotype)) {// 任务
			op = "CommentEmpTask";
			rawParams.put("op", op);
			rawParams.put("taskid", taskid);
		} else {
			op = "CommentEmpDaily";
			rawParams.put("op", op);
			rawParams.put("dailyid", taskid);
		}

		rawParams.put("userid", application.getUserid());
		rawParams.put("content", et_content.getText().toString());

		// The op is passed as the method name so that onRecvData can route the response back to
		// dealReply.
		sendData(rawParams, op, "post");
	}

	/**
	 * 处理回复结果
	 * 
	 * @param data
	 */
	private void dealReply(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// On both success and failure the server's "result" text is shown, but only a status
			// of "0" closes the screen.
			if (status.equals("0")) {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
				Intent intent = new Intent();

				setResult(RESULT_OK, intent);
				finish();
			} else {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}
		} catch (Exception e) {
			// A malformed or incomplete JSON response is only printed, and the screen stays open.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("CommentEmpDaily".equalsIgnoreCase(method)) {
			dealReply(jsonStr);
		} else if ("CommentEmpTask".equalsIgnoreCase(method)) {
			dealReply(jsonStr);
		}
		// Returns true for every method, including ones that are not handled here.
		return true;
	}

}
