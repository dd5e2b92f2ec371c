/*
 * Shows one employee's fee applications as a paged pull-to-refresh list, filtered by the date
 * range, check status and pay status passed in the launching Intent. onCreate reads the filters
 * and calls GetEmpExpense, which sends the query for the current page. The reply reaches
 * onRecvData, which clears the list on page 1 and hands the JSON to dealGetEmpExpense to append
 * FeeApplyListBean records. Pulling the header resets page to 1, pulling the footer advances it
 * while hasNext is "1", and both reuse the same request path. Tapping a row opens FeeDetail, and a
 * result code of 2 from it fetches again.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.FeeApplyListAdapter;
import com.bribetia.guanlibao.bean.FeeApplyListBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.bean.PayFeeListBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for the back button, both refresh gestures and row taps, so every
 * callback shares the paging fields below.
 */
public class PayFeeDetailListActivity2 extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener{
	private ImageView img_back;
	private Context context = this;
	private ListView lv_pay_fee_detail;
	PullToRefreshView mPullToRefreshView;
	private FeeApplyListAdapter mAdapter;
	/**
	 * Kept as a string because it is sent as a request parameter as is; it is parsed to an int
	 * only to compare with 1 or to add 1.
	 */
	private String page = "1";
	/**
	 * Set from each successful reply; only the value "1" lets a footer pull request the next page.
	 */
	private String hasNext = "0";
	List<PayFeeListBean> payFeeListBeans;
	List<FeeApplyListBean> feeApplyListBeans;
	MyApplication application;
	/**
	 * Id of the employee whose fees are listed, sent as searchuserid, while the logged-in user's
	 * id from the application goes out as userid.
	 */
	String userid = "";
	List<Flowbean> flowbeans;
	
	String startdate = "";
	String enddate = "";
	String status = "";
	String paystatus = "";   ////是否已支付（0未支付 1已支付）
	
