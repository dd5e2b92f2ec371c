/*
 * Shows a paged list of visit records that the server returns for the filters passed in the
 * starting intent. onCreate reads the filters and sends the first GetEmpVisit request, and
 * onRecvData hands each matching reply to dealGetEmpVisit, which fills the list behind the
 * adapter. The page and hasNext fields are shared by the pull-to-refresh callbacks and the reply
 * handler: a header pull resets page to 1, and a footer pull raises it only when the last reply
 * set hasNext to "1". Tapping a row posts that row's bean as a sticky event and opens the detail
 * screen with its visit id.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.VisitManageListAdapter;
import com.bribetia.guanlibao.bean.VisitManageBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.events.EventCode;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitSearchResultActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.rel_fanhui)
	private LinearLayout rel_fanhui;
	@ViewInject(R.id.tv_result)
	private TextView tv_result;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.main_pull_refresh_view)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.lin_message)
	private LinearLayout lin_message;
	private VisitManageListAdapter adapter;
	private List<VisitManageBean> visitManageBeans;
	private Context context = this;
	/**
	 * Server page number, starting at 1; a reply for page 1 replaces the rows, while a reply for
	 * any later page is appended to them.
	 */
	private int page = 1;
	/**
	 * Last hasNext flag from the server; only "1" lets a footer pull request the next page, and
	 * the initial "0" blocks paging until a reply sets it.
	 */
	private String hasNext = "0";

	private String customerid = "";
	private String startdate = "";
	private String enddate;
	private String userid = "";
	private String typeid = "";
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.visit_search_result);
		ViewUtils.inject(this);
		// The starting intent must carry an extras bundle with these keys.
		customerid = this.getIntent().getExtras().getString("customerid");
		startdate = this.getIntent().getExtras().getString("startdate");
		enddate = this.getIntent().getExtras().getString("enddate");
		userid = this.getIntent().getExtras().getString("userid");
		typeid = this.getIntent().getExtras().getString("typeid");
		keyword = this.getIntent().getExtras().getString("keyword");
		GetEmpVisit();
		initView();
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VisitSearchResultActivity.this.finish();
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Text for lin_message, which dealGetEmpVisit shows in place of the list when the first
		// page comes back empty.
		LinearLayoutContain.setFirstText(this.getView(), R.id.lin_message,
				"小主, 没有您要查询的内容哦！");
	}

	private void initView() {
		visitManageBeans = new ArrayList<VisitManageBean>();
		adapter = new VisitManageListAdapter(context, visitManageBeans);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VisitManageBean visitManageBean = (VisitManageBean) parent
						.getItemAtPosition(position);
				// The sticky post keeps the bean available for a subscriber that registers after
				// the detail activity starts; the visit id also travels in the intent.
				mEventBus
						.postSticky(visitManageBean, EventCode.GLB_VISIT_MANAGE_TO_DETAIL);

				Intent intent = new Intent();
				intent.putExtra("visitid", visitManageBean.getVisitid());
				intent.setClass(context, VisitDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds the query from the intent filters and the current page, then sends it as a GET;
	 * onRecvData picks out the reply by the method name "GetEmpVisit".
	 */
	void GetEmpVisit() {

		try {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("op", "GetEmpVisit");
			map.put("companycode", application.getCompanycode());
			map.put("userid", userid);
			map.put("customerid", customerid);
			map.put("startdate", startdate);
			map.put("enddate", enddate);
			map.put("page", page + "");
			map.put("typeid", typeid);
			// 默认查询下属数据
			map.put("ismy", "0");
			map.put("keyword", keyword);
			sendData(map, "GetEmpVisit", "get");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Status "0" means success and stores hasNext and the result array; any other status shows an
	 * error toast, and JSON errors are only printed.
	 */
	private void dealGetEmpVisit(String jsonContent) {
		System.out.println("jsonContent+" + jsonContent);
		try {

			JSONObject job = new JSONObject(jsonContent);
			String status = job.getString("status");
			if (status.equals("0")) {

				hasNext = job.getString("hasNext");

				JSONArray result = job.getJSONArray("result");
				// 如果为0的话 代表没有数据
				if (result.length() == 0 && page == 1) {
					lin_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					// Page 1 replaces existing rows, as after a header pull; later pages are
					// appended, so after loading page 3 the list holds pages 1 through 3.
					if (page == 1) {
						visitManageBeans.clear();
					}
					visitManageBeans.addAll(Utils.getObjesByGson(
							result.toString(), new VisitManageBean()));
					adapter.notifyDataSetChanged();
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}

			} else {
				Tools.showToast("获取数据出错", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs one second later; without hasNext "1" no request is made, but the footer indicator
		// is still closed.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (hasNext.equals("1")) {
					page = page + 1;
					GetEmpVisit();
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

				// Resetting to page 1 makes the reply replace the list instead of appending to it.
				page = 1;
				GetEmpVisit();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public boolean onRecvData(String jsonContent, String method) {
		// Method names are matched ignoring case; every reply, handled or not, returns true.
		if ("GetEmpVisit".equalsIgnoreCase(method)) {
			// For page 1 the adapter is cleared before the reply is parsed.
			if (page == 1) {
				adapter.clear();
			}
			dealGetEmpVisit(jsonContent);
		}
		return true;
	}

}
