/*
 * Shows this month's colleague ranking for one of two measures. The type field picks the measure:
 * each tab sets it, recolours the tabs and sends GetCrmPKRank again. The reply is routed through
 * onRecvData to dealGetPKRank. That method builds the rows and passes the largest count to
 * PkRankAdapter along with the list.
 */
package com.bribetia.guanlibao.crm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.PkRankAdapter;
import com.bribetia.guanlibao.bean.PKRankBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本月 PK 排行：同事按拜访次数或新增客户数从多到少排列，最多的一条占满宽度。
 */
public class PKActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_visit_rank;
	private TextView tv_client_rank;
	private ListView listview;
	private LinearLayout lin_message;
	/** "0" 拜访次数，"1" 新增客户数 */
	private String type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_pk_activity);
		((TextView) findViewById(R.id.tv_title)).setText("本月PK榜");
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
		tv_visit_rank = (TextView) findViewById(R.id.tv_visit_rank);
		tv_client_rank = (TextView) findViewById(R.id.tv_client_rank);
		tv_visit_rank.setOnClickListener(this);
		tv_client_rank.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		lin_message = (LinearLayout) findViewById(R.id.lin_message);
		// The first load uses the default "0" tab.
		showTab();
		getPKRank();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			// The right icon opens an explanation dialog through showDlgAction, which this class
			// does not declare.
			showDlgAction.showpkInfoDialog();
			break;
		case R.id.tv_visit_rank:
			type = "0";
			// Each tab tap recolours the tabs and fetches again, even when that tab is already
			// selected.
			showTab();
			getPKRank();
			break;
		case R.id.tv_client_rank:
			type = "1";
			showTab();
			getPKRank();
			break;
		}
	}

	private void showTab() {
		tv_visit_rank.setTextColor(getResources().getColor("0".equals(type) ? R.color.blue2 : R.color.black));
		tv_client_rank.setTextColor(getResources().getColor("1".equals(type) ? R.color.blue2 : R.color.black));
	}

	private void getPKRank() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCrmPKRank");
		params.put("companycode", application.getCompanycode());
		params.put("type", type);
		sendData(params, "GetCrmPKRank", "get");
	}

	private void dealGetPKRank(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Any status other than "0" is a failure, and "result" then holds the message to show.
			if (!"0".equals(jsonObject.getString("status"))) {
				Tools.showToast(jsonObject.getString("result"), this);
				return;
			}
			JSONArray array = jsonObject.getJSONArray("result");
			List<PKRankBean> ranks = new ArrayList<PKRankBean>();
			ranks.addAll(Utils.getObjesByGson(array.toString(), new PKRankBean()));
			// The largest count across the rows is sent to the adapter. Counts are parsed from
			// strings, so three rows of "3", "7" and "5" give 7.
			double max = 0;
			for (PKRankBean bean : ranks) {
				max = Math.max(max, Utils.getDoubleFromStr(bean.getCount()));
			}
			// An empty result hides the list and shows the message panel instead.
			lin_message.setVisibility(ranks.isEmpty() ? View.VISIBLE : View.GONE);
			listview.setVisibility(ranks.isEmpty() ? View.GONE : View.VISIBLE);
			// A maximum of 0, when the list is empty or all counts are zero, is passed as 1, so
			// the adapter never gets zero.
			listview.setAdapter(new PkRankAdapter(this, ranks, max == 0 ? 1 : max));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String recvData, String method) {
		if ("GetCrmPKRank".equalsIgnoreCase(method)) {
			dealGetPKRank(recvData);
		}
		return true;
	}
}
