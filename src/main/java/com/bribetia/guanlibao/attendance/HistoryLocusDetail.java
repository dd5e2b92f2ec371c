/*
 * Shows one employee's past location records as a paged, pull-to-refresh list, with the employee's
 * name, phone and photo in the header. MyThread requests the page number currently held in `page`
 * on a background thread and hands the JSON text to MyHandler on the main thread. For page 1, the
 * handler empties the list first, and jsonDecode then appends the rows and fills the header.
 * Pulling the header resets `page` to 1. Pulling the footer advances `page` only while the last
 * response set `hasNext` to "1". `page`, `hasNext` and the row list are shared by the thread, the
 * handler and both refresh callbacks.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.HistoryLocusDetailBean;
import com.bribetia.guanlibao.common.CircularImage;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.common.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryLocusDetail extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context context = this;
 
	private int page=1;
	List<HistoryLocusDetailBean> historyLocusDetailBeans;
	HistoryLocusDetailListAdapter adapter;
	ProgressDialog progressDialog;
	private MyHandler myHandler;
	private String hasNext = "0";
	PullToRefreshView mPullToRefreshView;
	String userid = "";
	ListView listview;
	MyApplication application;
	CircularImage circle1;
	TextView tv_name,tv_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_locus_detail);
		// The launching intent must carry extras with the key employeeid. Without extras,
		// getExtras returns null and this line throws.
		userid = getIntent().getExtras().getString("employeeid");
		application = (MyApplication) getApplication();
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		circle1 = (CircularImage) findViewById(R.id.circle1);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		progressDialog = new ProgressDialog(context);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The handler is created before the thread starts, so the thread never posts to a null
		// handler. The handler is bound to the main looper, so the reply cannot be handled before
		// onCreate returns and the adapter below exists.
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		new Thread(m).start();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		historyLocusDetailBeans = new ArrayList<HistoryLocusDetailBean>();
		// The adapter wraps the same list object, so clearing historyLocusDetailBeans in the
		// handler also empties the adapter.
		adapter = new HistoryLocusDetailListAdapter(context,
				historyLocusDetailBeans);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				HistoryLocusDetailBean bean =(HistoryLocusDetailBean) parent
						.getItemAtPosition(position);
				// Opens the detail screen for the tapped row, passing its coordinates, address and
				// time, plus the header name; "from" is "0".
				Intent intent = new Intent();
				intent.setClass(context,NowLocusDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("employeename", tv_name.getText().toString());
				b.putString("latitude", bean.getLatitude());
				b.putString("longitude", bean.getLongitude());
				b.putString("address", bean.getAddress());
				b.putString("createtime", bean.getLocustime());
				b.putString("from", "0");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		findViewById(R.id.scan_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes only the user id to the map screen, which receives no rows from this
				// list.
				Intent intent = new Intent(getApplicationContext(),GuiJiLianXian.class);
				Bundle bundle=new Bundle();
				bundle.putString("userid", userid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * A status of "0" means success. Each entry in locuslist becomes one appended row, and the
	 * first userinfo entry fills the header. Any missing key throws a JSONException, which the
	 * outer catch handles.
	 */
	private void jsonDecode(String jsonContent) {
		 try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String	status = jsonObject.getString("status");
			if (status.equals("0")) {
				JSONObject jsonObject3 = jsonObject.getJSONObject("result");
				// The footer logic below and onFooterRefresh both read hasNext.
				hasNext = jsonObject3.getString("hasNext");
				JSONArray jsonArray = jsonObject3.getJSONArray("locuslist");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					
					String locusid = jsonObject2.getString("locusid");
					String address = jsonObject2.getString("address");
					String longitude = jsonObject2.getString("longitude");
					String latitude = jsonObject2.getString("latitude");
					String locustime = jsonObject2.getString("locustime");
					adapter.addItem(new HistoryLocusDetailBean(address, longitude, latitude, locustime, locusid));
				}
				// If userinfo is empty, this throws after the rows were added.
				// notifyDataSetChanged is then called from the catch block.
				JSONArray jsonArray1 = jsonObject3.getJSONArray("userinfo");
					JSONObject jsonObject4 = (JSONObject) jsonArray1.get(0);
					String logo = jsonObject4.getString("logo");
					String employeename = jsonObject4.getString("employeename");
					String phone = jsonObject4.getString("phone");
					tv_phone.setText(phone);
					tv_name.setText(employeename);
					try {
						ImageLoader.getInstance().displayImage(logo, circle1);
					} catch (Exception e) {
						e.printStackTrace();
					}  
				adapter.notifyDataSetChanged();
				Utility.setListViewHeightBasedOnChildren(listview);
				// The footer is shown only when page 1 returns at least 10 rows. For example, 10
				// rows shows it and 9 rows hides it. Any later page shows it only while hasNext is "1".
				if(page == 1){
					if(jsonArray.length() < 10){
						mPullToRefreshView.setfooterhidden();
					}else {
						mPullToRefreshView.setfootervisible();
					}
				}else if(hasNext.equals("1")){
					mPullToRefreshView.setfootervisible();
				}else {
					mPullToRefreshView.setfooterhidden();
				}
			}else {
				// On a non-zero status the list keeps whatever the handler left in it, which is
				// empty for page 1.
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}
	}

	public class HistoryLocusDetailListAdapter extends BaseAdapter {
		String[] names;

		private Context context;
		List<HistoryLocusDetailBean> listItems;

		/**
		 * The list is held, not copied, so rows added here appear in the activity's own list.
		 */
		public HistoryLocusDetailListAdapter(Context context,
				List<HistoryLocusDetailBean> list) {
			this.context = context;
			this.listItems = list;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}
        private int selectedPosition = -1;
        
		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable across a refresh.
			return position;
		}
		
		/**
		 * Does not notify; jsonDecode calls notifyDataSetChanged once after all rows are added.
		 */
		public void addItem(HistoryLocusDetailBean  item) {
			listItems.add(item);
		}
		
		public void clear() {
			listItems.clear();
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// 每个页面的组件
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.history_locus_detail_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_address.setText(listItems.get(position).getAddress());
			holder.tv_time.setText(listItems.get(position).getLocustime());
			return convertView;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		class ViewHolder {
			TextView tv_time,tv_address;
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 carries a response. The dialog is cancelled for every message.
			if (msg.what == 0) {
				// A page 1 response replaces the rows, and a later page appends to them.
				if(page == 1){
					historyLocusDetailBeans.clear();
					adapter.notifyDataSetChanged();
				}
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
			progressDialog.cancel();
		};
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
					// The start and end time parameters are always sent empty. `page` is read
					// here, so it must be set before the thread starts.
					String path = new StringBuilder(String.valueOf(HttpUtil.Host)).append("interface.aspx?op=GetEmpLocus&companycode=")
							.append(application.getCompanycode()).append("&userid=").append(userid).append("&page=").append(page)
							.append("&starttime=&endtime=").toString();
				String jsonString=HttpUtil.getRequest(path);
				System.out.println(path);
				// A null response never reaches the handler, so the dialog is cancelled here
				// instead.
				if(jsonString!=null){
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
				}else{
					// Toasts and the dialog must be handled on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),"网络出错了，请检查网络！",Toast.LENGTH_SHORT).show();
							progressDialog.cancel();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 // After a one-second delay, `page` advances only when hasNext is "1". For example, from
		 // page 2 with hasNext "1", page 3 is fetched. The completion call runs at once and does
		 // not wait for the reply.
		 mPullToRefreshView.postDelayed(new Runnable() {

		     @Override
		     public void run() {
		    	 if(hasNext.equals("1")){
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
		 mPullToRefreshView.postDelayed(new Runnable() {

		     @Override
		     public void run() {
		    	 // Resetting `page` first makes the handler clear the old rows when the reply
		    	 // arrives.
		    	 page = 1;
		    	 MyThread m = new MyThread();
	                new Thread(m).start();
		         mPullToRefreshView.onHeaderRefreshComplete();
		         
		     }

		 }, 1000);
	}
}
