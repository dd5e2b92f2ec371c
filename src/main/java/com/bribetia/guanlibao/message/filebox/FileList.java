/*
 * Lists the company's files of one type, taken from the launching intent's "flag" extra, and opens
 * the one the user taps. onCreate sends a GetCmpFile request, and onRecvData passes the reply to
 * dealGetCmpFile. That method builds one FBean per entry of the "result" array and installs a new
 * FileAdapter over the list. The activity and the adapter hold the same ArrayList, so a tapped
 * position indexes the bean shown in that row, and onItemClick hands that bean to
 * OpenOrDownLoadApp.
 */
package com.bribetia.guanlibao.message.filebox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FBean;
import com.bribetia.guanlibao.message.OpenOrDownLoadApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileList extends BaseActivity implements AdapterView.OnItemClickListener {
	FileAdapter adapter;
	MyApplication application;
	/**
	 * Null until the first successful reply, and replaced rather than appended to on each one.
	 */
	private ArrayList<FBean> list;
	private ListView listview; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filelist);
		
		findViewById(R.id.returnbutton).setOnClickListener(
				new android.view.View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						finish();						
					}
				});
		
		listview = (ListView) findViewById(R.id.file_listview);
		listview.setOnItemClickListener(this);
		application = (MyApplication) getApplication();
		GetCmpFile();
	}
	void GetCmpFile() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpFile");
		params.put("companycode", application.getCompanycode());
		// getExtras() returns null when the intent has no extras, so the activity must be started
		// with a "flag" extra or this line throws.
		params.put("filetype", getIntent().getExtras().getString("flag"));
		sendData(params, "GetCmpFile","get");
	}
	private void dealGetCmpFile(String data){
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
					list = new ArrayList<FBean>();
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					// Every key is read with getString, so an entry missing, say, "filename"
					// throws; the catch then shows a toast, no adapter is set, and list keeps the
					// beans built before that entry.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						FBean bean = new FBean(jsonObject2.getString("fileid"), 
								jsonObject2.getString("employeeid"), 
								jsonObject2.getString("employeename"), 
								jsonObject2.getString("fileurl"), 
								jsonObject2.getString("createtime"));
						bean.setFilename(jsonObject2.getString("filename"));
						bean.setFiletype(jsonObject2.getString("filetype"));
						list.add(bean);
					}
				// A fresh adapter is made for each reply and given the same list object, rather
				// than an existing adapter being updated.
				adapter = new FileAdapter(getApplicationContext(), list, listview);
				listview.setAdapter(adapter);
			} else {
				Log.d("", "\u951f\u65a4\u62f7\u53d6\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u6770\uff4f\u62f7status = " + status);
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), 
					"",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Row adapter over a fixed list; getItem returns the position itself, so callers index the
	 * list with the position directly.
	 */
	class FileAdapter extends BaseAdapter {
		private ArrayList<FBean> listItems;
		private Context context;
		private LayoutInflater listContainer;
		private ListView listview;

		public FileAdapter(Context cnt, ArrayList<FBean> listItems, ListView listview) {

			context = cnt;
			listContainer = LayoutInflater.from(context);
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

			// Rows are recycled: a new file_item view is inflated only when convertView is null,
			// and its ListItemView holder is kept in the view's tag so later binds skip
			// findViewById.
			ListItemView listItemView = null;
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.file_item, null);
				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView.findViewById(R.id.file_title);
				listItemView.time = (TextView) convertView.findViewById(R.id.file_time);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			FBean fBean = listItems.get(position);
			listItemView.name.setText(fBean.getFilename());
			// The time line is a fixed prefix followed by the bean's createtime.
			listItemView.time.setText("\u951f\u8f83\u8fbe\u62f7\u65f6\u951f\u65a4\u62f7" + fBean.getCreatetime());
			return convertView;
		}

		class ListItemView {
			public TextView name;

			public TextView time;
		}
	}

	private boolean isIntentAvailable(Context context, Intent intent) {  
	    final PackageManager packageManager = context.getPackageManager();  
	    List<ResolveInfo> list =  
	        packageManager.queryIntentActivities(intent,  
	        PackageManager.GET_ACTIVITIES);  
	    return list.size() > 0;  
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				list.get(position).getFileurl();
		// position can index list directly because the adapter was built over this same list.
		OpenOrDownLoadApp openOrDownLoadApp = new OpenOrDownLoadApp(this, list.get(position));
		openOrDownLoadApp.begin();
	}

	@Override
	public boolean onRecvData(String data, String requestType) {
		// Only GetCmpFile replies are handled, yet true is returned for every tag.
		if("GetCmpFile".equalsIgnoreCase(requestType)){
			dealGetCmpFile(data);
		}
		return true;
	}

	
}
