/*
 * Submits a rejection, with a required reason, for the expense whose id arrives in the "expenseid"
 * extra. Tapping tv_submit checks that the reason is not empty, and then rejiect picks one of two
 * requests. Role "2" with an incoming checkstatus of "1" sends PayEmpExpense with paytype "2";
 * every other case sends ChkEmpExpense with checkstatus "2". Both replies pass through onRecvData
 * to dealRejiect, which on status "0" returns result code 2 and closes the screen. createFile
 * writes a bitmap out as a JPEG, and post uploads a file as a multipart form.
 */
package com.bribetia.guanlibao.fee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
 * 驳回
 */
public class RejectActivity extends BaseActivity {
	TextView tv_submit;
	ProgressDialog progressDialog;
	String expenseid = "";
	private Context context = this;// 针对不同的activity而改变
	String checkstatusother = "";
	MyApplication application;
	EditText edt_memo;
	private String signPath = "";


	String checkstatus = "";
	String reason = "";
	String from = "";
	private Bitmap mSignBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reject);
		application = (MyApplication) getApplication();
		// Both "expenseid" and "checkstatus" are read from the launching intent's extras. The
		// incoming status is kept as checkstatusother so it stays apart from the checkstatus
		// field.
		expenseid = getIntent().getExtras().getString("expenseid");
		checkstatusother = getIntent().getExtras().getString("checkstatus");

		edt_memo = (EditText) findViewById(R.id.edt_memo);

		tv_submit = (TextView) findViewById(R.id.tv_submit);

		tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty reason is refused; a reason made only of spaces is
				// accepted and sent.
				if (edt_memo.getText().toString().equals("")) {

					Tools.showToast("请输入驳回理由", context);
				} else {
					rejiect();
				}
			}
		});
	}

	/**
	 * Compresses mSignBitmap to JPEG at quality 100 and writes it to the external storage root,
	 * named by the current time in milliseconds plus ".jpg". The path is built before any writing,
	 * so it is returned even when an IOException stops the write.
	 */
	private String createFile() {
		FileOutputStream out = null;
		ByteArrayOutputStream baos = null;
		String fileName = null;
		try {
			String sdPath = Environment.getExternalStorageDirectory()
					+ File.separator;
			fileName = sdPath + System.currentTimeMillis() + ".jpg";
			baos = new ByteArrayOutputStream();
			mSignBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] photoBytes = baos.toByteArray();
			if (photoBytes != null) {
				out = new FileOutputStream(new File(fileName));
				out.write(photoBytes);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileName;
	}

	@Override
	public void back(View v) {
		finish();
	}

	public void submit(View view) {
	}

	void rejiect() {
		try {

			String pic = signPath;
			// A role "2" user rejecting an expense whose incoming status is "1" rejects the
			// payment through PayEmpExpense with an empty bankid. Every other case rejects at the
			// approval step through ChkEmpExpense.
			if (application.getRoleid().equals("2")
					&& checkstatusother.equals("1")) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "PayEmpExpense");
				params.put("expenseid", expenseid);
				params.put("bankid", "");
				params.put("userid", application.getUserid());
				params.put("paytype", "2");
				params.put("reason", edt_memo.getText().toString());

				sendData(params, "PayEmpExpense", "post");
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("op", "ChkEmpExpense");
				params.put("companycode", application.getCompanycode());
				params.put("checkstatus", "2");
				params.put("reason", edt_memo.getText().toString());
				params.put("userid", application.getUserid());
				params.put("expenseid", expenseid);
				params.put("checktype", "1");
				params.put("checkperson", "");

				sendData(params, "ChkEmpExpense", "post");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles both rejection replies the same way. On any status other than "0", the server's
	 * "result" text is shown as the message.
	 */
	private void dealRejiect(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {// 成功
				Tools.showToast("成功", context);
				Intent intent = new Intent();
				// Result code 2 with an empty intent tells the calling screen that the rejection
				// went through.
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast(jsonObject.getString("result"), context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the file as the multipart part "img" only when it exists; otherwise the POST is sent
	 * with no body. The response is read as UTF-8 and consumed, and then the client's connection
	 * manager is shut down.
	 */
	public String post(String pathToOurFile, String urlServer)
			throws Exception {

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(urlServer);

		File file = new File(pathToOurFile);

		if (file.exists()) {
			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbFile = new FileBody(file);
			mpEntity.addPart("img", cbFile);

			httppost.setEntity(mpEntity);
		}

		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();

		String result = "";
		if (resEntity != null) {
			result = EntityUtils.toString(resEntity, "utf-8");
		}
		if (resEntity != null) {
			resEntity.consumeContent();
		}

		httpclient.getConnectionManager().shutdown();
		return result;
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Both request names lead to dealRejiect, so a success reply to either one closes the
		// screen.
		if ("PayEmpExpense".equalsIgnoreCase(method)) {// 已支付/拒绝
			dealRejiect(jsonStr);
		}
		if ("ChkEmpExpense".equalsIgnoreCase(method)) {// 审批通过/拒绝
			dealRejiect(jsonStr);
		}
		return true;
	}
}
