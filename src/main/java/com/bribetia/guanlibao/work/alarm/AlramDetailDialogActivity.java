/*
 * Shows one reminder's details in a titleless screen, filled from string extras of the starting
 * Intent, and offers an edit row. onCreate writes the event, memo, remind time and an optional
 * address into text views. When a voice URL is present, it sizes a bar by the clip's seconds and
 * gives the bar a RemoteVoicePlayer tap handler. onEdit passes the same extras on to
 * EditAlarmActivity, trimming the date and time values first.
 */
package com.bribetia.guanlibao.work.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.work.EditAlarmActivity;
import com.bribetia.guanlibao.work.RemoteVoicePlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AlramDetailDialogActivity extends BaseActivity {
    private Context context = this;
    private MyApplication application;

    @ViewInject(R.id.tv_event)
    private TextView tv_event;

    @ViewInject(R.id.tv_memo)
    private TextView tv_memo;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_alarmtime)
    private TextView tv_alarmtime;

    @ViewInject(R.id.ll_voice)
    private LinearLayout ll_voice;
    @ViewInject(R.id.ll_edit)
    private LinearLayout ll_edit;
    @ViewInject(R.id.ll_location)
    private LinearLayout ll_location;
    /**
     * Bounds for the voice bar width, set in onCreate to 70% and 15% of the screen width in
     * pixels.
     */
    private int mMaxItemWidth;
    private int mMinItemWidth;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView because a window feature can no longer be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_detail_dialog_activity);
        // Injection needs the layout already set; until this line every @ViewInject field is still
        // null.
        ViewUtils.inject(this);
        application = (MyApplication) getApplication();
        mMaxItemWidth = (int) (0.7f * Utils.getScreenWidthInPixels(context));
        mMinItemWidth = (int) (0.15f * Utils.getScreenWidthInPixels(context));

        String event = getIntent().getExtras().getString("event");
        tv_event.setText(event);
        String memo = getIntent().getExtras().getString("memo");
        tv_memo.setText(memo);
        String address = getIntent().getExtras().getString("address");
        // Any address other than the empty string reveals the location row and fills it; an empty
        // one leaves the row as the layout declares it.
        if (!"".equals(address)) {
            ll_location.setVisibility(View.VISIBLE);
            tv_address.setText(address);
        }
        String rtime = getIntent().getExtras().getString("remindtime");
        tv_alarmtime.setText(rtime);
        String str_vic = getIntent().getExtras().getString("vic_url");
        // The voice row shows only when this converted URL is non-empty, and the click listener
        // below captures it.
        final String str_voice = Utils.transferQiNiuDownLoadUrl(str_vic);
        final String str_length = getIntent().getExtras().getString(
                "voicelengh");
        if (TextUtils.isEmpty(str_voice)) {
            ll_voice.setVisibility(View.GONE);
        } else {
            ll_voice.setVisibility(View.VISIBLE);
            ImageView iv_voice = (ImageView) ll_voice
                    .findViewById(R.id.iv_voice);
            TextView tv_voice = (TextView) ll_voice.findViewById(R.id.tv_1);
            tv_voice.setText(str_length + "秒");
            // The voicelengh extra is read as whole seconds, so it must be an integer string
            // whenever a voice URL is present.
            int ln = Integer.parseInt(str_length);
            ViewGroup.LayoutParams lp =  iv_voice.getLayoutParams();

            // The width is the minimum plus a sixtieth of the maximum per second, capped at the
            // maximum. On a 1000 px screen (max 700, min 150), 30 s gives 150 + 350 = 500 px. 48 s
            // gives about 710, which is capped to 700.
            float baseLength = mMinItemWidth + mMaxItemWidth / 60F * ln;
            if (baseLength > mMaxItemWidth) baseLength = mMaxItemWidth;
            lp.width = (int) baseLength;

            iv_voice.setLayoutParams(lp);

            iv_voice.setOnClickListener(new RemoteVoicePlayer(AlramDetailDialogActivity.this, iv_voice, str_voice));
        }
    }

    /**
     * Opens the edit form with the extras it reads, the dates and the time in the shapes its
     * pickers set: yyyy-MM-dd, and yyyy-MM-dd HH:mm (仅一次) or HH:mm.
     */
    @OnClick(R.id.ll_edit)
    public void onEdit(View v) {
        Intent intent = new Intent(this, EditAlarmActivity.class);
        for (String key : new String[] { "reminderid", "event", "memo", "startdate", "enddate", "remindtime",
                "repeatetype", "vic_url", "voicelengh" }) {
            String value = getIntent().getExtras().getString(key);
            // startdate and enddate keep only the text before the first space, so a value with a
            // time part arrives as just the date.
            if (key.endsWith("date")) {
                value = value.split(" ")[0];
            } else if (key.equals("remindtime") && value.length() >= 16) {
                value = value.substring("0".equals(getIntent().getExtras().getString("repeatetype")) ? 0 : 11, 16);
            }
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Always returns false; nothing on this screen parses received data.
     */
    @Override
    public boolean onRecvData(String jsonStr, String method) {
        return false;
    }

}
