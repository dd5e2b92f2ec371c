/*
 * Shows one daily report (infotype "1") or one task (infotype "2") in full, and lets the user
 * reply, mark it read, start or finish it, object to it, edit or cancel it, or confirm or reject
 * it. It has two entry paths. From a list, every field arrives in the "work_detail" Bundle and
 * initFromList fills fields and views at once. From a push, only a record id and message type
 * arrive, so getWork asks the server, and the reply goes through onRecvData, dealGetWork,
 * jsonDailyDetailDecode, analysisResult and initFromPush. Each action sends a parameter map with
 * an "op" key through sendData under a method name, and onRecvData routes the reply by that same
 * name. The many string fields are state shared by both init paths, the reply handlers and
 * finish(), which packs the current status into a single-quoted JSON-like string for the caller.
 */
package com.bribetia.guanlibao.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.OkHttpClientManager;
import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.DisplayIMGGridViewAdapter;
import com.bribetia.guanlibao.bean.EmpDailyCommentBean;
import com.bribetia.guanlibao.bean.InvolveMan;
import com.bribetia.guanlibao.bean.NetResult;
import com.bribetia.guanlibao.bean.WorkListBean;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.NewShowDlgAction;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.SharedUtil;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.staff.StaffDetail;
import com.bribetia.guanlibao.view.BounceScrollView;
import com.bribetia.guanlibao.view.DisplayIMGGridView;
import com.bribetia.guanlibao.work.newwork.EvaluateDailyActivity;
import com.bribetia.guanlibao.work.newwork.EvaluateTaskActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener for the back image, reply and evaluate labels, and the perform,
 * objection, edit, cancel, reject and confirm buttons; onClick tells them apart by view id.
 */
