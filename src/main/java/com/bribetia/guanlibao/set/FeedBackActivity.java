/*
 * Collects feedback text and posts it as a UserFeedBack request for the current application user.
 * The reply reaches onRecvData and then dealUserFeedBack, which thanks the user and closes the
 * screen on status "0", or shows a failure toast otherwise.
 */
package com.bribetia.guanlibao.set;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	LinearLayout rel_fanhui;
	EditText content;
	private Context context = this;
	ProgressDialog progressDialog;

	MyApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		application = (MyApplication) this.getApplication();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				FeedBackActivity.this.finish();

			}
		});
		initView();
		findViewById(R.id.tv_submit).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {
						// Only an exactly empty string is rejected; whitespace-only text is sent.
						if (content.getText().toString().equals("")) {
							Tools.showToast("请输入您的意见", context);
						} else {
							// Checks connectivity first, so no request is made while offline.
							if (Utils.isNetWorkConnect(context)) {
								UserFeedBack();
							} else {
								Tools.showToast("当前网络未连接", context);
							}
						}
					}
				});
	}

	private void initView() {
		content = (EditText) findViewById(R.id.content);
	}

	private void UserFeedBack() {
		try {
			HashMap<String, String> dataParams = new HashMap<String, String>();
			dataParams.put("op", "UserFeedBack");
			dataParams.put("userid", MyApplication.getInstance().getUserid());
			dataParams.put("content", content.getText().toString());
			sendData(dataParams, "UserFeedBack", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealUserFeedBack(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// Parse errors are only printed, so the user then sees no toast.
			if (status.equals("0")) {
				Tools.showToast("提交成功，感谢您的支持", context);
				finish();
			} else {
				Tools.showToast("提交失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("UserFeedBack".equalsIgnoreCase(method)) {
			dealUserFeedBack(jsonStr);
		}
		// Returns false for every method name, including the handled UserFeedBack.
		return false;
	}
}
