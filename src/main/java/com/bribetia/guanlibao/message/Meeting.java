/*
 * Loads the company's meeting-file records once when the screen is created and lists each record's
 * title and upload date in a ListView. GetCmpMeetingFile sends the request with the company code
 * from the application object; its callback parses the result array into MeetingBean objects and
 * then attaches a new MeetingAdapter. No item click listener is set, so the rows are display-only.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.MeetingBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Meeting extends Activity {
	private ListView listview;
	MeetingAdapter adapter;
	/**
	 * Rows from the last successful response; null until then, and replaced rather than appended
	 * to on each load.
	 */
	private ArrayList<MeetingBean> list;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting);
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The application object has to be fetched before GetCmpMeetingFile runs, because the
		// request reads its company code.
		application = (MyApplication) getApplication();
		listview = (ListView) findViewById(R.id.meeting_listview);
		GetCmpMeetingFile();
	}

	void GetCmpMeetingFile() {
		String method = "GetCmpMeetingFile";
		StringBuffer paramBuf = new StringBuffer();
		// Only the company code is sent, as "&companycode=...".
		paramBuf.append("&").append("companycode=" + application.getCompanycode());
		String param = paramBuf.toString();
		HttpUtils.accessInterface(method, param, getApplicationContext(), new ICallBackHttp() {

			@Override
			public void run(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					String status = jsonObject.getString("status");
					// Status "0" means result holds an array of records; any other status puts a
					// message string in result instead.
					if ("0".equals(status)) {
						list = new ArrayList<MeetingBean>();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							// Seven keys per entry; one missing key throws and drops the whole
							// list, leaving the ListView without an adapter.
							list.add(new MeetingBean(jsonObject2.getString("meetingid"), jsonObject2
							        .getString("meetingdate"), jsonObject2.getString("employeeid"), jsonObject2
							        .getString("employeename"), jsonObject2.getString("title"), jsonObject2
							        .getString("fileurl"), jsonObject2.getString("createtime")));
						}
						// The adapter is created only once the list is complete, so it never sees
						// a partly filled list.
						adapter = new MeetingAdapter(getApplicationContext(), list, listview);
						listview.setAdapter(adapter);
					} else {
						Log.d("", "获取数据失败！status = " + status);
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT)
						        .show();
					}
				} catch (Exception e) {
					// JSON parse errors, missing keys and a null response all get the same generic
					// toast.
					Logs.p(e);
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * View-holder adapter over MeetingBean rows, reusing the notice_item row layout and its title
	 * and time views.
	 */
	class MeetingAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private Context context;
		private ArrayList<MeetingBean> listItems;
		private ListView listview;

		public MeetingAdapter(Context cnt, ArrayList<MeetingBean> listItems, ListView listview) {
			this.context = cnt;
			this.listContainer = LayoutInflater.from(this.context);
			this.listItems = listItems;
			this.listview = listview;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;

			if (convertView == null) {
				// Only new rows are inflated and looked up; a recycled convertView brings its
				// holder back through getTag.
				convertView = listContainer.inflate(R.layout.notice_item, null);
				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView.findViewById(R.id.notice_title);
				listItemView.time = (TextView) convertView.findViewById(R.id.notice_time);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			MeetingBean bean = listItems.get(position);
			// Shows the raw createtime string after the label, not meetingdate.
			listItemView.time.setText("上传日期：" + bean.getCreatetime());
			listItemView.name.setText(bean.getTitle());
			return convertView;
		}

		class ListItemView {
			public TextView name;
			public TextView time;
		}
	}

}
