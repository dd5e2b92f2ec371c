/*
 * Lets the user compose a company notice (title, recipients and body) and posts it to the server.
 * Tapping the recipient row opens the member picker with the current selection, and
 * onActivityResult stores whatever the picker returns in memberIds, memberNames, isall and
 * selecid. The add button checks the three fields in order and then calls AddCmpNotice. The server
 * reply comes back through onRecvData to dealAddCmpNotice, which closes the screen only when
 * status is "0".
 */
package com.bribetia.guanlibao.message.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class AddNotice extends BaseActivity {

	private TextView resiver;
	private EditText title;
	private EditText content;
	/**
	 * Captured at construction so the anonymous click listeners below can use the activity as a
	 * Context.
	 */
	private Context context = this;
	private String isall = "0";// 0代表非全员，1代表全员
	/**
	 * Recipient ids sent as readarr; it is set only when specific members are picked and is
	 * emptied for the whole-staff and no-recipient results.
	 */
	private String selecid = "";
	private Button addBtn;
	private String memberIds = "";
	private String memberNames="";
	private LinearLayout lin_resiver;
	MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_notice);
		application = (MyApplication)getApplication();
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		application=(MyApplication) getApplication();
		title = (EditText) findViewById(R.id.title);
		resiver = (TextView) findViewById(R.id.resiver);
		lin_resiver = (LinearLayout) findViewById(R.id.lin_resiver);
		lin_resiver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, SelectMembersActivity1.class);
				Bundle b = new Bundle();
				b.putBoolean("flag", false);
				b.putString("memberIds", memberIds);
				b.putString("memberNames",memberNames);
				b.putString("isall", isall);
				intent.putExtras(b);
				// onActivityResult below branches on the result code the picker sends back, not on
				// this request code.
				startActivityForResult(intent, 10001);
			}
		});
		content = (EditText) findViewById(R.id.content);
		addBtn = (Button) findViewById(R.id.add_button);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first empty field shows its prompt and stops the send. These checks use the
				// untrimmed text, so a title of only spaces gets past here and is sent trimmed.
				if (title.getText().toString().equals("")) {
					Tools.showToast("请输入公告主题", context);
				} else if (resiver.getText().toString().equals("")) {
					Tools.showToast("请选择接收人", context);
				} else if (content.getText().toString().equals("")) {
					Tools.showToast("请输入内容", context);
				} else {
					AddCmpNotice();
				}
			}
		});
	}
	
	void AddCmpNotice() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "AddCmpNotice");
			params.put("companycode", application.getCompanycode());
			params.put("title", title.getText().toString().trim());
			params.put("content", content.getText().toString());
			params.put("userid", application.getUserid());
			// With the whole-staff or no-recipient choice this is an empty string, because those
			// result branches clear selecid.
			params.put("readarr", selecid);
			sendData(params, "AddCmpNotice", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加公告后
	 * 
	 * @param jsonStr
	 */
	private void dealAddCmpNotice(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// Any status other than "0" shows the server's result text and keeps the form open so
			// the user can try again.
			if (!"0".equals(status)) {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(getApplicationContext(),"添加成功", Toast.LENGTH_SHORT).show();
			this.finish(); // 添加成功后直接finish掉
		} catch (Exception e) {
			// Reached when the reply is not JSON or lacks status or result.
			Logs.p(e);
			Toast.makeText(getApplicationContext(),"系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Specific members were picked: their ids become the readarr value and their names fill
		// the recipient label.
		if (resultCode == 10001) {
			isall = "";
			memberIds = data.getStringExtra("memberIds");
			memberNames = data.getStringExtra("memberNames");
			resiver.setText(memberNames);
			selecid = memberIds;
			System.out.println("所选人的ID " + memberIds);
		}
		// Whole-staff result: the label reads "all" only when the picker reports isall "1", and
		// readarr is sent empty.
		if (resultCode == 10008) {
			memberIds = data.getStringExtra("memberIds");
			memberNames = data.getStringExtra("memberNames");
			isall = data.getStringExtra("isall");
			if ("1".equals(isall)) {
				resiver.setText("全体");
			}
			selecid = "";
		}
		// Clearing the selection resets every field and sets the label to "none", which is
		// non-empty text, so the recipient check in the add button still passes.
		if (resultCode == 10010) {
			isall = "0";
			memberIds = "";
			memberNames="";
			selecid = "";
			resiver.setText("无");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The tag is compared case-insensitively, and true is returned for any method.
		if("AddCmpNotice".equalsIgnoreCase(method)) {
			dealAddCmpNotice(jsonStr);
		}
		return true;
	}
}
