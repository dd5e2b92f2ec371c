/*
 * Collects up to five income detail rows for one submission, keeps their running total, and posts
 * them to the server. New rows come back from AddIncomDetail under request code 1 and edits come
 * back from EditeDetail under request code 2. Both paths update feeDetailBeans, the single list
 * the FeeDetail2 adapter reads, then call updateTotal so the shown total and the totalfee field
 * match the rows. Submitting builds a pipe-separated detail string and sends it through sendData;
 * the reply arrives in onRecvData, which passes it to dealAddEmpIncome to close the screen on
 * success.
 */
package com.bribetia.guanlibao.fee;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddIncom extends BaseActivity implements View.OnClickListener {

	MyApplication application;

	TextView tv_time;
	TextView tv_approver;
	RelativeLayout rel_select;
	ProgressDialog progressDialog;
	LinearLayout lin_time;
	TextView new_button;
	private Context context = this;

	private ListView listview;
	/**
	 * Holds every detail row in display order. Indexes here are the positions sent to and returned
	 * from EditeDetail, and the adapter reads this same list object.
	 */
	List<FeeDetailTwoBean> feeDetailBeans;
	FeeDetail2 adapter;

	TextView tv_totalfee;
	LinearLayout add_detail;
	TextView tv_name;
	String checkperson = "";
	String expenseid = "";
	String checkstatus = "";
	/**
	 * Plain-string sum written by updateTotal and sent as the totalfee parameter; empty when there
	 * are no rows.
	 */
	String totalfee = "";
	
	LinearLayout returnbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_income);
		application = (MyApplication) getApplication();

		initView();
		feeDetailBeans = new ArrayList<FeeDetailTwoBean>();

		// 提交人
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_name.setText(application.getEmployeename());

		// 总计金额
		tv_totalfee = (TextView) this.findViewById(R.id.tv_totalfee);

		// 日期
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// The time is filled in at start, so the submit check on tv_time passes unless a 10004
		// date result later replaces the text.
		String str = formatter.format(curDate);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_time.setText(str);

		// 列表
		listview = (ListView) this.findViewById(R.id.newfee_listview);
		if (listview != null) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					Intent intent = new Intent(getApplicationContext(),
							EditeDetail.class);
					intent.putExtra("typeid",
							feeDetailBeans.get(position).getTypeid());

					// The position travels as a string and is parsed back with Integer.valueOf in
					// onActivityResult, so the edit lands on the same row.
					intent.putExtra("position", position + "");
					intent.putExtra("typename",
							feeDetailBeans.get(position).getTypename());
					intent.putExtra("memo", feeDetailBeans.get(position)
							.getMemo());
					intent.putExtra("fee",
							feeDetailBeans.get(position).getFee());
					intent.putExtra("reason",
							feeDetailBeans.get(position).getReason());
					// Request code 2 selects the edit branch in onActivityResult.
					startActivityForResult(intent, 2);
				}
			});
		}

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AddIncom.this);
				builder.setTitle("提示");
				builder.setMessage("确定删除该条明细？");
				System.out.println("aaa" + position);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.out.println("bbb" + position);
								// The list is shared with the adapter, so removing here and
								// notifying refreshes the rows. The stored total is then
								// recomputed.
								feeDetailBeans.remove(position);
								adapter.notifyDataSetChanged();
								listview.setAdapter(adapter);
								updateTotal();

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.create().show();
				// Returning true consumes the long press, so the short-click handler does not also
				// open the editor.
				return true;
			}
		});

	}

	private void initView() {

		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(this);

		// 新建
		new_button = (TextView) findViewById(R.id.new_button);
		new_button.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Both checks must pass before anything is sent; the row check also stops an empty
				// detailarr from being built.
				if (tv_time.getText().toString().equals("")) {
					Tools.showToast("请选择时间", context);
					return;
				} else if (feeDetailBeans == null || feeDetailBeans.size() < 1) {
					Tools.showToast("请添加明细", context);
					return;
				}

				// 提交
				AddEmpIncome();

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

			// 添加明细，最多5行
			if (feeDetailBeans != null && feeDetailBeans.size() == 5) {
				Tools.showToast("最多添加5行", context);
				return;
			}

			Intent intent = new Intent(getApplicationContext(),
					AddIncomDetail.class);
			// Request code 1 is matched in onActivityResult together with resultCode 2.
			startActivityForResult(intent, 1);

			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AddIncomDetail sets resultCode 2 only after its own validation passes; leaving it with
		// the back button sets no result, so nothing is added.
		if (requestCode == 1 && resultCode == 2) {
			String typeid = data.getExtras().getString("typeid");
			String fee = data.getExtras().getString("fee");
			String typename = data.getExtras().getString("typename");
			String reason = data.getExtras().getString("reason");
			String memo = data.getExtras().getString("memo");

			FeeDetailTwoBean feeTwo = new FeeDetailTwoBean(typeid, typename,
					reason, fee, memo);
			feeDetailBeans.add(feeTwo);
			// A new adapter is built over the same list on each add. This is also where adapter is
			// first assigned, and the edit and delete paths call notifyDataSetChanged on it.
			adapter = new FeeDetail2(getApplicationContext(), feeDetailBeans);
			listview.setAdapter(adapter);

			// 计算总金额
			updateTotal();
		}

		// 修改明细
		if (requestCode == 2) {

			if (resultCode == 2) {

				// set replaces the row at the returned index in place, so the order of the rows is
				// kept.
				int position = Integer.valueOf(data.getExtras().getString(
						"position"));

				String typeid = data.getExtras().getString("typeid");
				String fee = data.getExtras().getString("fee");
				String typename = data.getExtras().getString("typename");
				String reason = data.getExtras().getString("reason");
				String memo = data.getExtras().getString("memo");

				FeeDetailTwoBean feeDetailBean = new FeeDetailTwoBean(typeid,
						typename, reason, fee, memo);

				feeDetailBeans.set(position, feeDetailBean);

				adapter.notifyDataSetChanged();

				// 计算总金额
				updateTotal();

			}
		}

		// 日期
		else if (resultCode == 10004) {
			String date = data.getStringExtra("dateTime");
			tv_time.setText(date);
		}

		if (requestCode == 3 && resultCode == 3) {
			tv_approver.setText(data.getExtras().getString("employeename"));
			checkperson = data.getExtras().getString("employeeid");
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Sums the trimmed fee strings exactly with BigDecimal. Example: fees "12.5" and " 3" give
	 * 15.5, shown as "15.50" and stored as "15.5". A fee that is not a number throws
	 * NumberFormatException here.
	 */
	private void updateTotal() {
		if (feeDetailBeans != null && feeDetailBeans.size() > 0) {
			BigDecimal total_fee = BigDecimal.ZERO;
			for (int i = 0; i < feeDetailBeans.size(); i++) {
				total_fee = total_fee.add(new BigDecimal(feeDetailBeans.get(i).getFee().trim()));
			}
			// 保留两位小数
			tv_totalfee.setText(String.format("%.2f", total_fee));
			totalfee = total_fee.toPlainString();
		} else {
			// After the last row is deleted, both the label and totalfee are cleared.
			tv_totalfee.setText("");
			totalfee = "";
		}
	}

	/**
	 * Row adapter that keeps a reference to the caller's list, so changes made to feeDetailBeans
	 * show after notifyDataSetChanged.
	 */
	class FeeDetail2 extends BaseAdapter {

		private Context context;
		private LayoutInflater listContainer;
		List<FeeDetailTwoBean> listItems;

		public FeeDetail2(Context cnt, List<FeeDetailTwoBean> list) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);// 创建视图容器并设置上下文
			this.listItems = list;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the bean; the click handlers read feeDetailBeans
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;

			// Rows are inflated once and then reused; the ListItemView holder stored as the tag
			// avoids repeated findViewById calls.
			if (convertView == null) {

				convertView = listContainer.inflate(
						R.layout.message_feedetail_item, null);
				listItemView = new ListItemView();

				listItemView.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				listItemView.tv_reason = (TextView) convertView
						.findViewById(R.id.tv_reason);
				listItemView.fee = (TextView) convertView.findViewById(R.id.fee);
				listItemView.tv_memo = (TextView) convertView
						.findViewById(R.id.tv_memo);

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			listItemView.name.setText(listItems.get(position).getTypename());
			listItemView.tv_reason.setText(listItems.get(position).getReason());
			listItemView.fee.setText(listItems.get(position).getFee());
			listItemView.tv_memo.setText(listItems.get(position).getMemo());

			return convertView;
		}

		class ListItemView { // 自定义控件集合
			public TextView name;
			TextView fee;
			TextView tv_reason;
			TextView tv_memo;
		}
	}

	// 收入提交
	void AddEmpIncome() {

		// Each row becomes four braced fields {typeid},{fee},{reason},{memo}, and rows are joined
		// with "|". Example: two rows give "{t1},{10},{r1},{m1}|{t2},{5},{r2},{m2}". The
		// single-row branch produces the same text as the loop's first pass.
		try {
			String detailarr = "";
			if (feeDetailBeans.size() == 1) {
				detailarr = "{" + feeDetailBeans.get(0).getTypeid() + "},{" + feeDetailBeans.get(0).getFee() 
						 + "},{" + feeDetailBeans.get(0).getReason() + "},{" 
				        + feeDetailBeans.get(0).getMemo() + "}";
			} else {
				for (int i = 0; i < feeDetailBeans.size(); i++) {
					if (i == 0) {
						detailarr = "{" + feeDetailBeans.get(0).getTypeid() + "},{" +  feeDetailBeans.get(0).getFee() 
								 + "},{" + feeDetailBeans.get(i).getReason() + "},{" + feeDetailBeans.get(i).getMemo() + "}";
					} else {
						detailarr += "|" + "{" + feeDetailBeans.get(i).getTypeid() + "}"
								+ "," + "{" + feeDetailBeans.get(i).getFee() + "}"
								+ "," + "{" + feeDetailBeans.get(i).getReason() + "}"
								+ "," + "{" + feeDetailBeans.get(i).getMemo() + "}";
					}
				}
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "AddEmpIncome");
			params.put("companycode", application.getCompanycode());
			// totalfee comes from the last updateTotal call, and feedate is the text currently
			// shown, not a parsed date.
			params.put("totalfee", totalfee);
			params.put("feedate", tv_time.getText().toString());
			params.put("userid", application.getUserid());
			params.put("detailarr", detailarr);

			// The "AddEmpIncome" tag routes the reply through onRecvData to dealAddEmpIncome.
			sendData(params, "AddEmpIncome", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void dealAddEmpIncome(String jsonStr) {
		Log.i("AddEmpIncome", jsonStr);

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");

			// Status "0" returns result code 2 to the opener and closes the screen. Any other
			// status keeps the rows so the user can submit again. A malformed reply only prints a
			// stack trace.
			if (status.equals("0")) {
				Tools.showToast("添加成功", context);
				Intent intent = new Intent();
				setResult(2, intent);

				finish();

			} else {
				Tools.showToast("添加失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The tag is matched case-insensitively; replies with other tags are ignored but still
		// return true.
		if ("AddEmpIncome".equalsIgnoreCase(method)) {
			dealAddEmpIncome(jsonStr);
		}
		return true;
	}

}
