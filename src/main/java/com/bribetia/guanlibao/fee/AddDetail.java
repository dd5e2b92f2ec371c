/*
 * Lets the user fill in one expense entry and returns it to the calling screen. onCreate requests
 * the company's expense types, and the reply, routed through onRecvData to getFeeTyep, fills
 * typeBeans and the parallel items array of names that the type picker shows. Picking a type sets
 * typeid and the label. The save button checks the fields in order and, once all pass, returns
 * reason, fee, type id, type name and memo with result code 2 and closes the screen.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/**
 * 维护零用金明细
 */
public class AddDetail extends BaseActivity {

	LinearLayout returnbutton;
	EditText edt_reason;
	EditText edt_fee;
	EditText edt_memo;
	MyApplication application;
	private Context context = this;
	TextView tv_type;
	List<IncomeTypeBean> typeBeans;
	String[] items;
	/**
	 * Id of the picked expense type; it stays empty until a type is picked, and while empty the
	 * save button only shows a toast.
	 */
	String typeid="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.adddetail);
		application = (MyApplication) getApplication(); 
		typeBeans=new ArrayList<IncomeTypeBean>();
		GetCmpFeeType();
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		edt_reason = (EditText) findViewById(R.id.edt_reason);
		edt_fee = (EditText) findViewById(R.id.edt_fee);
		edt_memo = (EditText) findViewById(R.id.edt_memo);

		findViewById (R.id.new_button).setOnClickListener (new View.OnClickListener () {

			@Override
			public void onClick (View v) {
				
				// Only the first failing check shows a toast, in this order: no type, empty
				// reason, reason over 20 characters (exactly 20 passes), memo over 30, empty fee;
				// the fee is checked only for being empty.
				if (typeid.equals ("")) {
					Tools.showToast("请选择支出类型", context);
				} else if (edt_reason.getText().toString().equals("")) {
					Tools.showToast("请输入支出事由", context);
				} else if(edt_reason.getText().toString().length()>20){
					Tools.showToast("支出事由应少于20个字", context);
				}else if(edt_memo.getText().toString().length()>30){
					Tools.showToast("备注应少于30个字", context);
				}else if (edt_fee.getText().toString().equals("")) {
					Tools.showToast("请输入支出金额", context);
				} else {

					Intent intent = new Intent();
					intent.putExtra("reason", edt_reason.getText ().toString ());
					intent.putExtra("fee", edt_fee.getText ().toString ());
					intent.putExtra("typeid", typeid);
					intent.putExtra("typename", tv_type.getText ().toString ());	
					intent.putExtra("memo", edt_memo.getText().toString());	
					// The caller gets result code 2 together with these extras.
					setResult (2, intent);
					finish();					
				}
			}
		});

		tv_type = (TextView) findViewById(R.id.tv_type);

		tv_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until a successful type reply arrives the list is empty, so the tap does
				// nothing.
				if (typeBeans != null) {
					if (typeBeans.size() > 0) {
						Utils.showPopSelectWin(context, "选择支出类型",
								items, new OnItemClickListener() {
									@Override
									public void onItemClick(Object o,
											int position, List<String> selectedItem) {
										// position indexes typeBeans directly, which matches the
										// shown name because items[i] and typeBeans entry i come
										// from the same array element.
										tv_type.setText(typeBeans.get(position).getTypename());
										typeid=typeBeans.get(position).getTypeid();
									}
								});

					}
				}
			}
		});
	}
	
	//获取支出类型
	void GetCmpFeeType() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("op", "GetCmpFeeType");
		map.put("companycode", application.getCompanycode());
		map.put("income", "2"); // 1代表收入，2代表支出
		sendData(map, "GetCmpFeeType", "get");
	}
	
	private void getFeeTyep(String jsonnews) {
		Log.i("GetCmpFeeType", jsonnews);
		try {
			JSONObject jsonObject = new JSONObject(jsonnews);
			String status = jsonObject.getString("status");
		
			// A new list is made on each reply, so types from an earlier reply never remain; on a
			// non-zero status it stays empty and the picker will not open.
			typeBeans=new ArrayList<IncomeTypeBean>();
			if (status.equals("0")) {
				
				JSONArray aResult = jsonObject.getJSONArray("result");
				// items and typeBeans are filled in the same loop, so index i in both refers to
				// the same type.
				items=new String[aResult.length()];
				for (int i = 0; i < aResult.length(); i++) {
					JSONObject itemList = (JSONObject) aResult.opt(i);
					// This local typeid shadows the field, so parsing the types does not change
					// the current selection.
					String typeid = itemList.getString("typeid");
					String typename = itemList.getString("typename");
					String income = itemList.getString("income");
					
					items[i]=typename;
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
	public boolean onRecvData(String jsonContent, String method) {

		// Only GetCmpFeeType replies are parsed; true is returned for every method.
		if ("GetCmpFeeType".equalsIgnoreCase(method)) {
			getFeeTyep(jsonContent);
		}
		return true;
	}

}
