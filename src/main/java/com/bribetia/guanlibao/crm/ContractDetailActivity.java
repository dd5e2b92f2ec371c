/*
 * Shows one contract's details, taken from the launching intent's extras, and offers edit and
 * delete actions from a popup menu. onCreate fills the text views and, when image URLs are
 * present, a thumbnail grid. The more button opens an EasyDialog list. "Edit" starts
 * EditContractActivity with request code 1, and "delete" sends a DelCusContract request whose
 * reply reaches dealDelCusContract through onRecvData. A successful delete, or an edit that
 * returns result code 1, makes this screen set result code 1 and finish.
 */
package com.bribetia.guanlibao.crm;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.DisplayIMGGridViewAdapter;
import com.bribetia.guanlibao.view.EasyDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ContractDetailActivity extends BaseActivity {

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.btn_more)
	private TextView btn_more;


	@ViewInject(R.id.tv_contract_name)
	private TextView tv_contract_name;
	
	@ViewInject(R.id.tv_contract_name1)
	private TextView tv_contract_name1;



	@ViewInject(R.id.tv_contract_amount)
	private TextView tv_contract_amount;

	@ViewInject(R.id.tv_contract_company)
	private TextView tv_contract_company;

	@ViewInject(R.id.tv_contract_time)
	private TextView tv_contract_time;
	
	@ViewInject(R.id.tv_context)
	private TextView tv_context;
	
	
	/**
	 * Copies of the intent extras, kept so the edit action can pass them on unchanged to
	 * EditContractActivity.
	 */
	private String contract_name;
	private String contract_amount;
	private String contract_company;
	private String contract_time;
	private String pic_urls;
	private ExpandGridView userGridview;
	/**
	 * Holds the "contractid" extra and is sent as contractid both in the delete request and to the
	 * edit screen.
	 */
	String str_cusid ="";
	String end_time = "";
	String memo ="";
	String customerid="";
	MyApplication application;
	String fileurs = "";
	/**
	 * Rebuilt on every tap of the more button and dismissed by the item click handler, so it
	 * exists whenever an item can be tapped.
	 */
	private EasyDialog newContractdialog;
	ListView popu_listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_detail);
		ViewUtils.inject(this);
		application = (MyApplication) getApplication();
		// getExtras is used without a null check, so this screen expects to be started with a
		// Bundle.
		Bundle bundle = getIntent().getExtras();
		contract_name = bundle.getString("title");
		contract_amount = bundle.getString("fee");
		contract_company = bundle.getString("companyname");
		contract_time = bundle.getString("starttime");
		pic_urls = bundle.getString("imgs");
		end_time= bundle.getString("endtime");
		str_cusid =bundle.getString("contractid");
		// Puts a currency sign before the raw fee string, for example "500" becomes "￥500". No
		// number formatting is applied.
		String fee="￥" + contract_amount;
		customerid=bundle.getString("customerid");
		memo=bundle.getString("memo");
		fileurs=bundle.getString("fileurs");
		// Joins start and end with a dash, so "A" and "B" display as "A—B". A missing extra would
		// show as "null".
		String times =contract_time + "—" +end_time;

		// The header view gets a fixed title, and the contract name goes to tv_contract_name1
		// instead.
		tv_contract_name.setText("合同详情");
		tv_contract_name1.setText(contract_name);
		tv_contract_amount.setText(fee);
		tv_contract_company.setText(contract_company);
		tv_contract_time.setText(times);
		// The memo is applied only when non-empty, so an empty memo leaves the layout's default
		// text in place.
		if(!TextUtils.isEmpty(memo)){
			tv_context.setText(memo);
		}
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userGridview = (ExpandGridView) findViewById(R.id.gridview);
		// The grid is made visible only when pic_urls is non-empty. Otherwise its visibility stays
		// as the layout defines it.
		if(pic_urls!=null&&pic_urls.length()>0){
			userGridview.setVisibility(View.VISIBLE);
			// Both URL strings are split on commas into lists. Full paths go to the adapter
			// through setMList and thumbnails through setThumblist.
			String str_pics_thumb = Utils.createQiNiuDownLoadThumbUrls(pic_urls);
			ArrayList<String> picThumbPaths = new ArrayList<String>();
			for (String str : str_pics_thumb.split(",")) {
				picThumbPaths.add(str);
			}
			String str_pics = Utils.createQiNiuDownLoadUrls(pic_urls);
			ArrayList<String> picPaths = new ArrayList<String>();
			for (String str : str_pics.split(",")) {
				picPaths.add(str);
			}
			DisplayIMGGridViewAdapter displayIMGGridViewAdapter = new DisplayIMGGridViewAdapter(this);
			displayIMGGridViewAdapter.setMList(picPaths);
			displayIMGGridViewAdapter.setThumblist(picThumbPaths);
			userGridview.setAdapter(displayIMGGridViewAdapter);
			displayIMGGridViewAdapter.notifyDataSetChanged();
		}
		
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh popup view and list are inflated on each tap rather than reused.
				View layout_work_left = LayoutInflater.from(
						ContractDetailActivity.this).inflate(
						R.layout.layout_work_left, null);
				popu_listview = (ListView) layout_work_left
						.findViewById(R.id.popu_listview);
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getApplicationContext(),
						R.layout.arrayadapter_item, R.id.type_item,
						new String[] { "编辑", "删除"});
				popu_listview.setAdapter(adapter);
				popu_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Acts only on clicks from the popup list, and dismisses the
								// dialog before handling the chosen row.
								if (parent.getId() == R.id.popu_listview) {
									
									newContractdialog.dismiss();
									// Positions follow the adapter array: 0 is the first entry
									// (edit) and 1 is the second (delete).
									switch (position) {
									case 0:
										Intent intent = new Intent(
												ContractDetailActivity.this,
												EditContractActivity.class);
										Bundle bundle1 = new Bundle();
										bundle1.putString("contractid", str_cusid);
										bundle1.putString("companyname", contract_company);
										bundle1.putString("contract_name", contract_name);
										bundle1.putString("contract_fee", contract_amount);
										bundle1.putString("start_time", contract_time);
										bundle1.putString("end_time", end_time);
										bundle1.putString("pic_urls", pic_urls);
										bundle1.putString("customerid", customerid);
										bundle1.putString("memo", memo);
										bundle1.putString("fileurs", fileurs);
										intent.putExtras(bundle1);
										// Request code 1 is the one onActivityResult checks for.
										startActivityForResult(intent, 1);
										
										break;
									case 1:
										DelContract();
										
										break;
									default:
										break;
									}
								}
							}
						});

				popu_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));

				// The dialog is anchored below btn_more, animates in and out along both axes, and
				// closes when the user touches outside it.
				newContractdialog = new EasyDialog(ContractDetailActivity.this)
						// 设置Layout
						.setLayout(layout_work_left)
						// 设置背景颜色
						.setBackgroundColor(getResources().getColor(
								R.color.background_color_black))
						// 设置显示的位置
						.setLocationByAttachedView(btn_more)
						.setGravity(EasyDialog.GRAVITY_BOTTOM)
						// 设置动画
						.setAnimationTranslationShow(EasyDialog.DIRECTION_X, 300,
								800, 0).setAnimationTranslationShow(EasyDialog.DIRECTION_Y, 300, 800, 0)
						.setAnimationTranslationDismiss(EasyDialog.DIRECTION_X, 300, 0, 300)
						.setAnimationTranslationDismiss(EasyDialog.DIRECTION_Y, 300, 0, 300)
						// 设置点击外部区域可消失
						.setTouchOutsideDismiss(true).setMatchParent(false)
						.setMarginLeftAndRight(24, 24)
						// 设置外部区域颜色
						.setOutsideColor(getResources().getColor(R.color.cTransWhite)).show();
			}
		});

	}
	/**
	 * 删除合同
	 * */
	public void DelContract() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The "op" value and the method name passed to sendData are the same string, and
		// onRecvData matches that string to route the reply.
		map.put("op", "DelCusContract");
		map.put("contractid",str_cusid);
		map.put("companycode", application.getCompanycode());
		sendData(map, "DelCusContract", "post");
	}
	
	private void dealDelCusContract(String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// A status of "0" counts as success. Any other status shows the server's "result"
			// text, and a parse error or a missing key falls to the catch block's generic toast.
			if (!"0".equals(status)) {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),jsonObject.getString("result"),Toast.LENGTH_SHORT).show();
				
			}else{
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// Result code 1 tells the caller the contract was deleted before this screen
				// closes.
				setResult(1);
				finish();
				
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Only a result of 1 from the edit screen is passed up the stack. Other results leave this
		// screen open.
		if(requestCode == 1 && resultCode==1){
			setResult(1);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The method name is compared case-insensitively. The method returns true for every method
		// name, including ones it ignores.
		if ("DelCusContract".equalsIgnoreCase(method)) {
			dealDelCusContract(jsonStr);
		}
		return true;
	}
}
