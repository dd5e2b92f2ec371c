/*
 * Lets the user switch four modules on or off and, after a confirmation dialog, sends a
 * ResetModule request for the chosen modules. Each toggle listener copies its switch state into a
 * boolean field. initData reads those fields in a fixed order, builds a comma-joined id string and
 * passes it to ResetModule, which posts it with the company code through the inherited sendData.
 * The reply comes back through onRecvData to dealResetModule, which closes the dialog and shows
 * the server's message.
 */
package com.bribetia.guanlibao.manage.system;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.NewShowDlgAction;
import com.zcw.togglebutton.ToggleButton;
import com.zcw.togglebutton.ToggleButton.OnToggleChanged;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SelectModuleActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout returnbutton;
	private ToggleButton tbtn_kq;
	private ToggleButton tbtn_work;
	private ToggleButton tbtn_fee;
	private ToggleButton tbtn_crm;
	/**
	 * Each selection flag mirrors one toggle through its listener and is read only by initData.
	 */
	private boolean isKqSelected;
	private Context context = this;
	private boolean isWorkSelected;
	private boolean isCrmSelectd;
	private boolean isFeeSelected;
	private TextView tv_commit;
	MyApplication application;
	/**
	 * Holds the id pieces for one commit: the first is a bare id and each later one has a leading
	 * comma, so joining them gives a string like "4,1".
	 */
	ArrayList<String> mArrayList = new ArrayList<String>();
	private boolean isQxSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_change_module);
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(this);
		application = (MyApplication) getApplication();
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		tbtn_work = (ToggleButton) findViewById(R.id.tbtn_work);
		tbtn_fee = (ToggleButton) findViewById(R.id.tbtn_fee);
		tbtn_crm = (ToggleButton) findViewById(R.id.tbtn_crm);
		tbtn_kq = (ToggleButton) findViewById(R.id.tbtn_kq);
		// The toggles are forced off so they agree with the selection flags, which start out
		// false.
		tbtn_kq.setToggleOff();
		tbtn_crm.setToggleOff();
		tbtn_fee.setToggleOff();
		tbtn_work.setToggleOff();
		tbtn_work.setOnToggleChanged(new OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if (on) {
					isWorkSelected=true;
				}else {
					isWorkSelected=false;
				}
			}
		});
		tbtn_fee.setOnToggleChanged(new OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if (on) {
					isFeeSelected=true;
				}else {
					isFeeSelected=false;
				}
			}
		});
		tbtn_crm.setOnToggleChanged(new OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if (on) {
					isCrmSelectd=true;
				}else {
					isCrmSelectd=false;
				}
			}
		});
		tbtn_kq.setOnToggleChanged(new OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if (on) {
					isKqSelected=true;
				}else {
					isKqSelected=false;
				}
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbutton:
			this.finish();
			break;
		case R.id.tv_commit:
			// nsd is kept in a field so dealResetModule can dismiss this dialog once the server
			// answers.
			nsd = new NewShowDlgAction(this);
			nsd.showInfoDialogConfirm("提示", "初始化后，所选模块的所有数据将会被清除",
					new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// The request is built only from this dialog's confirm callback.
							initData();
						}
					});
			
			break;

		default:
			break;
		}
	}
	private void initData() {
		// Cleared first so a repeated confirm does not append to the pieces from an earlier
		// attempt.
		mArrayList.clear();
		// The order is fixed as kq 4, work 1, crm 3, fee 2. For example, with kq and fee on this
		// adds "4" and then ",2", and the joined string is "4,2".
		if (isKqSelected) {
			if (mArrayList.size()==0) {
				mArrayList.add("4");
			}else {
				mArrayList.add(",4");
			}
		}
		if (isWorkSelected) {
			if (mArrayList.size()==0) {
				mArrayList.add("1");
			}else {
				mArrayList.add(",1");
			}
		}
		if (isCrmSelectd) {
			if (mArrayList.size()==0) {
				mArrayList.add("3");
			}else {
				mArrayList.add(",3");
			}
		}
		if (isFeeSelected) {
			if (mArrayList.size()==0) {
				mArrayList.add("2");
			}else {
				mArrayList.add(",2");
			}
		}
		// If no toggle is on, no request is sent and only a toast is shown.
		if (mArrayList.size()!=0) {
			StringBuffer sb = new StringBuffer();
			for (String str : mArrayList){
				sb.append(str);
			}
			ResetModule(sb.toString());
		}else {
			Toast.makeText(getApplicationContext(), "至少选择一个模块！", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Posts op, companycode and the joined ids under moduletype. The tag "ResetModule" is what
	 * onRecvData matches on the reply.
	 */
	private void ResetModule(String moudles) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "ResetModule");
		params.put("companycode", application.getCompanycode());
		params.put("moduletype",moudles);
		sendData(params, "ResetModule", "post");
	}
	private NewShowDlgAction nsd=null;
	/**
	 * Expects JSON with string fields status and result, and shows result whether status is "0" or
	 * not. A missing key or a malformed body goes to the catch and shows a generic message, and in
	 * that case nsd.dismiss is not reached.
	 */
	private void dealResetModule(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			String res = jsonObject.getString("result");
			nsd.dismiss();
			mArrayList.clear();
			if ("0".equals(resStatus)) {
				Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,
						res, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The method tag is matched case-insensitively, and true is returned whatever the method.
		if ("ResetModule".equalsIgnoreCase(method)) {
			dealResetModule(jsonStr);
		}
		return true;
	}
}
