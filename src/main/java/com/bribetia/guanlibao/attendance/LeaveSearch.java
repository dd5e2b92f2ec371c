/*
 * Collects leave-search criteria (employee, start and end time, leave type) and opens
 * LeaveSearchResult with them. Leave types load at start on a background MyThreada, whose JSON
 * reaches MyHandlera on the UI thread. jsonDecodea parses it into the parallel leaveTypeBeans list
 * and item names array used by the type picker. Users with role "3" search only their own records;
 * other roles pick an employee from StaffContactsActivity, whose choice arrives in
 * onActivityResult.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LeaveTypeBean;
import com.bribetia.guanlibao.common.DateTimePickDialogUtil;
import com.bribetia.guanlibao.common.HttpUtil;
import com.bribetia.guanlibao.common.MMAlert;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveSearch extends Activity {
	private Context context=this;
	private MyHandlera myHandlera;//Handler
	MyApplication application;
	TextView tv_starttime,tv_endtime,tv_typename,tv_name;
	LinearLayout lin_starttime,lin_endtime,lin_select_type,linear_select;
	/**
	 * Empty until initView sets it for a role-"3" user or an employee is picked; sent as it stands
	 * otherwise.
	 */
	String userid="";
	/**
	 * Stays empty unless a type is picked, and is sent as it stands.
	 */
	String typeid="";
	List<LeaveTypeBean> leaveTypeBeans;
	/**
	 * Type names in the same order as leaveTypeBeans, so one picker index selects from both.
	 */
	String[] item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leavesearch);
		application=(MyApplication)getApplication();
		myHandlera=new MyHandlera();
		MyThreada ma=new MyThreada();
  	  new Thread(ma).start();
		this.findViewById(R.id.work_search_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A start later than the end is rejected; equal times pass.
				if(Tools.getStringtoDate(tv_starttime.getText().toString())>Tools.getStringtoDate(tv_endtime.getText().toString())){
					Tools.showToast("结束时间不能比起始时间早", context);
				}else{
				
				     Intent intent=new Intent();
				     intent.setClass(context, LeaveSearchResult.class);
				     Bundle b=new Bundle();
				     b.putString("userid", userid);
				     b.putString("startdate", tv_starttime.getText().toString());
				     b.putString("enddate", tv_endtime.getText().toString());
				     b.putString("leavetypeid", typeid);
				     intent.putExtras(b);
				     startActivity(intent);
				}
			}
		});
	this.findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	});
		this.initView();
	}

	private void initView() {
		tv_name=(TextView)findViewById(R.id.tv_name);
		// Only users whose role is not "3" get the click handler that lets them choose another
		// employee.
		if(application.getRoleid().equals("3")){
			tv_name.setText(application.getEmployeename());
			userid=application.getUserid();
		}else{
			linear_select=(LinearLayout)findViewById(R.id.linear_select);
			linear_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.setClass(context, StaffContactsActivity.class);
					Bundle b=new Bundle();
					b.putString("from", "1");
					intent.putExtras(b);
					// Request code 1 is the one matched in onActivityResult.
					startActivityForResult(intent, 1);
				}
			});
		}
		
		
		tv_starttime=(TextView)this.findViewById(R.id.tv_starttime);
		lin_starttime=(LinearLayout)findViewById(R.id.lin_starttime);
		lin_starttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePickDialogUtil=new DateTimePickDialogUtil(LeaveSearch.this, "");
			  	  dateTimePickDialogUtil.dateTimePicKDialog(tv_starttime);
			}
		});
		tv_endtime=(TextView)this.findViewById(R.id.tv_endtime);
		lin_endtime=(LinearLayout)findViewById(R.id.lin_endtime);
		lin_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePickDialogUtil=new DateTimePickDialogUtil(LeaveSearch.this, "");
			  	  dateTimePickDialogUtil.dateTimePicKDialog(tv_endtime);
			}
		});
		tv_typename=(TextView)this.findViewById(R.id.tv_typename);
		
		lin_select_type=(LinearLayout)this.findViewById(R.id.lin_select_type);
	    lin_select_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// If types are not loaded yet, this tap starts a fetch instead of showing the
				// picker, so the user must tap again once it finishes.
				if(leaveTypeBeans==null||leaveTypeBeans.size()<=0){
					MyThreada ma=new MyThreada();
		      	  new Thread(ma).start();
				}else{
				MMAlert.showAlertIOS(context, null, item,null, new MMAlert.OnAlertSelectId() {
					
					@Override
					public void onClick(int whichButton) {
						// Only indices below item.length pick a type; with 3 types, indices 0 to 2
						// select and index 3 changes nothing.
						if(whichButton!=item.length){
							tv_typename.setText(leaveTypeBeans.get(whichButton).getTypename());
							typeid=leaveTypeBeans.get(whichButton).getTypeid();
						}
					}
				});
				}
			}
		});
	    
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 for request 1 is read for employeeid and employeename.
		if(requestCode==1&&resultCode==3){
			userid=data.getExtras().getString("employeeid");
			tv_name.setText(data.getExtras().getString("employeename"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void jsonDecodea(String jsonContent){
	 	try {
	 		JSONObject jsonObject=new JSONObject(jsonContent);
			String status=jsonObject.getString("status");
			// The list is reset before the status check, so a failed response leaves it empty and
			// the next type tap fetches again.
			leaveTypeBeans=new ArrayList<LeaveTypeBean>();
			if(status.equals("0")){
				
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				item=new String[jsonArray.length()];
				leaveTypeBeans=new ArrayList<LeaveTypeBean>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject2=(JSONObject)jsonArray.get(i);
					String typeid=jsonObject2.getString("typeid");
					String typename=jsonObject2.getString("typename");
					item[i]=typename;
					leaveTypeBeans.add(new LeaveTypeBean(typeid,typename));
				}
			}else{
				Tools.showToast("获取请假类别失败", context);
			}
		 		
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	class MyHandlera extends Handler{   
	    @Override
	    public void handleMessage(Message msg) {   
	       super.handleMessage(msg);          
	        // The fetch thread sends only what 0 with JSON; on failure it sends no message.
	        if(msg.what==0){
	        	String jsonString=(String)msg.obj;  
	        	jsonDecodea(jsonString);
	        }
	    }   
	}

	/**
	 * Fetches the company's leave types; it runs at start and again on each picker tap while no
	 * types are loaded.
	 */
	class MyThreada implements Runnable{   
	    public void run() {   
	         try{
	            String path=HttpUtil.Host+"interface.aspx?op=GetCmpLeaveType&companycode="+application.getCompanycode();
	            String jsonString=HttpUtil.getRequest(path);
	            System.out.println(path);
	            if(jsonString!=null){
	            	System.out.println("2222222222222222");
	                myHandlera.sendMessage(myHandlera.obtainMessage(0,jsonString));
	            }else{
	                // Toasts must be shown from the UI thread
	                runOnUiThread(new Runnable() {
	                    public void run() {
	                        Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
	                    }
	                });
	            }
	      }catch(Exception e){
	          e.printStackTrace();
	      }   
	    }   
	  }   
	
	
}
