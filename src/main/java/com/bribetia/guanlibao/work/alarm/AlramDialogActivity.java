/*
 * Lets the user pick one entry from a list the caller passes in, and returns it as the activity
 * result. The caller's "category" extra ("type" or "frequency", compared ignoring case) sets the
 * title and the result code. The "data" extra holds the AlramDataBean list whose titles the
 * adapter shows. A tap sends back the tapped bean's title and value, then closes the screen.
 */
package com.bribetia.guanlibao.work.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AlramDataBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AlramDialogActivity extends BaseActivity {
    private MyApplication application;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.listView)
    private ListView listView;

    private DataAdapter mAdapter;

    private ArrayList<AlramDataBean> beans;

    /**
     * Overwritten in onCreate and may become null if the extra is missing; the literal-first
     * equalsIgnoreCase calls below accept null and simply return false.
     */
    private String category = "";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_dialog_activity);
        ViewUtils.inject(this);
        application = (MyApplication) getApplication();

        category = getIntent().getStringExtra("category");

        if ("type".equalsIgnoreCase(category)) {
            tv_title.setText("请选择重复类型");
        } else if ("frequency".equalsIgnoreCase(category)) {
            tv_title.setText("请选择重复频率");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The result code tells the caller which kind of pick this was:
                // NewAlarmActivity.SELECTED_TYPE (1) or SELECTED_FREQUENCY (2). Any other category
                // sets no result, so finish returns RESULT_CANCELED with no data.
                if ("type".equalsIgnoreCase(category)) {
                    AlramDataBean bean = beans.get(position);
                    Intent i = new Intent();
                    i.putExtra("title", bean.getTitle());
                    i.putExtra("value", bean.getValue());
                    AlramDialogActivity.this.setResult(NewAlarmActivity.SELECTED_TYPE, i);
                } else if ("frequency".equalsIgnoreCase(category)) {
                    AlramDataBean bean = beans.get(position);
                    Intent i = new Intent();
                    i.putExtra("title", bean.getTitle());
                    i.putExtra("value", bean.getValue());
                    AlramDialogActivity.this.setResult(NewAlarmActivity.SELECTED_FREQUENCY, i);
                }
                AlramDialogActivity.this.finish();
            }
        });

        // The adapter is backed by this same list, so a list position indexes beans directly in
        // the click listener.
        beans = getIntent().getParcelableArrayListExtra("data");

        mAdapter = new DataAdapter(this, R.layout.layout_simple_item_txt, beans);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        return false;
    }

    /**
     * Puts each bean's title into tv_item of the given item layout, inflating a new row only when
     * no recycled view is offered.
     */
    class DataAdapter extends ArrayAdapter<AlramDataBean> {

        private int itemResourceId;
        private Context ct;

        public DataAdapter(Context context, int textViewResourceId,
                           List<AlramDataBean> objects) {
            super(context, textViewResourceId, objects);
            this.itemResourceId = textViewResourceId;
            this.ct = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlramDataBean alarmData = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(ct).inflate(itemResourceId, null);
            }

            TextView tvUsername = (TextView) convertView
                    .findViewById(R.id.tv_item);
            tvUsername.setText(alarmData.getTitle());
            return convertView;
        }
    }

}
