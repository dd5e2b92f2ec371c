/*
 * Lists the tasks waiting for the current user and opens a task's detail page when a row is
 * tapped. Each onResume sends a GetWork request. onRecvData replaces the shared rows list with the
 * reply's result array, toggles the empty hint and refreshes RowAdapter, which reads that same
 * list to build each row. onItemClick turns the tapped position into the row's recid for
 * WorkDetailActivity, so adapter positions and rows indexes must stay the same.
 */
package com.bribetia.guanlibao.message;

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
import com.bribetia.guanlibao.work.WorkDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待办：等我处理的任务（GetWork，infotype "2"，type "1"）。点一行按记录号打开任务详情。
 */
public class DaiBan extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listview;
	private TextView tv_empty;
	/**
	 * This is the backing list shared by RowAdapter and onItemClick. Each successful GetWork reply
	 * replaces its whole contents.
	 */
	private List<JSONObject> rows = new ArrayList<JSONObject>();
	private RowAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daiban);
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.daiban_listview);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		adapter = new RowAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so the list is current again after the user returns from a
		// detail page.
		super.onResume();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetWork");
		params.put("userid", application.getUserid());
		params.put("companycode", application.getCompanycode());
		// Only page 1 is requested, so rows past the first page are never loaded here.
		params.put("page", "1");
		params.put("infotype", "2");
		params.put("type", "1");
		sendData(params, "GetWork", "get");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, WorkDetailActivity.class);
		intent.putExtra("push", true);
		intent.putExtra("msgType", "work1");
		// position indexes rows directly. This holds because no header view is added to the list
		// and getView uses the same index.
		intent.putExtra("recid", Utils.getValue(rows.get(position), "recid"));
		startActivity(intent);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetWork".equalsIgnoreCase(method)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// Any status other than "0" counts as a failure. The server's result text is shown
				// in a toast and the rows already on screen stay as they are.
				if (!"0".equals(jsonObject.getString("status"))) {
					Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					return true;
				}
				JSONArray array = jsonObject.getJSONArray("result");
				// The list is cleared before refilling so a reload does not append duplicates of
				// rows already shown.
				rows.clear();
				for (int i = 0; i < array.length(); i++) {
					rows.add(array.getJSONObject(i));
				}
				tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	class RowAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		RowAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused. All three texts are rewritten below, so values from a
			// previous row never linger.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.daiban_item, null);
			}
			JSONObject row = rows.get(position);
			((TextView) convertView.findViewById(R.id.tv_content)).setText(Utils.getValue(row, "taskcontent"));
			((TextView) convertView.findViewById(R.id.tv_creator)).setText(Utils.getValue(row, "creatorname"));
			((TextView) convertView.findViewById(R.id.tv_time)).setText("完成时间：" + Utils.getValue(row, "taskdate"));
			return convertView;
		}
	}
}
