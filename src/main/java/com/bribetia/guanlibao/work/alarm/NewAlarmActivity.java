/*
 * Gathers the settings of a new reminder: repeat type, frequency, date, time, involved members
 * and, for weekly or monthly repeats, selectable days. Type and frequency are chosen through
 * AlramDialogActivity, date and time through Utils.selectedDateWithOptions, and members through
 * SelectMembersActivity1; picker answers arrive in onActivityResult. The chosen type is kept in
 * the type field as "0" to "3". It decides which rows and grids show and what the frequency list
 * holds, so a type must be picked before that list has any entries.
 */
package com.bribetia.guanlibao.work.alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.NewAlarmGridViewAdapter;
import com.bribetia.guanlibao.bean.AlramDataBean;
import com.bribetia.guanlibao.bean.LeaveTypeBean;
import com.bribetia.guanlibao.chat.SelectMembersActivity1;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.view.GridViewForScrollView;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class NewAlarmActivity extends BaseActivity {
    private MyApplication application;
    @ViewInject(R.id.rel_fanhui)
    private LinearLayout rel_fanhui;

    @ViewInject(R.id.ll_type)
    private LinearLayout ll_type;

    @ViewInject(R.id.ll_frequency)
    private LinearLayout ll_frequency;

    @ViewInject(R.id.ll_involved)
    private LinearLayout ll_involved;

    @ViewInject(R.id.tv_type)
    private TextView tv_type;

    @ViewInject(R.id.tv_tip)
    private TextView tv_tip;

    @ViewInject(R.id.tv_frequency)
    private TextView tv_frequency;

    @ViewInject(R.id.view_time)
    private View view_time;

    @ViewInject(R.id.ll_dates)
    private LinearLayout ll_dates;

    @ViewInject(R.id.tv_dates)
    private TextView tv_dates;

    @ViewInject(R.id.ll_time)
    private LinearLayout ll_time;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.ll_more)
    private LinearLayout ll_more;

    @ViewInject(R.id.tv_more)
    private TextView tv_more;

    @ViewInject(R.id.view_type)
    private View view_type;

    @ViewInject(R.id.gv_select_month)
    private GridViewForScrollView gv_select_month;

    @ViewInject(R.id.gv_select_week)
    private GridViewForScrollView gv_select_week;

    @ViewInject(R.id.tv_involved)
    private TextView tv_involved;

    private List<LeaveTypeBean> leaveTypeBeans;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Each entry's index becomes its value in selectedType, giving the "0" to "3" codes stored in
     * type and tested throughout.
     */
    private String[] items = {"仅一次", "每天", "每周", "每月"};

    /**
     * Member selection state, sent to the member picker and updated from its answer; isall changes
     * only on result code 10010, back to "0".
     */
    private String memberIds = "";
    private String memberNames = "";
    private String isall = "0";

    /**
     * Day-of-month cells: 1 to 28 plus a 最后一天 cell whose value is "32", rebuilt each time the
     * monthly type is picked.
     */
    private ArrayList<AlramDataBean> monthDeans = new ArrayList<AlramDataBean>();
    private NewAlarmGridViewAdapter monthAdapter;

    /**
     * Values are the array indices, so 周日 is "0", 周六 "6", 周末 "7" and 工作日 "8".
     */
    private String[] weekdays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六", "周末", "工作日"};
    private ArrayList<AlramDataBean> weekdayBeans = new ArrayList<AlramDataBean>();
    private NewAlarmGridViewAdapter weekAdapter;
    /**
     * Empty until a type answer arrives; while it is empty or "0", selectedFrequency builds an
     * empty list.
     */
    private String type = "";

    /**
     * Used here as request codes and by AlramDialogActivity as result codes; onActivityResult
     * branches on the request code.
     */
    public static final int SELECTED_TYPE = 1;
    public static final int SELECTED_FREQUENCY = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_alarm);
        ViewUtils.inject(this);
        application = (MyApplication) getApplication();

        rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
        // The back row closes the form without setting any result.
        rel_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NewAlarmActivity.this.finish();
            }
        });

        // Starts in the same layout the one-time type uses, with the date row and time row shown.
        ll_dates.setVisibility(View.VISIBLE);
        view_time.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ll_dates)
    public void selectedDates(View v) {
        String time = tv_dates.getText().toString();

        Calendar calendar = Calendar.getInstance();

        // The current text is parsed back only when it holds a picked value rather than the 请选择
        // prompt; otherwise the picker opens at the current time.
        if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
            calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, time));
        }

        Utils.selectedDateWithOptions(this, TimePickerView.Type.YEAR_MONTH_DAY, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                tv_dates.setText(date);
            }
        }, calendar.getTime());
    }


    /**
     * Same as selectedDates, except the stored text must parse with DATE_TYPE.HH_mm when the
     * picker is reopened.
     */
    @OnClick(R.id.ll_time)
    public void selectedTime(View v) {
        String time = tv_time.getText().toString();

        Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
            calendar.setTime(Utils.getTime(DATE_TYPE.HH_mm, time));
        }

        Utils.selectedDateWithOptions(this, TimePickerView.Type.HOURS_MINS, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                tv_time.setText(date);
            }
        }, calendar.getTime());
    }

    @OnClick(R.id.ll_more)
    public void showMore(View v) {
        // Flips between GONE and VISIBLE; a row that is INVISIBLE is left unchanged.
        if (ll_more.getVisibility() == View.GONE) {
            ll_more.setVisibility(View.VISIBLE);
        } else if (ll_more.getVisibility() == View.VISIBLE) {
            ll_more.setVisibility(View.GONE);
        }
    }

    /**
     * Offers the four repeat types with values "0" to "3"; the choice comes back under request
     * code SELECTED_TYPE.
     */
    @OnClick(R.id.ll_type)
    public void selectedType(View v) {
        ArrayList<AlramDataBean> beans = new ArrayList<AlramDataBean>();
        for (int i = 0; i < items.length; i++) {
            AlramDataBean bean = new AlramDataBean();
            bean.setTitle(items[i]);
            bean.setValue(i + "");
            beans.add(bean);
        }
        Intent i = new Intent(this, AlramDialogActivity.class);
        i.putParcelableArrayListExtra("data", beans);
        i.putExtra("category", "type");
        startActivityForResult(i, SELECTED_TYPE);
    }

    @OnClick(R.id.ll_frequency)
    public void selectedFrequency(View v) {
        ArrayList<AlramDataBean> beans = new ArrayList<AlramDataBean>();

        int count = 0;
        String unit = "";

        // Type "1" offers every 1 to 365 days, "2" every 1 to 52 weeks, and "3" every 1 to 12
        // months. Any other type leaves count at 0 and the list empty. For type "2", the entries
        // run from 每1周 to 每52周 with values "1" to "52".
        if ("1".equalsIgnoreCase(type)) {
            unit = "天";
            count = 365;
        } else if ("2".equalsIgnoreCase(type)) {
            unit = "周";
            count = 52;
        } else if ("3".equalsIgnoreCase(type)) {
            unit = "月";
            count = 12;
        }

        for (int i = 1; i <= count; i++) {
            AlramDataBean bean = new AlramDataBean();
            bean.setTitle("每" + i + unit);
            bean.setValue(i + "");
            beans.add(bean);
        }

        Intent i = new Intent(this, AlramDialogActivity.class);
        i.putParcelableArrayListExtra("data", beans);
        i.putExtra("category", "frequency");
        startActivityForResult(i, SELECTED_FREQUENCY);
    }

    @OnClick(R.id.ll_involved)
    public void selectedInvolved(View v) {
        Intent intent = new Intent(this, SelectMembersActivity1.class);
        Bundle b = new Bundle();
        b.putBoolean("flag", false);
        b.putString("memberIds", memberIds);
        b.putString("memberNames", memberNames);
        b.putString("isall", isall);
        intent.putExtras(b);
        // The member picker's answer is recognized by its result codes 10001 and 10010, not by
        // this request code.
        startActivityForResult(intent, 10001);
    }

    /**
     * Appends to monthDeans, so the caller must clear the list first or every cell appears twice.
     * Each call also installs a new adapter and a new listener.
     */
    private void initGridViewMonth() {
        for (int i = 1; i <= 28; i++) {
            AlramDataBean bean = new AlramDataBean();
            bean.setTitle(i + "");
            bean.setValue(i + "");
            monthDeans.add(bean);
        }

        AlramDataBean bean = new AlramDataBean();
        bean.setTitle("最后一天");
        bean.setValue("32");
        monthDeans.add(bean);

        gv_select_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View item, int position, long arg3) {
                AlramDataBean bean = monthDeans.get(position);
                // A tap flips the bean's isSelected flag: "0" becomes "1", and any other value,
                // null included, becomes "0".
                if ("0".equals(bean.getIsSelected())) {
                    bean.setIsSelected("1");
                } else {
                    bean.setIsSelected("0");
                }
                monthAdapter.notifyDataSetChanged();
            }
        });

        monthAdapter = new NewAlarmGridViewAdapter(NewAlarmActivity.this, monthDeans);
        monthAdapter.setType("month");
        gv_select_month.setAdapter(monthAdapter);
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the pattern of initGridViewMonth over the nine weekday entries, so weekdayBeans must
     * be cleared before each call.
     */
    private void initGridViewWeek() {
        for (int i = 0; i < weekdays.length; i++) {
            AlramDataBean bean = new AlramDataBean();
            bean.setTitle(weekdays[i]);
            bean.setValue(i + "");
            weekdayBeans.add(bean);
        }

        gv_select_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View item, int position, long arg3) {
                AlramDataBean bean = weekdayBeans.get(position);
                if ("0".equals(bean.getIsSelected())) {
                    bean.setIsSelected("1");
                } else {
                    bean.setIsSelected("0");
                }
                weekAdapter.notifyDataSetChanged();
            }
        });

        weekAdapter = new NewAlarmGridViewAdapter(NewAlarmActivity.this, weekdayBeans);
        weekAdapter.setType("week");
        gv_select_week.setAdapter(weekAdapter);
        weekAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent means the picker closed without a choice, so nothing below runs.
        if (data == null) { //取消选择
            return;
        }

        // Member answers are told apart by result code: 10001 carries new ids and names, while
        // 10010 clears the selection and shows 无.
        if (resultCode == 10001) {
            Intent dataIntent = data;
            memberIds = dataIntent.getStringExtra("memberIds");
            memberNames = dataIntent.getStringExtra("memberNames");
            tv_involved.setText(memberNames);
        } else if (resultCode == 10010) {
            isall = "0";
            memberIds = "";
            memberNames = "";
            tv_involved.setText("无");
        }

        // Each recognized type resets the frequency text and tip to an interval of 1, dropping any
        // earlier frequency pick. A value outside "0" to "3" changes only tv_type and keeps the
        // old type.
        if (requestCode == SELECTED_TYPE) {
            String title = data.getStringExtra("title");
            String value = data.getStringExtra("value");

            tv_type.setText(title);

            if ("0".equalsIgnoreCase(value)) {
                tv_tip.setText("任务只提醒一次");
                tv_frequency.setText("仅一次");
                ll_frequency.setVisibility(View.GONE);
                view_type.setVisibility(View.GONE);
                ll_dates.setVisibility(View.VISIBLE);
                view_time.setVisibility(View.VISIBLE);
                type = "0";
            } else if ("1".equalsIgnoreCase(value)) {
                tv_tip.setText("任务每1天提醒一次");
                tv_frequency.setText("每1天");
                ll_frequency.setVisibility(View.VISIBLE);
                view_type.setVisibility(View.VISIBLE);
                ll_dates.setVisibility(View.GONE);
                view_time.setVisibility(View.GONE);
                type = "1";
            } else if ("2".equalsIgnoreCase(value)) {
                tv_tip.setText("任务每1周提醒一次");
                tv_frequency.setText("每1周");
                ll_frequency.setVisibility(View.VISIBLE);
                view_type.setVisibility(View.VISIBLE);
                ll_dates.setVisibility(View.GONE);
                view_time.setVisibility(View.GONE);
                type = "2";
            } else if ("3".equalsIgnoreCase(value)) {
                tv_tip.setText("任务每1月提醒一次");
                tv_frequency.setText("每1月");
                ll_frequency.setVisibility(View.VISIBLE);
                view_type.setVisibility(View.VISIBLE);
                ll_dates.setVisibility(View.GONE);
                view_time.setVisibility(View.GONE);
                type = "3";
            }

            // The grids are rebuilt from cleared lists on every type pick, so any day selections
            // made before are lost.
            if ("0".equalsIgnoreCase(type) || "1".equalsIgnoreCase(type)) {
                gv_select_week.setVisibility(View.GONE);
                gv_select_month.setVisibility(View.GONE);
            } else if ("2".equalsIgnoreCase(type)) {
                gv_select_week.setVisibility(View.VISIBLE);
                gv_select_month.setVisibility(View.GONE);
                weekdayBeans.clear();
                initGridViewWeek();
            } else if ("3".equalsIgnoreCase(type)) {
                gv_select_week.setVisibility(View.GONE);
                gv_select_month.setVisibility(View.VISIBLE);
                monthDeans.clear();
                initGridViewMonth();
            }
        }

        // The tip repeats the picked count with the current type's unit. For example, type "2"
        // with value "3" gives 任务每3周提醒一次, and tv_frequency shows the bean title 每3周.
        if (SELECTED_FREQUENCY == requestCode) {
            String title = data.getStringExtra("title");
            String value = data.getStringExtra("value");

            if ("1".equalsIgnoreCase(type)) {
                tv_tip.setText("任务每" + value + "天提醒一次");
            } else if ("2".equalsIgnoreCase(type)) {
                tv_tip.setText("任务每" + value + "周提醒一次");
            } else if ("3".equalsIgnoreCase(type)) {
                tv_tip.setText("任务每" + value + "月提醒一次");
            }

            tv_frequency.setText(title);
        }
    }

    /**
     * Returns false for every call; this form handles no received data.
     */
    @Override
    public boolean onRecvData(String jsonStr, String method) {
        return false;
    }
}
