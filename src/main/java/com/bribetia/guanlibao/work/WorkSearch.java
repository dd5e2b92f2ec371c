/*
 * Collects search filters for either tasks or daily reports and opens the result screen. Two
 * WorkSearchOptions objects gather filters independently. People pickers fill them through
 * onActivityResult, keyed by the request code. Date pickers and status sheets write into them
 * directly, and reset replaces both. CATEGORY, switched by the two tabs, decides which object
 * submit validates and posts as a sticky event tagged "WORK_SEARCH" before starting
 * WorkSearchResultActivity.
 */
package com.bribetia.guanlibao.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.WorkSearchOptions;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.alertview.AlertView;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.List;

/**
 * 工作查询
 * 
 */
public class WorkSearch extends BaseActivity {
	/**
	 * The activity itself, used as the Context for intents and toasts.
	 */
	private Context context = this;
	// 导入控件
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_contract_name)
	private TextView tv_title;
	@ViewInject(R.id.btn_more)
	private TextView btn_more;

	/**
	 * The two filter panels; only one is visible at a time, as set by the tab handlers.
	 */
	@ViewInject(R.id.ll_task_options)
	private LinearLayout ll_task_options;
	@ViewInject(R.id.ll_daily_options)
	private LinearLayout ll_daily_options;

	@ViewInject(R.id.tv_task)
	private TextView tv_task;
	@ViewInject(R.id.tv_daily)
	private TextView tv_daily;

	@ViewInject(R.id.ll_task_creator)
	private LinearLayout ll_task_creator;
	@ViewInject(R.id.ll_task_excutor)
	private LinearLayout ll_task_excutor;
	@ViewInject(R.id.ll_task_helper)
	private LinearLayout ll_task_helper;
	@ViewInject(R.id.ll_task_status)
	private LinearLayout ll_task_status;

	@ViewInject(R.id.ll_daily_creator)
	private LinearLayout ll_daily_creator;
	@ViewInject(R.id.ll_daily_reader)
	private LinearLayout ll_daily_reader;
	@ViewInject(R.id.ll_daily_status)
	private LinearLayout ll_daily_status;

	@ViewInject(R.id.tv_task_creator)
	private TextView tv_task_creator;
	@ViewInject(R.id.tv_task_excutor)
	private TextView tv_task_excutor;
	@ViewInject(R.id.tv_task_helper)
	private TextView tv_task_helper;
	@ViewInject(R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(R.id.tv_end_time)
	private TextView tv_end_time;
	@ViewInject(R.id.tv_task_status)
	private TextView tv_task_status;

	@ViewInject(R.id.tv_daily_creator)
	private TextView tv_daily_creator;
	@ViewInject(R.id.tv_daily_reader)
	private TextView tv_daily_reader;
	@ViewInject(R.id.tv_daily_start_time)
	private TextView tv_daily_start_time;
	@ViewInject(R.id.tv_daily_end_time)
	private TextView tv_daily_end_time;
	@ViewInject(R.id.tv_daily_status)
	private TextView tv_daily_status;

	@ViewInject(R.id.tv_reset)
	private TextView tv_reset;
	@ViewInject(R.id.tv_submit)
	private TextView tv_submit;

	/**
	 * Codes 1 to 5 are request codes that tell onActivityResult which picker answered. Codes 6 and
	 * 7 are category values used by CATEGORY and showPop. All seven are distinct, so neither
	 * switch can mistake one use for another.
	 */
	private static final  int FLAG_TASK_CREATOR = 1;
	private static final  int FLAG_TASK_EXCUTOR = 2;
	private static final  int FLAG_TASK_HELPER = 3;
	private static final  int FLAG_DAILY_CREATOR = 4;
	private static final  int FLAG_DAILY_READER = 5;
	private static final  int FLAG_TASK = 6;
	private static final  int FLAG_DAILY = 7;
	
	/**
	 * Starts as FLAG_TASK, so submit posts the task filters unless the daily tab has been tapped.
	 */
	private int CATEGORY = FLAG_TASK;
	/**
	 * Keeping separate objects means switching tabs does not lose the filters already chosen on
	 * the other side.
	 */
	private WorkSearchOptions taskOptions=new WorkSearchOptions();
	private WorkSearchOptions dailyOptions=new WorkSearchOptions();
	
	/**
	 * The last helper selection, passed back to the member picker so it reopens with that choice.
	 * Null until the first pick or after a reset.
	 */
	private String memberIds;
	private String memberNames;
	
	/**
	 * Sent to and returned from the member picker; reset restores it to "0".
	 */
	private String isall="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.worksearch);
		// Must run after setContentView so the @ViewInject fields find their views and the
		// @OnClick methods are bound. Before this call every injected field is null.
		ViewUtils.inject(this);
		tv_title.setText("工作查询");
		btn_more.setVisibility(View.GONE);
		iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WorkSearch.this.finish();
			}
		});
	}

	/**
	 * Switching tabs changes only visibility, highlight and CATEGORY; the filters already chosen
	 * stay in both option objects.
	 */
	@OnClick(R.id.tv_task)
	private void OnTaskCilck(View v) {
		ll_task_options.setVisibility(View.VISIBLE);
		ll_daily_options.setVisibility(View.GONE);
		tv_task.setTextColor(getResources().getColor(R.color.cMainBlue));
		tv_daily.setTextColor(getResources().getColor(R.color.cText));
		CATEGORY = FLAG_TASK;
	}

	@OnClick(R.id.tv_daily)
	private void OnDailyCilck(View v) {
		ll_daily_options.setVisibility(View.VISIBLE);
		ll_task_options.setVisibility(View.GONE);
		tv_task.setTextColor(getResources().getColor(R.color.cText));
		tv_daily.setTextColor(getResources().getColor(R.color.cMainBlue));
		CATEGORY = FLAG_DAILY;
	}

	/**
	 * 选择人员
	 * 
	 * @param flag
	 */
	private void selectCrew(int flag) {
		Intent intent = new Intent();
		intent.setClass(context, StaffContactsActivity.class);
		Bundle b = new Bundle();
		b.putString("from", "1");
		b.putBoolean("flag", true);
		intent.putExtras(b);
		startActivityForResult(intent, flag);
	}

	@OnClick(R.id.ll_task_creator)
	private void OnTasKCreatorCilck(View v) {
		selectCrew(FLAG_TASK_CREATOR);
	}

	@OnClick(R.id.ll_task_excutor)
	private void OnTasKExcutorCilck(View v) {
		selectCrew(FLAG_TASK_EXCUTOR);
	}

	/**
	 * Helpers can be several people, so a different member picker is used. It gets the previous
	 * selection and isall, with flag set to false.
	 */
	@OnClick(R.id.ll_task_helper)
	private void OnTasKHelperCilck(View v) {
		Intent intent = new Intent(context, SelectMembersActivity1.class);
		Bundle b = new Bundle();
		b.putBoolean("flag", false);
		b.putString("memberIds", memberIds);
		b.putString("memberNames", memberNames);
		b.putString("isall", isall);
		intent.putExtras(b);
		startActivityForResult(intent, FLAG_TASK_HELPER);
	}

	@OnClick(R.id.ll_daily_creator)
	private void OnDailyCreatorCilck(View v) {
		selectCrew(FLAG_DAILY_CREATOR);
	}

	@OnClick(R.id.tv_reset)
	private void OnReSetCilck(View v) {
		// Fresh option objects drop every filter, including dates and status. CATEGORY is left
		// unchanged, so the current tab stays selected.
		taskOptions= new WorkSearchOptions();
		dailyOptions=new WorkSearchOptions();
		memberIds = null;
		memberNames = null;
		isall = "0";
		tv_task_creator.setText("");
		tv_task_excutor.setText("");
		tv_task_helper.setText("");
		tv_start_time.setText("");
		tv_end_time.setText("");
		tv_task_status.setText("");

		tv_daily_creator.setText("");
		tv_daily_reader.setText("");
		tv_daily_start_time.setText("");
		tv_daily_end_time.setText("");
		tv_daily_status.setText("");
	}

	@OnClick(R.id.ll_daily_reader)
	private void OnDailyReaderCilck(View v) {
		selectCrew(FLAG_DAILY_READER);
	}

	@OnClick(R.id.tv_start_time)
	private void OnTaskStartTimeCilck(View v) {
		String time = tv_start_time.getText().toString();
		Calendar calendar = Calendar.getInstance();

		// The picker starts at the date already shown. Empty text or the "请选择" placeholder leaves
		// it on the current date. Any other text must match the yyyy_MM_dd pattern, which the
		// picker's own output supplies.
		if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
			calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, time));
		}
		Utils.selectedDateWithOptions(this, TimePickerView.Type.YEAR_MONTH_DAY,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(String date) {
						tv_start_time.setText(date);
						// The same string goes into the options object, which submit later parses
						// to compare the start and end dates.
						taskOptions.setStartdate(date);
					}
				},calendar.getTime());
	}

	@OnClick(R.id.tv_end_time)
	private void OnTaskEndTimeCilck(View v) {

		String t = tv_end_time.getText().toString();
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(t) && !t.contains("请选择")) {
			c.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, t));
		}

		Utils.selectedDateWithOptions(this, TimePickerView.Type.YEAR_MONTH_DAY,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(String date) {
						tv_end_time.setText(date);
						// Stored as the task end date; submit checks it against the task start
						// date.
						taskOptions.setEnddate(date);
					}
				},c.getTime());

	}

	@OnClick(R.id.tv_daily_start_time)
	private void OnDailyStartTimeCilck(View v) {

		String t = tv_daily_start_time.getText().toString();
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(t) && !t.contains("请选择")) {
			c.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, t));
		}
		Utils.selectedDateWithOptions(this, TimePickerView.Type.YEAR_MONTH_DAY,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(String date) {
						tv_daily_start_time.setText(date);
						// Daily dates go only into dailyOptions, so they never affect a task
						// search.
						dailyOptions.setStartdate(date);
					}
				},c.getTime());

	}

	@OnClick(R.id.tv_daily_end_time)
	private void OnDailyEndTimeCilck(View v) {
		String t = tv_daily_end_time.getText().toString();
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(t) && !t.contains("请选择")) {
			c.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, t));
		}
		Utils.selectedDateWithOptions(this, TimePickerView.Type.YEAR_MONTH_DAY,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(String date) {
						tv_daily_end_time.setText(date);
						dailyOptions.setEnddate(date);
					}
				},c.getTime());

	}

	@OnClick(R.id.ll_task_status)
	private void OnTaskStatusCilck(View v) {
		// The index in this array is what gets sent as the status. For example, choosing "执行中" at
		// position 3 stores searchstatus "3", so the order must stay as it is.
		String[] taskStatus =
			{"未执行", "未发送", "有异议", "执行中", "超时未执行", "超时执行中", "超时已完成", "已完成", "已确定"};
		showPop("请选择任务状态", taskStatus, tv_task_status, FLAG_TASK);
	}

	@OnClick(R.id.ll_daily_status)
	private void OnDailyStatusCilck(View v) {
		String[] dailyStatus = {"未阅", "已阅"};
		showPop("请选择日报状态", dailyStatus, tv_daily_status, FLAG_DAILY);
	}

	/**
	 * Shows an action sheet. The chosen label goes into tv, and the chosen position, as a string,
	 * goes into the options object picked by category. A category other than FLAG_TASK or
	 * FLAG_DAILY shows the label but stores nothing.
	 */
	private void showPop(String tilte, final String[] options,
			final TextView tv, final int category) {
		new AlertView(this, tilte, options, AlertView.Style.ActionSheet,
				new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position,
							List<String> selectedItem) {
						tv.setText(options[position]);
						switch (category) {
							case FLAG_TASK:
								taskOptions.setSearchstatus(String.valueOf(position));
								break;
							case FLAG_DAILY:
								dailyOptions.setSearchstatus(String.valueOf(position));
								break;
						}
					}
				}).show();
	}

	@OnClick(R.id.tv_submit)
	private void OnSubmitCilck(View v) {
		// Company and user ids are filled into both objects on every submit, so a reset before
		// submitting does not lose them.
		taskOptions.setCompanycode(application.getCompanycode());
		taskOptions.setUserid(application.getUserid());
		
		dailyOptions.setCompanycode(application.getCompanycode());
		dailyOptions.setUserid(application.getUserid());
		
		// "2" marks a task search and "1" a daily search, the same meaning "2" has for infotype in
		// Reply.
		taskOptions.setInfotype("2");
		dailyOptions.setInfotype("1");
		
		Calendar c_start=Calendar.getInstance();
		Calendar c_end=Calendar.getInstance();
		// Only the current category's options are checked and posted. The date check runs only
		// when both dates are set. A start one day after the end gives compareTo > 0 and is
		// rejected, while equal dates pass.
		switch (CATEGORY) {
			case FLAG_TASK:
				if (!TextUtils.isEmpty(taskOptions.getStartdate())&&!TextUtils.isEmpty(taskOptions.getEnddate())) {
					c_start.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd,taskOptions.getStartdate()));
					c_end.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd,taskOptions.getEnddate()));
					if(c_start.compareTo(c_end)>0){
						Tools.showToast("开始时间不能晚于结束时间", this);
						return;
					}
				}
				// A sticky post stays available to a subscriber that registers after the post,
				// such as a screen started afterwards.
				mEventBus.postSticky(taskOptions, "WORK_SEARCH");
				break;
			case FLAG_DAILY:
				if (!TextUtils.isEmpty(dailyOptions.getStartdate())&&!TextUtils.isEmpty(dailyOptions.getEnddate())) {
					c_start.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd,dailyOptions.getStartdate()));
					c_end.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd,dailyOptions.getEnddate()));
					if(c_start.compareTo(c_end)>0){
						Tools.showToast("开始时间不能晚于结束时间", this);
						return;
					}
				}
				mEventBus.postSticky(dailyOptions, "WORK_SEARCH");
				break;
		}
	// Reached only when validation did not return early, so a rejected date range never opens the
	// result screen.
	Intent intent=new   Intent(context, WorkSearchResultActivity.class);
	startActivity(intent);

}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns no data changes nothing.
		if (data != null) {
			// The name and id are read for every request code, but only the single-person cases
			// use them.
			String linkname = data.getExtras().getString("employeename");
			String useridSelected = data.getExtras().getString("employeeid");
			switch (requestCode) {
				case FLAG_TASK_CREATOR:
					tv_task_creator.setText(linkname);
					taskOptions.setCreatorid(useridSelected);
					break;
				case FLAG_TASK_EXCUTOR:
					tv_task_excutor.setText(linkname);
					// The executor id is stored as searchuserid; for daily searches the reader id
					// uses the same field on dailyOptions.
					taskOptions.setSearchuserid(useridSelected);
					break;
				case FLAG_TASK_HELPER:
					// Besides filling the filter, the helper result is saved for the picker's next
					// launch. isall falls back to "0" when it is missing.
					isall=data.getExtras().getString("isall","0");
					memberIds = data.getExtras().getString("memberIds");
					memberNames = data.getExtras().getString("memberNames");
					tv_task_helper.setText(memberNames);
					taskOptions.setJoinids(memberIds);
					break;
				case FLAG_DAILY_CREATOR:
					tv_daily_creator.setText(linkname);
					dailyOptions.setCreatorid(useridSelected);
					break;
				case FLAG_DAILY_READER:
					tv_daily_reader.setText(linkname);
					dailyOptions.setSearchuserid(useridSelected);
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// This screen sends no requests, so any response is simply acknowledged with true.
		return true;
	}
}
