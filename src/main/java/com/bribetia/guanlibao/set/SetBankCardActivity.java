/*
 * Collects a company bank card (bank chosen in SelectBank, card number, holder name and opening
 * balance) and posts it to the server as AddCmpBank. The bank picker is started with request code
 * 1, and its result code 2 fills in the bank name. After a successful save this screen returns
 * result code 2 to its caller and closes.
 */
package com.bribetia.guanlibao.set;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 更多，银行卡
 * 
 */
public class SetBankCardActivity extends BaseActivity {
	//返回
	LinearLayout rel_fanhui;
	ProgressDialog   progressDialog;
	MyApplication application;
	private Context context=this;
	/*账号*/
	TextView tv_card_num;
	/*姓名*/
	TextView tv_name;
	/*余额*/
	TextView tv_money;
	/*选择银行*/
	RelativeLayout lin_bank;
	/*银行名称*/
	TextView tv_bank_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_bank_card);
		application=((MyApplication)getApplication());
		//返回
		rel_fanhui=(LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initView();
		//提交银行卡数据
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fields are checked in the order bank, card number, name, amount; only the first
				// empty one is reported, and only emptiness is checked.
				if (tv_bank_name.getText().toString().equals("")) {
					Tools.showToast("请选择银行",context);
				}else if (tv_card_num.getText().toString().equals("")) {
					Tools.showToast("请输入银行卡号",context);
				}else if (tv_name.getText().toString().equals("")) {
					Tools.showToast("请输入姓名",context);
				}else if (tv_money.getText().toString().equals("")) {
					Tools.showToast("请输入起初金额",context);
				}else {					
					AddCmpBank();
				}
			}
		});
	}
	
	private  void initView(){
		tv_bank_name=(TextView) findViewById(R.id.tv_bank_name);
		lin_bank=(RelativeLayout) findViewById(R.id.lin_bank);
		lin_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//选择银行
				Intent intent=new Intent() ;
				intent.setClass(context, SelectBank.class);
				// Request code 1 is the one matched in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		tv_card_num=(TextView) findViewById(R.id.tv_card_num);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_money=(TextView) findViewById(R.id.tv_money);
		
	}
	
	/*添加商户银行卡*/
	private void AddCmpBank(){
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("op", "AddCmpBank");
			// All values are sent as the typed text; remainfee is neither parsed nor range-checked
			// here.
			map.put("companycode", application.getCompanycode());
			map.put("bankname", tv_bank_name.getText().toString());
			map.put("bankaccount", tv_card_num.getText().toString());
			map.put("remainfee", tv_money.getText().toString());
			map.put("accountname",tv_name.getText().toString());
			sendData(map, "AddCmpBank", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Handles the AddCmpBank reply; a non-zero status and a parse error both end in the same
	 * failure toast, and the screen stays open.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject obj = new JSONObject(jsonContent);
			String status = obj.getString("status");
			if (status.equals("0")) {
				//添加成功，返回上个页面
				Tools.showToast("添加成功",context);
				Intent intent=new Intent() ;
				// Result code 2 tells the calling screen that a card was added.
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast("添加失败",context);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("添加失败",context);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 carries the "bankname" extra; any other result, such as backing out
		// of the picker, leaves the name unchanged.
		if (requestCode==1 && resultCode==2) {
			tv_bank_name.setText(data.getExtras().getString("bankname"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("AddCmpBank".equalsIgnoreCase(method)) {
			dealAddCmpBank(jsonStr);
		}
		return true;
	}

	private void dealAddCmpBank(String data){
		jsonDecode(data);
	}
}
