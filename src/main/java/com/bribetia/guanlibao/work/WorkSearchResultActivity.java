/*
 * Shows the results of a work search as a pull-to-refresh list of daily reports (infotype "1") and
 * tasks (infotype "2"), where each row can be opened, liked, commented on or evaluated. Search
 * options arrive as a sticky event tagged "WORK_SEARCH". search stores them, and getWork sends a
 * paged GetWork request through sendData. The reply comes back through onRecvData, which routes by
 * method name to dealGetWork and then jsonGetWorkDecode, and these build WorkListBean rows in the
 * list shared with WorkAdapter. Row actions store shared state (currentPosition, bean, taskid,
 * clickedView, displayCilckedView) before sending a request, and the matching deal method reads
 * that state when the reply arrives. Results from the detail screen (request code 5) and the
 * evaluation screens (WORK_EVALUATION) then update, remove or mark the affected beans.
 */
package com.bribetia.guanlibao.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.DisplayIMGGridViewAdapter;
import com.bribetia.guanlibao.bean.InvolveMan;
import com.bribetia.guanlibao.bean.WorkListBean;
import com.bribetia.guanlibao.bean.WorkSearchOptions;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.staff.StaffDetail;
import com.bribetia.guanlibao.view.DisplayIMGGridView;
import com.bribetia.guanlibao.work.newwork.EvaluateDailyActivity;
import com.bribetia.guanlibao.work.newwork.EvaluateTaskActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class WorkSearchResultActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AbsListView.OnScrollListener {
	/**
	 * The activity itself. It is used for toasts, intents and resources outside the adapter; the
	 * adapter has its own context field.
	 */
	private Context context = this;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Backing data for the list view. WorkAdapter keeps this same instance, so clearing or adding
	 * here changes what the adapter shows after notifyDataSetChanged.
	 */
	ArrayList<WorkListBean> list = new ArrayList<WorkListBean>();
	ListView listview;
	private WorkAdapter adapter;
	MyApplication application;
	private LinearLayout ll_reply;// 评论布局
	/**
	 * Page number sent with every GetWork request. Header refresh resets it to 1, and footer
	 * refresh raises it by one when the server reported more pages. dealGetWork empties the list
	 * only when it is 1.
	 */
	private int page = 1;
	/**
	 * Holds the statussort of the row that getView bound most recently. Each bind overwrites it,
	 * and it is read only inside that bind.
	 */
	private String statussort = "0";
	/**
	 * Position of the first row with statussort "9" seen since the last page-1 load. getView shows
	 * the divider above that row.
	 */
	private int first9Position = 0;
	/**
	 * True until getView meets the first "9" row. dealGetWork sets it back to true when page 1
	 * loads, so a new result set can pick its own divider row.
	 */
	private boolean sortFlag = true;
	/**
	 * Parses server times that include seconds; sdf1 writes the same moment again without them.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Options from the last WORK_SEARCH event. Refreshes, paging and post-evaluation reloads all
	 * reuse them; the field is null until that event arrives.
	 */
	private com.bribetia.guanlibao.bean.WorkSearchOptions searchOptions;
	private EventBus mStickyEventBus;
	/**
	 * Infotype of the current search. It is used only to choose the empty-result message in
	 * jsonGetWorkDecode.
	 */
	private String infotype = "";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_search_result);
		// Registers for sticky events, so a WORK_SEARCH event posted before this screen existed
		// can still reach search. onDestroy unregisters.
		mStickyEventBus = EventBus.getDefault();
		mStickyEventBus.registerSticky(this);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		lin_message = (LinearLayout) this.findViewById(R.id.lin_message);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		application = (MyApplication) getApplication();
		img_back = (ImageView) this.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();// 关闭当前的activity
			}
		});

		listview = (ListView) this.findViewById(R.id.work_listview);
		// The adapter receives the activity's own list instance, so both sides always see the same
		// rows. The application context is used for inflating rows and for the adapter's own
		// resource lookups.
		adapter = new WorkAdapter(this.getApplicationContext(), list, listview);
		listview.setAdapter(adapter);
		// The scroll listener exists only to close an open reply box when the list scrolls.
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A row tap opens the detail screen for that position; the comment-count link in a
				// row does the same.
				workItemClick(position);
			}
		});
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only clears the edit-task flag if it was set. Nothing is reloaded here.
		if (SharedDataUtil.getIsEditTask()) {
			SharedDataUtil.setIsEditTask(false);
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "WORK_SEARCH")
	private void search(WorkSearchOptions options) {
		this.searchOptions = options;
		infotype = options.getInfotype();
		getWork(options);
	}
	// 评价完成后重新查询
	@Subscriber(mode = ThreadMode.MAIN, tag = "ADD_EVALUATE_COMPELETE")
	private void OnEvaluationCompelete(String res){
		getWork(searchOptions);
	}

	/**
	 * Copies the clicked bean's fields into a bundle stored under "work_detail" and starts
	 * WorkDetailActivity with request code 5. currentPosition records the row so onActivityResult
	 * can update the same bean.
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
		bundle.putString("isevaluation", list.get(position).getIsevaluation());
		List<InvolveMan> involveMans = list.get(position).getInvolveMans();

		// Joins co-worker names and ids with commas and drops the trailing comma; for example, men
		// A (id 3) and B (id 7) give "A,B" and "3,7". With no co-workers, only an empty name
		// string is put and no id key is added.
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

		// An infotype of "1" gets the daily-report title; any other value gets the task title.
		if (list.get(position).getInfotype().equals("1")) {
			bundle.putString("title", "日报详情");
		} else {
			bundle.putString("title", "任务详情");
		}
		bundle.putInt("position", position);
		// The like state is taken from the bean.
		bundle.putString("isgood",
				list.get(position).getIsGood());
		// 传递附件信息
		bundle.putString("pics", list.get(position).getPics());
		bundle.putString("pics_thumb", list.get(position).getPicThumbs());
		bundle.putString("to_voice", list.get(position).getTodayVoice());
		bundle.putString("to_voice_length", list.get(position)
				.getTodayVoiceLength());
		bundle.putString("tm_voice", list.get(position).getTomorrowVoice());
		bundle.putString("tm_voice_length", list.get(position)
				.getTomorrowVoiceLength());
		// 地址
		bundle.putString("longti", list.get(position).getTodaylongitude());
		bundle.putString("lati", list.get(position).getTodaylatitude());
		bundle.putString("address", list.get(position).getTodayaddress());
		bundle.putString("allcount", list.get(position).getAllcount());
		bundle.putString("readcount", list.get(position).getReadcount());

		// 加急程度
		bundle.putString("priority", list.get(position).getPriority());
		// 阅读人
		bundle.putString("allreadernames", list.get(position)
				.getAllReaderNames());
		intent.putExtra("work_detail", bundle);
		// Request code 5 is matched by the first case in onActivityResult, which reads back a JSON
		// summary of changes.
		startActivityForResult(intent, 5);
	}

	/**
	 * 防止item内容错误显示，需要清空复用对象
	 * 
	 * @param listItemView
	 */
	public void resetViewHolder(WorkAdapter.ListItemView listItemView) {
		listItemView.name.setText("");
		listItemView.tv_createtime.setText("");
		listItemView.tv_todayreport.setText("");
		listItemView.tv_tomorrowreport.setText("");
		listItemView.tv_isread.setText("");
		listItemView.tv_isread.setTextColor(getResources().getColor(
				R.color.black));
		listItemView.tv_title_one.setText("");
		listItemView.tv_title_two.setText("");
		listItemView.tv_oper_title.setText("");
		listItemView.tv_oper.setText("");
		listItemView.tv_involve_title.setText("");
		listItemView.tv_involve.setText("");
		listItemView.alertDot.setVisibility(View.GONE);
		listItemView.task_new_push.setText("");
		listItemView.task_new_push.setVisibility(View.GONE);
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
	 * Inner adapter, so it can read activity state (application, sortFlag, first9Position) and
	 * call workItemClick, showLLReply and addGood from row listeners.
	 */
	class WorkAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater listContainer;
		private ArrayList<WorkListBean> listItems;
		private ListView listview;
		/**
		 * Holder of the row most recently bound. Each getView call reassigns it, so listeners that
		 * need their own row copy it into a final local first.
		 */
		private ListItemView listItemView = null;
		private int mMaxItemWidth;
		private int mMinItemWidth;

		public WorkAdapter(Context cnt, ArrayList<WorkListBean> listItems,
				ListView listview) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
			this.listview = listview;
			// Widths are fixed fractions of the screen width; for example, 1080 px gives a maximum
			// of 756 px and a minimum of 162 px.
			mMaxItemWidth = (int) (Utils.getScreenWidthInPixels(context) * .7f);
			mMinItemWidth = (int) (Utils.getScreenWidthInPixels(context) * .15f);
		}

		/**
		 * Empties the same list the activity holds.
		 */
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
			// Row ids are just positions, so they change when rows are removed.
			return position;
		}

		/**
		 * Text of 60 characters or more is cut to its first 60, shown through Html.fromHtml after
		 * two tabs, and followed by a clickable "更多" span. Tapping the span replaces the text with
		 * the full string and removes the movement method. Shorter text is set as is, with no HTML
		 * parsing. The text must not be null, since its length is read first.
		 */
		private void setMore(TextView tv, final String txt_todayreport) {

			if (txt_todayreport.length() >= 60) {
				tv.setText(Html.fromHtml("\t\t"
						+ txt_todayreport.substring(0, 60)));
				String more = "更多";
				SpannableString spStr = new SpannableString(more);
				spStr.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(context.getResources().getColor(
								R.color.main_dibu_zi));
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View view) {
						((TextView) view).setText(Html
								.fromHtml(txt_todayreport));
						((TextView) view).setMovementMethod(null);
					}
				}, 0, more.length(),
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				// LinkMovementMethod is what lets the ClickableSpan receive taps; without it the
				// "更多" link would not react.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.append(spStr);
			} else {
				tv.setText("\t\t" + txt_todayreport);
			}
		}

		/**
		 * Rebinds a single visible row in place instead of notifying the whole adapter. The child
		 * index is the list position minus the first visible position; for example, position 12
		 * with first visible position 10 is child 2.
		 */
		private void updateSingleRow(ListView listView, long id) {

			if (listView != null) {
				int start = listView.getFirstVisiblePosition();
				int j = listView.getLastVisiblePosition();
				for (int i = start; i <= j; i++) {// 遍历屏幕上的Item
					if (id == ((View) listView.getItemAtPosition(i)).getId()) {
						View view = listView.getChildAt(i - start);// 获得需要刷新的Item
						getView(i, view, listView);// 刷新
						break;
					}
				}
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row view is inflated and its views are looked up once into a holder kept as
			// the view's tag. A reused view takes its holder from the tag and is reset before
			// binding.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.work_item_1, null);

				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView
						.findViewById(R.id.work_name);
				listItemView.tv_reply = (TextView) convertView // 评论按钮textview
						.findViewById(R.id.tv_reply);
				listItemView.tv_evaluate = (TextView) convertView// 评价textview
						.findViewById(R.id.tv_evaluate);
				listItemView.tv_createtime = (TextView) convertView
						.findViewById(R.id.tv_createtime);
				listItemView.tv_todayreport = (TextView) convertView
						.findViewById(R.id.tv_todayreport);
				listItemView.tv_tomorrowreport = (TextView) convertView
						.findViewById(R.id.tv_tomorrowreport);
				listItemView.tv_isread = (TextView) convertView
						.findViewById(R.id.tv_isread);
				listItemView.tv_title_one = (TextView) convertView
						.findViewById(R.id.tv_title_one);
				listItemView.tv_title_two = (TextView) convertView
						.findViewById(R.id.tv_title_two);
				listItemView.face = (ImageView) convertView
						.findViewById(R.id.work_face);// 头像
				listItemView.tv_oper_title = (TextView) convertView
						.findViewById(R.id.tv_oper_title);
				listItemView.tv_oper = (TextView) convertView
						.findViewById(R.id.tv_oper);
				listItemView.tv_involve_title = (TextView) convertView
						.findViewById(R.id.tv_involve_title);
				listItemView.tv_involve = (TextView) convertView
						.findViewById(R.id.tv_involve);
				listItemView.alertDot = (ImageView) convertView// 未读状态点
						.findViewById(R.id.alertDot);
				listItemView.task_new_push = (TextView) convertView// 任务有新动态
						.findViewById(R.id.task_new_push);
				listItemView.tv_logo_name = (TextView) convertView// 无头像图片时显示的名字和背景图
						.findViewById(R.id.tv_logo_name);
				listItemView.ll_work_location = (LinearLayout) convertView
						.findViewById(R.id.ll_work_location);
				listItemView.ll_work_pics = (LinearLayout) convertView
						.findViewById(R.id.ll_work_pics);
				listItemView.ll_up_voice = (LinearLayout) convertView
						.findViewById(R.id.ll_up_voice);
				listItemView.ll_below_voice = (LinearLayout) convertView
						.findViewById(R.id.ll_below_voice);
				listItemView.iv_emergency = (ImageView) convertView
						.findViewById(R.id.iv_emergency);

				listItemView.ll_display_ps = (LinearLayout) convertView
						.findViewById(R.id.ll_display_ps);

				listItemView.tv_comment_1 = (TextView) convertView
						.findViewById(R.id.tv_comment_1);
				listItemView.tv_comment_2 = (TextView) convertView
						.findViewById(R.id.tv_comment_2);
				listItemView.tv_comment_3 = (TextView) convertView
						.findViewById(R.id.tv_comment_3);
				listItemView.tv_comment_more = (TextView) convertView
						.findViewById(R.id.tv_comment_more);
				listItemView.tv_like = (TextView) convertView
						.findViewById(R.id.tv_like);
				listItemView.ll_zan = (LinearLayout) convertView
						.findViewById(R.id.ll_zan);
				listItemView.tv_outtime = (TextView) convertView
						.findViewById(R.id.tv_outtime);
				listItemView.ll_divider = (LinearLayout) convertView
						.findViewById(R.id.ll_divider);
				convertView.setTag(listItemView);

			} else {
				listItemView = (ListItemView) convertView.getTag();
				resetViewHolder(listItemView);
			}

			// Final, so the click listeners created below act on this row's bean rather than on
			// whichever bean was bound last.
			final WorkListBean workBean = listItems.get(position);
			
			statussort = workBean.getStatussort();
			// Only the first row seen with statussort "9" sets first9Position, since sortFlag is
			// set back only when page 1 loads. When that row is rebound, the second branch shows the
			// divider again, as long as the row is still a "9" row.
			if("9".equalsIgnoreCase(statussort)&&sortFlag){
				sortFlag = false;
				first9Position = position;
				listItemView.ll_divider.setVisibility(View.VISIBLE);
			}else{
				if(first9Position==position&&"9".equalsIgnoreCase(statussort)){
					listItemView.ll_divider.setVisibility(View.VISIBLE);
				}else{
					listItemView.ll_divider.setVisibility(View.GONE);
				}
			}

			// Daily reports never show an overdue label. Tasks show "超时  N天" when timeoutdays is
			// present and not zero; for example, "3" gives "超时  3天". timeoutdays must be numeric
			// when present. The evaluate button's visibility set here is decided again further
			// down.
			if ("1".equalsIgnoreCase(workBean.getInfotype())) {
				listItemView.tv_outtime.setVisibility(View.INVISIBLE);
				listItemView.tv_evaluate.setVisibility(View.VISIBLE);
			} else if ("2".equalsIgnoreCase(workBean.getInfotype())) {
				listItemView.tv_evaluate.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(workBean.getTimeoutdays())
						&& Integer.valueOf(workBean.getTimeoutdays()) != 0) {
					listItemView.tv_outtime.setVisibility(View.VISIBLE);
					listItemView.tv_outtime.setText("超时  "
							+ workBean.getTimeoutdays() + "天");
				} else {
					listItemView.tv_outtime.setVisibility(View.INVISIBLE);
				}
			}

			// comments is a comma-joined string of "name:text" entries, built in
			// jsonGetWorkDecode. Only the first three entries fill the three comment lines, and a
			// comma inside a comment's text splits it into two entries.
			String comments = workBean.getComments();
			workBean.getGoodnames();
			String commentCount = workBean.getCommentcount();

			if (!TextUtils.isEmpty(comments)) {
				String[] tmps = comments.split(",");
				for (int k = 0; k < tmps.length; k++) {
					if (!TextUtils.isEmpty(tmps[k])) {
						String temp = tmps[k];
						// Turns literal backslash-n sequences from the server into real line
						// breaks.
						String s = temp.replace("\\n", "\n");
						SpannableString ss = new SpannableString(s);
						int index = 0;
						// The name before the first colon is colored; for example, "Li:ok" colors
						// "Li". With no colon the index stays 0, so the span is empty and nothing
						// is colored.
						if(s.contains(":")){
							index = s.indexOf(":");
						}
						ss.setSpan(
								new ForegroundColorSpan(context
										.getResources().getColor(
												R.color.main_dibu_zi)), 0, index,
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

						if (k == 0) {
							listItemView.tv_comment_1.setText(ss);
							listItemView.tv_comment_1
									.setVisibility(View.VISIBLE);
						}
						if (k == 1) {
							listItemView.tv_comment_2.setText(ss);
							listItemView.tv_comment_2
									.setVisibility(View.VISIBLE);
						}
						if (k == 2) {
							listItemView.tv_comment_3.setText(ss);
							listItemView.tv_comment_3
									.setVisibility(View.VISIBLE);
						}
					}
				}

				// When there are more than three comments, the link reads "查看全部N条回复" with N in
				// red. The span runs from after "部" to before "条"; for example, 12 gives
				// "查看全部12条回复" with "12" colored. commentcount must be numeric whenever comments is
				// non-empty.
				if (Integer.valueOf(commentCount) > 3) {
					listItemView.tv_comment_more.setVisibility(View.VISIBLE);
					String tip = "查看全部" + commentCount + "条回复";
					SpannableString ss = new SpannableString(tip);
					int startIndex = tip.indexOf("部") + 1;
					int endIndex = tip.indexOf("条");
					ss.setSpan(new ForegroundColorSpan(context.getResources()
							.getColor(R.color.red)), startIndex, endIndex,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					listItemView.tv_comment_more.setText(ss);

					listItemView.tv_comment_more
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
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

			// 显示加急图标
			String priority = workBean.getPriority();

			// Priority "0" hides the urgent icon and "1" shows it; any other value leaves the icon
			// as the row layout last had it.
			if ("0".equalsIgnoreCase(priority)) {
				listItemView.iv_emergency.setVisibility(View.GONE);
			} else if ("1".equalsIgnoreCase(priority)) {
				listItemView.iv_emergency.setVisibility(View.VISIBLE);
			}

			// 地址
			String str_longti = workBean.getTodaylongitude();
			String str_lati = workBean.getTodaylatitude();
			String address = workBean.getTodayaddress();

			// The location line needs both longitude and latitude; if either is empty, the whole
			// location block is hidden even when an address exists.
			if (TextUtils.isEmpty(str_longti) || TextUtils.isEmpty(str_lati)) {
				listItemView.ll_work_location.setVisibility(View.GONE);
			} else {
				listItemView.ll_work_location.setVisibility(View.VISIBLE);
				TextView tv_address = (TextView) listItemView.ll_work_location
						.findViewById(R.id.tv_1);
				tv_address.setText(address);
				listItemView.ll_work_location
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
			}

			// 图片显示
			String str_pics_thumb = workBean.getPicThumbs();
			String str_pics = workBean.getPics();
			// Visibility depends on the full-size URL string, while the thumbnail string is split
			// in parallel. Both are comma-separated; for example, "a,b" gives two entries in each
			// list. A new grid adapter is made on every bind.
			if (TextUtils.isEmpty(str_pics)) {
				listItemView.ll_work_pics.setVisibility(View.GONE);
			} else {
				listItemView.ll_work_pics.setVisibility(View.VISIBLE);
				DisplayIMGGridView gridView = (DisplayIMGGridView) listItemView.ll_work_pics
						.findViewById(R.id.gridView);

				ArrayList<String> picThumbPaths = new ArrayList<String>();
				String[] tmpThumb = str_pics_thumb.split(",");
				for (String str : tmpThumb) {
					picThumbPaths.add(str);
				}

				ArrayList<String> picPaths = new ArrayList<String>();
				String[] tmp = str_pics.split(",");
				for (String str : tmp) {
					picPaths.add(str);
				}

				DisplayIMGGridViewAdapter displayIMGGridViewAdapter = new DisplayIMGGridViewAdapter(
						WorkSearchResultActivity.this);
				displayIMGGridViewAdapter.setMList(picPaths);
				displayIMGGridViewAdapter.setThumblist(picThumbPaths);
				gridView.setAdapter(displayIMGGridViewAdapter);
				displayIMGGridViewAdapter.notifyDataSetChanged();
			}

			// 今日小结声音
			String today_voice_path = workBean.getTodayVoice();
			if (TextUtils.isEmpty(today_voice_path)) {
				listItemView.ll_up_voice.setVisibility(View.GONE);
			} else {
				listItemView.ll_up_voice.setVisibility(View.VISIBLE);
				ImageView iv_voice = (ImageView) listItemView.ll_up_voice
						.findViewById(R.id.iv_voice);
				// The seconds value is rounded up to whole seconds; for example, "4.2" is shown as
				// "5秒". It must parse as a number whenever a voice URL is present.
				int length = Double.valueOf(
						Math.ceil(Double.valueOf(workBean.getTodayVoiceLength())))
						.intValue();
				TextView tv_length = (TextView) listItemView.ll_up_voice
						.findViewById(R.id.tv_1);
				tv_length.setText(length + "秒");
				// Each bind attaches a new player listener holding this row's voice URL, so a
				// reused row does not play the previous bean's audio.
				iv_voice.setOnClickListener(new RemoteVoicePlayer(
						WorkSearchResultActivity.this, iv_voice,
						today_voice_path));
			}

			// 明日计划声音
			String tomorrow_voice_path = workBean.getTomorrowVoice();
			if (TextUtils.isEmpty(tomorrow_voice_path)) {
				listItemView.ll_below_voice.setVisibility(View.GONE);
			} else {
				listItemView.ll_below_voice.setVisibility(View.VISIBLE);
				ImageView iv_voice = (ImageView) listItemView.ll_below_voice
						.findViewById(R.id.iv_voice);
				int length = Double
						.valueOf(Math.ceil(Double.valueOf(workBean
								.getTomorrowVoiceLength()))).intValue();
				TextView tv_length = (TextView) listItemView.ll_below_voice
						.findViewById(R.id.tv_1);
				tv_length.setText(length + "秒");
				iv_voice.setOnClickListener(new RemoteVoicePlayer(
						WorkSearchResultActivity.this, iv_voice,
						tomorrow_voice_path));
			}

			// Local copy of the row's infotype that hides the activity field of the same name. It
			// is final so the listeners below can use it.
			final String infotype = workBean.getInfotype();

			// Daily rows show a reader line: "全体" when the report is for everyone, otherwise the
			// reader list with JSON brackets and quotes removed; for example, ["A","B"] becomes
			// A,B. The unread dot appears only for viewers other than the author whose myreadcount
			// is "0".
			if ("1".equals(infotype)) {
				listItemView.tv_involve_title.setVisibility(View.GONE);
				listItemView.tv_involve.setVisibility(View.GONE);
				listItemView.tv_oper_title.setText("阅读人：");
				if ("1".equalsIgnoreCase(workBean.getIsAll())) {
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
					listItemView.tv_evaluate.setVisibility(View.VISIBLE);
					if ("0".equalsIgnoreCase(workBean.getMyreadcount())) {
						listItemView.alertDot.setVisibility(View.VISIBLE);
					} else {
						listItemView.alertDot.setVisibility(View.GONE);
					}
				} else {
					listItemView.alertDot.setVisibility(View.GONE);
					listItemView.tv_evaluate.setVisibility(View.INVISIBLE);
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
				if(TextUtils.isEmpty(joinmans)){
					joinmans= "";
				}else{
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

				if ("0".equals(workBean.getIsAll())) {
					if (TextUtils.isEmpty(joinmans)) {
						listItemView.tv_involve.setText("无");
					}
				}

				// New-activity badge. A viewer who is not the creator sees it unless the status is
				// "8" or "2", and only if they are the executor, a co-worker, or the task is for
				// all staff. The creator sees it for status "6" or "7" with checkstatus "0", or
				// for status "2".
				if (!application.getUserid().equals(workBean.getCreator())) {
					if ("8".equals(workBean.getTaskstatus())) {
						listItemView.task_new_push.setVisibility(View.GONE);
					} else {
						if (application.getUserid().equals(workBean.getEmployeeid()) || workBean.hasInvolveMan(application.getUserid())) {
							if ("2".equals(workBean.getTaskstatus())) {
								listItemView.task_new_push.setVisibility(View.GONE);
							} else {
								listItemView.task_new_push.setText("1");
								listItemView.task_new_push
										.setVisibility(View.VISIBLE);
							}
						} else {
							if ("0".equals(workBean.getIsAll())) {
								listItemView.task_new_push
										.setVisibility(View.GONE);
							} else if ("1".equals(workBean.getIsAll())) {
								if ("2".equals(workBean.getTaskstatus())) {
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
					if ("7".equals(workBean.getTaskstatus())
							|| "6".equals(workBean.getTaskstatus())) {
						if (!"0".equals(workBean.getCheckstatus())) {
							listItemView.task_new_push.setVisibility(View.GONE);
						} else {
							listItemView.task_new_push.setText("1");
							listItemView.task_new_push
									.setVisibility(View.VISIBLE);
						}
					} else {
						if ("2".equals(workBean.getTaskstatus())) {
							listItemView.task_new_push.setText("1");
							listItemView.task_new_push
									.setVisibility(View.VISIBLE);
						} else {
							listItemView.task_new_push.setVisibility(View.GONE);
						}
					}
				}
			}

			// The employee's logo is loaded first. For tasks, the creator's logo and name then
			// replace it, whoever is viewing.
			Utils.loadLogoImage(listItemView.face, listItemView.tv_logo_name,
					workBean.getEmployeelogo(), workBean.getEmployeename());
			if ("1".equals(infotype)) {
				listItemView.name.setText(workBean.getEmployeename());
			} else if ("2".equals(infotype)) {
				if (application.getUserid().equals(workBean.getCreator())) {
					listItemView.name.setText(workBean.getCreatorname());
					Utils.loadLogoImage(listItemView.face,
							listItemView.tv_logo_name,
							workBean.getCreatorlogo(),
							workBean.getCreatorname());
				} else {
					listItemView.name.setText(workBean.getCreatorname());
					Utils.loadLogoImage(listItemView.face,
							listItemView.tv_logo_name,
							workBean.getCreatorlogo(),
							workBean.getCreatorname());
				}
			}

			// Daily rows show their creation time. Tasks show a range "start--taskdate", where
			// start is submittime when istimesubmit is "1" and createtime otherwise.
			String taskDate = "";
			if ("1".equals(infotype)) {
				taskDate = workBean.getCreatetime();
			} else if ("2".equals(infotype)) {
				if ("1".equals(workBean.getIstimesubmit())) {
					taskDate = workBean.getSubmittime() + "--"
							+ workBean.getTaskdate();
				} else {
					taskDate = workBean.getCreatetime() + "--"
							+ workBean.getTaskdate();
				}
			}
			listItemView.tv_createtime.setText(taskDate);

			// This check overrides the evaluate visibility set earlier. The button is hidden for
			// confirmed tasks (status "8"), for checkstatus "1", and when the viewer is the row's
			// employee.
			if (("8".equals(workBean.getTaskstatus()) || "1".equals(workBean
					.getCheckstatus()))
					|| application.getUserid().equals(workBean.getEmployeeid())) {
				listItemView.tv_evaluate.setVisibility(View.GONE);
			} else {
				listItemView.tv_evaluate.setVisibility(View.VISIBLE);
			}
			// Opens the daily or task evaluation screen with the row's recid and current
			// isevaluation flag. The result returns under WORK_EVALUATION.
			listItemView.tv_evaluate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if ("1".equals(infotype)) {
						Intent i = new Intent(WorkSearchResultActivity.this,EvaluateDailyActivity.class);
						i.putExtra("infotype", infotype);
						i.putExtra("isevaluation",workBean.getIsevaluation());
						i.putExtra("workid", workBean.getRecid());
						startActivityForResult(i, WORK_EVALUATION);
					} else if ("2".equals(infotype)) {
						Intent i = new Intent(WorkSearchResultActivity.this,EvaluateTaskActivity.class);
						i.putExtra("infotype", infotype);
						i.putExtra("isevaluation",workBean.getIsevaluation());
						i.putExtra("workid", workBean.getRecid());
						startActivityForResult(i, WORK_EVALUATION);
					}

				}
			});

			// Captured copy of this row's holder. The listener needs this row's display area even
			// after later binds have moved the listItemView field to other rows.
			final ListItemView holder = listItemView;
			// Stores the tapped reply view, this row's comment area and its position.
			// dealAddComment uses them to update this row directly when the comment reply arrives.
			listItemView.tv_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Utils.UMengHotDot(context, "work_comment");
					replyCilckedView = (TextView) view;
					displayCilckedView = holder.ll_display_ps;
					currentPosition = position;
					showLLReply(position, workBean.getRecid());
				}
			});

			listItemView.tv_like.setText(workBean.getGoodcount() + "");
			// The tag holds the bean's isgood flag ("0" or "1"). addGood reads it to choose
			// between adding and removing a like, and jsonDecode flips it on success.
			listItemView.ll_zan.setTag(workBean.getIsGood());
			listItemView.ll_zan.setOnClickListener(new View.OnClickListener() {
				// 点赞的点击事件
				@Override
				public void onClick(View view) {
					currentPosition = position;
					clickedView = (LinearLayout) view;
					taskid = workBean.getRecid();
					// A user cannot like their own item: a daily report's author is employeeid, a
					// task's is its creator.
					if (application.getUserid().equals("1".equals(infotype) ? workBean.getEmployeeid() : workBean.getCreator())) {
						Toast.makeText(context, "自己不能给自己点赞", Toast.LENGTH_SHORT).show();
						return;
					}
					addGood(infotype);
				}
			});

			// Opens the author's staff page: the employee for daily reports, the creator for
			// tasks. The adapter's context is the application context, so NEW_TASK is needed to
			// start an activity from it.
			listItemView.face.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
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

			if (infotype.equals("1")) {
				listItemView.tv_title_one.setText("今日总结：");
				listItemView.tv_title_two.setText("明日计划：");

				// The creator sees a read ratio; for example, readcount 3 and allcount 10 give
				// "3/10已阅". Other viewers see "未阅" or "已阅" from their own myreadcount.
				if (application.getUserid().equalsIgnoreCase(
						workBean.getCreator())) {
					String allcount = workBean.getAllcount();
					String readcount = workBean.getReadcount();
					listItemView.tv_isread.setText(readcount + "/" + allcount
							+ "已阅");
				} else {
					String myreadcount = workBean.getMyreadcount();
					if (myreadcount.equals("0")) {
						listItemView.tv_isread.setText("未阅");
					} else if (myreadcount.equals("1")) {
						listItemView.tv_isread.setText("已阅");
					}
				}

				// 还原为黑色字体
				listItemView.tv_isread.setTextColor(getResources().getColor(
						R.color.black));
				setMore(listItemView.tv_todayreport, workBean.getTodayreport());
				setMore(listItemView.tv_tomorrowreport,
						workBean.getTomorrowreport());

			} else if (infotype.equals("2")) {
				// Maps the task status to a label. Status "3" is blue, statuses "6" to "8" are
				// green, and the rest keep the black set for daily rows and on reset.
				String taskstatus = workBean.getTaskstatus();
				listItemView.tv_title_one.setText("内容：");
				listItemView.tv_title_two.setText("目标：");
				if (taskstatus.equals("0")) {// 未执行(未执行情况下的驳回)
					String status = "未执行(已驳回)";
					if ("2".equals(workBean.getCheckstatus())) {
						// 设置为红色
						SpannableString ss1 = new SpannableString(status);
						ForegroundColorSpan span = new ForegroundColorSpan(
								Color.RED);
						// Characters 3 to 8 of "未执行(已驳回)" are "(已驳回)", so only the rejected note
						// turns red when checkstatus is "2".
						ss1.setSpan(span, 3, 8,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						listItemView.tv_isread.setText(ss1);
					} else {
						listItemView.tv_isread.setText("未执行");
					}

				} else if ("1".equals(taskstatus)) {
					listItemView.tv_isread.setText("未发送");
				} else if ("2".equals(taskstatus)) {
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
				} else if ("4".equals(taskstatus)) {
					listItemView.tv_isread.setText("未执行");
				} else if ("5".equals(taskstatus)) {
					listItemView.tv_isread.setText("执行中");
				} else if ("6".equals(taskstatus)) {
					listItemView.tv_isread.setTextColor(getResources()
							.getColor(R.color.btn_green_noraml));
					String s = "已完成";
					listItemView.tv_isread.setText(s);
				} else if ("7".equals(taskstatus)) {
					listItemView.tv_isread.setTextColor(getResources()
							.getColor(R.color.btn_green_noraml));
					// Status "7" reads "已确认" when checked and "已完成(未审核)" when unchecked. Any other
					// checkstatus leaves the label empty after a reset.
					if ("1".equals(workBean.getCheckstatus())) {
						listItemView.tv_isread.setText("已确认");
					} else if ("0".equals(workBean.getCheckstatus())) {
						listItemView.tv_isread.setText("已完成(未审核)");
					}
				} else if ("8".equals(taskstatus)) {
					listItemView.tv_isread.setText("已确认");
					listItemView.tv_isread.setTextColor(getResources()
							.getColor(R.color.btn_green_noraml));
				}
				// Tasks reuse the two report text views for content and target, with the same
				// 60-character truncation.
				setMore(listItemView.tv_todayreport, workBean.getTaskcontent());
				setMore(listItemView.tv_tomorrowreport,
						workBean.getTaskdemand());
			}

			return convertView;
		}

		/**
		 * View holder for one row, stored as the row view's tag so reuse skips findViewById.
		 */
		class ListItemView { // 自定义控件集合
			private ImageView face;
			public TextView name;
			public TextView tv_createtime;
			public TextView tv_todayreport;
			public TextView tv_tomorrowreport;
			public TextView tv_isread;
			public TextView tv_involve;
			public TextView task_new_push;// 任务新动态
			public TextView tv_involve_title;
			public TextView tv_reply;
			public TextView tv_evaluate;
			public TextView tv_oper;
			public TextView tv_oper_title;
			private ImageView alertDot;
			public TextView tv_title_one;
			public TextView tv_title_two;
			public TextView tv_logo_name;
			private LinearLayout ll_work_pics;
			private LinearLayout ll_up_voice;
			private LinearLayout ll_below_voice;
			private LinearLayout ll_work_location;
			private ImageView iv_emergency;
			private LinearLayout ll_display_ps;
			private TextView tv_comment_1;
			private TextView tv_comment_2;
			private TextView tv_comment_3;
			private TextView tv_comment_more;
			public TextView tv_like;
			private LinearLayout ll_zan;
			public TextView tv_outtime;
			private LinearLayout ll_divider;
		}
	}

	/**
	 * Index in list of the row last tapped, liked or commented on. onActivityResult and the like
	 * and comment reply handlers read it.
	 */
	private int currentPosition;
	/**
	 * Recid of the item whose comment reply just arrived. dealEditReadStatus clears the saved
	 * draft for this id and then empties the field.
	 */
	private String clickId;

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Any change in scroll state closes an open reply box, which also saves its draft.
		if (ll_reply.getVisibility() != View.GONE) {
			hideLLReply();
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Request code for both evaluation screens, kept apart from the detail screen's code 5.
	 */
	public static final int WORK_EVALUATION = 6;

	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		// With no result intent nothing is updated, and super is not called either.
		if (data != null) {
			switch (req) {
			case 5:
				// Reads a JSON summary from the detail screen. A callback other than "0" removes
				// the row; "0" copies back likes, check and task status, counts and comments.
				// Parse failures are printed and the list is left as it was.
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
					WorkListBean bean = list.get(currentPosition);
					
					if(!"0".equals(callback)){
						list.remove(bean);
					}else{
						bean.setIsGood(isgood);
						bean.setCheckstatus(checkstatus);
						bean.setTaskstatus(workstatus);
						bean.setGoodcount(goodcount);
						bean.setMyreadcount(myreadcount);
						bean.setCommentcount(replycount);
						bean.setReadcount(readcount);
						bean.setGoodnames(goodnames);
						bean.setComments(totalcomments);
					}
					
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				// 标记为已评价
			case WORK_EVALUATION:
				// Marks every bean with the returned recid as evaluated. The list is not redrawn;
				// the flag is read the next time the evaluate button is tapped.
				String workId = data.getStringExtra("workId");
				for(WorkListBean bean:list){
					if(bean.getRecid().equals(workId)){
						bean.setIsevaluation("1");
					}
				}
				break;
			}
			super.onActivityResult(req, res, data);
		}
	}

	// 显示回复评论布局
	private WorkListBean bean;
	private TextView replyCilckedView;
	private LinearLayout clickedView;
	private LinearLayout displayCilckedView;

	/**
	 * Scrolls the row to the top, shows the reply box with any draft saved for this recid, focuses
	 * the field and opens the keyboard. The commit listener is replaced on each call so it
	 * captures this row's field.
	 */
	public void showLLReply(final int position, final String id) {
		listview.setSelection(position);
		ll_reply.setVisibility(View.VISIBLE);
		bean = list.get(position);
		final EditText et_reply = (EditText) ll_reply.findViewById(R.id.et_reply);
		et_reply.setText(SharedDataUtil.getReply(id));
		et_reply.setFocusable(true);
		et_reply.setFocusableInTouchMode(true);
		et_reply.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_reply, 0);
		TextView commit_Btn = (TextView) ll_reply
				.findViewById(R.id.tv_reply_commit);

		commit_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String et_reply_value = et_reply.getText().toString();
				Logs.p(et_reply_value);
				// Empty text closes the box instead of sending. In both cases the field is cleared
				// right after, while the request may still be pending.
				if (!("".equals(et_reply_value)) && (et_reply_value != null)) {
					// Kept so dealAddComment can show the new comment locally without reloading.
					currentComment = et_reply_value;
					taskid = bean.getRecid();
					addComment(et_reply_value);
				} else
					hideLLReply();
				et_reply.setText("");
			}

		});// 点击评论按钮 判断是否有内容 无则关闭软键盘 有则提交评论
	}

	/**
	 * Picks the task or daily comment operation from the open bean's infotype; the id key differs
	 * (taskid or dailyid). taskid must already be set by the commit listener.
	 */
	private void addComment(String et_reply_value) {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		String method = "";
		String infotype = bean.getInfotype();
		if ("2".equals(infotype)) {
			rawParams.put("op", "CommentEmpTask");
			rawParams.put("taskid", taskid);
			rawParams.put("userid", application.getUserid());
			rawParams.put("content", et_reply_value);
			method = "CommentEmpTask";
		} else {
			rawParams.put("op", "CommentEmpDaily");
			rawParams.put("dailyid", taskid);
			rawParams.put("userid", application.getUserid());
			rawParams.put("content", et_reply_value);
			method = "CommentEmpDaily";
		}
		sendData(rawParams, method, "post");
	}

	// 隐藏回写评论布局
	public void hideLLReply() {
		// Saves the box's current text as a draft keyed by the bean's recid, so reopening the box
		// for the same item restores it.
		if (ll_reply != null && bean != null) {
			EditText et_reply = (EditText) ll_reply.findViewById(R.id.et_reply);
			SharedDataUtil.setReply(bean.getRecid(), et_reply.getText()
					.toString());
		}
		ll_reply.setVisibility(View.GONE);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Closes the keyboard for the focused view only when the input method is active.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 关闭软键盘
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a one-second delay the footer animation stops. The next page loads only if the
		// last GetWork reply set hasNext to "1"; before any reply, hasNext is null and nothing
		// loads.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				if ("1".equals(hasNext)) {
					page++;
					getWork(searchOptions);
				}
			}
		}, 1000);
	}

	private void getWork(WorkSearchOptions options) {
		String method = "GetWork";
		// The search options are sent as query fields, with op added to select the GetWork call
		// and the page to fetch.
		HashMap<String, String> dataParams = Utils.objectToMap(options);
		// Sends the search option fields as the GetWork query, adding op and the current page.
		dataParams.put("op", "GetWork");
		dataParams.put("page", String.valueOf(page));
		sendData(dataParams, method, "get");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a one-second delay, clears the rows, goes back to page 1 and loads again with the
		// stored options.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				getWork(searchOptions);
			}
		}, 1000);
	}

	/**
	 * A tag of "0" sends the add operation and "1" the delete operation, for daily reports or
	 * tasks by infotype. The id goes under dailyid or taskid. taskid and clickedView must already
	 * be set by the like click.
	 */
	private void addGood(String infotype) {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		String method = "";
		if ("1".equals(infotype)) {// 日志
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
	 * Text of the last comment submitted, appended to the row's comment string when the server
	 * accepts it.
	 */
	private String currentComment = "";
	/**
	 * Empty-result message area, shown in place of the list when a search returns no rows.
	 */
	private LinearLayout lin_message;

	/**
	 * 解析搜索结果
	 * 
	 * @param jsonContent
	 */
	private void jsonGetWorkDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				hasNext = jsonObject.getString("hasNext");
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if (jsonArray.length() > 0) {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						// Text fields pass through Tools.replaceAll before being stored; the
						// remaining fields are copied as returned.
						WorkListBean bean = new WorkListBean(Utils.getValue(
								jsonObject2, "infotype"), Utils.getValue(
								jsonObject2, "recid"), Utils.getValue(
								jsonObject2, "employeeid"), Utils.getValue(
								jsonObject2, "employeename"), Utils.getValue(
								jsonObject2, "employeelogo"),
								Tools.replaceAll(Utils.getValue(jsonObject2,
										"todayreport")),
								Tools.replaceAll(Utils.getValue(jsonObject2,
										"tomorrowreport")),
								Utils.getValue(jsonObject2, "myreadcount"),
								Utils.getValue(jsonObject2, "taskdate"),
								Utils.getValue(jsonObject2, "creator"),
								Utils.getValue(jsonObject2, "creatorname"),
								Utils.getValue(jsonObject2, "creatorlogo"),
								Tools.replaceAll(Utils.getValue(jsonObject2,
										"taskcontent")),
								Tools.replaceAll(Utils.getValue(jsonObject2,
										"taskdemand")),
								Utils.getValue(jsonObject2, "istimesubmit"),
								Utils.getValue(jsonObject2, "submittime"),
								Utils.getValue(jsonObject2, "taskstatus"),
								Utils.getValue(jsonObject2, "createtime"));
						bean.setCommentcount(Utils.getValue(jsonObject2,
								"commentcount"));
						bean.setGoodcount(Utils.getValue(jsonObject2,
								"goodcount"));
						bean.setTaskstatusname(Utils.getValue(jsonObject2,
								"taskstatusname"));
						bean.setCheckstatus(Utils.getValue(jsonObject2,
								"checkstatus"));
						bean.setChecktime(Utils.getValue(jsonObject2,
								"checktime"));
						bean.setMemo(Utils.getValue(jsonObject2, "memo"));
						bean.setIsGood(Utils.getValue(jsonObject2, "isgood"));
						bean.setIsAll(Utils.getValue(jsonObject2, "isall"));
						// 经纬度，地址填充
						bean.setTodaylongitude(Utils.getValue(jsonObject2,
								"todaylongitude"));
						bean.setTodaylatitude(Utils.getValue(jsonObject2,
								"todaylatitude"));
						bean.setTodayaddress(Utils.getValue(jsonObject2,
								"todayaddress"));
						bean.setAllReaderNames(Utils.getValue(jsonObject2,
								"allreadernames"));
						bean.setIsevaluation(Utils.getValue(jsonObject2,"isevaluation"));
						// createtime and taskdate share one try, so a bad createtime also leaves
						// taskdate in its raw form. Exceptions are dropped, so unparsable times
						// are shown unchanged.
						try {
							// createtime and taskdate share one try, so if createtime fails to
							// parse, taskdate keeps its raw server text; submittime is converted
							// on its own. A value like "yyyy-MM-dd HH:mm:ss" is shortened to
							// "yyyy-MM-dd HH:mm".
							bean.setCreatetime(sdf1.format(sdf.parse(bean.getCreatetime())));
							bean.setTaskdate(sdf1.format(sdf.parse(bean.getTaskdate())));
						} catch (Exception e) {

						}
						try {
							bean.setSubmittime(sdf1.format(sdf.parse(bean.getSubmittime())));
						} catch (Exception e) {
						}

						String goodnames = Utils.getValue(jsonObject2,
								"goodnames");
						// goodnames and comments arrive as JSON array text. Removing brackets and
						// quotes leaves a comma-joined string; for example, ["A:hi","B:ok"]
						// becomes A:hi,B:ok, which getView later splits on commas.
						goodnames = goodnames.replace("[", "");
						goodnames = goodnames.replace("]", "");
						goodnames = goodnames.replace("\"", "");
						bean.setGoodnames(goodnames);

						String comments = Utils.getValue(jsonObject2,
								"comments");
						comments = comments.replace("[", "");
						comments = comments.replace("]", "");
						comments = comments.replace("\"", "");
						bean.setComments(comments);

						bean.setTimeoutdays(Utils.getValue(jsonObject2,
								"timeoutdays"));
						bean.setStatussort(Utils.getValue(jsonObject2,
								"statussort"));

						// Voice and picture fields store download URLs built by Utils from the
						// server keys. The same today_pic_url source gives both the full-size and
						// the thumbnail lists.
						bean.setTodayVoice(Utils.transferQiNiuDownLoadUrl(Utils
								.getValue(jsonObject2, "today_voi_url")));
						bean.setTodayVoiceLength(Utils.getValue(jsonObject2,
								"today_voi_secs"));
						bean.setTomorrowVoice(Utils
								.transferQiNiuDownLoadUrl(Utils.getValue(
										jsonObject2, "tm_voi_url")));
						bean.setTomorrowVoiceLength(Utils.getValue(jsonObject2,
								"tm_voi_secs"));
						// 加载全图
						bean.setPics(Utils.createQiNiuDownLoadUrls(Utils
								.getValue(jsonObject2, "today_pic_url")));
						// 加载缩略图
						bean.setPicThumbs(Utils
								.createQiNiuDownLoadThumbUrls(Utils.getValue(
										jsonObject2, "today_pic_url")));

						// 总人数和已阅人数
						bean.setAllcount(Utils.getValue(jsonObject2, "allcount"));
						bean.setReadcount(Utils.getValue(jsonObject2,
								"readcount"));

						// 加急标识
						bean.setPriority(Utils.getValue(jsonObject2, "priority"));

						// 设置协同人
						JSONArray jionMans = Utils.getArrayValue(jsonObject2,
								"jionman");
						ArrayList<InvolveMan> jionmanList = new ArrayList<InvolveMan>();
						for (int m = 0; m < jionMans.length(); m++) {
							JSONObject jionMan = jionMans.getJSONObject(m);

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
							involveMan.setJionqq(Utils.getValue(jionMan,
									"jionqq"));
							involveMan.setJionrole(Utils.getValue(jionMan,
									"jionrole"));
							involveMan.setJionmanname(Utils.getValue(jionMan,
									"jionmanname"));
							jionmanList.add(involveMan);
						}
						bean.setInvolveMans(jionmanList);

						// Rows with istimesubmit "1" and taskstatus "1" are added only for their
						// creator; every other row is added.
						if("1".equals(bean.getIstimesubmit())&&"1".equals(bean.getTaskstatus()))
						{
							 if(application.getUserid().equals(bean.getCreator()))
							 {
								 adapter.addItem(bean);
								 
							 }
								
						}else{
							adapter.addItem(bean);
						}

					}
					// The adapter is notified once per page rather than once per row.
					adapter.notifyDataSetChanged();

				} else {
					lin_message.setVisibility(View.VISIBLE);
					// Both infotypes get the same message; any other infotype leaves the message
					// area's text unchanged.
					if ("1".equalsIgnoreCase(infotype)) {
						LinearLayoutContain.setFirstText(this.getView(),
								R.id.lin_message, "亲，没有您要查询的结果哦~");
					} else if ("2".equalsIgnoreCase(infotype)) {
						LinearLayoutContain.setFirstText(this.getView(),
								R.id.lin_message, "亲，没有您要查询的结果哦~");
					}

					listview.setVisibility(View.GONE);
				}

			}else {
			    String result = Utils.getValue(jsonObject, "result");
				Tools.showToast(result, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks the status before decoding. On page 1 it empties the list and resets the divider
	 * tracking, so the first "9" row is found again. Any exception shows a generic busy toast.
	 */
	private void dealGetWork(String data) {

		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			if ("0".equals(resStatus)) {
				if (page == 1) {
					list.clear();
					sortFlag = true;
					first9Position = 0;
				}
				jsonGetWorkDecode(data);
			} else {
				String res = jsonObject.getString("result");
				Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void dealAddGood(String data) {
		// The like and unlike replies are handled together, because jsonDecode tells them apart by
		// the clicked view's tag.
		jsonDecode(data);
	}

	private void dealAddComment(String data) {
		// On success this closes the box, sends EditReadStatus for an unread daily report, and
		// adds one to the row's comment count. It then writes the new comment straight into the
		// row's views through displayCilckedView.
		String infotype = bean.getInfotype();
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
				hideLLReply();
				// 设置为已读
				if ("1".equals(infotype)) {
					if ("0".equals(bean.getMyreadcount())) {
						EditReadStatus();
					}
				}
				// 设置回复数+1
				int count = Integer.valueOf(list.get(currentPosition)
						.getCommentcount()) + 1;
				list.get(currentPosition)
						.setCommentcount(count + "");

				TextView tv_comment_1 = (TextView) displayCilckedView
						.findViewById(R.id.tv_comment_1);
				TextView tv_comment_2 = (TextView) displayCilckedView
						.findViewById(R.id.tv_comment_2);
				TextView tv_comment_3 = (TextView) displayCilckedView
						.findViewById(R.id.tv_comment_3);
				TextView tv_comment_more = (TextView) displayCilckedView
						.findViewById(R.id.tv_comment_more);

				// Up to three comments, the new "name:text" entry is appended and the lines are
				// redrawn; for example, going from 2 to 3 fills the third line. Beyond three, only
				// the link changes, for example "查看全部4条回复".
				if (count <= 3) {

					String comments = list.get(currentPosition).getComments();
					String currentComments = application.getEmployeename()
							+ ":" + currentComment;
					if (TextUtils.isEmpty(comments)) {
						comments = currentComments;
					} else {
						comments = comments + "," + currentComments;
					}

					String[] tmps = comments.split(",");
					for (int k = 0; k < tmps.length; k++) {
						if (!TextUtils.isEmpty(tmps[k])) {
							String s = tmps[k];
							SpannableString ss = new SpannableString(s);
							int index = s.indexOf(":");
							// Unlike getView, there is no span when the entry has no colon.
							if (index >= 0) {
								ss.setSpan(
										new ForegroundColorSpan(context
												.getResources().getColor(
														R.color.main_dibu_zi)), 0,
										index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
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
				} else {
					tv_comment_more.setVisibility(View.VISIBLE);
					String tip = "查看全部" + count + "条回复";
					SpannableString ss = new SpannableString(tip);
					int startIndex = tip.indexOf("部") + 1;
					int endIndex = tip.indexOf("条");
					ss.setSpan(new ForegroundColorSpan(context.getResources()
							.getColor(R.color.red)), startIndex, endIndex,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					tv_comment_more.setText(ss);

					tv_comment_more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							workItemClick(currentPosition);
						}
					});

				}

			} else {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}
			// Runs on success and failure alike, so the whole list is redrawn from the beans after
			// the direct view updates.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "1" when the last GetWork reply said more pages exist; onFooterRefresh loads the next page
	 * only then.
	 */
	private String hasNext;
	private ImageView img_back;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the sticky registration in onCreate, so events stop reaching this activity once
		// it is destroyed.
		mStickyEventBus.unregister(this);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {

		if ("GetWork".equalsIgnoreCase(method)) {
			dealGetWork(jsonStr);
		} else if ("AddDailyGood".equalsIgnoreCase(method)
				|| "DelDailyGood".equalsIgnoreCase(method)
				|| "AddTaskGood".equalsIgnoreCase(method)
				|| "DelTaskGood".equalsIgnoreCase(method)) {
			dealAddGood(jsonStr);
		} else if ("CommentEmpTask".equalsIgnoreCase(method)
				|| "CommentEmpDaily".equalsIgnoreCase(method)) {
			clickId = bean.getRecid();
			dealAddComment(jsonStr);
		} else if ("EditReadStatus".equalsIgnoreCase(method)) {
			dealEditReadStatus(jsonStr);
		}
		return true;
	}

	private void dealEditReadStatus(String data) {
		// After the read-status reply, the saved draft for the commented item is cleared and
		// clickId is emptied.
		jsonReadDecode(data);
		SharedDataUtil.clearReply(clickId);
		clickId = "";
	}

	/**
	 * Marks the daily report read for the current user, using the taskid set when the comment was
	 * submitted.
	 */
	private void EditReadStatus() {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("op", "EditReadStatus");
		rawParams.put("dailyid", taskid);
		rawParams.put("userid", application.getUserid());

		sendData(rawParams, "EditReadStatus", "post");
	}

	/**
	 * Recid of the item the pending like, comment or read request is about. The like and
	 * comment-commit listeners set it.
	 */
	private String taskid;

	private void jsonReadDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// A successful read update changes nothing locally; a failure shows the server's
			// message.
			if (jsonObject.getString("status").equals("0")) {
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
	 * Handles a like or unlike reply. The tag tells which was sent. The count comes from the shown
	 * like text plus or minus one; for example, "4" becomes 5 after a like. The bean's count and
	 * isgood flag are updated and the tag is flipped. A like also appends the user's name to
	 * goodnames.
	 */
	private void jsonDecode(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("status").equals("0")) {
				jsonObject.getString("result");
				if (clickedView != null) {
					if ("0".equals(clickedView.getTag().toString())) {// 未点赞的情况下
						TextView tv_like = (TextView) clickedView
								.findViewById(R.id.tv_like);
						int count = Integer.valueOf(tv_like.getText()
								.toString()) + 1;
						tv_like.setText(count + "");

						// 设置点赞数量
						list.get(currentPosition).setGoodcount(
								(count + ""));
						// 设置已否点赞
						list.get(currentPosition).setIsGood("1");
						// 点赞后，设置标志
						clickedView.setTag("1");
						// 设置点赞人名
						String alreadyGoodNames = list.get(currentPosition)
								.getGoodnames();
						String names = "";
						if (TextUtils.isEmpty(alreadyGoodNames)) {
							names = application.getEmployeename();
						} else {
							names = alreadyGoodNames + ","
									+ application.getEmployeename();
						}
						list.get(currentPosition).setGoodnames(names);

						Tools.showToast("成功点赞", context); 

					} else if ("1".equals(clickedView.getTag().toString())) {// 取消赞
						TextView tv_like = (TextView) clickedView
								.findViewById(R.id.tv_like);
						int count = Integer.valueOf(tv_like.getText()
								.toString()) - 1;
						tv_like.setText(count + "");
						// 设置点赞数量
						list.get(currentPosition).setGoodcount(
								(count + ""));
						// 设置已否点赞
						list.get(currentPosition).setIsGood("0");
						// 取消点赞后，设置标志
						clickedView.setTag("0");

						Tools.showToast("成功取消点赞", context);
					}
				}

			} else {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}
			// Redraws every row from the beans, so the updated count and flag also reach rows
			// bound later.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
