/*
 * The CRM home screen: it shows this month's visit counts as labels and a pie chart, and opens the
 * other CRM screens when their rows are tapped. Each onResume sends a GetVisitMouthCount request
 * through sendDataNoBlock, and onRecvData routes each reply to a handler by its method tag. A
 * successful count reply updates visitDatas, redraws the labels and chart through updateUI and
 * initChart, and only then requests the company's customer levels. Those levels are kept in
 * customerLevels and handed to AddClientActivity, so that screen gets an empty list until the
 * level reply has arrived.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.CustomerLevel;
import com.bribetia.guanlibao.set.SetActivity;
import com.bribetia.guanlibao.view.magnificentchart.MagnificentChart;
import com.bribetia.guanlibao.view.magnificentchart.MagnificentChartItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRMActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.pk_drogin)
	private LinearLayout pk_drogin;

	@ViewInject(R.id.iv_logo)
	private ImageView iv_logo;

	@ViewInject(R.id.rl_set)
	private RelativeLayout rl_set;
	@ViewInject(R.id.rel_visit_manage)
	private RelativeLayout rel_visit_manage;
	@ViewInject(R.id.rel_client_manage)
	private RelativeLayout rel_client_manage;
	@ViewInject(R.id.rel_PK)
	private RelativeLayout rel_PK;
	@ViewInject(R.id.add_newpeople)
	private RelativeLayout add_newpeople;
	@ViewInject(R.id.add_idcard)
	private RelativeLayout add_idcard;
	@ViewInject(R.id.add_newvisit)
	private RelativeLayout add_newvisit;
	@ViewInject(R.id.mc_rank)
	private MagnificentChart mc_rank;

	@ViewInject(R.id.phone_visit)
	private TextView phone_visit;
	@ViewInject(R.id.miantan_visit)
	private TextView miantan_visit;
	@ViewInject(R.id.other_visit)
	private TextView other_visit;

	@ViewInject(R.id.set_push_image)
	private ImageView set_push_image;
	private Context context = this;
	private List<String> listid = new ArrayList<String>();
	/**
	 * Set from the notice count in dealGetWaitCount and passed to SetActivity as the "hasUnRead"
	 * extra.
	 */
	private boolean flag = false;
	/**
	 * Maps a visit type name from the server to its count, kept as the raw string the server sent.
	 */
	private HashMap<String, String> visitDatas = new HashMap<String, String>();
	/**
	 * Always an ArrayList in the shown code, which lets onClick cast it to Serializable for the
	 * intent bundle.
	 */
	private List<CustomerLevel> customerLevels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crm);
		ViewUtils.inject(this);
		initView();
		initChart(0, 0, 0);

	}

	/**
	 * The arguments are percentages that add up to 100, which matches setMaxValue(100). When all
	 * three are zero, a single gray item of 100 fills the whole chart as an empty-state ring, so
	 * the chart is never drawn with no items.
	 */
	private void initChart(int phoneCount, int meetCount, int otherCount) {
		List<MagnificentChartItem> chartItemsList = new ArrayList<MagnificentChartItem>();

		if (phoneCount == 0 && meetCount == 0 && otherCount == 0) {

			MagnificentChartItem first = new MagnificentChartItem("first", 100,
					getResources().getColor(R.color.gray));
			chartItemsList.add(first);

		} else {
			MagnificentChartItem first = new MagnificentChartItem("first",
					phoneCount, getResources().getColor(
							R.color.cSkyBlue));
			MagnificentChartItem second = new MagnificentChartItem("second",
					meetCount, getResources().getColor(
							R.color.cLightGreen));
			MagnificentChartItem third = new MagnificentChartItem("third",
					otherCount, getResources()
							.getColor(R.color.cOrange));
			chartItemsList.add(first);
			chartItemsList.add(second);
			chartItemsList.add(third);
		}

		mc_rank.setChartItemsList(chartItemsList);
		mc_rank.setMaxValue(100);
		mc_rank.setAnimationSpeed(10);
	}

	/**
	 * The tag "GetVisitMouthCount" passed to sendDataNoBlock is the method name that onRecvData
	 * later receives with the reply.
	 */
	void GetVisitMouthCount() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetVisitMouthCount");
		params.put("companycode", application.getCompanycode());
		params.put("employeeid", application.getUserid());
		sendDataNoBlock(params, "GetVisitMouthCount", "get");
	}

	/**
	 * Only a reply with status "0" refreshes the screen and triggers the customer-level request.
	 * Any other status shows the server's "result" text as a toast. A malformed reply is only
	 * printed as a stack trace, so the screen keeps its old values.
	 */
	private void dealGetVisitMouthCount(String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				visitDatas.clear();
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					String visitTypeName = jsonObject2
							.getString("visitTypeName");
					String count = jsonObject2.getString("count");
					// visitDatas is cleared before each successful response, so a type missing
					// from a later response counts as 0.
					visitDatas.put(visitTypeName, count);
				}
				updateUI();
				getCmpCustomerLevel();
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getCmpCustomerLevel() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpCustomerLevel");
		params.put("companycode", application.getCompanycode());
		sendDataNoBlock(params, "GetCmpCustomerLevel", "get");
	}

	private void initView() {
		// Starts empty so that tapping "add client" before the level reply arrives passes an empty
		// list rather than null.
		customerLevels = new ArrayList<CustomerLevel>();
		rl_set.setOnClickListener(this);
		rel_visit_manage.setOnClickListener(this);
		rel_client_manage.setOnClickListener(this);
		rel_PK.setOnClickListener(this);
		add_newpeople.setOnClickListener(this);
		add_idcard.setOnClickListener(this);
		add_newvisit.setOnClickListener(this);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);

		// Only managers see this: the settings red dot shows when the stored contact flag is "0"
		// and is hidden when it is "1". Any other value leaves the layout's default visibility.
		if (application.isManager()) {
			String isBeenThere = SharedDataUtil.getBeenContact();
			if ("0".equalsIgnoreCase(isBeenThere)) {
				set_push_image.setVisibility(View.VISIBLE);
			} else if ("1".equalsIgnoreCase(isBeenThere)) {
				set_push_image.setVisibility(View.GONE);
			}
		}
	}

	private void updateUI() {
		// A visit type missing from the map is treated as "0". Parsing as Double also accepts
		// counts sent with a decimal part, and intValue then drops that part in the labels.
		Double s1Count = Double.valueOf((visitDatas.get("电话") == null ? "0"
				: visitDatas.get("电话")));
		Double s2Count = Double.valueOf((visitDatas.get("面谈") == null ? "0"
				: visitDatas.get("面谈")));
		Double s3Count = Double.valueOf((visitDatas.get("其他") == null ? "0"
				: visitDatas.get("其他")));
		String s1 = "电话" + s1Count.intValue() + "个";
		String s2 = "面谈" + s2Count.intValue() + "个";
		String s3 = "其他" + s3Count.intValue() + "个";

		phone_visit.setText(s1);
		miantan_visit.setText(s2);
		other_visit.setText(s3);

		// Forcing an all-zero total to 1 avoids dividing by zero. The percentages then come out as
		// 0, and initChart draws the gray placeholder.
		double total = s1Count + s2Count + s3Count;
		if (total == 0) {
			total = 1;
		}

		// intValue truncates. For example, counts 1, 1, 1 give a total of 3, so phone and meeting
		// are each 33.
		int phonePercent = Double.valueOf(s1Count / total * 100).intValue();
		int meetPercent = Double.valueOf(s2Count / total * 100).intValue();

		// Other takes the remainder so the three slices always add up to 100. In the 1, 1, 1
		// example it gets 34, and with counts 3, 5, 2 the slices are 30, 50 and 20.
		int otherPercent = (s1Count + s2Count + s3Count == 0) ? 0
				: 100 - phonePercent - meetPercent;

		initChart(phonePercent, meetPercent, otherPercent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume, so counts update after returning from a screen such as
		// AddVisitActivity.
		GetVisitMouthCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_set:
			Utils.UMengHotDot(context, "setting");
			Intent intent = new Intent(context, SetActivity.class);
			intent.putExtra("hasUnRead", flag);
			startActivity(intent);
			break;
		case R.id.pk_drogin:
			intent = new Intent(context, PKActivity.class);
			startActivity(intent);
			break;
		case R.id.add_newpeople:// 添加客户
			Utils.UMengHotDot(context, "crm_newclient");
			intent = new Intent(context, AddClientActivity.class);
			Bundle budle = new Bundle();
			budle.putSerializable("list", (Serializable) customerLevels);
			intent.putExtras(budle);
			startActivity(intent);
			break;
		case R.id.add_idcard:// 添加名片
			Utils.UMengHotDot(context, "crm_cardscan");
			intent = new Intent(context, AddIdCardActivity.class);
			startActivity(intent);
			break;
		case R.id.add_newvisit:// 新增拜访
			Utils.UMengHotDot(context, "crm_newvisit");
			intent = new Intent(context, AddVisitActivity.class);
			Bundle bu = new Bundle();
			// Passes "from" = "0" to the next screen, the same value the client-manage case uses.
			bu.putString("from", "0");
			intent.putExtras(bu);
			startActivity(intent);
			break;
		case R.id.rel_client_manage:
			intent = new Intent(context, ClientManageActivity.class);
			Bundle b = new Bundle();
			b.putString("from", "0");
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.rel_visit_manage:
			intent = new Intent(context, VisitManageActivity.class);
			startActivity(intent);
			break;
		case R.id.rel_PK:
			intent = new Intent(context, PKActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Toggles red dots for the expense-approval and expense-pay rows when their pending counts are
	 * above zero. A positive notice count sets flag and shows the settings dot. Otherwise the dot
	 * falls back to the manager contact-flag rule from initView. Any exception here, including a
	 * non-numeric count, ends in a generic busy toast.
	 */
	private void dealGetWaitCount(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			Log.i("GetWaitCount", jsonStr);
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				JSONObject resObject = jsonObject.getJSONObject("result");

				String totalcountfee = resObject
						.getString("waitcheckexpense");
				String totalcountfeepay = resObject
						.getString("waitexpensepay");// 未支付报销单个数
				if (Integer.valueOf(totalcountfee) > 0) {

					LinearLayoutContain.setRedDotVisiblity(getView(),
							R.id.rl_fee_approval, R.id.push_image_approval,
							true);

				} else {
					LinearLayoutContain.setRedDotVisiblity(getView(),
							R.id.rl_fee_approval, R.id.push_image_approval,
							false);

				}
				int iTotalcountfeepay = Integer.valueOf(totalcountfeepay);
				if (iTotalcountfeepay > 0) {

					LinearLayoutContain.setRedDotVisiblity(getView(),
							R.id.rl_fee_pay, R.id.push_image_pay, true);

				} else {

					LinearLayoutContain.setRedDotVisiblity(getView(),
							R.id.rl_fee_pay, R.id.push_image_pay, false);

				}
				String noticecount = resObject.getString("notice");
				// flag is stored so that a later tap on settings tells SetActivity whether unread
				// notices exist.
				flag = Integer.valueOf(noticecount) > 0;
				if (flag) {
					set_push_image.setVisibility(View.VISIBLE);
				} else {
					set_push_image.setVisibility(View.GONE);
					if (application.isManager()) {
						String isBeenThere = SharedDataUtil.getBeenContact();
						if ("0".equalsIgnoreCase(isBeenThere)) {
							set_push_image.setVisibility(View.VISIBLE);
						} else if ("1".equalsIgnoreCase(isBeenThere)) {
							set_push_image.setVisibility(View.GONE);
						}
					}
				}
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void dealGetCmpCustomerLevel(String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// The list is replaced before the status check, so a failed reply leaves it empty
			// instead of keeping older levels.
			customerLevels = new ArrayList<CustomerLevel>();
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// Besides filling the in-memory list, the raw level array is saved through
				// SharedDataUtil for use outside this screen.
				SharedDataUtil.setClientLevel(jsonArray.toString());
				customerLevels.addAll(Utils.getObjesByGson(jsonArray.toString(),
						new CustomerLevel()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method tags are matched without regard to case. True is returned for every tag,
		// including ones with no handler here.
		if ("GetVisitMouthCount".equalsIgnoreCase(method)) {
			dealGetVisitMouthCount(jsonStr);
		} else if ("GetCmpCustomerLevel".equalsIgnoreCase(method)) {
			dealGetCmpCustomerLevel(jsonStr);
		}
		return true;
	}
}
