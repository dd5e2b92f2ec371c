/*
 * Shows business-trip requests in two paged tabs. The "my" tab lists the user's own requests,
 * fetched with GetEmpTravel. The "tomy" tab lists requests waiting for the user's approval,
 * fetched with GetChkTravel. Each fetch goes through sendData with a method name, and onRecvData
 * uses that same name to pick the parser; a parser appends rows to travelRequestBeans and rebinds
 * the adapter. The fields currentArea, flag, page and hasNext are shared state: tab clicks,
 * pull-to-refresh, onResume and onActivityResult set them before fetching, and item clicks read
 * flag to choose the detail screen. A red dot on the approval tab follows the waiting count from
 * the launch extras and from detail-screen results.
 */
package com.bribetia.guanlibao.attendance.travel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.bribetia.guanlibao.adapter.TravelRequestListAdapter;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.bean.TravelRequestBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.receiver.AttendaceReceiver;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 员工出差申请列表页
 */
public class TravelRequestActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Created once in onCreate; each parse hands it the whole accumulated list and sets it on the
	 * ListView again.
	 */
	TravelRequestListAdapter adapter;
	@ViewInject(R.id.ll_attendance_list_header)
	private LinearLayout ll_attendance_list_header;
	/**
	 * Injected with the header id, then replaced in onCreate by the R.id.lin_message view, the
	 * empty-state message shown when a reply has no rows.
	 */
	@ViewInject(R.id.ll_attendance_list_header)
	private LinearLayout lin_message;

	@ViewInject(R.id.ll_tomy)
	private LinearLayout ll_tomy;
	@ViewInject(R.id.ll_my)
	private LinearLayout ll_my;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Set only in dealGetEmpTravel, to the approver of the last flow step of the last parsed row.
	 */
	String strid = "", strname = "";
	private ImageView iv_reddot_tomy;// 待审批小红点
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_result;
	private TextView tv_attendance_my;
	private TextView tv_attendance_tomy;
	private View vw_attendance_tab_my;
	private View vw_attendance_tab_tomy;
	ImageView work_search;
	LinearLayout rel_fanhui;
	/**
	 * Rows from every page loaded so far. onRecvData clears it only when page is 1, so footer
	 * loads append to it.
	 */
	List<TravelRequestBean> travelRequestBeans;
	/**
	 * Replaced by a new list for each parsed row, so after a parse it holds the last row's steps;
	 * each row bean keeps its own list.
	 */
	List<Flowbean> flowbeans;
	ListView listview;
	private Context context = this;
	/**
	 * Either "my" or "tomy"; picks which fetch onResume and both refresh callbacks run. It starts
	 * as "tomy" to match the tab colours and flag set in onCreate.
	 */
	private String currentArea = "tomy";
	private int page = 1;// 页数
	/**
	 * "1" lets a footer pull request the next page. Every reply overwrites it before its status is
	 * checked.
	 */
	private String hasNext = "0";
	/**
	 * Count of waiting approvals as a numeric string; a value above 0 shows the red dot.
	 */
	private String waitchecktravel;//待审批数
	/**
	 * "0" on the my tab and "1" on the approval tab. An item click reads it to choose which detail
	 * screen opens.
	 */
	private String flag="1";
	MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_request);
		ViewUtils.inject(this);
		application = (MyApplication) getApplication();
		// Clears the flow-step list shared through MyApplication; an item click sets it again
		// before opening a detail screen.
		application.setFlowbeans(null);
		rel_fanhui = (LinearLayout) this.findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayoutContain.setFirstText(this.getView(), R.id.lin_message,
				" 还没有待审批出差申请哦~！");
		Bundle bundle=getIntent().getExtras();
		// A missing extra becomes "0", which keeps the red dot hidden.
		waitchecktravel=bundle.getString("waitchecktravel")==null?"0":getIntent().getExtras().getString("waitchecktravel");
	//出差	
		tv_attendance_my = (TextView) ll_my.findViewById(R.id.tv_attendance_tab);
		tv_attendance_tomy = (TextView) ll_tomy
				.findViewById(R.id.tv_attendance_tab);
		// The starting colours highlight the 待审批 tab, which matches currentArea "tomy".
		tv_attendance_my.setText("出差申请");
		tv_attendance_my.setTextColor(getResources().getColor(R.color.cText));
		tv_attendance_tomy.setText("待审批");
		tv_attendance_tomy.setTextColor(getResources().getColor(
				R.color.main_dibu_zi));
		
		lin_message=(LinearLayout) this.findViewById(R.id.lin_message);
		vw_attendance_tab_my = ll_my.findViewById(R.id.vw_attendance_tab);
		vw_attendance_tab_tomy = ll_tomy.findViewById(R.id.vw_attendance_tab);
		vw_attendance_tab_my.setBackgroundColor(getResources().getColor(
				R.color.cWhite));
		vw_attendance_tab_tomy.setBackgroundColor(getResources().getColor(
				R.color.main_dibu_zi));
		iv_reddot_tomy = (ImageView) ll_tomy.findViewById(R.id.iv_reddot);
		// With waitchecktravel "3", for example, the dot is shown; with "0" it keeps its layout
		// visibility.
		if (Integer.valueOf(waitchecktravel)>0) {
			iv_reddot_tomy.setVisibility(View.VISIBLE);
		}
		tv_name = (TextView) ll_attendance_list_header.findViewById(R.id.tv_name);
	tv_time = (TextView) ll_attendance_list_header.findViewById(R.id.tv_time);
		tv_result = (TextView) ll_attendance_list_header
				.findViewById(R.id.tv_result);
	
		tv_name.setText("申请人");
		tv_time.setText("申请时间");
		tv_result.setText("状态");
	
		mPullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(TravelRequestActivity.this);
		mPullToRefreshView.setOnFooterRefreshListener(TravelRequestActivity.this);
		// Only the empty list and adapter are set up here. The first load comes from onResume,
		// which runs after onCreate.
		travelRequestBeans=new ArrayList<TravelRequestBean>();
		listview = (ListView) findViewById(R.id.listview);
		adapter=new TravelRequestListAdapter(context);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TravelRequestBean bean = (TravelRequestBean) parent
						.getItemAtPosition(position);

				Intent intent = new Intent();
				Bundle b = new Bundle();
				// Flag "0" means the row came from the my tab. It gets the fuller bundle, which
				// includes the approver, the employee id and fixed "from" and "lea" values.
				if ("0".equalsIgnoreCase(flag)) {					
				
					b.putString("travelid", bean.getTravelid());
					b.putString("checkstatus", bean.getCheckstatus());
					b.putString("place", bean.getPlace());
					b.putString("reason", bean.getReason());
					b.putString("employeename", bean.getEmployeename());
					b.putString("startdate", bean.getStartdate());
					b.putString("createtime", bean.getCreatetime());
					b.putString("enddate",bean.getEnddate());
					b.putString("memo", bean.getMemo());
					// The approver sent is the last flow step of the clicked row, or "" when the
					// row has no flow steps.
					List<Flowbean> rowFlow = bean.getFlowbeans();
					Flowbean lastStep = (rowFlow == null || rowFlow.isEmpty()) ? null : rowFlow.get(rowFlow.size() - 1);
					b.putString("checkpersonname", lastStep == null ? "" : lastStep.getCheckpersonname());
					b.putString("checkpersionid", lastStep == null ? "" : lastStep.getCheckpersonid());
					b.putString("from", "1");
					b.putString("lea", "1");
					b.putString("waitchecktravel", waitchecktravel);
					b.putString("employeeid", bean.getEmployeeid());
					// The row's flow steps go to the detail screen through MyApplication, not
					// through the bundle.
					application.setFlowbeans(bean.getFlowbeans());
					intent.setClass(context, TravelRequesDetailActivity.class);
				} else if ("1".equalsIgnoreCase(flag)) {
					b.putString("travelid", bean.getTravelid());
					b.putString("checkstatus", bean.getCheckstatus());
					b.putString("createtime", bean.getCreatetime());
					b.putString("place", bean.getPlace());
					b.putString("reason", bean.getReason());
					b.putString("employeename", bean.getEmployeename());
					b.putString("startdate", bean.getStartdate());
					b.putString("enddate",bean.getEnddate());	
					b.putString("memo", bean.getMemo());
					b.putString("waitchecktravel", waitchecktravel);
					
					application.setFlowbeans(bean.getFlowbeans());
					intent.setClass(context, ApprovalTrevalDetail.class);
				}
				intent.putExtras(b);
				// Request code 2. Any result with resultCode 1002 updates the red dot in
				// onActivityResult, whatever the request code.
				startActivityForResult(intent, 2);

			}
		});
		
		work_search=(ImageView) findViewById(R.id.work_search);
		work_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, TravelRequesSearchActivity.class);
				startActivity(intent);
				
			}
		});
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),AddTrip.class);
				// Request code 1. If this screen returns resultCode 2, onActivityResult switches
				// to the my tab.
				startActivityForResult(intent, 1);
				
			}
		});
		
		// The receiver gets the red dot view and "kq2". It is registered here and unregistered in
		// onDestroy, so each registration has one matching removal.
		receiver = new AttendaceReceiver(iv_reddot_tomy,
				"kq2");
		registerReceiver(receiver, new IntentFilter(
				"com.qq.xgdemo.activity.UPDATE_LISTVIEW"));
	}
	private AttendaceReceiver receiver = null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting page makes onRecvData clear the list before refilling it. Coming back from any
		// child screen therefore reloads page 1 of the current tab.
		page = 1;
	if ("my".equalsIgnoreCase(currentArea)) {
			getEmpTravel();
		} else if ("tomy".equalsIgnoreCase(currentArea)) {
			GetChkTravel();
						
			
		}
	}
	
	/**
	 * 获取待审批出差申请集合
	 */
