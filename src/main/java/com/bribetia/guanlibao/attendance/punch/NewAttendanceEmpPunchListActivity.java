/*
 * Shows a pageable list of employees with their monthly attendance counts (late, early leave,
 * missed punch, field work, normal), plus month arrows and a link to a search screen. onResume,
 * the pull-to-refresh header and footer, and the month arrows each set or advance page and then
 * call GetCheckTimeList. The response comes back through onRecvData to dealGetCheckTimeList, which
 * parses the JSON into empChecks. The activity and its adapter share that one list, so clearing it
 * through the adapter also empties the activity's field. currentMonth and nowMonth drive the date
 * caption and whether the next-month arrow is enabled, both set in calculateTips.
 */
package com.bribetia.guanlibao.attendance.punch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAttendanceEmpPunchListActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @ViewInject(R.id.main_pull_refresh_view)
    private PullToRefreshView mPullToRefreshView;
    private Context context = this;
    private MyApplication application;
    /**
     * Request page; when it is 1 the next response replaces the list, and when it is larger the
     * response is appended.
     */
    private int page = 1;// 页码
    private EmpCheckListAdapter2 empCheckListAdapter;
    /**
     * 当前月后退一个月，则此值减一
     * */
    private int currentMonth;
    /**
     * Zero-based Calendar.MONTH, captured once in onCreate; calculateTips compares currentMonth
     * against it to disable the right arrow and to switch the caption to "至今".
     */
    private int nowMonth;// 实际的系统时间--当前月
    /**
     * Server flag from the last successful response; onFooterRefresh requests another page only
     * when it equals "1".
     */
    private String hasNext = "0";
    /**
     * The adapter receives this same list instance, so rows added here appear once
     * notifyDataSetChanged is called.
     */
    private List<EmpCheckStatiticBean2> empChecks;
    @ViewInject(R.id.lv_emp_punch)
    private ListView lv_emp_punch;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;
    @ViewInject(R.id.tv_tip_date)
    private TextView tv_tip_date;
    @ViewInject(R.id.iv_search)
    private ImageView iv_search;
    @ViewInject(R.id.rel_fanhui)
    private LinearLayout rel_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_attendance_emp_punch);
        ViewUtils.inject(this);
        this.application = MyApplication.getInstance();
        rel_fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 默认为当前月
        nowMonth = currentMonth = java.util.Calendar.getInstance().get(
                Calendar.MONTH);
        // Must run after the month fields are assigned, because calculateTips(0) inside initViews
        // reads currentMonth and nowMonth.
        initViews();
    }

    /***
     *
     * 设置提示日期
     * @param month 当前月 +(-)month
     */
    private String calculateTips(int month) {
        StringBuffer tip_date = new StringBuffer();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Day 1 is set before the month changes so that a date such as the 31st cannot roll into
        // the following month when the target month is shorter.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // currentMonth is an offset from January of the current year and can drop below 0; the
        // default lenient Calendar rolls such values into a neighbouring year, so -1 becomes
        // December of last year.
        cal.set(Calendar.MONTH, currentMonth);
        cal.add(Calendar.MONTH, month);
        // The field is updated only after cal has been moved from the old value, so the two now
        // agree.
        currentMonth += month;
        // Example: in March nowMonth is 2; one left tap makes currentMonth 1 and enables the right
        // arrow, and coming back to 2 disables it again.
        if (currentMonth >= nowMonth) {
            iv_right.setEnabled(false);
        } else {
            iv_right.setEnabled(true);
        }
        int end = cal.getActualMaximum(Calendar.DATE);
        int begin = cal.getActualMinimum(Calendar.DATE);
        // For the current month this yields e.g. "…年    3月1日 ~  至今"; for a past month it gives
        // e.g. "…2月1日 ~2月28日 ", or 29 in a leap year, taken from getActualMaximum.
        tip_date.append(cal.get(Calendar.YEAR)).append("年    ");
        if (nowMonth == currentMonth) {
            // Calendar.MONTH is zero-based, hence the +1 for display.
            tip_date.append(cal.get(Calendar.MONTH) + 1 + "").append("月");
            tip_date.append(begin + "").append("日 ");
            tip_date.append("~");
            tip_date.append("  至今");
        } else {
            tip_date.append(cal.get(Calendar.MONTH) + 1 + "").append("月");
            tip_date.append(begin + "").append("日 ");
            tip_date.append("~");
            tip_date.append(cal.get(Calendar.MONTH) + 1 + "").append("月");
            tip_date.append(end + "").append("日 ");
        }

        return tip_date.toString();
    }

    private void initViews() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // A delta of 0 leaves currentMonth unchanged and only builds the caption and sets the
        // right arrow's state.
        tv_tip_date.setText(calculateTips(0));// 默认当前日期
        empChecks = new ArrayList<EmpCheckStatiticBean2>();
        // The adapter is not attached to the ListView here; dealGetCheckTimeList attaches it after
        // the first successful response.
        empCheckListAdapter = new EmpCheckListAdapter2(this, empChecks);
    }

    @OnClick(R.id.iv_left)
    public void preMonth(View view) {
        // Resetting page makes the response replace the previous month's rows instead of appending
        // to them.
        page = 1;
        tv_tip_date.setText(calculateTips(-1));
        GetCheckTimeList();
    }

    @OnClick(R.id.iv_right)
    public void nextMonth(View view) {
        page = 1;
        tv_tip_date.setText(calculateTips(+1));
        GetCheckTimeList();
    }

    @OnClick(R.id.iv_search)
    public void search(View v) {
        // 打开搜索页
        Intent i = new Intent(NewAttendanceEmpPunchListActivity.this,
                AttendancePunchSearchActivity.class);
        startActivity(i);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After a 1000 ms delay the footer is marked complete in every case; a page is requested
        // only while hasNext is "1".
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hasNext.equals("1")) {
                    page++;
                    GetCheckTimeList();
                }
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pull from the top always reloads from the first page, which clears the list
                // when the response is handled.
                page = 1;
                GetCheckTimeList();

                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Binds EmpCheckStatiticBean2 rows to emp_check_list_item views, keeping a reference to the
     * list it is given rather than a copy.
     */
    class EmpCheckListAdapter2 extends BaseAdapter {
        private LayoutInflater listContainer; // 视图容器
        private Context context;
        private List<EmpCheckStatiticBean2> empChecks;

        public EmpCheckListAdapter2(Context cnt,
                                    List<EmpCheckStatiticBean2> empChecks) {
            this.context = cnt;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
            this.empChecks = empChecks;
        }

        public int getCount() {
            return empChecks.size();
        }

        public Object getItem(int position) {
            return empChecks.get(position);
        }

        /**
         * dealGetCheckTimeList passes back the activity's own list, so the reference stays shared
         * with the activity.
         */
        public void setList(List<EmpCheckStatiticBean2> searchlist) {
            this.empChecks = searchlist;
        }

        public List<EmpCheckStatiticBean2> getList() {
            return empChecks;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Clears the shared list in place, which also empties the activity's empChecks.
         */
        public void clear() {

            if (empChecks != null) {
                empChecks.clear();
            }
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // 自定义视图
            ViewHolder viewItem = null;
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                // 获取控件对象
                convertView = listContainer.inflate(
                        R.layout.emp_check_list_item, null);
                viewItem = new ViewHolder();
                viewItem.iv_logo = (RoundCornerImageView) convertView
                        .findViewById(R.id.iv_logo);
                viewItem.tv_logo_name = (TextView) convertView
                        .findViewById(R.id.tv_logo_name);
                viewItem.tv_manager_flag = (TextView) convertView
                        .findViewById(R.id.tv_manager_flag);
                viewItem.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewItem.tv_late = (TextView) convertView
                        .findViewById(R.id.tv_late);
                viewItem.tv_early = (TextView) convertView
                        .findViewById(R.id.tv_early);
                viewItem.tv_miss = (TextView) convertView
                        .findViewById(R.id.tv_miss);
                viewItem.tv_outthere = (TextView) convertView
                        .findViewById(R.id.tv_outthere);

                viewItem.tv_normal = (TextView) convertView
                        .findViewById(R.id.tv_normal);
                viewItem.lin = (LinearLayout) convertView
                        .findViewById(R.id.lin);

                // 设置控件集到convertView
                convertView.setTag(viewItem);
            } else {
                viewItem = (ViewHolder) convertView.getTag();
            }
            // 设置文字和图片
            EmpCheckStatiticBean2 bean = empChecks.get(position);

            final String logo = bean.getLogo();
            String staffname = bean.getName();
            try {
                // 如果为系统头像则没默认头像 姓名显示最后一个汉字
                if (!TextUtils.isEmpty(logo) && logo.contains("noface_")) {
                    if (TextUtils.isEmpty(staffname))
                        staffname = "无名";
                    String lastWord = staffname.substring(
                            staffname.length() - 1, staffname.length());
                    viewItem.tv_logo_name.setText(lastWord);
                } else
                    viewItem.tv_logo_name.setText("");
                Utils.loadImage(context, viewItem.iv_logo, logo);

            } catch (Exception e) {
                // A failure while setting the initial or loading the image is only logged, and the
                // rest of the row is still filled.
                e.printStackTrace();
            }

            viewItem.tv_name.setText(bean.getName());

            // Each label is a two-character prefix, then the count as received, then "次".
            String late = "迟到" + empChecks.get(position).getLate() + "次";
            String early = "早退" + empChecks.get(position).getEarly() + "次";
            String miss = "漏打" + empChecks.get(position).getMiss() + "次";
            String out = "外勤" + empChecks.get(position).getOut() + "次";
            String normal = "正常" + empChecks.get(position).getNormal() + "次";

            // The span runs from index 2 to length-1, so only the count is coloured. In "迟到3次"
            // (length 4) it covers [2,3), which is "3"; in "迟到12次" it covers "12". This depends on
            // every prefix being two characters.
            SpannableString stylelate = new SpannableString(late);
            stylelate.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.cOrangeBtn)), 2, late.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewItem.tv_late.setText(stylelate);

            SpannableString styleearly = new SpannableString(early);
            styleearly.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.cOrangeBtn)), 2, early.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewItem.tv_early.setText(styleearly);

            SpannableString stylemiss = new SpannableString(miss);
            stylemiss.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.cOrangeBtn)), 2, miss.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewItem.tv_miss.setText(stylemiss);

            SpannableString styleout = new SpannableString(out);
            styleout.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.cOrangeBtn)), 2, out.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewItem.tv_outthere.setText(styleout);

            SpannableString stylenormal = new SpannableString(normal);
            stylenormal.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.cOrangeBtn)), 2, normal.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewItem.tv_normal.setText(stylenormal);

            // The listener is replaced on every bind, so a recycled view never keeps the previous
            // row's handler.
            viewItem.lin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            AttendancePunchListActivity.class);
                    Bundle b = new Bundle();
                    // The list is read at click time, and the employee id is passed to
                    // AttendancePunchListActivity under "empid".
                    b.putString("empid", empChecks.get(position).getId());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private RoundCornerImageView iv_logo;
            private TextView tv_logo_name;
            private TextView tv_manager_flag;
            private TextView tv_name;
            private TextView tv_late;
            private TextView tv_early;
            private TextView tv_miss;
            private TextView tv_outthere;
            private TextView tv_normal;
            private LinearLayout lin;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate and every return from another screen, so the first load and
        // each reload on coming back start from page 1.
        page = 1;
        GetCheckTimeList();
    }

    // 请求员工考勤统计列表
    void GetCheckTimeList() {
        // The request carries only op, company code and user id; the id "GetEmpCheckInfos" given
        // to sendData is the value onRecvData matches on.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEmpCheckInfos");
        params.put("companycode", application.getCompanycode());
        params.put("userid", application.getUserid());
        sendData(params, "GetEmpCheckInfos", "get");
    }

    private void dealGetCheckTimeList(String json) {
        // The list is cleared before the JSON is parsed, so a page-1 response that fails to parse
        // or has a status other than "0" leaves the list empty.
        if (page == 1) {

            empCheckListAdapter.clear();
            empCheckListAdapter.notifyDataSetChanged();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                JSONArray jsonArray = Utils.getArrayValue(jsonObject, "result");
                // hasNext is refreshed only when status is "0"; otherwise it keeps its previous
                // value.
                hasNext = Utils.getValue(jsonObject, "hasNext");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String id = Utils.getValue(jsonObject2, "empid");
                    String name = Utils.getValue(jsonObject2, "name");
                    String logos = Utils.getValue(jsonObject2, "logo");
                    // Beans store the URL returned by Utils.createQiNiuDownLoadThumbUrls, which is
                    // what getView later loads.
                    String logo = Utils.createQiNiuDownLoadThumbUrls(logos);
                    // The nested info object supplies the five counts as strings, and the row
                    // labels show them unchanged.
                    JSONObject jsonObject3 = Utils.getObjectValue(jsonObject2,
                            "info");
                    String late = Utils.getValue(jsonObject3, "late");
                    String early = Utils.getValue(jsonObject3, "early");
                    String miss = Utils.getValue(jsonObject3, "miss");
                    String out = Utils.getValue(jsonObject3, "out");
                    String normal = Utils.getValue(jsonObject3, "normal");
                    empChecks.add(new EmpCheckStatiticBean2(id, name, logo, late,
                            early, miss, out, normal));

                }
                empCheckListAdapter.setList(empChecks);
                // setAdapter runs on every successful response, so the ListView has no adapter
                // until the first one succeeds.
                lv_emp_punch.setAdapter(empCheckListAdapter);
                empCheckListAdapter.notifyDataSetChanged();

            }

        } catch (Exception e) {
            // Parse errors are only logged; rows appended before the failing element stay in the
            // list.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onRecvData(String json, String requestId) {
        // The request id is compared case-insensitively, other ids are ignored, and the method
        // returns true in every case.
        if ("GetEmpCheckInfos".equalsIgnoreCase(requestId)) {

            dealGetCheckTimeList(json);

        }
        return true;

    }
}
