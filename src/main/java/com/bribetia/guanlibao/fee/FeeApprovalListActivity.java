/*
 * Shows the expense claims waiting for the current user's approval as a paged, pull-to-refresh
 * list, and opens a claim's detail screen when it is tapped. GetChkExpense builds a request from
 * the page counter and from the company and user held by MyApplication. Its reply comes back
 * through onRecvData, which empties the adapter when page is 1 and then passes the text to
 * dealGetChkExpense to parse and append rows. Pulling down resets page to 1, and pulling up
 * advances it only while the last reply's hasNext is "1". A detail screen that returns result code
 * 2 also reloads from page 1.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.util.LinearLayoutContain;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.FeeApprovalListAdapter;
import com.bribetia.guanlibao.bean.FeeApprovalListBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 费用报销审批列表
 *
 */
public class FeeApprovalListActivity extends BaseActivity implements View.OnClickListener, 
	PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	
	
	/**
	 * Application object cast in onCreate; it supplies the companycode and userid sent with each
	 * request.
	 */
	MyApplication application ;
	
	private Context context = this;
	
	/**
	 * 1-based page to request next; onRecvData treats page 1 as a fresh load and clears the
	 * adapter before parsing.
	 */
	private int page = 1;	//开始页数
	
	private ListView lv_fee_approval;
	
	private FeeApprovalListAdapter mAdapter;
	
	List<FeeApprovalListBean> FeeApprovalListBeans; 
	
	private ImageView img_back;
	
	/**
	 * Raw hasNext value from the latest successful reply, null until one arrives; the "1".equals
	 * check in onFooterRefresh accepts that null.
	 */
	private String hasNext;
	
	LinearLayout lin_message ;
	
	PullToRefreshView mPullToRefreshView;
	
	/**
	 * A new list is assigned here for each parsed claim, so each FeeApprovalListBean keeps its own
	 * flow list and the field ends up holding only the last claim's list.
	 */
	List<Flowbean> flowbeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_approval);
		application=(MyApplication)getApplication();
		// The request goes out before initLayout runs, but its reply is handled with the adapter,
		// list and message views that initLayout creates, so those must exist by the time
		// onRecvData is called.
		GetChkExpense();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initLayout();
	}

	private void initLayout() {
		lin_message = (LinearLayout) findViewById(R.id.lin_message);
		// Sets the text of the empty-state panel that is shown when page 1 comes back with no
		// rows.
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "没有需要你审批的报销单哟！ ");
		FeeApprovalListBeans = new ArrayList<FeeApprovalListBean>();
		mAdapter = new FeeApprovalListAdapter(this, FeeApprovalListBeans);
		lv_fee_approval = (ListView) findViewById(R.id.listview);
		lv_fee_approval.setAdapter(mAdapter);
		lv_fee_approval.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				
				Intent intent = new Intent(getApplicationContext(),
						FeeApprovalDetail.class);
				// The clicked claim's fields are passed as string extras; the "feedate" extra
				// carries the row's createtime, not its feedate.
				FeeApprovalListBean bean=(FeeApprovalListBean) parent.getItemAtPosition(position);
				Bundle b=new Bundle();
				b.putString("expenseid", bean.getExpenseid());
				b.putString("employeeid", bean.getEmployeeid());
				b.putString("expensecode", bean.getExpensecode());
				b.putString("employeename", bean.getEmployeename());
				b.putString("feedate", bean.getCreatetime());
				b.putString("fee", bean.getFee());
				b.putString("paystatus", bean.getPaystatus());
				b.putString("checkstatus", bean.getCheckstatus());
				// The approval flow list reaches the detail screen through the MyApplication
				// singleton instead of the Bundle.
				MyApplication.getInstance().setFyflowbeans(bean.getFlowbeans());
				intent.putExtras(b);
				// Request code 1 is the value onActivityResult checks before it reloads.
				startActivityForResult(intent, 1);
				
			}});
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}
	

	/**
	 * Sends the current page under the tag "GetChkExpense", which onRecvData matches to route the
	 * reply. Called with page 1 it replaces the list; with a higher page it appends to it.
	 */
	void GetChkExpense(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetChkExpense");
		params.put("companycode", application.getCompanycode());
		params.put("page", page+"");
		params.put("userid", application.getUserid());
		sendData(params,"GetChkExpense","get");
	}
	/**
	 * Parses one reply. Status "0" means success, "result" holds the claims, and each claim's
	 * "flow" array holds its approval steps in the order the server sent them. Any exception, such
	 * as invalid JSON or a non-object array item, is printed, and rows already added stay in the
	 * adapter.
	 */
	private void dealGetChkExpense(String jsonStr){
		Log.i("GetChkExpense",jsonStr);
		
		try {
			
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			
			if(status.equals("0")){
				
				JSONArray jsonArray = Utils.getArrayValue(jsonObject, "result");
				hasNext=Utils.getValue(jsonObject, "hasNext");
				
				// An empty result on the first page hides the list and shows the
				// "nothing to approve" message.
				if(jsonArray.length()!=0){
					// Rows exist, so the empty-state panel is hidden; an empty later page changes
					// neither view.
					lin_message.setVisibility(View.GONE);
					lv_fee_approval.setVisibility(View.VISIBLE);
					for (int i=0; i<jsonArray.length(); i++) {
						
						JSONObject jsonObject2 =  (JSONObject) jsonArray.get(i);
						String expenseid = Utils.getValue(jsonObject2, "expenseid");
						String expensecode = Utils.getValue(jsonObject2, "expensecode");
						String feedate = Utils.getValue(jsonObject2, "feedate");
						String fee = Utils.getValue(jsonObject2, "fee");
						String employeeid = Utils.getValue(jsonObject2, "employeeid");
						String employeename = Utils.getValue(jsonObject2, "employeename");
						String createtime = Utils.getValue(jsonObject2, "createtime");
						String checkstatus = Utils.getValue(jsonObject2, "checkstatus");
						/*
						 * 支付状态
						 */
						String paystatus = Utils.getValue(jsonObject2, "paystatus");
						flowbeans = new ArrayList<Flowbean>();
						
						JSONArray jsonArray2 = Utils.getArrayValue(jsonObject2, "flow");
						for (int j=0; j<jsonArray2.length(); j++) {
							JSONObject jsonObject3 =  (JSONObject) jsonArray2.get(j);
							String checkpersonname2 = Utils.getValue(jsonObject3, "checkpersonname");
							String checktime = Utils.getValue(jsonObject3, "checktime");
							String checkreason = Utils.getValue(jsonObject3, "checkreason");
							String locuscheckstatus = Utils.getValue(jsonObject3, "locuscheckstatus");
							String locuscheckstatusname = Utils.getValue(jsonObject3, "locuscheckstatusname");
							String checkpersonid2 = Utils.getValue(jsonObject3, "checkpersonid");
							String esignature = Utils.getValue(jsonObject3, "esignature");
							Flowbean flowbean = new Flowbean(checkpersonid2,checkpersonname2,locuscheckstatusname,locuscheckstatus,checktime,checkreason);
							flowbean.setEsignature(esignature);
							flowbeans.add(flowbean);
						}
						// Each claim is appended as it is parsed, and the adapter is refreshed
						// only once, after the whole page is added.
						mAdapter.addItem(new FeeApprovalListBean(expenseid,expensecode,feedate,fee,employeeid,employeename,
								createtime,flowbeans,checkstatus,paystatus));
					}
					mAdapter.notifyDataSetChanged();
				}else if(page==1){
					lin_message.setVisibility(View.VISIBLE);
					lv_fee_approval.setVisibility(View.GONE);
				}
			}else{
				// A status other than "0" shows a generic error and leaves the adapter as
				// onRecvData left it, which is already empty when page is 1.
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	 * 上拉获取更多数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 // The load runs one second later on the UI thread. onFooterRefreshComplete is called
		 // right after the request is sent, not when its reply arrives; without hasNext "1" only
		 // the footer is closed.
		 mPullToRefreshView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	if("1".equals(hasNext)){
	            		page ++;
	            		GetChkExpense();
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
		 // Resetting to page 1 makes onRecvData clear the adapter before the fresh first page is
		 // parsed.
		 mPullToRefreshView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                page = 1;
	                GetChkExpense();
	                mPullToRefreshView.onHeaderRefreshComplete();
	            }
	        }, 1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 from the detail screen reloads from page 1, so the adapter is cleared
		// first.
		if (requestCode==1 && resultCode==2) {
			page = 1;
			GetChkExpense();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		
		
		// Only replies tagged GetChkExpense are handled, and the match ignores case.
		if("GetChkExpense".equalsIgnoreCase(method))
		  {
			if(page==1){
				mAdapter.clear();
			}
			dealGetChkExpense(jsonStr);
		  }
		
		// Returns true for every reply, whether it was handled or not.
		return true;
	}
}
