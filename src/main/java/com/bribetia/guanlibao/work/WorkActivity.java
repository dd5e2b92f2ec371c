/*
 * Shows the signed-in user's work feed of daily reports (infotype "1") and tasks (infotype "2") in
 * a paged, pull-to-refresh list, with a five-tab filter, likes, inline comments and a red dot for
 * pending dailies. Every server call goes through sendData with an op name. onRecvData routes each
 * reply by that name to a matching deal or decode method, and GetWork replies become WorkListBean
 * rows appended to the one list that WorkAdapter draws. The fields page, infotype and type must be
 * set before getWork is called. Row click handlers store the clicked position, bean and views in
 * activity fields, and the later reply reads them back, so each like or comment result lands on
 * the row clicked last.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.DBHelper;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.DisplayIMGGridViewAdapter;
import com.bribetia.guanlibao.bean.InvolveMan;
import com.bribetia.guanlibao.bean.WorkListBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.staff.StaffDetail;
import com.bribetia.guanlibao.view.DisplayIMGGridView;
import com.bribetia.guanlibao.view.EasyDialog;
import com.bribetia.guanlibao.view.viewpager.ViewPagerIndicatorView;
import com.bribetia.guanlibao.work.alarm.AlarmActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own listener for the new-work popup list, the pull-to-refresh header and footer,
 * and list scrolling. The main work list gets a separate anonymous item listener in onCreate, so
 * onItemClick here only ever sees the popup list.
 */
public class WorkActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AbsListView.OnScrollListener {
	private DBHelper dbHelper;
	private String roleid;
	/**
	 * Comment area (ll_display_ps) of the row whose like or reply button was clicked last;
	 * dealAddComment finds the three comment slots and the "more" link inside it.
	 */
	private LinearLayout displayCilckedView;
	/**
	 * Record id of the row whose like button was clicked last; addGood sends it as dailyid or
	 * taskid.
	 */
	private String taskid;
	private View view;
	@ViewInject(R.id.viewpager_indicator_view)
	private ViewPagerIndicatorView viewPagerIndicatorView;
	@ViewInject(R.id.tv_daily)
	private TextView tv_daily;
	@ViewInject(R.id.tv_task)
	private TextView tv_task;
	@ViewInject(R.id.set)
	private ImageView set;

	/**
	 * Built on every click of the set icon; onItemClick dismisses it, which works because the
	 * popup list only exists while this dialog does.
	 */
	private EasyDialog newWorkdialog;
	private PullToRefreshView mPullToRefreshView;
	MyApplication application;
	ListView listview;
	LinearLayout work_left;
	private LinearLayout ll_reply;
	/**
	 * Reply button of the row clicked last; dealAddComment reads its repay counter to add one
	 * after a comment succeeds.
	 */
	private LinearLayout replyCilckedView;
	/**
	 * Like container of the row clicked last. Its tag holds the row's isgood value ("0" or "1"),
	 * which addGood reads to choose add or delete and the like reply updates. Both refreshes reset
	 * it to null.
	 */
	private LinearLayout clickedView;
	/**
	 * List index of the row last opened, liked or replied to. onActivityResult, the like reply
	 * branch and dealAddComment all index list with it, so it must be set before the matching
	 * request is sent.
	 */
	private int currentPosition;

	@ViewInject(R.id.ll_type)
	private LinearLayout ll_type;

	/**
	 * Index of the first row with statussort "9", where getView shows the splitter; reset to 0
	 * with sortFlag when page 1 is reloaded.
	 */
	private int first9Position = 0;

