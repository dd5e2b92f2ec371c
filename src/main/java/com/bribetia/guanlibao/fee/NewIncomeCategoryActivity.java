/*
 * Creates a new fee subcategory under income ("1") or expense ("2"). Tapping the type row opens a
 * three-button dialog that sets bigtypeid and its label. The submit button needs a non-empty name,
 * then AddCmpFeeType posts the name, type and company code with sendData. onRecvData routes the
 * reply to dealAddCmpFeeType, which closes the screen when status is "0".
 */
package com.bribetia.guanlibao.fee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.work.CustomDialog2;

import java.util.HashMap;

import org.json.JSONObject;

public class NewIncomeCategoryActivity extends BaseActivity implements View.OnClickListener {
	MyApplication application;
	private ImageView img_back;
	private Context context = this;
	/**
	 * Starts as "2" (expense), and the dialog only ever sets "1" or "2". With the code shown, the
	 * type check at submit therefore passes, and only the name check can stop it.
	 */
	String bigtypeid="2";//大类别ID1=收入，2=支出
	TextView tv_type;
	RelativeLayout rl_income_search;
	EditText edt_name;//子类别
	ProgressDialog progressDialog;
	Button btn_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_income_category);
		application = (MyApplication) getApplication();
		initLayout();
	}

	private void initLayout() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_type = (TextView) findViewById(R.id.tv_type);
		rl_income_search = (RelativeLayout) findViewById(R.id.rl_income_search);
		// The positive button selects income, the neutral button selects expense and the negative
		// button cancels. Each choice updates both bigtypeid and the tv_type label before
		// dismissing.
		rl_income_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDialog2.Builder builder2 = new CustomDialog2.Builder(
						NewIncomeCategoryActivity.this);
				builder2.setTitle("主类别");
				builder2.setPositiveButton("收入",
						new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						bigtypeid="1";
						tv_type.setText("收入");
						dialog.dismiss();

					}
				});
				builder2.setNeutralButton("支出",
						new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						bigtypeid="2";
						tv_type.setText("支出");
						dialog.dismiss();
					}
				});
				builder2.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
				builder2.create().show();
			
			}
		});
		edt_name = (EditText) findViewById(R.id.edt_name);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  if(bigtypeid.equals("")){
					  Tools.showToast("请选择主类别", context);
				  }else if(edt_name.getText().toString().equals("")){
					  Tools.showToast("请输入子类别", context);
				  }
				  else{
					  AddCmpFeeType();
					  
				  }
			}
		});
	}

/**
 * typename is the subcategory text exactly as entered, and income carries bigtypeid.
 */
void AddCmpFeeType(){
	try {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "AddCmpFeeType");
		params.put("companycode", application.getCompanycode());//公司代码
		params.put("typename", edt_name.getText().toString());///子类别名称
		params.put("income", bigtypeid);//大类别(1=收入，2=支出)	
		sendData(params, "AddCmpFeeType", "post");
	} catch (Exception e) {
		e.printStackTrace();
	}
 }
/**
 * Only status "0" closes the screen, and other statuses show a failure toast. A parse error only
 * prints the stack trace and keeps the screen open.
 */
private void dealAddCmpFeeType(String jsonStr){
	try {
		JSONObject jsonObj=new JSONObject(jsonStr);
		if(jsonObj.getString("status").equals("0")){
			Tools.showToast("添加成功", context);
			this.finish();
		}else{
			Tools.showToast("添加失败", context);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Replies are matched to this request by method name, ignoring case.
		if ("AddCmpFeeType".equalsIgnoreCase(method)) {
			dealAddCmpFeeType(jsonStr);
		}
		return true;
	}
}
