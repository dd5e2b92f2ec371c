/*
 * Collects a notice title and content from two text fields and submits them, with the company
 * code, through HttpUtils.accessInterface under the method name "AddCmpNotice". The add button
 * calls AddCmpNotice, and its callback parses the reply as JSON. Status "0" closes the screen and
 * shows a success toast, and any other status shows the server's result text. A parse failure logs
 * the exception and shows a generic busy message.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddNotice extends Activity {
	/**
	 * Source of the company code sent with every submission.
	 */
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_notice);

		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		application = (MyApplication) getApplication();

		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);

		findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddCmpNotice();
			}
		});
	}

	/**
	 * Both fields are bound in onCreate and read only when the add button fires, so AddCmpNotice
	 * depends on onCreate having run first.
	 */
	private EditText title, content;

	/**
	 * The fallback to the raw value does not run in practice, because UTF-8 is a charset every
	 * Java platform must support.
	 */
	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	void AddCmpNotice() {
		String method = "AddCmpNotice";
		StringBuffer paramBuf = new StringBuffer();
		// Every field is prefixed with "&", so the string starts with "&", e.g.
		// "&companycode=…&title=…&content=…". Title and content are trimmed and URL-encoded as
		// UTF-8.
		paramBuf.append("&").append("companycode="
				+ application.getCompanycode());
		paramBuf.append("&").append("title=" + encodeValue(title.getText().toString().trim()));
		paramBuf.append("&").append("content=" + encodeValue(content.getText().toString().trim()));
		String param = paramBuf.toString();
		HttpUtils.accessInterface(method, param, getApplicationContext(),
				new ICallBackHttp() {

					@Override
					public void run(Object obj) {
						try {
							JSONObject jsonObject = new JSONObject(
									obj.toString());
							String status = jsonObject.getString("status");
							// A reply without a status or result key makes getString throw, which
							// leads to the catch branch below.
							if (!"0".equals(status)) {
								Log.d("", "获取数据失败！status = " + status);
								Toast.makeText(
										getApplicationContext(),
										jsonObject.getString("result"),
										Toast.LENGTH_SHORT).show();
							} else {
								// The toast uses the application context, so it still shows after
								// this activity has finished.
								finish();
								Toast.makeText(getApplicationContext(), "添加成功",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Logs.p(e);
							Toast.makeText(getApplicationContext(),
									"系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