	/**
	 * Builds the popup menu anchored below the set icon. Entry 0 ("派任务") and entry 1 ("发日报") match
	 * cases 0 and 1 in onItemClick. The dialog slides in from -800 px on both axes over 300 ms,
	 * slides back out the same way and closes on an outside touch.
	 */
	@OnClick(R.id.set)
	public void onNewWorkClicked(View view) {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.layout_work_left, null);
		popu_listview = (ListView) layout.findViewById(R.id.popu_listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this.getApplicationContext(), R.layout.arrayadapter_item,
				R.id.type_item, new String[] { "派任务", "发日报" });
		popu_listview.setAdapter(adapter);
		popu_listview.setOnItemClickListener(this);
		popu_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		newWorkdialog = new EasyDialog(this)
				.setLayout(
						layout)
				.setBackgroundColor(
						getResources().getColor(R.color.background_color_black))
				.setLocationByAttachedView(set).setGravity(EasyDialog.GRAVITY_BOTTOM)
				.setAnimationTranslationShow(EasyDialog.DIRECTION_X, 300,
						-800.0f, 0f)
				.setAnimationTranslationShow(EasyDialog.DIRECTION_Y, 300,
						-800.0f, 0f)
				.setAnimationTranslationDismiss(EasyDialog.DIRECTION_X, 300,
						0f, -800.0f)
				.setAnimationTranslationDismiss(EasyDialog.DIRECTION_Y, 300,
						0f, -800.0f).setTouchOutsideDismiss(true)
				.setMatchParent(false).setMarginLeftAndRight(24, 24)
				.setOutsideColor(getResources().getColor(R.color.cTransWhite))
				.show();
	}

	/**
	 * Switches the feed to tasks: it swaps the selected styles of the two tabs, shows the filter
	 * bar, sets infotype to 2 and reloads from page 1. The filter type chosen earlier is kept and
	 * sent again.
	 */
	@OnClick(R.id.tv_task)
	public void onTaskClicked(View view) {
		Utils.UMengHotDot(this, "work_fatask");
		tv_daily.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_about_us_right));
		tv_daily.setTextColor(getResources().getColor(R.color.blue2));
		tv_task.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_about_us_select));
		tv_task.setTextColor(getResources().getColor(R.color.white));
		ll_type.setVisibility(View.VISIBLE);
		infotype = 2;
		page = 1;
		getWork();
	}

	/**
	 * Switches the feed to daily reports and hides the filter bar. The type field keeps its last
	 * tab value and is still sent with GetWork.
	 */
	@OnClick(R.id.tv_daily)
	public void onDailyClicked(View view) {
		Utils.UMengHotDot(this, "work_daliy");
		tv_task.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_about_us));
		tv_task.setTextColor(getResources().getColor(R.color.blue2));
		tv_daily.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_about_us_right_select));
		tv_daily.setTextColor(getResources().getColor(R.color.white));
		ll_type.setVisibility(View.GONE);
		infotype = 1;
		page = 1;
		getWork();
	}

	/**
	 * Reloads page 1 once after a task was edited elsewhere. The flag is cleared before the reload
	 * so later resumes do not refetch.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 编辑任务详情后，返回到任务列表页面，自动刷新
		if (SharedDataUtil.getIsEditTask()) {
			SharedDataUtil.setIsEditTask(false);
			page = 1;
			getWork();
			return;
		}
	}

	/**
	 * Initialized with the activity itself, so it holds an Activity context rather than the
	 * application context.
	 */
	private Context context = this;
	/**
	 * The single backing list: the same instance goes to WorkAdapter, so rows added or removed
	 * here are what the adapter draws after notifyDataSetChanged.
	 */
	ArrayList<WorkListBean> list = new ArrayList<WorkListBean>();
	/**
	 * The "hasNext" value from the last successful GetWork reply; only "1" lets onFooterRefresh
	 * request another page.
	 */
	private String hasNext;
	/**
	 * Parses the server's "yyyy-MM-dd HH:mm:ss" times; sdf1 re-formats them without seconds for
	 * display.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * infotype starts at 0, so the first GetWork from onCreate is sent with infotype "0" and an
	 * empty type before any tab is picked.
	 */
	private int infotype = 0, page = 1;
	private String type = "";// 筛选类型，全部：0 待办：1 待他办：2 待协同：3 新回复：4
	/**
	 * Working copy of the statussort of the row getView is binding; it is overwritten on every
	 * call.
	 */
	private String statussort = "0";
	/**
	 * While true, the next "9" row drawn claims first9Position. It is reset on page-1 loads and
	 * when a detail screen returns sortstatus "9".
	 */
	private boolean sortFlag = true;

	@ViewInject(R.id.work_alarm)
	private ImageView work_alarm;

	/**
	 * Receives tab changes from the indicator view with the tab index in arg1. Indexes 0 to 4 map
	 * to the filter strings "0" to "4", in the order of titles built in onCreate. The feed is then
	 * reloaded from page 1.
	 */
	public Handler getWorkByTypeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int currentIndex = msg.arg1;
			String current = titles.get(currentIndex);
			if (currentIndex == 0) {// 全部
				type = "0";
			} else if (currentIndex == 1) {// 待办
				type = "1";
			} else if (currentIndex == 2) {// 待他办
				type = "2";
			} else if (currentIndex == 3) {// 待协同
				type = "3";
			} else if (currentIndex == 4) {// 新回复
				type = "4";
			}
			page = 1;
			getWork();

		};
	};

	/**
	 * The order matters: inject must run before the injected views are used, titles must exist
	 * before setupLayout hands them and the handler to the indicator, and the adapter wraps the
	 * shared list before the first getWork fills it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work);
		ViewUtils.inject(this);
		dbHelper = DBHelper.getInstance(context);
		view = getView();
		LinearLayoutContain.init(this);
		application = (MyApplication) getApplication();
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		titles = new ArrayList<String>();
		titles.add("全部");
		titles.add("待办");
		titles.add("待他办");
		titles.add("待协同");
		titles.add("新回复");
		viewPagerIndicatorView.setupLayout(titles, getWorkByTypeHandler);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		roleid = application.getRoleid();
		listview = (ListView) findViewById(R.id.work_listview);
		adapter = new WorkAdapter(getApplicationContext(), list, listview);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				workItemClick(position);
			}
		});

		layout = (LinearLayout) findViewById(R.id.work_layout);
		work_left = (LinearLayout) findViewById(R.id.work_left);
		findViewById(R.id.work_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								WorkSearch.class);
						startActivity(intent);
					}
				});

		// DAY_OF_MONTH runs 1 to 31, so subtracting 1 gives a 0-based index into the calendar
		// icons; on the 15th, calendarImages[14] is shown.
		int curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		work_alarm.setImageDrawable(getResources().getDrawable(
				Utils.calendarImages[curDay - 1]));
		getWork();
	}

	/**
	 * @描述 任务条目单击抽取的方法
	 */
	private void workItemClick(int position) {
		currentPosition = position;
		Intent intent = new Intent(context, WorkDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("position", position + "");
		bundle.putString("employeename", list.get(position).getEmployeename());
		bundle.putString("creator", list.get(position).getCreator());
		bundle.putString("creatorname", list.get(position).getCreatorname());
		bundle.putString("createtime", list.get(position).getCreatetime());
		bundle.putString("todayreport", list.get(position).getTodayreport());
		bundle.putString("tomorrowreport", list.get(position)
				.getTomorrowreport());
		bundle.putString("taskcontent", list.get(position).getTaskcontent());
		bundle.putString("taskdate", list.get(position).getTaskdate());
		bundle.putString("taskdemand", list.get(position).getTaskdemand());
		bundle.putString("recid", list.get(position).getRecid());
		bundle.putString("infotype", list.get(position).getInfotype());
		bundle.putString("myreadcount", list.get(position).getMyreadcount());
		bundle.putString("taskstatus", list.get(position).getTaskstatus());
		bundle.putString("logo", list.get(position).getEmployeelogo());
		bundle.putString("creatorlogo", list.get(position).getCreatorlogo());
		bundle.putString("employeeid", list.get(position).getEmployeeid());
		bundle.putString("goodcount", list.get(position).getGoodcount());
		bundle.putString("replycount", list.get(position).getCommentcount());
		bundle.putString("checkstatus", list.get(position).getCheckstatus());
		bundle.putString("isall", list.get(position).getIsAll());
		bundle.putString("istimesubmit", list.get(position).getIstimesubmit());
		bundle.putString("submittime", list.get(position).getSubmittime());

		// Participant names and ids are joined with commas and the trailing comma is cut; for
		// participants A and B this yields "A,B". With no participants, involveMans is put as ""
		// and involveManIds is not put at all.
		List<InvolveMan> involveMans = list.get(position).getInvolveMans();
		if (involveMans.size() > 0) {
			StringBuffer sBuffer = new StringBuffer();
			StringBuffer sIdBuffer = new StringBuffer();
			for (InvolveMan man : involveMans) {
				sBuffer.append(man.getJionmanname());
				sBuffer.append(",");

				sIdBuffer.append(man.getJionmanid());
				sIdBuffer.append(",");
			}
			String joinmans = sBuffer.toString();
			joinmans = joinmans.substring(0, joinmans.length() - 1);

			String joinmanIds = sIdBuffer.toString();
			joinmanIds = joinmanIds.substring(0, joinmanIds.length() - 1);
			bundle.putString("involveMans", joinmans);
			bundle.putString("involveManIds", joinmanIds);

		} else {
			bundle.putString("involveMans", "");
		}

		// Detail title follows infotype: "1" gives the daily-report title, and every other value
		// gives the task title.
		if (list.get(position).getInfotype().equals("1")) {
			bundle.putString("title", "日报详情");
		} else {
			bundle.putString("title", "任务详情");
		}
		// Bundle keeps one value per key, so this int replaces the string stored under "position"
		// earlier and the receiver finds an int there.
		bundle.putInt("position", position);
		// The like state is taken from the bean.
		bundle.putString("isgood", list.get(position).getIsGood());
		bundle.putString("pics", list.get(position).getPics());
		bundle.putString("pics_thumb", list.get(position).getPicThumbs());
		bundle.putString("to_voice", list.get(position).getTodayVoice());
		bundle.putString("to_voice_length", list.get(position).getTodayVoiceLength());
		bundle.putString("tm_voice", list.get(position).getTomorrowVoice());
		bundle.putString("tm_voice_length", list.get(position).getTomorrowVoiceLength());
		bundle.putString("longti", list.get(position).getTodaylongitude());
		bundle.putString("lati", list.get(position).getTodaylatitude());
		bundle.putString("address", list.get(position).getTodayaddress());
		bundle.putString("allcount", list.get(position).getAllcount());
		bundle.putString("readcount", list.get(position).getReadcount());
		bundle.putString("priority", list.get(position).getPriority());
		bundle.putString("allreadernames", list.get(position).getAllReaderNames());
		bundle.putString("goodnames", list.get(position).getGoodnames());
		bundle.putString("timeoutdays", list.get(position).getTimeoutdays());

		intent.putExtra("work_detail", bundle);
		startActivityForResult(intent, WORK_DETAIL);
	}

	/**
	 * 点击闹钟图标，进入查看闹钟的页面
	 * 
	 * @param view
	 */
	@OnClick(R.id.work_alarm)
	public void toAlramUI(View view) {
		Intent i = new Intent(this, AlarmActivity.class);
		this.startActivity(i);
	}

	/**
	 * Requests page 1 of dailies waiting on this user; dealGetWaitEmpDaily uses only totalcount
	 * from the reply, to toggle the red dot.
	 */
	private void getWaitEmpDaily() {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "GetWaitEmpDaily");
		dataParams.put("userid", application.getUserid());
		dataParams.put("companycode", application.getCompanycode());
		dataParams.put("page", "1");
		sendData(dataParams, "GetWaitEmpDaily", "get");
	}

	/**
	 * A totalcount above 0 shows the red dot and 0 hides it. A non-numeric count or missing field
	 * ends in the catch block, which shows the generic busy toast.
	 */
	private void dealGetWaitEmpDaily(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				String totalcount = jsonObject.getString("totalcount");
				TextView red_dot = (TextView) findViewById(R.id.red_dot);
				if (Integer.valueOf(totalcount) > 0) {
					red_dot.setVisibility(View.VISIBLE);
				} else {
					red_dot.setVisibility(View.GONE);
				}
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to reload the
	 * list or patch one row.
	 */
	public static final int WORK_DETAIL = 5;
	public static final int WORK_NEW_PROJECT = 3;
	ListView popu_listview;

	public static final int WORK_NEW_DAILY = 4;

	/**
	 * Only reacts to the popup list (checked by view id): it closes the popup, then starts the
	 * new-task or new-daily screen for a result so that onActivityResult can reload page 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.popu_listview) {
			newWorkdialog.dismiss();
			switch (position) {
			case 0:
				Intent intent = new Intent(this, NewProject.class);
				Bundle b = new Bundle();
				intent.putExtras(b);
				startActivityForResult(intent, WORK_NEW_PROJECT);// 派任务的结果
				break;
			case 1:
				Intent intent_new = new Intent(this, NewDaily.class);
				Bundle bundle = new Bundle();
				intent_new.putExtras(bundle);
				startActivityForResult(intent_new, WORK_NEW_DAILY);// 发日报的结果
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clears texts and comment slots of a recycled row holder before it is rebound, so a row whose
	 * bean leaves a field unset does not show the previous row's text. Section visibilities are
	 * not reset here; getView sets them itself.
	 */
	public void resetViewHolder(WorkAdapter.ListItemView listItemView) {
		listItemView.name.setText("");
		listItemView.repay.setText("");
		listItemView.tv_createtime.setText("");
		listItemView.tv_todayreport.setText("");
		listItemView.tv_tomorrowreport.setText("");
		listItemView.tv_isread.setText("");
		listItemView.tv_isread.setTextColor(getResources().getColor(R.color.black));
		listItemView.tv_title_one.setText("");
		listItemView.tv_title_two.setText("");
		listItemView.tv_like.setText("");
		listItemView.tv_oper_title.setText("");
		listItemView.tv_oper.setText("");
		listItemView.tv_involve_title.setText("");
		listItemView.tv_involve.setText("");
		listItemView.alertDot.setImageDrawable(null);
		listItemView.task_new_push.setText("");

		listItemView.tv_logo_name.setText("");

		listItemView.tv_comment_1.setVisibility(View.GONE);
		listItemView.tv_comment_2.setVisibility(View.GONE);
		listItemView.tv_comment_3.setVisibility(View.GONE);
		listItemView.tv_comment_1.setText("");
		listItemView.tv_comment_2.setText("");
		listItemView.tv_comment_3.setText("");

		listItemView.tv_comment_more.setVisibility(View.GONE);

	}


	/**
	 * Sends GetWork with the current page, infotype and type fields. Callers set page first: 1
	 * replaces the list in dealGetWork, and higher pages append to it.
	 */
	private void getWork() {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "GetWork");
		dataParams.put("userid", application.getUserid());
		dataParams.put("companycode", application.getCompanycode());
		dataParams.put("page", String.valueOf(page));
		dataParams.put("infotype", String.valueOf(infotype));// 日报或任务
		dataParams.put("type", type + "");
		sendData(dataParams, "GetWork", "get");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 获取任务列表
	 */
	private void dealGetWork(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			if ("0".equals(resStatus)) {
				// The parsed object is turned back into text and handed to jsonGetWorkDecode,
				// which parses and checks status again.
				String jsonString = jsonObject.toString();
				if (page == 1) {
					list.clear();
					sortFlag = true;
					first9Position = 0;
				}
				jsonGetWorkDecode(jsonString);
			} else {
				String res = jsonObject.getString("result");
				Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
			}
			getWaitEmpDaily();
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/* 解析任务列表数据 */
	private void jsonGetWorkDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				hasNext = jsonObject.getString("hasNext");
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					WorkListBean bean = new WorkListBean(
							Utils.getValue(jsonObject2, "infotype"),
							Utils.getValue(jsonObject2, "recid"),
							Utils.getValue(jsonObject2, "employeeid"),
							Utils.getValue(jsonObject2, "employeename"),
							Utils.getValue(jsonObject2, "employeelogo"),
							Tools.replaceAll(Utils.getValue(jsonObject2, "todayreport")),
							Tools.replaceAll(Utils.getValue(jsonObject2, "tomorrowreport")),
							Utils.getValue(jsonObject2, "myreadcount"),
							Utils.getValue(jsonObject2, "taskdate"),
							Utils.getValue(jsonObject2, "creator"),
							Utils.getValue(jsonObject2, "creatorname"),
							Utils.getValue(jsonObject2, "creatorlogo"),
							Tools.replaceAll(Utils.getValue(jsonObject2, "taskcontent")),
							Tools.replaceAll(Utils.getValue(jsonObject2, "taskdemand")),
							Utils.getValue(jsonObject2, "istimesubmit"),
							Utils.getValue(jsonObject2, "submittime"),
							Utils.getValue(jsonObject2, "taskstatus"),
							Utils.getValue(jsonObject2, "createtime"));
					bean.setCommentcount(Utils.getValue(jsonObject2, "commentcount"));
					bean.setGoodcount(Utils.getValue(jsonObject2, "goodcount"));
					bean.setTaskstatusname(Utils.getValue(jsonObject2, "taskstatusname"));
					bean.setCheckstatus(Utils.getValue(jsonObject2, "checkstatus"));
					bean.setChecktime(Utils.getValue(jsonObject2, "checktime"));
					bean.setMemo(Utils.getValue(jsonObject2, "memo"));
					bean.setIsGood(Utils.getValue(jsonObject2, "isgood"));
					bean.setIsAll(Utils.getValue(jsonObject2, "isall"));

					bean.setTodaylongitude(Utils.getValue(jsonObject2, "todaylongitude"));
					bean.setTodaylatitude(Utils.getValue(jsonObject2, "todaylatitude"));
					bean.setTodayaddress(Utils.getValue(jsonObject2, "todayaddress"));
					bean.setAllReaderNames(Utils.getValue(jsonObject2, "allreadernames"));

					// Times come as "yyyy-MM-dd HH:mm:ss" and are shown without seconds. createtime
					// and taskdate share one try, so if createtime fails to parse, taskdate keeps its
					// raw text. submittime is converted on its own.
					try {
						bean.setCreatetime(sdf1.format(sdf.parse(bean
								.getCreatetime())));
						bean.setTaskdate(sdf1.format(sdf.parse(bean.getTaskdate())));
					} catch (Exception e1) {
					}
					try {
						bean.setSubmittime(sdf1.format(sdf.parse(bean
								.getSubmittime())));
					} catch (Exception e1) {
					}
					// Flattens JSON array text into a comma list by stripping brackets and quotes:
					// ["A","B"] becomes A,B. The same is done for comments, so a comma inside one
					// comment later splits it into two parts in getView.
					String goodnames = Utils.getValue(jsonObject2, "goodnames");
					goodnames = goodnames.replace("[", "");
					goodnames = goodnames.replace("]", "");
					goodnames = goodnames.replace("\"", "");
					bean.setGoodnames(goodnames);
					String comments = Utils.getValue(jsonObject2, "comments");
					comments = comments.replace("[", "");
					comments = comments.replace("]", "");
					comments = comments.replace("\"", "");
					bean.setComments(comments);
					bean.setTimeoutdays(Utils.getValue(jsonObject2, "timeoutdays"));
					bean.setStatussort(Utils.getValue(jsonObject2, "statussort"));
					/**
					 * 以下关于语音的字段处理：注意！七牛的url转换方式
					 * */
					bean.setTodayVoice(Utils.transferQiNiuDownLoadUrl(Utils.getValue(jsonObject2,
							"today_voi_url")));
					bean.setTodayVoiceLength(Utils.getValue(jsonObject2, "today_voi_secs"));
					bean.setTomorrowVoice(Utils.transferQiNiuDownLoadUrl(Utils.getValue(
							jsonObject2, "tm_voi_url")));
					bean.setTomorrowVoiceLength(Utils.getValue(jsonObject2, "tm_voi_secs"));

					bean.setPics(Utils.createQiNiuDownLoadUrls(Utils.getValue(jsonObject2,
							"today_pic_url")));// 获取图片的url
					bean.setPicThumbs(Utils.createQiNiuDownLoadThumbUrls(Utils.getValue(
							jsonObject2, "today_pic_url")));// 获取图片文件的缩略图

					bean.setAllcount(Utils.getValue(jsonObject2, "allcount"));
					bean.setReadcount(Utils.getValue(jsonObject2, "readcount"));
					bean.setPriority(Utils.getValue(jsonObject2, "priority"));

					// Each element of "jionman" becomes an InvolveMan; getView and workItemClick
					// later join their names with commas.
					JSONArray jionMans = Utils.getArrayValue(jsonObject2,
							"jionman");
					ArrayList<InvolveMan> jionmanList = new ArrayList<InvolveMan>();
					for (int j = 0; j < jionMans.length(); j++) {
						JSONObject jionMan = jionMans.getJSONObject(j);
						InvolveMan involveMan = new InvolveMan();
						involveMan.setJionemail(Utils.getValue(jionMan,
								"jionemail"));
						involveMan.setJionrolename(Utils.getValue(jionMan,
								"jionrolename"));
						involveMan.setJionphone(Utils.getValue(jionMan,
								"jionphone"));
						involveMan.setJionlogo(Utils.getValue(jionMan,
								"jionlogo"));
						involveMan.setJionmanid(Utils.getValue(jionMan,
								"jionmanid"));
						involveMan.setJionqq(Utils.getValue(jionMan, "jionqq"));
						involveMan.setJionrole(Utils.getValue(jionMan,
								"jionrole"));
						involveMan.setJionmanname(Utils.getValue(jionMan,
								"jionmanname"));
						jionmanList.add(involveMan);
					}
					bean.setInvolveMans(jionmanList);
					// A row with istimesubmit "1" and taskstatus "1" is kept only when the
					// signed-in user created it; every other row is added.
					if ("1".equals(bean.getIstimesubmit())
							&& "1".equals(bean.getTaskstatus())) {
						if (application.getUserid().equals(bean.getCreator())) {
							adapter.addItem(bean);
						}
					} else {
						adapter.addItem(bean);
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				String result = Utils.getValue(jsonObject, "result");
				Tools.showToast(result, context);
			}
			getWaitEmpDaily(); // 加载红点数据
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private WorkAdapter adapter;

	private LinearLayout layout;
	/**
	 * The tag on clickedView picks the op: "0" sends an add, "1" a delete. infotype "1" uses the
	 * daily ops with dailyid, and "2" the task ops with taskid. The reply comes back in onRecvData
	 * under the same method name.
	 */
	private void addGood(final String infotype) {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		String method = "";
		if ("1".equals(infotype)) {// 日报
			if ("0".equals(clickedView.getTag().toString())) {
				dataParams.put("op", "AddDailyGood");
				dataParams.put("dailyid", taskid);
				dataParams.put("userid", application.getUserid());
				method = "AddDailyGood";
			} else if ("1".equals(clickedView.getTag().toString())) {
				dataParams.put("op", "DelDailyGood");
				dataParams.put("dailyid", taskid);
				dataParams.put("userid", application.getUserid());
				method = "DelDailyGood";
			}

		} else if ("2".equals(infotype)) {// 任务
			if ("0".equals(clickedView.getTag().toString())) {
				dataParams.put("op", "AddTaskGood");
				dataParams.put("taskid", taskid);
				dataParams.put("userid", application.getUserid());
				method = "AddTaskGood";
			} else if ("1".equals(clickedView.getTag().toString())) {
				dataParams.put("op", "DelTaskGood");
				dataParams.put("taskid", taskid);
				dataParams.put("userid", application.getUserid());
				method = "DelTaskGood";
			}
		}
		sendData(dataParams, method, "post");
	}

	/**
	 * After a 1 s delay it empties the list and redraws, ends the header animation, forgets the
	 * clicked like view and reloads page 1.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.clear();
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onHeaderRefreshComplete();
				clickedView = null;
				page = 1;
				getWork();
			}
		}, 1000);
	}

	/**
	 * After a 1 s delay it ends the footer animation. Only when the last reply had hasNext "1" is
	 * page advanced and the next page requested, and dealGetWork then appends it.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				if ("1".equals(hasNext)) {// 表示还有下一页
					page++;
					clickedView = null;
					getWork();
				}

			}
		}, 1000);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Any scroll state change closes an open reply box, which also saves its draft through
	 * hideLLReply.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动时隐藏正在显示的回复框
		if (ll_reply.getVisibility() != View.GONE) {
			hideLLReply();
		}
	}

	/** 显示评论框 */
	public void showLLReply(final int position, final String id) {
		listview.setSelection(position);

		ll_reply.setVisibility(View.VISIBLE);

		bean = list.get(position);
		final EditText et_reply = (EditText) ll_reply.findViewById(R.id.et_reply);
		et_reply.setText(SharedDataUtil.getReply(id));
		et_reply.setFocusable(true);
		et_reply.setFocusableInTouchMode(true);
		et_reply.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_reply, 0);
		TextView commit_Btn = (TextView) ll_reply
				.findViewById(R.id.tv_reply_commit);
		commit_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String et_reply_value = et_reply.getText().toString();
				Logs.p(et_reply_value);
				// A non-empty reply is kept in currentComment for dealAddComment and sent; an
				// empty one just closes the box. The input is cleared in both cases.
				if (!"".equals(et_reply_value) && et_reply_value != null) {
					currentComment = et_reply_value;
					addComment(et_reply_value);
				} else {
					hideLLReply();
				}
				et_reply.setText("");
			}
		});
	}

	/**
	 * Bean of the row whose reply box was opened last; comment requests and replies read its type,
	 * id and read count.
	 */
	private WorkListBean bean;

	/**
	 * 添加评论
	 */
	private void addComment(String et_reply_value) {
		String infotype = bean.getInfotype();
		HashMap<String, String> rawParams = new HashMap<String, String>();
		String method = "";
		if ("2".equals(infotype)) {// 任务
			rawParams.put("op", "CommentEmpTask");
			rawParams.put("taskid", bean.getRecid());
			rawParams.put("userid", application.getUserid());
			rawParams.put("content", et_reply_value);
			method = "CommentEmpTask";
		} else {// 日报
			rawParams.put("op", "CommentEmpDaily");
			rawParams.put("dailyid", bean.getRecid());
			rawParams.put("userid", application.getUserid());
			rawParams.put("content", et_reply_value);
			method = "CommentEmpDaily";
		}
		sendData(rawParams, method, "post");
	}


	/**
	 * Binds WorkListBean rows to work_item_1 views using a view-holder tag. The click listeners it
	 * sets store the clicked row's position and views in activity fields for the replies handled
	 * in onRecvData.
	 */
	class WorkAdapter extends BaseAdapter {
		/**
		 * Holder of the row bound last. It is reassigned on every getView, so the click handlers
		 * capture the local copy named holder instead.
		 */
		private ListItemView listItemView = null;
		private Context context;
		private int mMaxItemWidth;
		private int mMinItemWidth;

		public WorkAdapter(Context cnt, ArrayList<WorkListBean> listItems,
				ListView listview) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
			this.listview = listview;
			// Item width limits as 70% and 15% of the screen width; on a 1080 px screen they come
			// to 756 and 162 px.
			mMaxItemWidth = (int) (Utils.getScreenWidthInPixels(context) * 0.7f);
			mMinItemWidth = (int) (Utils.getScreenWidthInPixels(context) * 0.15f);
		}

		public void clear() {
			listItems.clear();
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		public void addItem(WorkListBean bean) {
			listItems.add(bean);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Text of 60 or more characters shows its first 60 after two tabs, followed by a
		 * clickable, underlined "更多" link. Clicking the link replaces the view's text with the
		 * full text, without the tabs, and removes link handling. For a 75-character report, 60
		 * characters plus the link are shown.
		 */
		private void setMore(TextView tv,
				final String txt_todayreport) {
			if (txt_todayreport.length() >= 60) {
				tv.setText("\t\t" + txt_todayreport.substring(0, 60));
				String more = "更多";
				SpannableString spStr = new SpannableString(more);
				spStr.setSpan(new ClickableSpan() {
					public void updateDrawState(TextPaint ds) {// 改变样式
						super.updateDrawState(ds);
						ds.setColor(context.getResources().getColor(
								R.color.main_dibu_zi));
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View view) {// 点击后显示全文
						((TextView) view).setText(txt_todayreport);
						((TextView) view).setMovementMethod(null);
					}
				}, 0, more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.append(spStr);
			} else {
				tv.setText("\t\t" + txt_todayreport);
			}
		}

		private void updateSingleRow(ListView listView, long id) {
			if (listView != null) {
				int start = listView.getFirstVisiblePosition();
				for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++) {
					if (id == ((View) listView.getItemAtPosition(i)).getId()) {
						View view = listView.getChildAt(i - start);
						getView(i, view, listView);
						break;
					}
				}
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row finds each child view once and stores the holder as the view's tag; a
			// recycled row reads the holder back and is cleared by resetViewHolder.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.work_item_1, null);
				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView.findViewById(R.id.work_name);
				listItemView.repay = (TextView) convertView.findViewById(R.id.repay);
				listItemView.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);

				listItemView.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
				listItemView.tv_todayreport = (TextView) convertView.findViewById(R.id.tv_todayreport);
				listItemView.tv_tomorrowreport = (TextView) convertView.findViewById(R.id.tv_tomorrowreport);
				listItemView.tv_isread = (TextView) convertView.findViewById(R.id.tv_isread);
				listItemView.tv_title_one = (TextView) convertView.findViewById(R.id.tv_title_one);
				listItemView.tv_title_two = (TextView) convertView.findViewById(R.id.tv_title_two);
				listItemView.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
				listItemView.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
				listItemView.face = (ImageView) convertView.findViewById(R.id.work_face);
				listItemView.tv_oper_title = (TextView) convertView.findViewById(R.id.tv_oper_title);
				listItemView.tv_oper = (TextView) convertView.findViewById(R.id.tv_oper);
				listItemView.tv_involve_title = (TextView) convertView.findViewById(R.id.tv_involve_title);
				listItemView.tv_involve = (TextView) convertView.findViewById(R.id.tv_involve);
				listItemView.alertDot = (ImageView) convertView.findViewById(R.id.alertDot);
				listItemView.task_new_push = (TextView) convertView.findViewById(R.id.task_new_push);

				listItemView.tv_logo_name = (TextView) convertView.findViewById(R.id.tv_logo_name);
				
				listItemView.ll_work_location = (LinearLayout) convertView.findViewById(R.id.ll_work_location);
				listItemView.ll_work_pics = (LinearLayout) convertView.findViewById(R.id.ll_work_pics);
				listItemView.ll_up_voice = (LinearLayout) convertView.findViewById(R.id.ll_up_voice);
				listItemView.ll_below_voice = (LinearLayout) convertView.findViewById(R.id.ll_below_voice);

				listItemView.iv_emergency = (ImageView) convertView.findViewById(R.id.iv_emergency);
				listItemView.ll_display_ps = (LinearLayout) convertView.findViewById(R.id.ll_display_ps);
				listItemView.ll_display_good = (LinearLayout) convertView.findViewById(R.id.ll_display_good);

				listItemView.tv_comment_1 = (TextView) convertView.findViewById(R.id.tv_comment_1);
				listItemView.tv_comment_2 = (TextView) convertView.findViewById(R.id.tv_comment_2);
				listItemView.tv_comment_3 = (TextView) convertView.findViewById(R.id.tv_comment_3);

				listItemView.tv_comment_more = (TextView) convertView.findViewById(R.id.tv_comment_more);

				listItemView.tv_outtime = (TextView) convertView.findViewById(R.id.tv_outtime);
				listItemView.tv_splitor = (TextView) convertView.findViewById(R.id.tv_splitor);
				
				
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
				resetViewHolder(listItemView);
			}
			final WorkListBean workBean = listItems.get(position);
			// The splitter above the first row with statussort "9" depends on shared state: while
			// sortFlag is true, the first such row drawn claims first9Position and shows the
			// splitter. After that the splitter shows only at first9Position, and only while that
			// row is still a "9" row. The statussort field is overwritten on every row drawn.
			statussort = workBean.getStatussort();
			if ("9".equalsIgnoreCase(statussort)) {
				if (sortFlag) {
					sortFlag = false;
					first9Position = position;
					listItemView.tv_splitor.setVisibility(View.VISIBLE);
				} else {
					if (first9Position == position) {
						listItemView.tv_splitor.setVisibility(View.VISIBLE);
					} else {
						listItemView.tv_splitor.setVisibility(View.GONE);
					}
				}
			} else {
				listItemView.tv_splitor.setVisibility(View.GONE);
			}

			// Dailies hide the overdue label. Tasks show it when timeoutdays is a non-zero number,
			// so "3" displays "超时  3天". A non-numeric value throws from getView.
			if ("1".equalsIgnoreCase(workBean.getInfotype())) {
				listItemView.tv_outtime.setVisibility(View.INVISIBLE);
			} else if ("2".equalsIgnoreCase(workBean.getInfotype())) {
				if (!TextUtils.isEmpty(workBean.getTimeoutdays()) && Integer.valueOf(workBean.getTimeoutdays()) != 0) {
					listItemView.tv_outtime.setVisibility(View.VISIBLE);
					listItemView.tv_outtime.setText("超时  " + workBean.getTimeoutdays() + "天");
				} else {
					listItemView.tv_outtime.setVisibility(View.INVISIBLE);
				}
			}
			
			// 添加评论的显示
			String comments = workBean.getComments();
			String goodnames = workBean.getGoodnames();
			String commentCount = workBean.getCommentcount();
			// 显示评论的内容
			if (!TextUtils.isEmpty(comments)) {
				// Comments arrive as comma-joined "name:text" parts. Only indexes 0–2 fill the
				// three slots, and further parts are skipped. A part without ':' is shown
				// without the name color.
				String[] tmps = comments.split(",");
				for (int k = 0; k < tmps.length; k++) {
					if (!TextUtils.isEmpty(tmps[k])) {
						String s = tmps[k];
						SpannableString ss = new SpannableString(s);
						int index = s.indexOf(":");
						if (index >= 0) {
							ss.setSpan(
									new ForegroundColorSpan(context.getResources()
											.getColor(R.color.main_dibu_zi)), 0,
									index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
						if (k == 0) {
							listItemView.tv_comment_1.setText(ss);
							listItemView.tv_comment_1.setVisibility(View.VISIBLE);
						}
						if (k == 1) {
							listItemView.tv_comment_2.setText(ss);
							listItemView.tv_comment_2.setVisibility(View.VISIBLE);
						}
						if (k == 2) {
							listItemView.tv_comment_3.setText(ss);
							listItemView.tv_comment_3.setVisibility(View.VISIBLE);
						}
					}
				}

				// More than three comments shows a link such as "查看全部5条评论" for count "5". The red
				// span runs from after "部" up to "条", which colors just the number, and clicking
				// it opens the detail screen for this position.
				if (Integer.valueOf(commentCount) > 3) {
					listItemView.tv_comment_more.setVisibility(View.VISIBLE);
					String tip = "查看全部" + commentCount + "条评论";
					SpannableString ss = new SpannableString(tip);
					int startIndex = tip.indexOf("部") + 1;
					int endIndex = tip.indexOf("条");
					ss.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.red)),
							startIndex,
							endIndex,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					listItemView.tv_comment_more.setText(ss);
					listItemView.tv_comment_more
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 进入任务详情
									workItemClick(position);
								}
							});
				} else {
					listItemView.tv_comment_more.setVisibility(View.GONE);
				}

			} else {
				listItemView.tv_comment_1.setVisibility(View.GONE);
				listItemView.tv_comment_2.setVisibility(View.GONE);
				listItemView.tv_comment_3.setVisibility(View.GONE);
				listItemView.tv_comment_more.setVisibility(View.GONE);
			}

			// 有赞才显示赞
			if (!TextUtils.isEmpty(goodnames)) {
				// 显示
				listItemView.ll_display_good.setVisibility(View.VISIBLE);
				String[] tmps = goodnames.split(",");
				StringBuffer sf = new StringBuffer();
				for (String s : tmps) {
					sf.append(s);
					sf.append(",");
				}
				String names = sf.toString();
				names.substring(0, names.length() - 1);
			} else {
				// 隐藏
				listItemView.ll_display_good.setVisibility(View.GONE);
			}

			// 判断是否是紧急任务
			String priority = workBean.getPriority();
			if ("0".equalsIgnoreCase(priority)) {
				listItemView.iv_emergency.setVisibility(View.GONE);
			} else if ("1".equalsIgnoreCase(priority)) {
				listItemView.iv_emergency.setVisibility(View.VISIBLE);
			}
			
			/**
			 * 点位分享打卡的显示和点击的响应
			 * 如果位置为空，则不显示
			 * */
			String str_longti = workBean.getTodaylongitude();
			String str_lati = workBean.getTodaylatitude();
			final String address = workBean.getTodayaddress();
			// The location row appears only when both longitude and latitude are non-empty, and it
			// shows the address text.
			if (TextUtils.isEmpty(str_longti) || TextUtils.isEmpty(str_lati)) {
				listItemView.ll_work_location.setVisibility(View.GONE);
			} else {
				listItemView.ll_work_location.setVisibility(View.VISIBLE);
				TextView tv_address = (TextView) listItemView.ll_work_location.findViewById(R.id.tv_1);
				tv_address.setText(address);
				//设置点击事件
				listItemView.ll_work_location.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
			}
			//设置图片的显示，如果地址为空，默认隐藏
			String str_pics_thumb = workBean.getPicThumbs();// 缩略图
			final String str_pics = workBean.getPics();// 原图
			if (TextUtils.isEmpty(str_pics)) {
				listItemView.ll_work_pics.setVisibility(View.GONE);
			} else {
				listItemView.ll_work_pics.setVisibility(View.VISIBLE);
				DisplayIMGGridView gridView = (DisplayIMGGridView) listItemView.ll_work_pics.findViewById(R.id.gridView);
				// 设置缩略图的路径
				ArrayList<String> picThumbPaths = new ArrayList<String>();
				String[] tmpThumb = str_pics_thumb.split(",");
				for (String str : tmpThumb) {
					picThumbPaths.add(str);
				}
				// 设置原图的路径
				ArrayList<String> picPaths = new ArrayList<String>();
				String[] tmp = str_pics.split(",");
				for (String str : tmp) {
					picPaths.add(str);
				}
				//设置适配器
				DisplayIMGGridViewAdapter displayIMGGridViewAdapter = new DisplayIMGGridViewAdapter(WorkActivity.this);
				displayIMGGridViewAdapter.setMList(picPaths);
				displayIMGGridViewAdapter.setThumblist(picThumbPaths);
				gridView.setAdapter(displayIMGGridViewAdapter);
				displayIMGGridViewAdapter.notifyDataSetChanged();
			}
			//设置上下两段语音，路径为空时隐藏对应布局
			String today_voice_path = workBean.getTodayVoice();//今日总结的语音路径
			if (TextUtils.isEmpty(today_voice_path)) {
				listItemView.ll_up_voice.setVisibility(View.GONE);
			} else {
				listItemView.ll_up_voice.setVisibility(View.VISIBLE);
				ImageView iv_voice = (ImageView) listItemView.ll_up_voice.findViewById(R.id.iv_voice);
				// Voice length is rounded up to whole seconds: "4.2" becomes 5 and shows "5秒". A
				// non-numeric length throws from getView.
				int length = Double.valueOf(Math.ceil(Double.valueOf(workBean.getTodayVoiceLength()))).intValue();// 上向取整
				TextView tv_length = (TextView) listItemView.ll_up_voice.findViewById(R.id.tv_1);
				tv_length.setText(new StringBuilder(String.valueOf(length)).append("秒").toString());
				iv_voice.setOnClickListener(new RemoteVoicePlayer(
						WorkActivity.this, iv_voice, today_voice_path));
			}
			String tomorrow_voice_path = workBean.getTomorrowVoice();
			if (TextUtils.isEmpty(tomorrow_voice_path)) {
				listItemView.ll_below_voice.setVisibility(View.GONE);
			} else {
				listItemView.ll_below_voice.setVisibility(View.VISIBLE);
				ImageView iv_voice = (ImageView) listItemView.ll_below_voice
						.findViewById(R.id.iv_voice);
				
				// Same rounding as the upper voice: a length of "0.5" shows "1秒".
				int length = Double.valueOf(Math.ceil(Double.valueOf(workBean.getTomorrowVoiceLength()))).intValue();//上向取整
				TextView tv_length = (TextView) listItemView.ll_below_voice
						.findViewById(R.id.tv_1);
				tv_length.setText(new StringBuilder(String.valueOf(length)).append(
						"秒").toString());
				iv_voice.setOnClickListener(new RemoteVoicePlayer(
						WorkActivity.this, iv_voice, tomorrow_voice_path));
			}

			final String infotype = workBean.getInfotype();
			// Dailies list their readers ("全体" when isall is "1", else the flattened reader names)
			// and hide the participant line. The red dot shows only on someone else's daily with
			// myreadcount "0".
			if ("1".equals(infotype)) {
				listItemView.tv_involve_title.setVisibility(View.GONE);
				listItemView.tv_involve.setVisibility(View.GONE);
				listItemView.tv_oper_title.setText("阅读人：");
				if ("1".equalsIgnoreCase(workBean.getIsAll())) {// 是否全体阅读
					listItemView.tv_oper.setText("全体");
				} else {
					String allreaders = workBean.getAllReaderNames();
					allreaders = allreaders.replace("[", "");
					allreaders = allreaders.replace("]", "");
					allreaders = allreaders.replace("\"", "");
					listItemView.tv_oper.setText(allreaders);
				}
				listItemView.task_new_push.setVisibility(View.GONE);
				if (!application.getUserid().equals(workBean.getEmployeeid())) {
					if ("0".equalsIgnoreCase(workBean.getMyreadcount())) {// 如果是0，应该要红点
						listItemView.alertDot.setVisibility(View.VISIBLE);
					} else {
						listItemView.alertDot.setVisibility(View.GONE);
					}
				} else {
					listItemView.alertDot.setVisibility(View.GONE);
				}
			} else if ("2".equals(infotype)) {
				listItemView.alertDot.setVisibility(View.GONE);
				List<InvolveMan> involveMans = workBean.getInvolveMans();
				StringBuffer sBuffer = new StringBuffer();
				for (InvolveMan man : involveMans) {
					sBuffer.append(man.getJionmanname());
					sBuffer.append(",");
				}
				String joinmans = sBuffer.toString();
				if (TextUtils.isEmpty(joinmans)) {
					joinmans = "";
				} else {
					joinmans = joinmans.substring(0, joinmans.length() - 1);
				}
				listItemView.tv_involve_title.setVisibility(View.VISIBLE);
				listItemView.tv_involve.setVisibility(View.VISIBLE);
				listItemView.tv_oper_title.setText("执行人：");
				listItemView.tv_oper.setText(workBean.getEmployeename());
				listItemView.tv_involve_title.setText("协同人：");
				if ("1".equals(workBean.getIsAll())) {
					listItemView.tv_involve.setText("全体");
				} else {
					listItemView.tv_involve.setText(joinmans);
				}
				if ("0".equals(workBean.getIsAll())
						&& TextUtils.isEmpty(joinmans)) {
					listItemView.tv_involve.setText("无");
				}
				// Blue "1" badge for tasks the user did not create: hidden at status "8" and at
				// status "2". Otherwise it shows when the user is executor or participant, or when
				// the task went to everyone (isall "1").
				if (!application.getUserid().equals(workBean.getCreator())) {// 不是自己创建的任务
					if ("8".equals(workBean.getTaskstatus())) {// 已确认
						listItemView.task_new_push.setVisibility(View.GONE);
					} else {// 其他情况有蓝色新回复
						if (application.getUserid()
								.equals(workBean.getEmployeeid())
								|| workBean.hasInvolveMan(application.getUserid())) {
							// 自己是执行人或在协同人中
							if ("2".equals(workBean.getTaskstatus())) {
								listItemView.task_new_push
										.setVisibility(View.GONE);
							} else {
								listItemView.task_new_push.setText("1");
								listItemView.task_new_push
										.setVisibility(View.VISIBLE);
							}
						} else {
							if ("0".equals(workBean.getIsAll())) {
								// 收到任务不是协同人收到，不显示
								listItemView.task_new_push
										.setVisibility(View.GONE);
							} else if ("1".equals(workBean.getIsAll())) {
								// 全体收到任务,要显示
								if ("2".equals(workBean.getTaskstatus())) {
									// 任务有异议
									listItemView.task_new_push
											.setVisibility(View.GONE);
								} else {
									listItemView.task_new_push.setText("1");
									listItemView.task_new_push
											.setVisibility(View.VISIBLE);
								}
							}
						}

					}
				} else {
					// For the user's own tasks the badge shows at status "6" or "7" while
					// checkstatus is "0", and at status "2"; any other status hides it.
					if ("7".equals(workBean.getTaskstatus()) || "6".equals(workBean.getTaskstatus())) {// 自己创建的已完成任务，未审核时显示蓝圈
						if ("0".equals(workBean.getCheckstatus())) {
							listItemView.task_new_push.setText("1");
							listItemView.task_new_push.setVisibility(View.VISIBLE);
						} else {
							listItemView.task_new_push.setVisibility(View.GONE);
						}
					} else if("2".equals(workBean.getTaskstatus())){
						listItemView.task_new_push.setText("1");
						listItemView.task_new_push.setVisibility(View.VISIBLE);
					} else {
						listItemView.task_new_push.setVisibility(View.GONE);
					}
				}

			}

			// Logo is first loaded with the employee name. For tasks it is loaded again with the
			// creator name, and both task branches set the same creator name.
			Utils.loadLogoImage(listItemView.face,listItemView.tv_logo_name, workBean.getCreatorlogo(), workBean.getEmployeename());
			if ("1".equals(infotype)) {// 日报
				listItemView.name.setText(workBean.getEmployeename());
			} else if ("2".equals(infotype)) {
				if (application.getUserid().equals(workBean.getCreator())) {// 是否是登录人创建的任务
					listItemView.name.setText(workBean.getCreatorname());
					Utils.loadLogoImage(listItemView.face,listItemView.tv_logo_name, workBean.getCreatorlogo(), workBean.getCreatorname());
				} else {
					listItemView.name.setText(workBean.getCreatorname());
					Utils.loadLogoImage(listItemView.face,listItemView.tv_logo_name, workBean.getCreatorlogo(), workBean.getCreatorname());
				}
			}
			
			// Dailies show createtime. Tasks show a range ending at taskdate, starting at
			// submittime when istimesubmit is "1" and at createtime otherwise, e.g.
			// submittime--taskdate.
			String taskDate = "";
			if("1".equals(infotype)){
				taskDate = workBean.getCreatetime();
			}else if("2".equals(infotype)){
				if("1".equals(workBean.getIstimesubmit())){
					taskDate = new StringBuilder(String.valueOf(workBean.getSubmittime())).append("--").append(workBean.getTaskdate()).toString();
				}else{
					taskDate = new StringBuilder(String.valueOf(workBean.getCreatetime())).append("--").append(workBean.getTaskdate()).toString();
				}
			}
			listItemView.tv_createtime.setText(taskDate);
			listItemView.repay.setText(workBean.getCommentcount() + "");
			// Final copy of the holder for the click listeners below, since the listItemView field
			// changes with each later bind.
			final ListItemView holder = listItemView;
			// Records this row's reply button, comment area and position for dealAddComment, then
			// opens the reply box for this record.
			listItemView.ll_reply.setOnClickListener(new View.OnClickListener() {// 评论的点击事件
						@Override
						public void onClick(View view) {
							replyCilckedView = (LinearLayout) view;
							displayCilckedView = holder.ll_display_ps;
							WorkActivity.this.currentPosition = position;
							showLLReply(position, workBean.getRecid());
						}
					});
			// Opens the staff page for the daily's employee or the task's creator.
			// FLAG_ACTIVITY_NEW_TASK is added because the adapter holds the application context
			// passed in onCreate.
			listItemView.face.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, StaffDetail.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle b = new Bundle();
					if ("1".equals(infotype)) {
						b.putString("userid", workBean.getEmployeeid());
					} else if ("2".equals(infotype)) {
						b.putString("userid", workBean.getCreator());
					}
					b.putBoolean("isNeedNetWork", true);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});
			listItemView.tv_like.setText(workBean.getGoodcount() + "");
			// The tag carries isgood so addGood can choose add or delete; the like reply in
			// onRecvData replaces it after the server succeeds.
			listItemView.ll_zan.setTag(workBean.getIsGood());
			// Liking one's own item is refused with a toast: for dailies the owner is the
			// employee, for tasks the creator. Otherwise the row's position, view and id are
			// stored before addGood.
			listItemView.ll_zan.setOnClickListener(new View.OnClickListener() {
				// 点赞的点击事件
				@Override
				public void onClick(View view) {
					WorkActivity.this.currentPosition = position;
					clickedView = (LinearLayout) view;
					displayCilckedView = holder.ll_display_ps;
					taskid = workBean.getRecid();
					if ("1".equals(infotype)) {// 日报
						if (workBean.getEmployeeid().equals(
								application.getUserid())) {
							Toast.makeText(context, "自己不能给自己点赞",
									Toast.LENGTH_SHORT).show();
							return;
						}
						addGood(infotype);
					} else if ("2".equals(infotype)) {// 任务
						if (workBean.getCreator().equals(
								application.getUserid())) {
							Toast.makeText(context, "自己不能给自己点赞",
									Toast.LENGTH_SHORT).show();
							return;
						}
						addGood(infotype);
					}
				}

			});
			if (infotype.equals("1")) {// 日报
				listItemView.tv_title_one.setText("今日总结：");
				listItemView.tv_title_two.setText("明日计划：");
				// The creator sees a read ratio such as "3/10已阅" for readcount 3 and allcount 10;
				// others see unread or read from myreadcount "0" or "1".
				if (application.getUserid().equalsIgnoreCase(workBean.getCreator())) {
					// 登录人是创建人
					String allcount = workBean.getAllcount();
					String readcount = workBean.getReadcount();
					listItemView.tv_isread.setText(new StringBuilder(String.valueOf(readcount)).append("/").append(allcount).append("已阅").toString());
				} else {
					// 登录人不是创建人
					String myreadcount = workBean.getMyreadcount();
					if (myreadcount.equals("0")) {
						listItemView.tv_isread.setText("未阅");
					} else if (myreadcount.equals("1")) {
						listItemView.tv_isread.setText("已阅");
					}
				}
				listItemView.tv_isread.setTextColor(getResources().getColor(
						R.color.black));
				setMore(listItemView.tv_todayreport, workBean.getTodayreport());
				setMore(listItemView.tv_tomorrowreport,	workBean.getTomorrowreport());
			} else if (infotype.equals("2")) {
				// Maps taskstatus to the status label and color. Status "0" with checkstatus "2"
				// adds a red suffix, and status "7" shows confirmed or unreviewed depending on
				// checkstatus.
				String taskstatus = workBean.getTaskstatus();
				listItemView.tv_title_one.setText("内容：");
				listItemView.tv_title_two.setText("目标：");
				if (taskstatus.equals("0")) {// 未执行
					if ("2".equals(workBean.getCheckstatus())) {
						String status = "未执行(已驳回)";
						SpannableString ss1 = new SpannableString(status);
						ForegroundColorSpan span = new ForegroundColorSpan(
								Color.RED);
						// "未执行(已驳回)" is 8 characters, so the span from 3 to 8 colors the bracketed
						// part red and leaves the first three plain.
						ss1.setSpan(span, 3, 8,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						listItemView.tv_isread.setText(ss1);
					} else {
						listItemView.tv_isread.setText("未执行");
					}
				} else if ("1".equals(taskstatus)) {
					listItemView.tv_isread.setText("未发送");
				} else if ("2".equals(taskstatus)) {// 异议
					String s = "有异议";
					SpannableString ss1 = new SpannableString(s);
					ForegroundColorSpan span = new ForegroundColorSpan(
							Color.RED);
					ss1.setSpan(span, 0, s.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					listItemView.tv_isread.setText(ss1);
				} else if ("3".equals(taskstatus)) {// 执行中
					listItemView.tv_isread.setText("执行中");
					listItemView.tv_isread.setTextColor(getResources()
							.getColor(R.color.blue2));
				} else if ("4".equals(taskstatus)) {// 未执行
					listItemView.tv_isread.setText("未执行");
				} else if ("5".equals(taskstatus)) {// 执行中
					listItemView.tv_isread.setText("执行中");
				} else if ("6".equals(taskstatus)) {
					listItemView
							.tv_isread
							.setTextColor(getResources().getColor(
									R.color.btn_green_noraml));
					String s = "已完成";
					listItemView.tv_isread.setText(s);
				} else if ("7".equals(taskstatus)) {
					listItemView
							.tv_isread
							.setTextColor(getResources().getColor(
									R.color.btn_green_noraml));
					if ("1".equals(workBean.getCheckstatus())) {
						listItemView.tv_isread.setText("已确认");
					} else if ("0".equals(workBean.getCheckstatus())) {
						listItemView.tv_isread.setText("已完成(未审核)");
					}
				} else if ("8".equals(taskstatus)) {// 已确认
					listItemView.tv_isread.setText("已确认");
					listItemView
							.tv_isread
							.setTextColor(getResources().getColor(
									R.color.btn_green_noraml));
				}
				setMore(listItemView.tv_todayreport, workBean.getTaskcontent());
				setMore(listItemView.tv_tomorrowreport,
						workBean.getTaskdemand());
			}
			return convertView;
		}

		private LayoutInflater listContainer;// 视图容器
		private ArrayList<WorkListBean> listItems;// 数据集合
		private ListView listview;

		/**
		 * Holder of every child view of one row, stored as the row view's tag and reused when
		 * ListView recycles the row.
		 */
		class ListItemView { // 自定义控件集合
			public TextView name;
			// 任务执行人:
			public TextView tv_oper_title, tv_involve_title;
			public TextView tv_oper;// 任务执行人内容
			// 协同人内容
			public TextView tv_involve;

			private ImageView alertDot;
			private ImageView iv_emergency;
			private ImageView face;

			public TextView tv_like;
			public TextView repay;
			public LinearLayout ll_reply;
			public LinearLayout ll_zan;

			public TextView tv_createtime;
			public TextView tv_todayreport, tv_tomorrowreport;
			public TextView tv_title_one, tv_title_two;
			public TextView tv_isread;
			public TextView task_new_push;

			public TextView tv_logo_name;

			public TextView tv_splitor;

			public TextView tv_outtime;

			// 赞的总布局
			private LinearLayout ll_display_good;

			// 评论的总布局
			private LinearLayout ll_display_ps;

			private TextView tv_comment_1, tv_comment_2, tv_comment_3;
			private TextView tv_comment_more;

			// 地理位置布局
			private LinearLayout ll_work_location;
			// 照片布局
			private LinearLayout ll_work_pics;

			// 今日总结语音布局
			private LinearLayout ll_up_voice;
			// 明日计划语音布局
			private LinearLayout ll_below_voice;

		}

	}

	/**
	 * Runs only when the child returned data. New task or daily reloads page 1. A detail result
	 * removes the current row when callback is not "0", or copies back its like, status, count and
	 * comment fields. sortstatus "9" re-arms the splitter claim.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case WORK_NEW_PROJECT:// 新建任务
				page = 1;
				getWork();
				break;
			case WORK_NEW_DAILY:// 发日报
				page = 1;
				getWork();
				break;
			case WORK_DETAIL:
				String json = data.getStringExtra("json");
				try {
					JSONObject obj = new JSONObject(json);
					String isgood = Utils.getValue(obj, "isgood");
					String checkstatus = Utils.getValue(obj, "checkstatus");
					String workstatus = Utils.getValue(obj, "workstatus");
					String goodcount = Utils.getValue(obj, "goodcount");
					String goodnames = Utils.getValue(obj, "goodnames");
					String replycount = Utils.getValue(obj, "replycount");
					String myreadcount = Utils.getValue(obj, "myreadcount");
					String callback = Utils.getValue(obj, "callback");
					String readcount = Utils.getValue(obj, "readcount");
					String totalcomments = Utils.getValue(obj, "totalcomments");
					String sortstatus = Utils.getValue(obj, "sortstatus");
					if ("9".equalsIgnoreCase(sortstatus)) {
						sortFlag = true;
					}
					// currentPosition must still point at the row opened in workItemClick; the
					// bean is looked up by that index before removal or update.
					WorkListBean bean = list.get(currentPosition);
					if (!"0".equals(callback)) {
						list.remove(bean);
					} else {
						bean.setIsGood(isgood);
						bean.setCheckstatus(checkstatus);
						bean.setTaskstatus(workstatus);
						bean.setGoodcount(goodcount);
						bean.setMyreadcount(myreadcount);
						bean.setCommentcount(replycount);
						bean.setReadcount(readcount);
						bean.setGoodnames(goodnames);
						bean.setComments(totalcomments);
						bean.setStatussort(sortstatus);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Only the error path has an effect: a non-"0" status shows the server's result text as a
	 * toast.
	 */
	private void jsonReadDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				jsonObject.getString("result");
			} else {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏回复框，保存未提交的回复内容并收起键盘
	 */
	public void hideLLReply() {
		if (ll_reply != null && bean != null) {
			EditText et_reply = (EditText) this.ll_reply
					.findViewById(R.id.et_reply);
			SharedDataUtil.setReply(bean.getRecid(), et_reply.getText()
					.toString());
		}
		ll_reply.setVisibility(View.GONE);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Tab labels in index order 0 to 4, matching the filter strings set in getWorkByTypeHandler.
	 */
	private List<String> titles;
	/**
	 * Text of the last submitted reply, kept so dealAddComment can add it to the row's comment
	 * preview.
	 */
	private String currentComment = "";

	@Override
	/* 数据回调 */
	public boolean onRecvData(String jsonStr, String responseMethod) {
		if ("GetWaitEmpDaily".equalsIgnoreCase(responseMethod)) {
			dealGetWaitEmpDaily(jsonStr);
		} else if ("GetWork".equalsIgnoreCase(responseMethod)) {
			dealGetWork(jsonStr);
		} else if ("AddDailyGood".equalsIgnoreCase(responseMethod)
				|| "DelDailyGood".equalsIgnoreCase(responseMethod)
				|| "AddTaskGood".equalsIgnoreCase(responseMethod)
				|| "DelTaskGood".equalsIgnoreCase(responseMethod)) {
			try {
				JSONObject goodObj = new JSONObject(jsonStr);
				if ("0".equals(goodObj.getString("status"))) {
					// The op prefix tells add from delete: an add sets isgood "1" and raises
					// goodcount by one ("4" becomes 5), a delete sets "0" and lowers it. The new
					// isgood also goes into the like view's tag.
					boolean added = responseMethod.toLowerCase().startsWith("add");
					WorkListBean goodBean = list.get(currentPosition);
					goodBean.setIsGood(added ? "1" : "0");
					clickedView.setTag(goodBean.getIsGood());
					int goodCount = Integer.valueOf(goodBean.getGoodcount()) + (added ? 1 : -1);
					goodBean.setGoodcount(goodCount + "");
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				Logs.p(e);
			}
		} else if ("CommentEmpTask".equalsIgnoreCase(responseMethod)
				|| "CommentEmpDaily".equalsIgnoreCase(responseMethod)) {
			// The record id is taken before dealAddComment so EditReadStatus and
			// dealEditReadStatus act on the commented daily.
			clickId = bean.getRecid();
			dealAddComment(jsonStr);
		} else if ("EditReadStatus".equalsIgnoreCase(responseMethod)) {
			dealEditReadStatus(jsonStr);
		}
		return true;
	}

	/**
	 * On success it closes the reply box and marks an unread daily as read. It then adds one to
	 * the row's reply counter and either adds the new comment to the preview slots or shows the
	 * "view all" link.
	 */
	private void dealAddComment(String data) {
		String infotype = bean.getInfotype();
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
				hideLLReply();// 回复成功后，隐藏框体
				if (("1".equals(infotype) && "0".equals(bean.getMyreadcount()))) {
					// 将这条日报变成"已阅"
					EditReadStatus();
				}
				// 回复数目＋1
				TextView tv_repay = (TextView) replyCilckedView
						.findViewById(R.id.repay);
				// The new count comes from the number shown on the clicked reply button, so "2"
				// becomes 3; the bean's commentcount is set to match.
				int count = Integer.valueOf(tv_repay.getText().toString()) + 1;
				tv_repay.setText(count + "");
				// 内存数据也要改变
				list.get(currentPosition).setCommentcount(count + "");
				TextView tv_comment_1 = (TextView) displayCilckedView
						.findViewById(R.id.tv_comment_1);
				TextView tv_comment_2 = (TextView) displayCilckedView
						.findViewById(R.id.tv_comment_2);
				TextView tv_comment_3 = (TextView) displayCilckedView
						.findViewById(R.id.tv_comment_3);
				TextView tv_comment_more = (TextView) displayCilckedView
						.findViewById(R.id.tv_comment_more);
				// Up to three comments, "employeename:text" is appended to the stored list and
				// slots are refilled from it: "A:hi" plus a new reply gives "A:hi,Me:ok", filling
				// slots 1 and 2.
				if (count <= 3) {// 显示
					String comments = list.get(currentPosition).getComments();
					String currentComments = new StringBuilder(
							String.valueOf(application.getEmployeename()))
							.append(":").append(currentComment).toString();
					if (TextUtils.isEmpty(comments)) {
						comments = currentComments;
					} else {
						comments = new StringBuilder(String.valueOf(comments))
								.append(",").append(currentComments)
								.toString();
					}
					String[] tmps = comments.split(",");
					for (int k = 0; k < tmps.length; k++) {
						if (!TextUtils.isEmpty(tmps[k])) {
							String s = tmps[k];
							SpannableString ss = new SpannableString(s);
							int index = s.indexOf(":");
							if (index >= 0) {
								ss.setSpan(
										new ForegroundColorSpan(context
												.getResources().getColor(
														R.color.main_dibu_zi)), 0,
										index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							}
							if (k == 0) {
								tv_comment_1.setText(ss);
								tv_comment_1.setVisibility(View.VISIBLE);
							}
							if (k == 1) {
								tv_comment_2.setText(ss);
								tv_comment_2.setVisibility(View.VISIBLE);
							}
							if (k == 2) {
								tv_comment_3.setText(ss);
								tv_comment_3.setVisibility(View.VISIBLE);
							}
						}
					}
					list.get(currentPosition).setComments(comments);
				} else {// 显示“查看全部评论”
					tv_comment_more.setVisibility(View.VISIBLE);
					String tip = "查看全部" + count + "条评论";
					SpannableString ss = new SpannableString(tip);
					int startIndex = tip.indexOf("部") + 1;
					int endIndex = tip.indexOf("条");
					ss.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.red)),
							startIndex,
							endIndex,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tv_comment_more.setText(ss);
					// 进入任务详情
					tv_comment_more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							workItemClick(currentPosition);
						}
					});
				}
			} else {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置已阅
	 * */
	private void EditReadStatus() {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("op", "EditReadStatus");
		rawParams.put("dailyid", clickId);
		rawParams.put("userid", application.getUserid());
		sendData(rawParams, "EditReadStatus", "post");
	}

	/**
	 * After the read-status reply is handled, the saved reply draft for clickId is cleared and
	 * clickId is emptied.
	 */
	private void dealEditReadStatus(String data) {
		jsonReadDecode(data);
		SharedDataUtil.clearReply(clickId);
		clickId = "";
	}

	/**
	 * Record id of the item last commented on, set in onRecvData before dealAddComment runs.
	 */
	private String clickId;

}
