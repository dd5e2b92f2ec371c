/*
 * Shows a paged list of other-fee records fetched with the GetEmpIncome operation and opens a
 * detail screen for a tapped row. onCreate sends the first request, then wires the pull-to-refresh
 * view and the adapter. Each reply comes back through onRecvData, which clears the list when page
 * is "1" and hands the JSON to dealGetEmpIncome to append rows. Pulling the header resets page to
 * "1", and pulling the footer advances page only when the last reply set hasNext to "1". The page
 * number is kept as a String and parsed wherever it is compared or incremented.
 */
package com.bribetia.guanlibao.fee;

import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;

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

public class OtherFeeList extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private Context context=this;
	MyApplication application;
	ProgressDialog progressDialog;
	private ImageView img_back;
	private ListView lv_fee_approval;
	private OtherFeeListAdapter mAdapter;
	List<OtherFeeListBean>otherFeeListBeans;
	/**
	 * Page number as decimal text, sent as the page parameter; it starts at "1" and is parsed with
	 * Integer.parseInt on each comparison or increment.
	 */
	private String page="1";
	/**
	 * Set from the last reply's hasNext; only "1" lets a footer pull load the next page, and the
	 * initial "0" blocks paging before any reply has arrived.
	 */
	private String hasNext="0";
	PullToRefreshView mPullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		 super.onCreate(savedInstanceState);
			 setContentView(R.layout.other_fee_list);
		 application=(MyApplication) getApplication();
		 // The request goes out before the adapter and refresh view exist, and the reply handler
		 // uses both, so the reply must not be handled until initLayout has finished.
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
		
		// The adapter keeps this exact list, so its addItem and clear change otherFeeListBeans
		// directly.
		otherFeeListBeans=new ArrayList<OtherFeeListBean>();
		mAdapter =new OtherFeeListAdapter(OtherFeeList.this,otherFeeListBeans);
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
				// The feedate extra carries createtime, the same value the row shows as its time,
				// not the record's feedate field.
				b.putString("feedate", otherFeeListBean.getCreatetime());
				b.putString("fee", otherFeeListBean.getFee());
				intent.putExtras(b);
				// Request code 1 is matched in onActivityResult, where result code 2 triggers a
				// reload.
				startActivityForResult(intent, 1);
			}
		});
		
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}
	/**
	 * 获取数据
	 */
	void GetEmpIncome(){

		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("op","GetEmpIncome");
		map.put("companycode", application.getCompanycode());
		map.put("userid", application.getUserid());
		map.put("page", page);
		map.put("searchuserid", MyApplication.getInstance().getUserid());
		sendData(map, "GetEmpIncome", "get");
	}
	
	private void dealGetEmpIncome(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// A status of "0" is the only success case; any other value shows an error toast and
			// leaves the list as onRecvData left it, which on page 1 means empty.
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					// getString throws when a key is missing, so one incomplete row stops the
					// loop; rows already added stay in the list and the catch below only prints
					// the exception.
					String incomeid = jsonObject2.getString("incomeid");
					String incomecode = jsonObject2.getString("incomecode");
					String feedate = jsonObject2.getString("feedate");
					String fee = jsonObject2.getString("fee");
					String employeeid = jsonObject2.getString("employeeid");
					String employeename = jsonObject2.getString("employeename");
					String paypersonid = jsonObject2.getString("paypersonid");
					String paypersonname = jsonObject2.getString("paypersonname");
					String paydate = jsonObject2.getString("paydate");
					String paybankid = jsonObject2.getString("paybankid");
					String paybankname = jsonObject2.getString("paybankname");
					String paybankaccount = jsonObject2.getString("paybankaccount");
					String createtime = jsonObject2.getString("createtime");

					mAdapter.addItem(new OtherFeeListBean(incomeid, incomecode, feedate, fee, employeeid, employeename, paypersonid, paypersonname, paydate, paybankid, paybankname, paybankaccount, createtime));
					
				}
				mAdapter.notifyDataSetChanged();
				// optString gives an empty string when hasNext is absent, which, like "0", stops
				// further footer paging.
				hasNext = jsonObject.optString("hasNext");
				// Only the first page decides what is shown: an empty array hides the whole
				// refresh view, and fewer than 10 rows hides the footer. For example, 7 rows means
				// no further page is offered, while exactly 10 leaves the footer visible.
				if (Integer.parseInt(page) == 1) {
					if (jsonArray.length()==0) {
						mPullToRefreshView.setVisibility(View.GONE);
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);					
					}
					if (jsonArray.length()<10) {
						mPullToRefreshView.setfooterhidden();
					} else {
						mPullToRefreshView.setfootervisible();
					}				
				}else{
					// Later pages always keep the view and the footer visible, whatever their row
					// count.
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();
				}
			} else {
				Tools.showToast("获取数据出错", context);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// 返回
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The one-second delay runs on the UI thread, and onFooterRefreshComplete is called
		// whether or not a request was sent, so the footer spinner always stops.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasNext.equals("1")) {
					// For example "2" becomes "3"; the next reply is appended because onRecvData
					// clears only for page "1".
					page = Integer.parseInt(page) + 1 + "";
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
				// Resetting to "1" makes onRecvData clear the list before the reply's rows are
				// added; the spinner completes right after sending, not when the data arrives.
				page = "1";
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
				// Reloads whatever page is current; the list is cleared first only when that page
				// is "1".
				GetEmpIncome();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onRecvData(String json, String type) {
		if ("GetEmpIncome".equalsIgnoreCase(type)) {
			// Clearing here, before parsing, means a failed first-page reply leaves an empty list.
			if(Integer.parseInt(page) == 1){
				mAdapter.clear();
			}
			dealGetEmpIncome(json);
		
		}
	
		return true;
	}
	/**
	 * Adapter over the activity's shared list. addItem and clear do not notify, so callers must
	 * call notifyDataSetChanged themselves, as dealGetEmpIncome does after its loop.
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
			// The id is just the position, so it does not follow a record across clears or
			// appends.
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
			listItemView.tv_apply_fee.setText("报销金额：¥ "+listItems.get(position).getFee());
            // The status label is the same fixed text for every row and is not read from the
            // record.
            listItemView.tv_status.setText("未支付");
			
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
