/*
 * Shows one leave request to an approver and sends the approver's decision to the server. When the
 * "push" extra is true, the request is fetched with GetEmpLeaveDetail and the screen is filled
 * from the parsed reply. Otherwise every field comes from intent extras, and the flow steps come
 * from MyApplication. Both paths wire the same approve and reject dialogs, which set the shared
 * fields checkstatus, checktype, reason and checkperson before ChkEmpLeave posts them. Server
 * replies arrive through onRecvData, and a successful decision returns result 1001 with the
 * pending count reduced by one.
 */
package com.bribetia.guanlibao.attendance.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bribetia.guanlibao.bean.AskLeaveBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalLeaveDetail extends BaseActivity {
	MyApplication application;
	private Context context = this;
	String leaveid = "";
	String checkstatus = "";// 状态1.审批2.驳回
	String reason = "";
	/**
	 * Sent as "2" when the approver forwards the request to a next approver picked in
	 * StaffContactsActivity, and as "1" for a final approval or a rejection.
	 */
	String checktype = "";
	/**
	 * Next approver id sent with a decision. It starts as the default boss, or empty when that is
	 * "0", is replaced by the employeeid picked in onActivityResult, and is cleared by the
	 * final-approve button.
	 */
	String checkperson = "";
	private boolean isFromPush = false;
	/**
	 * Raw count passed in by the caller; its decremented form is kept in in.
	 */
	private String waitcheckleave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qingjiadetail);
		application = (MyApplication) getApplication();
		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		approvalProgressListView = (ListViewForScrollView) findViewById(R.id.listview01);
		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);
		ll_approval = (LinearLayout) findViewById(R.id.ll_approval);
		// A default boss of "0" is sent as an empty checkperson rather than as "0".
		if (MyApplication.getInstance().getDefaultboss().equals("0")) {
			checkperson = "";
		} else {
			checkperson = MyApplication.getInstance().getDefaultboss();
		}
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// An empty or missing "waitcheckleave" extra is read as "0"; Integer.valueOf then needs
		// the value to be a decimal integer.
		waitcheckleave = TextUtils.isEmpty(getIntent().getExtras().getString("waitcheckleave")) ? "0" : getIntent()
		            .getExtras().getString("waitcheckleave");
		in = Integer.valueOf(waitcheckleave);
		// The count is lowered once here, ahead of any decision, and handed back only after a
		// successful decision in dealChkEmpLeave. For example, "3" becomes 2, while "0" stays 0,
		// so it never goes below zero.
		if (in > 0) {
			in--;
		}
		isFromPush = getIntent().getBooleanExtra("push", false);
		if (isFromPush) {
			// A push-opened screen reports result 10001 by default; a successful decision replaces
			// it with 1001 before finish.
			setResult(10001, new Intent());
		}
		// On the push path the id comes from the "recid" extra; the list path overwrites it from
		// the "leaveid" extra in initFromList.
		leaveid = getIntent().getStringExtra("recid");
		if (isFromPush) {
			// The push path fills the views and wires the buttons only after the detail reply
			// arrives, so until then the buttons have no listeners.
			GetEmpLeaveDetail(leaveid);
		} else {

			initFromList();
		}

	}

	/**
	 * Called from dealGetEmpLeaveDetail once the fetched request is parsed. It takes leaveid from
	 * the bean, fills the views, and wires the same approve and reject dialogs as initFromList.
	 */
	private void initFromPush(AskLeaveBean bean) {
		leaveid = bean.getLeaveid();
		initViewFromPush(bean);
		btn_approval = (Button) findViewById(R.id.btn_approval);
		btn_approval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final MyAlertDialog builder = new MyAlertDialog(ApprovalLeaveDetail.this, R.style.MyDialogStyle);
				final View textEntryView = LayoutInflater.from(context).inflate(R.layout.approval_memo, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);

				Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
				// Approve and forward: records status "1" and checktype "2", then opens the staff
				// picker with requestCode 1. The request is only sent from onActivityResult once a
				// person is picked, so leaving the picker without a pick sends nothing.
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						checkstatus = "1";
						checktype = "2";
						builder.cancel();
						EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
						reason = edt_memo.getText().toString();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), StaffContactsActivity.class);
						Bundle b = new Bundle();
						b.putString("from", "approver");
						intent.putExtras(b);
						startActivityForResult(intent, 1);
						builder.cancel();
					}
				});

				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				// This second button of the approval dialog submits a final approval at once:
				// checktype "1" with an empty checkperson.
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						checkstatus = "1";
						checktype = "1";
						checkperson = "";
						EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
						reason = edt_memo.getText().toString();
						builder.cancel();
						ChkEmpLeave();
						builder.cancel();
					}
				});
			}
		});

		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final MyAlertDialog builder = new MyAlertDialog(ApprovalLeaveDetail.this, R.style.MyDialogStyle);
				final View textEntryView = LayoutInflater.from(context).inflate(R.layout.reject_memo, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);

				Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
				// Rejects with status "2" and checktype "1". checkperson is not reset here, so it
				// is sent with whatever value it currently holds.
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
						reason = edt_memo.getText().toString();
						checkstatus = "2";
						checktype = "1";
						ChkEmpLeave();
						builder.cancel();
					}
				});

				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				// Closes the reject dialog without sending anything.
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
			}
		});
	}

	// 页面适配器
	private ApprovalProgressAdapter adapter;
	/**
	 * Approval steps shown in the progress list, taken from the bean on the push path or from
	 * MyApplication on the list path. A null list is handled by the view setup.
	 */
	private List<Flowbean> flowbeans;
	/**
	 * Pending count after the one-step decrement in onCreate; returned as the "waitcheckleave"
	 * extra.
	 */
	private int in;

	/**
	 * Fills the screen from intent extras. The dialog handlers below repeat those of initFromPush
	 * step for step, so a change to one set belongs in the other too.
	 */
	private void initFromList() {
		leaveid = getIntent().getExtras().getString("leaveid");
		initViewFromList();
		btn_approval = (Button) findViewById(R.id.btn_approval);
		btn_approval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final MyAlertDialog builder = new MyAlertDialog(ApprovalLeaveDetail.this, R.style.MyDialogStyle);
				final View textEntryView = LayoutInflater.from(context).inflate(R.layout.approval_memo, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);

				Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						checkstatus = "1";
						checktype = "2";
						builder.cancel();
						EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
						reason = edt_memo.getText().toString();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), StaffContactsActivity.class);
						Bundle b = new Bundle();
						b.putString("from", "approver");
						intent.putExtras(b);
						startActivityForResult(intent, 1);
						builder.cancel();
					}
				});

				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						checkstatus = "1";
						checktype = "1";
						checkperson = "";
						EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
						reason = edt_memo.getText().toString();
						builder.cancel();
						ChkEmpLeave();
						builder.cancel();
					}
				});
			}
		});

		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final MyAlertDialog builder = new MyAlertDialog(ApprovalLeaveDetail.this, R.style.MyDialogStyle);
				final View textEntryView = LayoutInflater.from(context).inflate(R.layout.reject_memo, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);

				Button btn_ok = (Button) textEntryView.findViewById(R.id.btn_ok);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						EditText edt_memo = (EditText) textEntryView.findViewById(R.id.edt_memo);
						reason = edt_memo.getText().toString();
						checkstatus = "2";
						checktype = "1";
						ChkEmpLeave();
						builder.cancel();
					}
				});

				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
			}
		});
	}

	TextView tv_name;
	TextView tv_typename;
	TextView tv_days;
	TextView tv_time;
	TextView tv_reason;
	TextView tv_status;
	private TextView tv_app_time; // 提交时间
	private TextView tv_content;
	private LinearLayout ll_approval;
	private ImageView view1;
	private ImageView view2;

	private void initViewFromPush(AskLeaveBean bean) {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(bean.getEmployeename());

		tv_typename = (TextView) findViewById(R.id.tv_typename);
		tv_typename.setText(bean.getLeavetypename());

		tv_days = (TextView) findViewById(R.id.tv_days);
		tv_days.setText(bean.getLeavedays());

		tv_time = (TextView) findViewById(R.id.tv_time);
		try {
			// Parsing and reformatting with sdf normalises both times to "yyyy-MM-dd HH:mm". Since
			// parse reads only the matching leading part, a value with seconds loses them. A null
			// or unparseable value falls to the catch, which shows the raw strings joined by " — —
			// ".
			tv_time.setText(sdf.format(sdf.parse(bean.getStarttime())) + "--" + sdf.format(sdf.parse(bean.getEndtime())));
		} catch (Exception e) {
			tv_time.setText(bean.getStarttime() + " — — " + bean.getEndtime());
		}

		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setText(bean.getReason());

		tv_status = (TextView) findViewById(R.id.tv_status);
		String checkstatus = bean.getCheckstatus();
		String checkTxt = "";
		// Status "0" keeps the approve and reject row visible, while "1" and "2" hide it. Any
		// other value, such as "4", leaves the status text empty on this path and does not hide
		// the row.
		if ("0".equals(checkstatus)) {
			checkTxt = "未审批";
		} else if ("1".equals(checkstatus)) {
			checkTxt = "已审批";
			ll_approval.setVisibility(View.GONE);
		} else if ("2".equals(checkstatus)) {
			checkTxt = "被驳回";
			ll_approval.setVisibility(View.GONE);
		}
		tv_status.setText(checkTxt);
		// 流程进展
		flowbeans = bean.getFlowbeans();
		adapter = new ApprovalProgressAdapter(context, flowbeans);
		approvalProgressListView.setAdapter(adapter);

		// 申请详情
		tv_app_time.setText(bean.getCreatetime());
		tv_content.setText(bean.getEmployeename() + "提交申请");// 最顶端的申请申请

		// Exactly one of view1 and view2 is shown. More than one flow step shows view1. Zero or
		// one step shows view2 when the status is "4" or "0", and view1 otherwise. A null list
		// shows view2. Example: a single step with status "0" gives view2.
		if (flowbeans != null) {

			if (flowbeans.size() > 1) {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			} else {

				if ("4".equals(checkstatus) || "0".equals(checkstatus)) {
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
				} else {
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
				}
			}

		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		}

	}

	private ListViewForScrollView approvalProgressListView;
	/**
	 * Shared by both view setups for reading and writing the start and end times.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Same layout work as initViewFromPush, but every value is read from the intent extras.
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
			tv_time.setText(sdf.format(sdf.parse(getIntent().getExtras().getString("starttime"))) + "--"
			            + sdf.format(sdf.parse(getIntent().getExtras().getString("endtime"))));
		} catch (Exception e) {
			// This fallback joins the raw extras with "--", unlike the " — — " used on the push
			// path.
			tv_time.setText(getIntent().getExtras().getString("starttime") + "--"
			            + getIntent().getExtras().getString("endtime"));
		}

		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setText(getIntent().getExtras().getString("reason"));

		tv_status = (TextView) findViewById(R.id.tv_status);
		String checkstatus = getIntent().getExtras().getString("checkstatus");
		String checkTxt = "";
		if ("0".equals(checkstatus)) {
			checkTxt = "未审批";
		} else if ("1".equals(checkstatus)) {
			checkTxt = "已审批";

			// The approve and reject row is hidden for requests already approved or rejected, on the
			// list path as on the push path.
			ll_approval.setVisibility(View.GONE);
		} else if ("2".equals(checkstatus)) {
			checkTxt = "被驳回";
			ll_approval.setVisibility(View.GONE);
		} else if ("4".equals(checkstatus)) {
			checkTxt = "审批中";
		}
		tv_status.setText(checkTxt);
		// 流程进展
		flowbeans = MyApplication.getInstance().getFlowbeans();
		adapter = new ApprovalProgressAdapter(context, flowbeans);
		approvalProgressListView.setAdapter(adapter);

		// 申请详情
		tv_app_time.setText(getIntent().getExtras().getString("createtime"));
		tv_content.setText(getIntent().getExtras().getString("employeename") + "提交申请");// 最顶端的申请申请

		if (flowbeans != null) {

			if (flowbeans.size() > 1) {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			} else {

				// Re-reads checkstatus from the extras and makes the same choice as the push path:
				// "4" or "0" with at most one step shows view2.
				if (getIntent().getExtras().getString("checkstatus").equals("4")
				            || getIntent().getExtras().getString("checkstatus").equals("0")) {
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
				} else {
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
				}
			}

		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		}
	}

	// 获取假单详情 GetEmpLeaveDetail
	private void GetEmpLeaveDetail(String rcid) {
		// Requests one leave record by id with op GetEmpLeaveDetail as a GET. The reply comes back
		// through onRecvData to dealGetEmpLeaveDetail.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpLeaveDetail");
		params.put("leaveid", rcid);
		sendData(params, "GetEmpLeaveDetail", "get");
	}

	private void dealGetEmpLeaveDetail(String jsonStr) {
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			String status = Utils.getValue(jObject, "status");
			// Only status "0" fills the screen. Any other status does nothing, and a missing
			// "flow" array throws inside the try, so the screen stays unfilled with the exception
			// printed.
			if (status.equals("0")) {
				JSONObject jsonObject = Utils.getObjectValue(jObject, "result");
				String leaveid = Utils.getValue(jsonObject, "leaveid");
				String leavetypeid = Utils.getValue(jsonObject, "leavetypeid");
				String leavetypename = Utils.getValue(jsonObject, "leavetypename");
				String leavedays = Utils.getValue(jsonObject, "leavedays");
				String starttime = Utils.getValue(jsonObject, "starttime");
				String endtime = Utils.getValue(jsonObject, "endtime");
				String reason = Utils.getValue(jsonObject, "reason");
				String employeeid = Utils.getValue(jsonObject, "employeeid");
				String employeename = Utils.getValue(jsonObject, "employeename");
				String checkstatus = Utils.getValue(jsonObject, "checkstatus");
				String checkpersonid = Utils.getValue(jsonObject, "checkpersonid");
				String checkpersonname = Utils.getValue(jsonObject, "checkpersonname");
				String checkdate = Utils.getValue(jsonObject, "checkdate");
				String memo = Utils.getValue(jsonObject, "memo");
				String createtime = Utils.getValue(jsonObject, "createtime");
				// The next-approver values are read but not kept.
				Utils.getValue(jsonObject, "nextcheckperson");
				Utils.getValue(jsonObject, "nextcheckpersonname");
				List<Flowbean> flowbeans = new ArrayList<Flowbean>();
				JSONArray jsonArray2 = jsonObject.getJSONArray("flow");
				for (int j = 0; j < jsonArray2.length(); j++) {
					JSONObject jsonObject3 = (JSONObject) jsonArray2.get(j);
					String flowcheckpersonid = Utils.getValue(jsonObject3, "checkpersonid");
					String flowcheckpersonname = Utils.getValue(jsonObject3, "checkpersonname");
					String locuscheckstatus = Utils.getValue(jsonObject3, "locuscheckstatus");
					String flowchecktime = Utils.getValue(jsonObject3, "checktime");
					String checkreason = Utils.getValue(jsonObject3, "checkreason");
					String locuscheckstatusname = Utils.getValue(jsonObject3, "locuscheckstatusname");
					// Flowbean receives the step's status name before its status code, in that
					// order.
					flowbeans.add(new Flowbean(flowcheckpersonid, flowcheckpersonname, locuscheckstatusname,
					            locuscheckstatus, flowchecktime, checkreason));
				}
				AskLeaveBean bean = new AskLeaveBean(leaveid, leavetypeid, leavetypename, leavedays, starttime,
				            endtime, reason, employeeid, employeename, checkstatus, checkpersonid, checkpersonname,
				            checkdate, memo, createtime, flowbeans);
				initFromPush(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	Button btn_approval;
	Button btn_reject;

	/************************* 审核假单记录 *********************************************/

	void ChkEmpLeave() {
		// Posts the decision built from the shared fields, so callers must set checkstatus,
		// checktype, reason and checkperson first; userid comes from the application. Final
		// approve sends 1/1 with an empty checkperson, forward sends 1/2 with the picked id, and
		// reject sends 2/1.
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "ChkEmpLeave");
			params.put("checkstatus", checkstatus);
			params.put("reason", reason);
			params.put("userid", application.getUserid());
			params.put("leaveid", leaveid);
			params.put("checkperson", checkperson);
			params.put("checktype", checktype);
			sendData(params, "ChkEmpLeave", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On status "0" it shows a success toast and finishes with result 1001, with "waitcheckleave"
	 * set to in; for example, "5" passed in comes back as "4". Otherwise it shows the server's
	 * "result" text and the screen stays open for another try.
	 */
	private void dealChkEmpLeave(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("审批成功", context);

				Intent intent = new Intent(); // 定义Intent
				Bundle b = new Bundle(); // 定义Bundle
				b.putString("waitcheckleave", in + ""); // 存入数据
				intent.putExtras(b);
				setResult(1001, intent); // 设置返回数据
				finish();
			} else {
				Tools.showToast(jsonObject.getString("result"), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the staff picker started with requestCode 1 and ending with result 3 continues the
		// forward-approval. Its "employeeid" becomes checkperson, and the decision is sent with
		// the checkstatus, checktype and reason stored before the picker opened.
		if (requestCode == 1) {
			if (resultCode == 3) {
				checkperson = data.getExtras().getString("employeeid");
				ChkEmpLeave();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen opened from a push reports result 10001, set in onCreate, unless a decision was sent.
		if (isFromPush) {
			Intent intent = new Intent();
			setResult(10001, intent);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {

		// Routes replies by name, ignoring case; the names are the same tags that
		// GetEmpLeaveDetail and ChkEmpLeave pass to sendData. Both checks run independently, and
		// true is returned for every reply.
		if ("ChkEmpLeave".equalsIgnoreCase(method)) {
			dealChkEmpLeave(jsonStr);
		}
		if ("GetEmpLeaveDetail".equalsIgnoreCase(method)) {
			dealGetEmpLeaveDetail(jsonStr);
		}
		return true;
	}
}
