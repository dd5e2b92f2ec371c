/*
 * Lists employees ranked by execution performance for a time range, which defaults to the current
 * month. onCreate sets the range, binds the adapter to ranks and requests GetPerformanceList, and
 * onRecvData routes the reply to dealGetPerformanceList, which refills the list. A newly picked
 * range arrives through onSearchTimeSelect, which resets starttime and endtime, updates the label
 * and sends the request again. Tapping a row posts that row's bean as a sticky event tagged
 * EXAMINATION_TASK_DETAIL and opens ExaminationTaskDetailActivity, passing the period label, the
 * range and the employee id as extras.
 */
package com.bribetia.guanlibao.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExaminationTaskRankAdapter;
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

/** 执行力 考核
 */
public class ExaminationTaskActivity extends BaseActivity {

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.ll_period)
	private LinearLayout ll_period;
	@ViewInject(R.id.tv_period)
	private TextView tv_period;
	@ViewInject(R.id.lv_crew_rank)
	private ListViewForScrollView lv_crew_rank;
	private ExaminationTaskRankAdapter adapter;
	/**
	 * This is the current query range. Both values are sent with every GetPerformanceList request
	 * and forwarded to the date picker and the detail screen.
	 */
	private String starttime,endtime;
	private List<ExaminationRankBean> ranks = new ArrayList<ExaminationRankBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_examination);
		ViewUtils.inject(this);
		
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExaminationTaskActivity.this.finish();
			}
		});
		tv_title.setText("执行力考核");
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_func_info));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, so this puts 20 px of space to the right of the info icon.
		params.setMargins(0, 0, 20, 0);
		iv_right.setLayoutParams(params);
		iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog states the rule: total stars divided by task count, kept to one
				// decimal. For example, 23 stars over 5 tasks gives 4.6.
				showDlgAction.showAlertDialogIKown("综合评价规则", "根据累计评价星数 / 任务次数得出评价等级(保留一位小数)");
			}
		});
		
		tv_period.setText(Utils.getTime(DATE_TYPE.YYYY_年_MM_月));
		// Both bounds are derived from the current year-month, so the first load covers the
		// current month.
		starttime = Utils.getFirstDayOfMonth(Utils.getTime(DATE_TYPE.YYYY_MM));
		endtime = Utils.getLastDayOfMonth(Utils.getTime(DATE_TYPE.YYYY_MM));
		
		adapter = new ExaminationTaskRankAdapter(this, ranks);
        lv_crew_rank.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        lv_crew_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ExaminationRankBean bean = ranks.get(position);
				// The bean is posted before startActivity so it is already waiting when the detail
				// screen calls registerSticky. The tag must match that screen's subscriber tag.
				mEventBus.postSticky(bean, "EXAMINATION_TASK_DETAIL");
				Intent intent = new Intent(ExaminationTaskActivity.this, ExaminationTaskDetailActivity.class);
				// The visible label is passed as date, so the detail screen shows the same text,
				// including a two-month label after a custom selection.
				intent.putExtra("date", tv_period.getText().toString());
				intent.putExtra("starttime", starttime);
				intent.putExtra("endtime", endtime);
				intent.putExtra("employeeId", bean.getEmployeeid());
				startActivity(intent);
			}
		});
		
		GetPerformanceList();
        
	}
	
	
	@OnClick({R.id.ll_period})
	private void OnPeriodClick(View v){
		Intent ii = new Intent(this,SelectDateActivity.class);
		// Only non-empty bounds are passed, so the picker receives the range currently in use.
		if(!TextUtils.isEmpty(starttime)){
			ii.putExtra("starttime", starttime);
		}
		if(!TextUtils.isEmpty(endtime)){
			ii.putExtra("endtime", endtime);
		}
		// This is a plain startActivity with no result callback. The range changes only when
		// onSearchTimeSelect receives an EVALUATE_SEARCH_DATE event.
		startActivity(ii);
	}
	
	/**查询时间
	 * @param sb
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "EVALUATE_SEARCH_DATE")
	private void onSearchTimeSelect(StarEndDateBean sb){
		String start = sb.getStardate();
		String end = sb.getEnddate();
		// start goes through getFirstDayOfMonth and end through getLastDayOfMonth. The label shows
		// both year-months joined by 至.
		starttime = Utils.getFirstDayOfMonth(start);
		endtime = Utils.getLastDayOfMonth(end);
		tv_period.setText(Utils.getTime(DATE_TYPE.YYYY_年_MM_月, Utils.getTime(DATE_TYPE.YYYY_MM, start))+"  至   "
				+Utils.getTime(DATE_TYPE.YYYY_年_MM_月, Utils.getTime(DATE_TYPE.YYYY_MM, end)));
		GetPerformanceList();
	}

	private void GetPerformanceList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetPerformanceList");  
		params.put("companycode", application.getCompanycode());
		params.put("starttime", starttime);
		params.put("endtime",endtime);
		sendData(params ,"GetPerformanceList","get");
	}
	
	private void dealGetPerformanceList(String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// On status "0", result is parsed into ExaminationRankBean items that replace ranks in
			// place. Otherwise result is shown as a toast and the list stays as it was. Parse
			// errors are only printed.
			if("0".equals(status)){
				String result = jsonObject.getString("result");
				ranks.clear();
				ranks.addAll(Utils.getObjesByGson(result, new ExaminationRankBean()));
				adapter.notifyDataSetChanged();
			}else{
				String result = jsonObject.getString("result");
				Tools.showToast(result, this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if("GetPerformanceList".equals(method)){
			dealGetPerformanceList(jsonStr);
		}
		// Returns true whether or not the method was handled.
		return true;
	}

}
