/*
 * Shows a paged, pull-to-refresh list of daily reports or tasks, filtered by the "type" and
 * "infotype" arguments, and lets the user like, comment on, evaluate and open each item. Every
 * server call goes through sendData with an op name, and onRecvData routes each reply by that same
 * name to a deal* method. Those methods update the shared list and the adapter. The page field
 * drives loading: setting it to 1 before getWork makes dealGetWork clear the list first, while the
 * footer refresh raises it as long as hasNext is "1". Click handlers store the item position, the
 * tapped view and the record id in fields that the later reply handlers read, so each reply is
 * applied to whatever those fields hold when it arrives.
 */
package com.bribetia.guanlibao.work.newwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bribetia.guanlibao.BaseFragment;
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
import com.bribetia.guanlibao.work.RemoteVoicePlayer;
import com.bribetia.guanlibao.work.WorkDetailActivity;
import com.lidroid.xutils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 工作列表（日报、任务）
 */

public class WorkFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The two
	 * new-item codes only reload from page 1, while WORK_DETAIL and WORK_EVALUATION patch the item
	 * in place.
	 */
	public static final int WORK_NEW_PROJECT = 3;
	public static final int WORK_NEW_DAILY = 4;
	public static final int WORK_DETAIL = 5;
	public static final int WORK_EVALUATION = 6;

	private View view;
	/**
	 * Supplies the current user id, company code and employee name for every request and for the
	 * ownership checks in getView.
	 */
	MyApplication application;
	private Context context;
	private LinearLayout ll_reply;
	private LinearLayout lin_message;
	private String roleid;
	/**
	 * Root view inflated once and kept across onCreateView calls; onDestroyView detaches it from
	 * its parent so the same object can be returned again.
	 */
	private View contentView;

	/**
	 * Backing list shared with WorkAdapter by reference: the adapter's listItems is this same
	 * object, so list.clear() and adapter.clear() empty the same data.
	 */
	ArrayList<WorkListBean> list = new ArrayList<WorkListBean>();
	private WorkAdapter adapter;

	/**
	 * Parse pattern for server timestamps; sdf1 is the display pattern without seconds that
	 * jsonGetWorkDecode converts them to.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private DBHelper dbHelper;

	/**
	 * Sent unchanged as the "type" request parameter; onCreateView replaces it with the argument,
	 * or with "0" when the fragment has no arguments.
	 */
	private String type = "";
	private String infotype = "0"; // 1日报 2任务

	/**
	 * Page number sent with GetWork; the value 1 means a fresh load and makes dealGetWork clear
	 * the list before decoding.
	 */
	private int page = 1;
	/**
	 * Overwritten in getView with the statussort of the row being bound, so it holds no state from
	 * one row to the next.
	 */
	private String statussort = "0";
	/**
	 * True while the divider row is still to be placed. getView turns it off on the first row with
	 * statussort "9" that it binds. A successful load, pull refresh, the read-status reply and a
	 * detail result with sortstatus "9" each turn it back on.
	 */
	private boolean sortFlag = true;
	/**
	 * Compared against the position in getView so that rebinding that same row keeps its divider;
	 * dealGetWork resets it to 0 when page 1 is reloaded.
	 */
	private int first9Position = 0; // 第一次开始读取已读为9的item的position

	/**
	 * Creates the fragment with both filter values stored in its arguments, which onCreateView
	 * reads back; infoType travels as "infotype" in every GetWork request.
	 */
	static WorkFragment newInstance(String type, String infoType) {
		WorkFragment newFragment = new WorkFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("infotype", infoType);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Without arguments both filters fall back to "0".
		type = bundle != null ? bundle.getString("type") : "0";
		infotype = bundle != null ? bundle.getString("infotype") : "0";

		context = getActivity();

		application = (MyApplication) getActivity().getApplication();
		roleid = application.getRoleid();

		ViewUtils.inject(getActivity());
		dbHelper = DBHelper.getInstance(context);
		view = getView();
		// The views, listeners and adapter are built only on the first call, so the list and its
		// contents survive when the fragment's view is recreated.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_work, null);
			ll_reply = (LinearLayout) contentView.findViewById(R.id.ll_reply);
			LinearLayoutContain.init(getActivity());
			lin_message = (LinearLayout) contentView.findViewById(R.id.lin_message);
			mPullToRefreshView = (PullToRefreshView) contentView.findViewById(R.id.main_pull_refresh_view);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);

			listview = (ListView) contentView.findViewById(R.id.work_listview);

			// 获取适配器
			adapter = new WorkAdapter(context, list, listview);
			listview.setAdapter(adapter);
			listview.setOnScrollListener(this);
			// Tapping a row opens the detail screen for that item; see workItemClick.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
					workItemClick(position);
				}
			});
		}

		// Any broadcast with this action whose msgType contains "work" reloads the list from page 1.
		getActivity().registerReceiver(newWorkReceiver, new IntentFilter("com.qq.xgdemo.activity.UPDATE_LISTVIEW"));
		receiverRegistered = true;
		return contentView;
	}

	private boolean receiverRegistered = false;

	private int LAZY_LOAD_MESSAGE_WHAT = 10;

	/**
	 * Loads lazily. Each time the fragment becomes visible, a reload is scheduled 500 ms later.
	 * Becoming hidden cancels a pending one, so a fragment hidden again within 500 ms sends no
	 * request.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			handler.sendEmptyMessageDelayed(GET_WORK_FLAG, 500);
		} else {
			cancleLazyLoadData();
		}
	}

	/**
	 * Drops any pending GET_WORK_FLAG message so no delayed reload fires.
	 */
	public void cancleLazyLoadData() {
		handler.removeMessages(GET_WORK_FLAG);
	}

	/**
	 * Reloads from page 1 when another screen has set the edit-task or new-work flag. Each flag
	 * that is set triggers its own request, and dealGetWork clears both flags after a successful
	 * load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (SharedDataUtil.getIsEditTask()) {
			page = 1;
			getWork();
		}
		if (SharedDataUtil.getIsWorkNew()) {
			page = 1;
			getWork();
		}
	}

	/**
	 * Called on the main thread when an event with this tag is posted; the payload is ignored and
	 * the list reloads from page 1.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "ADD_EVALUATE_COMPELETE")
	private void OnEvaluationCompelete(String res) {
		page = 1;
		getWork();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached contentView must leave its old parent, because onCreateView returns the same
		// view object and a View that still has a parent cannot be added to another one.
		if (contentView != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		// The registered flag is cleared after the receiver is unregistered, so a second
		// onDestroyView does not unregister it twice; unregistering an unknown receiver throws
		// IllegalArgumentException.
		if (receiverRegistered) {
			getActivity().unregisterReceiver(newWorkReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Every message it receives, whatever its what value, resets to page 1 and reloads; the only
	 * message posted here is GET_WORK_FLAG from setUserVisibleHint.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			page = 1;
			getWork();
		}
	};

	/**
	 * Copies the fields of the bean at position into a Bundle stored under "work_detail" and opens
	 * WorkDetailActivity. currentPosition is saved first because onActivityResult updates or
	 * removes the item at that index.
	 */
	private void workItemClick(int position) {
		currentPosition = position;
		Intent intent = new Intent(context, WorkDetailActivity.class);
		Bundle bundle = new Bundle();
		// The int put under the same key further down replaces this string, since a Bundle keeps
		// one value per key.
		bundle.putString("position", position + "");
		bundle.putString("employeename", list.get(position).getEmployeename());
		bundle.putString("creator", list.get(position).getCreator());
		bundle.putString("creatorname", list.get(position).getCreatorname());
		bundle.putString("createtime", list.get(position).getCreatetime());
		bundle.putString("todayreport", list.get(position).getTodayreport());
		bundle.putString("tomorrowreport", list.get(position).getTomorrowreport());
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
		// Names and ids are joined with commas and the trailing comma is cut off, e.g. two
		// collaborators give "a,b" and "1,2". With no collaborators only an empty names string is
		// put, and no ids key at all.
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

		// Any infotype other than "1" gets the task title.
		if (list.get(position).getInfotype().equals("1")) {
			bundle.putString("title", "日报详情");
		} else {
			bundle.putString("title", "任务详情");
		}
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
		bundle.putString("sortstatus", list.get(position).getStatussort());

		intent.putExtra("work_detail", bundle);
		// The result comes back in onActivityResult under WORK_DETAIL.
		startActivityForResult(intent, WORK_DETAIL);
	}

	/**
	 * Clears text, colors and optional views that a recycled row may still show from its previous
	 * item before getView binds the new one; views not cleared here keep their old state until
	 * getView sets them.
	 */
	public void resetViewHolder(WorkAdapter.ListItemView listItemView) {
		listItemView.name.setText("");
		listItemView.tv_createtime.setText("");
		listItemView.tv_todayreport.setText("");
		listItemView.tv_tomorrowreport.setText("");

		listItemView.tv_isread.setText("");
		listItemView.tv_isread.setTextColor(getResources().getColor(R.color.black));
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
	 * 下拉刷新 上拉加载 控件
	 */
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Registered without a handler, so onReceive runs on the main thread and can change page and
	 * call getWork directly.
	 */
	public BroadcastReceiver newWorkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String msgType = intent.getStringExtra("msgType");
			if ("com.qq.xgdemo.activity.UPDATE_LISTVIEW".equalsIgnoreCase(action)) {
				if (msgType.contains("work")) {
					page = 1;
					getWork();
				}
			}
		}
	};

	/**
	 * Builds the GetWork request from the user, company, current page and both filters; the reply
	 * reaches dealGetWork through onRecvData. Callers set page before calling.
	 */
	private void getWork() {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "GetWork");
		dataParams.put("userid", application.getUserid());
		dataParams.put("companycode", application.getCompanycode());
		dataParams.put("page", String.valueOf(page));

		dataParams.put("infotype", infotype); // 1.日报 2.任务
		dataParams.put("type", type);

		sendData(dataParams, "GetWork", "get");
	}

	/**
	 * Message what value used for the delayed lazy load.
	 */
	private static final int GET_WORK_FLAG = 100001;

	/**
	 * Last "hasNext" value from the server; onFooterRefresh fetches the next page only when it is
	 * "1".
	 */
	private String hasNext;

	/**
	 * Appends one WorkListBean per entry of "result" to the adapter, or shows the empty-state
	 * message when the array is empty. dealGetWork has already cleared the list for page 1, so
	 * later pages add to the end. Dates are shortened and the names and comments arrays are
	 * flattened to comma-separated text. Media fields become download addresses, and collaborators
	 * become InvolveMan objects.
	 */
	private void jsonGetWorkDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				hasNext = jsonObject.getString("hasNext");
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// 判断如果无数据 就显示没有相关日报 任务信息
				if (jsonArray.length() > 0) {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				} else {
					lin_message.setVisibility(View.VISIBLE);

					// The empty-state text depends on infotype; for other values the message view
					// is shown with whatever text it already had.
					if ("1".equalsIgnoreCase(infotype))
						LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "亲~，您还没相关日报，点击左上角新增哦");
					else if ("2".equalsIgnoreCase(infotype))
						LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "亲~，您还没相关任务，点击左上角新增哦");
					listview.setVisibility(View.GONE);
				}
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					WorkListBean bean = new WorkListBean(Utils.getValue(jsonObject2, "infotype"), Utils.getValue(jsonObject2, "recid"), Utils.getValue(jsonObject2, "employeeid"),
							Utils.getValue(jsonObject2, "employeename"), Utils.getValue(jsonObject2, "employeelogo"), Tools.replaceAll(Utils.getValue(jsonObject2, "todayreport")),
							Tools.replaceAll(Utils.getValue(jsonObject2, "tomorrowreport")), Utils.getValue(jsonObject2, "myreadcount"), Utils.getValue(jsonObject2, "taskdate"),
							Utils.getValue(jsonObject2, "creator"), Utils.getValue(jsonObject2, "creatorname"), Utils.getValue(jsonObject2, "creatorlogo"),
							Tools.replaceAll(Utils.getValue(jsonObject2, "taskcontent")), Tools.replaceAll(Utils.getValue(jsonObject2, "taskdemand")),
							Utils.getValue(jsonObject2, "istimesubmit"), Utils.getValue(jsonObject2, "submittime"), Utils.getValue(jsonObject2, "taskstatus"),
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
					bean.setIsevaluation(Utils.getValue(jsonObject2, "isevaluation"));

					// This drops the seconds from "yyyy-MM-dd HH:mm:ss". If createtime fails to
					// parse, taskdate keeps the text as received; submittime is converted on its
					// own.
					try {
						bean.setCreatetime(sdf1.format(sdf.parse(bean.getCreatetime())));
						bean.setTaskdate(sdf1.format(sdf.parse(bean.getTaskdate())));
					} catch (Exception e) {
					}
					try {
						bean.setSubmittime(sdf1.format(sdf.parse(bean.getSubmittime())));
					} catch (Exception e) {
					}

					// Strips brackets and quotes from an array text, e.g. ["a","b"] becomes a,b.
					// getView later splits comments on commas, so a comment that itself contains a
					// comma shows as two entries.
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

					bean.setTimeoutdays(Utils.getValue(jsonObject2, "timeoutdays")); // 超时天数
					bean.setStatussort(Utils.getValue(jsonObject2, "statussort"));

					// Voice and picture fields are converted by Utils helpers; the single picture
					// field yields both the full-size list and the thumbnail list.
					bean.setTodayVoice(Utils.transferQiNiuDownLoadUrl(Utils.getValue(jsonObject2, "today_voi_url")));
					bean.setTodayVoiceLength(Utils.getValue(jsonObject2, "today_voi_secs"));
					bean.setTomorrowVoice(Utils.transferQiNiuDownLoadUrl(Utils.getValue(jsonObject2, "tm_voi_url")));
					bean.setTomorrowVoiceLength(Utils.getValue(jsonObject2, "tm_voi_secs"));

					bean.setPics(Utils.createQiNiuDownLoadUrls(Utils.getValue(jsonObject2, "today_pic_url")));
					bean.setPicThumbs(Utils.createQiNiuDownLoadThumbUrls(Utils.getValue(jsonObject2, "today_pic_url")));

					bean.setAllcount(Utils.getValue(jsonObject2, "allcount"));
					bean.setReadcount(Utils.getValue(jsonObject2, "readcount"));
					bean.setPriority(Utils.getValue(jsonObject2, "priority"));

					// 协同人组装成对象
					JSONArray jionMans = Utils.getArrayValue(jsonObject2, "jionman");
					ArrayList<InvolveMan> jionmanList = new ArrayList<InvolveMan>();
					for (int m = 0; m < jionMans.length(); m++) {
						JSONObject jionMan = jionMans.getJSONObject(m);
						InvolveMan involveMan = new InvolveMan();
						involveMan.setJionemail(Utils.getValue(jionMan, "jionemail"));
						involveMan.setJionrolename(Utils.getValue(jionMan, "jionrolename"));
						involveMan.setJionphone(Utils.getValue(jionMan, "jionphone"));
						involveMan.setJionlogo(Utils.getValue(jionMan, "jionlogo"));
						involveMan.setJionmanid(Utils.getValue(jionMan, "jionmanid"));
						involveMan.setJionqq(Utils.getValue(jionMan, "jionqq"));
						involveMan.setJionrole(Utils.getValue(jionMan, "jionrole"));
						involveMan.setJionmanname(Utils.getValue(jionMan, "jionmanname"));

						jionmanList.add(involveMan);
					}
					bean.setInvolveMans(jionmanList);

					// Items with istimesubmit "1" and taskstatus "1" are kept only for their
					// creator; every other item is added.
					if ("1".equals(bean.getIstimesubmit())) {
						if ("1".equals(bean.getTaskstatus())) {
							if (application.getUserid().equals(bean.getCreator())) {
								adapter.addItem(bean);
							}
						} else {
							adapter.addItem(bean);
						}
					} else {
						adapter.addItem(bean);
					}

				}

				// Only a non-empty page triggers a redraw.
				if (jsonArray.length() > 0) {
					adapter.notifyDataSetChanged();
				}
			} else {
				// A non-zero status shows the server's result text as a toast and adds nothing.
				String result = Utils.getValue(jsonObject, "result");
				Tools.showToast(result, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ListView listview;

	/**
	 * Record id of the daily report whose comment reply is being handled. onRecvData sets it,
	 * EditReadStatus sends it, and dealEditReadStatus resets it to empty.
	 */
	private String clickId;
	/**
	 * Index into list of the item last tapped, liked or replied to; the like, comment, read-status
	 * and detail results all update the item at this index.
	 */
	private int currentPosition;

	/**
	 * Chooses add or remove from the tapped like view's tag, which getView set to the bean's
	 * isgood: tag "0" sends the add op and tag "1" the delete op. taskid is sent as dailyid for
	 * reports and as taskid for tasks. The op name doubles as the method name, so all four replies
	 * reach dealAddGood.
	 */
	private void addGood(String infotype) {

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
	 * After a one-second delay, empties and redraws the list, re-arms the divider, ends the header
	 * animation and reloads page 1. clickedView is cleared so a like reply arriving afterwards no
	 * longer edits a row of the old list.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				adapter.clear();
				adapter.notifyDataSetChanged();
				sortFlag = true;
				mPullToRefreshView.onHeaderRefreshComplete();
				clickedView = null;
				page = 1;
				getWork();
			}

		}, 1000);
	}

	/**
	 * After a one-second delay, ends the footer animation and requests the next page only when the
	 * last response had hasNext "1"; otherwise nothing more is loaded.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				if ("1".equals(hasNext)) {
					page = page + 1;
					clickedView = null;

					getWork();
				}
			}

		}, 1000);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change in scroll state closes an open reply bar, which also saves its draft.
		if (this.ll_reply.getVisibility() != View.GONE) {
			hideLLReply();
		}
	}

	/**
	 * Binds WorkListBean items to work_item_1 rows, reusing each row's ListItemView holder kept in
	 * the view's tag. Rows reach back into the fragment for the current user, the reply bar and
	 * the like request.
	 */
	class WorkAdapter extends BaseAdapter {

		private Context context; // 运行上下文
		private LayoutInflater listContainer; // 视图容器
		private ArrayList<WorkListBean> listItems;
		private ListView listview;

		/**
		 * Holder of the row most recently bound. It is replaced on every getView call, so
		 * listeners that need this row's holder capture it in a final local first.
		 */
		private ListItemView listItemView = null;

		/**
		 * Set in the constructor to 70% and 15% of the screen width in pixels, e.g. 756 and 162 on
		 * a screen 1080 pixels wide.
		 */
		private int mMaxItemWidth;
		private int mMinItemWidth;

		public WorkAdapter(Context cnt, ArrayList<WorkListBean> listItems, ListView listview) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			this.listItems = listItems;
			this.listview = listview;
			mMaxItemWidth = (int) (Utils.getScreenWidthInPixels(context) * (.7f));
			mMinItemWidth = (int) (Utils.getScreenWidthInPixels(context) * (.15f));
		}

		/**
		 * Clears the fragment's list too, since listItems is the same object.
		 */
		public void clear() {
			this.listItems.clear();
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
		 * Shows a text with two leading tabs. From 60 characters on, only the first 60 are shown,
		 * parsed as HTML, followed by a clickable "更多" link that swaps in the full HTML text and
		 * drops the link handling; a 75-character text shows characters 0 to 59 plus the link.
		 * LinkMovementMethod is what lets the span receive clicks. Shorter text is set as is,
		 * without HTML parsing.
		 */
		private void setMore(TextView tv, final String txt_todayreport) {
			if (txt_todayreport.length() >= 60) {
				tv.setText(Html.fromHtml("\t\t" + txt_todayreport.substring(0, 60)));

				String more = "更多";
				SpannableString spStr = new SpannableString(more);
				spStr.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(context.getResources().getColor(R.color.main_dibu_zi));
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View view) {
						((TextView) view).setText(Html.fromHtml(txt_todayreport));
						((TextView) view).setMovementMethod(null);
					}
				}, 0, more.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.append(spStr);
			} else {
				tv.setText("\t\t" + txt_todayreport);
			}
		}

		private void updateSingleRow(ListView listView, long id) {
			if (listView != null) {
				int start = listView.getFirstVisiblePosition();
				for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++)
					if (id == ((View) listView.getItemAtPosition(i)).getId()) {
						View view = listView.getChildAt(i - start);
						getView(i, view, listView);
						break;
					}
			}
		}

		/**
		 * Binds the item at position: reuses or creates the holder, then sets the divider, timeout
		 * label and comments. It goes on to the priority icon, location, pictures, voice clips,
		 * people, badge, name, dates, the listeners, the status label and the two text blocks. The
		 * listeners capture position and workBean, so each acts on the item bound at that time.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// 自定义视图
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.work_item_1, null);
				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView.findViewById(R.id.work_name);
				listItemView.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
				listItemView.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
				listItemView.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
				listItemView.tv_todayreport = (TextView) convertView.findViewById(R.id.tv_todayreport);
				listItemView.tv_tomorrowreport = (TextView) convertView.findViewById(R.id.tv_tomorrowreport);
				listItemView.tv_isread = (TextView) convertView.findViewById(R.id.tv_isread);
				listItemView.tv_title_one = (TextView) convertView.findViewById(R.id.tv_title_one);
				listItemView.tv_title_two = (TextView) convertView.findViewById(R.id.tv_title_two);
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
				listItemView.tv_comment_1 = (TextView) convertView.findViewById(R.id.tv_comment_1);
				listItemView.tv_comment_2 = (TextView) convertView.findViewById(R.id.tv_comment_2);
				listItemView.tv_comment_3 = (TextView) convertView.findViewById(R.id.tv_comment_3);
				listItemView.tv_comment_more = (TextView) convertView.findViewById(R.id.tv_comment_more);
				listItemView.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
				listItemView.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);

				listItemView.tv_outtime = (TextView) convertView.findViewById(R.id.tv_outtime);
				listItemView.ll_divider = (LinearLayout) convertView.findViewById(R.id.ll_divider);

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
				// A recycled row is cleared first so leftover text and badges from its previous
				// item do not show.
				resetViewHolder(listItemView);
			}
			// 设置文字和图片
			final WorkListBean workBean = listItems.get(position);

			statussort = workBean.getStatussort();
			// Only the first row with statussort "9" bound while sortFlag is on records its
			// position and shows the divider. A later rebind of that same position shows it again,
			// and all other rows hide it.
			if ("9".equalsIgnoreCase(statussort) && sortFlag) {
				sortFlag = false;
				first9Position = position;
				listItemView.ll_divider.setVisibility(View.VISIBLE);
			} else if (first9Position == position && "9".equalsIgnoreCase(statussort)) {
				listItemView.ll_divider.setVisibility(View.VISIBLE);
			} else {
				listItemView.ll_divider.setVisibility(View.GONE);
			}

			if ("1".equalsIgnoreCase(workBean.getInfotype())) {
				listItemView.tv_outtime.setVisibility(View.INVISIBLE);
				listItemView.tv_evaluate.setVisibility(View.VISIBLE);
			} else if ("2".equalsIgnoreCase(workBean.getInfotype())) {
				listItemView.tv_evaluate.setVisibility(View.VISIBLE);
				// Empty or zero timeoutdays hides the label; e.g. "3" shows it as "超时  3天".
				if (TextUtils.isEmpty(workBean.getTimeoutdays()) || Integer.valueOf(workBean.getTimeoutdays()) == 0) {
					listItemView.tv_outtime.setVisibility(View.INVISIBLE);
				} else {
					listItemView.tv_outtime.setVisibility(View.VISIBLE);
					listItemView.tv_outtime.setText("超时  " + workBean.getTimeoutdays() + "天");
				}
			}

			String comments = workBean.getComments();
			String goodnames = workBean.getGoodnames();
			String commentCount = workBean.getCommentcount();
			// Up to three comments fill the three rows in order, and further entries are ignored.
			// A literal backslash-n in the text becomes a real line break. The text before the
			// first colon, the author's name, is colored; without a colon the colored span is
			// empty.
			if (!TextUtils.isEmpty(comments)) {
				String[] tmps = comments.split(",");
				for (int k = 0; k < tmps.length; k++) {
					if (!TextUtils.isEmpty(tmps[k])) {
						String temp = tmps[k];
						String s = temp.replace("\\n", "\n");
						SpannableString ss = new SpannableString(s);
						int index = 0;
						if (s.contains(":")) {
							index = s.indexOf(":");
						}
						ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_dibu_zi)), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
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

				// With more than three comments a link shows the total with its number in red. For
				// 12, 部 sits at index 3 and 条 at index 6, so indexes 4 to 5, the "12", are
				// colored. Tapping it opens the detail screen.
				if (Integer.valueOf(commentCount) > 3) {
					listItemView.tv_comment_more.setVisibility(View.VISIBLE);
					String tip = "查看全部" + commentCount + "条回复";
					SpannableString ss = new SpannableString(tip);
					int startIndex = tip.indexOf("部") + 1;
					int endIndex = tip.indexOf("条");
					ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					listItemView.tv_comment_more.setText(ss);
					listItemView.tv_comment_more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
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

			String priority = workBean.getPriority();
			// Only "0" and "1" change the icon; any other value leaves it as the recycled row had
			// it.
			if ("0".equalsIgnoreCase(priority)) {
				listItemView.iv_emergency.setVisibility(View.GONE);
			} else if ("1".equalsIgnoreCase(priority)) {
				listItemView.iv_emergency.setVisibility(View.VISIBLE);
			}

			String str_longti = workBean.getTodaylongitude();
			String str_lati = workBean.getTodaylatitude();
			String address = workBean.getTodayaddress();
			// The location block shows only when both coordinates are non-empty, with the address
			// text inside it.
			if (!TextUtils.isEmpty(str_longti) && !TextUtils.isEmpty(str_lati)) {
				listItemView.ll_work_location.setVisibility(View.VISIBLE);
				TextView tv_address = (TextView) listItemView.ll_work_location.findViewById(R.id.tv_1);
				tv_address.setText(address);
				listItemView.ll_work_location.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				listItemView.ll_work_location.setVisibility(View.GONE);
			}

			String str_pics_thumb = workBean.getPicThumbs();
			final String str_pics = workBean.getPics();
			// Thumbnail and full-size paths are split on commas into parallel lists and handed to
			// a new grid adapter on each bind.
			if (!TextUtils.isEmpty(str_pics)) {

				listItemView.ll_work_pics.setVisibility(View.VISIBLE);
				DisplayIMGGridView gridView = (DisplayIMGGridView) listItemView.ll_work_pics.findViewById(R.id.gridView);
				ArrayList<String> picThumbPaths = new ArrayList<String>();
				String[] tmpThumb = str_pics_thumb.split(",");
				for (String str : tmpThumb) {
					picThumbPaths.add(str);
				}

				final ArrayList<String> picPaths = new ArrayList<String>();
				String[] tmp = str_pics.split(",");
				for (String str : tmp) {
					picPaths.add(str);
				}

				DisplayIMGGridViewAdapter displayIMGGridViewAdapter = new DisplayIMGGridViewAdapter(getActivity());
				displayIMGGridViewAdapter.setMList(picPaths);
				displayIMGGridViewAdapter.setThumblist(picThumbPaths);
				gridView.setAdapter(displayIMGGridViewAdapter);
				displayIMGGridViewAdapter.notifyDataSetChanged();

			} else {
				listItemView.ll_work_pics.setVisibility(View.GONE);
			}

			String today_voice_path = workBean.getTodayVoice();
			if (TextUtils.isEmpty(today_voice_path)) {
				listItemView.ll_up_voice.setVisibility(View.GONE);
			} else {
				listItemView.ll_up_voice.setVisibility(View.VISIBLE);
				ImageView iv_voice = (ImageView) listItemView.ll_up_voice.findViewById(R.id.iv_voice);
				// The clip length in seconds is rounded up for display, e.g. "3.2" shows as 4
				// seconds; tapping the icon plays the remote clip.
				int length = Double.valueOf(Math.ceil(Double.valueOf(workBean.getTodayVoiceLength()))).intValue();
				TextView tv_length = (TextView) listItemView.ll_up_voice.findViewById(R.id.tv_1);
				tv_length.setText(length + "秒");
				iv_voice.setOnClickListener(new RemoteVoicePlayer(getActivity(), iv_voice, today_voice_path));
			}

			String tomorrow_voice_path = workBean.getTomorrowVoice();
			if (TextUtils.isEmpty(tomorrow_voice_path)) {
				listItemView.ll_below_voice.setVisibility(View.GONE);
			} else {
				listItemView.ll_below_voice.setVisibility(View.VISIBLE);
				ImageView iv_voice = (ImageView) listItemView.ll_below_voice.findViewById(R.id.iv_voice);
				int length = Double.valueOf(Math.ceil(Double.valueOf(workBean.getTomorrowVoiceLength()))).intValue();
				TextView tv_length = (TextView) listItemView.ll_below_voice.findViewById(R.id.tv_1);
				tv_length.setText(length + "秒");
				iv_voice.setOnClickListener(new RemoteVoicePlayer(getActivity(), iv_voice, tomorrow_voice_path));
			}

			final String infotype = workBean.getInfotype();
			// Daily report: the reader line shows everyone or the cleaned reader names, and an
			// unread report by someone else gets the alert dot.
			if (("1").equals(infotype)) {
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
			} else if (("2").equals(infotype)) {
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
				if ("0".equals(workBean.getIsAll()) && TextUtils.isEmpty(joinmans)) {
					listItemView.tv_involve.setText("无");
				}

				// For the creator, a "1" badge marks status 2, and statuses 6 or 7 while
				// checkstatus is still "0".
				if (application.getUserid().equals(workBean.getCreator())) {
					if ("7".equals(workBean.getTaskstatus()) || "6".equals(workBean.getTaskstatus())) {
						if ("0".equals(workBean.getCheckstatus())) {
							listItemView.task_new_push.setText("1");
							listItemView.task_new_push.setVisibility(View.VISIBLE);
						} else {
							listItemView.task_new_push.setVisibility(View.GONE);
						}
					} else if ("2".equals(workBean.getTaskstatus())) {
						listItemView.task_new_push.setText("1");
						listItemView.task_new_push.setVisibility(View.VISIBLE);
					} else {
						listItemView.task_new_push.setVisibility(View.GONE);
					}
				} else {
					// Other users get no badge at status 8. The assignee, or a user whose id
					// appears among the collaborators, gets the badge except at status 2. For
					// all-staff tasks the same status 2 rule applies to everyone else.
					if ("8".equals(workBean.getTaskstatus())) {
						listItemView.task_new_push.setVisibility(View.GONE);
					} else {
						if (application.getUserid().equals(workBean.getEmployeeid()) || workBean.hasInvolveMan(application.getUserid())) {
							if ("2".equals(workBean.getTaskstatus())) {
								listItemView.task_new_push.setVisibility(View.GONE);
							} else {
								listItemView.task_new_push.setText("1");
								listItemView.task_new_push.setVisibility(View.VISIBLE);
							}
						} else {
							if ("0".equals(workBean.getIsAll())) {
								listItemView.task_new_push.setVisibility(View.GONE);
							} else if ("1".equals(workBean.getIsAll())) {
								if ("2".equals(workBean.getTaskstatus())) {
									listItemView.task_new_push.setVisibility(View.GONE);
								} else {
									listItemView.task_new_push.setText("1");
									listItemView.task_new_push.setVisibility(View.VISIBLE);
								}

							}
						}
					}
				}
			}

			// 获取头像
			Utils.loadLogoImage(listItemView.face, listItemView.tv_logo_name, workBean.getCreatorlogo(), workBean.getEmployeename());

			// 获取姓名
			if (("1").equals(infotype)) {
				// Daily rows keep the logo loaded above with the employee's name; task rows load
				// the logo again with the creator's name.
				listItemView.name.setText(workBean.getEmployeename());
			} else if (("2").equals(infotype)) {
				if (application.getUserid().equals(workBean.getCreator())) {
					listItemView.name.setText(workBean.getCreatorname());
					Utils.loadLogoImage(listItemView.face, listItemView.tv_logo_name, workBean.getCreatorlogo(), workBean.getCreatorname());
				} else {
					listItemView.name.setText(workBean.getCreatorname());
					Utils.loadLogoImage(listItemView.face, listItemView.tv_logo_name, workBean.getCreatorlogo(), workBean.getCreatorname());
				}
			}

			// Reports show their creation time; tasks show a start--end range whose start is
			// submittime for timed submissions and createtime otherwise.
			String taskDate = "";
			if (("1").equals(infotype)) {
				taskDate = workBean.getCreatetime();
			} else if (("2").equals(infotype)) {
				if ("1".equals(workBean.getIstimesubmit())) {
					taskDate = workBean.getSubmittime() + "--" + workBean.getTaskdate();
				} else {
					taskDate = workBean.getCreatetime() + "--" + workBean.getTaskdate();
				}
			}

			listItemView.tv_createtime.setText(taskDate);
			// 任务已确认、已审核或是自己的工作时不显示评价按钮

			if ("8".equals(workBean.getTaskstatus()) || "1".equals(workBean.getCheckstatus()) || application.getUserid().equals(workBean.getEmployeeid())) {
				// This check decides the evaluate button's final visibility, overriding what the
				// infotype branches above set.
				listItemView.tv_evaluate.setVisibility(View.GONE);
			} else {
				listItemView.tv_evaluate.setVisibility(View.VISIBLE);
			}
			// Opens the daily or task evaluation screen for this record; the result comes back as
			// WORK_EVALUATION.
			listItemView.tv_evaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (("1").equals(infotype)) {
						Intent i = new Intent(getActivity(), EvaluateDailyActivity.class);
						i.putExtra("infotype", infotype);
						i.putExtra("isevaluation", workBean.getIsevaluation());
						i.putExtra("workid", workBean.getRecid());
						startActivityForResult(i, WORK_EVALUATION);
					} else if (("2").equals(infotype)) {

						Intent i = new Intent(getActivity(), EvaluateTaskActivity.class);
						i.putExtra("infotype", infotype);
						i.putExtra("isevaluation", workBean.getIsevaluation());
						i.putExtra("workid", workBean.getRecid());
						startActivityForResult(i, WORK_EVALUATION);
					}
				}
			});
			// 回复事件监听
			final ListItemView holder = listItemView;
			// Remembers the tapped button, this row's comment container and the position so
			// dealAddComment can update this row directly after the server replies.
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
			// The tag holds the bean's isgood, "0" or "1"; addGood and dealAddGood read it to
			// choose and apply the toggle.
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
					if (application.getUserid().equals(("1").equals(infotype) ? workBean.getEmployeeid() : workBean.getCreator())) {
						Toast.makeText(context, "自己不能给自己点赞", Toast.LENGTH_SHORT).show();
						return;
					}
					addGood(infotype);
				}
			});

			// 进某个人的员工详情
			listItemView.face.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, StaffDetail.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle b = new Bundle();
					if (("1").equals(infotype)) {
						b.putString("userid", workBean.getEmployeeid());
					} else if (("2").equals(infotype)) {
						b.putString("userid", workBean.getCreator());
					}
					b.putBoolean("isNeedNetWork", true);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			});
			if (infotype.equals("1")) { // 管理日报
				listItemView.tv_title_one.setText("今日总结：");
				listItemView.tv_title_two.setText("明日计划：");
				// 创建者看已阅人数，其他人看自己是否已阅
				if (application.getUserid().equalsIgnoreCase(workBean.getCreator())) {
					String allcount = workBean.getAllcount();
					String readcount = workBean.getReadcount();
					listItemView.tv_isread.setText(readcount + "/" + allcount + "已阅");
				} else {
					// 是否已阅 0:未读 1:已读
					String myreadcount = workBean.getMyreadcount();
					if ((myreadcount).equals("0")) {
						listItemView.tv_isread.setText("未阅");
					} else if ((myreadcount).equals("1")) {
						listItemView.tv_isread.setText("已阅");
					}
				}
				listItemView.tv_isread.setTextColor(getResources().getColor(R.color.black));
				setMore(listItemView.tv_todayreport, workBean.getTodayreport());
				setMore(listItemView.tv_tomorrowreport, workBean.getTomorrowreport());
			} else if (infotype.equals("2")) { // 管理任务
				// Colors are set only for some statuses; the others keep the black that
				// resetViewHolder applied.
				String taskstatus = workBean.getTaskstatus();
				listItemView.tv_title_one.setText("内容：");
				listItemView.tv_title_two.setText("目标：");
				if (taskstatus.equals("0")) {
					if ("2".equals(workBean.getCheckstatus())) {
						String status = "未执行(已驳回)";
						SpannableString ss1 = new SpannableString(status);
						ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
						// Colors characters 3 to 7, the parenthesised part, red.
						ss1.setSpan(span, 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						listItemView.tv_isread.setText(ss1);
					} else {
						listItemView.tv_isread.setText("未执行");
					}
				} else if (("1").equals(taskstatus)) {
					listItemView.tv_isread.setText("未发送");
				} else if (("2").equals(taskstatus)) {

					String s = "有异议";
					SpannableString ss1 = new SpannableString(s);
					ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
					ss1.setSpan(span, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					listItemView.tv_isread.setText(ss1);
				} else if (("3").equals(taskstatus)) {
					listItemView.tv_isread.setText("执行中");
					listItemView.tv_isread.setTextColor(getResources().getColor(R.color.blue2));
				} else if (("4").equals(taskstatus)) {
					listItemView.tv_isread.setText("未执行");
				} else if (("5").equals(taskstatus)) {
					listItemView.tv_isread.setText("执行中");
				} else if (("6").equals(taskstatus)) {
					listItemView.tv_isread.setTextColor(getResources().getColor(R.color.btn_green_noraml));
					String s = "已完成";
					listItemView.tv_isread.setText(s);
				} else if (("7").equals(taskstatus)) {
					listItemView.tv_isread.setTextColor(getResources().getColor(R.color.btn_green_noraml));
					if ("1".equals(workBean.getCheckstatus())) {
						listItemView.tv_isread.setText("已确认");
					} else if ("0".equals(workBean.getCheckstatus())) {
						listItemView.tv_isread.setText("已完成(未审核)");
					}
				} else if (("8").equals(taskstatus)) {
					listItemView.tv_isread.setText("已确认");
					listItemView.tv_isread.setTextColor(getResources().getColor(R.color.btn_green_noraml));
				}
				setMore(listItemView.tv_todayreport, workBean.getTaskcontent());
				setMore(listItemView.tv_tomorrowreport, workBean.getTaskdemand());
			}

			return convertView;
		}

		/**
		 * View holder kept in each row's tag so findViewById runs only when a row is first
		 * inflated.
		 */
		class ListItemView { // 自定义控件集合
			public TextView name;
			public TextView tv_createtime;
			public TextView tv_reply;
			public TextView tv_evaluate;
			public TextView tv_todayreport;
			public TextView tv_tomorrowreport;
			public TextView tv_isread;
			public TextView tv_title_one;
			public TextView tv_title_two;
			private ImageView face;
			private ImageView alertDot;
			public TextView task_new_push;
			private LinearLayout ll_work_location;
			private LinearLayout ll_work_pics;
			private LinearLayout ll_up_voice;
			private LinearLayout ll_below_voice;
			private ImageView iv_emergency;
			public TextView tv_logo_name;
			private LinearLayout ll_display_ps;
			private TextView tv_comment_1;
			private TextView tv_comment_2;
			private TextView tv_comment_3;
			private TextView tv_comment_more;
			public TextView tv_like;
			private LinearLayout ll_zan;
			public TextView tv_outtime;
			public TextView tv_oper_title;
			public TextView tv_oper;
			public TextView tv_involve_title;
			public TextView tv_involve;

			private LinearLayout ll_divider;
		}
	}

	// 评论按钮
	private TextView replyCilckedView;
	/**
	 * Like view tapped last. dealAddGood updates its tag and its tv_like child, and refreshes set
	 * it to null so a late reply is ignored.
	 */
	private LinearLayout clickedView;
	/**
	 * Comment container of the row whose reply button was tapped; dealAddComment fills its comment
	 * rows.
	 */
	private LinearLayout displayCilckedView;

	/**
	 * Scrolls to the item, shows the reply bar with the saved draft for this record id, focuses
	 * the field and opens the keyboard. The item is stored in bean, which addComment, hideLLReply
	 * and dealAddComment read. The commit listener is replaced on each call.
	 */
	public void showLLReply(final int position, String id) {
		listview.setSelection(position);
		ll_reply.setVisibility(View.VISIBLE);
		bean = list.get(position);
		final EditText et_reply = (EditText) ll_reply.findViewById(R.id.et_reply);
		et_reply.setText(SharedDataUtil.getReply(id));
		et_reply.setFocusable(true);
		et_reply.setFocusableInTouchMode(true);
		et_reply.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_reply, 0);

		TextView commit_Btn = (TextView) ll_reply.findViewById(R.id.tv_reply_commit);
		commit_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String et_reply_value = et_reply.getText().toString();
				Logs.p(et_reply_value);
				// Empty input only closes the bar, saving an empty draft. Otherwise the text is
				// kept in currentComment so it can be shown once the server accepts it. Either way
				// the field is cleared afterwards.
				if ("".equals(et_reply_value) || et_reply_value == null) {
					hideLLReply();
				} else {
					currentComment = et_reply_value;
					addComment(et_reply_value);
				}
				et_reply.setText("");
			}
		});
	}

	/**
	 * Posts the comment for the item in bean: tasks ("2") use the task op with taskid, any other
	 * infotype the daily op with dailyid. Both replies reach dealAddComment.
	 */
	private void addComment(String et_reply_value) {

		String infotype = bean.getInfotype();
		HashMap<String, String> rawParams = new HashMap<String, String>();
		String method;
		if (("2").equals(infotype)) {
			rawParams.put("op", "CommentEmpTask");
			rawParams.put("taskid", bean.getRecid());
			rawParams.put("userid", application.getUserid());
			rawParams.put("content", et_reply_value);
			method = "CommentEmpTask";
		} else {
			rawParams.put("op", "CommentEmpDaily");
			rawParams.put("dailyid", bean.getRecid());
			rawParams.put("userid", application.getUserid());
			rawParams.put("content", et_reply_value);
			method = "CommentEmpDaily";
		}
		sendData(rawParams, method, "post");
	}

	@Override
	public void onActivityResult(int req, int res, Intent data) {
		// Results without data are ignored entirely, whatever the request code.
		if (data != null) {

			switch (req) {
			case WORK_NEW_PROJECT:
				page = 1;
				getWork();
				break;
			case WORK_NEW_DAILY:
				page = 1;
				getWork();
				break;
			case WORK_DETAIL:
				// The detail screen returns a JSON text. A callback other than "0" removes the
				// item at currentPosition; otherwise its like, status, counts, names, comments and
				// sort values are overwritten. A sortstatus of "9" re-arms the divider placement.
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
			case WORK_EVALUATION:
				// Marks every item whose recid equals the returned "workId" as evaluated; no
				// redraw is triggered here.
				String workid = data.getStringExtra("workId");
				for (WorkListBean bean : list) {
					if (bean.getRecid().equals(workid)) {
						bean.setIsevaluation("1");
					}
				}
				break;

			default:
				break;
			}
			super.onActivityResult(req, res, data);
		}
	}

	// 处理已阅状态修改的返回结果
	private void jsonReadDecode(String jsonContent) {
		// On success marks the current item read and gives it statussort "9", re-arming the
		// divider so it is placed again. On failure shows the server text. Both paths redraw.
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				jsonObject.getString("result");
				list.get(currentPosition).setMyreadcount("1");
				list.get(currentPosition).setStatussort("9");
				sortFlag = true;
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
	 * Saves the field's text as the draft for bean's record before hiding the bar, so showLLReply
	 * restores it next time, then hides the keyboard from the focused view's window.
	 */
	public void hideLLReply() {
		if (null != ll_reply && bean != null) {
			final EditText et_reply = (EditText) ll_reply.findViewById(R.id.et_reply);
			SharedDataUtil.setReply(bean.getRecid(), et_reply.getText().toString());
		}

		ll_reply.setVisibility(View.GONE);
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Record id of the item whose like view was tapped; addGood sends it.
	 */
	private String taskid;
	/**
	 * Item the reply bar was last opened for.
	 */
	private WorkListBean bean;
	/**
	 * Text of the last submitted comment, shown in the row by dealAddComment after the server
	 * accepts it.
	 */
	private String currentComment = "";

	/**
	 * On status "0", page 1 clears the list and the divider position, both reload flags are
	 * cleared and the divider is re-armed. The same JSON text is then decoded by
	 * jsonGetWorkDecode. A non-zero status shows the server text; unparsable data shows a busy
	 * message.
	 */
	private void dealGetWork(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			if ("0".equals(resStatus)) {
				String jsonString = jsonObject.toString();
				if (page == 1) {
					list.clear();
					first9Position = 0;
				}
				SharedDataUtil.setIsEditTask(false);
				SharedDataUtil.setIsWorkNew(false);
				sortFlag = true;
				jsonGetWorkDecode(jsonString);
			} else {
				String res = jsonObject.getString("result");
				Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(context, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies a successful like toggle to the tapped view. Tag "0" adds one to the shown count,
	 * e.g. "5" becomes 6, and marks the item liked; tag "1" subtracts one and unmarks it. The tag
	 * is flipped so the next tap sends the opposite op. Nothing changes when a refresh has cleared
	 * clickedView.
	 */
	private void dealAddGood(String data) {
		try {

			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("status").equals("0")) {
				jsonObject.getString("result");
				if (clickedView != null) {
					if ("0".equals(clickedView.getTag().toString())) {

						TextView tv_like = (TextView) clickedView.findViewById(R.id.tv_like);
						int count = Integer.valueOf(tv_like.getText().toString()) + 1;
						tv_like.setText(count + "");
						list.get(currentPosition).setGoodcount(count + "");
						list.get(currentPosition).setIsGood("1");
						clickedView.setTag("1");
					} else if ("1".equals(clickedView.getTag().toString())) {
						TextView tv_like = (TextView) clickedView.findViewById(R.id.tv_like);
						int count = Integer.valueOf(tv_like.getText().toString()) - 1;
						tv_like.setText(count + "");
						list.get(currentPosition).setGoodcount(count + "");

						list.get(currentPosition).setIsGood("0");
						clickedView.setTag("0");
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After a successful comment, shows the server text, closes the bar and adds one to the item's
	 * comment count. Up to three comments, the new "employeename:comment" entry is appended and
	 * the clicked row's comment views refilled; going from 2 to 3 fills the third row. Above three
	 * only the link to all replies is updated. The adapter redraws afterwards either way.
	 */
	private void dealAddComment(String data) {
		String infotype = bean.getInfotype();
		try {

			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
				hideLLReply();

				// Commenting on an unread report sends EditReadStatus, which uses the clickId that
				// onRecvData set just before this method.
				if ("1".equals(infotype) && "0".equals(bean.getMyreadcount())) {
					EditReadStatus();
				}

				// 评论了
				int count = Integer.valueOf(list.get(currentPosition).getCommentcount()) + 1;
				list.get(currentPosition).setCommentcount(count + "");

				TextView tv_comment_1 = (TextView) displayCilckedView.findViewById(R.id.tv_comment_1);
				TextView tv_comment_2 = (TextView) displayCilckedView.findViewById(R.id.tv_comment_2);
				TextView tv_comment_3 = (TextView) displayCilckedView.findViewById(R.id.tv_comment_3);
				TextView tv_comment_more = (TextView) displayCilckedView.findViewById(R.id.tv_comment_more);

				if (count <= 3) {

					String comments = list.get(currentPosition).getComments();
					String currentComments = application.getEmployeename() + ":" + currentComment;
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
							int index = 0;
							if (s.contains(":")) {
								index = s.indexOf(":");
							}
							ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_dibu_zi)), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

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
					ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					tv_comment_more.setText(ss);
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
	 * Marks the daily report clickId as read for the current user; the reply goes to
	 * dealEditReadStatus.
	 */
	private void EditReadStatus() {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("op", "EditReadStatus");
		rawParams.put("dailyid", clickId);
		rawParams.put("userid", application.getUserid());
		sendData(rawParams, "EditReadStatus", "post");
	}

	/**
	 * Applies the read result, then deletes the saved reply draft for that report and resets
	 * clickId.
	 */
	private void dealEditReadStatus(String data) {
		jsonReadDecode(data);
		SharedDataUtil.clearReply(clickId);
		clickId = "";

	}

	/**
	 * Routes each reply by the method name given to sendData, ignoring case, and always returns
	 * true. For comment replies clickId is taken from bean first, because dealAddComment may call
	 * EditReadStatus, which reads it.
	 */
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if (("GetWaitEmpDaily").equalsIgnoreCase(method)) {
			// GetWaitEmpDaily 的返回不做处理
		} else if ("GetWork".equalsIgnoreCase(method)) {
			dealGetWork(jsonStr);
		} else if ("AddDailyGood".equalsIgnoreCase(method) || "DelDailyGood".equalsIgnoreCase(method) || "AddTaskGood".equalsIgnoreCase(method)
				|| "DelTaskGood".equalsIgnoreCase(method)) {
			dealAddGood(jsonStr);
		} else if ("CommentEmpTask".equalsIgnoreCase(method) || "CommentEmpDaily".equalsIgnoreCase(method)) {
			clickId = bean.getRecid();
			dealAddComment(jsonStr);
		} else if (("EditReadStatus").equalsIgnoreCase(method)) {
			dealEditReadStatus(jsonStr);
		}
		return true;
	}

}
