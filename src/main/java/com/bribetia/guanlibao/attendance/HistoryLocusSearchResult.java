/*
 * Shows one employee's location history for a time range passed in by the caller, fetched from the
 * server one page at a time. onCreate shows a blocking progress dialog and starts a MyThread. That
 * thread builds the request URL on a background thread and posts the JSON text to MyHandler on the
 * UI thread. The handler clears the list for page 1 and hands the text to jsonDecode, which
 * appends rows, fills the employee header and sets the empty-result text and the footer. Pulling
 * down resets page to 1, pulling up advances it only while the last response said hasNext is "1",
 * and tapping a row opens NowLocusDetailActivity for that point.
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryLocusSearchResult extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private Context context=this;
	ProgressDialog progressDialog;
	private MyHandler myHandler;//Handler
	/**
	 * The page currently wanted; MyHandler accepts only responses tagged with this same value.
	 */
	private int page=1;
	/**
	 * Set from each successful response; while it is not "1", pulling up loads nothing more.
	 */
	private String hasNext="0";
	HistoryLocusDetailListAdapter adapter;
	List<HistoryLocusDetailBean> historyLocusDetailBeans;
	ListView listview;
	PullToRefreshView mPullToRefreshView;
	/**
	 * These three come from required intent extras and are sent with every request.
	 */
	String userid="";
	String starttime="";
	String endtime="";
	MyApplication application;
	CircularImage circle1;
	TextView tv_phone,tv_name;
	TextView tv_result;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.history_locus_search_reult);
	userid=getIntent().getExtras().getString("userid");
	starttime=getIntent().getExtras().getString("starttime");
	endtime=getIntent().getExtras().getString("endtime");
	application=(MyApplication)getApplication();
	this.findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View arg0) {
			finish();
		}
	});
	circle1=(CircularImage)this.findViewById(R.id.circle1);
	tv_name=(TextView)this.findViewById(R.id.tv_name);
	tv_phone=(TextView)this.findViewById(R.id.tv_phone);
	tv_result=(TextView)this.findViewById(R.id.tv_result);
	progressDialog=new ProgressDialog(context);
	// 设置进度条风格，风格为圆形，旋转的
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	// 设置ProgressDialog 的进度条是否不明确
	progressDialog.setMessage("数据加载中，请稍后....");
	progressDialog.setIndeterminate(false);
	// 设置ProgressDialog 是否可以按退回按键取消
	progressDialog.setCancelable(false);
	// The dialog is cancelled by MyHandler on every message it receives, whether data, a failure
	// or a stale page.
	progressDialog.show();
	myHandler=new MyHandler();
	MyThread m=new MyThread();
	// The adapter below is created after this thread starts, but the reply is handled on the UI
	// thread only after onCreate returns, so adapter is set by then.
	new Thread(m).start();

	mPullToRefreshView=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
	mPullToRefreshView.setOnHeaderRefreshListener(this);
	mPullToRefreshView.setOnFooterRefreshListener(this);	
	historyLocusDetailBeans=new ArrayList<HistoryLocusDetailBean>();
	// The adapter keeps this same list object, so its addItem and clear change
	// historyLocusDetailBeans too.
	adapter=new HistoryLocusDetailListAdapter(context,historyLocusDetailBeans);
	
	listview=(ListView)this.findViewById(R.id.listview);
	listview.setAdapter(adapter);
	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {	
			HistoryLocusDetailBean bean=(HistoryLocusDetailBean) parent.getItemAtPosition(position);
			Intent intent=new Intent();
			intent.setClass(context, NowLocusDetailActivity.class);
			Bundle b=new Bundle();
			// The name is whatever the header shows, which jsonDecode sets from the response's
			// userinfo.
			b.putString("employeename", tv_name.getText().toString());
			b.putString("latitude", bean.getLatitude());
			b.putString("longitude", bean.getLongitude());
			b.putString("address", bean.getAddress());
			b.putString("createtime", bean.getLocustime());
			b.putString("from","0");
			intent.putExtras(b);
			startActivity(intent);
		}
	
	});
}

/**
 * Expects status "0" and a result object holding hasNext, locuslist rows and a userinfo array
 * whose first entry fills the header. Rows are appended, so page 1 relies on MyHandler having
 * cleared the list first.
 */