void GetChkTravel() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetChkTravel");
		params.put("companycode", application.getCompanycode());
		// Asks for the current page. The page field also decides, in onRecvData, whether the old
		// rows are cleared.
		params.put("page", String.valueOf(page));
		params.put("userid", MyApplication.getInstance().getUserid());
		sendData(params, "GetChkTravel", "get");
	}
private void getEmpTravel() {			
		//搜索出差申请列表
	String searchuserid="";
	// For role "3" the user's own id is sent as searchuserid; for any other role it stays empty.
	// dealGetEmpTravel filters rows for the same role.
	if (application.getRoleid().equals("3")) {
		searchuserid=application.getUserid();
	}
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("op", "GetEmpTravel");
	params.put("companycode", application.getCompanycode());
	params.put("userid", application.getUserid());	
	params.put("startdate", "");
	params.put("enddate", "");
	params.put("page", String.valueOf(page));
	params.put("searchuserid", searchuserid);
	sendData(params, "GetEmpTravel", "get");
}

/**
 * 处理获取出差申数据
 * @param jsonStr
 */
private void dealGetEmpTravel(String jsonStr) {
	try {
		JSONObject jsonObject = new JSONObject(jsonStr);
		String status = jsonObject.getString("status");
		// hasNext is read before status. A missing key makes getString throw JSONException, which
		// the catch at the end turns into the error toast.
		hasNext=jsonObject.getString("hasNext");
		if (status.equals("0")) {
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			// An empty result array shows the message and hides the list, even on later pages.
			if (jsonArray.length() != 0) {
				lin_message.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				JSONObject jsonObject2;			
				String travelid;
				String place;
				String reason;
				String startdate;
				String enddate;
				String employeeid;
				String employeename;
				String checkstatus;				
				String createtime;
				String checkpersonid;
				String checkpersonname;
				String checkdate;
				String memo;
				
				String nextcheckperson;// 下一个审批人（扣号）
				String nextcheckpersonname;// 下一个审批人（中文）
										
				JSONObject jsonObject3;
				String  flowcheckpersonid;
				String  flowcheckpersonname;
				String 	locuscheckstatus;
				String  flowchecktime;
				String  checkreason;
				String locuscheckstatusname;
								
			
				
				// Each field is read with getString. A missing key throws and stops the loop, so
				// rows already appended stay in travelRequestBeans while the adapter is not
				// refreshed.
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject2 = (JSONObject) jsonArray.get(i);
					travelid=jsonObject2.getString("travelid");
					place=jsonObject2.getString("place");
					reason=jsonObject2.getString("reason");
					startdate=jsonObject2.getString("startdate");
					enddate=jsonObject2.getString("enddate");
					employeeid=jsonObject2.getString("employeeid");
					employeename=jsonObject2.getString("employeename");
					checkstatus=jsonObject2.getString("checkstatus");
					checkpersonid=jsonObject2.getString("checkpersonid");
					checkpersonname=jsonObject2.getString("checkpersonname");
					checkdate=jsonObject2.getString("checkdate");
					memo=jsonObject2.getString("memo");
					createtime=jsonObject2.getString("createtime");
					nextcheckperson=jsonObject2.getString("nextcheckperson");
					nextcheckpersonname=jsonObject2.getString("nextcheckpersonname");										
					flowbeans=new ArrayList<Flowbean>();
					JSONArray jsonFlow = jsonObject2.getJSONArray("flow");
					for (int j = 0; j < jsonFlow.length(); j++) {
						jsonObject3 = (JSONObject) jsonFlow.get(j);
						flowcheckpersonid=jsonObject3.getString("checkpersonid");
						flowcheckpersonname=jsonObject3.getString("checkpersonname");
						locuscheckstatus=jsonObject3.getString("locuscheckstatus");
						flowchecktime=jsonObject3.getString("checktime");
						checkreason=jsonObject3.getString("checkreason");
						locuscheckstatusname=jsonObject3.getString("locuscheckstatusname");						
						flowbeans.add(new Flowbean(flowcheckpersonid,flowcheckpersonname, locuscheckstatusname,
							locuscheckstatus, flowchecktime,checkreason));
					}					
					// Role "3" keeps only rows whose employeeid equals the user's id. If 5 rows
					// arrive and 2 belong to the user, only 2 are added.
					if (MyApplication.getInstance().getRoleid().equals("3")) {
						if (employeeid.equals(MyApplication.getInstance().getUserid())) {
							travelRequestBeans.add(new TravelRequestBean(travelid, place,
									reason, startdate, enddate, employeeid, employeename,checkstatus,
									checkpersonid, checkpersonname, checkdate, memo, createtime, flowbeans, nextcheckperson, nextcheckpersonname));
							
						}
					} else {
						travelRequestBeans.add(new TravelRequestBean(travelid, place,
								reason, startdate, enddate, employeeid, employeename,checkstatus,
								checkpersonid, checkpersonname, checkdate, memo, createtime, flowbeans, nextcheckperson, nextcheckpersonname));
					}
					
				}
				// The adapter gets the full list across pages, so page 2 shows page 1's rows
				// followed by the new ones.
				adapter.setListItems(travelRequestBeans);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// When the loop ends, strid and strname hold the last step of the last row's flow.
				// If that row had no steps, they keep their earlier values.
				for (int i = 0; i < flowbeans.size(); i++) {
					Flowbean bean=	flowbeans.get(i);
					strid=bean.getCheckpersonid();
					strname=bean.getCheckpersonname();
				}
			

			} else {
				lin_message.setVisibility(View.VISIBLE);	
				listview.setVisibility(View.GONE);
			}

		} else {
			Tools.showToast("数据加载出错", context);
		}
	} catch (Exception e) {
		e.printStackTrace();
		Tools.showToast("数据加载出错", context);
	}	
}
	/**
	 * 点击我的状态
	 */
	@OnClick(R.id.ll_my)
	public void onMyClick(View view) {
		vw_attendance_tab_my.setBackgroundColor(getResources().getColor(
				R.color.main_dibu_zi));
		vw_attendance_tab_tomy.setBackgroundColor(getResources().getColor(
				R.color.cWhite));
		tv_attendance_my.setTextColor(getResources().getColor(
				R.color.main_dibu_zi));
		tv_attendance_tomy.setTextColor(getResources().getColor(
				R.color.cText));
		currentArea = "my";
		// flag, currentArea and page are all set before the fetch, so the reply replaces the list
		// and item clicks open the my-tab detail screen.
		flag="0";
		page = 1;
		getEmpTravel();
	}


	
	/**
	 * 点击待审批状态
	 */
	@OnClick(R.id.ll_tomy)
	public void onToMyClick(View view) {
	
		vw_attendance_tab_my.setBackgroundColor(getResources().getColor(
				R.color.cWhite));
		vw_attendance_tab_tomy.setBackgroundColor(getResources().getColor(
				R.color.main_dibu_zi));
		tv_attendance_my.setTextColor(getResources().getColor(
				R.color.cText));
		tv_attendance_tomy.setTextColor(getResources().getColor(
				R.color.main_dibu_zi));
		currentArea = "tomy";
		// flag "1" makes item clicks open ApprovalTrevalDetail.
		flag="1";
		page = 1;
		GetChkTravel();
		
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The runnable runs on the UI thread after 1000 ms, through View.postDelayed.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: page is 2 and the reply had hasNext "1", so page becomes 3 and the
				// fetch runs. onRecvData skips the clear because page is not 1, so the new rows
				// are appended. With hasNext "0", nothing is fetched.
				if (hasNext.equals("1")) {
					page = page + 1;
					if ("my".equalsIgnoreCase(currentArea)) {
						getEmpTravel();
						} else if ("tomy".equalsIgnoreCase(currentArea)) {		
						GetChkTravel();
					}
				
				}
				// The footer is completed whether or not a fetch started, and before any reply
				// arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Page 1 makes onRecvData clear the list, so the reply replaces the rows instead
				// of adding to them.
				page = 1;
				if ("my".equalsIgnoreCase(currentArea)) {
					getEmpTravel();
					} else if ("tomy".equalsIgnoreCase(currentArea)) {
					GetChkTravel();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}
	/**
	 * Parses like dealGetEmpTravel, but adds every row without a role filter and also updates the
	 * approval red dot.
	 */
	private void dealGetChkTravel(String jsonStr) {
		try {
			
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");	
			hasNext=jsonObject.getString("hasNext");
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				
				if (jsonArray.length() != 0) {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);				
					String travelid;
					String place;
					String startdate;
					String enddate;
					String reason;
					String employeeid;
					String employeename;
					String createtime;
					String checkstatus;
					String checkpersonid;
					String checkpersonname;
				
					String checkdate;
					String memo;
					
					String nextcheckperson;// 下一个审批人（扣号）
					String nextcheckpersonname;// 下一个审批人（中文）
					
					
						
					JSONObject jsonObject3;
					String  flowcheckpersonid;
					String  flowcheckpersonname;
					String 	locuscheckstatus;
					String  flowchecktime;
					String  checkreason;
					String locuscheckstatusname;					
				
					JSONObject jsonObject2;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject2 = (JSONObject) jsonArray.get(i);
						travelid=jsonObject2.getString("travelid");
						place=jsonObject2.getString("place");						
						startdate=jsonObject2.getString("startdate");
						enddate=jsonObject2.getString("enddate");
						reason=jsonObject2.getString("reason");
						employeeid=jsonObject2.getString("employeeid");
						employeename=jsonObject2.getString("employeename");
						checkstatus=jsonObject2.getString("checkstatus");
						checkpersonid=jsonObject2.getString("checkpersonid");
						checkpersonname=jsonObject2.getString("checkpersonname");
						checkdate=jsonObject2.getString("checkdate");
						memo=jsonObject2.getString("memo");
						createtime=jsonObject2.getString("createtime");
						nextcheckperson=jsonObject2.getString("nextcheckperson");
						nextcheckpersonname=jsonObject2.getString("nextcheckpersonname");													
						JSONArray jsonFlow = jsonObject2.getJSONArray("flow");						
						flowbeans=new ArrayList<Flowbean>();
						for (int j = 0; j < jsonFlow.length(); j++) {
							jsonObject3 = (JSONObject) jsonFlow.get(j);
							flowcheckpersonid=jsonObject3.getString("checkpersonid");
							flowcheckpersonname=jsonObject3.getString("checkpersonname");
							locuscheckstatus=jsonObject3.getString("locuscheckstatus");
							flowchecktime=jsonObject3.getString("checktime");
							checkreason=jsonObject3.getString("checkreason");
							locuscheckstatusname=jsonObject3.getString("locuscheckstatusname");
							flowbeans.add(new Flowbean(flowcheckpersonid,flowcheckpersonname, locuscheckstatusname,
									locuscheckstatus, flowchecktime,checkreason));
						}
							travelRequestBeans.add(new TravelRequestBean(travelid, place,
									reason, startdate, enddate, employeeid, employeename,checkstatus,
									checkpersonid, checkpersonname, checkdate, memo, createtime,flowbeans, nextcheckperson,nextcheckpersonname));
					}
					adapter.setListItems(travelRequestBeans);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
			
					// Hides the red dot when the adapter has no items after binding.
					if (adapter.getCount()==0||adapter.getCount()<0) {
						iv_reddot_tomy.setVisibility(View.GONE);
					} 
				} else {
				lin_message.setVisibility(View.VISIBLE);	
				listview.setVisibility(View.GONE);
				// The dot is hidden only if nothing has been accumulated. An empty page 1 hides it
				// because onRecvData cleared the list; an empty later page after earlier rows
				// leaves it unchanged.
				if (travelRequestBeans.isEmpty()) {
					iv_reddot_tomy.setVisibility(View.GONE);
				}
				}
			} else {
				Tools.showToast("加载数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("加载数据出错", context);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child screen returning resultCode 1002 sends the waiting count back in the extra
		// "waitchecktravel". Above 0 shows the red dot; 0 hides it.
		if (resultCode == 1002 ){
			Bundle bundle = data.getExtras();
			waitchecktravel=bundle.getString("waitchecktravel");
			if (Integer.valueOf(waitchecktravel)>0) {
				iv_reddot_tomy.setVisibility(View.VISIBLE);
			} else {
				iv_reddot_tomy.setVisibility(View.GONE);
			}
			
		}
		// When AddTrip returns resultCode 2, this switches to the my tab and loads page 1. Android
		// then calls onResume, which loads page 1 of that same tab again.
		if (requestCode == 1 && resultCode == 2) {
			vw_attendance_tab_my.setBackgroundColor(getResources().getColor(
					R.color.main_dibu_zi));
			vw_attendance_tab_tomy.setBackgroundColor(getResources().getColor(
					R.color.cWhite));
			tv_attendance_my.setTextColor(getResources().getColor(
					R.color.main_dibu_zi));
			tv_attendance_tomy.setTextColor(getResources().getColor(
					R.color.cText));
			currentArea = "my";
			flag="0";
			page = 1;
		
			
			getEmpTravel();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetEmpTravel".equalsIgnoreCase(method)) {
			// The list is cleared before the parse, and only on page 1. Tab switches, header
			// refreshes and onResume replace the list, while footer loads add to it.
			if (page==1) {
				travelRequestBeans.clear();
			}
			
			dealGetEmpTravel(jsonStr);
		} else if ("GetChkTravel".equalsIgnoreCase(method)) {
			if (page==1) {
				travelRequestBeans.clear();
			}
			dealGetChkTravel(jsonStr);
		} 
		// Returns true for every method name, including names it does not handle.
		return true;
	}
	
	
}
