/*
 * Shows one other-income record whose header values arrive as intent extras, loads its detail
 * lines from the server into a list, and lets the user choose a bank account and submit payment.
 * onCreate fills the header fields, wires the buttons through initView, then sends the detail
 * request. Each reply comes back through onRecvData, which routes it by method name to
 * dealGetEmpIncomeDetail or dealPayEmpIncome. Picking an account starts BankListActivity with
 * request code 1, and a result code of 2 sets bankid. The ok button sends the payment only once
 * bankid is set, and on success this screen returns result code 2 and closes.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.OtherIncomeFeePayDetailBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.BankListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherIncomeFeePayDetail extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the activity itself so the anonymous listeners below can pass it to toasts and
	 * intents, where `this` would mean the listener.
	 */
	private Context context = this;

	LinearLayout returnbutton;

	MyApplication application;
	TextView tv_expensecode, tv_employeename, tv_feedate, tv_fee, tv_reason, tv_account;
	Button ok;
	LinearLayout choose_account;

	// listview
	private ListView listview;
	private ArrayList<String> list = new ArrayList<String>();

	FeeDetail2 adapter;

	/**
	 * These default to empty strings and are overwritten from the launching intent's extras in
	 * onCreate.
	 */
	String incomeid = "";
	String incomecode = "";
	String employeename = "";
	String feedate = "";
	String fee = "";
	String reason = "";

	List<OtherIncomeFeePayDetailBean> otherIncomeFeePayDetailBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherincomefeepaydetail);

		// The launching intent must carry extras, because getExtras() returning null would throw
		// here.
		incomeid = this.getIntent().getExtras().getString("incomeid");
		incomecode = this.getIntent().getExtras().getString("incomecode");
		employeename = this.getIntent().getExtras().getString("employeename");
		feedate = this.getIntent().getExtras().getString("feedate");
		fee = this.getIntent().getExtras().getString("fee");

		tv_expensecode = (TextView) findViewById(R.id.tv_expensecode);
		tv_expensecode.setText(incomecode);

		tv_employeename = (TextView) findViewById(R.id.tv_employeename);
		tv_employeename.setText(employeename);

		tv_feedate = (TextView) findViewById(R.id.tv_feedate);
		tv_feedate.setText(feedate);

		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_fee.setText(fee);

		initView();
		// listview and application are assigned before the request goes out, since the reply
		// handler sets the adapter on listview and PayEmpIncome reads the user id from
		// application.
		listview = (ListView) findViewById(R.id.otherincomefeepaydetail_listview);
		application = (MyApplication) getApplication();
		GetEmpIncomeDetail();
	}

	private void initView() {
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(this);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bankid stays empty until onActivityResult accepts an account, so payment cannot
				// be submitted before one is chosen.
				if (bankid.equals("")) {
					Tools.showToast("请选择支付账户", context);
				} else {
					PayEmpIncome();
				}
			}
		});
		tv_account = (TextView) findViewById(R.id.tv_account);
		choose_account = (LinearLayout) findViewById(R.id.choose_account);
		choose_account.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, BankListActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "1");
				intent.putExtras(b);
				// Request code 1 is the value onActivityResult checks before reading the chosen
				// account.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * The op parameter selects the server operation, and the second argument to sendData is the
	 * name onRecvData later matches to route the reply.
	 */
	void GetEmpIncomeDetail() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("op", "GetEmpIncomeDetail");
		params.put("incomeid", incomeid);
		sendData(params, "GetEmpIncomeDetail", "get");
	}

	/**
	 * A status of "0" means success. Every result item must contain all seven keys, because
	 * getString throws on a missing key, which the catch below swallows and leaves the list
	 * without an adapter. The bean list is replaced on every reply, even a failed one.
	 */
	private void dealGetEmpIncomeDetail(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			otherIncomeFeePayDetailBeans = new ArrayList<OtherIncomeFeePayDetailBean>();
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemObject = (JSONObject) jsonArray.get(i);
					String detailid = itemObject.getString("detailid");
					String incomecode = itemObject.getString("incomecode");
					String feetypeid = itemObject.getString("feetypeid");
					String feetypename = itemObject.getString("feetypename");
					String fee = itemObject.getString("fee");
					String reason = itemObject.getString("reason");
					String memo = itemObject.getString("memo");
					// The bean constructor takes memo third, ahead of the fee type fields, so the
					// argument order differs from the read order above.
					otherIncomeFeePayDetailBeans.add(new OtherIncomeFeePayDetailBean(detailid, incomecode, memo,
							feetypeid, feetypename, fee, reason));
				}
				adapter = new FeeDetail2(getApplicationContext(), otherIncomeFeePayDetailBeans);
				listview.setAdapter(adapter);

			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * paytype is always "1", bankid comes from the account picked in BankListActivity, and userid
	 * is the logged-in user held by the application.
	 */
	void PayEmpIncome() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "PayEmpIncome");
		params.put("incomeid", incomeid);
		params.put("paytype", "1");
		params.put("bankid", bankid);
		params.put("userid", application.getUserid());
		sendData(params, "PayEmpIncome", "post");
	}

	private void dealPayEmpIncome(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("提交成功", context);
				Intent intent = new Intent();
				// Result code 2 tells the launching screen that payment went through before this
				// one closes; any non-"0" status keeps the screen open with an error toast.
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast("非财务角色不能收款", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbutton:
			finish();
			break;
		}
	}

	/**
	 * Written only by onActivityResult and read by the ok button check and PayEmpIncome.
	 */
	String bankid = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a reply to request 1 with result code 2 replaces bankid and the shown bank name;
		// any other return leaves the previous choice in place. Such a reply must carry extras.
		if (requestCode == 1 && resultCode == 2) {
			bankid = data.getExtras().getString("bankid");
			String bankname = data.getExtras().getString("bankname");
			String bankaccount = data.getExtras().getString("bankaccount");
			tv_account.setText(bankname);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds each detail bean to one row showing fee type name, reason, fee and memo.
	 */
	class FeeDetail2 extends BaseAdapter {
		private Context context; // 运行上下文
		private LayoutInflater listContainer; // 视图容器
		List<OtherIncomeFeePayDetailBean> listItems;

		public FeeDetail2(Context cnt, List<OtherIncomeFeePayDetailBean> listItems) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			this.listItems = listItems;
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
			// A row layout is inflated only when no recycled view is offered, and its TextViews
			// are cached in the view's tag so reused rows skip findViewById.
			if (convertView == null) {
				// 获取列表项布局文件的视图
				convertView = listContainer.inflate(R.layout.message_feedetail_item, null);
				listItemView = new ListItemView();
				// 获取控件对象
				listItemView.name = (TextView) convertView.findViewById(R.id.tv_name);
				listItemView.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
				listItemView.fee = (TextView) convertView.findViewById(R.id.fee);
				listItemView.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);

				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// All four fields are set on every call because a recycled row still shows the text of
			// the item it held before.
			listItemView.name.setText(listItems.get(position).getFeetypename());
			listItemView.tv_reason.setText(listItems.get(position).getReason());
			listItemView.fee.setText(listItems.get(position).getFee());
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

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The method name echoes the one given to sendData. Both checks run independently, and
		// true is returned whatever the name.
		if ("GetEmpIncomeDetail".equalsIgnoreCase(method)) {
			dealGetEmpIncomeDetail(jsonStr);
		}
		if ("PayEmpIncome".equalsIgnoreCase(method)) {
			dealPayEmpIncome(jsonStr);
		}
		return true;
	}
}