private void jsonDecode(String jsonContent){
	try {
		
		JSONObject jsonObject=new JSONObject(jsonContent);
		String status=jsonObject.getString("status");
		if(status.equals("0")){
	
			JSONObject jsonObject3=jsonObject.getJSONObject("result");
			hasNext=jsonObject3.getString("hasNext");
			JSONArray jsonArray = jsonObject3.getJSONArray("locuslist");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject2=(JSONObject)jsonArray.get(i);
				String locusid=jsonObject2.getString("locusid");
				String address=jsonObject2.getString("address");
				String longitude=jsonObject2.getString("longitude");
				String latitude=jsonObject2.getString("latitude");
				String locustime=jsonObject2.getString("locustime");
				adapter.addItem(new HistoryLocusDetailBean(address,longitude,latitude,locustime,locusid));
			}
			JSONArray jsonArray2 = jsonObject3.getJSONArray("userinfo");
			JSONObject jsonObject4=(JSONObject)jsonArray2.get(0);
			String logo=jsonObject4.getString("logo");
			String employeename=jsonObject4.getString("employeename");
			String phone=jsonObject4.getString("phone");
			tv_phone.setText(phone);
			tv_name.setText(employeename);
			try {
				ImageLoader.getInstance().displayImage(logo,circle1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			//修改Listview在ScrollView中显示不全的问题
			Utility.setListViewHeightBasedOnChildren(listview);
			// On page 1 an empty locuslist shows tv_result. On any page, fewer than 10 rows hides
			// the footer: 7 rows hides it, while 10 shows it so pulling up stays available.
			if(page==1){
				if(jsonArray.length()==0){
					tv_result.setVisibility(View.VISIBLE);
				}else{
					tv_result.setVisibility(View.GONE);
				}
				if(jsonArray.length()<10){
					mPullToRefreshView.setfooterhidden();
				}else{
					mPullToRefreshView.setfootervisible();
				}
			}else{
				mPullToRefreshView.setVisibility(View.VISIBLE);
				if(jsonArray.length()<10){
					mPullToRefreshView.setfooterhidden();
				}else{
					mPullToRefreshView.setfootervisible();
				}
				tv_result.setVisibility(View.GONE);	
			}
		}else{
			Tools.showToast("获取数据出错", context);
		}
	} catch (Exception e) {
		e.printStackTrace();
		// A parsing failure still refreshes the list, so rows appended before the failure are
		// shown.
		adapter.notifyDataSetChanged();
	}
}
@Override
public void onFooterRefresh(PullToRefreshView view) {
	mPullToRefreshView.postDelayed(new Runnable() {
		
		@Override
		public void run() {		
			// page advances only when more data exists; the footer animation is ended either way.
			if(hasNext.equals("1")){
				page++;
				MyThread m=new MyThread();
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
			// Resetting page first means the new MyThread captures 1, and any late reply for an
			// older page no longer matches in MyHandler.
			page=1;
			MyThread m=new MyThread();
            new Thread(m).start();
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}, 1000);
}

/**
 * Binds each location point's address and time to a history_locus_detail_item row, reusing rows
 * through ViewHolder.
 */
public class HistoryLocusDetailListAdapter extends BaseAdapter
{
	private int selectedPosition = -1;// 选中的位置
    private Context context;
    List<HistoryLocusDetailBean> listItems;
    String[] names;
    
	public HistoryLocusDetailListAdapter(Context context,List<HistoryLocusDetailBean> list) {
		this.context = context;
		this.listItems = list;		
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item across a page-1 reload.
		return position;
	}
	
    public void addItem(HistoryLocusDetailBean bean)
    {
    	listItems.add(bean);
    }
    
    public void clear(){
    	listItems.clear();
    }

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{		
		ViewHolder holder;
		// A row is inflated and its views cached in the tag only when there is no row to recycle.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.history_locus_detail_item,
					null);
			holder=new ViewHolder();
			
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}
		
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_address.setText(listItems.get(position).getAddress());
		holder.tv_time.setText(listItems.get(position).getLocustime());		

		return convertView;
	}
	
	class ViewHolder 
	{
		TextView tv_address;
		TextView tv_time;
	}
	
	public void setSelectedPosition(int position) 
	{
		selectedPosition = position;
	}

}

/**
 * Created on the main thread in onCreate, so its messages run on the UI thread where views may be
 * touched.
 */
class MyHandler extends Handler{   
    @Override
    public void handleMessage(Message msg) {   
       super.handleMessage(msg);          
        // what 0 carries JSON, and arg1 holds the page it was requested for. For example, a page-2
        // reply arriving after a pull-down reset page to 1 has arg1 2 and is dropped.
        if(msg.what==0&&msg.arg1==page){
        	if(page==1){
        		adapter.clear();
        		adapter.notifyDataSetChanged();
        	}
        	String jsonString=(String)msg.obj;  
        	jsonDecode(jsonString);
        }
        progressDialog.cancel();
    }   
}

/**
 * Runs one page request off the UI thread and reports the outcome to myHandler.
 */
class MyThread implements Runnable{   
    // page as it was when this request was created on the main thread
    private final int requestPage=page;
    public void run() {   
         try{
            // page is taken when the request is created; userid is read when the thread runs. Only the two
            // times are URL-encoded as UTF-8, after Tools.replaceString.
            String path=HttpUtil.Host+"interface.aspx?op=GetEmpLocus&companycode="+application.getCompanycode()+"&userid="+userid+"&page="+requestPage+"&starttime="+URLEncoder.encode(Tools.replaceString(starttime), "utf-8")+"&endtime="+URLEncoder.encode(Tools.replaceString(endtime), "utf-8");
            String jsonString=HttpUtil.getRequest(path);
            System.out.println(path);
            if(jsonString!=null){
            	System.out.println("2222222222222222");
                myHandler.sendMessage(myHandler.obtainMessage(0,requestPage,0,jsonString));
            }else{
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                });
                // what 1 only makes MyHandler cancel the progress dialog.
                myHandler.sendEmptyMessage(1);
            }
      }catch(Exception e){
          e.printStackTrace();
          myHandler.sendEmptyMessage(1);
      }   
    }   
  }   
}
