/*
 * Shows one notice from the title, creation time and content passed in the launching intent's
 * extras. For role id "1" it also shows a delete control. A tap on that control sends DelCmpNotice
 * with the notice id. On success, it sets result code 1 and closes.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;

import org.json.JSONObject;

public class NoticeDetail extends Activity{
	MyApplication application;
	private TextView delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.noticedetail);
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
					  finish();
					}
				});
		findViewById(R.id.delete).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
					  finish();
					}
				});
		application = (MyApplication) getApplication();
		delete = (TextView) findViewById(R.id.delete);
		// The delete control is visible only for role id "1", matching the add button rule on the
		// list screen.
		if (application.getRoleid().equals("1")) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}
		TextView title=(TextView)findViewById(R.id.title);
		title.setText(getIntent().getExtras().getString("title"));
		TextView time=(TextView)findViewById(R.id.createtime);
		time.setText("发布日期："+getIntent().getExtras().getString("createtime"));
		TextView content=(TextView)findViewById(R.id.content);
		// The content is indented by eight spaces before display.
		content.setText("        "+getIntent().getExtras().getString("content"));
		// This replaces the listener set above, so a tap on delete sends the request instead of
		// only closing the screen.
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DelCmpNotice();
			}
		});
	}
	   void DelCmpNotice()
		{
			String method = "DelCmpNotice";

			StringBuffer paramBuf = new StringBuffer();
			// The id comes from the same extras that filled the view, as "&noticeid=<id>".
			paramBuf.append("&").append("noticeid=" + getIntent().getExtras().getString("noticeid"));
			String param = paramBuf.toString();
			HttpUtils.accessInterface(method, param, this.getApplicationContext(), new ICallBackHttp() {

				@Override
				public void run(Object obj) {
					try {
						JSONObject jsonObject = new JSONObject(obj.toString());				
						String status = jsonObject.getString("status");				
						if ("0".equals(status)) {
							Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
							Intent intent=new Intent();
							// After finish the list screen resumes and refetches, so the deleted
							// notice is gone.
							setResult(1, intent);
							finish();
						}else {											
							Log.d("", "获取数据失败！status = "+status);
							// A non-zero status leaves the screen open and shows the server's
							// "result" text.
							Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						}									
					} catch (Exception e) {
						Logs.p(e);
						Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
					}				
				}
			});
			}
}
