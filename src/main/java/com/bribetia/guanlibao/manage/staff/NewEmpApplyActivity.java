/*
 * Lists pending requests to join the company and lets the manager accept or refuse each one.
 * GetNewEmpApply fills a list that the adapter shares. Each row's buttons send DealNewEmpApply
 * with the applicant's phone and a "1" or "0" flag. A successful decision shows the server's
 * message and reloads the list. Replies are routed by exact method name in onRecvData.
 */
package com.bribetia.guanlibao.manage.staff;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.NewUserApplyListAdapter;
import com.bribetia.guanlibao.bean.NewApplyUser;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 员工申请：列出申请加入本公司、尚未处理的人（GetNewEmpApply），每行可“同意”或“拒绝”
 * （DealNewEmpApply，按申请人手机号）；同意后申请人成为公司员工。
 */
public class NewEmpApplyActivity extends BaseActivity {

	/**
	 * Set from getApplication() in onCreate; the company code and user id in each request come
	 * from here.
	 */
	private MyApplication application;
	/**
	 * The same list instance is given to the adapter and later cleared and refilled, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private List<NewApplyUser> applyDatas = new ArrayList<NewApplyUser>();
	private NewUserApplyListAdapter adapter;
	private TextView tv_apply_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_emp_apply);
		application = (MyApplication) getApplication();
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_apply_empty = (TextView) findViewById(R.id.tv_apply_empty);
		ListView listview = (ListView) findViewById(R.id.lv_apply);
		// The subclass lets the parent build or reuse the row, then fills in the text and wires
		// the two buttons.
		adapter = new NewUserApplyListAdapter(this, applyDatas) {
			@Override
			public View getView(int position, View currentView, ViewGroup parent) {
				View view = super.getView(position, currentView, parent);
				// The listeners are set again on every bind and capture this row's user, so a
				// recycled row acts on the applicant it now shows.
				final NewApplyUser user = (NewApplyUser) getItem(position);
				((TextView) view.findViewById(R.id.tv_name)).setText(user.getName());
				((TextView) view.findViewById(R.id.tv_phone)).setText(user.getPhone());
				((TextView) view.findViewById(R.id.tv_applytime)).setText(user.getApplyDate());
				view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dealApply(user, "1");
					}
				});
				view.findViewById(R.id.tv_disAgree).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dealApply(user, "0");
					}
				});
				return view;
			}
		};
		listview.setAdapter(adapter);
		getNewEmpApply();
	}

	private void getNewEmpApply() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetNewEmpApply");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetNewEmpApply", "get");
	}

	/** agree 为 "1" 同意、"0" 拒绝。 */
	private void dealApply(NewApplyUser user, String agree) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "DealNewEmpApply");
		params.put("companycode", application.getCompanycode());
		// The handling user's id is sent along with the applicant's phone, which identifies the
		// request.
		params.put("userid", application.getUserid());
		params.put("phone", user.getPhone());
		params.put("agree", agree);
		sendData(params, "DealNewEmpApply", "post");
	}

	private void dealGetNewEmpApply(String jsonStr) {
		try {
			JSONObject object = new JSONObject(jsonStr);
			// On failure, the server's message is shown and the current list stays.
			if (!"0".equals(object.getString("status"))) {
				Tools.showToast(object.getString("result"), this);
				return;
			}
			JSONArray array = object.getJSONArray("result");
			// The list is cleared only after a successful status, so a failed load keeps the old
			// rows.
			applyDatas.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				NewApplyUser user = new NewApplyUser();
				// optString gives an empty string for a missing key, so incomplete records are
				// still listed rather than aborting the load.
				user.setName(o.optString("name"));
				user.setPhone(o.optString("phone"));
				user.setLogo(o.optString("logo"));
				user.setApplyDate(o.optString("applydate"));
				user.setState(o.optString("state"));
				applyDatas.add(user);
			}
			adapter.notifyDataSetChanged();
			// When there are no pending requests, the empty-state text is shown.
			tv_apply_empty.setVisibility(applyDatas.isEmpty() ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealDealNewEmpApply(String jsonStr) {
		try {
			JSONObject object = new JSONObject(jsonStr);
			// The server's message is shown whether the decision succeeded or not.
			Tools.showToast(object.getString("result"), this);
			if ("0".equals(object.getString("status"))) {
				// Reloads after success, so the list reflects the server's state after the
				// decision.
				getNewEmpApply();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names are matched case-sensitively here.
		if ("GetNewEmpApply".equals(method)) {
			dealGetNewEmpApply(jsonStr);
		} else if ("DealNewEmpApply".equals(method)) {
			dealDealNewEmpApply(jsonStr);
		}
		return true;
	}
}