	LinearLayout lin_message;
	TextView tv_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_fee_detail_list);
		application = (MyApplication)getApplication();
		// getExtras() returns null when the Intent carries no extras, so the launcher must always
		// supply this bundle.
		userid = getIntent().getExtras().getString("userid");
	    status = getIntent().getExtras().getString("status");
	    startdate = getIntent().getExtras().getString("startdate");
	    enddate = getIntent().getExtras().getString("enddate");
	    paystatus = getIntent().getExtras().getString("paystatus");
	    
	    tv_result = (TextView)findViewById(R.id.tv_result);
		lin_message = (LinearLayout)findViewById(R.id.lin_message);
		// Puts the no-matching-records text into lin_message, which dealGetEmpExpense shows when a
		// reply has an empty result array.
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, " 没有搜索到符合条件的记录，换个条件再试吧！");
		// The reply handlers use mAdapter, lv_pay_fee_detail and mPullToRefreshView, which are
		// assigned below, so the reply must not be handled before onCreate returns.
		GetEmpExpense();
		
		//页面刷新监听
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(PayFeeDetailListActivity2.this);
        mPullToRefreshView.setOnFooterRefreshListener(PayFeeDetailListActivity2.this);
        // The adapter keeps this same list, so addItem and clear in the reply handlers change what
        // the ListView shows once it is notified.
        feeApplyListBeans = new ArrayList<FeeApplyListBean>();
        mAdapter = new FeeApplyListAdapter(PayFeeDetailListActivity2.this, feeApplyListBeans);
		lv_pay_fee_detail = (ListView) findViewById(R.id.listview);
		lv_pay_fee_detail.setAdapter(mAdapter);
		lv_pay_fee_detail.setOnItemClickListener(this);

		initLayout();
	}

	private void initLayout() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}
	
	/**
	 * BaseAdapter over PayFeeListBean rows that reuses row views through a ListItemView holder
	 * stored as the view tag.
	 */
	public class IncomeFeeDetailListAdapter extends BaseAdapter {
		
		List<PayFeeListBean> listItems;
		private LayoutInflater listContainer; // 视图容器
		private ListView listview;
		Bitmap bitmap;
		private Context context;
	
		/**
		 * 实例化Adapter
		 * 
		 * @param context
		 * @param mList
		 */
		public IncomeFeeDetailListAdapter(Context context, List<PayFeeListBean> mList) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			listItems = mList;
		}
		
	
		@Override
		public int getCount() {
			return listItems.size();
		}
	
		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Neither addItem nor clear notifies the ListView; the caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void addItem(PayFeeListBean item) {
			listItems.add(item);
		}
		public void clear() {
			listItems.clear();
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
	
			// A new row is inflated and its four TextViews are looked up once; a recycled row gets
			// them back from its tag instead.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = View.inflate(context, R.layout.item_fee_detail_list_item, null);
				listItemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				listItemView.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
				listItemView.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			
			// Joins name, amount and fee type with hyphens, so a row for a 120 taxi fee reads like
			// "name-120-taxi".
			listItemView.tv_title.setText(listItems.get(position).getEmployeename() + "-" + listItems.get(position).getFee() + "-" + listItems.get(position).getFeetypename());
			listItemView.tv_reason.setText(listItems.get(position).getReason());
			// Only "0" and "1" set the status text; any other value leaves the text a recycled row
			// already held.
			if(listItems.get(position).getPaystatus().equals("0")){
				listItemView.tv_status.setText("未支付");
			}else if(listItems.get(position).getPaystatus().equals("1")){
				listItemView.tv_status.setText("已支付");
			}
			listItemView.tv_time.setText(listItems.get(position).getCreatetime());

			return convertView;
		}
	
		/**
		 * Replaces the list reference rather than copying into it, so later addItem calls change
		 * the caller's list.
		 */
		public void refreshData(List<PayFeeListBean> listItems) {
			this.listItems = listItems;
			notifyDataSetChanged();
		}
		
		class ListItemView { // 自定义控件集合
			public TextView tv_title;
			TextView tv_reason;
			public TextView tv_status;
			public TextView tv_time;

		}
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition returns the FeeApplyListBean from mAdapter for the tapped row.
		FeeApplyListBean mfeeApplyListBean = (FeeApplyListBean)parent.getItemAtPosition(position);
		Intent intent_feedetail = new Intent(getApplicationContext(), FeeDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString("expenseid",mfeeApplyListBean.getExpenseid()); 
        bundle.putString("expensecode",mfeeApplyListBean.getExpensecode());
        bundle.putString("employeename",mfeeApplyListBean.getEmployeename());
        // FeeDetail receives the record's createtime under the key feedate.
        bundle.putString("feedate",mfeeApplyListBean.getCreatetime());
        bundle.putString("fee",mfeeApplyListBean.getFee());
        bundle.putString("checkstatus",mfeeApplyListBean.getCheckstatus());
        bundle.putString("memo",mfeeApplyListBean.getMemo());
        bundle.putString("employeeid",mfeeApplyListBean.getEmployeeid());
        bundle.putString("paybankaccount",mfeeApplyListBean.getPaybankaccount());
        bundle.putString("paystatus",mfeeApplyListBean.getPaystatus());
        // The approval flow list goes through the application object rather than the Bundle, so
        // FeeDetail must read it from there.
        MyApplication.getInstance().setFyflowbeans(mfeeApplyListBean.getFlowbeans());
        intent_feedetail.putExtras(bundle);  
        // Request code 2 is matched in onActivityResult, which fetches again when FeeDetail
        // finishes with result code 2.
        startActivityForResult(intent_feedetail,2);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the query for the current page; the "GetEmpExpense" tag passed to sendData is what
	 * onRecvData matches to route the reply.
	 */
	void GetEmpExpense() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpExpense");		
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		params.put("page", page);
		params.put("startdate", startdate);	//开始时间
		params.put("enddate", enddate);		//结束时间
		params.put("status", status);		//查询类型
		params.put("searchuserid", userid);		//查看某员工下的费用信息（员工id）
		// An empty ismy value is sent with every request.
		params.put("ismy", "");		//是否只看我的费用申请
		params.put("paystatus", paystatus);		////是否已支付（0未支付 1已支付）
		sendData(params, "GetEmpExpense", "get");
	}

	/**
	 * Status "0" means success; each record is appended to the adapter, and a missing key raises a
	 * JSONException caught below, where the adapter is notified of earlier records and an error is
	 * shown.
	 */
	private void dealGetEmpExpense(String jsonStr) {
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// This local status and the per-record paystatus below hide the fields of the same
			// names, so parsing never changes the query filters.
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				hasNext = Utils.getValue(jsonObject, "hasNext");
				JSONArray feeApplyListArray = jsonObject
						.getJSONArray("result");				
				if (feeApplyListArray.length() != 0) {
					for (int i = 0; i < feeApplyListArray.length(); i++) {
						JSONObject feeApplyListObject = (JSONObject) feeApplyListArray
								.get(i);
						String expenseid = feeApplyListObject
								.getString("expenseid");
						String expensecode = feeApplyListObject
								.getString("expensecode");
						String feedate = feeApplyListObject
								.getString("feedate");
						String fee = feeApplyListObject
								.getString("fee");
						String employeeid = feeApplyListObject
								.getString("employeeid");
						String employeename = feeApplyListObject
								.getString("employeename");
						String checkstatus = feeApplyListObject
								.getString("checkstatus");
						String checkpersonid = feeApplyListObject
								.getString("checkpersonid");
						
						String checkpersonname = feeApplyListObject
								.getString("checkpersonname");
						String checkdate = feeApplyListObject
								.getString("checkdate");
						String memo = feeApplyListObject
								.getString("memo");
						String paystatus = feeApplyListObject
								.getString("paystatus");
						String paypersonid = feeApplyListObject
								.getString("paypersonid");
						String paypersonname = feeApplyListObject
								.getString("paypersonname");
						String paydate = feeApplyListObject
								.getString("paydate");
						// The value is discarded, but getString still throws when the key is
						// absent, so a record without esignature fails like any other missing key.
						feeApplyListObject
								.getString("esignature");
						String paybankid = feeApplyListObject
								.getString("paybankid");
						String paybankname = feeApplyListObject
								.getString("paybankname");
						String paybankaccount = feeApplyListObject
								.getString("paybankaccount");
						String createtime = feeApplyListObject
								.getString("createtime");
						
						// A fresh list is made for each record, so every FeeApplyListBean keeps
						// its own flow steps even though the field is reassigned.
						flowbeans = new ArrayList<Flowbean>();
						JSONArray flowArray = feeApplyListObject.getJSONArray("flow");						
						for(int j = 0; j < flowArray.length(); j++){
							JSONObject flowObject = (JSONObject) flowArray
									.get(j);
							String fcheckpersonname = flowObject.getString("checkpersonname");
							String fchecktime = flowObject.getString("checktime");
							String fcheckreason = flowObject.getString("checkreason");
							String flocuscheckstatus = flowObject.getString("locuscheckstatus");
							String fcheckpersonid = flowObject.getString("checkpersonid");
							String flocuscheckstatusname = flowObject.getString("locuscheckstatusname");	
							flowbeans.add(new Flowbean(fcheckpersonid, fcheckpersonname, flocuscheckstatusname, flocuscheckstatus, fchecktime, fcheckreason));
						}
						mAdapter.addItem(new FeeApplyListBean(expenseid,
								expensecode, feedate, fee, employeeid,
								employeename, checkstatus, checkpersonid,
								checkpersonname, checkdate, memo, paystatus,
								paypersonid, paypersonname, paydate, 
								paybankid,paybankname,paybankaccount,createtime,flowbeans));
					}
					// Notified once after all records are appended rather than once per record.
					mAdapter.notifyDataSetChanged();
					lin_message.setVisibility(View.GONE);
					lv_pay_fee_detail.setVisibility(View.VISIBLE);
					// On page 1 a full page turns the footer on: 5 records are fewer than 9, so
					// the footer is hidden, while 10 records show it. Later pages always show the
					// footer.
					if (Integer.parseInt(page) == 1) {
						if(feeApplyListArray.length() == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							tv_result.setVisibility(View.VISIBLE);
						}else{
							mPullToRefreshView.setVisibility(View.VISIBLE);
							tv_result.setVisibility(View.GONE);
						}
						if (feeApplyListArray.length() < 9) {
							mPullToRefreshView.setfooterhidden();
						} else {
							mPullToRefreshView.setfootervisible();
						}
					}else{
						mPullToRefreshView.setVisibility(View.VISIBLE);
						mPullToRefreshView.setfootervisible();
						tv_result.setVisibility(View.GONE);
					}
					
				}else{
					// An empty result array hides the whole list on any page, including records
					// appended from earlier pages.
					lin_message.setVisibility(View.VISIBLE);
					lv_pay_fee_detail.setVisibility(View.GONE);
				}
			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mAdapter.notifyDataSetChanged();
			Tools.showToast("获取数据出错", context);
		}
	
	}
	
	@Override
    public void onFooterRefresh(final PullToRefreshView view) {
            // Waits 1000 ms on the UI thread; without hasNext "1", page stays as it is and only
            // the footer spinner is stopped.
            mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	if (hasNext.equals("1")) {
                            // Adds 1 to the page, so "2" becomes "3" before the next request is
                            // sent.
                            page = (Integer.parseInt(page) + 1) + "";
                            GetEmpExpense();
                    }
                    	// Completion is signalled right after the request call returns, not when
                    	// its reply arrives.
                    	mPullToRefreshView.onFooterRefreshComplete();
                    }
            }, 1000);
    }


    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
    	mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                           // Resetting to page 1 makes onRecvData clear the list before the fresh
                           // reply is parsed.
                           page = "1";
                           GetEmpExpense();
                           mPullToRefreshView.onHeaderRefreshComplete();
                    }
            }, 1000);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1){
			if(resultCode == 2){
				// Fetches with whatever page is current, so the list is cleared first only when
				// that page is 1; otherwise the reply is appended.
				GetEmpExpense();
			}
		}else if(requestCode == 2){
			//详情页面返回的
			if(resultCode == 2){
				GetEmpExpense();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


    @Override
	public boolean onRecvData(String jsonStr, String method) {
		// The method tag is compared without regard to case, and other tags are ignored.
		if ("GetEmpExpense".equalsIgnoreCase(method)) {
			// Clearing here, before parsing, lets a page-1 reply replace the list while later
			// pages append to it.
			if (Integer.parseInt(page) == 1) {
				mAdapter.clear();
			}
			dealGetEmpExpense(jsonStr);
		}
		return true;
	}



}
