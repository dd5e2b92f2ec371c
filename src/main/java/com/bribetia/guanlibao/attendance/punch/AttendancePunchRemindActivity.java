/*
 * Lets the user edit attendance reminder settings: whether check-in and check-out reminders are
 * on, how early each one fires, sound and vibration, and which weekdays count as workdays.
 * onCreate loads the controls from the values held in MyApplication. Edits stay in fields until
 * the save button sends a SetCheckConfig post. When onRecvData passes the reply to
 * dealSetCheckConfig and its status is "0", the edited values are written back to MyApplication.
 * Two daily repeating alarms are then registered at the start and end times the server returns,
 * one for AttendanceRemindService and one for CheckoutService.
 */
package com.bribetia.guanlibao.attendance.punch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.AttendanceRemindService;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.CheckoutService;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class AttendancePunchRemindActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed does not clear a newer one.
     */
    public static AttendancePunchRemindActivity inAvtivity;
    private Context context = AttendancePunchRemindActivity.this;
    /**
     * Comma-separated day numbers, where 1 is 周一 and 7 is 周日. Loaded from MyApplication, rebuilt
     * when SelectDaysActivity returns, and stored again after a successful save.
     */
    String days = "";
    String day = "";
    /**
     * Mirror the four toggles; SetCheckConfig turns each into "1" (on) or "2" (off).
     */
    boolean ischeckin = false;
    boolean ischeckout = false;
    boolean issound = false;
    boolean issnake = false;

    String workday = "";
    /**
     * items1 feeds the check-out picker and maps positions 0/1/2 to "5", "0" and "-5". items2
     * feeds the check-in picker and maps them to "5", "10" and "15".
     */
    String[] items1 = {"提前5分钟提醒", "整点提醒", "延迟5分钟提醒"};
    String[] items2 = {"提前5分钟提醒", "提前10分钟提醒", "提前15分钟提醒"};
    /**
     * Minute offsets kept as strings and sent unchanged as checkintime and checkouttime.
     */
    String checkintime = "";
    String checkouttime = "";
    String checkin = ""; //1 开启  2 关闭
    String checkout = "";
    String shake = "";
    String sounds = "";

    ToggleButton togglebutton; //上班签到
    ToggleButton togglebutto2; //下班签到
    ToggleButton togglebutton3; //响铃提醒
    ToggleButton togglebutton4; //震动提醒
    RelativeLayout rel_1; //上班提醒
    RelativeLayout rel_2; //下班提醒
    RelativeLayout rel_select; //工作日设置

    TextView tv_time1, tv_time2, tv_day;


    ProgressDialog progressDialog;
    private Cursor mCursor;
    /**
     * Stays null until a day selection comes back; SetCheckConfig uses it to tell whether the
     * workdays were changed in this screen.
     */
    private ArrayList<String> selectListId;

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, the repeat interval of both alarms.
     */
    public static final long DAY = 24 * 3600 * 1000;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_remind);
        inAvtivity = this;


        findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                SetCheckConfig();

            }
        });

        rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        // Only "5", "10" and "15" get a label; any other stored value leaves tv_time1 with its
        // layout text.
        checkintime = MyApplication.getInstance().getCheckintime();
        if ("5".equals(checkintime)){
            tv_time1.setText("提前5分钟提醒");
        }else if ("10".equals(checkintime)){
            tv_time1.setText("提前10分钟提醒");
        }else if ("15".equals(checkintime)){
            tv_time1.setText("提前15分钟提醒");
        }
        rel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Utils.showPopSelectWin(context, "选择类型", items2, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position, List<String> selectedItemTextList) {
                        // The label set from items2 is at once overwritten with the same text by
                        // the branch below. The else branch covers position 2 and any other index.
                        tv_time1.setText(items2[position]);
                        if (position == 0) {
                            checkintime = "5";
                            tv_time1.setText("提前5分钟提醒");
                        } else if (position == 1) {
                            checkintime = "10";
                            tv_time1.setText("提前10分钟提醒");
                        } else {
                            checkintime = "15";
                            tv_time1.setText("提前15分钟提醒");
                        }
                    }
                });
            }
        });

        rel_2 = (RelativeLayout) findViewById(R.id.rel_2);
        checkouttime = MyApplication.getInstance().getCheckouttime();
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        // For check-out, "0" means on the hour and "-5" means five minutes late. An unmatched
        // value leaves tv_time2 unchanged.
        if ("5".equals(checkouttime)){
            tv_time2.setText("提前5分钟提醒");
        }else if ("0".equals(checkouttime)){
            tv_time2.setText("整点提醒");
        }else if ("-5".equals(checkouttime)){
            tv_time2.setText("延迟5分钟提醒");
        }

        rel_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Utils.showPopSelectWin(context, "选择类型", items1, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position, List<String> selectedItemTextList) {
                        tv_time2.setText(items1[position]);
                        if (position == 0) {
                            checkouttime = "5";
                            tv_time2.setText("提前5分钟提醒");
                        } else if (position == 1) {
                            checkouttime = "0";
                            tv_time2.setText("整点提醒");
                        } else {
                            checkouttime = "-5";
                            tv_time2.setText("延迟5分钟提醒");
                        }
                    }
                });

            }
        });

        togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
        // Only a stored "1" counts as on; "2" or any other value shows the toggle off.
        if (MyApplication.getInstance().getCheckin().equals("1")) {
            togglebutton.setToggleOn();
            ischeckin = true;
        } else {
            togglebutton.setToggleOff();
            ischeckin = false;
        }
        togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning the toggle off only hides the time row; the chosen checkintime is still
                // sent on save.
                if (on) {
                    ischeckin = true;
                    rel_1.setVisibility(View.VISIBLE);
                } else {
                    ischeckin = false;
                    rel_1.setVisibility(View.GONE);

                }
            }
        });
        //togglebutto2
        togglebutto2 = (ToggleButton) findViewById(R.id.togglebutto2);

        if (MyApplication.getInstance().getCheckout().equals("1")) {
            togglebutto2.setToggleOn();
            ischeckout = true;
        } else {
            togglebutto2.setToggleOff();
            ischeckout = false;
        }
        togglebutto2.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Same pattern as the check-in toggle, controlling rel_2 and ischeckout.
                if (on) {
                    ischeckout = true;
                    rel_2.setVisibility(View.VISIBLE);
                } else {
                    ischeckout = false;
                    rel_2.setVisibility(View.GONE);
                }
            }
        });
        //togglebutton3
        togglebutton3 = (ToggleButton) findViewById(R.id.togglebutton3);

        if (MyApplication.getInstance().getSounds().equals("1")) {
            togglebutton3.setToggleOn();
            issound = true;
        } else {
            togglebutton3.setToggleOff();
            issound = false;
        }

        togglebutton3.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    issound = true;
                } else {
                    issound = false;
                }
            }
        });

        //togglebutton4
        togglebutton4 = (ToggleButton) findViewById(R.id.togglebutton4);

        if (MyApplication.getInstance().getShake().equals("1")) {
            togglebutton4.setToggleOn();
            issnake = true;
        } else {
            togglebutton4.setToggleOff();
            issnake = false;
        }
        togglebutton4.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    issnake = true;
                } else {
                    issnake = false;
                }
            }
        });
        //rel_select
        rel_select = (RelativeLayout) findViewById(R.id.rel_select);
        // Passes the current days as "selectedDays" and uses request code 2, which
        // onActivityResult checks.
        rel_select.setOnClickListener(new View.OnClickListener() {


            public void onClick(View arg0) {
                Intent intent = new Intent();

                intent.setClass(getApplicationContext(),
                        SelectDaysActivity.class);

                intent.putExtra("selectedDays", days);
                startActivityForResult(intent, 2);
            }
        });
        //tv_day
        tv_day = (TextView) findViewById(R.id.tv_day);

        // Builds the label in weekday order, whatever order the numbers have. For example, "5,1,3"
        // gives "周一,周三,周五". A comma is added only once workday is no longer empty.
        days = MyApplication.getInstance().getDays();
        if (days.contains("1")) { // 周一
            if (workday.toString().length() < 1) {
                workday = "周一";
            } else {
                workday = workday + "," + "周一";
            }
        }

        if (days.contains("2")) { // 周二
            if (workday.toString().length() < 1) {
                workday = "周二";
            } else {
                workday = workday + "," + "周二";
            }
        }
        if (days.contains("3")) { // 周三
            if (workday.toString().length() < 1) {
                workday = "周三";
            } else {
                workday = workday + "," + "周三";
            }
        }
        if (days.contains("4")) { // 周四
            if (workday.toString().length() < 1) {
                workday = "周四";
            } else {
                workday = workday + "," + "周四";
            }
        }
        if (days.contains("5")) { // 周五
            if (workday.toString().length() < 1) {
                workday = "周五";
            } else {
                workday = workday + "," + "周五";
            }
        }

        if (days.contains("6")) { // 周六
            if (workday.toString().length() < 1) {
                workday = "周六";
            } else {
                workday = workday + "," + "周六";
            }
        }

        if (days.contains("7")) { // 周日
            if (workday.toString().length() < 1) {
                workday = "周日";
            } else {
                workday = workday + "," + "周日";
            }
        }
        tv_day.setText(workday);

    }

    /**
     * Converts the toggle booleans to "1"/"2" codes and posts them with both offsets and the
     * workdays. dealSetCheckConfig later stores these same fields, so they must not change between
     * sending and the reply. Exceptions are printed and nothing is sent.
     */
    void SetCheckConfig() {
        try {
            if (ischeckin) {  //上班签到
                checkin = "1";
            } else {
                checkin = "2";
            }

            if (ischeckout) {  //下班签到
                checkout = "1";
            } else {
                checkout = "2";

            }

            if (issnake) {  //震动提醒
                shake = "1";
            } else {
                shake = "2";

            }

            if (issound) {  //响铃提醒
                sounds = "1";
            } else {
                sounds = "2";

            }
            String workdayarr = "";
            // With no new selection the stored workdays are resent; otherwise the comma list built
            // in onActivityResult is sent.
            if(selectListId == null || selectListId.size() < 1){
                workdayarr = MyApplication.getInstance().getDays();
            }else{
                workdayarr = days;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("op", "SetCheckConfig");
            params.put("userid", MyApplication.getInstance().getUserid());
            params.put("checkin", checkin);
            params.put("checkout", checkout);
            params.put("checkintime", checkintime);
            params.put("checkouttime", checkouttime);
            params.put("shake", shake);
            params.put("sounds", sounds);
            params.put("workdayarr", workdayarr);
            // The tag "SetCheckConfig" is what onRecvData matches to route the reply.
            sendData(params, "SetCheckConfig", "post");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status "0" means success: the result object must contain starttime and endtime. Any other
     * status shows the server's result text as a toast and keeps the screen open. A JSON error is
     * printed, and nothing is stored.
     */
    private void dealSetCheckConfig(String jsonStr) {

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                String record = jsonObject2.getString("starttime");
                String record2 = jsonObject2.getString("endtime");

                // Settings are stored before the alarms are set. If parsing a time below throws,
                // the values are already saved, but the toast and finish are skipped.
                MyApplication.getInstance().setDays(days);
                MyApplication.getInstance().setShake(shake);
                MyApplication.getInstance().setSounds(sounds);
                MyApplication.getInstance().setCheckin(checkin);
                MyApplication.getInstance().setCheckout(checkout);
                MyApplication.getInstance().setCheckintime(checkintime);
                MyApplication.getInstance().setCheckouttime(checkouttime);
                setAlarmOne(record,checkintime);
                setAlarmTwo(record2,checkouttime);
                Tools.showToast("设置成功", context);
                finish();

            } else {
                String result = jsonObject.getString("result");
                Tools.showToast(result, context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 设置每天时间闹钟下班提醒
     *
     */
    private void setAlarmTwo(String dateString,String dateINt) {
        // Expects "HH:mm" at the start of dateString, for example "18:30", which gives hour 18 and
        // minute 30. A shorter or non-numeric string throws and is caught in dealSetCheckConfig.
        String miniFen=dateString.substring(3,5);
        String hour=dateString.substring(0,2);
        long intervalMillis = DAY; //重复的间隔
        Intent intent = new Intent(this, CheckoutService.class);
        // The intent targets CheckoutService, so this PendingIntent differs from setAlarmOne's
        // even though both use request code 0.
        PendingIntent sender = PendingIntent.getService(this, 0, intent, 1);
        // 开机之后到现在的运行时间(包括睡眠时间)
        long firstTime = SystemClock.elapsedRealtime();
        // 获取当前系统时间。
        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Fixes the zone to GMT+8, so the hour and minute are read as UTC+8 wall-clock time
        // whatever the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.MINUTE, Integer.valueOf(miniFen));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设置时间开始
        if (systemTime > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }
        // 计算现在时间到设定时间的时间差
        long time = selectTime - systemTime;
        // ELAPSED_REALTIME_WAKEUP takes times on the elapsedRealtime clock, so the wall-clock gap
        // is added to the current elapsed time. Continuing the example, 23.5 h = 84,600,000 ms is
        // added.
        firstTime += time;
        // 进行闹铃注册
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // After the first trigger the alarm repeats every DAY ms and wakes the device.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
                intervalMillis, sender);
    }

    /*
        * 设置每天时间闹钟上班提醒
        *
        */
    private void setAlarmOne(String dateString,String dateINt) {
        // Same steps as setAlarmTwo, but it uses the server's start time and starts
        // AttendanceRemindService.
        String miniFen=dateString.substring(3,5);
        String hour=dateString.substring(0,2);
        long intervalMillis = DAY; //重复的间隔
        Intent intent = new Intent(this, AttendanceRemindService.class);
        PendingIntent sender = PendingIntent.getService(this, 0, intent, 1);
        // 开机之后到现在的运行时间(包括睡眠时间)
        long firstTime = SystemClock.elapsedRealtime();
        // 获取当前系统时间。
        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // 选择的定时时间
        calendar.set(Calendar.MINUTE, Integer.valueOf(miniFen));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设置时间开始
        if (systemTime > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }
        // 计算现在时间到设定时间的时间差
        long time = selectTime - systemTime;
        firstTime += time;
        // 进行闹铃注册
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
                intervalMillis, sender);
    }

    /**
     * Accepts only request code 2 with result code 2 and reads the "listId" string list. It
     * rebuilds both the display label and the days number list. Example: ["1","3"] gives day
     * "周一,周三" and days "1,3".
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == 2) {
            day = "";
            days = "";
            selectListId = data.getExtras().getStringArrayList("listId");
            for (int i = 0; i < selectListId.size(); i++) {

                String tmp = "";
                // A non-numeric id throws NumberFormatException. A number outside 1–7 leaves tmp
                // empty, so an empty name is appended.
                switch (Integer.valueOf(selectListId.get(i))) {
                    case 1:
                        tmp = "周一";
                        break;
                    case 2:
                        tmp = "周二";
                        break;
                    case 3:
                        tmp = "周三";
                        break;
                    case 4:
                        tmp = "周四";
                        break;
                    case 5:
                        tmp = "周五";
                        break;
                    case 6:
                        tmp = "周六";
                        break;
                    case 7:
                        tmp = "周日";
                        break;
                }
                day = day + "," + tmp;

                // Only the first pass produces a leading comma, because both strings start empty.
                if (day.startsWith(",")) {
                    day = day.substring(1, day.length());
                }
                days = days + "," + selectListId.get(i);
                if (days.startsWith(",")) {
                    days = days.substring(1, days.length());
                }
            }

            tv_day.setText(day);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Routes a reply tagged "SetCheckConfig" (case ignored) to dealSetCheckConfig. Other tags are
     * ignored, and true is returned in every case.
     */
    public boolean onRecvData(String jsonStr, String method) {
        if ("SetCheckConfig".equalsIgnoreCase(method)) {
            dealSetCheckConfig(jsonStr);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inAvtivity == this) {
            inAvtivity = null;
        }
    }

}
