/*
 * Shows the company's bank accounts, fetched from the server, in two modes picked by the "from"
 * extra: "0" (the default) is card management, with an add button, a long-press delete menu and a
 * tap that opens BankInfo, while any other value turns the screen into an account picker that
 * returns the tapped account to its caller. Requests go out through sendData with a method tag,
 * and onRecvData uses that tag to route the JSON reply to dealGetCmpBank or dealDelCmpBank. The
 * list reloads in every onResume. Deletion leans on shared state: the menu handler stores bankid
 * and selectedPosition, and the reply handler later removes that same index.
 */
package com.bribetia.guanlibao.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.SelectBankListAdapter;
import com.bribetia.guanlibao.bean.SelectBankBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.fee.BankInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡管理界面。
 *
 * 另外可以此界面选择账户。
 */
public class BankListActivity extends BaseActivity {
	ListView listView;
	LinearLayout lin_message;
	SelectBankListAdapter adapter;
	List<SelectBankBean> selectBankBeans;
	private Context context = this;
	MyApplication application;
	LinearLayout rel_fanhui;
	TextView tv_title;
	ImageView add_bank;
	/**
	 * Id of the card chosen in the context menu, which DelCmpBank sends to the server.
	 */
	String bankid = "";
	/**
	 * "0" means card management; any other value means account selection.
	 */
	String from = "0";
	int selectedPosition; // 单击删除时，选中项

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_bank);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		add_bank = (ImageView) findViewById(R.id.add_bank);
		// The mode picks both the title and whether the add button can be used.
		if (from.equals("0")) {
			tv_title.setText("银行卡列表");
			add_bank.setVisibility(ImageView.VISIBLE);
		} else {
			tv_title.setText("选择账户");
			add_bank.setVisibility(ImageView.GONE);
		}
		application = (MyApplication) getApplication();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lin_message = (LinearLayout) findViewById(R.id.lin_message);
		// Text for the empty state, which dealGetCmpBank shows when the server returns no
		// accounts.
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, " 还没有绑定账户哦，点击右上角添加账号! ");
		listView = (ListView) findViewById(R.id.listview);

		// 只有银行卡列表项注册上下文菜单。
		if (from.equals("0")) {
			// The delete menu is only created in management mode, so onContextItemSelected only
			// runs there.
			listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu menu, View arg1, ContextMenu.ContextMenuInfo arg2) {
					menu.setHeaderTitle("银行卡管理");
					menu.add(0, 0, 0, "删除");
				}
			});
		}

		add_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, SetBankCardActivity.class);
				// No result is read back for request code 1; the new card shows up because
				// onResume reloads the whole list on return.
				BankListActivity.this.startActivityForResult(intent, 1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				SelectBankBean selectBankBean = (SelectBankBean) parent.getItemAtPosition(position);
				String bankid = selectBankBean.getBankid();
				String bankname = selectBankBean.getBankname();
				String bankaccount = selectBankBean.getBankaccount();

				// The local bankid, bankname and bankaccount above hide the field of the same name
				// and are only used in the selection branch.
				if (from.equals("0")) { // 银行卡列表,点击则进行账户详情显示
					Intent intent = new Intent(getApplicationContext(), BankInfo.class);
					Bundle bundle = new Bundle();
					bundle.putString("logo", selectBankBeans.get(position).getLogo());
					bundle.putString("account", selectBankBeans.get(position).getBankaccount());
					bundle.putString("fee", selectBankBeans.get(position).getRemainfee());
					bundle.putString("bankname", selectBankBeans.get(position).getBankname());
					bundle.putString("accountname", selectBankBeans.get(position).getAccountname());
					intent.putExtras(bundle);
					startActivity(intent);
				} else { // 选择账户
					Intent intent = new Intent();
					intent.putExtra("bankid", bankid);
					intent.putExtra("bankname", bankname);
					intent.putExtra("bankaccount", bankaccount);
					// Result code 2 passes bankid, bankname and bankaccount back to the caller,
					// and the screen then closes.
					setResult(2, intent);
					finish();
				}
			}
		});
	}

	/**
	 * 上下文菜单点击，当前只有删除菜单一个
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:

			// The position is kept in a field because the row is only removed later, when the
			// delete reply reaches dealDelCmpBank.
			selectedPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
			System.out.println("position:" + selectedPosition);
			SelectBankBean selectBankBean = (SelectBankBean) adapter.getItem(selectedPosition);
			bankid = selectBankBean.getBankid();
			DelCmpBank();

			break;

		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the fetch here loads the list on first display and again after returning from
		// any screen, including the add-card screen.
		GetCmpBank();
	}

	private void GetCmpBank() {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "GetCmpBank");
		// The company code comes from the application object, so the list is scoped to the current
		// company.
		dataParams.put("companycode", application.getCompanycode());
		sendData(dataParams, "GetCmpBank", "get");
	}

	private void DelCmpBank() {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "DelCmpBank");
		dataParams.put("bankid", bankid);
		sendData(dataParams, "DelCmpBank", "post");
	}

	private void dealGetCmpBank(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) { // 数据获取成功
				// Each successful reply builds a new list and a new adapter, so the deletion index
				// always refers to the most recent fetch.
				selectBankBeans = new ArrayList<SelectBankBean>();
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// With an empty "result" array, the list is hidden and the empty-state message is
				// shown instead.
				if (jsonArray.length() != 0) {
					listView.setVisibility(ListView.VISIBLE);
					lin_message.setVisibility(LinearLayout.GONE);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
						String bankid = jsonObject2.getString("bankid");
						String logo = jsonObject2.getString("logo");
						String bankname = jsonObject2.getString("bankname");
						String bankaccount = jsonObject2.getString("bankaccount");
						String remainfee = jsonObject2.getString("remainfee");
						String accountname = jsonObject2.getString("accountname");

						selectBankBeans.add(new SelectBankBean(bankid, logo, bankname, bankaccount, remainfee,
								accountname));
					}
					adapter = new SelectBankListAdapter(context, selectBankBeans);
					listView.setAdapter(adapter);
				} else {
					listView.setVisibility(ListView.GONE);
					lin_message.setVisibility(LinearLayout.VISIBLE);
				}
			} else { // 数据获取失败
				// A non-"0" status keeps the current list and adapter and only shows a toast.
				Tools.showToast("获取数据失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("获取数据失败", context);
		}
	}

	private void dealDelCmpBank(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) { // 删除成功
				Tools.showToast("删除成功", context);

				// This removes the row locally instead of fetching again; it works because the
				// adapter was built on this same list object.
				selectBankBeans.remove(selectedPosition);
				adapter.notifyDataSetChanged();
				listView.invalidate();

			} else { // 删除失败
				// On failure the server's "result" text is shown as the toast message.
				Tools.showToast(jsonObject.getString("result"), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Tags are compared case-insensitively, and the method returns true whatever the tag is.
		if ("GetCmpBank".equalsIgnoreCase(method)) {
			dealGetCmpBank(jsonStr);
		} else if ("DelCmpBank".equalsIgnoreCase(method)) {
			dealDelCmpBank(jsonStr);
		}
		return true;
	}
}
