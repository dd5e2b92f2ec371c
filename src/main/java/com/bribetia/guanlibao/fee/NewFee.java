/*
 * Lets the user build an expense claim of up to five detail rows, choose an approver and submit
 * it. Rows come back from AddDetail (request 1) and EditeDetail (request 2) through
 * onActivityResult. Each add, edit or delete changes the shared feeDetailTwoBeans list, which the
 * inner FeeDetail2 adapter reads directly, and then recomputes the totalfee text. The submit
 * button checks the time, the rows and the approver before AddEmpExpense joins the rows into one
 * string and posts them with sendData. The reply returns through onRecvData, and status "0"
 * finishes the screen with result code 2.
 */
package com.bribetia.guanlibao.fee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FeeDetailTwoBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewFee extends BaseActivity implements View.OnClickListener {
	MyApplication application;
	LinearLayout add_detail;
	LinearLayout returnbutton;
	TextView new_button;
	TextView tv_name;
	TextView tv_time;
	TextView tv_approver;
	/**
	 * Detail rows in display order, at most five. The adapter holds this same list object, so the
	 * list must be changed in place and the adapter notified afterwards.
	 */
	List<FeeDetailTwoBean> feeDetailTwoBeans;
	ListView listView;
	FeeDetail2 adapter;
	TextView tv_totalfee;
	private Context context = this;//上下文
	/**
	 * Last computed total as two-decimal text, such as "15.50". This is the value posted as
	 * totalfee, so it must be recomputed after every change to the rows.
	 */
	String totalfee = "";//总金额
	/**
	 * Approver employee id. An empty string means no approver is chosen, and the submit button
	 * refuses to send.
	 */
	String checkperson = "";//审批人
	private ListView listview;
	RelativeLayout rel_select;
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fee_newfee);
		application = (MyApplication) getApplication();
		initView();
		feeDetailTwoBeans = new ArrayList<FeeDetailTwoBean>();
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(application.getEmployeename());
		tv_totalfee = (TextView) findViewById(R.id.tv_totalfee);
		// The creation time is shown as the fee date and posted as feedate. A result with code
		// 10002 can replace it.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(str);
		listview = (ListView) findViewById(R.id.newfee_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(getApplicationContext(), EditeDetail.class);
				intent.putExtra("typeid", feeDetailTwoBeans.get(position).getTypeid());
				// The row index travels as text. EditeDetail sends it back, and onActivityResult
				// parses it to find which row to replace.
				intent.putExtra("position", position + "");
				intent.putExtra("typename", feeDetailTwoBeans.get(position).getTypename());
				intent.putExtra("memo", feeDetailTwoBeans.get(position).getMemo());
				intent.putExtra("fee", feeDetailTwoBeans.get(position).getFee());
				intent.putExtra("reason", feeDetailTwoBeans.get(position).getReason());
				startActivityForResult(intent, 2);
				System.out.println("点击事件");

			}

		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NewFee.this);
				builder.setTitle("提示");
				builder.setMessage("是否删除该条明细？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is the index captured at long-press. Removing it shifts every
						// later row up by one, and the total is recomputed afterwards.
						feeDetailTwoBeans.remove(position);
						adapter.notifyDataSetChanged();
						listview.setAdapter(adapter);
						updateTotal();
					}

				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				return true;

			}

		});
		
		rel_select=(RelativeLayout) findViewById(R.id.rel_select);
		rel_select.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(),
                    StaffContactsActivity.class);
			Bundle b=new Bundle();
			// The chosen approver is read back under request code 3 and result code 3 from the
			// employeename and employeeid extras.
			b.putString("from", "approver");
			intent.putExtras(b);
			startActivityForResult(intent, 3);
			}
		});
		tv_approver=(TextView) findViewById(R.id.tv_approver);

		// A default approver of "0" is treated as none, which leaves checkperson empty until the
		// user picks one.
		if(application.getDefaultboss().equals("0")){
			checkperson="";
		}else{
			checkperson = application.getDefaultboss();
			tv_approver.setText(application.getDefaultbossname());//默认审批人
		}

	}

	private void initView() {
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(this);
		new_button = (TextView) findViewById(R.id.new_button);
		new_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: time, then at least one row, then approver. Only the first
				// failing check shows a toast.
				if(tv_time.getText().toString().equals("")){
					Tools.showToast("请选择时间", context);
				}else if(feeDetailTwoBeans==null || feeDetailTwoBeans.size()<1){
					Tools.showToast("请添加明细", context);
				}else if(checkperson.equals("")){
					Tools.showToast("请选择审批人", context);
				}else {
					AddEmpExpense();
				}
			}
		});
		add_detail = (LinearLayout) findViewById(R.id.add_detail);
		add_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbutton:
			this.finish();
			break;
		case R.id.add_detail:
			// Adding stops at five rows, so the sixth tap shows a toast instead of opening
			// AddDetail.
			if(feeDetailTwoBeans!=null && feeDetailTwoBeans.size()==5){
				Tools.showToast("最多添加5行", context);
			}else{
				Intent intent = new Intent(getApplicationContext(), AddDetail.class);
				startActivityForResult(intent, 1);
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent d) {
		// New row from AddDetail. It is appended, and a fresh adapter is built over the same list
		// and attached again.
		if (requestCode == 1 && resultCode == 2) {
			String typeid = d.getExtras().getString("typeid");
			String fee = d.getExtras().getString("fee");
			String typename = d.getExtras().getString("typename");
			String reason = d.getExtras().getString("reason");
			String memo = d.getExtras().getString("memo");
			feeDetailTwoBeans.add(new FeeDetailTwoBean(typeid, typename, reason, fee, memo));
			adapter = new FeeDetail2(getApplicationContext(), feeDetailTwoBeans);
			listview.setAdapter(adapter);
			if (feeDetailTwoBeans != null && feeDetailTwoBeans.size() > 0) {
				updateTotal();
			}
		}
		// Edited row from EditeDetail. It replaces the bean at the returned index and totals the
		// rows the same way updateTotal does. The else branch runs only if the list is empty.
		if (requestCode == 2 && resultCode == 2) {
			int position = Integer.valueOf(d.getExtras().getString("position"));
			String typeid = d.getExtras().getString("typeid");
			String fee = d.getExtras().getString("fee");
			String typename = d.getExtras().getString("typename");
			String reason = d.getExtras().getString("reason");
			String memo = d.getExtras().getString("memo");
			FeeDetailTwoBean bean = new FeeDetailTwoBean(typeid, typename, reason, fee, memo);
			feeDetailTwoBeans.set(position, bean);
			adapter.notifyDataSetChanged();	
			if (feeDetailTwoBeans != null && feeDetailTwoBeans.size() > 0) {
				double	 total_fee=0.0;
				for (int i = 0; i < feeDetailTwoBeans.size(); i++) {
					total_fee+=Double.valueOf(feeDetailTwoBeans.get(i).getFee());
				}
				BigDecimal bigDecimal = new BigDecimal(String.format("%.2f", total_fee));
				tv_totalfee.setText(bigDecimal+"");
				totalfee=bigDecimal+"";
			} else {
				tv_totalfee.setText("");
			}
		}
		// This branch checks only the result code, so a date reply is applied whatever request
		// produced it.
		if (resultCode == 10002) {
			String dateTime = d.getStringExtra("dateTime");
			// 日期更新
			tv_time.setText(dateTime);
		}
		// The approver's name is shown on screen, while the id in checkperson is what gets posted.
		if (requestCode == 3 && resultCode == 3) {
			tv_approver.setText(d.getExtras().getString("employeename"));//审批人
			checkperson = d.getExtras().getString("employeeid");
		}
		super.onActivityResult(requestCode, resultCode, d);
	}

	/**
	 * Sums every row's fee as a double, then rounds the sum to two decimals through String.format.
	 * Example: "12.5" plus "3" gives 15.5, which becomes "15.50" in both the label and totalfee.
	 */
	private void updateTotal() {
		double	 total_fee=0.0;
		for (int i = 0; i < feeDetailTwoBeans.size(); i++) {
			total_fee+=Double.valueOf(feeDetailTwoBeans.get(i).getFee());
		}
		BigDecimal bigDecimal = new BigDecimal(String.format("%.2f", total_fee));
		tv_totalfee.setText(bigDecimal+"");
		totalfee=bigDecimal+"";
	}

	void AddEmpExpense() {
		try {
			// 格式：{费用类型id},{金额},{事由},{备注}|{费用类型id},{金额},{事由},{备注}
			String detailarr="";
			// Each row becomes four brace-wrapped fields, and rows are joined by "|". Example with
			// two rows: "{t1},{12.5},{r1},{m1}|{t2},{3},{r2},{m2}". A single row produces the same
			// form with no "|".
			if(feeDetailTwoBeans.size()==1){
				detailarr = "{"+feeDetailTwoBeans.get(0).getTypeid()+"},{"+feeDetailTwoBeans.get(0).getFee()+"},{"+feeDetailTwoBeans.get(0).getReason()+"},{"+feeDetailTwoBeans.get(0).getMemo()+"}";
			}else{
				for (int i = 0; i < feeDetailTwoBeans.size(); i++) {
					if(i==0){
						detailarr = "{"+feeDetailTwoBeans.get(0).getTypeid()+"},{"+feeDetailTwoBeans.get(0).getFee()+"},{"+feeDetailTwoBeans.get(i).getReason()+"},{"+feeDetailTwoBeans.get(i).getMemo()+"}";
					}else{
						detailarr=detailarr+"|"+"{"+feeDetailTwoBeans.get(i).getTypeid()+"}"+","+"{"+feeDetailTwoBeans.get(i).getFee()+"}"
								+","+"{"+feeDetailTwoBeans.get(i).getReason()+"}"+","+"{"+feeDetailTwoBeans.get(i).getMemo()+"}";
					}

				}
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "AddEmpExpense");
			params.put("companycode", application.getCompanycode());//公司代码
			// totalfee is posted as last computed, not recomputed here.
			params.put("totalfee", totalfee);//总费用
			params.put("feedate", tv_time.getText().toString());//费用发生日期
			params.put("userid", application.getUserid());//当前用户代码
			params.put("detailarr", Tools.replaceString(detailarr));//费用明细
			params.put("checkperson", checkperson);//审批人
			sendData(params, "AddEmpExpense", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealAddEmpExpense(String jsonStr) {
		try {
			JSONObject jsonObj=new JSONObject(jsonStr);
			// Only status "0" counts as success. Result code 2 tells the caller that a claim was
			// added, and any parse error also shows the failure toast.
			if(jsonObj.getString("status").equals("0")){
				Tools.showToast("添加成功", context);
				Intent cc = new Intent();
				setResult(2, cc);
				NewFee.this.finish();
			}else{
				Tools.showToast("添加失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("添加失败", context);
		}
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Replies are routed by method name, ignoring case. Other methods are ignored here.
		if ("AddEmpExpense".equalsIgnoreCase(method)) {
			dealAddEmpExpense(jsonStr);
		}
		return true;
	}

	/**
	 * Renders each row from the shared list. getItem and getItemId both return the position, not
	 * the bean.
	 */
	class FeeDetail2 extends BaseAdapter {
		private Context context;
		private LayoutInflater listContainer;
		List<FeeDetailTwoBean> listItems;

		public FeeDetail2(Context cnt, List<FeeDetailTwoBean> feeDetailTwoBeans) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);
			this.listItems = feeDetailTwoBeans;
		}
		@Override
		public int getCount() {
			return listItems.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// Rows are recycled. A new view is inflated only when none is offered, and its field
			// views are cached in a ListItemView tag.
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.message_feedetail_item, null);
				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				listItemView.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
				listItemView.fee = (TextView) convertView.findViewById(R.id.fee);
				listItemView.tv_memo=(TextView) convertView.findViewById(R.id.tv_memo);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// The fee is reformatted to two decimals for display, so "3" shows as "3.00".
			double fee=Double.valueOf(listItems.get(position).getFee());
			String str=String.format("%.2f",fee);
			BigDecimal bigDecimal = new BigDecimal(str);
			listItemView.name.setText(listItems.get(position).getTypename());
			listItemView.tv_reason.setText(listItems.get(position).getReason());
			listItemView.fee.setText(bigDecimal+"");
			listItemView.tv_memo.setText(listItems.get(position).getMemo());
			return convertView;
		}

		class ListItemView {
			public TextView name;
			TextView tv_reason;
			TextView fee;
			TextView tv_memo;
		}
	}

}
