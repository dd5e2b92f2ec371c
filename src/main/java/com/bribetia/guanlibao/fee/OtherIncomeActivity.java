/*
 * Shows a paged list of other-income records fetched with GetEmpIncome plus paystatus=0, with an
 * empty-state panel, an add button and a search button. onCreate sends the first request and then
 * builds the views. Every reply reaches dealGetEmpIncome through onRecvData; it clears the list on
 * page 1 and then either appends rows or, for an empty result, swaps the list for the message
 * panel. Header pulls reset page to 1, and footer pulls advance it while the last reply's hasNext
 * is "1". Results from the detail and add screens can trigger reloads.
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
import com.bribetia.guanlibao.bean.OtherFeeListBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherIncomeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Context context=this;
	MyApplication application;
	private ImageView img_back,img_search;
	private ImageView img_add;
	private ListView lv_fee_approval;
	private OtherFeeListAdapter mAdapter;
	List<OtherFeeListBean>otherFeeListBeans;
	/**
	 * Page number as an int, turned into text only when the request map is built.
	 */
	private int page=1;
	private String hasNext;
	PullToRefreshView mPullToRefreshView;
	LinearLayout lin_message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.otherincome);
		 application=(MyApplication) getApplication();
		 // The request goes out before the adapter, list and message panel exist, and
		 // dealGetEmpIncome uses all three, so the reply must not be handled until initLayout has
		 // finished.
		 GetEmpIncome();
		 mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		 mPullToRefreshView.setOnHeaderRefreshListener(this);
		 mPullToRefreshView.setOnFooterRefreshListener(this);
		 initLayout();
	}
	/**
	 * 初始化控件
	 */
	private void initLayout() {
		
		otherFeeListBeans=new ArrayList<OtherFeeListBean>();
		lin_message = (LinearLayout) findViewById(R.id.lin_message);
        // The prompt for the empty state is set once here, before any data arrives.
        LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "空空的喔~，点击右上角添加一张吧！ ");
		mAdapter =new OtherFeeListAdapter(OtherIncomeActivity.this,otherFeeListBeans);
		lv_fee_approval = (ListView) findViewById(R.id.listview);
		lv_fee_approval.setAdapter(mAdapter);
		lv_fee_approval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				OtherFeeListBean otherFeeListBean=(OtherFeeListBean)arg0.getItemAtPosition(arg2);
				Intent intent=new Intent(getApplicationContext(),OtherIncomeFeePayDetail.class);
				Bundle b=new Bundle();
				b.putString("incomeid", otherFeeListBean.getIncomeid());
				b.putString("incomecode", otherFeeListBean.getIncomecode());
				b.putString("employeename",otherFeeListBean.getEmployeename());
				// The feedate extra carries createtime, the same value the row shows as its time.
				b.putString("feedate", otherFeeListBean.getCreatetime());
				b.putString("fee", otherFeeListBean.getFee());
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
		
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_add=(ImageView)findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		img_search = (ImageView) findViewById(R.id.search_newicom);
		img_search.setOnClickListener(this);
		
	}
	/**
	 * 获取数据
	 */
	void GetEmpIncome(){

		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("op","GetEmpIncome");
		map.put("companycode", application.getCompanycode());
		map.put("userid", application.getUserid());
		map.put("page", page + "");
		map.put("searchuserid", MyApplication.getInstance().getUserid());
		// This paystatus parameter is the only difference from the request OtherFeeList sends.
		map.put("paystatus", "0");
		sendData(map, "GetEmpIncome", "get");
	}
	
	private void dealGetEmpIncome(String jsonStr) {
		// The clear happens before parsing, so on page 1 a failed or unparsable reply leaves the
		// list empty. The adapter is notified of the clear and again when rows arrive.
		if (page == 1) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				JSONArray jsonArray = Utils.getArrayValue(jsonObject, "result");
				// hasNext is stored before the empty check, so it is updated even when no rows
				// come back.
				hasNext = Utils.getValue(jsonObject, "hasNext");
				// A reply with an empty array, on any page, hides the list and shows lin_message.
				if (jsonArray.length()!=0) {
					lin_message.setVisibility(View.GONE);
					lv_fee_approval.setVisibility(View.VISIBLE);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
						String incomeid = Utils.getValue(jsonObject2,"incomeid");
						String incomecode = Utils.getValue(jsonObject2,"incomecode");
						String feedate = Utils.getValue(jsonObject2,"feedate");
						String fee = Utils.getValue(jsonObject2,"fee");
						String employeeid = Utils.getValue(jsonObject2,"employeeid");
						String employeename = Utils.getValue(jsonObject2,"employeename");
						String paypersonid = Utils.getValue(jsonObject2,"paypersonid");
						String paypersonname = Utils.getValue(jsonObject2,"paypersonname");
						String paydate = Utils.getValue(jsonObject2,"paydate");
						String paybankid = Utils.getValue(jsonObject2,"paybankid");
						String paybankname = Utils.getValue(jsonObject2,"paybankname");
						String paybankaccount = Utils.getValue(jsonObject2,"paybankaccount");
						String createtime = Utils.getValue(jsonObject2,"createtime");

						mAdapter.addItem(new OtherFeeListBean(incomeid, incomecode, feedate, fee, employeeid, employeename, paypersonid, paypersonname, paydate, paybankid, paybankname, paybankaccount, createtime));
						
					}
					mAdapter.notifyDataSetChanged();
					
				}else {
                    lin_message.setVisibility(View.VISIBLE);
                    lv_fee_approval.setVisibility(View.GONE);
				}
			} else {
				// Any status other than "0" only shows a toast; hasNext and the visibility of the
				// list and the message panel stay as they were.
				Tools.showToast("获取数据出错", context);
			}
			
		} catch (Exception e) {
			// Parse errors are only printed, and rows added before the failure stay in the list.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_add:

			Intent intent=new Intent(getApplicationContext(),AddIncom.class);
			// Opened for a result with request code 2, unlike the search screen below, which
			// returns nothing to this activity.
			startActivityForResult(intent, 2);
			break;
		case R.id.search_newicom:
			Intent intent2 = new Intent();
			intent2.setClass(getApplicationContext(),
					IncomeSearchActivity.class);// 跳转到收入筛选页面
			startActivity(intent2);
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Unlike OtherFeeList, no footer visibility is changed here; the spinner is completed
		// after one second whether or not a page was requested.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// hasNext is null until a successful response has been received
				if ("1".equals(hasNext)) {
					// For example page 2 becomes 3; dealGetEmpIncome clears only on page 1, so the
					// new rows are appended.
					page++;
					GetEmpIncome();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Back to page 1 so the next reply clears the list; the spinner stops right after
				// the request is sent.
				page = 1;
				GetEmpIncome();
				mPullToRefreshView.onHeaderRefreshComplete();

			}
		}, 1000);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//刷新列表	
			if (requestCode==1) {
				if (resultCode==2) {
					// Reloads the current page; the list is cleared only when that page is 1.
					GetEmpIncome();
				}
			}
			
			// Request code 1 is the detail screen and 2 is AddIncom. Either one reloads only on
			// result code 2. The detail screen keeps the current page, while AddIncom goes back
			// to page 1 so the list is cleared first.
			if (requestCode==2) {
				if (resultCode==2) {
					page = 1;
					GetEmpIncome();
				}
			}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onRecvData(String json, String type) {
		if ("GetEmpIncome".equalsIgnoreCase(type)) {
			dealGetEmpIncome(json);

		} 
		// True is returned for every type, handled or not.
		return true;
	}
	
	/**
	 * Adapter over the activity's shared list; addItem and clear do not notify, so
	 * dealGetEmpIncome calls notifyDataSetChanged itself.
	 */
	public class OtherFeeListAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		
		Bitmap bitmap;
		private ListView listview;
		private Context context;
		List<OtherFeeListBean> listItems;

		public OtherFeeListAdapter(Context context, List<OtherFeeListBean> mList) {

			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = mList;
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
		public void addItem(OtherFeeListBean otherFeeListBean) {
			listItems.add(otherFeeListBean);
		}
		public void clear() {
			listItems.clear();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			// Each row is inflated once and its four TextViews are cached in a ListItemView tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = View.inflate(context,R.layout.item_fee_apply_list, null);
				listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				listItemView.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
				listItemView.tv_apply_fee = (TextView) convertView.findViewById(R.id.tv1);
				listItemView.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.tv_name.setText(listItems.get(position).getEmployeename());
			listItemView.tv_apply_time.setText("申请时间："+listItems.get(position).getCreatetime());
			// The amount label and the fixed status text differ from OtherFeeList's adapter, and
			// the status is the same for every row.
			listItemView.tv_apply_fee.setText("收入金额：¥ "+listItems.get(position).getFee());
            listItemView.tv_status.setText("未确认");
			return convertView;
		}

		class ListItemView {
			public TextView tv_name,tv_apply_time,tv_apply_fee,tv_status;
		}

		public void refreshData(List<OtherFeeListBean> listItems) {
			// Replaces the backing list reference, so later addItem and clear act on the new list
			// instead of otherFeeListBeans.
			this.listItems = listItems;
			notifyDataSetChanged();
		}

	}


	
}
