/*
 * Shows one notice built from the extras the list screen passes, with no fetch of its own. Each
 * time the screen resumes it reports the notice as read. When the logged-in user id matches the
 * creator id, a delete action is also offered. Replies to both requests come back through
 * onRecvData and are handled separately, and a successful delete closes the screen so the list
 * reloads.
 */
package com.bribetia.guanlibao.message.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;

import java.util.HashMap;

import org.json.JSONObject;

public class NoticeDetail extends BaseActivity {
    private TextView delete;
    private String noticeId;
    MyApplication application;
    private TextView tv_creator;
    private TextView tv_at_person;
    private String creatorid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.noticedetail);
        Intent i = getIntent();
        // Assumes the launching Intent carries a bundle, as Notice's item click always supplies.
        noticeId = i.getExtras().getString("noticeid");
        creatorid = i.getExtras().getString("creatorid");

        findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // 删除公告
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DelCmpNotice();
            }
        });


        tv_creator = (TextView) findViewById(R.id.tv_creator);
        tv_at_person = (TextView) findViewById(R.id.tv_at_person);
        application = (MyApplication) getApplication();
        delete = (TextView) findViewById(R.id.delete);
        // The emptiness check stops a user without an id from matching a notice whose creator id
        // is also empty. Only the notice's own creator sees delete.
        if (!TextUtils.isEmpty(application.getUserid()) && application.getUserid().equals(creatorid)) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(i.getExtras().getString("title"));
        TextView time = (TextView) findViewById(R.id.createtime);
        time.setText("发布日期：" + i.getExtras().getString("createtime"));
        TextView content = (TextView) findViewById(R.id.content);
        // 知会人
        String readers = i.getExtras().getString("readers");
        if (!TextUtils.isEmpty(readers)) {
            tv_at_person.setVisibility(View.VISIBLE);
            // Example: readers "A,B" builds "@A,@B," and the last comma is then dropped, giving
            // "@A,@B".
            String[] names = readers.split(",");
            StringBuffer sf = new StringBuffer();
            for (String s : names) {
                sf.append("@");
                sf.append(s);
                sf.append(",");
            }
            String atPersons = sf.toString();
            atPersons = atPersons.substring(0, atPersons.length() - 1);
            tv_at_person.setText(atPersons);
        } else {
            tv_at_person.setVisibility(View.GONE);
        }
        tv_creator.setText(i.getExtras().getString("creator"));
        content.setText(i.getExtras().getString("content"));
        // Sets the same delete action as the listener attached earlier. A view keeps only its
        // latest click listener.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DelCmpNotice();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and again after every return to this screen, so the read
        // request can be sent more than once for one notice.
        markNoticeReaded(noticeId);
    }

    private void markNoticeReaded(String noticeid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "ReadCmpNotice");
        params.put("noticeid", noticeid);
        params.put("userid", application.getUserid());
        // The reply only matters on failure. dealReadCmpNotice shows an error and leaves the
        // screen open.
        sendData(params, "ReadCmpNotice", "post");
    }

    /**
     * 标记公告已读后
     *
     * @param jsonStr
     */
    private void dealReadCmpNotice(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // A failed read mark only shows the server's message. The notice stays on screen.
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    void DelCmpNotice() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "DelCmpNotice");
        // Takes the id from the Intent again. It is the same value stored in noticeId.
        params.put("noticeid", getIntent().getExtras().getString("noticeid"));
        sendData(params, "DelCmpNotice", "post");
    }

    /**
     * 删除公告后
     *
     * @param jsonStr
     */
    private void dealDelCmpNotice(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // A failed delete shows the server's reason and keeps the screen open. Success closes
            // it, and Notice then reloads its first page.
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // Each tag is checked on its own, so both reply types can arrive in any order.
        if ("DelCmpNotice".equalsIgnoreCase(method)) {
            dealDelCmpNotice(jsonStr);
        }
        if ("ReadCmpNotice".equalsIgnoreCase(method)) {
            dealReadCmpNotice(jsonStr);
        }
        return true;
    }
}
