/*
 * Shows the company's notices as a list of titles and creation times, fetched from the server, and
 * opens a detail screen for the tapped notice. Each time the screen resumes, GetCmpNotice requests
 * page 1 for the current company code. On a success status it builds a fresh NoticeBean list and a
 * new NoticeAdapter. The item click listener reads the tapped notice from the same list field by
 * position. The add button opens AddNotice and is shown only for role id "1".
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.NoticeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notice extends Activity{
	private ImageView add_notice;
	private ListView listview;
	/**
	 * Rows from the latest successful response. The click listener indexes into it, so it must
	 * stay the list the current adapter shows; it is null until the first success, when there are
	 * no rows to tap.
	 */
	private ArrayList<NoticeBean> list;
	NoticeAdapter adapter;
	MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notice);
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			  finish();
			}
		});
		listview=(ListView)findViewById(R.id.notice_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			  // The four notice fields go into the extras by key; NoticeDetail reads them back
			  // under the same names.
			  Intent intent=new Intent(getApplicationContext(),NoticeDetail.class);
			  Bundle bundle=new Bundle();
			  bundle.putString("noticeid", list.get(position).getNoticeid());
			  bundle.putString("title", list.get(position).getTitle());
			  bundle.putString("content", list.get(position).getContent());
			  bundle.putString("createtime", list.get(position).getCreatetime());
			  intent.putExtras(bundle);
			  // Nothing here reads the result; when the detail screen closes, onResume fetches
			  // again, so a deleted notice drops out of the list.
			  startActivityForResult(intent, 100);
			}
			
		});
		application=(MyApplication)getApplication();
		add_notice=(ImageView)findViewById(R.id.add_notice);
		 // The listener below is attached either way, but a GONE view cannot be tapped, so only
		 // role id "1" can reach AddNotice.
		 if(application.getRoleid().equals("1")){
			  add_notice.setVisibility(View.VISIBLE);
			}
			else{
			  add_notice.setVisibility(View.GONE);	
			}
		add_notice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),AddNotice.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume rather than onCreate reloads the list after AddNotice or
		// NoticeDetail returns.
		GetCmpNotice();
	}
   void GetCmpNotice()
	{
		String method = "GetCmpNotice";

		StringBuffer paramBuf = new StringBuffer();
		// Each parameter is prefixed with "&", giving "&companycode=<code>&page=1"; only the first
		// page is ever requested.
		paramBuf.append("&").append("companycode=" + application.getCompanycode());
		paramBuf.append("&").append("page=" +1);
		String param = paramBuf.toString();
		HttpUtils.accessInterface(method, param, this.getApplicationContext(), new ICallBackHttp() {

			@Override
			public void run(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());				
					String status = jsonObject.getString("status");				
					if ("0".equals(status)) {
						// A new list is built per response, so repeated resumes replace the rows
						// instead of appending to them.
						list=new ArrayList<NoticeBean>();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							// getString throws if any of the four keys is absent, and the whole
							// response then falls into the catch below.
							list.add(new NoticeBean(jsonObject2.getString("noticeid"),
									jsonObject2.getString("title"),
									jsonObject2.getString("content"),
									jsonObject2.getString("createtime")
									));	
						}					
						// A new adapter is set on each success, and the list field and the
						// adapter's items are the same object.
						adapter=new NoticeAdapter(getApplicationContext(), list, listview);						
						listview.setAdapter(adapter);					
					}else {											
						Log.d("", "获取数据失败！status = "+status);
						// For any status other than "0", the server's "result" text is shown to
						// the user as-is.
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
					}									
				} catch (Exception e) {
					Logs.p(e);
					// Unparseable JSON, a missing key or a null response all end here with a
					// generic message.
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}				
			}
		});
		}
   /**
    * Binds each NoticeBean to a notice_item row showing only title and creation time.
    */
   class NoticeAdapter extends BaseAdapter { 
		  
		    class ListItemView{               
		        public TextView name;
		        public TextView time;
		   }

		   
		    private Context context;                        
		    private ListView listview;
		    private ArrayList<NoticeBean> listItems;                
		    private LayoutInflater listContainer;       


		    public NoticeAdapter(Context cnt, ArrayList<NoticeBean> listItems, ListView listview) {
		            this.context = cnt;         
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
		    	    ListItemView  listItemView = null;
		            // A fresh row gets its two TextViews looked up once and stored in the tag. A
		            // recycled row reuses them, so only the text is set per position.
		            if (convertView == null) {
		                convertView = listContainer.inflate(R.layout.notice_item, null);
		                listItemView = new ListItemView();
		                listItemView.name = (TextView) convertView.findViewById(R.id.notice_title);	
		                listItemView.time= (TextView) convertView.findViewById(R.id.notice_time);               
		                convertView.setTag(listItemView);
		            }else {
		                listItemView = (ListItemView)convertView.getTag();
		            } 
		            NoticeBean item=listItems.get(position);
		            listItemView.name.setText(item.getTitle());
		            listItemView.time.setText(item.getCreatetime());
		            return convertView;
		    }
		}
}
