/*
 * Lists the server's reminders for the current user and company. Each onResume sends a
 * getReminderList request. onRecvData then replaces the reminders list from the reply, toggles the
 * empty label and refreshes ReminderAdapter, which builds its rows from that same list. Tapping a
 * row copies that row's fields into extras for the detail screen.
 */
package com.bribetia.guanlibao.work.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提醒：列出与我有关的提醒（getReminderList），“添加”打开 AddAlarmActivity，点一条打开 AlramDetailDialogActivity。
 */
public class AlarmActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Labels by repeatetype number: 0 once, 1 daily, 2 weekly, 3 monthly, 4 yearly.
	 */
	private static final String[] REPEAT_NAMES = { "仅一次", "每天", "每周", "每月", "每年" };

	private ListView listview;
	private TextView tv_empty;
	/**
	 * Shared state: onRecvData refills it, while the adapter and the click handler read it by
	 * position.
	 */
	private List<JSONObject> reminders = new ArrayList<JSONObject>();
	private ReminderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_add_alarm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AlarmActivity.this, AddAlarmActivity.class));
			}
		});
		listview = (ListView) findViewById(R.id.lv_alarm);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		adapter = new ReminderAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so a reminder saved in AddAlarmActivity shows up.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "getReminderList");
		params.put("userid", application.getUserid());
		params.put("companycode", application.getCompanycode());
		// The reply arrives in onRecvData, which recognises it by this same method name.
		sendData(params, "getReminderList", "get");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes reminders directly, because the adapter builds its rows from
		// the same list.
		JSONObject r = reminders.get(position);
		Intent i = new Intent(this, AlramDetailDialogActivity.class);
		i.putExtra("reminderid", Utils.getValue(r, "reminderid"));
		i.putExtra("event", Utils.getValue(r, "event"));
		i.putExtra("memo", Utils.getValue(r, "memo"));
		i.putExtra("address", Utils.getValue(r, "address"));
		i.putExtra("startdate", Utils.getValue(r, "startdate"));
		i.putExtra("enddate", Utils.getValue(r, "enddate"));
		i.putExtra("remindtime", Utils.getValue(r, "remindtime"));
		i.putExtra("repeatetype", Utils.getValue(r, "repeatetype"));
		// The extras "vic_url" and "voicelengh" are named differently from the JSON keys
		// "voiceurl" and "voicelength"; a change to either side must keep these extra names.
		i.putExtra("vic_url", Utils.getValue(r, "voiceurl"));
		i.putExtra("voicelengh", Utils.getValue(r, "voicelength"));
		startActivity(i);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("getReminderList".equalsIgnoreCase(method)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// Any status other than "0" is an error: its result text is shown in a toast and
				// the current list stays as it is.
				if (!"0".equals(jsonObject.getString("status"))) {
					Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					return true;
				}
				JSONArray array = jsonObject.getJSONArray("result");
				// Cleared first so that each reload replaces the rows instead of appending to
				// them.
				reminders.clear();
				for (int i = 0; i < array.length(); i++) {
					reminders.add(array.getJSONObject(i));
				}
				tv_empty.setVisibility(reminders.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	class ReminderAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		ReminderAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return reminders.size();
		}

		@Override
		public Object getItem(int position) {
			return reminders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; all three texts are set below on every call, so no old
			// values linger.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.alarm_swipe_list_item, null);
			}
			JSONObject r = reminders.get(position);
			((TextView) convertView.findViewById(R.id.tv_event)).setText(Utils.getValue(r, "event"));
			((TextView) convertView.findViewById(R.id.tv_alarmtime)).setText(Utils.getValue(r, "remindtime"));
			// A missing or unreadable repeatetype reads as 0 and shows 仅一次. "2" or "2.0" shows 每周,
			// and values outside 0–4 show nothing.
			int type = Utils.getIntFromStr(Utils.getValue(r, "repeatetype"));
			((TextView) convertView.findViewById(R.id.tv_type)).setText(
					type >= 0 && type < REPEAT_NAMES.length ? REPEAT_NAMES[type] : "");
			return convertView;
		}
	}
}
