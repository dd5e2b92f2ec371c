/*
 * Form for one income detail row: the user picks an income type and enters reason, memo and
 * amount, and the values go back to the opener. On creation it requests the type list from the
 * server. The reply, delivered through onRecvData, fills typeBeans and items in the same order, so
 * a popup pick at index n maps to typeBeans entry n. Submitting validates the fields and, if every
 * check passes, returns result code 2 with the row's values as string extras.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.IncomeTypeBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//收入明细
public class AddIncomDetail extends BaseActivity {
	MyApplication application;
	TextView tv_type;
	EditText edt_reason;
	EditText edt_memo;
	EditText edt_fee;
	/**
	 * Type names shown in the popup, index-aligned with typeBeans.
	 */
	String[] items;
	private Context context = this;
	/**
	 * Empty until a type is picked, and the submit check rejects the form while it is empty.
	 */
	String typeid = "";
	List<IncomeTypeBean> typeBeans ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_income_detail);
		application = (MyApplication) getApplication();
		typeBeans = new ArrayList<IncomeTypeBean>();
		// The request goes out before the views are bound, and the type picker stays closed until
		// the reply has filled typeBeans.
		GetCmpFeeType();
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		edt_reason = (EditText) findViewById(R.id.edt_reason);
		edt_memo = (EditText) findViewById(R.id.edt_memo);
		edt_fee = (EditText) findViewById(R.id.edt_fee);
		findViewById(R.id.new_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println(edt_fee.getText().toString());
						// Checks run in order and only the first failing one shows a toast. Reason
						// and memo are rejected above 20 characters. A fee is rejected when it
						// is empty or is not a number above zero.
						if (typeid.equals("")) { 
							Tools.showToast("请选择支出类型", context);
						} else if (edt_reason.getText().toString().equals("")) { 
							Tools.showToast("请输入收入明细", context);
						} else if(edt_reason.getText().toString().length()>20){ 
							Tools.showToast("收入明细应少于20个字", context);
						} 
						else if(edt_memo.getText().toString().length()>20) { 
							Tools.showToast("备注应少于20个字", context);
						}
						else if (edt_fee.getText().toString().equals("")) {
							Tools.showToast("请输入收入金额", context);
						} else if(!isAboveZero(edt_fee.getText().toString())){ 
							Tools.showToast("收入金额应大于 0 ", context);
						} 
						else {
							Intent intent = new Intent();
							intent.putExtra("memo", edt_memo.getText().toString());
							intent.putExtra("reason", edt_reason.getText().toString());
							// The fee is passed on as typed text. AddIncom parses it with
							// BigDecimal when totalling.
							intent.putExtra("fee", edt_fee.getText().toString());
							intent.putExtra("typeid", typeid); 
							intent.putExtra("typename", tv_type.getText().toString());
							// Result code 2 is what AddIncom checks for before adding the row.
							setResult(2, intent);
							finish();
						}

					}
				});

		tv_type = (TextView) this.findViewById(R.id.tv_type);
		tv_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the list is still loading or failed to load, tapping the type field does
				// nothing.
				if(typeBeans!=null && typeBeans.size()>0){
					Utils.showPopSelectWin(context, "选择收入类型", items, new OnItemClickListener() {
						
						@Override
						public void onItemClick(Object item, int postion, List<String> selectedItem) {
							// postion indexes both items and typeBeans because both are filled in
							// the same loop.
							tv_type.setText(typeBeans.get(postion).getTypename());
							typeid = typeBeans.get(postion
									).getTypeid(); 
						}
					});
				}
				

			}
		});

	}

	// 获取收入类型
	void GetCmpFeeType() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpFeeType");
		params.put("companycode", application.getCompanycode());
		// The income parameter is sent as "1", and the request goes out as a get tagged
		// GetCmpFeeType.
		params.put("income", "1");

		sendData(params, "GetCmpFeeType", "get");

	}

	private void dealGetCmpFeeType(String jsonStr) {

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");

			// The list is replaced before the status check, so a failed reply leaves it empty and
			// the picker stays closed.
			typeBeans = new ArrayList<IncomeTypeBean>();
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				items = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					String typeid = jsonObject2.getString("typeid");
					String typename = jsonObject2.getString("typename");
					String income = jsonObject2.getString("income");
					items[i] = typename;
					typeBeans.add(new IncomeTypeBean(typeid, typename,
							income));
				}
			} else {
				Tools.showToast("获取数据失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the trimmed text exactly. Examples: " 2.50 " gives true, "0" and "-3" give false, and
	 * "abc" throws NumberFormatException, which is caught and returns false.
	 */
	private boolean isAboveZero(String text) {
		try {
			return new BigDecimal(text.trim()).signum() > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Replies with any other tag are ignored.
		if ("GetCmpFeeType".equalsIgnoreCase(method)) {
			dealGetCmpFeeType(jsonStr);
		}
		return true;
	}
	

}
