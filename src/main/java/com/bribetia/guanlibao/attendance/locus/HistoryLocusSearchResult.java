/*
 * Shows one employee's historical track points for the date range passed in by the search screen,
 * loading them from the server page by page. GetEmpLocus sends the request with the current page,
 * and onRecvData routes the reply to dealGetEmpLocus. There, page 1 replaces the list and later
 * pages append to it, and the header is filled with the employee's name, phone and avatar from the
 * reply. Tapping a row opens NowLocusDetailActivity for that point. Pulling down reloads page 1,
 * and pulling up fetches the next page only while the last reply set hasNext to "1".
 */
package com.bribetia.guanlibao.attendance.locus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.HistoryLocusDetailBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.PullToRefreshView.OnFooterRefreshListener;
import com.bribetia.guanlibao.common.PullToRefreshView.OnHeaderRefreshListener;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.staff.ImageScaleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryLocusSearchResult extends BaseActivity implements
OnHeaderRefreshListener, OnFooterRefreshListener {
	private Context context = this;
	/**
	 * 1-based page number sent with each request; pull-down resets it to 1 and pull-up advances
	 * it.
	 */
	private int page = 1;
	/**
	 * Copied from the last successful reply; only the value "1" lets a pull-up request another
	 * page.
	 */
	private String hasNext = "0";
	MyApplication application;
	PullToRefreshView mPullToRefreshView;
	List<HistoryLocusDetailBean> historyLocusDetailBeans;
	HistoryLocusDetailListAdapter adapter;
	ListView listview;
	RoundCornerImageView circle1;
	TextView tv_name;
	TextView tv_phone;
	TextView tv_result;
	String userid = "";
	String starttime = "";
	String endtime = "";
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_locus_search_reult);
		// All three extras are read through getExtras() directly, so the launching intent must
		// carry a bundle with them.
		userid = getIntent().getExtras().getString("userid");
		starttime = getIntent().getExtras().getString("starttime");
		endtime = getIntent().getExtras().getString("endtime");
		application = (MyApplication)getApplication();
          	findViewById(R.id.rel_fanhui).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				HistoryLocusSearchResult.this.finish();
				
			}
		});
		circle1 = (RoundCornerImageView)findViewById(R.id.circle1);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_result = (TextView) findViewById(R.id.tv_result);
		
		// Loads page 1 as soon as the screen opens; the header and the list are filled when the
		// reply arrives.
		GetEmpLocus() ;
		//**************************************上拉刷新******************/
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		//*******************************员工记录*******************/
		historyLocusDetailBeans = new ArrayList<HistoryLocusDetailBean>();
		adapter = new HistoryLocusDetailListAdapter(context, historyLocusDetailBeans) ;
		listview = (ListView)findViewById(R.id.listview);
       	listview.setAdapter(adapter);
       	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				HistoryLocusDetailBean bean = (HistoryLocusDetailBean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(context, NowLocusDetailActivity.class);
				Bundle b = new Bundle();
				// The name is read from the header view, so it is whatever the last reply put
				// there.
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
       
	}
	
	/**
	 * page is sent with the request, and decides below whether a reply replaces or extends the
	 * list.
	 */
	void GetEmpLocus() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("op", "GetEmpLocus");
			map.put("companycode", application.getCompanycode());
			map.put("userid", userid);
			map.put("starttime", starttime);
			map.put("endtime", endtime);
			map.put("page", String.valueOf(page));
			sendData(map, "GetEmpLocus", "get");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealGetEmpLocus(String str) {
		// The list is cleared before parsing, so a failed first-page reply leaves an empty list
		// rather than old rows.
		if (page == 1) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		try {
			
			JSONObject jobj;
			jobj = new JSONObject(str);
			
			String status = jobj.getString("status");
			// Only status "0" counts as success; any other status shows an error toast and leaves
			// hasNext unchanged.
			if(status.equals("0")){
				JSONObject resultObject = jobj.getJSONObject("result");
				hasNext = resultObject.getString("hasNext");
				JSONArray locuslist = resultObject.getJSONArray("locuslist");
				// Each entry must carry all five keys; a missing key throws into the outer catch,
				// and the rows added before it stay in the list.
				for (int i = 0; i < locuslist.length(); i++) {
					JSONObject object = (JSONObject) locuslist.get(i);
					String locusid = object.getString("locusid");
					String address = object.getString("address");
					String longitude = object.getString("longitude");
					String latitude = object.getString("latitude");
					String locustime = object.getString("locustime");
					HistoryLocusDetailBean bean = new HistoryLocusDetailBean(address,longitude, latitude, locustime, locusid);
				    adapter.addItem(bean);
				}
				// userinfo must hold at least one entry; an empty array throws, skipping the
				// header although the items were already added.
				JSONObject userinfo = (JSONObject)resultObject.getJSONArray("userinfo").get(0);
				final String logo = userinfo.getString("logo");
				String employeename = userinfo.getString("employeename");
				String phone = userinfo.getString("phone");
				tv_phone.setText(phone);
				tv_name.setText(employeename);
				
				/* 头像放大 */
				try {
					/* 显示头像 */
					ImageLoader.getInstance().displayImage(logo, circle1);
					circle1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							try {
								Intent intent = new Intent(
										HistoryLocusSearchResult.this,
										ImageScaleActivity.class);
								intent.putExtra("url", logo);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					/* 当头像是无照片时，不能点击 */
					if (logo.contains("noface_")) {
						circle1.setEnabled(false);
					} else {
						circle1.setEnabled(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// One refresh after the loop covers both the cleared list on page 1 and the newly
				// added rows.
				adapter.notifyDataSetChanged(); 
				// On page 1 the empty-result text shows only when the reply has no rows; later
				// pages always hide it.
				if (page == 1) {
				if(locuslist.length()==0)
				tv_result.setVisibility(View.VISIBLE);
				else{
					tv_result.setVisibility(View.GONE);
				}
				// A page with fewer than 10 rows is taken as the last one and hides the load-more
				// footer whatever hasNext says; for example, 7 rows hide it and exactly 10 show
				// it.
				if (locuslist.length() < 10)
					// 隐藏加载更多
					mPullToRefreshView.setfooterhidden();
				else
					mPullToRefreshView.setfootervisible();
				}else{
					mPullToRefreshView.setVisibility(View.VISIBLE);
					if (locuslist.length() < 10)
						mPullToRefreshView.setfooterhidden();
					else
						mPullToRefreshView.setfootervisible();
					tv_result.setVisibility(View.GONE);
				}
			
			
			} else{
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			// Parse failures are only logged; the refresh keeps the list view in step with any
			// rows added or cleared before the failure.
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * 历史轨迹适配器
	 */
	public class HistoryLocusDetailListAdapter extends BaseAdapter {
		private Context context;
		/**
		 * The same list instance the activity passes in, so addItem and clear change the
		 * activity's list as well; callers must call notifyDataSetChanged afterwards.
		 */
		List<HistoryLocusDetailBean> listItems;
		String[] names;
		private int selectedPosition = -1;

		public HistoryLocusDetailListAdapter(Context context,
				List<HistoryLocusDetailBean> list) {
			this.context = context;
			listItems = list;

		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void addItem(HistoryLocusDetailBean bean){
			listItems.add(bean);
		}
		
		public void clear(){
			listItems.clear();
		}

		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			// Each row is inflated once and then reused, with its two text views cached in the
			// view's tag.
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

		class ViewHolder {
			TextView tv_time;
			TextView tv_address;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The request is sent after a 1000 ms delay, and the footer spinner is stopped right after
		// sending rather than when the reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When there is no next page, the page number stays the same and only the spinner
				// is dismissed.
				if (hasNext.equals("1")) {
					page++;
					GetEmpLocus() ;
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
				// Setting page back to 1 makes dealGetEmpLocus replace the list instead of
				// appending to it.
				page = 1;
				GetEmpLocus() ;
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}

	@Override
	public boolean onRecvData(String str, String requestCode){
		 // Replies for other request codes are ignored, but true is still returned.
		 if ("GetEmpLocus".equalsIgnoreCase(requestCode)) {
				dealGetEmpLocus(str);
			}
		return true;
	}

}
