/*
 * Shows one employee's travel request and lets the current approver approve, forward or reject it.
 * The record comes from one of two places. A list launch supplies intent extras plus the flow list
 * held by MyApplication. A push launch triggers a GetEmpTravelDetail request, and its JSON reply
 * is parsed into a ChuChaiBean. Both paths fill the same views and wire the approve and reject
 * dialogs, which set the shared fields checkstatus, checktype, checkperson and reason before
 * ChkEmpTravel posts them. Replies arrive through onRecvData, which routes them by method tag; a
 * successful check returns result 1002 with the decremented pending count and closes the screen.
 */
package com.bribetia.guanlibao.attendance.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ApprovalProgressAdapter;
import com.bribetia.guanlibao.bean.ChuChaiBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Issues requests through BaseActivity.sendData and receives their replies in the onRecvData
 * override, matched by the same method string passed to sendData.
 */
public class ApprovalTrevalDetail extends BaseActivity{
	/**
	 * Kept as a field so the anonymous click listeners can inflate the dialog layouts with the
	 * activity as context.
	 */
	private Context context = this;
	private ApprovalProgressAdapter adapter;
	TextView  tv_address;
	TextView  tv_time;
	TextView tv_goal;
	private LinearLayout ll_approval;
	private TextView tv_app_time;
	private TextView tv_content;
	MyApplication application;
	private ListViewForScrollView approvalProgressListView;
	TextView tv_name;
	TextView tv_status;
	// 流程集合
	List<Flowbean> flowbeans ;
	private ImageView view1;
	private ImageView view2;
	
	Button btn_approval;
	Button btn_reject;
	
	LinearLayout rel_fanhui;
	
	/**
	 * Pending-approval count passed by the caller as a string; onCreate parses it into in.
	 */
	private String waitchecktravel;
	/**
	 * Pending count after this record is handled, e.g. 3 arrives and 2 is sent back in the 1002
	 * result; a count of 0 stays 0.
	 */
	private int in;
	
	/**
	 * Check status of the shown record, copied from the extras or from the loaded bean.
	 */
	String result;
	/**
	 * Record id sent with ChkEmpTravel; onCreate sets it from recid, then initFromList or
	 * initFromPush replaces it.
	 */
	String travelid = "";
	/**
	 * checkstatus, checktype, checkperson and reason together form the ChkEmpTravel request body.
	 * The dialog handlers set them, then either post at once or wait for a chosen approver.
	 */
	String checkstatus = "";
	String checktype = "";
	/**
	 * Starts as the app's default boss id, or empty when that id is "0". The forward path replaces
	 * it with the picked employee, and the direct-approve path clears it.
	 */
	String checkperson = "";
	String reason = "";
	
