/*
 * Lists expense claims for the payment step as a paged, pull-to-refresh list, with a drop-down
 * filter for all, paid or unpaid claims. GetPayExpense sends the page counter together with the
 * isshow and paystatus filter fields. The reply arrives in onRecvData, which clears the adapter on
 * page 1 and hands the text to dealGetPayExpense to parse and append rows. Tapping the title opens
 * the filter panel in pay_layout; picking an entry or tapping the panel closes it, and each change
 * also swaps the title's arrow icon. Picking an entry, pulling down or getting result code 2 from
 * the detail screen reloads from page 1, while pulling up advances page only when hasNext is "1".
 */
package com.bribetia.guanlibao.fee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.FeePayListAdapter;
import com.bribetia.guanlibao.bean.FeePayListBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 费用报销支付列表
 */
public class FeePayListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	MyApplication application;

	private Context context = this;

	/**
	 * 1-based page for the next request; at page 1, onRecvData replaces the rows instead of
	 * appending to them.
	 */
	private int page = 1; // 开始页数

	ProgressDialog progressDialog;

	private ListView lv_fee_pay;

	private TextView title;

	/**
	 * Drop-down list showing the three filter labels in str, placed inside layout.
	 */
	ListView populistview;

	private FeePayListAdapter mAdapter;

	List<FeePayListBean> feePayListBeans;

	private ImageView img_back;

	/**
	 * hasNext from the last successful reply, null before the first one; only "1" lets a pull-up
	 * load another page.
	 */
	private String hasNext;

	LinearLayout lin_message;

	PullToRefreshView mPullToRefreshView;

	/**
	 * A new list is assigned here for each parsed claim, so every FeePayListBean keeps its own
	 * list and the field holds only the last claim's list.
	 */
	List<Flowbean> flowbeans;

	/**
	 * Filter labels, indexed by the position clicked in populistview and also written into the
	 * title.
	 */
	private String[] str;

	/**
	 * Panel holding the filter list; changing its visibility is what opens and closes the
	 * drop-down.
	 */
	private LinearLayout layout;

	/**
	 * Filter values sent with every request, where both empty means no filter. Position 1 sets
	 * isshow "1" and paystatus "1", and position 2 sets isshow "2" and paystatus "0".
	 */
	String paystatus = "";
	String isshow = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_pay);

		application = (MyApplication) getApplication();

		// Sent before initLayout runs and before lin_message is looked up, yet the reply handler
		// uses the adapter, list and lin_message, so all of them must be set by the time
		// onRecvData runs.
		GetPayExpense();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initLayout();
		title = (TextView) findViewById(R.id.connect_title);
		
		str = new String[3];
		str[0] = "全部"; str[1] = "已支付"; str[2] = "未支付"; 
		populistview = (ListView) findViewById(R.id.connect_popu_listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), 
				R.layout.arrayadapter_item, R.id.type_item, str);
		populistview.setAdapter(adapter);
		layout = (LinearLayout) findViewById(R.id.pay_layout);
		
		lin_message = (LinearLayout) findViewById(R.id.lin_message);
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "没有需要你支付的报销单哟！");
		
		populistview.setSelector(new ColorDrawable(Color.TRANSPARENT));  //去除点击变色
		
		populistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				
				layout.setVisibility(View.GONE);
				
				// setCompoundDrawables draws with the drawable's own bounds, so setBounds to its
				// minimum size is needed or the icon would have no size.
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				title.setCompoundDrawables(null, null, drawable, null);  //设置下拉图标
				
				// 切换筛选条件后从第一页重新加载
				page = 1;
				// Any position other than 0 or 1 falls to the unpaid branch; with three labels,
				// that is only position 2.
				if(arg2==0){
					isshow = ""; //不传    - 查看全部
					paystatus = ""; 
					title.setText(str[0]);
					GetPayExpense();
				}else if(arg2==1){
					isshow = "1"; //代表查询已支付   
					paystatus = "1"; 
					title.setText(str[1]);
					GetPayExpense();
				}else{
					isshow = "2"; //代表查询未支付  
					paystatus = "0"; 
					title.setText(str[2]);
					GetPayExpense();
				}
			}
		});
		
		// The blank-area listener is registered only if populistview is visible while onCreate
		// runs; otherwise tapping outside the list does not close the panel.
		if(populistview.getVisibility() == View.VISIBLE){
			layout.setOnClickListener(new View.OnClickListener() {   //添加点击空白布局来隐藏popuwindow
				@Override
				public void onClick(View arg0) {
					layout.setVisibility(View.GONE);
					
					Drawable drawable1 = getResources().getDrawable(R.drawable.arrow_down);
					drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
					title.setCompoundDrawables(null, null, drawable1, null);  //设置下拉图标
				}
			});
		}
		title.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// Opening the panel does not reload anything; only picking an entry changes the
				// filter and requests page 1.
				layout.setVisibility(View.VISIBLE);
				
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				title.setCompoundDrawables(null, null, drawable, null);  //设置上拉图标
			}
		});
	}

	private void initLayout() {
		feePayListBeans = new ArrayList<FeePayListBean>();
		mAdapter = new FeePayListAdapter(this, feePayListBeans);
		lv_fee_pay = (ListView) findViewById(R.id.listview);
		lv_fee_pay.setAdapter(mAdapter);
		lv_fee_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				FeePayListBean bean = (FeePayListBean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(FeePayListActivity.this,
						FeePayDetail.class);
				Bundle b = new Bundle();
				b.putString("expenseid", bean.getExpenseid());
				b.putString("expensecode", bean.getExpensecode());
				b.putString("employeename", bean.getEmployeename());
				// The "feedate" extra carries createtime. The flow list reaches the detail screen
				// through MyApplication via setZfflowbeans rather than the Bundle, and request
				// code 1 is the value onActivityResult checks.
				b.putString("feedate", bean.getCreatetime());
				b.putString("fee", bean.getFee());
				b.putString("checkpersonname", bean.getCheckpersonname());
				b.putString("checkstatus", bean.getCheckstatus());
				b.putString("paystatus", bean.getPaystatus());
				MyApplication.getInstance().setZfflowbeans(bean.getFlowbeans());
				intent.putExtras(b);
				FeePayListActivity.this.startActivityForResult(intent, 1);
			}
		});
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Every request carries the current page and both filter fields, so a pull-up keeps the chosen
	 * filter. The tag "GetPayExpense" is what onRecvData matches.
	 */
	void GetPayExpense() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetPayExpense");
		params.put("companycode", application.getCompanycode());
		params.put("page", page + "");
		params.put("userid", MyApplication.getInstance().getUserid());
		params.put("isshow", isshow);
		params.put("paystatus", paystatus);
		sendData(params, "GetPayExpense", "get");
	}

	/**
	 * Every field is read with org.json getString and getJSONArray, which throw JSONException on a
	 * missing key. That ends parsing at the current row, the exception is printed, and rows
	 * already added stay in the adapter.
	 */
	private void dealGetPayExpense(String jsonStr) {
		Log.i("GetPayExpense", jsonStr);

		try {

			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");

			if (status.equals("0")) {

				JSONArray jsonArray = jsonObject.getJSONArray("result");
				hasNext = Utils.getValue(jsonObject, "hasNext");

				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonObject2 = (JSONObject) jsonArray
								.get(i);
						String expenseid = jsonObject2.getString("expenseid");
						String expensecode = jsonObject2
								.getString("expensecode");
						String feedate = jsonObject2.getString("feedate");
						String fee = jsonObject2.getString("fee");

						String employeeid = jsonObject2.getString("employeeid");
						String employeename = jsonObject2
								.getString("employeename");
						String checkstatus = jsonObject2
								.getString("checkstatus");
						// This local paystatus shadows the filter field, so parsing a reply never
						// changes the filter sent with later requests.
						String paystatus = jsonObject2.getString("paystatus");
						String checkpersonid = jsonObject2
								.getString("checkpersonid");
						String checkpersonname = jsonObject2
								.getString("checkpersonname");
						String checkdate = jsonObject2.getString("checkdate");
						String memo = jsonObject2.getString("memo");
						String createtime = jsonObject2.getString("createtime");
						flowbeans = new ArrayList<Flowbean>();

						JSONArray jsonArray2 = jsonObject2.getJSONArray("flow");
						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject jsonObject3 = (JSONObject) jsonArray2
									.get(j);
							String checkpersonname2 = jsonObject3
									.getString("checkpersonname");
							String checktime = jsonObject3
									.getString("checktime");
							String checkreason = jsonObject3
									.getString("checkreason");
							String locuscheckstatus = jsonObject3
									.getString("locuscheckstatus");
							String locuscheckstatusname = jsonObject3
									.getString("locuscheckstatusname");
							String checkpersonid2 = jsonObject3 .getString("checkpersonid");
							String esignature = jsonObject3 .getString("esignature");
							Flowbean flowbean = new Flowbean(checkpersonid2,checkpersonname2, locuscheckstatusname,
									locuscheckstatus, checktime, checkreason);
							flowbean.setEsignature(esignature);
							flowbeans.add(flowbean);
						}
						System.out.println("支付状态： " + paystatus);
						mAdapter.addItem(new FeePayListBean(expenseid, expensecode, feedate,	fee,checkstatus,
								paystatus,employeeid,employeename,memo,checkdate,
								checkpersonname,checkpersonid,	createtime,flowbeans));
					}
					// The adapter is refreshed once per page, after all of its rows are added.
					mAdapter.notifyDataSetChanged();
					lin_message.setVisibility(View.GONE);
					lv_fee_pay.setVisibility(View.VISIBLE);
				} else {
					// An empty result on any page, not just page 1, hides the list and shows the
					// empty-state message.
					lin_message.setVisibility(View.VISIBLE);
					lv_fee_pay.setVisibility(View.GONE);
				}
			} else {
				// A nonzero status shows the server's "result" text. If "result" is missing, the
				// exception is caught below and nothing is shown.
				Toast.makeText(getApplicationContext(),jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 上拉获取更多数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs one second later on the UI thread; the footer is closed right after the request is
		// sent, not when the reply comes back.
		mPullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if ("1".equals(hasNext)) {
					page++;
					GetPayExpense();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Page 1 makes onRecvData clear the adapter, while the current filter is kept.
				page = 1;
				GetPayExpense();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 from FeePayDetail under request code 1 reloads page 1 with the current
		// filter.
		if (requestCode == 1 && resultCode == 2) {
			page = 1;
			GetPayExpense();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {

		if ("GetPayExpense".equalsIgnoreCase(method)) {
			// Only page 1 replaces the rows. Later pages are appended.
			if (page == 1) {
				mAdapter.clear();
			}
			dealGetPayExpense(jsonStr);
		}

		// True is returned for every reply, including ones with other tags.
		return true;
	}
}
