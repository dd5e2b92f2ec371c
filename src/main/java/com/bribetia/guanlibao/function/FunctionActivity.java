/*
 * Builds the home grid of work features, filtered by the user's role and padded to full rows; each
 * tile opens the screen matched to its key. Tapping the settings row opens the settings screen,
 * and a three-image banner at the top advances by itself every five seconds. On create, the screen
 * starts a background chat login and a request for the company member list. On each resume it asks
 * the server for pending counts, which become tile badges, and restarts the banner timer; onPause
 * cancels both. Server replies arrive in onRecvData and are sent to a handler by the method name
 * given with each request.
 */
package com.bribetia.guanlibao.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.TimeoutAction;
import com.common.util.Utils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.DynamicGridAdapter;
import com.bribetia.guanlibao.attendance.leave.AskLeaveActivity;
import com.bribetia.guanlibao.attendance.punch.NewAttendancePunchActivity;
import com.bribetia.guanlibao.attendance.travel.TravelRequestActivity;
import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.bean.FunctionBean;
import com.bribetia.guanlibao.fee.FeeApplyListActivity;
import com.bribetia.guanlibao.fee.FeeApprovalListActivity;
import com.bribetia.guanlibao.fee.FeePayListActivity;
import com.bribetia.guanlibao.fee.NewIncomeCategoryActivity;
import com.bribetia.guanlibao.fee.OtherIncomeActivity;
import com.bribetia.guanlibao.message.filebox.FileBoxFragment;
import com.bribetia.guanlibao.message.meeting.Meeting;
import com.bribetia.guanlibao.message.notice.Notice;
import com.bribetia.guanlibao.set.BankListActivity;
import com.bribetia.guanlibao.set.SetActivity;
import com.bribetia.guanlibao.view.SmoothViewPager;
import com.bribetia.guanlibao.view.dynamicgrid.DynamicGridView;
import com.bribetia.guanlibao.work.alarm.AlarmActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionActivity extends BaseActivity {
	private static final String TAG = FunctionActivity.class.getName();

	/**
	 * Column count shared by the padding step in onCreate and the adapter, so padding always
	 * completes the last row the adapter draws.
	 */
	private static final int numColums = 3;
	private DynamicGridView gridView;
	private DynamicGridAdapter dynamicGridAdapter;

	private MyApplication application;
	private Context context = FunctionActivity.this;

	/**
	 * Tile models in grid order; the click and badge code index it by adapter position, so it must
	 * stay in step with what the adapter shows.
	 */
	private ArrayList<FunctionBean> beans = new ArrayList<FunctionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function);

		application = MyApplication.getInstance();

		gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
		gridView.setEditModeEnabled(false);
		String func_module[] = Utils.func_module;
		String func_module_activity[] = Utils.func_module_activity;
		for (int k = 0; k < Utils.func_module.length; k++) {
			String module = func_module[k];
			String toActivity = func_module_activity[k];
			// Keeps a module unless its key is alarm, income or baoxiaoApproval (always hidden),
			// or is baoxiaoType, account or pay while the role id is not "2". Only role "2" sees
			// those three finance tiles. The baoxiaoApproval test is case-sensitive, unlike the
			// others.
			if (!"alarm".equalsIgnoreCase(toActivity)
					&& !"income".equalsIgnoreCase(toActivity)
					&& !"baoxiaoApproval".equals(toActivity)
					&& !(!("2".equalsIgnoreCase(application.getRoleid()))
							&& ("baoxiaoType".equalsIgnoreCase(toActivity)
									|| "account".equalsIgnoreCase(toActivity) || "pay"
										.equalsIgnoreCase(toActivity)))) {
				FunctionBean bean = new FunctionBean();
				bean.setResourceId(Utils.func_module_res_id[k]);
				bean.setTitle(module);
				bean.setToActivity(toActivity);
				beans.add(bean);
			}
		}
		// Pads with blank tiles (resource -1, empty title, null key) so every row is full. For
		// example, 7 tiles give 7 % 3 = 1, so 3 - 1 = 2 blanks are added, for 9 tiles.
		if (beans.size() % numColums != 0) {
			int emptyBlockCount = numColums - beans.size() % numColums;
			for (int i = 0; i < emptyBlockCount; i++) {
				FunctionBean bean = new FunctionBean();
				bean.setResourceId(-1);
				bean.setTitle("");
				bean.setToActivity(null);
				beans.add(bean);
			}
		}

		dynamicGridAdapter = new DynamicGridAdapter(this, beans, numColums);
		gridView.setAdapter(dynamicGridAdapter);
		// A long press puts the grid into edit mode at that cell, and dropping the dragged tile
		// ends it, so each drag is a single edit session.
		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				gridView.stopEditMode();
			}
		});
		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {

			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				gridView.startEditMode(position);
				return true;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				// Blank padding tiles have a null key, so TextUtils.isEmpty makes taps on them do
				// nothing.
				String toActivity = (beans.get(position)).getToActivity();
				if (!TextUtils.isEmpty(toActivity)) {
					if ("punch".equalsIgnoreCase(toActivity)) {
						i.setClass(FunctionActivity.this,
								NewAttendancePunchActivity.class);
					} else if ("leave".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "kaoqin_qingjia");
						i.setClass(FunctionActivity.this,
								AskLeaveActivity.class);
						// The pending counts come from the last GetWaitCount reply and are passed
						// as strings; before the first reply they are still null.
						i.putExtra("waitcheckleave", waitcheckleave + "");
					} else if ("travel".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "kaoqin_chuchai");
						i.setClass(FunctionActivity.this,
								TravelRequestActivity.class);
						i.putExtra("waitchecktravel", waitchecktravel + "");
					} else if ("meetting".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "setting_conference");
						i.setClass(FunctionActivity.this, Meeting.class);
					} else if ("notice".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "setting_notice");
						i.setClass(FunctionActivity.this, Notice.class);
					} else if ("filebox".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "setting_file");
						i.setClass(FunctionActivity.this, FileBoxFragment.class);
					} else if ("baoxiao".equalsIgnoreCase(toActivity)) {
						i.setClass(FunctionActivity.this,
								FeeApplyListActivity.class);
					} else if ("pay".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "cost_pay");
						i.setClass(FunctionActivity.this,
								FeePayListActivity.class);
					} else if ("baoxiaoType".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "cost_shouzhicategory");
						i.setClass(FunctionActivity.this,
								NewIncomeCategoryActivity.class);
					} else if ("baoxiaoApproval".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "cost_shenpi");
						i.setClass(FunctionActivity.this,
								FeeApprovalListActivity.class);
					} else if ("alarm".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "work_newremind");
						i.setClass(FunctionActivity.this, AlarmActivity.class);
					} else if ("account".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "cost_accuont");
						i.setClass(FunctionActivity.this, BankListActivity.class);
					} else if ("income".equalsIgnoreCase(toActivity)) {
						Utils.UMengHotDot(context, "cost_income");
						i.setClass(FunctionActivity.this,
								OtherIncomeActivity.class);
					} else if ("examine".equalsIgnoreCase(toActivity)) {
						i.setClass(FunctionActivity.this,
								ExaminationActivity.class);
					}
					startActivity(i);
				}
			}
		});

		// The settings row opens SetActivity with hasUnRead false and chat true, and records a
		// "setting" event first.
		rl_set = (RelativeLayout) findViewById(R.id.rl_set);
		rl_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.UMengHotDot(context, "setting");
				Intent intent = new Intent(context, SetActivity.class);
				intent.putExtra("hasUnRead", false);
				intent.putExtra("chat", true);
				startActivity(intent);
			}
		});
		InitAdvertisement(3);

		loginHX();
		GetFriend();
	}

	RelativeLayout rl_set;

	private void loginHX() {
		// With no network it shows a toast and skips the chat login entirely, so the login flag is
		// left unchanged.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		String username = application.getEmployeename();
		MyApplication.currentUserNick = application.getEmployeename();
		String password = "123456";
		// The password is a non-empty literal, so only an empty employee name can stop the login
		// here.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}
		// The chat account id is the phone number and user id joined by "_", and the same id is
		// saved as the user name on success.
		final String name = MyApplication.getInstance().getPhone() + "_"
				+ MyApplication.getInstance().getUserid();
		// The login runs on a new thread so that the network call stays off the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				EMChatManager.getInstance().login(name, "123456", new EMCallBack() {

					@Override
					public void onSuccess() {
						MyApplication.getInstance().setUserName(name);
						MyApplication.getInstance().setPassword("123456");
						try {
							// 处理好友和群组
							List<String> usernames = EMChatManager
									.getInstance().getContactUserNames();
							Map<String, User> userlist = new HashMap<String, User>();
							// Each contact gets a bare User keyed by its user name; duplicate
							// names collapse into one map entry.
							for (String username : usernames) {
								User user = new User();
								user.setUsername(username);
								userlist.put(username, user);
							}
							// 添加user"申请与通知"
							User newFriends = new User();
							// Two fixed pseudo-contacts, item_new_friends and item_groups, are
							// added next to the real contacts so the contact list shows entries
							// for requests and group chats.
							newFriends.setUsername("item_new_friends");
							newFriends.setNick("申请与通知");

							newFriends.setHeader("");
							userlist.put("item_new_friends",
									newFriends);
							// 添加"群聊"
							User groupUser = new User();
							String strGroup = "群聊";// 群聊
							groupUser.setUsername("item_groups");
							groupUser.setNick(strGroup);
							groupUser.setHeader("");
							userlist.put("item_groups", groupUser);

							// 存入内存
							MyApplication.getInstance().setContactList(userlist);
							// 存入db
							UserDao dao = new UserDao(FunctionActivity.this);
							List<User> users = new ArrayList<User>(userlist
									.values());
							dao.saveContactList(users);

							// 获取群聊列表
							EMGroupManager.getInstance().getGroupsFromServer();
							
							// The login flag becomes "1" only after the contacts have been saved
							// and the groups fetched; any exception along the way sets it to "0".
							application.setIsloginHx("1");
						} catch (Exception e) {
							e.printStackTrace();
							application.setIsloginHx("0");
						}
					}

					@Override
					public void onProgress(int arg0, String arg1) {

					}

					@Override
					public void onError(int arg0, String message) {
						// A failed login sets the flag to "0" on the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								application.setIsloginHx("0");
							}
						});
					}
				});
			}
		}).start();
	}

	private String waitcheckleave;
	private String waitchecktravel;
	private String totalcountfee;
	private String totalcountfeepay;
	private String noticecount;
	/**
	 * Message code for the delayed count request; onPause removes pending messages that use this
	 * code.
	 */
	private int LAZY_LOAD_INIT_DATA = 10001;

	private Handler lazyLoadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GetWaitCount();
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The count request goes out 500 ms after each resume, so badges refresh when the user
		// comes back from a feature screen. The banner's first advance check is set for one full
		// period later.
		lazyLoadHandler.sendEmptyMessageDelayed(LAZY_LOAD_INIT_DATA, 500);// 延迟加载
		handler.postDelayed(runnable, iLoopTime);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending count request and the banner runnable, so neither runs while the
		// screen is paused.
		lazyLoadHandler.removeMessages(LAZY_LOAD_INIT_DATA);
		handler.removeCallbacks(runnable);
	}

	void GetWaitCount() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetWaitCount");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		// The "GetWaitCount" string passed here is the same string onRecvData uses to send the
		// reply to dealGetWaitCount.
		sendDataNoBlock(params, "GetWaitCount", "get");
	}

	private void dealGetWaitCount(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				// Only status "0" updates the counts; any other status shows the server's result
				// text in a toast.
				JSONObject resObject = jsonObject.getJSONObject("result");
				waitcheckleave = Utils.getValue(resObject, "waitcheckleave");
				waitchecktravel = Utils.getValue(resObject, "waitchecktravel");
				noticecount = Utils.getValue(resObject, "notice");

				// 获取费用申请待审核数
				totalcountfee = resObject.getString("waitcheckexpense");
				// 获取费用记账通知
				totalcountfeepay = resObject.getString("waitexpensepay");

				// Badges are matched by tile key; padding tiles have a null key, which
				// equalsIgnoreCase never matches, so they get no badge.
				for (int i = 0; i < beans.size(); i++) {
					FunctionBean bean = beans.get(i);
					if ("leave".equalsIgnoreCase(bean.getToActivity())) {
						bean.setWaitcount(waitcheckleave);
					}
					if ("travel".equalsIgnoreCase(bean.getToActivity())) {
						bean.setWaitcount(waitchecktravel);
					}
					if ("notice".equalsIgnoreCase(bean.getToActivity())) {
						bean.setWaitcount(noticecount);
					}
					if ("baoxiao".equalsIgnoreCase(bean.getToActivity())) {
						bean.setWaitcount(totalcountfee);
					}
					if ("pay".equalsIgnoreCase(bean.getToActivity())) {
						bean.setWaitcount(totalcountfeepay);
					}
				}
				// The adapter is notified so the grid redraws its cells with the new badge values.
				dynamicGridAdapter.notifyDataSetChanged();
				gridView.postInvalidate();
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

	/** The company's members, whose names the chat screens show for their chat ids. */
	void GetFriend() {
		// Sent without blocking; the reply goes to dealGetFriend through onRecvData.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetFriend");
		params.put("companycode", application.getCompanycode());
		sendDataNoBlock(params, "GetFriend", "get");
	}

	private void dealGetFriend(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// On status "0" the member list in the application is replaced with the parsed
			// members. Any other status, or a parse error, leaves the previous list in place.
			if ("0".equals(Utils.getValue(jsonObject, "status"))) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				List<AllMembersBean> members = new ArrayList<AllMembersBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.getJSONObject(i);
					// Each member is built from the chat and profile fields of one result entry,
					// with an empty string as the last argument.
					members.add(new AllMembersBean(Utils.getValue(j, "hx_username"), Utils.getValue(j, "hx_uuid"),
							Utils.getValue(j, "hx_app"), Utils.getValue(j, "isadmin"), Utils.getValue(j, "companycode"),
							Utils.getValue(j, "employeeid"), Utils.getValue(j, "employeename"), Utils.getValue(j, "phone"),
							Utils.getValue(j, "role"), Utils.getValue(j, "rolename"), Utils.getValue(j, "qq"),
							Utils.getValue(j, "email"), Utils.getValue(j, "logo"), ""));
				}
				application.setAllMembersBeans(members);
			}
		} catch (Exception e) {
			Logs.p(e);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetWaitCount".equalsIgnoreCase(method)) {
			dealGetWaitCount(jsonStr);
		} else if ("GetFriend".equalsIgnoreCase(method)) {
			dealGetFriend(jsonStr);
		}
		// Returns true for every method name, including ones it does not handle.
		return true;
	}

	private ImageView[] dotImages = null;
	private ImageView[] headImages = null;
	private SmoothViewPager viewPager = null;

	/**
	 * Sets up the banner with iTotalImages pages. Page-indicator dots are built only when there is
	 * more than one page.
	 */
	private void InitAdvertisement(int iTotalImages) {
		FrameLayout fl = (FrameLayout) findViewById(R.id.lav_1);
		LinearLayout ll = (LinearLayout) fl.findViewById(R.id.ll_1);
		viewPager = (SmoothViewPager) fl.findViewById(R.id.vp_1);

		// Clears old dots and spacers first, so calling this again does not add a second set.
		ll.removeAllViewsInLayout();

		if (iTotalImages > 1) {
			dotImages = new ImageView[iTotalImages];
			// The gap between dots is two thirds of space_view. A 1-pixel-high spacer view is
			// inserted before every dot except the first.
			int iPadding = this.getResources().getDimensionPixelSize(
					R.dimen.space_view) * 2 / 3;

			for (int i = 0; i < iTotalImages; i++) {
				dotImages[i] = new ImageView(this);
				dotImages[i]
						.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				if (i != 0) {
					dotImages[i].setImageResource(R.drawable.ic_page_unselect);
					View v = new View(this);
					v.setLayoutParams(new ViewGroup.LayoutParams(iPadding, 1));
					ll.addView(v);
				} else {
					dotImages[i].setImageResource(R.drawable.ic_page_select);
				}
				ll.addView(dotImages[i]);
			}
		}

		// 播放图片
		headImages = new ImageView[iTotalImages];
		for (int i = 0; i < iTotalImages; i++) {
			headImages[i] = new ImageView(this);
			headImages[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			headImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
			// Only indexes 0 to 2 have a drawable, so more than three pages would show empty
			// images.
			if (0 == i) {
				headImages[i].setImageResource(R.drawable.ic_func_adv_1);
			} else if (1 == i) {
				headImages[i].setImageResource(R.drawable.ic_func_adv_2);
			} else if (2 == i) {
				headImages[i].setImageResource(R.drawable.ic_func_adv_3);
			}
			headImages[i].setTag(i);
		}
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * Serves the prebuilt headImages as pages. The page object is the ImageView itself, which is
	 * why isViewFromObject can compare by identity.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return headImages.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// The position is reduced modulo the image count, so any position maps onto one of the
			// prebuilt views.
			int iIndex = arg1 % headImages.length;
			try {
				ViewPager vp = ((ViewPager) arg0);
				vp.removeView(headImages[iIndex]); // 删除页卡
			} catch (Exception e) {

			}
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) { // 这个方法用来实例化页卡
			int iIndex = arg1 % headImages.length;

			// Exceptions from addView are swallowed and the same view is returned anyway, so each
			// position still gets its page object.
			try {
				ViewPager vp = ((ViewPager) arg0);
				vp.addView(headImages[iIndex]);
			} catch (Exception e) {
			}
			return headImages[iIndex];

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Lights only the dot for the selected page; when there is a single page and no dots,
			// only the timer restart below runs.
			if (dotImages != null) {
				int iIndex = arg0 % headImages.length;
				for (int i = 0; i < dotImages.length; i++) {

					if (iIndex != i) {
						dotImages[i]
								.setImageResource(R.drawable.ic_page_unselect);
					} else {
						dotImages[i]
								.setImageResource(R.drawable.ic_page_select);
					}
				}
			}
			// Restarting the timer on every page change also resets the countdown after a manual
			// swipe, so the next automatic advance waits a full period.
			taObj.start();
		}
	}

	/**
	 * Banner period in milliseconds, shared by the runnable's reschedule delays and its
	 * remaining-time calculation.
	 */
	private final int iLoopTime = 5000; // 5秒
	private TimeoutAction taObj = new TimeoutAction();
	private Handler handler = new Handler();
	/**
	 * Moves the banner on when less than 500 ms of the period is left; otherwise it posts itself
	 * again for the remaining time.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 把标记移到另一张图片
			if (null != headImages && headImages.length > 1) {
				try {
					// 距下次切换的剩余时间
					int iLeftTime;
					// For example, if the user swiped 2000 ms before this run, the wait left is
					// 5000 - 2000 = 3000, so the runnable posts itself again for 3000 ms.
					iLeftTime = iLoopTime - taObj.getMilliseconds();

					if (iLeftTime < 500) {
						taObj.start();
						handler.postDelayed(this, iLoopTime);

						// The next index wraps around, so with 3 pages, page 2 goes to (2 + 1) % 3
						// = 0, the first page.
						int iNext = (viewPager.getCurrentItem() + 1)
								% (headImages.length);
						if (0 < iNext) {
							viewPager.setCurrentItem(iNext, true);
						} else {
							viewPager.setCurrentItem(iNext, true);
						}

					} else {
						// A wait longer than one period is capped at 5000 ms and the timer is
						// restarted, so the wait never runs longer than one period.
						if (iLeftTime > iLoopTime) {
							iLeftTime = iLoopTime;

							taObj.start();
						}

						handler.postDelayed(this, iLeftTime);
					}

				} catch (Exception e1) {
				}
			}
		}
	};
}
