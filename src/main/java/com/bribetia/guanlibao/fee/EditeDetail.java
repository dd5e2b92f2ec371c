/*
 * Edits a single expense detail row passed in by EditFee. It pre-fills reason, fee, memo and type
 * name from the intent extras and fetches the company's fee types so the type can be changed from
 * a popup. On OK it returns the edited fields plus the unchanged position with result code 2.
 * typeBeans and items are filled by the fetch reply and read by the type picker, which does
 * nothing until they hold at least one entry; the back button closes without a result.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.IncomeTypeBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditeDetail extends BaseActivity {
	LinearLayout returnbutton;
	EditText edt_reason, edt_fee ,edt_memo;
	MyApplication application;
	String[] items;
	List<IncomeTypeBean> typeBeans;
	TextView tv_type;
	private Context context = this;
	/**
	 * position is never parsed here; it is returned as-is so the caller can find the row.
	 */
	String typeid = "",position = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_detail);
		application = (MyApplication) getApplication();
		Intent intent = getIntent();
		typeid = intent.getExtras().getString("typeid");
		position = intent.getExtras().getString("position");
		typeBeans = new ArrayList<IncomeTypeBean>();
		// Asynchronous; typeBeans stays empty until onRecvData delivers the reply.
		GetCmpFeeType();
		
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 事由
		edt_reason = (EditText) findViewById(R.id.edt_reason);
		edt_reason.setText(intent.getExtras().getString("reason"));
		// 金额
		edt_fee = (EditText) findViewById(R.id.edt_fee);
		edt_fee.setText(intent.getExtras().getString("fee"));
		//备注
		edt_memo = (EditText) findViewById(R.id.edt_memo);
		edt_memo.setText(intent.getExtras().getString("memo"));
		
		findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs in order: type, reason, fee; memo may be empty.
				if (typeid.equals("")) {
					Tools.showToast("请选择收入类型", context);
				} else if (edt_reason.getText().toString().equals("")) {
					Tools.showToast("请输入收入事由", context);
				} else if (edt_fee.getText().toString().equals("")) {
					Tools.showToast("请输入收入金额", context);
				} else {
					Intent intent = new Intent();
					intent.putExtra("reason", edt_reason.getText().toString());
					intent.putExtra("fee", edt_fee.getText().toString());
					intent.putExtra("typeid", typeid);
					intent.putExtra("typename", tv_type.getText().toString());
					intent.putExtra("memo", edt_memo.getText().toString());
					intent.putExtra("position", position);
					// 表示此页面下的内容操作成功将data返回到上一页面，如果是用back返回过去的则不存在setResult
					setResult(2, intent);
					finish();
				}
			}
		});

		// tv_type is assigned after the OK listener is set, but that listener reads it only on
		// click, after onCreate has finished.
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type.setText(intent.getExtras().getString("typename"));
		tv_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (typeBeans != null && typeBeans.size() > 0) {
					Utils.showPopSelectWin(context, "选择支出类型",
							items, new OnItemClickListener() {
								@Override
								public void onItemClick(Object sender,
										int position, List<String> items) {
									// The chosen index addresses typeBeans because items and
									// typeBeans were filled at the same index in one loop.
									tv_type.setText(typeBeans.get(position)
											.getTypename());
									typeid = typeBeans.get(position).getTypeid();
								}
							});
				}
			}
		});
	}
	
	
	
	
 void GetCmpFeeType() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpFeeType");
		params.put("companycode", application.getCompanycode());
		params.put("income", "2");
		sendData(params, "GetCmpFeeType", "get");
	}

	private void dealGetCmpFeeType(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			// The list is replaced before the status check, so a failed reply leaves no types to
			// pick.
			typeBeans = new ArrayList<IncomeTypeBean>();

			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// Sized to the reply so items[i] stays aligned with the i-th bean added below.
				items = new String[jsonArray.length()];

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

					String typeid = jsonObject2.getString("typeid");
					String typename = jsonObject2.getString("typename");
					String income = jsonObject2.getString("income");

					items[i] = typename;
					typeBeans.add(new IncomeTypeBean(typeid, typename, income));
				}
			} else {
				Tools.showToast("获取数据失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String data, String method) {
		// Only the fee-type reply is handled, and true is returned for any method.
		if ("GetCmpFeeType".equalsIgnoreCase(method)) {
			dealGetCmpFeeType(data);
		}
		return true;
	}
	
}
