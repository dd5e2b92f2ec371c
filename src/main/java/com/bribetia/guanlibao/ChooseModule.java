/*
 * Lets the user pick which modules a company gets, then registers that choice with the server.
 * Four toggle views add or remove the codes "2", "3", "4" and "5" in list2, which always starts
 * with "6". The continue view joins list2 into a comma list and posts it with the company code
 * from the launching intent. Replies arrive in onRecvData, which routes them by request name to
 * the matching deal method. A successful registration saves the company code in MyApplication and
 * moves on to LoginAvtivity, and a grid adapter can render server-supplied modules, highlighted
 * when their id is in list2.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseModule extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ChooseAdapter adapter;
	MyApplication application;
	private GridView choose_gridview;
	private ArrayList<ChooseBean> list;
	/**
	 * Selected module codes sent to the server. "6" is added in onCreate and no handler removes
	 * it, so the list is never empty when AddCmpModule joins it.
	 */
	private ArrayList<String> list2=new ArrayList<String>();
	private TextView choose;
	String phone="";
	String pass="";
	TextView choose_kq;
	TextView choose_crm;
	TextView choose_gz;
	TextView choose_fy;
	LinearLayout Linear_Service;
	TextView choose_qx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_module);
		application = (MyApplication) getApplication();
		list2.add("6");
		choose = (TextView) findViewById(R.id.chooese_continue);
		choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println(list2.size());
				AddCmpModule();
			}
		});
		
		choose_kq = (TextView) findViewById(R.id.choose_kq);
		choose_kq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each toggle flips one code's membership and swaps the style: the or_radious
				// background with white text when selected, white_radious with blue2 text when
				// not. The adapter's getView uses the same pairing.
				if(list2.contains("2"))
				{
					list2.remove("2");
					choose_kq.setBackgroundResource(R.drawable.white_radious);
					choose_kq.setTextColor(getResources().getColor(R.color.blue2));
				}
				else
				{
					list2.add("2");
					choose_kq.setBackgroundResource(R.drawable.or_radious);
					choose_kq.setTextColor(getResources().getColor(R.color.white));
				}
				
			}
		});
		
		choose_crm = (TextView) findViewById(R.id.choose_crm);
		choose_crm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list2.contains("4"))
				{
					list2.remove("4");
					choose_crm.setBackgroundResource(R.drawable.white_radious);
					choose_crm.setTextColor(getResources().getColor(R.color.blue2));
				}
				else
				{
					list2.add("4");
					choose_crm.setBackgroundResource(R.drawable.or_radious);
					choose_crm.setTextColor(getResources().getColor(R.color.white));
				}
				
			}
		});
		
		choose_gz = (TextView) findViewById(R.id.choose_gz);
		choose_gz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list2.contains("3"))
				{
					list2.remove("3");
					choose_gz.setBackgroundResource(R.drawable.white_radious);
					choose_gz.setTextColor(getResources().getColor(R.color.blue2));
				}
				else
				{
					list2.add("3");
					choose_gz.setBackgroundResource(R.drawable.or_radious);
					choose_gz.setTextColor(getResources().getColor(R.color.white));
				}
				
			}
		});
		
		choose_fy = (TextView) findViewById(R.id.choose_fy);
		choose_fy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list2.contains("5"))
				{
					list2.remove("5");
					choose_fy.setBackgroundResource(R.drawable.white_radious);
					choose_fy.setTextColor(getResources().getColor(R.color.blue2));
				}
				else
				{
					list2.add("5");
					choose_fy.setBackgroundResource(R.drawable.or_radious);
					choose_fy.setTextColor(getResources().getColor(R.color.white));
				}
				
			}
		});
		
		Linear_Service = (LinearLayout) findViewById(R.id.Linear_Service);
		Linear_Service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.call("4000000001", ChooseModule.this);
			}
		});
	}
	
	/**
	 * Requests the default module list; onRecvData matches the reply by the "GetDefModule" name
	 * and passes it to dealGetDefModule.
	 */
	private void GetDefModule()
	{
		HashMap<String, String> params = new HashMap<String, String>();
	       
	       params.put("op", "GetDefModule");
		sendData(params, "GetDefModule", "get");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Only redraws the grid so getView re-reads list2; the clicked position is not stored.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 功能注册群体接口
	 */
	private void AddCmpModule() {
	    HashMap<String, String> params = new HashMap<String, String>();
	       StringBuffer sb=new StringBuffer();
	       for(int i=0;i<list2.size();i++)
	       {
	    	   sb.append(list2.get(i)).append(",");
	       }
	       // Drops the trailing comma, so ["6","2","5"] becomes "6,2,5". This relies on list2
	       // being non-empty, since an empty buffer would make the end index -1.
	       String modulearr=sb.substring(0, sb.length()-1);
	       params.put("op", "AddCmpModule");
	       // Needs the activity to be started with extras holding a "code" string;
	       // dealAddCmpModule reads the same extra again on success.
	       params.put("companycode", getIntent().getExtras().getString("code"));
	       params.put("modulearr", modulearr);
	       sendData(params, "AddCmpModule", "post");
	}   
	
	private void dealGetDefModule(String data) {
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// "0" is the success status; any other value is treated as an error whose message is
			// in "result".
			if ("0".equals(status)) {
				list=new ArrayList<ChooseBean>();
				JSONArray jsonArray=jsonObject.getJSONArray("result");
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject jsonObject2=jsonArray.getJSONObject(i);
					// This local list2 holds submodule names and shadows the selection field of
					// the same name within the loop body.
					ArrayList<ChooseSubBean> list2=new ArrayList<ChooseSubBean>();
					JSONArray jsonArray2=jsonObject2.getJSONArray("submodule");
					for(int j=0;j<jsonArray2.length();j++)
					{
						list2.add(new ChooseSubBean(jsonArray2.getJSONObject(j).getString("modulename")));	
					}
					list.add(new ChooseBean(jsonObject2.getString("moduleid"),jsonObject2.getString("modulecode"),jsonObject2.getString("modulename"),list2));
				}
				// The adapter is rebuilt on each successful reply, replacing any earlier grid
				// contents.
				adapter=new ChooseAdapter(getApplicationContext(), list,choose_gridview);
				choose_gridview.setAdapter(adapter);
				
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			// Parse failures, missing keys and any other exception end here with a generic
			// system-busy, try-later toast.
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}
	

	private void dealAddCmpModule(String data) {
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				Toast.makeText(getApplicationContext(), "注册成功",
						Toast.LENGTH_SHORT).show();
				// The company code is saved before leaving, so it can be read from MyApplication.
				// finish() only takes effect after this handler returns, so the following
				// startActivity still runs and this screen leaves the back stack.
				application.setCompanycode(getIntent().getExtras().getString("code"));
				finish();
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), LoginAvtivity.class);
				startActivity(intent);
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			// Unlike dealGetDefModule, errors here are only logged, so the user sees no message.
			Logs.p(e);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names are compared ignoring case against the names given to sendData. Unknown
		// names are ignored, and true is returned in every case.
		if ("GetDefModule".equalsIgnoreCase(method)) {
			dealGetDefModule(jsonStr);
		} else if ("AddCmpModule".equalsIgnoreCase(method)) {
			dealAddCmpModule(jsonStr);
		}
		return true;
	}

	/**
	 * Renders ChooseBean items for the grid. It reads list2 from the enclosing activity, so
	 * selection state is shared with the toggle views rather than kept in the adapter.
	 */
	class ChooseAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private Context context;
		private LayoutInflater listContainer;
		private ArrayList<ChooseBean> listItems;
		private GridView gridview;

		public ChooseAdapter(Context cnt, ArrayList<ChooseBean> listItems, GridView gridview) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
			this.gridview= gridview;
		}

		public int getCount() {
			return listItems.size();
		}

		/**
		 * Returns the position itself, not the ChooseBean.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			// Reuses a recycled view's holder when one is passed in; only new views are inflated
			// and tagged.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.choose_module, null);
				listItemView = new ListItemView();
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			ChooseBean bean=listItems.get(position);
			listItemView.name.setText(bean.getModulename());
			
			// Highlighted when the module's id is among the selected codes; for example, a bean
			// with moduleid "4" shows as selected after choose_crm has been toggled on.
			if (list2.contains(list.get(position).getModuleid())) {
				listItemView.name.setTextColor(getResources().getColor(R.color.white));
				listItemView.name.setBackgroundResource(R.drawable.or_radious);
				 } else {
						listItemView.name
								.setTextColor(getResources().getColor(R.color.blue2));
						listItemView.name.setBackgroundResource(R.drawable.white_radious);
					}
			return convertView;
		}


		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		class ListItemView { // 目录的单个条目
			public TextView name;

		}
	}
}