public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds whichever memo dialog (objection or reject) was opened last, so dealCheckTask can
	 * dismiss it once the server accepts the check.
	 */
	private MyAlertDialog builder;
	ListView listview;
	WorkReplyAdapter adapter;
	MyApplication application;
	Bundle bundle;
	/**
	 * Derived in onCreate from the screen width (70% and 15%); the shown code does not read either
	 * value again.
	 */
	private int mMaxItemWidth;
	private int mMinItemWidth;
	private ImageView img_back;
	private TextView title;
	private Button btn_task_perform;
	private Button btn_task_objecttion;
	private Button btn_task_edit;
	private Button btn_task_cancle;
	private ImageView iv_emergency;
	private LinearLayout lin_message;
	private LinearLayout ll_detail;
	private BounceScrollView scrollView1;

	/**
	 * Hiding the reply panel here also saves its draft text under the record id and drops the soft
	 * keyboard before the screen loses focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideLLReply();
	}

	/**
	 * Loads the detail either from the list Bundle or, for a push, from the server; every view
	 * setup happens inside initFromList or initFromPush, so nothing else may touch the detail
	 * views before one of them runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_detail);
		// Fills every @ViewInject field (evaluate, share, timeout, reply, location, voice and
		// picture views); both init methods call methods on these fields, so injection must come
		// first.
		ViewUtils.inject(this);

		// On a 1080-pixel-wide screen this gives 756 for the maximum and 162 for the minimum; the
		// int cast truncates any fraction.
		mMaxItemWidth = (int) (Utils.getScreenWidthInPixels(context) * 0.7f);
		mMinItemWidth = (int) (Utils.getScreenWidthInPixels(context) * 0.15f);

		bitmapUtils = new BitmapUtils(this);

		title = (TextView) findViewById(R.id.title);
		lin_message = (LinearLayout) findViewById(R.id.lin_message);
		// Puts the placeholder text into the message panel; dealGetWork later replaces it when a
		// task turns out to be revoked.
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message,
				" 亲~，您还没相关任务，点击左上角新增哦 ");
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		scrollView1 = (BounceScrollView) findViewById(R.id.scrollView1);
		
		// The application object supplies the current user id, employee name and company code that
		// most visibility checks and requests compare against.
		application = (MyApplication) getApplication();
		roleid = application.getRoleid();
		// Push launches carry the flag "push"; any other launch is treated as coming from the list
		// and must carry the "work_detail" Bundle.
		isFromPush = getIntent().getBooleanExtra("push", false);
		if (isFromPush) {

			pushType = getIntent().getStringExtra("msgType");

			// A push carries one record id, and it serves as both the task id and the daily id.
			taskid = getIntent().getStringExtra("recid");
			dailyid = getIntent().getStringExtra("recid");

			// Seven push types load the record as a task and two load it as a daily; for any other
			// type no request is made and the detail stays empty.
			if ("work1".equals(pushType) || "work3".equalsIgnoreCase(pushType)
					|| "work4".equalsIgnoreCase(pushType)
					|| "work5".equalsIgnoreCase(pushType)
					|| "work6".equalsIgnoreCase(pushType)
					|| "work7".equalsIgnoreCase(pushType)
					|| "work8".equalsIgnoreCase(pushType)) {

				infotype = "2";
				getWork(taskid,infotype);

			} else if ("work11".equals(pushType)
					|| "work81".equalsIgnoreCase(pushType)) {
				// This infotype is only the query parameter for GetWork; initFromPush later
				// overwrites it with the infotype the server returns.
				infotype = "1";
				getWork(dailyid,infotype);

			}
		} else {

			// The list passes the creator separately here because initFromList never reads
			// "creator" from the Bundle, while the read-mark check below and the visibility rules
			// in initFromList need it.
			bundle = getIntent().getBundleExtra("work_detail");
			creator = bundle.getString("creator");
			infotype = bundle.getString("infotype");
			initFromList();
			// A daily is marked read only when it is still unread for this user ("0") and this
			// user is not its author, so opening your own daily never counts as a read.
			if ("1".equals(infotype) && "0".equalsIgnoreCase(myreadcount)&&!application.getUserid().equals(creator)) {
				// 标为已读
				asyncEditReadStatus();
			}
		}
	}

	/**
	 * Push launches leave with result code 10001 and an empty Intent.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isFromPush){
			Intent intent = new Intent();
			this.setResult(10001, intent);
		}
	}

	/**
	 * Shares a task through the share helper: the title names the creator, the content holds at
	 * most the first 25 characters of the task text, and the picture is the first thumbnail from
	 * the memory cache or the launcher icon.
	 */
	@OnClick(R.id.iv_share)
	public void share(View v) {
		String title = "";
		String content = "";

		title = creatorname + "给你发送了一条任务";

		String tmp = "";
		// A text of 40 characters is cut to its first 25; a text of 25 or fewer, empty or null, is
		// used as it is.
		if ((!TextUtils.isEmpty(taskcontent)) && (taskcontent.length() > 25)) {
			tmp = taskcontent.substring(0, 25);
		} else {
			tmp = taskcontent;
		}

		content = "内容：" + tmp
				+ "详情：http://www.teamwork.example/download/download.aspx";
		SharedUtil su = new SharedUtil(this);
		su.configPlatformsWithQQ("http://www.teamwork.example");
		Bitmap bitmap = null;

		// pics_thumb is a comma-separated list, so only the first thumbnail URL is used as the
		// share picture.
		if (!TextUtils.isEmpty(pics_thumb)) {

			String uri = pics_thumb.split(",")[0];

			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setBitmapMaxSize(new BitmapSize(Utils.dipToPixel(this, 80),
					Utils.dipToPixel(this, 80)));

			// Only the memory cache is consulted, keyed by the URL and an 80 by 80 dp size, so the
			// thumbnail must already have been shown at that size for this lookup to find it.
			bitmap = bitmapUtils.getBitmapFromMemCache(uri, config);

		} else {

			// Records without pictures fall back to the app icon for the share card.
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher);
		}

		su.setShareWork(bitmap, title, content);
	}

	/**
	 * Set in onCreate and read in onDestroy to choose the push-specific result code.
	 */
	private boolean isFromPush = false;

	/**
	 * Copies a server-built WorkListBean into the fields and then lays out the views the same way
	 * initFromList does: title, status label, action rows, avatar, dates, people, location,
	 * pictures and voice clips. It is reached only after a successful GetWork reply, so every view
	 * lookup happens here rather than in onCreate.
	 */
	private void initFromPush(WorkListBean bean) {
		isevaluation = bean.getIsevaluation();
		title = (TextView) findViewById(R.id.title);
		iv_emergency = (ImageView) findViewById(R.id.iv_emergency);
		bundle = getIntent().getBundleExtra("work_detail");
		// Picks the page title from the push type; the infotype set here is replaced a few lines
		// down by the bean's own infotype.
		if ("work1".equals(pushType) || "work3".equalsIgnoreCase(pushType)
				|| "work4".equalsIgnoreCase(pushType)
				|| "work5".equalsIgnoreCase(pushType)
				|| "work6".equalsIgnoreCase(pushType)
				|| "work7".equalsIgnoreCase(pushType)
				|| "work8".equalsIgnoreCase(pushType)) {

			title.setText("任务详情");
			infotype = "2";
		} else if ("work11".equals(pushType)
				|| "work81".equalsIgnoreCase(pushType)) {
			title.setText("日报详情");
			infotype = "1";

		}
		// Both ids take the bean's recid, so comments, read marks and status edits all address the
		// same record.
		taskid = bean.getRecid();
		dailyid = bean.getRecid();

		employeeid = bean.getEmployeeid();
		tv_name = (TextView) findViewById(R.id.work_name);
		tv_createtime = (TextView) findViewById(R.id.tv_createtime);
		tv_todayreport = (TextView) findViewById(R.id.tv_todayreport);
		tv_tomorrowreport = (TextView) findViewById(R.id.tv_tomorrowreport);

		todayreport = bean.getTodayreport();
		taskcontent = bean.getTaskcontent();
		taskdemand = bean.getTaskdemand();
		// From here on the server's infotype decides whether the page renders as a daily or as a
		// task.
		infotype = bean.getInfotype();
		isGood = bean.getIsGood();

		employeename = bean.getEmployeename();
		creator = bean.getCreator();

		tomorrowreport = bean.getTomorrowreport();

		// Involved people are joined into two parallel comma strings, names for display and the
		// contains check, ids for the edit screen.
		List<InvolveMan> involveMansList = bean.getInvolveMans();

		// For two people "A" and "B" the buffers hold "A," and "B,"; removing the last character
		// gives "A,B". An empty list gives two empty strings.
		if (involveMansList.size() > 0) {
			StringBuffer sBuffer = new StringBuffer();
			StringBuffer sIdBuffer = new StringBuffer();
			for (InvolveMan man : involveMansList) {
				sBuffer.append(man.getJionmanname()).append(",");
				sIdBuffer.append(man.getJionmanid()).append(",");
			}

			String joinmans = sBuffer.toString();
			joinmans = joinmans.substring(0, joinmans.length() - 1);

			String joinmanIds = sIdBuffer.toString();
			joinmanIds = joinmanIds.substring(0, joinmanIds.length() - 1);

			involveMans = joinmans;
			involveManIds = joinmanIds;

		} else {
			involveMans = "";
			involveManIds = "";
		}

		isAll = bean.getIsAll();

		taskfinishDate = bean.getTaskdate();
		istimesubmit = bean.getIstimesubmit();
		submittime = bean.getSubmittime();

		goodcount = bean.getGoodcount();
		replycount = bean.getCommentcount();

		checkstatus = bean.getCheckstatus();

		// Media, location and count fields are normalised from null or empty to "", so the later
		// isEmpty checks and splits see a string.
		pics = TextUtils.isEmpty(bean.getPics()) ? "" : bean.getPics();
		pics_thumb = TextUtils.isEmpty(bean.getPicThumbs()) ? "" : bean
				.getPicThumbs();

		to_voice = TextUtils.isEmpty(bean.getTodayVoice()) ? "" : bean
				.getTodayVoice();
		to_voice_length = TextUtils.isEmpty(bean.getTodayVoiceLength()) ? ""
				: bean.getTodayVoiceLength();

		tm_voice = TextUtils.isEmpty(bean.getTomorrowVoice()) ? "" : bean
				.getTomorrowVoice();
		tm_voice_length = TextUtils.isEmpty(bean.getTomorrowVoiceLength()) ? ""
				: bean.getTomorrowVoiceLength();

		longti = TextUtils.isEmpty(bean.getTodaylongitude()) ? "" : bean
				.getTodaylongitude();
		lati = TextUtils.isEmpty(bean.getTodaylatitude()) ? "" : bean
				.getTodaylatitude();
		address = TextUtils.isEmpty(bean.getTodayaddress()) ? "" : bean
				.getTodayaddress();

		allcount = TextUtils.isEmpty(bean.getAllcount()) ? "" : bean
				.getAllcount();
		readcount = TextUtils.isEmpty(bean.getReadcount()) ? "" : bean
				.getReadcount();
		priority = TextUtils.isEmpty(bean.getPriority()) ? "" : bean
				.getPriority();
		recid = TextUtils.isEmpty(bean.getRecid()) ? "" : bean.getRecid();
		myreadcount = TextUtils.isEmpty(bean.getMyreadcount()) ? "" : bean
				.getMyreadcount();

		allreadernames = TextUtils.isEmpty(bean.getAllReaderNames()) ? "" : bean
				.getAllReaderNames();

		creatorlogo = bean.getCreatorlogo();
		infotype = bean.getInfotype();

		timeoutdays = bean.getTimeoutdays();
		// The overdue label shows only for tasks with a nonzero day count, for example "3" days;
		// dailies and tasks with "0" or empty keep the label invisible.
		if ("1".equalsIgnoreCase(infotype)) {
			// 日报
			tv_outtime.setVisibility(View.INVISIBLE);
		} else if ("2".equalsIgnoreCase(infotype)) {
			// 任务
			if (!TextUtils.isEmpty(timeoutdays)
					&& Integer.valueOf(timeoutdays) != 0) {
				tv_outtime.setVisibility(View.VISIBLE);
				tv_outtime.setText("超时  " + timeoutdays + "天");
			} else {
				tv_outtime.setVisibility(View.INVISIBLE);
			}
		}

		// Only the exact value "0" hides the urgent icon; any other value, including an empty
		// priority, shows it.
		if ("0".equalsIgnoreCase(priority)) {
			// 普通
			iv_emergency.setVisibility(View.GONE);
		} else {
			// 加急
			iv_emergency.setVisibility(View.VISIBLE);
		}

		// The reject/confirm, perform/objection and edit/cancel rows each hold two buttons whose
		// clicks are handled in onClick.
		tv_oper_title = (TextView) findViewById(R.id.tv_oper_title);
		tv_oper = (TextView) findViewById(R.id.tv_oper);
		tv_involve_title = (TextView) findViewById(R.id.tv_involve_title);
		tv_involve = (TextView) findViewById(R.id.tv_involve);
		ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
		Button btn_task_reject = (Button) ll_reject
				.findViewById(R.id.btn_task_reject);
		Button btn_task_confirm = (Button) ll_reject
				.findViewById(R.id.btn_task_confirm);
		btn_task_reject.setOnClickListener(this);
		btn_task_confirm.setOnClickListener(this);
		ll_perform = (LinearLayout) findViewById(R.id.ll_perform);
		btn_task_perform = (Button) ll_perform
				.findViewById(R.id.btn_task_perform);
		btn_task_objecttion = (Button) ll_perform
				.findViewById(R.id.btn_task_objecttion);
		btn_task_perform.setOnClickListener(this);
		btn_task_objecttion.setOnClickListener(this);
		ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
		btn_task_edit = (Button) ll_edit.findViewById(R.id.btn_task_edit);
		btn_task_cancle = (Button) ll_edit.findViewById(R.id.btn_task_cancle);
		btn_task_edit.setOnClickListener(this);
		btn_task_cancle.setOnClickListener(this);

		image_logo = (RoundCornerImageView) findViewById(R.id.image_logo);
		// Tapping the avatar opens the staff detail page for the daily's employee or for the
		// task's creator, and asks that page to load from the network.
		image_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, StaffDetail.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle b = new Bundle();
				if ("1".equals(infotype)) {
					// 日报,传入执行人
					b.putString("userid", employeeid);
				} else if ("2".equals(infotype)) {
					// 任务
					b.putString("userid", creator);
				}

				b.putBoolean("isNeedNetWork", true);

				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		String logoURL = "";

		// For a daily the avatar and name belong to the employee who wrote it; for a task they
		// belong to the creator, and only the creator sees the share icon.
		if ("1".equals(infotype)) {
			// 日报
			creatorname = bean.getEmployeename();
			logoURL = creatorlogo;

		} else if ("2".equals(infotype)) {
			// 任务
			creatorname = bean.getCreatorname();
			logoURL = creatorlogo;
			if (application.getUserid().equalsIgnoreCase(creator)) {
				// 创建者
				iv_share.setVisibility(View.VISIBLE);
			}
		}

		// Avatars whose URL contains "noface_" are default pictures, so the person's name is drawn
		// centred onto them; other URLs are shown directly by the image loader.
		if ((!TextUtils.isEmpty(logoURL)) && logoURL.contains("noface_")) {
			Drawable drawable = Utils.asynLoadImage(context, logoURL,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String image) {
							image_logo.setImageBitmap(Utils
									.DrawTxtToBitmapCenter(
											Utils.drawableToBitmap(imageDrawable),
											creatorname));
						}
					});
			// When the loader already has the image it returns it at once and the name is drawn
			// right away; otherwise the callback draws it once loading ends.
			if (drawable != null) {
				// 本地有图片
				image_logo.setImageBitmap(Utils
						.DrawTxtToBitmapCenter(
								Utils.drawableToBitmap(drawable), creatorname));
			}

		} else {
			ImageLoader.getInstance().displayImage(logoURL, image_logo);
		}

		tv_name.setText(creatorname);
		tv_replay_num = (TextView) findViewById(R.id.tv_replay_num);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		tv_isread = (TextView) findViewById(R.id.tv_isread);
		tv_title_one = (TextView) findViewById(R.id.tv_title_one);
		tv_title_two = (TextView) findViewById(R.id.tv_title_two);

		// The adapter wraps the activity's own list, so reply decoding only needs to change that
		// list and notify the adapter.
		listview = (ListView) findViewById(R.id.lv_reply);
		adapter = new WorkReplyAdapter(getApplicationContext(), list);
		listview.setAdapter(adapter);
		tv_reply.setOnClickListener(this);
		tv_evaluate.setOnClickListener(this);
		ll_reply_comment = (LinearLayout) findViewById(R.id.ll_reply_comment);

		// A daily shows its creation time; a task shows "start--due", where start is the submit
		// time when istimesubmit is "1" and the creation time otherwise.
		String taskDate = "";
		String tmpDate = bean.getCreatetime();
		if ("1".equals(infotype)) {
			// 日报
			taskDate = tmpDate;

		} else if ("2".equals(infotype)) {
			// 任务
			if ("1".equals(istimesubmit)) {
				taskDate = submittime + "--" + taskfinishDate;
			} else {
				taskDate = tmpDate + "--" + taskfinishDate;
			}

		}

		tv_createtime.setText(taskDate);

		// For tasks, taskstatus is parsed into workstatus, which drives the status label, the
		// perform button text, and which action rows are visible.
		taskstatus = bean.getTaskstatus();
		// Dailies reuse the two text areas for today's summary and tomorrow's plan; tasks use them
		// for content and goal.
		if (infotype.equals("1")) {
			// 日报
			tv_todayreport.setText(Html.fromHtml("\t\t" + todayreport));
			tv_tomorrowreport.setText(Html.fromHtml("\t\t" + tomorrowreport));
			tv_title_one.setText("今日总结：");
			tv_title_two.setText("明日计划：");

			if (application.getUserid().equalsIgnoreCase(creator)) {
				// 自己
				tv_isread.setText(readcount + "/" + allcount + "已阅");
			} else {
				if ("0".equals(myreadcount)) {
					tv_isread.setText("未阅");
				} else if ("1".equals(myreadcount)) {
					tv_isread.setText("已阅");
				}
			}
			tv_isread.setTextColor(getResources().getColor(R.color.cText));
			ll_perform.setVisibility(View.GONE);
		} else if (infotype.equals("2")) {
			// 任务
			workstatus = Integer.valueOf(taskstatus);

			tv_todayreport.setText(Html.fromHtml("\t\t" + taskcontent));
			tv_tomorrowreport.setText(Html.fromHtml("\t\t" + taskdemand));
			tv_title_one.setText("内容:");
			tv_title_two.setText("目标:");

			// Task status codes handled here run from "0" to "8"; "0" and "4" are not yet started,
			// "3" and "5" are running, "6" and "7" are finished, and "8" is confirmed.
			if ("0".equals(taskstatus)) {
				tv_isread.setText("未执行");
				btn_task_objecttion.setVisibility(View.VISIBLE);
				if ("2".equals(checkstatus)) {
					String status = "未执行(已驳回) ";
					SpannableString ss1 = new SpannableString(status);
					ForegroundColorSpan span = new ForegroundColorSpan(
							Color.RED);
					// In the nine-character label the span from index 3 up to 8 colours the
					// parenthesised rejected part red and leaves the leading status word and
					// trailing space in the normal colour.
					ss1.setSpan(span, 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_isread.setText(ss1);
				} else {
					tv_isread.setText("未执行");
				}

				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_perform.setText("去执行");
			} else if ("1".equals(taskstatus)) {
				tv_isread.setText("未发送");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
			} else if ("2".equals(taskstatus)) {
				tv_isread.setText("有异议");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
			} else if ("3".equals(taskstatus)) {
				tv_isread.setText("执行中");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_perform.setText("完成");
			} else if ("4".equals(taskstatus)) {
				tv_isread.setText("未执行");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_objecttion.setVisibility(View.VISIBLE);
				btn_task_perform.setText("去执行");
			} else if ("5".equals(taskstatus)) {
				tv_isread.setText("执行中");
				ll_perform.setVisibility(View.VISIBLE);
				btn_task_perform.setText("完成");
			} else if ("6".equals(taskstatus)) {
				tv_isread.setText("已完成");
				btn_task_perform.setText("已完成");
				btn_task_perform.setClickable(false);
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_perform
						.setBackgroundResource(R.drawable.shape_work_btn_hui);
				ll_perform.setVisibility(View.GONE);
			} else if (taskstatus.equals("7")) {
				tv_isread.setText("已完成");
				btn_task_perform.setText("已完成");
				btn_task_perform.setClickable(false);
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_perform
						.setBackgroundResource(R.drawable.shape_work_btn_hui);
				if ("1".equals(checkstatus)) {
					tv_isread.setText("已确认");
					btn_task_perform.setText("已确认");

				} else if ("0".equals(checkstatus)) {
					tv_isread.setText("已完成(未审核)");
				}
				ll_perform.setVisibility(View.GONE);
			} else if (taskstatus.equals("8")) {
				tv_isread.setText("已确认");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				ll_reject.setVisibility(View.GONE);
			}

			// Edit and cancel are offered only to the creator, and only while the task status is
			// below 3 or exactly 4.
			if ((workstatus < 3 || workstatus == 4)
					&& creator.equals(application.getUserid())) {
				ll_edit.setVisibility(View.VISIBLE);
			}

			// Before completion, involved people who are not the executor (name found in the comma
			// string, or isAll "1") never see the perform row; the executor sees it unless the
			// task is under objection (status 2).
			if (workstatus < 6) {
				if ((involveMans.contains(application.getEmployeename()) || "1"
						.equals(isAll)) && !application.getUserid().equals(employeeid)) {
					ll_perform.setVisibility(View.GONE);
				} else {
					if (application.getUserid().equals(employeeid)
							&& workstatus != 2) {
						ll_perform.setVisibility(View.VISIBLE);
					} else {
						ll_perform.setVisibility(View.GONE);
					}
				}

			} else if (workstatus == 7 || workstatus == 6) {
				// After completion only the creator gets the reject/confirm row, and only until
				// checkstatus becomes "1"; everyone else never sees it.
				if (application.getUserid().equals(creator)) {
					if ("1".equals(checkstatus)) {
						// 审核通过
						ll_reject.setVisibility(View.GONE);
					} else {
						ll_reject.setVisibility(View.VISIBLE);
					}
				} else {
					ll_reject.setVisibility(View.GONE);
				}

			}

		}

		// Comments are loaded once taskid and infotype are set, since GetEmpComment uses both to
		// choose the request.
		GetEmpComment();
		tv_info = (TextView) findViewById(R.id.tv_info);
		if ("1".equals(infotype)) {
			// 日报
			tv_involve_title.setVisibility(View.GONE);
			tv_involve.setVisibility(View.GONE);
			tv_evaluate.setVisibility(View.GONE);
			tv_oper_title.setText("阅读人：");

			if ("1".equalsIgnoreCase(isAll)) {
				tv_oper.setText("全体");
			} else {
				// Reader names arrive as a JSON-array string, so ["A","B"] becomes A,B once
				// brackets and quotes are removed.
				String tmpAllReaderNames = allreadernames;
				tmpAllReaderNames = tmpAllReaderNames.replace("[", "");
				tmpAllReaderNames = tmpAllReaderNames.replace("]", "");
				tmpAllReaderNames = tmpAllReaderNames.replace("\"", "");

				tv_oper.setText(tmpAllReaderNames);
			}

		} else if ("2".equals(infotype)) {
			// 任务
			tv_involve_title.setVisibility(View.VISIBLE);
			tv_involve.setVisibility(View.VISIBLE);
			tv_evaluate.setVisibility(View.VISIBLE);
			tv_oper_title.setText("执行人：");
			tv_oper.setText(employeename);

			tv_involve_title.setText("协同人：");
			if ("1".equals(isAll)) {
				tv_involve.setText("全体");
			} else {
				tv_involve.setText(involveMans);
			}

			if (("0".equals(isAll)) && TextUtils.isEmpty(involveMans)) {
				tv_involve.setText("无");
			}

		}
		// Any scroll of the page closes an open reply panel, which also saves its draft.
		scrollView1.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll() {
				if (ll_reply_comment.getVisibility() != View.GONE) {
					// 显示状态
					hideLLReply();
				}
			}
		});

		// The location row appears only when both longitude and latitude are non-empty; the
		// address text alone is not enough.
		if ((!TextUtils.isEmpty(longti)) && (!TextUtils.isEmpty(lati))) {

			ll_detail_location.setVisibility(View.VISIBLE);
			TextView tv_address = (TextView) ll_detail_location
					.findViewById(R.id.tv_1);
			tv_address.setText(address);
			ll_detail_location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			ll_detail_location.setVisibility(View.GONE);
		}

		// Full and thumbnail URLs are split into two parallel lists, so the grid adapter can show
		// thumbnails and still reach the matching full picture by position.
		if (!TextUtils.isEmpty(pics)) {
			ll_detail_pics.setVisibility(View.VISIBLE);
			DisplayIMGGridView gridView = (DisplayIMGGridView) ll_detail_pics
					.findViewById(R.id.gridView);

			ArrayList<String> picThumbPaths = new ArrayList<String>();
			String[] tmpThumb = pics_thumb.split(",");
			for (String str : tmpThumb) {
				picThumbPaths.add(str);
			}

			ArrayList<String> picPaths = new ArrayList<String>();
			String[] tmp = pics.split(",");
			for (String str : tmp) {
				picPaths.add(str);
			}

			DisplayIMGGridViewAdapter displayIMGGridViewAdapter = new DisplayIMGGridViewAdapter(
					this);
			displayIMGGridViewAdapter.setMList(picPaths);
			displayIMGGridViewAdapter.setThumblist(picThumbPaths);
			gridView.setAdapter(displayIMGGridViewAdapter);
			displayIMGGridViewAdapter.notifyDataSetChanged();
		} else {
			ll_detail_pics.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(to_voice)) {
			ll_today_voice.setVisibility(View.GONE);
		} else {
			ll_today_voice.setVisibility(View.VISIBLE);

			// The stored length is in seconds and may have a fraction; it is rounded up, so "3.2"
			// shows as 4 seconds.
			int length = Double.valueOf(
					Math.ceil(Double.valueOf(to_voice_length).doubleValue()))
					.intValue();

			TextView tv_length = (TextView) ll_today_voice
					.findViewById(R.id.tv_1);
			tv_length.setText(length + "秒");

			ImageView iv_voice = (ImageView) ll_today_voice
					.findViewById(R.id.iv_voice);
			// Each voice row gets its own player bound to its image and clip URL.
			iv_voice.setOnClickListener(new RemoteVoicePlayer(
					WorkDetailActivity.this, iv_voice, to_voice));
		}

		if (TextUtils.isEmpty(tm_voice)) {
			ll_tomorrow_voice.setVisibility(View.GONE);
		} else {
			ll_tomorrow_voice.setVisibility(View.VISIBLE);

			int length = Double.valueOf(
					Math.ceil(Double.valueOf(tm_voice_length).doubleValue()))
					.intValue();

			TextView tv_length = (TextView) ll_tomorrow_voice
					.findViewById(R.id.tv_1);
			tv_length.setText(length + "秒");

			ImageView iv_voice = (ImageView) ll_tomorrow_voice
					.findViewById(R.id.iv_voice);
			iv_voice.setOnClickListener(new RemoteVoicePlayer(
					WorkDetailActivity.this, iv_voice, tm_voice));
		}
	}

	/**
	 * Fills the same fields and views as initFromPush, but from the list Bundle instead of a
	 * server bean. It also reads sortstatus, taskstatus and isevaluation from the Bundle, and
	 * applies its own rule for the evaluate label. It reads bundle and the title view, so onCreate
	 * must set both first.
	 */
	private void initFromList() {

		iv_emergency = (ImageView) findViewById(R.id.iv_emergency);
		// The list supplies the page title directly, unlike the push path, which picks it from the
		// message type.
		title.setText(bundle.getString("title"));
		taskid = bundle.getString("recid");
		dailyid = bundle.getString("recid");

		employeeid = bundle.getString("employeeid");
		tv_name = (TextView) findViewById(R.id.work_name);
		tv_createtime = (TextView) findViewById(R.id.tv_createtime);
		tv_todayreport = (TextView) findViewById(R.id.tv_todayreport);
		tv_tomorrowreport = (TextView) findViewById(R.id.tv_tomorrowreport);

		todayreport = bundle.getString("todayreport");
		taskcontent = bundle.getString("taskcontent");
		taskdemand = bundle.getString("taskdemand");
		infotype = bundle.getString("infotype");
		isGood = bundle.getString("isgood");

		employeename = bundle.getString("employeename");

		tomorrowreport = bundle.getString("tomorrowreport");
		// The list already passes the comma-joined names and ids, so no joining is needed here.
		involveMans = bundle.getString("involveMans");
		involveManIds = bundle.getString("involveManIds");

		isAll = bundle.getString("isall");
		taskfinishDate = bundle.getString("taskdate");
		istimesubmit = bundle.getString("istimesubmit");
		submittime = bundle.getString("submittime");

		goodcount = bundle.getString("goodcount");
		replycount = bundle.getString("replycount");

		checkstatus = bundle.getString("checkstatus");

		// Bundle values missing from the Bundle become "", so later isEmpty checks and splits see
		// a string.
		pics = bundle.getString("pics") == null ? "" : bundle.getString("pics");
		pics_thumb = bundle.getString("pics_thumb") == null ? "" : bundle
				.getString("pics_thumb");

		to_voice = bundle.getString("to_voice") == null ? "" : bundle
				.getString("to_voice");
		to_voice_length = bundle.getString("to_voice_length") == null ? ""
				: bundle.getString("to_voice_length");

		tm_voice = bundle.getString("tm_voice") == null ? "" : bundle
				.getString("tm_voice");
		tm_voice_length = bundle.getString("tm_voice_length") == null ? ""
				: bundle.getString("tm_voice_length");

		longti = bundle.getString("longti") == null ? "" : bundle
				.getString("longti");
		lati = bundle.getString("lati") == null ? "" : bundle
				.getString("lati");
		address = bundle.getString("address") == null ? "" : bundle
				.getString("address");

		allcount = bundle.getString("allcount") == null ? "" : bundle
				.getString("allcount");
		readcount = bundle.getString("readcount") == null ? "" : bundle
				.getString("readcount");
		priority = bundle.getString("priority") == null ? "" : bundle
				.getString("priority");
		recid = bundle.getString("recid") == null ? "" : bundle
				.getString("recid");
		myreadcount = bundle.getString("myreadcount") == null ? "" : bundle
				.getString("myreadcount");

		allreadernames = bundle.getString("allreadernames") == null ? ""
				: bundle.getString("allreadernames");

		// sortstatus defaults to "0" and becomes "9" once this screen marks the daily read;
		// finish() reports it back.
		sortstatus = bundle.getString("sortstatus") == null ? "0" : bundle
				.getString("sortstatus");

		taskstatus = bundle.getString("taskstatus");

		isevaluation = bundle.getString("isevaluation");

		creatorlogo = bundle.getString("creatorlogo");
		infotype = bundle.getString("infotype");
		timeoutdays = bundle.getString("timeoutdays");

		// Dailies never show the overdue label; tasks show it only for a nonzero day count.
		if ("1".equalsIgnoreCase(infotype)) {
			// 日报
			tv_outtime.setVisibility(View.INVISIBLE);
			tv_evaluate.setVisibility(View.GONE);
		} else if ("2".equalsIgnoreCase(infotype)) {
			// 任务
			// 打分
			tv_evaluate.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(timeoutdays)
					&& Integer.valueOf(timeoutdays) != 0) {
				tv_outtime.setVisibility(View.VISIBLE);
				tv_outtime.setText("超时  " + timeoutdays + "天");
			} else {
				tv_outtime.setVisibility(View.INVISIBLE);
			}
		}

		// This overrides the choice just made: the evaluate label is hidden for confirmed tasks
		// (status "8") and for the executor, and shown to everyone else, for dailies as well.
		if ("8".equals(taskstatus) || application.getUserid().equals(employeeid)) {
			tv_evaluate.setVisibility(View.GONE);
		} else {
			tv_evaluate.setVisibility(View.VISIBLE);
		}

		if ("0".equalsIgnoreCase(priority)) {
			// 普通
			iv_emergency.setVisibility(View.GONE);
		} else {
			// 加急
			iv_emergency.setVisibility(View.VISIBLE);
		}

		tv_oper_title = (TextView) findViewById(R.id.tv_oper_title);
		tv_oper = (TextView) findViewById(R.id.tv_oper);
		tv_involve_title = (TextView) findViewById(R.id.tv_involve_title);
		tv_involve = (TextView) findViewById(R.id.tv_involve);
		ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
		Button btn_task_reject = (Button) ll_reject
				.findViewById(R.id.btn_task_reject);
		Button btn_task_confirm = (Button) ll_reject
				.findViewById(R.id.btn_task_confirm);
		btn_task_reject.setOnClickListener(this);
		btn_task_confirm.setOnClickListener(this);
		ll_perform = (LinearLayout) findViewById(R.id.ll_perform);
		btn_task_perform = (Button) ll_perform
				.findViewById(R.id.btn_task_perform);
		btn_task_objecttion = (Button) ll_perform
				.findViewById(R.id.btn_task_objecttion);
		btn_task_perform.setOnClickListener(this);
		btn_task_objecttion.setOnClickListener(this);
		ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
		btn_task_edit = (Button) ll_edit.findViewById(R.id.btn_task_edit);
		btn_task_cancle = (Button) ll_edit.findViewById(R.id.btn_task_cancle);
		btn_task_edit.setOnClickListener(this);
		btn_task_cancle.setOnClickListener(this);

		image_logo = (RoundCornerImageView) findViewById(R.id.image_logo);
		image_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, StaffDetail.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle b = new Bundle();
				if ("1".equals(infotype)) {
					// 日报,传入执行人
					b.putString("userid", employeeid);
				} else if ("2".equals(infotype)) {
					// 任务
					b.putString("userid", creator);
				}

				b.putBoolean("isNeedNetWork", true);

				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		String logoURL = "";
		if ("1".equals(infotype)) {
			// 日报
			creatorname = bundle.getString("employeename");
			logoURL = creatorlogo;

		} else if ("2".equals(infotype)) {
			// 任务
			creatorname = bundle.getString("creatorname");
			logoURL = creatorlogo;
			if (application.getUserid().equalsIgnoreCase(creator)) {
				// 创建者
				iv_share.setVisibility(View.VISIBLE);
			}
		}

		if ((!TextUtils.isEmpty(logoURL)) && logoURL.contains("noface_")) {
			Drawable drawable = Utils.asynLoadImage(context, logoURL,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String image) {
							image_logo.setImageBitmap(Utils
									.DrawTxtToBitmapCenter(
											Utils.drawableToBitmap(imageDrawable),
											creatorname));
						}
					});
			if (drawable != null) {
				// 本地有图片
				image_logo.setImageBitmap(Utils
						.DrawTxtToBitmapCenter(
								Utils.drawableToBitmap(drawable), creatorname));
			}

		} else {
			ImageLoader.getInstance().displayImage(logoURL, image_logo);
		}

		tv_name.setText(creatorname);
		tv_replay_num = (TextView) findViewById(R.id.tv_replay_num);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		tv_isread = (TextView) findViewById(R.id.tv_isread);
		tv_title_one = (TextView) findViewById(R.id.tv_title_one);
		tv_title_two = (TextView) findViewById(R.id.tv_title_two);

		listview = (ListView) findViewById(R.id.lv_reply);
		adapter = new WorkReplyAdapter(getApplicationContext(), list);
		listview.setAdapter(adapter);
		tv_reply.setOnClickListener(this);
		tv_evaluate.setOnClickListener(this);
		ll_reply_comment = (LinearLayout) findViewById(R.id.ll_reply_comment);

		String taskDate = "";
		String tmpDate = bundle.getString("createtime");
		if ("1".equals(infotype)) {
			// 日报
			taskDate = tmpDate;

		} else if ("2".equals(infotype)) {
			// 任务
			if ("1".equals(istimesubmit)) {
				taskDate = submittime + "--" + taskfinishDate;
			} else {
				taskDate = tmpDate + "--" + taskfinishDate;
			}

		}
		tv_createtime.setText(taskDate);

		if (infotype.equals("1")) {
			// 日报
			tv_todayreport.setText(Html.fromHtml("\t\t" + todayreport));
			tv_tomorrowreport.setText(Html.fromHtml("\t\t" + tomorrowreport));
			tv_title_one.setText("今日总结：");
			tv_title_two.setText("明日计划：");

			if (application.getUserid().equalsIgnoreCase(creator)) {
				// 自己
				tv_isread.setText(readcount + "/" + allcount + "已阅");
			} else {
				if ("0".equals(myreadcount)) {
					tv_isread.setText("未阅");
				} else if ("1".equals(myreadcount)) {
					tv_isread.setText("已阅");
				}
			}
			tv_isread.setTextColor(getResources().getColor(R.color.cText));
			ll_perform.setVisibility(View.GONE);
		} else if (infotype.equals("2")) {
			// 任务
			workstatus = Integer.valueOf(taskstatus);

			tv_todayreport.setText(Html.fromHtml("\t\t" + taskcontent));
			tv_tomorrowreport.setText(Html.fromHtml("\t\t" + taskdemand));
			tv_title_one.setText("内容:");
			tv_title_two.setText("目标:");

			if ("0".equals(taskstatus)) {
				tv_isread.setText("未执行");
				btn_task_objecttion.setVisibility(View.VISIBLE);
				if ("2".equals(checkstatus)) {
					String status = "未执行(已驳回) ";
					SpannableString ss1 = new SpannableString(status);
					ForegroundColorSpan span = new ForegroundColorSpan(
							Color.RED);
					ss1.setSpan(span, 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_isread.setText(ss1);
				} else {
					tv_isread.setText("未执行");
				}

				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_perform.setText("去执行");
			} else if ("1".equals(taskstatus)) {
				tv_isread.setText("未发送");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
			} else if ("2".equals(taskstatus)) {
				tv_isread.setText("有异议");
				// Unlike the push path, an objected task's label is drawn in red here.
				tv_isread.setTextColor(getResources().getColor(R.color.red));
			} else if ("3".equals(taskstatus)) {
				tv_isread.setText("执行中");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_perform.setText("完成");
			} else if ("4".equals(taskstatus)) {
				tv_isread.setText("未执行");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_objecttion.setVisibility(View.VISIBLE);
				btn_task_perform.setText("去执行");
			} else if ("5".equals(taskstatus)) {
				tv_isread.setText("执行中");
				ll_perform.setVisibility(View.VISIBLE);
				btn_task_perform.setText("完成");
			} else if ("6".equals(taskstatus)) {
				tv_isread.setText("已完成");
				btn_task_perform.setText("已完成");
				btn_task_perform.setClickable(false);
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_perform
						.setBackgroundResource(R.drawable.shape_work_btn_hui);
				ll_perform.setVisibility(View.GONE);
			} else if (taskstatus.equals("7")) {
				tv_isread.setText("已完成");
				btn_task_perform.setText("已完成");
				btn_task_perform.setClickable(false);
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				btn_task_perform
						.setBackgroundResource(R.drawable.shape_work_btn_hui);
				if ("1".equals(checkstatus)) {
					tv_isread.setText("已确认");
					btn_task_perform.setText("已确认");

				} else if ("0".equals(checkstatus)) {
					tv_isread.setText("已完成(未审核)");
				}
				ll_perform.setVisibility(View.GONE);
			} else if (taskstatus.equals("8")) {
				tv_isread.setText("已确认");
				tv_isread.setTextColor(getResources().getColor(R.color.cText));
				ll_reject.setVisibility(View.GONE);
			}

			// Same edit, perform and reject/confirm visibility rules as initFromPush, driven by
			// workstatus and the current user's role.
			if ((workstatus < 3 || workstatus == 4)
					&& creator.equals(application.getUserid())) {
				ll_edit.setVisibility(View.VISIBLE);
			}

			if (workstatus < 6) {
				if ((involveMans.contains(application.getEmployeename()) || "1"
						.equals(isAll)) && !application.getUserid().equals(employeeid)) {
					ll_perform.setVisibility(View.GONE);
				} else {
					if (application.getUserid().equals(employeeid)
							&& workstatus != 2) {
						ll_perform.setVisibility(View.VISIBLE);
					} else {
						ll_perform.setVisibility(View.GONE);
					}
				}

			} else if (workstatus == 7 || workstatus == 6) {
				if (application.getUserid().equals(creator)) {
					if ("1".equals(checkstatus)) {
						// 审核通过
						ll_reject.setVisibility(View.GONE);
					} else {
						ll_reject.setVisibility(View.VISIBLE);
					}
				} else {
					ll_reject.setVisibility(View.GONE);
				}

			}

		}

		// The reply count label is filled once this request's reply is decoded.
		GetEmpComment();
		tv_info = (TextView) findViewById(R.id.tv_info);
		if ("1".equals(infotype)) {
			// 日报
			tv_involve_title.setVisibility(View.GONE);
			tv_involve.setVisibility(View.GONE);
			tv_oper_title.setText("阅读人：");

			if ("1".equalsIgnoreCase(isAll)) {
				tv_oper.setText("全体");
			} else {
				String tmpAllReaderNames = allreadernames;
				tmpAllReaderNames = tmpAllReaderNames.replace("[", "");
				tmpAllReaderNames = tmpAllReaderNames.replace("]", "");
				tmpAllReaderNames = tmpAllReaderNames.replace("\"", "");

				tv_oper.setText(tmpAllReaderNames);
			}

		} else if ("2".equals(infotype)) {
			// 任务
			tv_involve_title.setVisibility(View.VISIBLE);
			tv_involve.setVisibility(View.VISIBLE);
			tv_oper_title.setText("执行人：");
			tv_oper.setText(employeename);

			tv_involve_title.setText("协同人：");
			if ("1".equals(isAll)) {
				tv_involve.setText("全体");
			} else {
				tv_involve.setText(involveMans);
			}

			if (("0".equals(isAll)) && TextUtils.isEmpty(involveMans)) {
				tv_involve.setText("无");
			}

		}
		// The scroll view is looked up again here; the scroll listener closes the reply panel as
		// in the push path.
		scrollView1 = (BounceScrollView) findViewById(R.id.scrollView1);
		scrollView1.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll() {
				if (ll_reply_comment.getVisibility() != View.GONE) {
					// 显示状态
					hideLLReply();
				}
			}
		});

		if ((!TextUtils.isEmpty(longti)) && (!TextUtils.isEmpty(lati))) {

			ll_detail_location.setVisibility(View.VISIBLE);
			TextView tv_address = (TextView) ll_detail_location
					.findViewById(R.id.tv_1);
			tv_address.setText(address);
			ll_detail_location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			ll_detail_location.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(pics)) {
			ll_detail_pics.setVisibility(View.VISIBLE);
			DisplayIMGGridView gridView = (DisplayIMGGridView) ll_detail_pics
					.findViewById(R.id.gridView);

			ArrayList<String> picThumbPaths = new ArrayList<String>();
			String[] tmpThumb = pics_thumb.split(",");
			for (String str : tmpThumb) {
				picThumbPaths.add(str);
			}

			ArrayList<String> picPaths = new ArrayList<String>();
			String[] tmp = pics.split(",");
			for (String str : tmp) {
				picPaths.add(str);
			}

			DisplayIMGGridViewAdapter displayIMGGridViewAdapter = new DisplayIMGGridViewAdapter(
					this);
			displayIMGGridViewAdapter.setMList(picPaths);
			displayIMGGridViewAdapter.setThumblist(picThumbPaths);
			gridView.setAdapter(displayIMGGridViewAdapter);
			displayIMGGridViewAdapter.notifyDataSetChanged();
		} else {
			ll_detail_pics.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(to_voice)) {
			ll_today_voice.setVisibility(View.GONE);
		} else {
			ll_today_voice.setVisibility(View.VISIBLE);

			// The voice length is rounded up to whole seconds, the same as in initFromPush.
			int length = Double.valueOf(
					Math.ceil(Double.valueOf(to_voice_length).doubleValue()))
					.intValue();

			TextView tv_length = (TextView) ll_today_voice
					.findViewById(R.id.tv_1);
			tv_length.setText(length + "秒");

			ImageView iv_voice = (ImageView) ll_today_voice
					.findViewById(R.id.iv_voice);
			iv_voice.setOnClickListener(new RemoteVoicePlayer(
					WorkDetailActivity.this, iv_voice, to_voice));
		}

		if (TextUtils.isEmpty(tm_voice)) {
			ll_tomorrow_voice.setVisibility(View.GONE);
		} else {
			ll_tomorrow_voice.setVisibility(View.VISIBLE);

			int length = Double.valueOf(
					Math.ceil(Double.valueOf(tm_voice_length).doubleValue()))
					.intValue();

			TextView tv_length = (TextView) ll_tomorrow_voice
					.findViewById(R.id.tv_1);
			tv_length.setText(length + "秒");

			ImageView iv_voice = (ImageView) ll_tomorrow_voice
					.findViewById(R.id.iv_voice);
			iv_voice.setOnClickListener(new RemoteVoicePlayer(
					WorkDetailActivity.this, iv_voice, tm_voice));
		}
	}

	/**
	 * Dispatches every registered button by view id; most actions end in a server request whose
	 * reply arrives in onRecvData.
	 */
	@Override
	public void onClick(View arg0) {
		Intent i;

		switch (arg0.getId()) {
		case R.id.img_back:// 返回

			this.finish();

			break;

		// Evaluation opens the daily or task scoring page with the same record id and the current
		// isevaluation flag; a RESULT_OK return sets that flag to "1".
		case R.id.tv_evaluate:// 打分
			if ("1".equals(infotype)) {
				i = new Intent(WorkDetailActivity.this,
						EvaluateDailyActivity.class);
				i.putExtra("infotype", infotype);
				i.putExtra("workid", dailyid);
				i.putExtra("isevaluation", isevaluation);
				startActivityForResult(i, WORK_EVALUATION);
			} else if ("2".equals(infotype)) {
				i = new Intent(WorkDetailActivity.this,
						EvaluateTaskActivity.class);
				i.putExtra("infotype", infotype);
				i.putExtra("workid", taskid);
				i.putExtra("isevaluation", isevaluation);
				startActivityForResult(i, WORK_EVALUATION);
			}
			break;
		case R.id.tv_reply:

			Utils.UMengHotDot(context, "work_comment");
			// Opens the reply panel with any saved draft and the keyboard.
			showLLReply();
			break;
		case R.id.btn_task_objecttion:
			taskObject();
			break;
		case R.id.btn_task_perform:

			// The requested new status depends on workstatus: start for an unstarted task, finish
			// for a running one.
			EditTaskStatus();

			break;
		case R.id.btn_task_edit:
			// The edit page receives every task field, with the comma-joined involved names and
			// ids.
			i = new Intent(WorkDetailActivity.this, EditProject.class);
			i.putExtra("taskid", taskid);
			i.putExtra("taskdate", taskfinishDate);
			i.putExtra("receiverid", employeeid);
			i.putExtra("receivername", employeename);
			i.putExtra("content", taskcontent);
			i.putExtra("demand", taskdemand);
			// Submit time and the timed-submit flag go out as empty strings instead of the loaded
			// values.
			i.putExtra("submittime", "");
			i.putExtra("istimesubmit", "");
			i.putExtra("joinarr", involveMans);
			i.putExtra("isall", isAll);
			i.putExtra("involveManIds", involveManIds);
			i.putExtra("priority", priority);
			i.putExtra("pics", pics);
			i.putExtra("pics_thumb", pics_thumb);
			startActivityForResult(i, 100);
			// The detail screen closes right after launching the editor, so finish() hands the
			// current status back to the list.
			finish();
			break;
		case R.id.btn_task_cancle:
			// Cancellation is sent without a confirmation dialog.
			taskCancle();
			break;
		case R.id.btn_task_reject:
			taskReject();
			break;
		case R.id.btn_task_confirm:
			taskConfirm();
			break;
		}

	}

	/**
	 * Sends DelEmpTask for the current task; a success reply sets callback to "1" and closes the
	 * screen.
	 */
	private void taskCancle() {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("op", "DelEmpTask");
		rawParams.put("taskid", taskid);
		sendData(rawParams, "DelEmpTask", "post");
	}

	/**
	 * Confirms a finished task through a score dialog; the confirmation goes out only with a
	 * nonzero score.
	 */
	private void taskConfirm() {
		showDlgAction
				.showEvaluateDialog(new NewShowDlgAction.OnEvaluateSubmitListener() {

					@Override
					public void onEvaluateSubmit(String score, String scoreContent) {
						// A score that parses to 0 is treated as not scored and only shows a
						// prompt, so nothing is sent.
						if (Utils.getIntFromStr(score) == 0) {
							// 默认分数0
							Tools.showToast("请先打分", WorkDetailActivity.this);
						} else {
							editCheckStatus(1, "", Utils.getIntFromStr(score)
									+ "", scoreContent);
						}

					}
				});
	}

	/**
	 * Lets the executor object to a task by entering a memo in a dialog, then sends TaskNoPass.
	 */
	private void taskObject() {

		// Stored in the field so the cancel button and dealCheckTask can dismiss this same dialog.
		builder = new MyAlertDialog(this, R.style.MyDialogStyle);
		final View textEntryView = LayoutInflater.from(context).inflate(
				R.layout.object_memo, null);
		builder.setContentView(textEntryView);
		builder.show();
		builder.setCanceledOnTouchOutside(true);

		Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EditText edt_memo = (EditText) textEntryView
						.findViewById(R.id.edt_memo);
				String memo = edt_memo.getText().toString();
				// The memo may be empty; it is sent as typed, along with the current user id and
				// task id.
				TaskNoPass(application.getUserid(), taskid, memo);
			}
		});
		Button btn_cancle;
		btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.cancel();
			}
		});

	}

	/**
	 * Lets the creator reject a finished task with a memo; OK sends CheckTask with status 2 and an
	 * empty score.
	 */
	private void taskReject() {
		builder = new MyAlertDialog(this, R.style.MyDialogStyle);
		final View textEntryView = LayoutInflater.from(context).inflate(
				R.layout.reject_memo, null);
		builder.setContentView(textEntryView);
		builder.show();
		builder.setCanceledOnTouchOutside(true);

		Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EditText edt_memo = (EditText) textEntryView
						.findViewById(R.id.edt_memo);
				String memo = edt_memo.getText().toString();
				// Rejection carries no score or score text, only the memo.
				editCheckStatus(2, memo, "", "");
			}
		});
		Button btn_cancle;
		btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.cancel();
			}
		});

	}

	/**
	 * Sends CheckTask for the current task; callers pass 1 with a score to confirm, or 2 with a
	 * memo to reject.
	 */
	private void editCheckStatus(int status, String memo, String score,
			String scoreContent) {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("op", "CheckTask");
		rawParams.put("taskid", taskid);
		rawParams.put("userid", application.getUserid());
		// A null or empty memo is sent as an empty string.
		if (TextUtils.isEmpty(memo)) {
			rawParams.put("memo", "");
		} else {
			rawParams.put("memo", memo);
		}
		// The local checkstatus is set before the reply arrives, so finish() reports it; for "2"
		// it also forces workstatus to 0 in the result.
		checkstatus = status + "";
		rawParams.put("checkstatus", status + "");
		rawParams.put("score", score);
		rawParams.put("scoreContent", scoreContent);
		sendData(rawParams, "CheckTask", "post");
	}

	/**
	 * Consumes the back key and closes through finish(), so the status result is always set; every
	 * other key goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Back-key events return true here and never reach the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			this.finish();

		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Action rows that the init methods show or hide depending on task status and on the user's
	 * role.
	 */
	private LinearLayout ll_reject;
	private LinearLayout ll_perform;
	private LinearLayout ll_edit;
	private LinearLayout ll_reply_comment;

	/**
	 * Filled by the injection in onCreate; the init methods then decide whether it shows.
	 */
	@ViewInject(R.id.tv_evaluate)
	private TextView tv_evaluate;
	private TextView tv_isread;
	private TextView tv_info;
	private TextView tv_createtime;
	private TextView tv_todayreport;
	private TextView tv_tomorrowreport;
	/**
	 * Set when the instance is built, so it is usable in listeners and inner classes before
	 * onCreate runs.
	 */
	private Context context = WorkDetailActivity.this;
	private TextView tv_title_one;
	private TextView tv_title_two;

	/**
	 * The single reply list shared with WorkReplyAdapter; clear() and addAll act on this same
	 * object.
	 */
	ArrayList<EmpDailyCommentBean> list = new ArrayList<EmpDailyCommentBean>();

	/**
	 * The task status as an int; it starts at 0, comes from taskstatus in the init methods, is
	 * updated by jsonTaskDecode and TaskNoPass, and is reported by finish().
	 */
	private int workstatus = 0;

	/**
	 * Fetches one record by id and infotype for the push path; the reply is routed by the name
	 * "GetWork".
	 */
	private void getWork(String rcid,String infotype) {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "GetWork");
		dataParams.put("infotype", infotype);
		dataParams.put("recid", rcid);
		// onRecvData matches this name against "getWork" ignoring case.
		sendData(dataParams, "GetWork", "get");
	}

	/**
	 * Decodes a successful GetWork reply: it shows the detail panel, builds a bean from the first
	 * result element and lays out the page, then marks an unread daily read.
	 */
	private void jsonDailyDetailDecode(String jsonContent) {
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			// Any status other than "0" shows the server's result text as a toast; dealGetWork has
			// already handled "-3".
			if (jsonObject.getString("status").equals("0")) {

				lin_message.setVisibility(View.GONE);
				ll_detail.setVisibility(View.VISIBLE);

				JSONArray jsonObjects = jsonObject.getJSONArray("result");
				// An empty result array leaves the detail panel visible but unfilled.
				if (jsonObjects.length() > 0) {
					JSONObject jObject = jsonObjects.getJSONObject(0);
					WorkListBean bean = analysisResult(jObject);

					initFromPush(bean);

					// Like the list path, this check excludes the author.
					if ("1".equals(infotype)
							&& "0".equalsIgnoreCase(myreadcount)
							&& !application.getUserid().equals(creator)) {
						// 标为已读
						asyncEditReadStatus();
					}

				}

			} else {

				// The error branch expects the server message under "result".
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}

		} catch (Exception jsonException) {
			// Malformed JSON or a failure in building the bean is only printed, which leaves the
			// page partly filled.
			jsonException.printStackTrace();

		}
	}

	/**
	 * Like the daily decoder, but it expects "result" to be a single object rather than an array.
	 */
	private void jsonTaskDetailDecode(String jsonContent) {
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			if (jsonObject.getString("status").equals("0")) {
				// getJSONObject throws when result is an array, and the catch below then only
				// prints it.
				JSONObject jObject = jsonObject.getJSONObject("result");
				WorkListBean bean = analysisResult(jObject);
				initFromPush(bean);
			} else {

				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}

		} catch (Exception jsonException) {
			jsonException.printStackTrace();

		}
	}

	/**
	 * Maps one server record into a WorkListBean: it cleans the text fields, shortens the times,
	 * strips array syntax from name lists, converts media keys to download URLs, and builds the
	 * involved-people list. JSON errors propagate to the calling decoder.
	 */
	private WorkListBean analysisResult(JSONObject jsonObject2) throws Exception {
		// The four free-text fields pass through Tools.replaceAll before they reach the bean;
		// every other value is taken as the server sent it.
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
		bean.setIsevaluation(Utils.getValue(jsonObject2, "isevaluation"));

		// Times lose their seconds, so "10:30:15" becomes "10:30". Each conversion has its own
		// try, so a failure on one leaves the others converted.
		try {
			bean.setCreatetime(sdf1.format(sdf.parse(bean.getCreatetime())));
		} catch (Exception e) {

		}
		try {
			bean.setSubmittime(sdf1.format(sdf.parse(bean.getSubmittime())));
		} catch (Exception e) {

		}
		try {
			bean.setTaskdate(sdf1.format(sdf.parse(bean.getTaskdate())));
		} catch (Exception e) {

		}

		// Like-names and comments arrive as JSON-array strings; removing brackets and quotes turns
		// ["A","B"] into A,B.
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

		// Voice keys are turned into download URLs through Utils, while the length fields are kept
		// as raw second counts.
		bean.setTodayVoice(Utils.transferQiNiuDownLoadUrl(Utils.getValue(
				jsonObject2, "today_voi_url")));

		bean.setTodayVoiceLength(Utils.getValue(jsonObject2, "today_voi_secs"));

		bean.setTomorrowVoice(Utils.transferQiNiuDownLoadUrl(Utils.getValue(
				jsonObject2, "tm_voi_url")));
		bean.setTomorrowVoiceLength(Utils.getValue(jsonObject2, "tm_voi_secs"));

		// Both the full picture URLs and the thumbnail URLs come from the same "today_pic_url"
		// value, which keeps the two lists in the same order.
		bean.setPics(Utils.createQiNiuDownLoadUrls(Utils.getValue(jsonObject2,
				"today_pic_url")));

		bean.setPicThumbs(Utils.createQiNiuDownLoadThumbUrls(Utils.getValue(
				jsonObject2, "today_pic_url")));

		bean.setAllcount(Utils.getValue(jsonObject2, "allcount"));

		bean.setReadcount(Utils.getValue(jsonObject2, "readcount"));

		bean.setPriority(Utils.getValue(jsonObject2, "priority"));

		// Each "jionman" entry becomes an InvolveMan; initFromPush later joins their names and
		// ids.
		JSONArray jionMans = Utils.getArrayValue(jsonObject2, "jionman");

		ArrayList<InvolveMan> jionmanList = new ArrayList<InvolveMan>();
		for (int m = 0; m < (jionMans.length()); m++) {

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
		return bean;

	}

	/**
	 * Requests the reply list for the record; tasks and dailies use different ops and id keys, and
	 * the reply is routed by the op name.
	 */
	private void GetEmpComment() {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		String method;
		if (infotype.equals("2")) {
			method = "GetEmpTaskComment";
			rawParams.put("op", "GetEmpTaskComment");
			rawParams.put("taskid", taskid);
			rawParams.put("companycode", application.getCompanycode());
			rawParams.put("userid", application.getUserid());
		} else {
			method = "GetEmpDailyComment";
			rawParams.put("op", "GetEmpDailyComment");
			// The daily request sends the shared record id under the "dailyid" key.
			rawParams.put("dailyid", taskid);
			rawParams.put("companycode", application.getCompanycode());
			rawParams.put("userid", application.getUserid());
		}
		sendData(rawParams, method, "get");
	}

	/**
	 * Appends the fetched replies to the shared list, rebuilds the reply header, and builds
	 * totalComments for finish().
	 */
	private void jsonReplyDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (jsonObject.getString("status").equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if (jsonArray.length() > 0) {
					// The list is appended to, not replaced; dealGetEmpComment clears it first, so
					// a reload does not double the replies.
					list.addAll(Utils.getObjesByGson(jsonArray.toString(),
							new EmpDailyCommentBean()));
					adapter.notifyDataSetChanged();
				}
				// Builds "name:content," for every reply; with two replies this yields
				// "A:hi,B:ok,".
				StringBuffer sf = new StringBuffer();
				for (EmpDailyCommentBean bean : list) {
					sf.append(bean.getEmployeename()).append(":")
							.append(bean.getContent());
					sf.append(",");
				}
				totalComments = sf.toString();
				// The trailing comma is dropped and the text wrapped in double quotes, for example
				// "A:hi,B:ok" in quotes, so finish() can embed it as one value.
				if (!TextUtils.isEmpty(totalComments)) {
					totalComments = "\""
							+ totalComments.substring(0,
									totalComments.length() - 1) + "\"";
				}
				adapter.notifyDataSetChanged();
				// The header and replycount use the list view's row count, which equals the
				// adapter's list size.
				tv_replay_num.setText("回复（" + listview.getCount() + "）");
				replycount = listview.getCount() + "";

			} else {

				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}

		} catch (Exception jsonException) {

			jsonException.printStackTrace();

		}
	}

	/**
	 * Handles a successful read mark: the label changes to read, sortstatus becomes "9", readcount
	 * goes up by one, and myreadcount becomes "1"; finish() reports all three.
	 */
	private void jsonReadDecode(String jsonContent) {
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			if (jsonObject.getString("status").equals("0")) {
				// The label update is posted through runOnUiThread, since this can be reached from
				// the async request callback; the Thread object is only used as a Runnable and is
				// never started.
				runOnUiThread(new Thread() {
					@Override
					public void run() {
						super.run();
						tv_isread.setText("已阅");
					}
				});
				sortstatus = "9";
				jsonObject.getString("result");
				// readcount is a string count, so "2" becomes "3".
				readcount = (Integer.valueOf(readcount).intValue() + 1) + "";
				myreadcount = "1";
			} else {

				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}

		} catch (Exception jsonException) {
			jsonException.printStackTrace();

		}
	}

	/**
	 * Requests the next task status from the current one: 0 or 4 ask for 1 (start), and 3 or 5 ask
	 * for 2 (finish).
	 */
	private void EditTaskStatus() {

		HashMap<String, String> rawParams = new HashMap<String, String>();

		int task = 0;
		// Any other workstatus leaves the request value at 0.
		if (workstatus == 0) {
			// 未执行
			task = 1;
		} else if (workstatus == 3) {
			// 执行中
			task = 2;
		} else if (workstatus == 4) {
			// 未执行
			task = 1;
		} else if (workstatus == 5) {
			// 执行中
			task = 2;
		}
		rawParams.put("op", "EditTaskStatus");
		rawParams.put("taskid", taskid);
		rawParams.put("taskstatus", new StringBuilder(String.valueOf(task))
				.toString());

		// The server's reply holds the resulting status, which jsonTaskDecode applies.
		sendData(rawParams, "EditTaskStatus", "post");
	}

	/**
	 * Applies the status the server returns after EditTaskStatus; the finished states 6 and 7
	 * close the screen, while 3, 4 and 5 update the label and button in place.
	 */
	private void jsonTaskDecode(String jsonContent) {
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			if (jsonObject.getString("status").equals("0")) {
				JSONObject statusObject = (JSONObject) jsonObject.get("result");
				Tools.showToast("成功", context);

				// The new status is read from result.status, not from the value requested, so the
				// server decides the final state.
				String ss = statusObject.getString("status");
				int taskS = Integer.valueOf(ss);
				workstatus = taskS;
				// On 6 or 7 the views are updated and then finish() runs, sending the new
				// workstatus back to the list.
				if (taskS == 7) {
					tv_isread.setText("已完成");
					tv_isread.setTextColor(getResources().getColor(
							R.color.cText));
					btn_task_perform.setText("已完成");
					btn_task_perform.setClickable(false);
					btn_task_perform
							.setBackgroundResource(R.drawable.shape_work_btn_hui);
					finish();
				} else if (taskS == 6) {
					tv_isread.setText("已完成");
					tv_isread.setTextColor(getResources().getColor(
							R.color.cText));
					btn_task_perform.setText("已完成");
					btn_task_perform.setClickable(false);
					btn_task_perform
							.setBackgroundResource(R.drawable.shape_work_btn_hui);
					finish();
				} else if (taskS == 5) {
					tv_isread.setText("执行中");
					tv_isread.setTextColor(getResources().getColor(
							R.color.cText));
					btn_task_perform.setText("完成");
				} else if (taskS == 3) {
					tv_isread.setText("执行中");
					tv_isread.setTextColor(getResources().getColor(
							R.color.cText));
					btn_task_perform.setText("完成");
				} else if (taskS == 4) {
					tv_isread.setText("未执行");
					tv_isread.setTextColor(getResources().getColor(
							R.color.cText));
					btn_task_perform.setText("去执行");
				}
				// After any successful change the objection button is hidden.
				btn_task_objecttion.setVisibility(View.INVISIBLE);
				// checkstatus resets to "0", so a past rejection is no longer reported by
				// finish().
				checkstatus = "0";

			} else {

				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}

		} catch (Exception jsonException) {
			jsonException.printStackTrace();

		}
	}

	/**
	 * Adds or removes a like on the record depending on isGood ("0" adds, "1" removes), with daily
	 * or task ops chosen by infotype.
	 */
	private void addGood(String infotype) {
		HashMap<String, String> dataParams = new HashMap<String, String>();
		String method = "";
		if ("1".equals(infotype)) {
			if ("0".equals(isGood)) {
				// 未点赞，加赞
				dataParams.put("op", "AddDailyGood");
				dataParams.put("dailyid", taskid);
				dataParams.put("userid", application.getUserid());
				method = "AddDailyGood";

			} else if ("1".equals(isGood)) {
				// 已点赞 取消赞
				dataParams.put("op", "DelDailyGood");
				dataParams.put("dailyid", taskid);
				dataParams.put("userid", application.getUserid());
				method = "DelDailyGood";
			}
		} else if ("2".equals(infotype)) {

			if ("0".equals(isGood)) {
				// 未点赞，加赞
				dataParams.put("op", "AddTaskGood");
				dataParams.put("taskid", taskid);
				dataParams.put("userid", application.getUserid());
				method = "AddTaskGood";
			} else if ("1".equals(isGood)) {
				dataParams.put("op", "DelTaskGood");
				dataParams.put("taskid", taskid);
				dataParams.put("userid", application.getUserid());
				method = "DelTaskGood";
			}
		}
		// When isGood is neither "0" nor "1", the map stays empty and the method name is "".
		sendData(dataParams, method, "post");
	}

	/**
	 * Request code for the evaluation pages; onActivityResult uses it to set isevaluation.
	 */
	private static final int WORK_EVALUATION = 6;

	/**
	 * Only RESULT_OK results act; the request code picks what to refresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// Codes 1 and 2 empty the reply list before reloading, so the refreshed replies
			// replace the old ones.
			case 1:
				adapter.clear();
				GetEmpComment();

				break;

			case 2:
				adapter.clear();
				GetEmpComment();

				break;
			// Code 3 puts the edited report text straight into the two text areas, with the same
			// leading tabs as the init methods.
			case 3:
				tv_todayreport
						.setText(Html.fromHtml("\t\t"
								+ data.getExtras().getString("todayreport")));
				tv_tomorrowreport.setText(Html.fromHtml("\t\t"
						+ data.getExtras().getString("tomorrowreport")));
				isEdited = true;
				break;

			// After a completed evaluation the flag becomes "1", so the next launch of the
			// evaluation page opens it in its evaluated state.
			case WORK_EVALUATION:

				isevaluation = "1";
				break;
			default:
				break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set when an edited report returns; the shown code does not read it again.
	 */
	private boolean isEdited = false;
	String employeeid = "";

	private String isGood = "";// 是否点过赞0未1点过
	private String recid = "";
	private String involveMans = "";

	private String creatorname = "";
	private String employeename = "";
	private String todayreport;
	private String tomorrowreport;

	/**
	 * sdf parses full server times and sdf1 prints them without seconds; analysisResult uses the
	 * pair to shorten the create, submit and task dates.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private RoundCornerImageView image_logo;
	private TextView tv_oper_title;

	/**
	 * Opens the reply panel with the draft saved for this record, focuses the field and shows the
	 * keyboard, then wires the send label.
	 */
	public void showLLReply() {
		ll_reply_comment.setVisibility(View.VISIBLE);

		final EditText et_reply = (EditText) ll_reply_comment
				.findViewById(R.id.et_reply);
		// Drafts are stored per record id, so text typed on one record is not shown on another.
		et_reply.setText(SharedDataUtil.getReply(taskid));
		et_reply.setFocusable(true);
		et_reply.setFocusableInTouchMode(true);
		et_reply.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is requested right after focus, so the user can type at once.
		inputManager.showSoftInput(et_reply, 0);

		TextView commit_Btn = (TextView) ll_reply_comment
				.findViewById(R.id.tv_reply_commit);
		// The send listener is set again each time the panel opens and replaces the previous one,
		// so only one send action is attached.
		commit_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String et_reply_value = et_reply.getText().toString();
				Logs.p(et_reply_value);
				// An empty reply is not sent and only closes the panel.
				if (!"".equals(et_reply_value) && et_reply_value != null) {
					// 判断输入的值是否为空
					addComment(et_reply_value);
				} else {
					// 值为空 直接隐藏输入布局
					hideLLReply();
				}
				// The field is cleared right after sending or closing; a failed send therefore
				// loses the typed text unless it was saved earlier.
				et_reply.setText("");
			}
		});
	}

	/**
	 * Posts a reply for a task or a daily; the reply is routed by the op name to dealAddComment.
	 */
	private void addComment(String et_reply_value) {
		HashMap<String, String> rawParams = new HashMap<String, String>();

		String method;
		if ("2".equals(infotype)) {
			// 任务
			rawParams.put("op", "CommentEmpTask");
			rawParams.put("taskid", taskid);
			rawParams.put("userid", application.getUserid());
			rawParams.put("content", et_reply_value);

			method = "CommentEmpTask";
		} else {
			// 日报
			rawParams.put("op", "CommentEmpDaily");
			// As with loading, a daily reply sends the shared record id under "dailyid".
			rawParams.put("dailyid", taskid);
			rawParams.put("userid", application.getUserid());
			rawParams.put("content", et_reply_value);

			method = "CommentEmpDaily";
		}

		sendData(rawParams, method, "post");
	}

	/**
	 * Marks the daily read outside sendData with its own callback, passing a successful reply to
	 * dealEditReadStatus; network errors are ignored, so the label stays unread.
	 */
	private void asyncEditReadStatus() {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("op", "EditReadStatus");
		rawParams.put("dailyid", taskid);
		rawParams.put("userid", application.getUserid());

		// Called from onCreate and after loading a pushed daily, so it may run while the detail
		// views are still being set up.
		httpMngObj
				.doAsyncRequest(rawParams,
						new OkHttpClientManager.ResponseCallback() {

							@Override
							public void onResponse(Response response, NetResult netResult) {
								dealEditReadStatus(netResult.res);
							}

							// A failed request leaves myreadcount at "0", so the next time the
							// screen opens it tries again.
							@Override
							public void onError(Request request, Exception e) {

							}
						}, "EditReadStatus", "post");
	}

	/**
	 * Handles a successful reply post: it closes the panel, deletes the saved draft, and reloads
	 * the replies, first marking an unread daily read when the poster is not its author.
	 */
	private void jsonCommentDecode(String jsonContent) {
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			if (jsonObject.getString("status").equals("0")) {
				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
				// The panel is hidden before the draft is cleared, because hiding writes the
				// current field text back as the draft.
				hideLLReply();
				SharedDataUtil.clearReply(taskid);

				if ("1".equals(infotype)) {
					// 日报
					if ("0".equalsIgnoreCase(myreadcount)&&!application.getUserid().equals(creator)) {

						// This read mark is sent inline rather than through asyncEditReadStatus,
						// so the reply reload can follow only after the mark succeeds.
						HashMap<String, String> rawParams = new HashMap<String, String>();
						rawParams.put("op", "EditReadStatus");
						rawParams.put("dailyid", taskid);
						rawParams.put("userid", application.getUserid());
						httpMngObj
								.doAsyncRequest(
										rawParams,
										new OkHttpClientManager.ResponseCallback() {

											@Override
											public void onResponse(
													Response response,
													NetResult netResult) {
												try {

													JSONObject jsonObject = new JSONObject(
															netResult.res);
													String status = jsonObject
															.getString("status");
													if ("0".equals(status)) {

														runOnUiThread(new Thread() {
															@Override
															public void run() {
																super.run();
																tv_isread
																		.setText("已阅");
															}
														});

														sortstatus = "9";
														readcount = (Integer
																.valueOf(readcount)
																.intValue() + 1)
																+ "";
														myreadcount = "1";
														// Replies are reloaded only after a successful mark
														// on this branch; a failed mark skips the reload.
														GetEmpComment();
													}

												} catch (Exception e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onError(
													Request request,
													Exception e) {
											}
										}, "EditReadStatus", "post");
					} else {
						GetEmpComment();
					}

				} else {
					GetEmpComment();
				}

			} else {

				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}

		} catch (Exception jsonException) {
			jsonException.printStackTrace();

		}
	}

	/**
	 * Closes the reply panel, keeps its text as a draft, and hides the keyboard.
	 */
	public void hideLLReply() {
		// The panel exists only after an init method has run, so onPause or a scroll before that
		// does nothing.
		if (ll_reply_comment != null) {
			EditText et_reply = (EditText) ll_reply_comment
					.findViewById(R.id.et_reply);

			// Whatever is in the field, even an empty string, becomes the stored draft for this
			// record.
			SharedDataUtil.setReply(taskid, et_reply.getText().toString());
			ll_reply_comment.setVisibility(View.GONE);
			InputMethodManager inputManager_1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// The keyboard is hidden only while the input manager reports it active, and
			// HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
			if (inputManager_1.isActive()) {

				inputManager_1
						.hideSoftInputFromWindow(
								ll_reply_comment.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Sends the objection with its memo; a success reply closes the screen.
	 */
	private void TaskNoPass(String userid, String taskid, String memo) {
		HashMap<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("op", "TaskNoPass");
		rawParams.put("taskid", taskid);
		rawParams.put("userid", userid);
		rawParams.put("memo", memo);
		// workstatus is set to 2 before the request, so finish() reports the objection state.
		workstatus = 2;
		sendData(rawParams, "TaskNoPass", "post");

	}

	/**
	 * A successful objection shows a toast and closes the screen, which sends the status back
	 * through finish().
	 */
	private void jsonObjectionDecode(String content) {
		try {

			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.getString("status").equals("0")) {
				jsonObject.getString("result");
				Tools.showToast("成功", context);
				// Closing here returns workstatus 2, as set in TaskNoPass.
				finish();
			} else {

				String result = jsonObject.getString("result");
				Tools.showToast(result, context);
			}

		} catch (Exception jsonException) {
			jsonException.printStackTrace();

		}
	}

	/**
	 * Routes every sendData reply to its handler by method name, ignoring case; names without a
	 * branch, such as the like ops, are dropped.
	 */
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("DelEmpTask".equalsIgnoreCase(method)) {
			dealDelEmpTask(jsonStr);
		} else if ("CheckTask".equalsIgnoreCase(method)) {
			dealCheckTask(jsonStr);
		} else if ("getWork".equalsIgnoreCase(method)) {
			dealGetWork(jsonStr);
		} else if ("GetEmpTaskComment".equalsIgnoreCase(method)
				|| "GetEmpDailyComment".equalsIgnoreCase(method)) {
			dealGetEmpComment(jsonStr);
		} else if ("EditReadStatus".equalsIgnoreCase(method)) {
			dealEditReadStatus(jsonStr);
		} else if ("EditTaskStatus".equalsIgnoreCase(method)) {
			dealEditTaskStatus(jsonStr);
		} else if ("CommentEmpTask".equalsIgnoreCase(method)
				|| "CommentEmpDaily".equalsIgnoreCase(method)) {
			dealAddComment(jsonStr);
		} else if ("TaskNoPass".equalsIgnoreCase(method)) {
			dealTaskNoPass(jsonStr);
		}
		// Every reply is reported as handled, whatever its method name.
		return true;
	}

	private void dealTaskNoPass(String data) {
		jsonObjectionDecode(data);
	}

	/**
	 * Checks the post status and hands success to jsonCommentDecode; any other status shows the
	 * server's message, and JSON errors show a busy message.
	 */
	private void dealAddComment(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			if ("0".equals(resStatus)) {
				// The parsed object is turned back into a string because jsonCommentDecode parses
				// its own input.
				String jsonString = jsonObject.toString();
				jsonCommentDecode(jsonString);
			} else {
				String res = jsonObject.getString("result");
				Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Parse failures are logged and shown to the user as a generic busy message.
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void dealEditTaskStatus(String data) {
		jsonTaskDecode(data);
	}

	private void dealEditReadStatus(String data) {
		jsonReadDecode(data);
	}

	private void dealGetEmpComment(String data) {
		adapter.clear();
		adapter.notifyDataSetChanged();
		jsonReplyDecode(data);
	}

	/**
	 * Dispatches a GetWork reply: "0" goes to the detail decoder whether the record is a daily or
	 * a task, and "-3" swaps the detail for the revoked-task message.
	 */
	private void dealGetWork(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			// Task and daily replies share jsonDailyDetailDecode, which reads result as an array.
			if ("0".equals(resStatus)) {
				jsonDailyDetailDecode(data);
			} else if (resStatus.equals("-3")) {
				// 任务已被撤回
				lin_message.setVisibility(View.VISIBLE);
				ll_detail.setVisibility(View.GONE);
				title.setText("任务详情");
				LinearLayoutContain.setFirstText(getView(), R.id.lin_message,
						"亲~,该任务已被撤回啦....");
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

	/**
	 * On a successful confirm or reject, the memo dialog is dismissed and the screen closes with
	 * the updated checkstatus.
	 */
	private void dealCheckTask(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			if ("0".equals(resStatus)) {
				// The confirm path uses the score dialog rather than builder, so builder may be
				// null or may hold an older dialog here.
				if (builder != null) {
					builder.cancel();
				}
				Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
				finish();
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

	/**
	 * A successful delete sets callback to "1" before closing, so the list learns through finish()
	 * that the task is gone.
	 */
	private void dealDelEmpTask(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resStatus = jsonObject.getString("status");
			if ("0".equals(resStatus)) {
				Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
				// callback goes into the result string unquoted, as 1 here or 0 by default.
				callback = "1";
				finish();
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

	/**
	 * Every exit passes through here, so the list always gets the current checkstatus, workstatus,
	 * like, read, callback, sort and reply values as a single-quoted JSON-like string with result
	 * code 5. With defaults and workstatus 7 and checkstatus "1" it produces
	 * {'checkstatus':1,'workstatus':7,'isgood':0,'goodcount':0,'myreadcount':'','readcount':0,'callback':0,'sortstatus':0,'totalcomments':'','replycount':0}.
	 */
	@Override
	public void finish() {
		// 把当前状态以json形式返回给列表页
		StringBuffer sf = new StringBuffer();
		sf.append("{");
		sf.append("'checkstatus':"
				+ (TextUtils.isEmpty(checkstatus) ? "''" : checkstatus) + ",");
		// A rejected task ("2") is reported with workstatus 0, whatever its local status is.
		if ("2".equals(checkstatus)) {
			sf.append("'workstatus':0,");
		} else {
			sf.append("'workstatus':" + workstatus + ",");
		}
		sf.append("'isgood':" + (TextUtils.isEmpty(isGood) ? "0" : isGood)
				+ ",");
		sf.append("'goodcount':"
				+ (TextUtils.isEmpty(goodcount) ? "0" : goodcount) + ",");
		sf.append("'myreadcount':"
				+ (TextUtils.isEmpty(myreadcount) ? "''" : myreadcount) + ",");
		// readcount is capped at allcount; for example readcount "5" with allcount "4" is sent as
		// 4. Empty values count as 0 here.
		if (Integer.valueOf(TextUtils.isEmpty(readcount) ? "0" : readcount)
				.intValue() >= Integer.valueOf(
				TextUtils.isEmpty(allcount) ? "0" : allcount).intValue()) {
			readcount = allcount;
		}
		sf.append("'readcount':"
				+ (TextUtils.isEmpty(readcount) ? "0" : readcount) + ",");
		// callback and sortstatus are inserted without quotes, so they must hold numeric text.
		sf.append("'callback':" + callback + ",");
		sf.append("'sortstatus':" + sortstatus + ",");
		sf.append("'totalcomments':"
				+ (TextUtils.isEmpty(totalComments) ? "''" : totalComments)
				+ ",");
		sf.append("'replycount':"
				+ (TextUtils.isEmpty(replycount) ? "0" : replycount));
		sf.append("}");
		Intent i = new Intent();
		// The result string is passed under the "json" extra.
		i.putExtra("json", sf.toString());
		System.out.println(sf.toString());
		// Result code 5 is set before super.finish(); a push launch later sets 10001 again in
		// onDestroy.
		setResult(5, i);
		super.finish();
	}

	/**
	 * Shown only to the task creator; tapping it runs share().
	 */
	@ViewInject(R.id.iv_share)
	private ImageView iv_share;
	private TextView tv_name;

	private TextView tv_oper;
	private TextView tv_involve;
	private TextView tv_involve_title;
	/**
	 * Overdue label, injected in onCreate; the init methods show it only for tasks with a nonzero
	 * day count.
	 */
	@ViewInject(R.id.tv_outtime)
	private TextView tv_outtime;
	private TextView tv_replay_num;

	/**
	 * Renders the reply list from the activity's shared list; each row shows the avatar, name,
	 * time and content, and marks rejection and objection replies with a red prefix.
	 */
	class WorkReplyAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private ArrayList<EmpDailyCommentBean> listItems; // 数据集合
		private Context context;

		/**
		 * Keeps the list reference it is given, so later changes to that list show after
		 * notifyDataSetChanged.
		 */
		public WorkReplyAdapter(Context cnt,
				ArrayList<EmpDailyCommentBean> listItems) {
			this.context = cnt;
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		@Override
		public int getCount() { // 获取list大小
			return listItems.size();
		}

		/**
		 * Empties the shared list without notifying; callers notify or reload afterwards.
		 */
		public void clear() {
			listItems.clear();
		}

		/**
		 * Returns the position itself rather than the bean; callers that need the bean must index
		 * the list.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call; the holder stored as its tag is filled again
			// each time.
			View view = listContainer.inflate(R.layout.item_work_reply, null);
			final ListItemView listItemView = new ListItemView();

			listItemView.tv_employeename = (TextView) view
					.findViewById(R.id.tv_employeename);
			listItemView.tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			listItemView.tv_createtime = (TextView) view
					.findViewById(R.id.tv_createtime);
			listItemView.iv_logo = (RoundCornerImageView) view
					.findViewById(R.id.iv_logo);
			view.setTag(listItemView);

			// Avatars are handled as on the detail page: "noface_" URLs get the replier's name
			// drawn on them, and others go to the image loader.
			String logo_url = listItems.get(position).getEmployeelogo();
			final String replyName = listItems.get(position).getEmployeename();
			// The name is captured in a final local, so the async callback draws the name of the
			// row it was started for.
			if ((!TextUtils.isEmpty(logo_url)) && (logo_url.contains("noface_"))) {
				Drawable drawable = Utils.asynLoadImage(context, logo_url,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String image) {
								listItemView.iv_logo
										.setImageBitmap(Utils
												.DrawTxtToBitmapCenter(
														Utils.drawableToBitmap(imageDrawable),
														replyName));
							}
						});
				if (drawable != null) {
					// 本地有图片
					listItemView.iv_logo.setImageBitmap(Utils
							.DrawTxtToBitmapCenter(
									Utils.drawableToBitmap(drawable), replyName));
				}
			} else {
				ImageLoader.getInstance().displayImage(logo_url,
						listItemView.iv_logo);
			}

			listItemView.tv_createtime.setText(listItems.get(position)
					.getCreatetime());
			listItemView.tv_employeename.setText(listItems.get(position)
					.getEmployeename());
			listItems.get(position).getContent();
			String replyStr = listItems.get(position).getContent();
			SpannableString ss1 = new SpannableString(replyStr);
			// Comment type "2" marks a rejection: the prefix is six characters plus a colon, so
			// the span from 0 to 7 colours the whole prefix red.
			if ("2".equals(listItems.get(position).getCommentType())) {
				// 打回
				try {
					// The rejection prefix is placed before the reply text.
					ss1 = new SpannableString("该任务已驳回:" + replyStr);
					ForegroundColorSpan span = new ForegroundColorSpan(
							Color.RED);
					ss1.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if ("1".equals(listItems.get(position).getCommentType())) {
				// 异议
				try {
					// Comment type "1" marks an objection: the span from 0 to 2 colours the two
					// prefix characters red but not the colon after them.
					ss1 = new SpannableString("异议:" + replyStr);
					ForegroundColorSpan span = new ForegroundColorSpan(
							Color.RED);
					ss1.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			listItemView.tv_content.setText(ss1);

			return view;
		}

		/**
		 * Holds the row's views and is stored as the row tag.
		 */
		final class ListItemView { // 自定义控件集合
			public TextView tv_employeename;
			public TextView tv_content;

			public TextView tv_createtime;
			RoundCornerImageView iv_logo;

		}

	}

	/**
	 * Location, voice and picture rows are injected in onCreate and shown by the init methods only
	 * when their data is present.
	 */
	@ViewInject(R.id.ll_detail_location)
	private LinearLayout ll_detail_location;
	private String priority = "";
	@ViewInject(R.id.ll_today_voice)
	private LinearLayout ll_today_voice;
	@ViewInject(R.id.ll_tomorrow_voice)
	private LinearLayout ll_tomorrow_voice;
	@ViewInject(R.id.ll_detail_pics)
	private LinearLayout ll_detail_pics;

	/**
	 * Compared with the current user id to decide share, edit and reject/confirm rights, and to
	 * skip read marks on your own daily.
	 */
	private String creator = "";
	private String creatorlogo = "";
	private String infotype;
	private String timeoutdays = "";

	/**
	 * The single record id for the page; taskid and dailyid always receive the same value, and
	 * daily requests send taskid too.
	 */
	private String taskid;
	private String taskcontent;

	@ViewInject(R.id.tv_reply)
	private TextView tv_reply;
	private String taskfinishDate = "";

	private String goodcount = "";

	/**
	 * Set from the source data, then from the list view's row count after each reply load, and
	 * reported by finish().
	 */
	private String replycount = "";
	String dailyid;

	/**
	 * Review state of a finished task; "1" counts as approved and "2" as rejected. editCheckStatus
	 * and jsonTaskDecode change it locally.
	 */
	private String checkstatus = "";
	private String taskstatus;

	private String involveManIds = "";

	private String isAll;
	private String submittime = "";// 任务开始时间
	private String istimesubmit = "";
	private String taskdemand;
	private String pics = "";
	private String pics_thumb = "";

	private String to_voice = "";
	private String to_voice_length = "";
	private String tm_voice = "";
	private String tm_voice_length = "";

	private String longti = "";
	private String lati = "";
	private String address = "";

	/**
	 * Counts start at "0" so the comparison in finish() parses even when no data set them.
	 */
	private String allcount = "0";
	private String readcount = "0";
	private String allreadernames = "";
	private String myreadcount = "";

	private String totalComments = "";

	/**
	 * "0" by default and "9" once this screen marks the daily read.
	 */
	private String sortstatus = "0";

	private BitmapUtils bitmapUtils;
	private String roleid;
	/**
	 * "0" by default and "1" after a successful delete; finish() reports it unquoted.
	 */
	private String callback = "0";
	/**
	 * Passed to the evaluation pages; onActivityResult sets it to "1" after a completed
	 * evaluation.
	 */
	private String isevaluation = "0";

	/**
	 * The push message type, used by onCreate to choose the GetWork infotype and by initFromPush
	 * to choose the title.
	 */
	private String pushType = "";
}
