/*
 * Lists leave requests for the current user's company, with pull-down refresh and pull-up paging,
 * and opens QingJiaDetail for a tapped row. Each fetch runs MyThread on a background thread for
 * the page it captured. The thread posts the raw response or a failure to MyHandler on the UI
 * thread. The handler clears the shared list for page 1, decodes rows into the adapter and adjusts
 * page, the footer and the progress dialog. The page, hasNext and askLeaveBeans fields are shared
 * between the refresh callbacks, the handler and jsonDecode.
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
import com.bribetia.guanlibao.bean.AskLeaveBean;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QingJia extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	MyApplication application;
	private ListView listview;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Page currently wanted, starting at 1. Pull-up increments it, and pull-down and onResume
	 * reset it to 1. A failed later page is rolled back by the handler.
	 */
	private int page = 1;
	/**
	 * Copied from each decoded response; only the value "1" lets a pull-up request another page.
	 */
	private String hasNext = "0";
	QingJiaAdapter adapter;					
	List<AskLeaveBean> askLeaveBeans;	
	ProgressDialog progressDialog;
	/**
	 * Created in onCreate on the UI thread, so its messages, and with them every adapter change,
	 * run on the UI thread.
	 */
	private MyHandler myHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qingjia);
		application = (MyApplication) getApplication();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// Shown once at creation; the handler cancels it on the first result or failure.
		progressDialog.show();
		myHandler=new MyHandler();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		findViewById(R.id.returnbutton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		// The adapter holds this same list object, so addItem and clear change what the ListView
		// shows.
		askLeaveBeans=new ArrayList<AskLeaveBean>();
		listview = (ListView) findViewById(R.id.qingjia_listview);
		adapter = new QingJiaAdapter(getApplicationContext(),askLeaveBeans);
		listview.setAdapter(adapter);	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's getItem returns the AskLeaveBean itself, so the cast holds.
				AskLeaveBean bean=(AskLeaveBean) parent.getItemAtPosition(position);
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), QingJiaDetail.class);
				Bundle b=new Bundle();
				b.putString("leaveid", bean.getLeaveid());
				b.putString("checkstatus", bean.getCheckstatus());
				b.putString("leavetypename", bean.getLeavetypename());
				b.putString("leavedays", bean.getLeavedays());
				b.putString("reason", bean.getReason());
				b.putString("employeename", bean.getEmployeename());
				b.putString("starttime", bean.getStarttime());
				b.putString("endtime", bean.getEndtime());
				b.putString("memo", bean.getMemo());
				intent.putExtras(b);
				startActivityForResult(intent, 2);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to page 1 makes the response clear the list in the handler, so returning to
		// the screen reloads from the start.
		page = 1;
		MyThread m=new MyThread();
		new Thread(m).start();
	}
	private void jsonDecode(String jsonContent){
		try {
			JSONObject jsonObject=new JSONObject(jsonContent);
			String status=jsonObject.getString("status");
			// This is read before the status check; a response without hasNext throws and is only
			// printed, leaving the list as the handler left it.
			hasNext=jsonObject.getString("hasNext");
			if (status.equals("0")) {
				JSONArray jsonArray= jsonObject.getJSONArray("result");
				for (int i=0;i<jsonArray.length();i++) {
				   JSONObject jsonObject2= (JSONObject) jsonArray.get(i);
				   String leaveid = jsonObject2.getString("leaveid");
				   String leavetypeid = jsonObject2.getString("leavetypeid");
				   String leavetypename = jsonObject2.getString("leavetypename");
				   String leavedays = jsonObject2.getString("leavedays");
				   String starttime = jsonObject2.getString("starttime");
				   String endtime = jsonObject2.getString("endtime");
				   String reason = jsonObject2.getString("reason");
				   String employeeid = jsonObject2.getString("employeeid");
				   String employeename = jsonObject2.getString("employeename");
				   String checkstatus = jsonObject2.getString("checkstatus");
				   String checkpersonid = jsonObject2.getString("checkpersonid");
				   String checkpersonname = jsonObject2.getString("checkpersonname");
				   String checkdate = jsonObject2.getString("checkdate");
				   String memo = jsonObject2.getString("memo");
				   String createtime = jsonObject2.getString("createtime");
				   adapter.addItem(new AskLeaveBean(leaveid, 
						   leavetypeid, 
						   leavetypename, 
						   leavedays, 
						   starttime, 
						   endtime, 
						   reason, 
						   employeeid, 
						   employeename, 
						   checkstatus, 
						   checkpersonid, 
						   checkpersonname, 
						   checkdate, 
						   memo, 
						   createtime));
				}
				// Rows are appended to whatever the handler left, which is an empty list for page
				// 1 and earlier pages otherwise.
				adapter.notifyDataSetChanged();	
				// For page 1, 0 rows hides the whole pull view. 7 rows shows it but hides the
				// footer, since that is fewer than 10. 10 or more rows also shows the footer.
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
					// Any later page keeps the footer visible whatever its row count; hasNext then
					// decides whether a pull-up loads more.
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mPullToRefreshView.setfootervisible();
				}
			}else {
				Tools.showToast("加载数据出错", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * 接受异步处理数据
	 *
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 carries the response string and, in arg1, the page it was requested for.
			// A response for a page other than the current one is dropped. Clearing before
			// decoding on page 1 makes a refresh replace the rows instead of appending them.
			if (msg.what==0 && msg.arg1==page) {			
				if (page==1) {
					adapter.clear();
				}
				String jsonString= (String) msg.obj;
				jsonDecode(jsonString);
				
			} else if (msg.what==1 && msg.arg1==page && page>1) {
				// A later page that failed is asked for again by the next pull-up.
				page--;
			}
			// The dialog is cancelled for every message. A failed request sends message 1, so the
			// dialog is closed then too.
			progressDialog.cancel();
		}	
	}
	/**
	 * 异步获取数据
	 *
	 */
	class MyThread implements Runnable{
		/**
		 * Captured when the runnable is built on the UI thread, so later changes to page do not
		 * alter the request. For example, a pull-up sends page 2, and a pull-down before it
		 * answers sets page to 1. The page 2 reply then carries arg1 2 and the handler drops it.
		 */
		private final int reqPage = page;
		@Override
		public void run() {
			try{
				// The query carries company code, user id and page; the response is JSON with
				// status, hasNext and result.
				String path = HttpUtil.Host+"interface.aspx?op=GetChkLeave&companycode="+application.getCompanycode()+"&userid="+application.getUserid()+"&page="+reqPage;
				String jsonString1 = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null reply is treated like an exception: the same failure message 1 is sent,
				// so the dialog closes and a later page is rolled back.
				if (jsonString1 != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0, reqPage, 0, jsonString1));
				} else {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
						}
					});
					myHandler.sendMessage(myHandler.obtainMessage(1, reqPage, 0));
				}
			}catch(Exception e){
				e.printStackTrace();
				myHandler.sendMessage(myHandler.obtainMessage(1, reqPage, 0));
			}
		}
		
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After a one-second delay, a new page is requested only if the last response had hasNext
		// "1". The footer animation is ended either way.
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				if (hasNext.equals("1")) {
					// page is incremented before MyThread is built, so the thread captures the new
					// page, for example 2 after page 1.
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
			public void run() {
				// Resetting to 1 before building MyThread makes the reply replace the list rather
				// than extend it.
				page = 1;
				MyThread m = new MyThread();
				new Thread(m).start();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      if (requestCode==1&&resultCode==2) {
	    	  MyThread m = new MyThread();
			  new Thread(m).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 适配器
	 *
	 */
	class QingJiaAdapter extends BaseAdapter {
		/**
		 * Holds the two row TextViews in the view tag so recycled rows skip findViewById.
		 */
		class ListItemView {
			public TextView name;
			TextView tv_time;
		}
		private Context context; // 上下文
		private LayoutInflater listContainer; // 视图容器
		List<AskLeaveBean> listItems;

		public QingJiaAdapter(Context cnt, List<AskLeaveBean> listItems) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);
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
		/**
		 * 增加项目
		 * 
		 * @param bean
		 */
		public void addItem(AskLeaveBean bean) {
			// This adds only to the shared list; callers must call notifyDataSetChanged
			// afterwards, as jsonDecode does once per response.
			listItems.add(bean);
		}
		/**
		 * 清空
		 */
		public void clear() {
			listItems.clear();
		}

		/**
		 * 显示数据
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			ListItemView listItemView = null;
			if (convertView == null) {
				// Rows use the chuchai_item layout, showing the employee name in the excuse view
				// and the creation time in tv_time.
				convertView = listContainer.inflate(
						R.layout.chuchai_item, null);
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

			listItemView.name.setText(listItems.get(position).getEmployeename());
			listItemView.tv_time.setText(listItems.get(position).getCreatetime());			
			return convertView;
		}	
	}
}
