/*
 * Lists the company's departments and works either as a management screen or as a picker,
 * depending on the "from" extra. GetCmpDept requests the list when the screen opens and again
 * whenever a child screen returns result code 2; dealGetCmpDept parses the reply into
 * DepartManageBean objects and installs a fresh adapter over them. With from equal to "0", tapping
 * a row opens DepartDetailActivity for editing; any other value hands the tapped deptid and
 * deptname back to the caller with result code 2 and closes the screen. The add icon opens
 * AddDepartActivity.
 */
package com.bribetia.guanlibao.manage.depart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.DepartManageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//部门管理
public class DepartManageActivity extends BaseActivity{

	private Context context=this;
	MyApplication application;
	List<DepartManageBean> departManageBeans;
	ListView listview;
	/**
	 * Mode flag taken from the launching intent: "0" means manage, and any other value means pick.
	 */
	String from="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart_manage);
		
		// The launching intent must carry a from entry, since every row tap compares it with "0".
		from=getIntent().getExtras().getString("from");
		
		application=(MyApplication) getApplication();//获取记录登录信息的application
		
		GetCmpDept();
		
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				DepartManageActivity.this.finish();
				
			}
		});
		
		listview=(ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's getItem returns the bean itself, so the row's id and name come
				// straight from the parsed list.
				DepartManageBean myTaskBean=(DepartManageBean) parent.getItemAtPosition(position);
				String deptid=myTaskBean.getDeptid();
				String deptname=myTaskBean.getDeptname();
				if (from.equals("0")){
					Intent intent=new Intent();
					intent.setClass(context,DepartDetailActivity.class);
					Bundle b=new Bundle();
					b.putString("deptid", deptid);
					b.putString("deptname", deptname);
					intent.putExtras(b);
					startActivityForResult(intent, 2);
				}else{
					Intent intent=new Intent();
					Bundle b=new Bundle();
					b.putString("deptid", deptid);
					b.putString("deptname", deptname);
					intent.putExtras(b);
					// In picker mode the caller reads deptid and deptname from the extras of the
					// returned intent.
					setResult(2, intent);
					finish();
				}
			}
		});
		
		findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context,AddDepartActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
	}

	private void GetCmpDept() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpDept");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetCmpDept", "get");
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Request 1 is the add screen and request 2 the detail screen; both send result code 2 on
		// success, and either case triggers a reload so the list shows the change.
		if (requestCode==1){
			if (resultCode==2){
				GetCmpDept();
			}
		}else if (requestCode==2){
			if (resultCode==2){
				GetCmpDept();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	} 
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetCmpDept".equalsIgnoreCase(method)) {
			dealGetCmpDept(jsonStr);
		}
		return true;
	}
	
	private void dealGetCmpDept(String data){
		try {
			JSONObject jsonObject=new JSONObject(data);
			String status=jsonObject.getString("status");
			// The list is rebuilt from scratch on every reply; if the status is not "0" the new
			// empty list is never attached, and the old adapter keeps showing its rows.
			departManageBeans=new ArrayList<DepartManageBean>();
			if (status.equals("0")){
				
				JSONArray jsonArray=jsonObject.getJSONArray("result");
				// Example: a result array of two objects, each with deptid and deptname, yields
				// two beans in the same order, shown as two rows.
				for (int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject2=(JSONObject) jsonArray.get(i);
					String deptid=jsonObject2.getString("deptid");
					String deptname=jsonObject2.getString("deptname");
					departManageBeans.add(new DepartManageBean(deptid,deptname));
				}
				
				//显示数据
				DepartManageListAdapter adapterChildren = new DepartManageListAdapter(context,departManageBeans);
				// A new adapter is set each time rather than updating the old one, so the list
				// always mirrors the latest reply.
				listview.setAdapter(adapterChildren);
				adapterChildren.notifyDataSetChanged();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class DepartManageListAdapter extends BaseAdapter{  
		
	    private LayoutInflater listContainer;//视图容器 
	    private List<DepartManageBean> listItems;//列表集合
	    private Context context;
	 
	    public DepartManageListAdapter(Context cnt,List<DepartManageBean> listItems) {
	    	this.context = cnt;
	        listContainer = LayoutInflater.from(context);//创建视图容器并设置上下文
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
	        // The row id is just the position; the click handler uses the item, not this id.
	        return position;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        final ListItemView listItemView;
	
	        //自定义视图
	        if (convertView == null) {
	        	convertView = listContainer.inflate(R.layout.depart_manage_item, null);
	            listItemView = new ListItemView();
	            //获取depart_manage_item视图中的控件
	            listItemView.name = (TextView) convertView.findViewById(R.id.tv_name);
	            //设置控件集到convertView
	            convertView.setTag(listItemView);
	        } else {
	            listItemView = (ListItemView) convertView.getTag();
	        }
	        listItemView.name.setText(listItems.get(position).getDeptname());
	        return convertView;
	    }
	    
	    class ListItemView {
	        TextView name;
	        TextView tv_time;
	    }
	}
}
