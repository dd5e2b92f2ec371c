/*
 * Loads the latest recorded locations for the signed-in user in one request and lists them,
 * opening a map detail screen for a tapped row. MyThread fetches on a background thread and hands
 * the raw response, or a failure, to MyHandler on the UI thread. The handler parses the response
 * through jsonDecode and then closes the loading spinner. Each successful parse builds a new list
 * and a new adapter, so there is no paging or appending.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.NowLocusListAdapter;
import com.bribetia.guanlibao.bean.NowLocusBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.common.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NowLocusActivity extends Activity {

	private Context context = this;
	MyApplication application;
	ProgressDialog progressDialog;
	private MyHandler myHandler;
	LinearLayout rel_fanhui;
	List<NowLocusBean> nowLocusBeans;
	NowLocusListAdapter adapter;
	ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.now_locus);
		application = (MyApplication) getApplication();
		/* 返回 */
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.listview);
		
		// Set before any adapter exists; the tapped bean is read from whichever adapter jsonDecode
		// installs later.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Copies only the display fields of the record into the bundle, plus a fixed from
				// value of "0".
				NowLocusBean bean = (NowLocusBean) arg0.getItemAtPosition(arg2);
				Intent intent=new Intent();
				intent.setClass(context, NowLocusDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("employeename",  bean.getEmployeename());	
				b.putString("latitude",  bean.getLatitude());	
				b.putString("longitude",  bean.getLongitude());	
				b.putString("address",  bean.getAddress());	
				b.putString("createtime",  bean.getCreatetime());	
				b.putString("from",  "0");	
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		/* 加载进度条 */
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		new Thread(m).start();
	}

	/* 请求最近轨迹 */
	class MyThread implements Runnable {
		public void run() {
			try {
				// Only companycode and userid are sent; the request carries no page or date
				// filter.
				String path = HttpUtil.Host
						+ "interface.aspx?op=GetEmpLocation&companycode="
						+ application.getCompanycode() + "&userid="
						+ application.getUserid();

				String response = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null response or any exception sends message 1, which shows the network-error
				// toast.
				if (response != null) {
					System.out.println( "2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0, response));
				} else {
					myHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(1);
			}

		}
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
				break;
			case 1:
				Toast.makeText(getApplicationContext(),
						"网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after either message, so the spinner shown in onCreate closes on success and on
			// failure alike.
			progressDialog.cancel();
		}
	}

	/* JSON解析 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			// A new list on every decode, so a repeated load replaces earlier rows instead of
			// adding to them.
			nowLocusBeans=new ArrayList<NowLocusBean>();
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each item must have all six keys; a missing one throws before setAdapter is
					// reached, the catch only logs it, and the list keeps its previous adapter or
					// stays empty.
					JSONObject itemObject = (JSONObject) jsonArray.get(i);
					String employeeid=itemObject.getString("employeeid");
					String employeename=itemObject.getString("employeename");
					String address=itemObject.getString("address");
					String longitude=itemObject.getString("longitude");
					String latitude=itemObject.getString("latitude");
					String createtime=itemObject.getString("createtime");
					
					nowLocusBeans.add(new NowLocusBean(employeeid, employeename, address, longitude, latitude, createtime));
				}
				adapter= new NowLocusListAdapter(context, nowLocusBeans);
				listview.setAdapter(adapter);
				// Called after setAdapter so that it works on the rows just bound.
				Utility.setListViewHeightBasedOnChildren(listview);
				adapter.notifyDataSetChanged();
			} else
				Tools.showToast("获取数据出错", context);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
