/*
 * Edits an existing expense claim. It loads the claim's detail rows from the server by expenseid
 * and lists them. Rows can be added through AddDetail (request 1), edited or deleted through
 * EditeDetail (request 2), or removed by long press, and the approver can be changed through
 * StaffContactsActivity (request 3). feeDetailBeans is the list the adapter renders and that
 * editfee serialises; each change to it re-sums the total shown and sent. Server replies arrive in
 * onRecvData, which routes them by method name to dealGetEmpExpenseDetail or dealEditfee, and a
 * successful save finishes with result code 2.
 */
package com.bribetia.guanlibao.fee;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditFee extends BaseActivity {
	LinearLayout returnbutton;
	RelativeLayout rel_select;
	LinearLayout lin_reason;
	LinearLayout add_detail;
	ListView listView;
	/**
	 * Rows currently shown. It starts empty and is replaced wholesale when the detail reply
	 * arrives; the add button stops new rows once it holds exactly five.
	 */
	List<FeeDetailTwoBean> feeDetailBeans;
	ProgressDialog progressDialog;
	MyApplication application;
	/**
	 * Set only after the detail reply succeeds or a row is added. It keeps a reference to
	 * feeDetailBeans itself, so list mutations appear after notifyDataSetChanged.
	 */
	FeeDetail2 adapter;
	TextView tv_status ,tv_employeename,tv_expensecode ,tv_feedate,tv_fee,tv_reason,tv_name,tv_time,tv_totalfee,tv_approver;
	private ListView listview;
	private Context context = this;
	/**
	 * checkperson holds the approver's employee id, and an empty value blocks submission; totalfee
	 * is the string sent to the server as the claim total.
	 */
	String expenseid ="",checkstatus = "",paystatus ="",checkperson = "",totalfee = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_fee);
		
		checkstatus = this.getIntent().getExtras().getString("checkstatus");
		paystatus = this.getIntent().getExtras().getString("paystatus");
		checkperson = this.getIntent().getExtras().getString("checkpersonid");
		tv_approver = (TextView)findViewById(R.id.tv_approver);
		tv_approver.setText(this.getIntent().getExtras().getString("checkpersonname"));
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText(MyApplication.getInstance().getEmployeename());
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setText(this.getIntent().getExtras().getString("feedate"));
		tv_totalfee = (TextView)findViewById(R.id.tv_totalfee);
		tv_totalfee.setText(this.getIntent().getExtras().getString("fee"));
		totalfee = this.getIntent().getExtras().getString("fee");
		// expenseid must be read here, before GetEmpExpenseDetail below, because that request
		// sends it.
		expenseid = this.getIntent().getExtras().getString("expenseid");
		listView = (ListView) findViewById(R.id.newfee_listview);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Opens the editor for the tapped row. The position goes as a string so
				// EditeDetail can hand it back and onActivityResult knows which row to replace or
				// drop.
				Intent intent = new Intent(getApplicationContext(),
						EditeDetail.class);
				intent.putExtra("typeid", feeDetailBeans.get(position).getTypeid());
				intent.putExtra("position", position+"");
				intent.putExtra("typename", feeDetailBeans.get(position).getTypename());
				intent.putExtra("memo", feeDetailBeans.get(position).getMemo());
				intent.putExtra("fee", feeDetailBeans.get(position).getFee());
				intent.putExtra("reason", feeDetailBeans.get(position).getReason());
				startActivityForResult(intent, 2);
			}
		});
		
		
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Builder builder = new AlertDialog.Builder(EditFee.this);
				builder.setTitle("提示");
				builder.setMessage("确定该条明细？");
				System.out.println("aaa"+position);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.out.println("bbb"+position);
								// position is the final parameter captured from the long press, so
								// the row removed is the one pressed.
								feeDetailBeans.remove(position);
								adapter.notifyDataSetChanged();
								listView.setAdapter(adapter);
								updateTotal();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.create().show();
				return true;
			}
		});
		
		
		// An empty list is in place before the request so the add and submit checks work until the
		// reply arrives.
		feeDetailBeans = new ArrayList<FeeDetailTwoBean>();
		application = (MyApplication) getApplication();
		
		// Asynchronous; the reply comes back through onRecvData with method "GetEmpExpenseDetail".
		GetEmpExpenseDetail();
		
		findViewById(R.id.returnbutton).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EditFee.this.finish();
					}
				});
		
		rel_select = (RelativeLayout) findViewById(R.id.rel_select);
		rel_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), StaffContactsActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "approver");
				intent.putExtras(b);
				// The picker's answer is accepted in onActivityResult only with result code 3,
				// carrying employeename and employeeid.
				startActivityForResult(intent, 3);
			}
		});
		
		add_detail = (LinearLayout) findViewById(R.id.add_detail);
		add_detail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (feeDetailBeans != null && feeDetailBeans.size() == 5) {
					com.bribetia.guanlibao.common.Tools
							.showToast("最多添加5行", context);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							AddDetail.class);
					startActivityForResult(intent, 1);
				}
			}
		});
		
		findViewById(R.id.new_button).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Checks run in order: date, then at least one row, then approver; the
						// first failure shows a toast and nothing is sent.
						if (tv_time.getText().toString()
								.equals("")) {
							com.bribetia.guanlibao.common.Tools
									.showToast("请选择时间",
											context);
						} else {
							if (feeDetailBeans != null
									&& feeDetailBeans.size() >= 1) {
								if (checkperson.equals("")) {
								com.bribetia.guanlibao.common.Tools
								.showToast("请选择审批人",
										context);
									} else {
										editfee();
									}
							} else {
								com.bribetia.guanlibao.common.Tools
										.showToast("请添加报销明细",
												context);
							}
						}
					}
				});
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are 1 for add, 2 for edit and 3 for approver. For request 2, result code 3
		// deletes the row and result code 2 replaces it.
		if (requestCode == 3 && resultCode == 3) {
			tv_approver.setText(data.getExtras().getString("employeename"));
			checkperson = data.getExtras().getString("employeeid");
		}
		
		if (requestCode == 2 && resultCode == 3) {
			// The position string sent out in the item-click intent returns here unchanged and
			// indexes feeDetailBeans directly.
			int position = Integer.valueOf(data.getExtras().getString(
					"position"));
			feeDetailBeans.remove(position);
			adapter.notifyDataSetChanged();
			updateTotal();
		}

		if (requestCode == 2 && resultCode == 2) {
			int position = Integer.valueOf(data.getExtras().getString(
					"position"));
			String typeid = data.getExtras().getString("typeid");
			String fee = data.getExtras().getString("fee");
			String typename = data.getExtras().getString("typename");
			String reason = data.getExtras().getString("reason");
			String memo = data.getExtras().getString("memo");

			// Constructor order is typeid, typename, reason, fee, memo, which differs from the
			// order the extras are read.
			FeeDetailTwoBean bean = new FeeDetailTwoBean(typeid, typename,
					reason, fee, memo);
			feeDetailBeans.set(position, bean);
			adapter.notifyDataSetChanged();
			updateTotal();
		}

		if (requestCode == 1 && resultCode == 2) {
			String typeid = data.getExtras().getString("typeid");
			String fee = data.getExtras().getString("fee");
			String typename = data.getExtras().getString("typename");
			String reason = data.getExtras().getString("reason");
			String memo = data.getExtras().getString("memo");

			feeDetailBeans.add(new FeeDetailTwoBean(typeid, typename, reason,
					fee, memo));

			// A new adapter wraps the same list. Here the total is summed inline and an unparsable
			// fee is skipped, so fees "12.5" and "abc" give 12.5.
			adapter = new FeeDetail2(getApplicationContext(), feeDetailBeans);
			listView.setAdapter(adapter);

			if (feeDetailBeans != null && feeDetailBeans.size() > 0) {
				float total_fee = 0;
				for (int i = 0; i < feeDetailBeans.size(); i++) {
					try {
						total_fee = total_fee
								+ Float.parseFloat(feeDetailBeans.get(i)
										.getFee());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				tv_totalfee.setText(total_fee + "");
				totalfee = total_fee + "";
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sums each row's fee string as a float, so "10" and "2.5" give "12.5". With no rows the label
	 * is cleared, but totalfee keeps its last value.
	 */
	private void updateTotal() {
		if (feeDetailBeans != null && feeDetailBeans.size() > 0) {
			float total_fee = 0;
			for (int i = 0; i < feeDetailBeans.size(); i++) {
				total_fee = total_fee
						+ Float.parseFloat(feeDetailBeans.get(i).getFee());
			}
			tv_totalfee.setText(total_fee + "");
			totalfee = total_fee + "";
		} else {
			tv_totalfee.setText("");
		}
	}
	
	// Each row is sent as {typeid},{fee},{reason},{memo}; rows are joined by "|".
	void editfee() {
		try {
			String detailarr = "";
			// A single row gives "{7},{12.5},{taxi},{}". With more rows, every row after the first
			// is prefixed by "|", as in "{7},{12.5},{a},{b}|{3},{4},{c},{d}". Field values are
			// inserted exactly as stored.
			if (feeDetailBeans.size() == 1) {
				detailarr += "{";
				detailarr += feeDetailBeans.get(0).getTypeid();
				detailarr += "}";
				detailarr += ",";
				detailarr += "{";
				detailarr += feeDetailBeans.get(0).getFee();
				detailarr += "}";
				detailarr += ",";
				detailarr += "{";
				detailarr += feeDetailBeans.get(0).getReason();
				detailarr += "}";
				detailarr += ",";
				detailarr += "{";
				detailarr += feeDetailBeans.get(0).getMemo();
				detailarr += "}";
			} else {

				for (int i = 0; i < feeDetailBeans.size(); i++) {
					if (i == 0) {
						detailarr += "{";
						detailarr += feeDetailBeans.get(0).getTypeid();
						detailarr += "}";
						detailarr += ",";
						detailarr += "{";
						detailarr += feeDetailBeans.get(0).getFee();
						detailarr += "}";
						detailarr += ",";
						detailarr += "{";
						detailarr += feeDetailBeans.get(i).getReason();
						detailarr += "}";
						detailarr += ",";
						detailarr += "{";
						detailarr += feeDetailBeans.get(i).getMemo();
						detailarr += "}";
					} else {
						detailarr += "|";
						detailarr += "{";
						detailarr += feeDetailBeans.get(i).getTypeid();
						detailarr += "}";
						detailarr += ",";
						detailarr += "{";
						detailarr += feeDetailBeans.get(i).getFee();
						detailarr += "}";
						detailarr += ",";
						detailarr += "{";
						detailarr += feeDetailBeans.get(i).getReason();
						detailarr += "}";
						detailarr += ",";
						detailarr += "{";
						detailarr += feeDetailBeans.get(i).getMemo();
						detailarr += "}";
					}
				}
			}

			// totalfee is the most recent sum, and feedate is read back from the label that was
			// filled from the launching intent.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "EditEmpExpense");
			params.put("totalfee", totalfee);
			params.put("feedate", tv_time.getText().toString());
			params.put("detailarr", detailarr);
			params.put("checkperson", checkperson);
			params.put("expenseid", expenseid);
			// The reply is handled in onRecvData with method "EditEmpExpense".
			sendData(params, "EditEmpExpense", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A status of "0" returns result code 2 to the caller and closes the screen. Any other status
	 * shows the server's "result" text, and a malformed reply is only printed.
	 */
	private void dealEditfee(String str){
		try {
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("修改成功", context);
				Intent intent = new Intent();
				this.setResult(2, intent);
				this.finish();
			}else
				Tools.showToast(jsonObject.getString("result"), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Renders each FeeDetailTwoBean as one row. getItem returns the position, not the bean.
	 */
	class FeeDetail2 extends BaseAdapter {
		private Context context;
		private LayoutInflater listContainer;
		List<FeeDetailTwoBean> listItems;

		public FeeDetail2(Context cnt, List<FeeDetailTwoBean> listItems) {
			super();
			this.context = cnt;
			listContainer = LayoutInflater.from(context);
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
			// Inflates a row only when there is no recycled view, caching the looked-up TextViews
			// in the tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.message_feedetail_item, null);
				listItemView = new ListItemView();

				listItemView.fee = (TextView) convertView
						.findViewById(R.id.fee);
				listItemView.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				listItemView.tv_reason = (TextView) convertView
						.findViewById(R.id.tv_reason);
				listItemView.tv_memo = (TextView) convertView
						.findViewById(R.id.tv_memo);
				convertView.setTag(listItemView);

			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			listItemView.fee.setText(listItems.get(position).getFee());
			listItemView.name.setText(listItems.get(position).getTypename());
			listItemView.tv_reason.setText(listItems.get(position).getReason());
			listItemView.tv_memo.setText(listItems.get(position).getMemo());

			return convertView;
		}

		class ListItemView {
			public TextView name;
			TextView fee;
			TextView tv_reason;
			TextView tv_memo;
		}
	}
	
	
	/**
	 * Sent as a get request; the reply comes back through onRecvData.
	 */
	void GetEmpExpenseDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpExpenseDetail");
		params.put("expenseid", expenseid);
		sendData(params, "GetEmpExpenseDetail", "get");
	}
	
	private void dealGetEmpExpenseDetail(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");

			// The list is replaced before the status check, so a failed reply leaves
			// feeDetailBeans empty.
			feeDetailBeans = new ArrayList<FeeDetailTwoBean>();

			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);

					// These values are discarded, but getString throws when a key is absent, so a
					// row missing either key ends the parse there.
					jsonObject2.getString("detailid");
					jsonObject2.getString("expensecode");
					String feetypeid = jsonObject2.getString("feetypeid");
					String feetypename = jsonObject2.getString("feetypename");
					String fee = jsonObject2.getString("fee");
					String reason = jsonObject2.getString("reason");
					String memo = jsonObject2.getString("memo");
					feeDetailBeans.add(new FeeDetailTwoBean(feetypeid,feetypename,reason,fee,memo));
				}

				adapter = new FeeDetail2(getApplicationContext(), feeDetailBeans);
				listView.setAdapter(adapter);
			}
			else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean onRecvData(String data, String method) {
		// Routes by method name, ignoring case. It returns true for any method, including
		// unmatched ones.
		if ("EditEmpExpense".equalsIgnoreCase(method)) {
			dealEditfee(data);
		}
		if ("GetEmpExpenseDetail".equalsIgnoreCase(method)) {
			dealGetEmpExpenseDetail(data);
		}
		return true;
	}
	
}