	//是否从推送进入
	private boolean isFromPush = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chuchaidetail);
		application = (MyApplication) getApplication();
        
        tv_app_time = (TextView) findViewById(R.id.tv_app_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        approvalProgressListView = (ListViewForScrollView)findViewById(R.id.listview01);
        view1 = (ImageView)findViewById(R.id.view1);
        view2 = (ImageView)findViewById(R.id.view2);
        tv_status = (TextView) findViewById(R.id.tv_status);
        
        
        Bundle b1 =getIntent().getExtras();
    	waitchecktravel = b1.getString("waitchecktravel");
    	in = Integer.valueOf(waitchecktravel);
    	// Decremented by one because this screen handles one pending request; the guard keeps a
    	// count of 0 from going negative.
    	if(in>0)
    	{
    		in--;
    	}
        
  	  ll_approval = (LinearLayout)findViewById(R.id.ll_approval);
		// The default boss becomes the initial checkperson; a stored value of "0" is mapped to an
		// empty id instead.
		if (MyApplication.getInstance().getDefaultboss().equals("0")) {
			checkperson="";
		}else {
			checkperson=MyApplication.getInstance().getDefaultboss();
		}
        //返回按钮
    	rel_fanhui = (LinearLayout)findViewById(R.id.rel_fanhui);
    	rel_fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
    	
    	//获取和初始化数据
		//从推送过来
		isFromPush = getIntent().getBooleanExtra("push", false);
		if(isFromPush){
			// Result 10001 is set before any user action, so even a plain back press reports it to
			// the caller.
			setResult(10001, new Intent());
		}
		// A push supplies the record id under recid; the list path later overwrites travelid from
		// its own travelid extra.
		travelid = getIntent().getStringExtra("recid");
		// A push carries only an id, so the details are fetched and the screen is built when the
		// reply arrives. The list path has everything in its extras and builds immediately.
		if(isFromPush){
			GetEmpTravelDetail(travelid);
		}else{
			initFromList();
		}
    }
    
    /**
     * Requests the record by GET; the reply comes back in onRecvData tagged GetEmpTravelDetail and
     * is parsed by dealGetEmpTravelDetail.
     */
    private void GetEmpTravelDetail(String rcid){
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpTravelDetail");
		params.put("travelid", rcid);
		sendData(params, "GetEmpTravelDetail", "get");
	}    
    
	/**
	 * 从推送进入时，用后台返回的数据初始化界面
	 * @param bean 后台返回的出差详情
	 */
	public void initFromPush(final ChuChaiBean bean){
		// Runs on the reply path, so in push mode the buttons get their listeners only after the
		// detail has loaded.
		result = bean.getCheckstatus();
		travelid = bean.getTravelid();
		initViewFromPush(bean);

		btn_approval = (Button)findViewById(R.id.btn_approval);
        // Approve dialog. OK forwards the request to a next approver chosen in
        // StaffContactsActivity. The btn_cancle button approves with no next approver and posts at
        // once.
        btn_approval.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				  final MyAlertDialog builder = new MyAlertDialog(ApprovalTrevalDetail.this, R.style.MyDialogStyle);
                  LayoutInflater factory = LayoutInflater.from(context);
				  final View textEntryView = factory.inflate(R.layout.approval_memo, null);
				  builder.setContentView(textEntryView);
				  builder.show();
				  builder.setCanceledOnTouchOutside(true);
				  Button btn_ok=(Button)textEntryView.findViewById(R.id.btn_ok);
				  btn_ok.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						// checktype 2 marks the forward case. Nothing is posted here; the request
						// is sent from onActivityResult once an employee is picked.
						checkstatus="1";
			        	  checktype = "2";
			        	  builder.cancel();
			        	  EditText edt_memo=(EditText) textEntryView.findViewById(R.id.edt_memo);
			        	  reason = edt_memo.getText().toString();
				          Intent intent = new Intent();
				  		  intent.setClass(getApplicationContext(), StaffContactsActivity.class);
				  		  Bundle b=new Bundle();
				  		  b.putString("from","approver");
				  		  intent.putExtras(b);
				  		  // Request code 1 is the value onActivityResult matches on.
				  		  startActivityForResult(intent, 1);
			        	  builder.cancel();
					}
				});
				  final Button btn_cancle = (Button)textEntryView.findViewById(R.id.btn_cancle);
				  btn_cancle.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View arg0) {
						  // checktype 1 with an empty checkperson approves without naming anyone
						  // else, and the request is posted immediately.
						  checkstatus="1";
			        	  checktype = "1";
			        	  checkperson="";
			        	  EditText edt_memo=(EditText) textEntryView.findViewById(R.id.edt_memo);
			        	  reason = edt_memo.getText().toString();
			        	  builder.cancel();
			        	  ChkEmpTravel();
			        	  builder.cancel();
					  }
				  });
			}
		});
        btn_reject = (Button)findViewById(R.id.btn_reject);
        // Reject dialog. OK posts checkstatus 2 with the typed reason, keeping whatever
        // checkperson currently holds; btn_cancle only closes the dialog.
        btn_reject.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View arg0) {
				  final MyAlertDialog builder = new MyAlertDialog(ApprovalTrevalDetail.this, R.style.MyDialogStyle);
                  LayoutInflater factory = LayoutInflater.from(context);
				  final View textEntryView = factory.inflate(R.layout.reject_memo, null);
				  builder.setContentView(textEntryView);
				  builder.show();
				  builder.setCanceledOnTouchOutside(true);
				  Button btn_ok=(Button)textEntryView.findViewById(R.id.btn_ok);
				  btn_ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						EditText edt_memo=(EditText) textEntryView.findViewById(R.id.edt_memo);
						reason = edt_memo.getText().toString();
						checkstatus="2";
				        checktype = "1";
						ChkEmpTravel();
						builder.cancel();
					}
				});
				  final Button btn_cancle = (Button)textEntryView.findViewById(R.id.btn_cancle);
				  btn_cancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
			}
		});
	}
	
	/**
	 * Same button wiring as initFromPush, but the record id and status come from the launching
	 * intent's extras.
	 */
	public void initFromList(){
		result = this.getIntent().getExtras().getString("checkstatus");
		travelid = this.getIntent().getExtras().getString("travelid");
		initViewFromList();

		btn_approval = (Button)findViewById(R.id.btn_approval);
        btn_approval.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View arg0) {
				  final MyAlertDialog builder = new MyAlertDialog(ApprovalTrevalDetail.this, R.style.MyDialogStyle);
                  LayoutInflater factory = LayoutInflater.from(context);
				  final View textEntryView = factory.inflate(R.layout.approval_memo, null);
				  builder.setContentView(textEntryView);
				  builder.show();
				  builder.setCanceledOnTouchOutside(true);
				  Button btn_ok=(Button)textEntryView.findViewById(R.id.btn_ok);
				  btn_ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						  checkstatus="1";
			        	  checktype = "2";
			        	  builder.cancel();
			        	  EditText edt_memo=(EditText) textEntryView.findViewById(R.id.edt_memo);
			        	  reason = edt_memo.getText().toString();
				          Intent intent = new Intent();
				          intent.setClass(getApplicationContext(), StaffContactsActivity.class);
				          Bundle b=new Bundle();
				          b.putString("from","approver");
				          intent.putExtras(b);
				          startActivityForResult(intent, 1);
			        	  builder.cancel();
					}
				});
				  final Button btn_cancle = (Button)textEntryView.findViewById(R.id.btn_cancle);
				  btn_cancle.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View arg0) {
						  checkstatus="1";
			        	  checktype = "1";
			        	  checkperson="";
			        	  EditText edt_memo=(EditText) textEntryView.findViewById(R.id.edt_memo);
			        	  reason = edt_memo.getText().toString();
			        	  builder.cancel();
			        	  ChkEmpTravel();
			        	  builder.cancel();
					  }
				  });
			}
		});
        btn_reject = (Button)findViewById(R.id.btn_reject);
        btn_reject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				  final MyAlertDialog builder = new MyAlertDialog(ApprovalTrevalDetail.this, R.style.MyDialogStyle);
                  LayoutInflater factory = LayoutInflater.from(context);
				  final View textEntryView = factory.inflate(R.layout.reject_memo, null);
				  builder.setContentView(textEntryView);
				  builder.show();
				  builder.setCanceledOnTouchOutside(true);
				  Button btn_ok=(Button)textEntryView.findViewById(R.id.btn_ok);
				  // Same rejection as the push path: status 2 and type 1, posted directly without
				  // picking an approver.
				  btn_ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						EditText edt_memo=(EditText) textEntryView.findViewById(R.id.edt_memo);
						reason = edt_memo.getText().toString();
						checkstatus="2";
			        	checktype = "1";
			        	checktype = "1";
						ChkEmpTravel();
						builder.cancel();
					}
				});
				  final Button btn_cancle = (Button)textEntryView.findViewById(R.id.btn_cancle);
				  btn_cancle.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View arg0) {
						  builder.cancel();
					  }
				  });
			}
		});
	}
	
	/**
	 * Fills the header and progress views from the caller's extras; startdate and enddate are
	 * joined with "--".
	 */
	private void initViewFromList(){
        tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(this.getIntent().getExtras().getString("employeename"));
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(this.getIntent().getExtras().getString("place"));
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(this.getIntent().getExtras().getString("startdate") + "--" + this.getIntent().getExtras().getString("enddate"));
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal.setText(this.getIntent().getExtras().getString("reason"));
		
		
		//这里是不同的审批状态
		String checkstatus = this.getIntent().getExtras().getString("checkstatus");
		String checkTxt = "";
		if("0".equals(checkstatus)){
			checkTxt = "未审批";
		} else if("1".equals(checkstatus)){
			checkTxt = "已审批";
			ll_approval.setVisibility(View.GONE);
		} else if("2".equals(checkstatus)){
			checkTxt = "被驳回";
			ll_approval.setVisibility(View.GONE);
		} else if("4".equals(checkstatus)){
			checkTxt = "审批中";
		}
		tv_status.setText(checkTxt);
		
		
        // The flow list comes from shared state on MyApplication, not from the extras, so it
        // reflects whatever was last stored there.
        flowbeans = MyApplication.getInstance().getFlowbeans();
		// 初始化流程列表
	    adapter = new ApprovalProgressAdapter(context, flowbeans);
		approvalProgressListView.setAdapter(adapter);
	    
	    // 显示申请时间
	    this.tv_app_time.setText(this.getIntent().getExtras().getString("createtime"));
	    this.tv_content.setText(this.getIntent().getExtras().getString("employeename") + "提交申请");
	    
	    // view1 and view2 are alternate progress images. More than one flow step shows view1. With
	    // zero or one step, status 0 or 4 shows view2 and any other status shows view1. A null
	    // list shows view2. For example, one step with status "1" gives view1.
	    if (null != flowbeans) {
			// 判断进度条长度
			if(flowbeans.size() > 1){
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}else{
				if(this.getIntent().getExtras().getString("checkstatus").equals("4") || this.getIntent().getExtras().getString("checkstatus").equals("0")){
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
				}else{
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
				}
				
			}
	    }else{
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Push counterpart of initViewFromList: it reads the same fields from the parsed bean and
	 * takes the flow list from the bean instead of MyApplication.
	 */
	private void initViewFromPush(ChuChaiBean bean){
        tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(bean.getEmployeename());
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(bean.getPlace());
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(bean.getStartdate() + "--" + bean.getEnddate()	);
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal.setText(bean.getReason());
		
		//这里是不同的审批状态
		String checkstatus = bean.getCheckstatus();
		String checkTxt = "";
		if("0".equals(checkstatus)){
			checkTxt = "未审批";
		} else if("1".equals(checkstatus)){
			checkTxt = "已审批";
			ll_approval.setVisibility(View.GONE);
		} else if("2".equals(checkstatus)){
			checkTxt = "被驳回";
			ll_approval.setVisibility(View.GONE);
		} else if("4".equals(checkstatus)){
			checkTxt = "审批中";
		}
		tv_status.setText(checkTxt);
		
        flowbeans = bean.getFlowbeans();
		// 初始化流程列表
	    adapter = new ApprovalProgressAdapter(context, flowbeans);
		approvalProgressListView.setAdapter(adapter);
	    
	    //显示申请时间
	    this.tv_app_time.setText(bean.getCreatetime());
	    this.tv_content.setText(bean.getEmployeename() + "提交申请");
	    
	    if(null != flowbeans){
	    	// 判断进度条长度
			if(flowbeans.size() > 1){
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}else{
				// The literal is compared first here, so a null status falls to the else branch
				// and shows view1.
				if("4".equals(checkstatus) || "0".equals(checkstatus)){
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
				}else{
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
				}
				
			}
	    }else{
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
	    }
	}
    
    /**
     * Posts the decision built from the shared fields; dealcheckperson handles the reply via
     * onRecvData. Exceptions while building or sending are only printed.
     */
    void ChkEmpTravel(){
    	try{
    		HashMap<String,String> params = new HashMap<String,String>();
    		params.put("op", "ChkEmpTravel");
    		params.put("companycode", application.getCompanycode());
    		params.put("checkstatus", checkstatus);
    		params.put("reason", reason);
    		params.put("userid", application.getUserid());
    		params.put("travelid", travelid);
    		params.put("checktype", checktype);
    		params.put("checkperson", checkperson);
    		
    		sendData(params, "ChkEmpTravel", "post");
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    }

    /**
     * A reply status of "0" counts as success: it toasts, returns result 1002 with the decremented
     * count under waitchecktravel, and closes. Otherwise it toasts the server's result text. Parse
     * errors are only printed and leave the screen open.
     */
    private void dealcheckperson(String result){
    	try{
    		JSONObject jsonObject=new JSONObject(result);
    		if(jsonObject.getString("status").equals("0"))
    			{
    			  Tools.showToast("审批成功",context);
    			  Intent intent = new Intent();
    			  Bundle b=new Bundle();
    			  b.putString("waitchecktravel", in+"");
    			  intent.putExtras(b);
   			      setResult(1002,intent); 
   			      this.finish();
    	
    			}else{
        			Tools.showToast(jsonObject.getString("result"),context);
        		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * The forward is triggered only by the staff picker launched with request code 1 and returning
     * code 3. Other results, such as backing out, leave the decision unsent.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1&&resultCode==3){				
			// The picked employee id becomes the next approver, sent together with checktype 2.
			checkperson=data.getExtras().getString("employeeid");			
			ChkEmpTravel();			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Handles a status "0" reply. Fields of the result object are read with Utils.getValue, each
	 * flow entry becomes a Flowbean, and the assembled ChuChaiBean is passed to initFromPush. Any
	 * other status leaves the screen unfilled, and parse errors are only printed.
	 */
	private void dealGetEmpTravelDetail(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
            String status = Utils.getValue(jsonObject, "status");
            if (status.equals("0")) {
                JSONObject jsonObject2 = Utils.getObjectValue(jsonObject, "result");
                // These locals shadow the fields of the same names; initFromPush sets the fields
                // later from the bean.
                String travelid = Utils.getValue(jsonObject2, "travelid");
                String place = Utils.getValue(jsonObject2, "place");
                String startdate = Utils.getValue(jsonObject2, "startdate");
                String enddate = Utils.getValue(jsonObject2, "enddate");
                String reason = Utils.getValue(jsonObject2, "reason");
                String employeeid = Utils.getValue(jsonObject2, "employeeid");
                String employeename = Utils.getValue(jsonObject2, "employeename");
                String checkstatus = Utils.getValue(jsonObject2, "checkstatus");
                String checkpersonid = Utils.getValue(jsonObject2, "checkpersonid");
                String checkpersonname = Utils.getValue(jsonObject2, "checkpersonname");
                String checkdate = Utils.getValue(jsonObject2, "checkdate");
                String memo = Utils.getValue(jsonObject2, "memo");
                String createtime = Utils.getValue(jsonObject2, "createtime");
                Utils.getValue(jsonObject2, "nextcheckperson");
                Utils.getValue(jsonObject2, "nextcheckpersonname");
                
                // The flow list is rebuilt from scratch on each reply, replacing any earlier list.
                flowbeans = new ArrayList<Flowbean>();
                JSONArray jsonArray2 = jsonObject2.getJSONArray("flow");
                for (int j = 0; j < jsonArray2.length(); j++) {
                	JSONObject jsonObject3 = (JSONObject) jsonArray2.get(j);
                	String flowcheckpersonid = Utils.getValue(jsonObject3, "checkpersonid");
                	String flowcheckpersonname = Utils.getValue(jsonObject3, "checkpersonname");
                	String locuscheckstatus = Utils.getValue(jsonObject3, "locuscheckstatus");
                	String flowchecktime = Utils.getValue(jsonObject3, "checktime");
                	String checkreason = Utils.getValue(jsonObject3, "checkreason");
                	String locuscheckstatusname = Utils.getValue(jsonObject3, "locuscheckstatusname");
                	
					// Flowbean takes the status display name before the status code, following its
					// constructor order.
					flowbeans.add(new Flowbean(flowcheckpersonid, flowcheckpersonname, locuscheckstatusname, locuscheckstatus,flowchecktime,checkreason));
                }
                
                // Argument order matters: reason comes third, before the start and end dates.
                ChuChaiBean bean = new ChuChaiBean(travelid, place, reason, 
                		startdate, enddate, employeeid, employeename, checkstatus, 
                		checkpersonid, checkpersonname, checkdate, memo, createtime, flowbeans);
                
                this.initFromPush(bean);
            }
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the push path reports result code 10001. It is also set in onCreate, because a
		// result set here is no longer delivered to the caller.
		if(isFromPush){
			Intent intent = new Intent();
			setResult(10001,intent); 
		}
	}
	
	@Override
	public boolean onRecvData(String result, String method) {
		// Dispatches by the method tag given to sendData, compared case-insensitively. The method
		// returns true for every tag, including unmatched ones.
		if("ChkEmpTravel".equalsIgnoreCase(method)){
			dealcheckperson(result);
		}
		if("GetEmpTravelDetail".equalsIgnoreCase(method)){
			dealGetEmpTravelDetail(result);
		}
		return true;
	}
}
