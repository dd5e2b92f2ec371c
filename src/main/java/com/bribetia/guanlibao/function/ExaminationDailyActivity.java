/*
 * Shows a ranking of daily-report assessment scores for a range of whole months, in two
 * side-by-side lists built from the same ranks list. onCreate sets the range to the current month
 * and calls GetDailyPerformanceList. The reply arrives in onRecvData, and
 * dealGetDailyPerformanceList refills ranks and rebuilds both adapters. Tapping the period opens
 * SelectDateActivity, whose choice comes back as an EVALUATE_SEARCH_DATE event that resets the
 * range and reloads. Tapping a row in either list posts that rank as a sticky event and opens
 * ExaminationDailyDetailActivity.
 */
package com.bribetia.guanlibao.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExaminationDailyRankAdapter;
import com.bribetia.guanlibao.adapter.ExaminationDailyRankNameAdapter;
import com.bribetia.guanlibao.bean.ExaminationRankBean;
import com.bribetia.guanlibao.bean.StarEndDateBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.view.ListViewForScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 日报考核页面
 */
public class ExaminationDailyActivity extends BaseActivity {
			
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_period)
	private TextView tv_period;
	@ViewInject(R.id.fl_line)
	private FrameLayout fl_line;
	@ViewInject(R.id.ll_period)
	private LinearLayout ll_period;
	@ViewInject(R.id.ll_line_1)
	private LinearLayout ll_line_1;
	@ViewInject(R.id.ll_line_2)
	private LinearLayout ll_line_2;
	@ViewInject(R.id.ll_line_3)
	private LinearLayout ll_line_3;
	@ViewInject(R.id.ll_line_4)
	private LinearLayout ll_line_4;
	@ViewInject(R.id.ll_line_5)
	private LinearLayout ll_line_5;
	@ViewInject(R.id.ll_line_6)
	private LinearLayout ll_line_6;
	@ViewInject(R.id.lv_crew_rank_name)
	private ListViewForScrollView lv_crew_rank_name;
	@ViewInject(R.id.lv_crew_rank_score)
	private ListViewForScrollView lv_crew_rank_score;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	
	/**
	 * Shared by both adapters and both click listeners, so a row position means the same entry in
	 * the name list and the score list; it is cleared and refilled in place on each successful
	 * load.
	 */
	private List<ExaminationRankBean> ranks = new ArrayList<ExaminationRankBean>();
	private ExaminationDailyRankAdapter adapter;
	private ExaminationDailyRankNameAdapter nameAdapter;

	/**
	 * Range sent to the server, set only through Utils.getFirstDayOfMonth and
	 * Utils.getLastDayOfMonth, in onCreate and onSearchTimeSelect.
	 */
	private String starttime;
	private String endtime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_examination);
		ViewUtils.inject(this);
		
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("日报考核");
		
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_func_info));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp.
		params.setMargins(0, 0, 20, 0);
		iv_right.setLayoutParams(params);
		iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDlgAction.showAlertDialogIKown("综合评价规则", "考核分来自各阅读人段时间内给的分数累计/累计评分次数");
			}
		});
		
		tv_period.setText(Utils.getTime(DATE_TYPE.YYYY_年_MM_月));
		starttime = Utils.getFirstDayOfMonth(Utils.getTime(DATE_TYPE.YYYY_MM));
		endtime = Utils.getLastDayOfMonth(Utils.getTime(DATE_TYPE.YYYY_MM));
		
		lv_crew_rank_score.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExaminationRankBean bean = ranks.get(position);
				
				// Posted as sticky before the detail screen starts, so a subscriber that registers
				// later on this tag still receives the bean.
				mEventBus.postSticky(bean, "EXAMINATION_DAILY_DETAIL");
				
				Intent i = new Intent(ExaminationDailyActivity.this, ExaminationDailyDetailActivity.class);
				i.putExtra("date", tv_period.getText().toString());
				i.putExtra("starttime", starttime);
				i.putExtra("endtime", endtime);
				i.putExtra("employeeId", bean.getEmployeeid());
				startActivity(i);
			}
		});
		
		lv_crew_rank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExaminationRankBean bean = ranks.get(position);
				
				mEventBus.postSticky(bean, "EXAMINATION_DAILY_DETAIL");
				
				Intent i = new Intent(ExaminationDailyActivity.this, ExaminationDailyDetailActivity.class);
				// Like the score list, this path passes the starttime and endtime.
				i.putExtra("date", tv_period.getText().toString());
				i.putExtra("starttime", starttime);
				i.putExtra("endtime", endtime);
				i.putExtra("employeeId", bean.getEmployeeid());
				startActivity(i);
			}
		});
		
		GetDailyPerformanceList();
	}
	
	@OnClick(R.id.tv_period)
	private void OnPeriodClick(View v){
		Intent ii = new Intent(this,SelectDateActivity.class);
		// Only a non-empty current range is passed on; the choice comes back through the
		// EVALUATE_SEARCH_DATE event handled below, not as an activity result.
		if(!TextUtils.isEmpty(starttime)){
			ii.putExtra("starttime", starttime);
		}
		if(!TextUtils.isEmpty(endtime)){
			ii.putExtra("endtime", endtime);
		}
		startActivity(ii);
	}

	@Subscriber(mode=ThreadMode.MAIN, tag="EVALUATE_SEARCH_DATE")
	private void onSearchTimeSelect(StarEndDateBean sb){
		String start = sb.getStardate();
		String end = sb.getEnddate();
		starttime = Utils.getFirstDayOfMonth(start);
		endtime = Utils.getLastDayOfMonth(end);
		tv_period.setText(Utils.getTime(DATE_TYPE.YYYY_年_MM_月,Utils.getTime(DATE_TYPE.YYYY_MM, start))+"  至   "+Utils.getTime(DATE_TYPE.YYYY_年_MM_月,Utils.getTime(DATE_TYPE.YYYY_MM, end)));
		GetDailyPerformanceList();
	}
	
	
	/**
	 * The reply is routed back through onRecvData under the same method name.
	 */
	private void GetDailyPerformanceList(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetDailyPerformanceList");
		params.put("companycode", application.getCompanycode());
		params.put("starttime", starttime);
		params.put("endtime", endtime);
		
		sendData(params, "GetDailyPerformanceList", "get");
	}
	
	private void dealGetDailyPerformanceList(String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			if("0".equals(status)){
				String result = jsonObject.getString("result");
				ranks.clear();
				// Gson parses the items in server order, and that order is the row order in both
				// lists.
				ranks.addAll(Utils.getObjesByGson(result, new ExaminationRankBean()));
				
				// Widths are read when the reply arrives; before the first layout pass getWidth
				// returns 0, and the score adapter gets whatever has been measured.
				int itemWidth = ll_line_1.getWidth();
				int maxWidth = fl_line.getWidth();
				
				// New adapters are made on every load instead of notifying the old ones.
				adapter = new ExaminationDailyRankAdapter(this, ranks, itemWidth, maxWidth);
				lv_crew_rank_score.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				nameAdapter = new ExaminationDailyRankNameAdapter(this, ranks);
				lv_crew_rank_name.setAdapter(nameAdapter);
				nameAdapter.notifyDataSetChanged();
			}else{
				// On failure the server's result text itself is shown as the toast.
				String result = jsonObject.getString("result");
				Tools.showToast(result, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Matched case-sensitively; true is returned for every method, handled or not.
		if("GetDailyPerformanceList".equals(method)){
			dealGetDailyPerformanceList(jsonStr);
		}
		return true;
	}
}
