/*
 * Lists the company's history track entries and opens one employee's day-by-day track. onCreate
 * shows a non-cancelable progress dialog and starts MyThread, which requests GetHistoryLocus off
 * the main thread and posts the JSON string to MyHandler as message 0. The handler runs on the
 * main thread, passes the string to jsonDecode, which builds HistoryLocusBean items for
 * HistoryLocusListAdapter, and closes the dialog. Tapping a row starts GuiJiLianXian with that
 * row's employee id under the userid key.
 */
package com.bribetia.guanlibao.attendance;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.HistoryLocusBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史轨迹
 */
public class HistoryLocusActivity extends Activity{
	
	/**
	 * The field initialiser runs during construction, so this holds the activity itself.
	 */
	private Context context=HistoryLocusActivity.this;
	//listview的ADAPTER
	HistoryLocusListAdapter adapter;
	//listview放数据的集合
	List<HistoryLocusBean>historyLocusBeans;
	//列表控件
	ListView listview;
	//progressDialog 进度条
	ProgressDialog progressDialog;
	// 接收请求线程返回的JSON字符串
	private MyHandler myHandler;
	
	/**
	 * Source of the company code sent with the request.
	 */
	MyApplication application;//登陆之后存放的一些值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hostory_locus);
		application=(MyApplication) getApplication();
		//退出
		LinearLayout rel_fanhui=(LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview=(ListView)findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// getItemAtPosition returns the adapter's bean, which is why getItem returns the
				// list element rather than the index.
				HistoryLocusBean bean=(HistoryLocusBean) arg0.getItemAtPosition(position);

				Intent intent = new Intent(getApplicationContext(), com.bribetia.guanlibao.attendance.GuiJiLianXian.class);
				Bundle bundle = new Bundle();
				// GuiJiLianXian reads the extra under exactly this key.
				bundle.putString("userid", bean.getEmployeeid());
				intent.putExtras(bundle);
				startActivity(intent);
			}					

		});
		progressDialog=new ProgressDialog(context);
		//旋转样式
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		//进度条内容
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		//点屏幕不消失
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// Created in onCreate on the main thread, so its messages are handled there and can touch
		// views. It must exist before the thread starts, because run() posts to it.
		myHandler = new MyHandler();
		// 同时打开一个线程
		MyThread m = new MyThread();
		new Thread(m).start();
		findViewById(R.id.work_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, com.bribetia.guanlibao.attendance.HistoryLocusSearch.class);
				startActivity(intent);
			}
		});

	}
	
	/**
	 * Parses the response and shows it. Status "0" turns every result entry into a bean and
	 * installs a new adapter. Any other status, a missing field or malformed JSON shows an error
	 * toast and leaves the previous adapter in place. historyLocusBeans is reset first regardless
	 * of status.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jo=new JSONObject(jsonContent);
			String status=jo.getString("status");
			historyLocusBeans = new ArrayList<HistoryLocusBean>();
			if(status.equals("0")){
				JSONArray jsonArray=jo.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
					String locusid=item.getString("locusid");
					String employeeid=item.getString("employeeid");
					String employeename=item.getString("employeename");
					String address=item.getString("address");
					String longitude=item.getString("longitude");
					String latitude=item.getString("latitude");
					String createtime=item.getString("createtime");
					// The constructor takes locusid last, unlike the order in which the fields are
					// read.
					historyLocusBeans.add(new HistoryLocusBean(employeeid, employeename, address, longitude, latitude, createtime, locusid));
				}
				adapter=new HistoryLocusListAdapter(context, historyLocusBeans);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("获取数据出错", context);
		}
		
	}
	public class HistoryLocusListAdapter extends BaseAdapter {
		private Context context; // 上下文
		List<HistoryLocusBean> listItems;

		public HistoryLocusListAdapter(Context context,
				List<HistoryLocusBean> list) {
			this.context = context;
			this.listItems = list;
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

		private int selectedPosition = -1;// 选中的位置

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Inflates the row and caches its two TextViews only for new rows; recycled rows reuse
			// the holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.now_locus_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row shows the employee name above the address.
			holder.tv_name.setText(listItems.get(position).getEmployeename());
			holder.tv_content.setText(listItems.get(position).getAddress());
			return convertView;
		}

	

		class ViewHolder {
			TextView tv_name, tv_content;
		}
	}
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what是MyThread中使用的标识，标识线程处理的数据
			if (msg.what == 0) {
				// msg.obj是线程返回的参数，结果是一个json字符串
				String jsonString = (String) msg.obj;
                // Any other what value skips decoding but still closes the dialog below.
                jsonDecode(jsonString);
			}
			// Closes the dialog after every message, whether or not it was decoded.
			progressDialog.cancel();
		}
	}
	/**
	 * 多线程，处理网络连接 第一次加载数据
	 * */
	class MyThread implements Runnable {
		public void run() {
			try {
				// The company code goes in as a query parameter on a URL built from the host
				// constant.
				String path = HttpUtil.Host+"interface.aspx?op=GetHistoryLocus&companycode="+application.getCompanycode();
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null response sends no message, so the dialog is closed here instead of by the
				// handler.
				if (jsonString != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
				} else {
					progressDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
