/*
 * Shows one leave request's details and its approval flow, and lets its owner edit or delete it
 * while it is pending or rejected. onCreate picks the data source: a server fetch (a "from" extra
 * of "100", or a notification) whose JSON reply is parsed into an AskLeaveBean for initFromPush,
 * or the intent extras plus the application-held flow list for initFromList. Both paths fill the
 * same views, set the edit/delete row's visibility and wire the same two actions. Requests go out
 * through sendData and come back through onRecvData, matched by the method name passed to
 * sendData. A successful delete, or an edit screen returning result 2, ends this screen with
 * result 2.
 */
package com.bribetia.guanlibao.attendance.leave;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ApprovalProgressAdapter;
import com.bribetia.guanlibao.bean.AskLeaveBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**请假详情
 * 
 */
public class LeaveDetail extends BaseActivity {
	private Context context = this;
	private boolean isPush = false;//是否是从通知进入
	/**
	 * Leave id that DelEmpLeave sends; each opening path in onCreate fills it, so delete works
	 * from both server and list data.
	 */
	private String rcid = "";//请假id
	private String lea = "";//请假id
	private String from = "";//来源
	/**
	 * Used both to parse and to reformat start and end times, so values the pattern can read are
	 * shown to the minute.
	 */
	private SimpleDateFormat sdf = 	new SimpleDateFormat("yyyy-MM-dd HH:mm");
	RelativeLayout rel;
	RelativeLayout rel_memo;
	MyApplication application;
	TextView tv_name;
	TextView tv_typename;
	TextView tv_days;
	TextView tv_time;
	TextView tv_reason;
	TextView tv_status, tv_memo;
	TextView tv_approver;
	TextView tv_app_time;
	TextView tv_content;
	ImageView leave_del;
	ImageView leave_edit;
	ListView listView;
	ApprovalProgressAdapter adapter;
	ImageView view1, view2;
	/**
	 * Approval steps for the list adapter; replaced by the parsed flow on the server path or the
	 * application-held list on the list path.
	 */
	List<Flowbean> flowbeans;
	/**
	 * Lifecycle entry; the data source chosen here decides whether the screen fills now from
	 * extras or only later when the server reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_detail);
		application = (MyApplication) getApplication();
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		// Gives flowbeans a non-null starting value before any path replaces it.
		flowbeans =  new ArrayList<Flowbean>();
		isPush = this.getIntent().getBooleanExtra("push", false);
		rcid = this.getIntent().getStringExtra("recid");
		from = this.getIntent().getStringExtra("from");
		lea = this.getIntent().getStringExtra("lea");
		// A "from" of "100" means the id comes in the "lea" extra; it is copied to rcid so a later
		// delete uses the same id that was fetched.
		if ("100".equals(from)) {
			rcid = lea;
			GetEmpLeaveDetail(lea);
		}else{			
			if (isPush) {//如果是通过通知进入这里时
				GetEmpLeaveDetail(rcid);
			}else{//其他地方打开
				initFromList();
			}
		}
		

	}
	 /**请假详情*/
	private void GetEmpLeaveDetail(String rcid){
		 // Asks the server for one request's details; the reply reaches dealGetEmpLeaveDetail
		 // through onRecvData under the name "GetEmpLeaveDetail".
		 HashMap<String,String> params = new HashMap<String, String>();
	     params.put("op", "GetEmpLeaveDetail");
	     params.put("leaveid", rcid);
	     sendData(params, "GetEmpLeaveDetail","get");  
	}
	/**
	 * Parses the detail reply into an AskLeaveBean and its Flowbean steps, then builds the screen;
	 * every listed key must be present, since getString and getJSONArray throw on a missing one.
	 */
	protected void dealGetEmpLeaveDetail(String json) {
		
		try {
			JSONObject jObject=new JSONObject(json);
			String status=jObject.getString("status");
			// Any status other than "0" leaves the screen unfilled and shows no message.
			if(status.equals("0"))
			{
				JSONObject jsonObject2=jObject.getJSONObject("result");
				String leaveid=jsonObject2.getString("leaveid");
				String leavetypeid=jsonObject2.getString("leavetypeid");
				String leavetypename=jsonObject2.getString("leavetypename");
				String leavedays=jsonObject2.getString("leavedays");
				String starttime=jsonObject2.getString("starttime");
				String endtime=jsonObject2.getString("endtime");
				String reason=jsonObject2.getString("reason");
				String employeeid=jsonObject2.getString("employeeid");				
				String employeename=jsonObject2.getString("employeename");
				String checkstatus=jsonObject2.getString("checkstatus");
				String checkpersonid=jsonObject2.getString("checkpersonid");
				String checkpersonname=jsonObject2.getString("checkpersonname");
				String checkdate=jsonObject2.getString("checkdate");
				String memo=jsonObject2.getString("memo");
				String createtime=jsonObject2.getString("createtime");
				// A fresh list per reply, so steps from an earlier reply are not mixed in.
				flowbeans =  new ArrayList<Flowbean>();
				JSONArray jsonArray2=jsonObject2.getJSONArray("flow");
				for (int j = 0; j < jsonArray2.length(); j++) {
					JSONObject jsonObject3=(JSONObject) jsonArray2.get(j);
					 String flowcheckpersonid=jsonObject3.getString("checkpersonid");
					 String flowcheckpersonname=jsonObject3.getString("checkpersonname");
					 String locuscheckstatus=jsonObject3.getString("locuscheckstatus");
					 String flowchecktime=jsonObject3.getString("checktime");
					 String checkreason=jsonObject3.getString("checkreason");
					 String locuscheckstatusname=jsonObject3.getString("locuscheckstatusname");
					 flowbeans.add(new Flowbean(flowcheckpersonid, flowcheckpersonname, locuscheckstatusname, locuscheckstatus, flowchecktime, checkreason));
				}
				AskLeaveBean bean = new AskLeaveBean(leaveid, leavetypeid, leavetypename, leavedays, 
						starttime, endtime, reason, employeeid, employeename, 
						checkstatus, checkpersonid, checkpersonname, checkdate, memo, createtime,flowbeans);
				// Views are filled only here on the server path, so until the reply arrives the
				// layout shows its default contents.
				initFromPush(bean);
				
			}
			
		} catch (Exception e) {			
			// A parse failure is only logged; the screen keeps whatever the layout showed before.
			e.printStackTrace();
		}
	}
	/**
	 * 根据接口返回的请假详情初始化
	 */
	private void initFromPush(final AskLeaveBean bean){
		// Uses the bean's own flow list so the adapter and the later view1/view2 check see the
		// same steps.
		flowbeans =   bean.getFlowbeans();
		 adapter = new ApprovalProgressAdapter(context, flowbeans);
		 listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		initViewFromPush(bean);
		// The row holding the edit and delete icons; its visibility is decided by the check just
		// below.
		rel = (RelativeLayout) findViewById(R.id.rel);
		//本人的申请且为未审批或被驳回时才显示编辑和删除

		if (MyApplication.getInstance().getUserid().equals(bean.getEmployeeid())	&& ("2".equals(bean.getCheckstatus()) ||  "0".equals(bean.getCheckstatus())) ) {			
			rel.setVisibility(View.VISIBLE);
		} else {
			rel.setVisibility(View.GONE);
		}
		leave_del = (ImageView) findViewById(R.id.leave_del);
		leave_del.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LeaveDetail.this);
				builder.setTitle("提示");
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {
								// Deletion starts only after the user confirms; cancelling does
								// nothing.
								DelEmpLeave();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {
							}
						});
				builder.show();				
			}
		});
		leave_edit = (ImageView) findViewById(R.id.leave_edit);
		leave_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // 开启一个新的Activity
				Intent intent = new Intent(getApplicationContext(),
						EditLeave.class);
				// 跳转
				Bundle b = new Bundle();
				// 通过键值对传值
				b.putString("employeename", bean.getEmployeename());
				b.putString("leavetypename", bean.getLeavetypename());
				b.putString("leavedays",  bean.getLeavedays() );
				b.putString("starttime",  bean.getStarttime() );
				b.putString("endtime",  bean.getEndtime() );
				b.putString("reason",  bean.getReason() );
				b.putString("checkstatus",  bean.getCheckstatus() );
				b.putString("leavetypeid",  bean.getLeavetypeid()  );
				b.putString("memo",  bean.getMemo() );
				b.putString("leaveid",  bean.getLeaveid() );
				b.putString("strcheckid",  bean.getCheckpersonid());
				b.putString("strcheckname", bean.getCheckpersonname());
				intent.putExtras(b);
				// Request code 1 is what onActivityResult checks to pass the edit screen's result
				// 2 back up.
				startActivityForResult(intent, 1);
			}
		});		
	}
	/**
	 * 从列表跳转过来的
	 */
	private void initFromList(){
		// The list path takes rcid from the "leaveid" extra instead of "recid"; getExtras() must
		// not be null, or this and every later extras read throws.
		rcid =  getIntent().getExtras().getString("leaveid") ;
		// Steps come from the application-wide getter, so whatever the opening screen stored there
		// must belong to this request.
		flowbeans =  MyApplication.getInstance().getQjflowbeans();
		adapter = new ApprovalProgressAdapter(context, flowbeans);
		 listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		initViewFromList();
		rel = (RelativeLayout) findViewById(R.id.rel);
		//本人的申请且为未审批或被驳回时才显示编辑和删除
		
		if (getIntent().getExtras().getString("employeeid").equals(MyApplication.getInstance().getUserid())
				&& (( getIntent().getExtras().getString("checkstatus")).equals("2") || ( getIntent().getExtras().getString("checkstatus")).equals("0"))) {			
			// Shown only when the "employeeid" and "checkstatus" extras meet the check; if either
			// extra is absent, calling equals on the missing value throws.
			rel.setVisibility(View.VISIBLE);
		} else {
			rel.setVisibility(View.GONE);
		}
		leave_del = (ImageView) findViewById(R.id.leave_del);
		leave_del.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LeaveDetail.this);
				builder.setTitle("提示");
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {
								// Same delete path as the server-filled screen, using rcid taken
								// from the "leaveid" extra.
								DelEmpLeave();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {
							}
						});
				builder.show();				
			}
		});
		leave_edit = (ImageView) findViewById(R.id.leave_edit);
		leave_edit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				 // 开启一个新的Activity
				Intent intent = new Intent(getApplicationContext(),
						EditLeave.class);
				// 跳转
				Bundle b = new Bundle();
				// 通过键值对传值
				b.putString("employeename", getIntent().getExtras().getString("employeename"));
				b.putString("leavetypename", getIntent().getExtras().getString("leavetypename"));
				b.putString("leavedays",  getIntent().getExtras().getString("leavedays") );
				b.putString("starttime",  getIntent().getExtras().getString("starttime") );
				b.putString("endtime",  getIntent().getExtras().getString("endtime") );
				b.putString("reason",  getIntent().getExtras().getString("reason") );
				b.putString("checkstatus",  getIntent().getExtras().getString("checkstatus") );
				b.putString("leavetypeid",  getIntent().getExtras().getString("leavetypeid")  );
				b.putString("memo",  getIntent().getExtras().getString("memo") );
				b.putString("leaveid",  getIntent().getExtras().getString("leaveid") );
				b.putString("strcheckid",  getIntent().getExtras().getString("checkpersionid"));
				b.putString("strcheckname", getIntent().getExtras().getString("checkpersonname"));
				intent.putExtras(b);
				// Same request code as the server path, so both paths reach the same
				// onActivityResult branch.
				startActivityForResult(intent, 1);
			}
		});		
	}	
	/**
	 * Fills the text views from the bean; status "2" is the only case that shows the memo row with
	 * the bean's memo.
	 */
	private void initViewFromPush(final AskLeaveBean bean) {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(bean.getEmployeename());
		tv_typename = (TextView) findViewById(R.id.tv_typename);
		tv_typename.setText(bean.getLeavetypename());
		tv_days = (TextView) findViewById(R.id.tv_days);
		tv_days.setText(bean.getLeavedays());
		tv_time = (TextView) findViewById(R.id.tv_time);
		try {
			// Parsing then formatting keeps only the pattern's fields, so a time carrying seconds
			// after the minutes is shown without them.
			tv_time.setText(sdf.format(sdf.parse(bean.getStarttime())) + "--" + sdf.format(sdf.parse(bean.getEndtime()) )); 
		} catch (Exception e) {
			// If either time fails to parse, including a null, both raw strings are shown with a
			// spaced separator.
			tv_time.setText(bean.getStarttime() + " — — " + bean.getEndtime()); 

		}
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setText(bean.getReason());
		tv_status = (TextView) findViewById(R.id.tv_status);
		rel_memo = (RelativeLayout) findViewById(R.id.rel_memo);
		tv_memo = (TextView) findViewById(R.id.tv_memo);		
		String status = bean.getCheckstatus();
		// Statuses "0", "1", "2" and "4" each get a label and colour; any other value leaves
		// tv_status and the memo row as the layout set them.
		if ("0".equals(status)) {
			tv_status.setText("未审批");
			tv_status.setTextColor(getResources().getColor(R.color.red));
			rel_memo.setVisibility(View.GONE);
			tv_memo.setText("");
		}else if ("1".equals(status)) {
			tv_status.setText("已审批");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
			rel_memo.setVisibility(View.GONE);
			tv_memo.setText("");
		} else if ("2".equals(status)) {
			tv_status.setText("被驳回");
			rel_memo.setVisibility(View.VISIBLE);
			tv_memo.setText(bean.getMemo());
			tv_status.setTextColor(getResources().getColor(R.color.hanjian));
		} else if ("4".equals(status)) {
			rel_memo.setVisibility(View.GONE);
			tv_memo.setText("");
			tv_status.setText("审批中");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
		}
		tv_approver = (TextView) findViewById(R.id.tv_approver);
		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		// The submit row shows the request's creation time and the applicant's name.
		tv_app_time.setText(bean.getCreatetime());
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(bean.getEmployeename()+"提交申请");
		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);
		if (flowbeans != null) {
			if (flowbeans.size()>1) {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
		    }
			// Statuses "4" and "0" show view2 and any other status shows view1; this status check
			// sets the final state of both images.
			if ( "4".equals(status) || "0".equals(status))  {
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
			} else {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}
		} else {
			// With no flow list neither image is shown.
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
	}
	/**
	 * Same filling as initViewFromPush, read from intent extras; "checkstatus" is read again for
	 * each comparison and throws if the extra is absent.
	 */
	private void initViewFromList() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(getIntent().getExtras().getString("employeename"));
		tv_typename = (TextView) findViewById(R.id.tv_typename);
		tv_typename.setText(getIntent().getExtras().getString("leavetypename"));
		tv_days = (TextView) findViewById(R.id.tv_days);
		tv_days.setText(getIntent().getExtras().getString("leavedays"));
		tv_time = (TextView) findViewById(R.id.tv_time);
		try {
			tv_time.setText(sdf.format(sdf.parse(getIntent().getExtras().getString("starttime"))) + "--" + sdf.format(sdf.parse(getIntent().getExtras().getString("endtime")) )); 
		} catch (Exception e) {
			// Fallback uses a plain "--" separator, unlike the spaced one on the server path.
			tv_time.setText(getIntent().getExtras().getString("starttime") + "--" + getIntent().getExtras().getString("endtime")); 

		}
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setText(getIntent().getExtras().getString("reason"));
		tv_status = (TextView) findViewById(R.id.tv_status);
		rel_memo = (RelativeLayout) findViewById(R.id.rel_memo);
		tv_memo = (TextView) findViewById(R.id.tv_memo);		
		if ( getIntent().getExtras().getString("checkstatus").equals("0")) {
			tv_status.setText("未审批");
			tv_status.setTextColor(getResources().getColor(R.color.red));
			rel_memo.setVisibility(View.GONE);
			tv_memo.setText("");
		}else if ( getIntent().getExtras().getString("checkstatus").equals("1")) {
			tv_status.setText("已审批");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
			rel_memo.setVisibility(View.GONE);
			tv_memo.setText("");
		} else if ( getIntent().getExtras().getString("checkstatus").equals("2")) {
			tv_status.setText("被驳回");
			rel_memo.setVisibility(View.VISIBLE);
			tv_memo.setText(getIntent().getExtras().getString("memo"));
			tv_status.setTextColor(getResources().getColor(R.color.hanjian));
		} else if ( getIntent().getExtras().getString("checkstatus").equals("4")) {
			rel_memo.setVisibility(View.GONE);
			tv_memo.setText("");
			tv_status.setText("审批中");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
		}
		tv_approver = (TextView) findViewById(R.id.tv_approver);
		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		// Creation time and name come straight from the extras the list screen supplied.
		tv_app_time.setText(getIntent().getExtras().getString("createtime"));
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(getIntent().getExtras().getString("employeename")+"提交申请");
		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);
		// Same image rule as the server path: statuses "4" and "0" show view2, any other shows
		// view1, none without a flow list.
		if (flowbeans != null) {
			if (flowbeans.size()>1) {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
		    }
			if ( getIntent().getExtras().getString("checkstatus").equals("4")
					|| getIntent().getExtras().getString("checkstatus").equals("0"))  {
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
			} else {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}
		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends the delete as a post; the reply comes back through onRecvData to dealDelEmpLeave.
	 */
	void DelEmpLeave()
	{
		 HashMap<String,String> params = new HashMap<String, String>();
	     params.put("op", "DelEmpLeave");
	     // rcid holds whichever id the opening path stored.
	     params.put("leaveid", rcid);
	     sendData(params, "DelEmpLeave","post");  
	}
	/**
	 * On status "0" shows a toast, returns result 2 to the caller and closes; otherwise it shows
	 * the server's "result" text as the message.
	 */
	private void dealDelEmpLeave(String json) {
		try {
			JSONObject jsonObject=new JSONObject(json);
			String status=jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("删除成功", context);
				Intent intent = new Intent();
				// Result code 2 tells the caller the request changed, the same code passed on
				// after an edit.
				setResult(2, intent);
				finish();
			}else {
				Tools.showToast(jsonObject.getString("result"), context);			
			}
		} catch (Exception e) {
			// A malformed reply is only logged; the screen stays open.
			e.printStackTrace();
		}
	}
	 /**
	  * Passes an edit screen's result 2 on to this screen's caller and closes, so the caller sees
	  * the same code as after a delete.
	  */
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			Intent intent = new Intent();
			// Only request 1 with result 2 closes the screen; other results leave the screen as
			// shown, without reloading it.
			if (requestCode==1&&resultCode==2) {
				setResult(2, intent);
				finish();
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	/**
	 * Routes each reply by the method name given to sendData, ignoring case; names other than the
	 * two handled ones are ignored.
	 */
	@Override
	public boolean onRecvData(String json, String method) {
		if ("GetEmpLeaveDetail".equalsIgnoreCase(method)) {
			dealGetEmpLeaveDetail(json);
		}
		if ("DelEmpLeave".equalsIgnoreCase(method)) {
			dealDelEmpLeave(json);
		}
		// Always returns true whether or not a handler ran.
		return true;
	}
}
