/*
 * Shows a paged list of travel requests for the current user and company, fetched from the
 * GetChkTravel interface on background threads. Each MyThread captures the page number when it is
 * created, downloads that page and posts the JSON to MyHandler with the page in arg1. The handler
 * drops replies for pages that are no longer current, clears the list on page 1 and passes the
 * JSON to jsonDecode, which appends beans to the adapter and adjusts the pull-to-refresh view.
 * Pulling down reloads page 1, and pulling up loads the next page while hasNext is "1". Tapping a
 * row opens ChuChaiDetail, whose result code 2 triggers a reload.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.ChuChaiBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChuChai extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * This is the same list instance the adapter holds, so adapter.addItem and adapter.clear
	 * change it directly.
	 */
	List<ChuChaiBean> chuChaiBeans;
	ChuChaiAdapter adapter;
	private ListView listview;
	ProgressDialog progressDialog;
	MyApplication application;
	PullToRefreshView mPullToRefreshView;
	private Context context = ChuChai.this;
	private MyHandler myHandler;
	/**
	 * The newest page requested: pull-up increments it, reloads reset it to 1, and a failed load
	 * of a later page steps it back.
	 */
	private int page = 1;
	/**
	 * Set from every decoded reply, even one with a non-zero status. Only "1" lets a pull-up fetch
	 * another page.
	 */
	private String hasNext = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuchai);
		application = (MyApplication) getApplication();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// Shown only here. MyHandler cancels it on every message, so it closes when the first load
		// finishes or fails.
		progressDialog.show();
		// Created on the UI thread, so messages sent from MyThread are handled on that thread.
		myHandler = new MyHandler();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		chuChaiBeans = new ArrayList<ChuChaiBean>();
		adapter = new ChuChaiAdapter(this.getApplicationContext(), chuChaiBeans);
		listview = (ListView) findViewById(R.id.chuchai_listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				ChuChaiBean bean = (ChuChaiBean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(),
						ChuChaiDetail.class);
				Bundle b = new Bundle();
				b.putString("travelid", bean.getTravelid());
				b.putString("checkstatus", bean.getCheckstatus());
				b.putString("place", bean.getPlace());
				b.putString("reason", bean.getReason());
				b.putString("employeename", bean.getEmployeename());
				b.putString("startdate", bean.getStartdate());
				b.putString("enddate", bean.getEnddate());
				b.putString("memo", bean.getMemo());
				intent.putExtras(b);
				// Request code 1 is the code onActivityResult checks before reloading.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the one right after onCreate, so the first load happens
		// here. It reloads from page 1.
		page = 1;
		MyThread m = new MyThread();
		new Thread(m).start();
	}

	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			hasNext = jsonObject.getString("hasNext");
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					String travelid = jsonObject2.getString("travelid");
					String place = jsonObject2.getString("place");
					String startdate = jsonObject2.getString("startdate");
					String enddate = jsonObject2.getString("enddate");
					String reason = jsonObject2.getString("reason");
					String employeeid = jsonObject2.getString("employeeid");
					String employeename = jsonObject2.getString("employeename");
					String checkstatus = jsonObject2.getString("checkstatus");
					String checkpersonid = jsonObject2
							.getString("checkpersonid");
					String checkpersonname = jsonObject2
							.getString("checkpersonname");
					String checkdate = jsonObject2.getString("checkdate");
					String memo = jsonObject2.getString("memo");
					String createtime = jsonObject2.getString("createtime");
					adapter.addItem(new ChuChaiBean(travelid, place, reason,
							startdate, enddate, employeeid, employeename,
							checkstatus, checkpersonid, checkpersonname,
							checkdate, memo, createtime, null));
				}
				adapter.notifyDataSetChanged();
				// The first page decides the layout: an empty reply hides the whole list, and
				// fewer than 10 rows hides the footer. For example, 7 rows hides the footer, while
				// 10 rows keeps it available for a pull-up.
				if (page == 1) {
					if (jsonArray.length() == 0) {
						mPullToRefreshView.setVisibility(View.GONE);
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
					if (jsonArray.length() < 10) {
						mPullToRefreshView.setfooterhidden();
					} else {
						mPullToRefreshView.setfootervisible();
					}
				} else {
					// Pages after the first always keep the footer visible, whatever their row
					// count.
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();
				}
			} else {
				Tools.showToast("加载数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ChuChaiAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		private Context context;
		private List<ChuChaiBean> listItems;

		public ChuChaiAdapter(Context cnt, List<ChuChaiBean> listItems) {
			context = cnt;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void addItem(ChuChaiBean bean) {
			listItems.add(bean);
		}

		public void clear() {
			listItems.clear();
		}

		class ListItemView { // 自定义控件集合
			public TextView name;
			TextView tv_time;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;

			// Recycles row views: a new row is inflated and its TextViews are cached in a
			// ListItemView tag, while a reused row reads them back from the tag.
			if (convertView == null) {
				// 获取列表项布局文件的视图
				convertView = listContainer.inflate(R.layout.chuchai_item, null);

				listItemView = new ListItemView();
				// 获取控件对象
				listItemView.name = (TextView) convertView
						.findViewById(R.id.excuse);
				listItemView.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			listItemView.name.setText(listItems.get(position)
					.getEmployeename());
			listItemView.tv_time.setText("申请时间:"
					+ listItems.get(position).getCreatetime());
			return convertView;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs on the UI thread after one second. page is incremented before MyThread is built, so
		// the request captures the new page. The footer completes at once without waiting for the
		// data.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasNext.equals("1")) {
					page++;
					MyThread m = new MyThread();
					new Thread(m).start();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}

		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Also delayed by one second. It resets to page 1 and ends the header animation at once;
		// the reply later clears and refills the list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				MyThread m = new MyThread();
				new Thread(m).start();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 carries the page the reply belongs to, so a stale reply is dropped. For
			// example, after a pull-up to page 2 followed by a pull-down, page is 1 and a late
			// page-2 reply is ignored.
			if (msg.what == 0 && msg.arg1 == page) {
				if (page == 1) {
					adapter.clear();
				}
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			} else if (msg.what == 1 && msg.arg1 == page && page > 1) {
				page--;
			}
			// Runs for every message, including dropped ones.
			progressDialog.cancel();
		}
	}

	class MyThread implements Runnable {
		// Read on the UI thread when the request is created.
		private final int requestPage = page;

		@Override
		public void run() {
			try {
				// Uses the page captured when this request was created.
				String path = HttpUtil.Host
						+ "interface.aspx?op=GetChkTravel&companycode="
						+ application.getCompanycode() + "&userid=" + application.getUserid() + "&page=" + requestPage;
				String jsonString1 = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null body is reported as what 1 together with a toast. Exceptions below also
				// send what 1, but without a toast.
				if (jsonString1 != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0,
							requestPage, 0, jsonString1));
				} else {
					myHandler.sendMessage(myHandler.obtainMessage(1,
							requestPage, 0));
					// Toast has to be shown on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendMessage(myHandler.obtainMessage(1,
						requestPage, 0));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 is set by ChuChaiDetail after a successful check. onResume, which follows,
		// starts another page-1 load as well. Each reply clears the list before decoding, so only
		// one copy of the rows remains.
		if (requestCode == 1) {
			if (resultCode == 2) {
				page = 1;
				MyThread m = new MyThread();
				new Thread(m).start();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
