/*
 * Shows a paged, pull-to-refresh list of income fee records filtered by values passed in the
 * launching Intent, and opens a detail screen for a tapped row. onCreate reads the filters and
 * calls GetEmpIncome, which sends a request tagged "GetEmpIncome"; onRecvData routes the reply,
 * clearing the adapter first when page is 1, and dealGetEmpIncome parses it and appends rows. A
 * header pull resets page to 1, and a footer pull moves to the next page only while the last reply
 * set hasNext to "1". The fields page and hasNext, and the one list shared by the activity and its
 * adapter, carry this state between requests.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bribetia.guanlibao.bean.OtherFeeListBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeFeeDetailListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * The activity itself, used as the context for the error toasts in dealGetEmpIncome.
	 */
	private Context context = this;
	private ListView lv_income_detail_list;
	private OtherFeeListAdapter mAdapter;
	private ArrayList<String> mArrayList;
	PullToRefreshView mPullToRefreshView;
	LinearLayout lin_message;
	MyApplication application;
	/**
	 * One-based page number sent with each request; the value 1 also means "replace the list" in
	 * onRecvData and "show the empty message" in dealGetEmpIncome.
	 */
	private int page=1;
	/**
	 * Copy of the reply's "hasNext" value as a string; only "1" lets a footer pull request another
	 * page, and it starts at "0".
	 */
	private String hasNext ="0";
	List<OtherFeeListBean> otherFeeListBeans;
	private ImageView img_back;
	/**
	 * Filter values are copied once from the extras and sent unchanged with every page request.
	 */
	String checkstatus="";
	String bankid="";
	String userid="";
	String typeid="";
	String startdate="";
	String enddate="";
	TextView text_message;
	TextView tv_result;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_detail_list);
		application=(MyApplication) getApplication();
		// getExtras() must not be null here, so the screen has to be started with these extras;
		// "feetype" is stored as typeid and checkstatus is sent as "paystatus".
		checkstatus=getIntent().getExtras().getString("checkstatus");
		bankid=getIntent().getExtras().getString("bankid");
		userid=getIntent().getExtras().getString("userid");
		typeid=getIntent().getExtras().getString("feetype");
		startdate=getIntent().getExtras().getString("startdate");
		enddate=getIntent().getExtras().getString("enddate");
		// The request is sent before initLayout creates mAdapter and the list view, which
		// onRecvData and dealGetEmpIncome use, so both must exist by the time the reply is
		// handled.
		GetEmpIncome();
		lin_message=(LinearLayout) findViewById(R.id.lin_message);
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "没有搜索到符合条件的记录哇~换个条件再试下吧！");
		tv_result=(TextView) findViewById(R.id.tv_result);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initLayout();
		initback();
	}
	private void initback() {
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}
	private void initLayout() {
		// The adapter keeps this same list object, so its addItem and clear change
		// otherFeeListBeans too.
		otherFeeListBeans=new ArrayList<OtherFeeListBean>();
		mAdapter=new OtherFeeListAdapter(this,otherFeeListBeans);
		lv_income_detail_list=(ListView) findViewById(R.id.listview);
		lv_income_detail_list.setAdapter(mAdapter);
		lv_income_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getItemAtPosition returns the adapter's getItem, i.e. the bean shown in the
				// tapped row.
				OtherFeeListBean bean=(OtherFeeListBean) arg0.getItemAtPosition(arg2);
				Intent intent=new Intent(getApplicationContext(),OtherIncomeFeePayDetail.class);
				Bundle b=new Bundle();
				b.putString("incomeid", bean.getIncomeid());
				b.putString("incomecode", bean.getIncomecode());
				b.putString("employeename", bean.getEmployeename());
				// The record's createtime, not its feedate, is passed on under the "feedate" key.
				b.putString("feedate", bean.getCreatetime());
				b.putString("fee", bean.getFee());
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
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
	 * The request always carries the application's companycode and userid; the userid filter from
	 * the extras goes as "searchuserid", and page as text, e.g. page 3 becomes "3".
	 */
	void GetEmpIncome() {
		HashMap<String, String> aParams = new HashMap<String, String>();
		aParams.put("op", "GetEmpIncome");
		aParams.put("companycode", application.getCompanycode());
		aParams.put("userid", application.getUserid());
		aParams.put("page", page+"");
		aParams.put("startdate", startdate);
		aParams.put("enddate", enddate);
		aParams.put("searchuserid", userid);
		aParams.put("paystatus", checkstatus);
		aParams.put("bankid", bankid);
		aParams.put("typeid", typeid);
		sendData(aParams, "GetEmpIncome", "get");
	}
	
	private void dealGetEmpIncome(String response) {
		try {
			JSONObject jsonobj = new JSONObject(response);
			String status = jsonobj.getString("status");
			// Only status "0" is treated as success. An empty result hides the list and shows the
			// "no records" message instead. Any parse error is printed and reported with a toast.
			if (status.equals("0")) {
				JSONArray jay = Utils.getArrayValue(jsonobj, "result");
				// hasNext is taken from the reply before the rows are read, and the next footer
				// pull depends on it.
				hasNext = Utils.getValue(jsonobj, "hasNext");
				// An empty result only shows the message on page 1; an empty later page leaves the
				// rows already shown and adds nothing.
				if (jay.length()==0 && page==1) {
					lv_income_detail_list.setVisibility(View.GONE);
					lin_message.setVisibility(View.VISIBLE);
				}else{
					lv_income_detail_list.setVisibility(View.VISIBLE);
					lin_message.setVisibility(View.GONE);
					// Rows are appended, never replaced here; page-1 clearing is done earlier in
					// onRecvData.
					for (int i = 0; i < jay.length(); i++) {
						JSONObject job = (JSONObject) jay.get(i);
						String incomeid=Utils.getValue(job, "incomeid");
						String incomecode=Utils.getValue(job, "incomecode");
						String feedate=Utils.getValue(job, "feedate");
						String fee=Utils.getValue(job, "fee");
						String employeeid=Utils.getValue(job, "employeeid");
						String employeename=Utils.getValue(job, "employeename");
						String paypersonid=Utils.getValue(job, "paypersonid");
						String paypersonname=Utils.getValue(job, "paypersonname");
						String paydate=Utils.getValue(job, "paydate");
						String paybankid=Utils.getValue(job, "paybankid");
						String paybankname=Utils.getValue(job, "paybankname");
						String paybankaccount=Utils.getValue(job, "paybankaccount");
						String createtime=Utils.getValue(job, "createtime");
						mAdapter.addItem(new OtherFeeListBean(incomeid, incomecode, feedate, fee, employeeid, employeename, paypersonid, paypersonname, paydate, paybankid, paybankname, paybankaccount, createtime));
					}
					mAdapter.notifyDataSetChanged();
				}
			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("获取数据出错", context);
		}
	}
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Both pulls wait 1000 ms before acting; when hasNext is not "1" the footer just completes
		// without a request.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if (hasNext.equals("1")) {
            		// For example, after page 2 arrived with hasNext "1", this pull asks for page
            		// 3.
            		page=page+1;
					GetEmpIncome();
				}
            	mPullToRefreshView.onFooterRefreshComplete();
            }

        }, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Resetting to 1 makes onRecvData clear the old rows when this reply comes back.
            	page=1;
            	GetEmpIncome();
            	// Completion is signalled as soon as GetEmpIncome returns, not after the reply is
            	// parsed.
            	mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
	}

	@Override
	public boolean onRecvData(String responseStr, String responseType) {
		// Other response types are ignored, but true is still returned.
		if ("GetEmpIncome".equalsIgnoreCase(responseType)) {
			if (page==1) {
				// Clearing happens before parsing, so a page-1 reply with a non-"0" status or bad
				// JSON leaves the list empty and shows a toast.
				mAdapter.clear();
				mAdapter.notifyDataSetChanged();
			}
			dealGetEmpIncome(responseStr);
		} 
		return true;
	}
	
	
	
	/**
	 * List adapter over OtherFeeListBean rows; it holds the list it was given rather than a copy,
	 * so the activity and adapter see the same items.
	 */
	public class OtherFeeListAdapter extends BaseAdapter {
		Bitmap bitmap;
		private ListView listview;
		private Context context;
		private LayoutInflater listContainer;
		List<OtherFeeListBean> listItems;
		
		/**
		 * 构造函数
		 */
		public OtherFeeListAdapter(Context context,List<OtherFeeListBean> mList) {

			this.context = context;
			this.listContainer = LayoutInflater.from(context);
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
			// The row id is just the position.
			return position;
		}
		
		
		/**
		 * addItem does not notify the view; dealGetEmpIncome calls notifyDataSetChanged once after
		 * adding a whole page.
		 */
		public void addItem(OtherFeeListBean item) {
	        listItems.add(item);
		}
		public void clear() {
	        listItems.clear();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// A new row view is inflated only when none is offered for reuse; its ListItemView is
			// stored as the tag so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				listItemView = new ListItemView();
				// 获取item_fee_apply_list布局文件的视图
				convertView = View
						.inflate(context, R.layout.item_fee_apply_list, null);
				// 获取控件对象
				listItemView.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				listItemView.tv_apply_time = (TextView) convertView
						.findViewById(R.id.tv_apply_time);
				// The fee text goes into the view with id tv1.
				listItemView.tv_apply_fee = (TextView) convertView
						.findViewById(R.id.tv1);
				listItemView.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// 设置文字
			listItemView.tv_name.setText(listItems.get(position).getEmployeename());
			listItemView.tv_apply_time.setText("申请时间："+listItems.get(position).getCreatetime());
			listItemView.tv_apply_fee.setText("报销金额：¥ "+listItems.get(position).getFee());
			// An income received into a bank account carries that account's id.
			listItemView.tv_status.setText(TextUtils.isEmpty(listItems.get(position).getPaybankid()) ? "未确认" : "已确认");
			return convertView;
		}
		/**
		 * After this swap the adapter no longer shares otherFeeListBeans, so later addItem and
		 * clear calls touch only the new list.
		 */
		public void refreshData(List<OtherFeeListBean> mList){
			listItems = mList;
			notifyDataSetChanged();
		}
		/**
		 * Holds one row's four text views so getView can refill them without looking them up
		 * again.
		 */
		class ListItemView { // 自定义控件集合
			public TextView tv_name;
			public TextView tv_apply_time;
			public TextView tv_apply_fee;
			public TextView tv_status;
		}
	}
}
