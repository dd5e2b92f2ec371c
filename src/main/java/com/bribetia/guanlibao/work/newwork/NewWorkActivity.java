/*
 * Shows a work screen that switches between a task view with five filtered pages and a
 * daily-report view with three, where each page is a WorkFragment built from a type code and an
 * info-type code. Tapping the task or report toggle cancels the fragments' pending lazy loads,
 * sets headerCount and resets currIndex. initPager then rebuilds the title list, resizes the
 * sliding cursor to one page width and recreates the fragments and adapter. Page scrolls move the
 * cursor and recolor the titles, and selecting a page cancels lazy loads on every other page. A
 * popup from the set button starts project or report creation for a result.
 */
package com.bribetia.guanlibao.work.newwork;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.view.EasyDialog;
import com.bribetia.guanlibao.work.NewDaily;
import com.bribetia.guanlibao.work.NewProject;
import com.bribetia.guanlibao.work.WorkSearch;
import com.bribetia.guanlibao.work.alarm.AlarmActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnItemClickListener so the popup list built in onNewWorkClicked reports its row taps
 * here.
 */
public class NewWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Context ct;
	private ViewPager mPager; // 主界面的翻页视图
	public static final int WORK_NEW_PROJECT = 3;//新建项目返回状态码
	public static final int WORK_NEW_DAILY = 4;//新建日志返回状态码
	public static final int WORK_DETAIL = 5;//进入项目详情状态码
	/**
	 * Index of the selected page: reset to 0 on each view switch, updated in onPageSelected, and
	 * read by onPageScrolled to place the cursor.
	 */
	private int currIndex;
	/**
	 * A value of 5 selects the task titles and type codes, and any other value selects the report
	 * ones; it also divides the screen width for the cursor.
	 */
	private int headerCount = 5;//viewpager中的页数
	/**
	 * Rebuilt by InitViewPager, so the view-switch handlers cancel lazy loads on the old entries
	 * before the list is cleared.
	 */
	private ArrayList<WorkFragment> fragmentList = new ArrayList<WorkFragment>();
	private EasyDialog newWorkdialog; // 新建任务/日报对话框
	@ViewInject(R.id.work_search)
	private ImageView work_search;
	@ViewInject(R.id.work_alarm)
	private ImageView work_alarm;
	@ViewInject(R.id.set)
	private ImageView set;
	@ViewInject(R.id.ll_task)
	private LinearLayout ll_task;
	@ViewInject(R.id.ll_daily)
	private LinearLayout ll_daily;
	@ViewInject(R.id.tv_task)
	private TextView tv_task;
	@ViewInject(R.id.tv_daily)
	private TextView tv_daily;
	/**
	 * These title views are looked up in onCreate rather than injected.
	 */
	private TextView tv_task_all;
	private TextView tv_task_waitMe;
	private TextView tv_task_waitOther;
	private TextView tv_task_WaitTogether;
	private TextView tv_task_newcomment;
	private TextView tv_daily_all;
	private TextView tv_daily_my;
	private TextView tv_daily_tomy;
	private TextView tv_daily_newcomment;
	private ArrayList<TextView> titleTvs;// 标题文本tv
	private TextView barText;// 动态光标
	@ViewInject(R.id.popu_listview)
	private ListView popu_listview;// 对话框中的listview

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_work);
		// Must run before init, because init reads work_alarm; it also binds the @OnClick handlers
		// below.
		ViewUtils.inject(this);
		ct = this;
		tv_task_all = (TextView) findViewById(R.id.tv_task_all);// 所有
		tv_task_waitMe = (TextView) findViewById(R.id.tv_task_waitMe);// 待我
		tv_task_waitOther = (TextView) findViewById(R.id.tv_task_waitOther);// 待他
		tv_task_WaitTogether = (TextView) findViewById(R.id.tv_task_WaitTogether);// 待共
		tv_task_newcomment = (TextView) findViewById(R.id.tv_task_newcomment);// 最新评论
		// Each listener index equals a page position, and the report titles reuse the same indices
		// from 0.
		tv_task_all.setOnClickListener(new txListener(0));
		tv_task_waitMe.setOnClickListener(new txListener(1));
		tv_task_waitOther.setOnClickListener(new txListener(2));
		tv_task_WaitTogether.setOnClickListener(new txListener(3));
		tv_task_newcomment.setOnClickListener(new txListener(4));
		tv_daily_all = (TextView) findViewById(R.id.tv_daily_all);
		tv_daily_my = (TextView) findViewById(R.id.tv_daily_my);
		tv_daily_tomy = (TextView) findViewById(R.id.tv_daily_tomy);
		tv_daily_newcomment = (TextView) findViewById(R.id.tv_daily_newcomment);
		tv_daily_all.setOnClickListener(new txListener(0));
		tv_daily_my.setOnClickListener(new txListener(1));
		tv_daily_tomy.setOnClickListener(new txListener(2));
		tv_daily_newcomment.setOnClickListener(new txListener(3));
		// Runs after the title views are found, because InitTextView collects them.
		init();

	}

	// 初始化Viewpager
	private void initPager() {
		if (mPager != null) {
			mPager = null;
		}
		// Looked up again on every rebuild; the adapter is replaced in InitViewPager.
		mPager = (ViewPager) findViewById(R.id.viewpager);
		for (WorkFragment frag : fragmentList) {
		}
		// Titles are collected before the pager is set up because the page listener reads
		// titleTvs, and the bar width depends on the current headerCount.
		InitTextView();
		InitTextBar();
		InitViewPager();
	}

	private void init() {
		// DAY_OF_MONTH starts at 1, so the 15th uses index 14 of calendarImages.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		work_alarm.setImageDrawable(getResources().getDrawable(
				Utils.calendarImages[day - 1]));
		work_alarm.setVisibility(View.GONE);
		initPager();

	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {

		// Returns true without reading jsonStr or method.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.popu_listview) {
			// Closed first, so the popup is gone whichever row is chosen.
			newWorkdialog.dismiss();
			// Positions follow the adapter array: the first row opens NewProject under
			// WORK_NEW_PROJECT, the second opens NewDaily under WORK_NEW_DAILY.
			switch (position) {
			case 0:
				Intent intent = new Intent(this, NewProject.class);
				Bundle b = new Bundle();
				// The bundle is empty, so no extras are passed.
				intent.putExtras(b);
				startActivityForResult(intent, WORK_NEW_PROJECT);
				break;
			case 1:
				Intent intent1 = new Intent(this, NewDaily.class);
				Bundle bundle = new Bundle();
				intent1.putExtras(bundle);
				startActivityForResult(intent1, WORK_NEW_DAILY);
				break;
			}
		}
	}

	@OnClick({R.id.work_search })
	public void onWorkSearchClicked(View view) { // 搜索
		Intent intent = new Intent(this, WorkSearch.class);
		startActivity(intent);
	}

	@OnClick({ R.id.work_alarm })
	public void onWorkAlarmClicked(View view) { // 提醒
		Utils.UMengHotDot(this, "work_newremind");
		Intent i = new Intent(this,AlarmActivity.class);
		startActivity(i);
	}

	@OnClick({ R.id.set })
	public void onNewWorkClicked(View view) {
		// 这里是选中新建任务或日报
		View layout_work_left = LayoutInflater.from(this).inflate(
				R.layout.layout_work_left, null);
		// Replaces the injected reference with the list inside the freshly inflated layout, whose
		// id is the one onItemClick checks.
		popu_listview = (ListView) layout_work_left
				.findViewById(R.id.popu_listview);
		// 设置listview
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.arrayadapter_item,
				R.id.type_item, new String[] { "派任务", "发日报" });
		// A new two-entry adapter is built on each tap.
		popu_listview.setAdapter(adapter);
		popu_listview.setOnItemClickListener(this);
		// A transparent selector shows no highlight when a row is pressed.
		popu_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 加载对话框
		newWorkdialog = new EasyDialog(this)
				.setLayout(layout_work_left)
				.setBackgroundColor(getResources().getColor(R.color.background_color_black))
				.setLocationByAttachedView(set)
				.setGravity(EasyDialog.GRAVITY_BOTTOM)
				.setAnimationTranslationShow(EasyDialog.DIRECTION_X, 300, -800, 0)
				.setAnimationTranslationShow(EasyDialog.DIRECTION_Y, 300, -800, 0)
				.setAnimationTranslationDismiss(EasyDialog.DIRECTION_X, 300, 0, -800)
				.setAnimationTranslationDismiss(EasyDialog.DIRECTION_Y, 300, 0, -800)
				.setTouchOutsideDismiss(true).setMatchParent(false).setMarginLeftAndRight(24, 24)
				.setOutsideColor(getResources().getColor(R.color.cTransWhite)).show();
	}

	@OnClick({ R.id.tv_task })
	public void onTaskClicked(View view) {// 任务
		Utils.UMengHotDot(this, "work_fatask");
		tv_daily.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_about_us_right));
		tv_daily.setTextColor(getResources().getColor(R.color.blue2));
		tv_task.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_about_us_select));
		tv_task.setTextColor(getResources().getColor(R.color.white));
		// Cancelled before rebuilding because InitViewPager clears this list and creates new
		// fragments.
		for (int m = 0; m < fragmentList.size(); m++) {
			WorkFragment f = fragmentList.get(m);
			f.cancleLazyLoadData();
		}
		ll_task.setVisibility(View.VISIBLE);
		ll_daily.setVisibility(View.GONE);
		// currIndex is reset so the title highlighting and the cursor start from the first page.
		headerCount = 5;
		currIndex = 0;
		initPager();

	}

	@OnClick({ R.id.tv_daily })
	public void onDailyClicked(View view) {// 日志
		Utils.UMengHotDot(this, "work_daliy");
		tv_task.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_about_us));
		tv_task.setTextColor(getResources().getColor(R.color.blue2));
		tv_daily.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_about_us_right_select));
		tv_daily.setTextColor(getResources().getColor(R.color.white));
		for (int m = 0; m < fragmentList.size(); m++) {
			WorkFragment f = fragmentList.get(m);
			f.cancleLazyLoadData();
		}
		ll_task.setVisibility(View.GONE);
		ll_daily.setVisibility(View.VISIBLE);
		// Three report pages, with the cursor width computed as a third of the screen.
		headerCount = 3;
		currIndex = 0;
		initPager();
	}

	/**
	 * 初始化标题文本tv
	 */
	public void InitTextView() {
		titleTvs = new ArrayList<TextView>();
		// Any count other than 5 takes the report titles.
		if (headerCount == 5) {
			titleTvs.add(tv_task_all);// 所有
			titleTvs.add(tv_task_waitMe);// 待我
			titleTvs.add(tv_task_waitOther);// 待他
			titleTvs.add(tv_task_WaitTogether);// 待共
			titleTvs.add(tv_task_newcomment);// 最新评论
		}
		else {
			titleTvs.add(tv_daily_all);
			titleTvs.add(tv_daily_my);
			titleTvs.add(tv_daily_tomy);
			titleTvs.add(tv_daily_newcomment);
		}
	}

	/**
	 * 动态Bar宽度
	 */
	public void InitTextBar() {
		barText = (TextView) super.findViewById(R.id.cursor);
		Display currentDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics displayMetricsB = new DisplayMetrics();
		currentDisplay.getMetrics(displayMetricsB);
		int displayWidthB = displayMetricsB.widthPixels;
		// Integer division: a 1080 px wide screen gives 216 px with 5 pages and 360 px with 3.
		int tabLineLength = displayWidthB / headerCount;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
		barText.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化viewpager
	 */
	public void InitViewPager() {
		// The previous fragments are dropped and new ones are created for the current headerCount.
		fragmentList.clear();
		String type = "0";
		String infotype = "0";
		// type keeps its value across iterations, and each branch sets it: task page 2 gives type
		// "2" with infotype "2", and report page 1 gives type "6" with infotype "1".
		for (int i = 0; i < headerCount; i++) {
			if (headerCount == 5) {
				infotype = "2";//项目作为infotype
				if (i == 0) {
					type = "0";
				} else if (i == 1) {
					type = "1";
				} else if (i == 2) {
					type = "2";
				} else if (i == 3) {
					type = "3";
				} else if (i == 4) {
					type = "4";
				}
			} else if (headerCount == 3) {
				infotype = "1";//日志作为infotype
				if (i == 0) {
					type = "5";
				} else if (i == 1) {
					type = "6";
				} else if (i == 2) {
					type = "7";
				}
			}

			WorkFragment f = WorkFragment.newInstance(type, infotype);
			fragmentList.add(f);
		}
		MyFragmentPagerAdapter adapter;
		adapter = new MyFragmentPagerAdapter<WorkFragment>(
				getSupportFragmentManager(), fragmentList);
		mPager.setAdapter(adapter);
		// Starts on the first page, matching currIndex 0; the listener is attached afterwards, so
		// this call cannot reach it.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * TextView点击事件监听
	 */
	public class txListener implements View.OnClickListener {
		/**
		 * The page position this title jumps to, fixed when the listener is constructed.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Page changes reach MyOnPageChangeListener, which recolors the titles.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
					.getLayoutParams();
			// On the first page the offset is always measured from page 0, and the titles are
			// recolored with the first one highlighted.
			if (currIndex == 0) {// 本次是0某此时是1
				arg0 = currIndex;
				for (int i = 0; i < titleTvs.size(); i++) {
					TextView tv = titleTvs.get(i);
					if (i == currIndex) {
						tv.setTextColor(ct.getResources().getColor(
								R.color.main_dibu_zi));
					} else {
						tv.setTextColor(ct.getResources().getColor(
								R.color.cText));
					}
				}
			}
			// Dragging forward from the current page: with a 216 px bar, currIndex 1 and offset
			// 0.5, the margin is 216 + 108 = 324.
			if (currIndex == arg0) {

				ll.leftMargin = (int) (currIndex * barText.getWidth() + barText
						.getWidth() * arg1);
			} else if (currIndex > arg0) {

				// Dragging back toward the previous page: with currIndex 2, arg0 1 and offset
				// 0.25, the margin is 432 - 162 = 270.
				ll.leftMargin = (int) (currIndex * barText.getWidth() - (1 - arg1)
						* barText.getWidth());

			}
			// If arg0 is greater than currIndex, neither branch runs and the existing margin is
			// applied again unchanged.
			barText.setLayoutParams(ll);

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// The next scroll callbacks measure the cursor position from this index.
			currIndex = arg0;
			for (int i = 0; i < titleTvs.size(); i++) {
				TextView tv = titleTvs.get(i);
				if (i == currIndex) {
					tv.setTextColor(ct.getResources().getColor(
							R.color.main_dibu_zi));
				} else {
					tv.setTextColor(ct.getResources().getColor(R.color.cText));
				}
			}
			// Only the selected page keeps its lazy load.
			for (int m = 0; m < fragmentList.size(); m++) {
				WorkFragment f = fragmentList.get(m);
				if (m != currIndex) {
					f.cancleLazyLoadData();
				}
			}

		}

	}

}
