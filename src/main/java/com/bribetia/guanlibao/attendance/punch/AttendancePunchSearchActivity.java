/*
 * Collects filters for searching attendance punch records and sends them to
 * AttendancePunchSearchResult. The filters are a start and an end date-time and, unless the user's
 * role is "3", a staff member. Each time row opens a picker that starts from the row's current
 * text. The staff row opens StaffContactsActivity, whose reply fills userid and the shown name in
 * onActivityResult.
 */
package com.bribetia.guanlibao.attendance.punch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * (打卡记录搜索)
 */
public class AttendancePunchSearchActivity extends Activity {
    private Context context = AttendancePunchSearchActivity.this;
    MyApplication application;
    TextView tv_time, tv_end_time, tv_staff, tv_submit;
    RelativeLayout rel_time, rel_endtime, rel_staff;
    LinearLayout rel_fanhui;
    /**
     * Stays empty until set. For role "3" it is the user's own id, otherwise the picked employee's
     * id. It is submitted even when still empty.
     */
    String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_search);

        application = ((MyApplication) getApplication());


        rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
        rel_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        rel_time = (RelativeLayout) findViewById(R.id.rel_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String time = tv_time.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // Text containing the "请选择" placeholder, or empty text, leaves the picker at the
                // current time. Otherwise the text is parsed with the DATE_TYPE.yyyy_MM_dd_HH_mm
                // pattern.
                if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(AttendancePunchSearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        tv_time.setText(date);
                    }
                }, calendar.getTime());
            }
        });

        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        rel_endtime = (RelativeLayout) findViewById(R.id.rel_endtime);

        rel_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same seeding rule as the start-time row, applied to tv_end_time.
                String time = tv_end_time.getText().toString();
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(AttendancePunchSearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        tv_end_time.setText(date);
                    }
                }, calendar.getTime());

            }
        });


        tv_staff = (TextView) findViewById(R.id.tv_staff);

        // Role "3" fixes the staff filter to the user's own name and id, and rel_staff gets no
        // click listener.
        if (application.getRoleid().equals("3")) {
            tv_staff.setText(application.getEmployeename());
            userid = application.getUserid();
        } else {
            rel_staff = (RelativeLayout) findViewById(R.id.rel_staff);
            rel_staff.setOnClickListener(new View.OnClickListener() {


                public void onClick(View arg0) {
                    Intent intent = new Intent();

                    intent.setClass(context,
                            StaffContactsActivity.class);

                    Bundle b = new Bundle();
                    // "from" = "1" is passed to the contacts screen. Request code 1 is not checked
                    // on return; only the result code is.
                    b.putString("from", "1");
                    intent.putExtras(b);
                    startActivityForResult(intent, 1);
                }
            });
        }

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both texts are sent as shown, including the placeholder if no time was picked.
                // The start time goes under "checkdate".
                String time = tv_time.getText().toString();

                Intent intent = new Intent();
                intent.setClass(context, AttendancePunchSearchResult.class);
                Bundle b = new Bundle();
                b.putString("checkdate", time);
                b.putString("endtime", tv_end_time.getText().toString());
                b.putString("userid", userid);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Any request returning result code 3 is taken as a staff pick and must carry "employeeid"
        // and "employeename" extras.
        if (resultCode == 3) {
            userid = data.getExtras().getString("employeeid");
            tv_staff.setText(data.getExtras().getString("employeename"));
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

}
