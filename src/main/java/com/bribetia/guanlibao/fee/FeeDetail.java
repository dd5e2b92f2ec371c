/*
 * Shows one expense claim with its header fields, its fee line items and its approval timeline,
 * and offers edit, preview, delete, approve, reject and pay actions chosen by the claim's status
 * codes and by who is viewing. A normal launch takes the header from intent extras and the flow
 * steps from the MyApplication holder, then requests the line items with GetEmpExpenseDetail. A
 * launch with the "push" extra requests everything with GetEmpExpenseDetail2, wraps the reply in
 * an Approvalbean and fills the screen through initpush. Each request goes to sendData under an
 * operation name, and onRecvData routes the reply by that same name to the matching deal method.
 * Sub-screens return through onActivityResult, where result code 2 from approval, rejection or
 * editing closes this screen with result 2.
 */
package com.bribetia.guanlibao.fee;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FeeDetailBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.BankListActivity;
import com.bribetia.guanlibao.view.DashedLineView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeDetail extends BaseActivity implements OnClickListener {
	LinearLayout returnbutton, choose_account;
	Button btn_approval, btn_reject, btn_reject1, btn_approval1;
	TextView  tv_status, tv_app_time, tv_content, tv_account;
	ImageView leave_edit, leave_del, leave_search, view1, view2;
	LinearLayout lin_pay, lin_button, lin_pay2;
	TextView tv_payname, tv_pay;
	TextView tv_expensecode, tv_employeename, tv_feedate, tv_fee;
	ListView listView;
	/**
	 * Fee line items parsed from a server reply and handed to FeeDetail2. It is replaced on every
	 * detail reply, never appended to.
	 */
	List<FeeDetailBean> feeDetailBeans;
	FeeDetail2 adapter;
	private ListView listview;
	RelativeLayout rel;
	/**
	 * Holds the activity itself so that anonymous listeners and adapters can build toasts and
	 * inflaters without naming FeeDetail.this.
	 */
	private Context context = this;
	MyApplication application;
	/**
	 * The claim header fields below start empty. initlist fills them from extras and initpush from
	 * the server reply. The click handlers read them when they build extras for EditFee, FeeYulan,
	 * AgreeActivity and RejectActivity.
	 */
	String expenseid = "";
	String expensecode = "";
	String employeename = "";
	String checkpersonname = "";
	String checkpersonid = "";
	String esignature = "";
	String feedate = "";
	String fee = "";
	String checkstatus = "";
	String memo = "";
	/**
	 * Stays empty until BankListActivity returns a choice through onActivityResult. btn_approval1
	 * refuses to pay while it is empty.
	 */
	String bankid = "";
	String paystatus = "";
	/**
	 * Approval steps in display order. They are assigned in initlist, in dealGetEmpExpenseDetail2,
	 * and again by ApprovalProgressAdapter.getView each time a row is drawn.
	 */
	List<Flowbean> flowbeans;
	/**
	 * Number of approval steps, passed to AgreeActivity as "totalcount".
	 */
	int totalcount;
	ApprovalProgressAdapter adapter2;
	ProgressDialog progressDialog;
	private List<Flowbean> listItems;
	/**
	 * Set only on the push path by dealGetEmpExpenseDetail2. ApprovalProgressAdapter reads its
	 * flow list while push is true.
	 */
	Approvalbean approvalbean;
	ImageView esign;
	/**
	 * True when the launching intent carried "push". It picks the data source in onCreate, in
	 * ApprovalProgressAdapter.getView and in onDestroy.
	 */
	private boolean push = false;
	String lastCheckpersonid = "";
	String lastCheckpersonname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fee_feedetail);
		application = (MyApplication) getApplication();
		push = getIntent()
				.getBooleanExtra("push", false);
		// The push path has only a record id ("recid"), so the whole claim must be fetched before
		// anything can be shown. The normal path already has the header in its extras and can
		// build the screen at once.
		if (push) {
			expenseid = getIntent().getStringExtra("recid");
			// Result 10001 is set up front so the launcher gets it whichever way this screen
			// closes. A later setResult(2) after pay, delete, approval or edit replaces it,
			// because only the last call counts.
			setResult(10001, new Intent());
			GetEmpExpenseDetail2(expenseid);
		} else {
			// The normal path requires extras to be present, and every later getString in initlist
			// reads the same bundle.
			expenseid = getIntent().getExtras().getString("expenseid");
			initlist();
		}
	}

	/**
	 * Builds the whole screen for the normal launch. It binds header text, wires the approval
	 * timeline, decides which action panels and icons to show from checkstatus, paystatus and the
	 * viewer's user id, requests the fee lines, and wires every button. The visibility blocks run
	 * in sequence, so a later block overrides an earlier one.
	 */
	public void initlist() {
		expensecode = getIntent().getExtras().getString(
				"expensecode");
		employeename = getIntent().getExtras().getString(
				"employeename");
		feedate = getIntent().getExtras().getString(
				"feedate");
		fee = getIntent().getExtras().getString("fee");
		checkstatus = getIntent().getExtras().getString(
				"checkstatus");
		memo = getIntent().getExtras().getString("memo");
		paystatus = getIntent().getExtras().getString(
				"paystatus");

		tv_expensecode = (TextView) findViewById(R.id.tv_expensecode);
		tv_expensecode.setText(expensecode);

		tv_employeename = (TextView) findViewById(R.id.tv_employeename);
		tv_employeename.setText(employeename);

		tv_feedate = (TextView) findViewById(R.id.tv_feedate);
		tv_feedate.setText(feedate);

		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_fee.setText(fee);

		lin_pay = (LinearLayout) findViewById(R.id.lin_pay);
		lin_button = (LinearLayout) findViewById(R.id.lin_button);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_payname = (TextView) findViewById(R.id.tv_payname);
		choose_account = (LinearLayout) findViewById(R.id.choose_account);
		lin_pay2 = (LinearLayout) findViewById(R.id.lin_pay2);

		// 审批进度
		leave_del = (ImageView) findViewById(R.id.leave_del);

		flowbeans = new ArrayList<Flowbean>();

		// The ArrayList made just above is discarded. The flow steps come from the
		// application-wide holder instead of the intent, and size() is called on them next, so
		// that holder must not be null here.
		flowbeans = MyApplication.getInstance().getFyflowbeans();

		totalcount = flowbeans.size();

		adapter2 = new ApprovalProgressAdapter(context, flowbeans);
		listView = (ListView) findViewById(R.id.listview01);

		listView.setAdapter(adapter2);
		// Tapping a timeline row shows that step's signature image, but only when the step is
		// approved (locuscheckstatus "1") and its esignature is not empty. The tapped row's
		// signature also becomes the esignature later sent to FeeYulan.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				Flowbean bean = (Flowbean) parent.getItemAtPosition(position);
				esignature = bean.getEsignature();
				String strpath = Utils.createQiNiuDownLoadUrls(esignature);
				if ((bean.getLocuscheckstatus().equals("1"))
						&& (!"".equals(esignature))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FeeDetail.this);
					builder.setCancelable(true);
					AlertDialog curAlertDialog = builder.create();
					curAlertDialog.show();
					// Content is replaced only after show(), so the layout_esign view takes the
					// place of the builder's empty dialog body.
					curAlertDialog.getWindow().setContentView(
							R.layout.layout_esign);

					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels;
					int height = metric.heightPixels;
					// The dialog spans the full screen width and 40% of its height. On a 1080×1920
					// display the window becomes 1080×768, with the fraction truncated by
					// intValue().
					curAlertDialog
							.getWindow()
							.setLayout(
									Double.valueOf(width).intValue(),
									Double.valueOf(
											Double.valueOf(height * 0.4))
											.intValue());
					esign = (ImageView) curAlertDialog.getWindow()
							.findViewById(R.id.esign);

					ImageLoader.getInstance().displayImage(strpath, esign);

				}
			}
		});

		// Only the last flow entry survives this loop, so EditFee receives the checker of the
		// final step. With three steps, lastCheckpersonid and lastCheckpersonname come from the third.
		for (int i = 0; i < flowbeans.size(); i++) {
			Flowbean bean = flowbeans.get(i);
			lastCheckpersonid= bean.getCheckpersonid();
			lastCheckpersonname=bean.getCheckpersonname();
		}

		// Edit sends the current header plus the final flow step's checker to EditFee with request
		// code 11. If EditFee returns result 2, onActivityResult closes this screen with result 2
		// as well.
		leave_edit = (ImageView) findViewById(R.id.leave_edit);
		leave_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("paystatus", paystatus);
				b.putString("checkstatus", checkstatus);
				b.putString("fee", fee);
				b.putString("feedate", feedate);
				b.putString("memo", memo);
				b.putString("checkpersonname", lastCheckpersonname);
				b.putString("checkpersonid", lastCheckpersonid);
				intent.putExtras(b);
				intent.setClass(getApplicationContext(), EditFee.class);
				startActivityForResult(intent, 11);
			}
		});
		leave_search = (ImageView) findViewById(R.id.leave_search);
		leave_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Records a named event through Utils.UMengHotDot. The current flow list is then
				// written back to the application holder, and FeeYulan is opened with the header
				// extras.
				Utils.UMengHotDot(context,
						"cost_printpreview");
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("employeename", employeename);
				b.putString("paystatus", paystatus);
				b.putString("checkstatus", checkstatus);
				b.putString("fee", fee);
				b.putString("feedate", feedate);
				b.putString("memo", memo);
				b.putString("esignature", esignature);
				b.putString("expensecode", expensecode);
				MyApplication.getInstance().setFyflowbeans(flowbeans);
				intent.putExtras(b);
				intent.setClass(getApplicationContext(), FeeYulan.class);
				startActivity(intent);
			}
		});
		// 判断当前审批人是否是登录用户
		String tmpID = "";
		// Finds the pending approver. The last step whose locuscheckstatus is "0" wins, so for
		// steps with statuses "1","0" the second step's checker is chosen. If no step is pending,
		// tmpID stays empty.
		for (Flowbean bean : flowbeans) {
			if ("0".equals(bean.getLocuscheckstatus())) {
				tmpID = bean.getCheckpersonid();
			}
		}
		// Approved claim (checkstatus "1"). Only the pending approver, and only while paystatus is
		// "0", gets the account picker and the pay panel (lin_pay2). Everyone else sees no action
		// panel.
		if (getIntent().getExtras().getString("checkstatus").equals("1")) {
			if (application.getUserid().equals(tmpID)
					&& getIntent().getExtras().getString("paystatus")
							.equals("0")) {

				lin_button.setVisibility(View.GONE);
				lin_pay.setVisibility(View.GONE);
				choose_account.setVisibility(View.VISIBLE);
				lin_pay2.setVisibility(View.VISIBLE);
			} else {
				lin_button.setVisibility(View.GONE);
				lin_pay.setVisibility(View.GONE);
				choose_account.setVisibility(View.GONE);
				lin_pay2.setVisibility(View.GONE);
			}
		} else if (getIntent().getExtras().getString("checkstatus")
				.equals("0")
				|| getIntent().getExtras().getString("checkstatus")
						.equals("4")) {
			// The outer test already limits checkstatus to "0" or "4", so this reduces to whether
			// the viewer is the pending approver. That person gets the approve and reject row
			// (lin_button).
			if (application.getUserid().equals(tmpID)
					&& getIntent().getExtras().getString("checkstatus")
							.equals("0")
					|| application.getUserid().equals(tmpID)
					&& getIntent().getExtras().getString("checkstatus")
							.equals("4")) {
				lin_button.setVisibility(View.VISIBLE);
				lin_pay.setVisibility(View.GONE);
				choose_account.setVisibility(View.GONE);
				lin_pay2.setVisibility(View.GONE);
			} else {
				lin_button.setVisibility(View.GONE);
				lin_pay.setVisibility(View.GONE);
				choose_account.setVisibility(View.GONE);
				lin_pay2.setVisibility(View.GONE);
			}
		}
		// A paid claim overrides the blocks above. It shows only the paid panel, with bank name
		// and account taken from the "paybankname" and "paybankaccount" extras.
		if (getIntent().getExtras().getString("paystatus").equals("1")) {
			lin_pay.setVisibility(View.VISIBLE);
			lin_button.setVisibility(View.GONE);
			choose_account.setVisibility(View.GONE);
			lin_pay2.setVisibility(View.GONE);
			tv_payname.setText(getIntent().getExtras().getString("paybankname"));
			tv_pay.setText(getIntent().getExtras().getString("paybankaccount"));
		}
		// A rejected claim (checkstatus "2") or paystatus "2" hides every action panel. It runs
		// last, so it wins over all earlier choices.
		if (getIntent().getExtras().getString("checkstatus").equals("2")
				|| getIntent().getExtras().getString("paystatus").equals("2")) {
			lin_button.setVisibility(View.GONE);
			lin_pay.setVisibility(View.GONE);
			choose_account.setVisibility(View.GONE);
			lin_pay2.setVisibility(View.GONE);
		}
		rel = (RelativeLayout) findViewById(R.id.rel);
		// The submitter (extra "employeeid" equal to the logged-in user) of a claim in status "0"
		// or "2" gets the edit icon instead of preview, and the delete icon is left as the layout
		// sets it. Any other viewer, or any other status, gets preview only.
		if (getIntent()
				.getExtras()
				.getString("employeeid")
				.equals(MyApplication.getInstance()
						.getUserid())
				&& getIntent().getExtras().getString("checkstatus")
						.equals("2")
				|| getIntent()
						.getExtras()
						.getString("employeeid")
						.equals(MyApplication.getInstance()
								.getUserid())
						&& getIntent().getExtras().getString("checkstatus")
								.equals("0")) {
			if (checkstatus.equals("0") || checkstatus.equals("2")
					|| (checkstatus.equals("1") && paystatus.equals("2"))) {
				leave_edit.setVisibility(View.VISIBLE);
				leave_search.setVisibility(View.GONE);
			} else {
				leave_edit.setVisibility(View.GONE);
			}
			rel.setVisibility(View.VISIBLE);
		} else {
			rel.setVisibility(View.VISIBLE);
			leave_edit.setVisibility(View.GONE);
			leave_del.setVisibility(View.GONE);
			leave_search.setVisibility(View.VISIBLE);
		}
		tv_status = (TextView) findViewById(R.id.tv_status);
		// Maps the status codes to a label and colour. "0" is not approved (red). "1" splits on
		// paystatus: "0" approved and unpaid, "1" approved and paid, anything else rejected. "4"
		// is in progress (cyan). Every other code reads as rejected.
		if (checkstatus.equals("0")) {
			tv_status.setText("未审批");
			tv_status.setTextColor(getResources().getColor(R.color.red));
		} else if (checkstatus.equals("1")) {
			if (paystatus.equals("0")) {
				tv_status.setText("已审批(未支付)");
				tv_status.setTextColor(getResources().getColor(
						R.color.darkgrey2));
			} else if (paystatus.equals("1")) {
				tv_status.setText("已通过(已支付)");
				tv_status.setTextColor(getResources().getColor(
						R.color.darkgrey2));
			} else {
				tv_status.setText("被驳回");
				tv_status.setTextColor(getResources().getColor(R.color.red));
			}
		} else if (checkstatus.equals("4")) {
			tv_status.setText("审批中");
			tv_status.setTextColor(getResources().getColor(R.color.cyan));
		} else {
			tv_status.setText("被驳回");
			tv_status.setTextColor(getResources().getColor(R.color.hanjian));
		}
		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		tv_app_time.setText(getIntent().getExtras().getString("feedate"));

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(getIntent().getExtras().getString("employeename")
				+ "提交申请");
		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);
		// view1 shows for statuses "1", "2" and "4", and view2 for status "0". Both hide when
		// there is no flow list.
		if (flowbeans != null) {
			if (checkstatus.equals("2") || checkstatus.equals("4")
					|| checkstatus.equals("1")) {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			} else {
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
			}
		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}

		// 标题按钮
		initView();
		// 数据
		GetEmpExpenseDetail();

		// 费用信息
		listview = (ListView) findViewById(R.id.feedetail_listview);

		// 选择支付账户
		tv_account = (TextView) findViewById(R.id.tv_account);
		// Opens the bank list with "from" = "1" under request code 1. A result code 2 carries back
		// "bankid" and "bankname".
		choose_account.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), BankListActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "1");
				intent.putExtras(b);
				startActivityForResult(intent, 1);

			}
		});
		btn_approval1 = (Button) findViewById(R.id.btn_approval1);
		// Paying needs a chosen account. With an empty bankid it only shows a toast, otherwise it
		// posts PayEmpExpense.
		btn_approval1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bankid.equals("")) {

					Tools.showToast("请选择支付账户", context);
				} else {
					PayEmpExpense();
				}
			}
		});
		btn_approval = (Button) findViewById(R.id.btn_approval);
		// Approval happens in AgreeActivity, which receives the step count. Request code 2 with
		// result 2 closes this screen.
		btn_approval.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AgreeActivity.class);
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putInt("totalcount", totalcount);
				intent.putExtras(b);

				startActivityForResult(intent, 2);
			}
		});
		// Rejection happens in RejectActivity under the same request code 2 as approval, so both
		// finish this screen the same way.
		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(), RejectActivity.class);
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("checkstatus", checkstatus);
				intent.putExtras(b);
				startActivityForResult(intent, 2);

			}
		});
		// Same target and extras as btn_reject, for the second reject button in the layout.
		btn_reject1 = (Button) findViewById(R.id.btn_reject1);
		btn_reject1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(), RejectActivity.class);
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("checkstatus", checkstatus);
				intent.putExtras(b);
				startActivityForResult(intent, 2);
			}
		});
		// Delete asks for confirmation first. Only the positive button sends DelEmpExpense, and
		// the negative button just lets the dialog close.
		leave_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FeeDetail.this);
				builder.setTitle("提示");
				builder.setMessage("确定要删除吗？");

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {

								// 删除报销
								DelEmpExpense();
							}
						});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();

			}
		});
	}

	// 消息推送
	public void initpush(Approvalbean approvalbean) {
		// 标题按钮
		initView();

		// 数据

		expensecode = approvalbean.getExpensecode();
		// initpush builds the screen from the Approvalbean made out of a GetEmpExpenseDetail2
		// reply. It copies the header into the fields, while memo stays empty because the bean
		// carries none. Then it binds the fee lines and the timeline and chooses visibility, with
		// edit and delete always hidden on this path.
		employeename = approvalbean.getEmployeename();
		System.out.println("来自推送的消息" + employeename);
		feedate = approvalbean.getFeedate();
		fee = approvalbean.getFee();
		checkstatus = approvalbean.getCheckstatus();
		paystatus = approvalbean.getPaystatus();

		System.out.println("来自推送的消息" + paystatus);
		tv_expensecode = (TextView) findViewById(R.id.tv_expensecode);
		tv_expensecode.setText(expensecode);

		tv_employeename = (TextView) findViewById(R.id.tv_employeename);
		tv_employeename.setText(employeename);

		tv_feedate = (TextView) findViewById(R.id.tv_feedate);
		tv_feedate.setText(feedate);

		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_fee.setText(fee);

		lin_pay = (LinearLayout) findViewById(R.id.lin_pay);
		lin_button = (LinearLayout) findViewById(R.id.lin_button);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_payname = (TextView) findViewById(R.id.tv_payname);
		choose_account = (LinearLayout) findViewById(R.id.choose_account);
		lin_pay2 = (LinearLayout) findViewById(R.id.lin_pay2);
		tv_status = (TextView) findViewById(R.id.tv_status);
		if (checkstatus.equals("0")) {
			tv_status.setText("未审批");
			tv_status.setTextColor(getResources().getColor(R.color.red));
		} else if (checkstatus.equals("1")) {
			if (paystatus.equals("0")) {
				tv_status.setText("已审批(未支付)");
				tv_status.setTextColor(getResources().getColor(
						R.color.darkgrey2));
			} else if (paystatus.equals("1")) {
				tv_status.setText("已通过(已支付)");
				tv_status.setTextColor(getResources().getColor(
						R.color.darkgrey2));
			} else {
				tv_status.setText("被驳回");
				tv_status.setTextColor(getResources().getColor(R.color.red));
			}
		} else if (checkstatus.equals("4")) {
			tv_status.setText("审批中");
			tv_status.setTextColor(getResources().getColor(R.color.cyan));
		} else {
			tv_status.setText("被驳回");
			tv_status.setTextColor(getResources().getColor(R.color.hanjian));
		}

		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		tv_app_time.setText(approvalbean.getCreatetime());

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(approvalbean.getEmployeename() + "提交申请");

		flowbeans = new ArrayList<Flowbean>();
		// The flow list now comes from the server reply, not the application holder.
		// ApprovalProgressAdapter reads the same list through approvalbean while push is true.
		flowbeans = approvalbean.getFlowbeans();

		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);

		if (flowbeans != null) {
			if (checkstatus.equals("2") || checkstatus.equals("4")
					|| checkstatus.equals("1")) {
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			} else {
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
			}
		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
		leave_edit = (ImageView) findViewById(R.id.leave_edit);
		leave_edit.setVisibility(View.GONE);
		leave_del = (ImageView) findViewById(R.id.leave_del);
		leave_del.setVisibility(View.GONE);

		listview = (ListView) findViewById(R.id.feedetail_listview);
		// feeDetailBeans was filled by dealGetEmpExpenseDetail2 just before this call, so no
		// separate line-item request is made on this path.
		adapter = new FeeDetail2(getApplicationContext(), feeDetailBeans);
		listview.setAdapter(adapter);

		totalcount = flowbeans.size();
		System.out.println(" 审批数" + totalcount);
		// 审批进度
		adapter2 = new ApprovalProgressAdapter(context, flowbeans);
		listView = (ListView) findViewById(R.id.listview01);

		listView.setAdapter(adapter2);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				Flowbean bean = (Flowbean) parent.getItemAtPosition(position);
				esignature = bean.getEsignature();
				if ((bean.getLocuscheckstatus().equals("1"))
						&& (!"".equals(esignature))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FeeDetail.this);
					builder.setCancelable(true);
					AlertDialog curAlertDialog = builder.create();
					curAlertDialog.show();
					curAlertDialog.getWindow().setContentView(
							R.layout.layout_esign);

					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels;
					int height = metric.heightPixels;
					curAlertDialog
							.getWindow()
							.setLayout(
									Double.valueOf(width).intValue(),
									Double.valueOf(
											Double.valueOf(height * 0.4))
											.intValue());
					esign = (ImageView) curAlertDialog.getWindow()
							.findViewById(R.id.esign);

					ImageLoader.getInstance().displayImage(
							Utils.createQiNiuDownLoadUrls(esignature), esign);

				}
			}
		});
		// 预览按钮
		leave_search = (ImageView) findViewById(R.id.leave_search);
		leave_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.UMengHotDot(context,
						"cost_printpreview");
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("employeename", employeename);
				b.putString("paystatus", paystatus);
				b.putString("checkstatus", checkstatus);
				b.putString("fee", fee);
				b.putString("feedate", feedate);
				b.putString("memo", memo);
				b.putString("esignature", esignature);
				b.putString("expensecode", expensecode);
				MyApplication.getInstance().setFyflowbeans(flowbeans);
				intent.putExtras(b);
				intent.setClass(getApplicationContext(), FeeYulan.class);
				startActivity(intent);

			}
		});
		// On this path the approve, reject, account and pay panels stay hidden. Only the paid
		// panel can appear, with bank details from the reply.
		if (paystatus.equals("1")) {
			lin_pay.setVisibility(View.VISIBLE);
			lin_button.setVisibility(View.GONE);
			choose_account.setVisibility(View.GONE);
			lin_pay2.setVisibility(View.GONE);
			tv_payname.setText(approvalbean.getPaybankname());
			tv_pay.setText(approvalbean.getPaybankaccount());
		} else {
			lin_pay.setVisibility(View.GONE);
			lin_button.setVisibility(View.GONE);
			choose_account.setVisibility(View.GONE);
			lin_pay2.setVisibility(View.GONE);
		}
		rel = (RelativeLayout) findViewById(R.id.rel);
		// employeeid and checkstatus are read from the launching intent, not from the reply, so a
		// push intent must carry both. The submitter's case hides the whole rel block, and
		// everyone else sees it with preview.
		if (getIntent()
				.getExtras()
				.getString("employeeid")
				.equals(MyApplication.getInstance()
						.getUserid())
				&& getIntent().getExtras().getString("checkstatus")
						.equals("2")
				|| getIntent()
						.getExtras()
						.getString("employeeid")
						.equals(MyApplication.getInstance()
								.getUserid())
						&& getIntent().getExtras().getString("checkstatus")
								.equals("0")) {
			if (checkstatus.equals("0") || checkstatus.equals("2")
					|| (checkstatus.equals("1") && paystatus.equals("2"))) {
				leave_edit.setVisibility(View.GONE);
				leave_del.setVisibility(View.GONE);
				leave_search.setVisibility(View.VISIBLE);
			} else {
				leave_edit.setVisibility(View.GONE);
				leave_del.setVisibility(View.GONE);
			}
			rel.setVisibility(View.GONE);
		} else {
			rel.setVisibility(View.VISIBLE);
			leave_edit.setVisibility(View.GONE);
			leave_del.setVisibility(View.GONE);
			leave_search.setVisibility(View.VISIBLE);
		}

		// 选择支付账户
		tv_account = (TextView) findViewById(R.id.tv_account);
		// The listeners from here on repeat those in initlist, so the buttons behave the same
		// whichever path built the screen.
		choose_account.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), BankListActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "1");
				intent.putExtras(b);
				startActivityForResult(intent, 1);

			}
		});
		btn_approval1 = (Button) findViewById(R.id.btn_approval1);
		btn_approval1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bankid.equals("")) {

					Tools.showToast("请选择支付账户", context);
				} else {
					PayEmpExpense();
				}
			}
		});
		btn_approval = (Button) findViewById(R.id.btn_approval);
		btn_approval.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AgreeActivity.class);
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putInt("totalcount", totalcount);
				intent.putExtras(b);

				startActivityForResult(intent, 2);
			}
		});
		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(), RejectActivity.class);
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("checkstatus", checkstatus);
				intent.putExtras(b);
				startActivityForResult(intent, 2);

			}
		});
		btn_reject1 = (Button) findViewById(R.id.btn_reject1);
		btn_reject1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(), RejectActivity.class);
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("checkstatus", checkstatus);
				intent.putExtras(b);
				startActivityForResult(intent, 2);
			}
		});

	}

	/**
	 * 支付API请求参数
	 **/
	void PayEmpExpense() {
		// The payment request posts the claim id, the chosen bank, the paying user, paytype "1"
		// and an empty reason. The reply returns through onRecvData under the name
		// "PayEmpExpense".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "PayEmpExpense");
		params.put("expenseid", expenseid);
		params.put("bankid", bankid);
		params.put("userid", application.getUserid());
		params.put("paytype", "1");
		params.put("reason", "");

		sendData(params, "PayEmpExpense", "post");

	}

	/**
	 * Status "0" means paid. The screen then returns result 2 and closes. Any other status shows
	 * the server's "result" text, and malformed JSON is only printed.
	 */
	private void dealPayEmpExpense(String jsonStr) {
		try {
			JSONObject jsonObject1 = new JSONObject(jsonStr);
			if (jsonObject1.getString("status").equals("0")) {

				Tools.showToast("支付成功", context);
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			} else {
				Tools.showToast(jsonObject1.getString("result"), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除费用API请求参数
	 **/
	void DelEmpExpense() {
		// Only the claim id is sent. The reply is routed to dealDelEmpExpense.
		HashMap<String, String> params2 = new HashMap<String, String>();
		params2.put("op", "DelEmpExpense");
		params2.put("expenseid", expenseid);
		sendData(params2, "DelEmpExpense", "post");

	}

	/**
	 * Mirrors dealPayEmpExpense. Success closes with result 2 so the caller can refresh its list,
	 * and a failure shows the server message.
	 */
	private void dealDelEmpExpense(String jsonStr) {
		try {

			JSONObject jsonObject = new JSONObject(jsonStr);

			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("删除成功", context);
				Intent intent = new Intent();
				setResult(2, intent);
				finish();

			} else {
				Tools.showToast(jsonObject.getString("result"), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 费用明细API请求参数
	 **/
	private void GetEmpExpenseDetail2(String rcid) {
		// Asks for header, fee lines and flow in one reply, keyed by the id from the push intent.
		HashMap<String, String> params5 = new HashMap<String, String>();
		params5.put("op", "GetEmpExpenseDetail2");
		params5.put("expenseid", rcid);
		sendData(params5, "GetEmpExpenseDetail2", "get");

	}

	/**
	 * Parses the reply's "result" object into header strings, a "detail" array of FeeDetailBean
	 * and a "flow" array of Flowbean. It bundles them into approvalbean and hands that to
	 * initpush. Its locals shadow the fields of the same names, so the fields change only inside
	 * initpush.
	 */
	private void dealGetEmpExpenseDetail2(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			String status = jsonObject.getString("status");
			if (status.equals("0")) {

				JSONObject jsonObject2 = Utils.getObjectValue(jsonObject,
						"result");
				String expenseid = Utils.getValue(jsonObject2, "expenseid");
				String expensecode = Utils
						.getValue(jsonObject2, "expensecode");
				String feedate = Utils.getValue(jsonObject2, "feedate");
				String fee = Utils.getValue(jsonObject2, "fee");
				String employeeid = Utils.getValue(jsonObject2, "employeeid");
				String employeename = Utils
						.getValue(jsonObject2, "employeename");

				String createtime = Utils.getValue(jsonObject2, "createtime");
				String paybankaccount = Utils.getValue(jsonObject2,
						"paybankaccount");
				String paybankname = Utils
						.getValue(jsonObject2, "paybankname");

				String checkstatus = Utils.getValue(jsonObject2, "checkstatus");
				String paystatus = Utils.getValue(jsonObject2, "paystatus");

				feeDetailBeans = new ArrayList<FeeDetailBean>();
				JSONArray jsonArray2 = Utils.getArrayValue(jsonObject2,
						"detail");
				for (int j = 0; j < jsonArray2.length(); j++) {

					JSONObject jsonObject3 = (JSONObject) jsonArray2.get(j);

					String detailid = Utils.getValue(jsonObject3, "detailid");
					String expensecode1 = Utils.getValue(jsonObject3,
							"expensecode");
					String feetypeid = Utils.getValue(jsonObject3, "feetypeid");
					String feetypename = Utils.getValue(jsonObject3,
							"feetypename");
					String fee3 = Utils.getValue(jsonObject3, "fee");
					String reason = Utils.getValue(jsonObject3, "reason");
					String memo = Utils.getValue(jsonObject3, "memo");
					feeDetailBeans.add(new FeeDetailBean(detailid, expensecode1,
							feetypeid, feetypename, fee3, reason, memo));
				}

				// A fresh list is built on each reply, so repeated replies never mix steps from
				// two claims.
				flowbeans = new ArrayList<Flowbean>();
				JSONArray jsonArray3 = Utils.getArrayValue(jsonObject2,
						"flow");
				for (int z = 0; z < jsonArray3.length(); z++) {

					JSONObject jsonObject4 = (JSONObject) jsonArray3.get(z);

					String checkpersonname2 = Utils.getValue(jsonObject4,
							"checkpersonname");
					String checktime = Utils
							.getValue(jsonObject4, "checktime");
					String checkreason = Utils.getValue(jsonObject4,
							"checkreason");
					String locuscheckstatus = Utils.getValue(jsonObject4,
							"locuscheckstatus");
					String locuscheckstatusname = Utils.getValue(
							jsonObject4, "locuscheckstatusname");
					String checkpersonid2 = Utils.getValue(jsonObject4,
							"checkpersonid");
					String esignature = Utils.getValue(jsonObject4,
							"esignature");

					// Argument order is id, name, status name, status code, check time, reason.
					// The signature is set afterwards because the constructor takes none.
					Flowbean flowbean = new Flowbean(checkpersonid2,
							checkpersonname2, locuscheckstatusname,
							locuscheckstatus, checktime, checkreason);
					flowbean.setEsignature(esignature);
					flowbeans.add(flowbean);

				}
				approvalbean = new Approvalbean(feeDetailBeans, flowbeans,
						expenseid, expensecode, feedate, fee, employeeid,
						employeename, paybankname, paybankaccount, createtime,
						checkstatus, paystatus);

				initpush(approvalbean);

			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			// Parse errors are printed and reported to the user with a toast.
			e.printStackTrace();
			Tools.showToast("获取数据出错", context);
		}
	}

	/**
	 * 费用明细API请求参数
	 **/
	void GetEmpExpenseDetail() {
		HashMap<String, String> params4 = new HashMap<String, String>();
		params4.put("op", "GetEmpExpenseDetail");
		params4.put("expenseid", expenseid);
		sendData(params4, "GetEmpExpenseDetail", "get");

	}

	/**
	 * Reads the "result" array of fee lines and attaches a new FeeDetail2. On a non-"0" status the
	 * list is emptied but the old adapter stays in place, and only a toast appears.
	 */
	private void dealGetEmpExpenseDetail(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			String status = jsonObject.getString("status");

			feeDetailBeans = new ArrayList<FeeDetailBean>();
			JSONArray jsonArray = Utils.getArrayValue(jsonObject, "result");
			if (status.equals("0")) {
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);

					String detailid = Utils.getValue(jsonObject2, "detailid");
					String expensecode = Utils.getValue(jsonObject2,
							"expensecode");
					String feetypeid = Utils.getValue(jsonObject2, "feetypeid");
					String feetypename = Utils.getValue(jsonObject2,
							"feetypename");
					String fee = Utils.getValue(jsonObject2, "fee");
					String reason = Utils.getValue(jsonObject2, "reason");
					String memo = Utils.getValue(jsonObject2, "memo");
					feeDetailBeans.add(new FeeDetailBean(detailid, expensecode,
							feetypeid, feetypename, fee, reason, memo));

				}
				adapter = new FeeDetail2(getApplicationContext(), feeDetailBeans);
				listview.setAdapter(adapter);

			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * List adapter for fee lines. Each row shows amount, fee type name, reason and memo.
	 */
	class FeeDetail2 extends BaseAdapter {
		List<FeeDetailBean> listItems;
		private LayoutInflater listContainer;
		private Context context;

		public FeeDetail2(Context cnt, List<FeeDetailBean> listItems) {
			context = cnt;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean, so callers must index the list
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ListItemView listItemView = null;
			// A new row inflates the layout once and caches its views in a tag. Recycled rows
			// reuse that tag and only get new text.
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.message_feedetail_item, null);
				listItemView = new ListItemView();
				listItemView.fee = (TextView) convertView.findViewById(R.id.fee);
				listItemView.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				listItemView.tv_reason = (TextView) convertView
						.findViewById(R.id.tv_reason);
				listItemView.tv_memo = (TextView) convertView
						.findViewById(R.id.tv_memo);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.fee.setText(listItems.get(position).getFee());
			listItemView.name.setText(listItems.get(position).getFeetypename());
			listItemView.tv_reason.setText(listItems.get(position).getReason());
			listItemView.tv_memo.setText(listItems.get(position).getMemo());
			return convertView;
		}

		class ListItemView {
			public TextView name;
			TextView fee, tv_reason, tv_memo;

		}
	}

	/**
	 * Draws the approval timeline. Each row shows a dot, a time or a waiting label, the checker
	 * with the outcome, an optional reason, and connector lines. Each row's look depends on
	 * whether it is the last row, the second-to-last, or an earlier one.
	 */
	public class ApprovalProgressAdapter extends BaseAdapter {
		MyApplication application;
		private List<Flowbean> listItems;
		private LayoutInflater listContainer;
		private Context context;

		public ApprovalProgressAdapter(Context cnt, List<Flowbean> listItems) {
			context = cnt;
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

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Every row draw refreshes the activity's flowbeans from the same source initlist or
			// initpush used. The yulan checks below read signatures from that list, while all
			// other text comes from listItems.
			if (push) {
				flowbeans = approvalbean.getFlowbeans();

			} else {
				flowbeans = MyApplication.getInstance()
						.getFyflowbeans();

			}

			ListItemView listItemView = null;
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.approval_progress, null);
				listItemView = new ListItemView();
				listItemView.tv_memo = (TextView) convertView
						.findViewById(R.id.tv_memo);
				listItemView.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				listItemView.tv = (TextView) convertView.findViewById(R.id.tv);
				listItemView.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				listItemView.rel_memo = (RelativeLayout) convertView
						.findViewById(R.id.rel_memo);
				listItemView.yulan = (RelativeLayout) convertView
						.findViewById(R.id.yulan);
				listItemView.view1 = convertView.findViewById(R.id.view1);
				listItemView.view2 = (DashedLineView) convertView
						.findViewById(R.id.view2);
				listItemView.iv_yuan = (ImageView) convertView
						.findViewById(R.id.iv_yuan);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// The last step has no line below it. For three steps, row 2 takes this branch, row 1
			// the next one, and row 0 the final one.
			if (position == listItems.size() - 1) {
				listItemView.view1.setVisibility(View.GONE);
				listItemView.view2.setVisibility(View.GONE);
				// A pending last step shows a grey dot and a waiting label. It reads "awaiting
				// payment" from that checker when the claim is approved and unpaid, otherwise
				// "awaiting approval".
				if (listItems.get(position).getLocuscheckstatus().equals("0")) {
					if (paystatus.equals("0") && checkstatus.equals("1")) {
						listItemView.iv_yuan.setImageResource(R.drawable.hdx_hui);
						listItemView.tv_time.setText("待"
								+ listItems.get(position)
										.getCheckpersonname() + "支付");
						listItemView.rel_memo.setVisibility(View.GONE);
						listItemView.tv_content.setText("");
					} else {
						listItemView.iv_yuan.setImageResource( R.drawable.hdx_hui);
						listItemView.tv_time.setText("待"
								+ listItems.get(position)
										.getCheckpersonname() + "审批");
						listItemView.rel_memo.setVisibility(View.GONE);
						listItemView.tv_content.setText("");
					}
				} else {
					listItemView.iv_yuan.setImageResource(R.drawable.hdx);
					listItemView.tv_time.setText(listItems.get(position)
							.getChecktime());
					// A finished last step reads "paid" only when both paystatus and checkstatus
					// are "1", "approved" for status "1" otherwise, and "rejected" for any other
					// status.
					if (listItems.get(position).getLocuscheckstatus()
							.equals("1")) {
						if (paystatus.equals("1") && checkstatus.equals("1")) {
							listItemView.tv_content.setText(listItems.get(position)
									.getCheckpersonname() + "已支付");
							if (" ".equals(listItems.get(position)
									.getCheckreason())) {
								listItemView.tv.setVisibility(View.GONE);
								
							}
						} else {
							listItemView.tv_content.setText(listItems.get(position)
									.getCheckpersonname() + "已审批");
						}

					} else {
						listItemView.tv_content.setText(listItems.get(position)
								.getCheckpersonname() + "已驳回");
					}
					// A reason of a single space hides the whole memo block. An empty reason keeps
					// the block but hides its tv label. Any other text is shown in tv_memo.
					if (listItems.get(position).getCheckreason().equals(" ")) {
						listItemView.rel_memo.setVisibility(View.GONE);

					} else {

						listItemView.rel_memo.setVisibility(View.VISIBLE);
						if ("".equals(listItems.get(position).getCheckreason())) {
							listItemView.tv.setVisibility(View.GONE);

						} else {
							listItemView.tv_memo.setText(listItems.get(position).getCheckreason());

						}
					}
				}

			} else if (position == listItems.size() - 2) {
				listItemView.iv_yuan.setImageResource(R.drawable.hdx);
				listItemView.tv_time.setText(listItems.get(position).getChecktime());

				if (listItems.get(position).getLocuscheckstatus().equals("1")) {
					listItemView.tv_content.setText(listItems.get(position)
							.getCheckpersonname() + "已审批");

					Flowbean bean = flowbeans.get(position);
					// Showing yulan depends on a non-empty signature. Each drawn row also
					// overwrites the activity's esignature field, which is what preview sends
					// unless a row is tapped.
					esignature = bean.getEsignature();
					if (!TextUtils.isEmpty(esignature)) {
						listItemView.yulan.setVisibility(View.VISIBLE);
					} else {
						listItemView.yulan.setVisibility(View.GONE);
					}

				} else if (listItems.get(position).getLocuscheckstatus()
						.equals("2")) {
					listItemView.tv_content.setText(listItems.get(position)
							.getCheckpersonname() + "已驳回");
				}
				if (listItems.get(position).getCheckreason().equals("")) {
					listItemView.rel_memo.setVisibility(View.GONE);

				} else {
					listItemView.rel_memo.setVisibility(View.VISIBLE);
					listItemView.tv_memo.setText(listItems.get(position).getCheckreason());

				}

				// The line below this row is dashed (view2) when the next step, the last one, is
				// still pending, and solid (view1) when it is done.
				if (listItems.get(position + 1).getLocuscheckstatus().equals("0")) {

					listItemView.view1.setVisibility(View.GONE);

					listItemView.view2.setVisibility(View.VISIBLE);
				} else {

					listItemView.view1.setVisibility(View.VISIBLE);
					listItemView.view2.setVisibility(View.GONE);
				}

			} else {
				// Earlier steps are always done, so they get a filled dot and a solid line down.
				listItemView.tv_time.setText(listItems.get(position).getChecktime());
				listItemView.iv_yuan.setImageResource(R.drawable.hdx);
				listItemView.view1.setVisibility(View.VISIBLE);
				listItemView.view2.setVisibility(View.GONE);
				if (listItems.get(position).getLocuscheckstatus().equals("1")) {
					listItemView.tv_content.setText(listItems.get(position)
							.getCheckpersonname() + "已审批");

					Flowbean bean = flowbeans.get(position);
					esignature = bean.getEsignature();
					if (!TextUtils.isEmpty(esignature)) {
						listItemView.yulan.setVisibility(View.VISIBLE);
					} else {
						listItemView.yulan.setVisibility(View.GONE);
					}
				} else {
					listItemView.tv_content.setText(listItems.get(position)
							.getCheckpersonname() + "已驳回");
				}

				if (!"".equals(listItems.get(position).getCheckreason())) {
					listItemView.rel_memo.setVisibility(View.VISIBLE);
					listItemView.tv_memo.setText(listItems.get(position).getCheckreason());

				} else {
					// If this step has no reason, the next step's reason is shown here instead.
					// position + 1 is always valid because this branch handles only rows up to
					// size − 3.
					if (!"".equals(listItems.get(position + 1).getCheckreason())) {
						listItemView.rel_memo.setVisibility(View.VISIBLE);
						listItemView.tv_memo.setText(listItems.get(position+1).getCheckreason());
					} else {
						listItemView.rel_memo.setVisibility(View.GONE);
						listItemView.yulan.setVisibility(View.GONE);

					}
				}
			}
			return convertView;
		}

		class ListItemView {
			ImageView iv_yuan;

			TextView tv_time, tv, tv_memo, tv_content;

			RelativeLayout rel_memo, yulan;

			View view1;
			DashedLineView view2;

		}
	}

	/**
	 * 标题栏
	 */
	private void initView() {
		// The title bar's back control routes to onClick below.
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbutton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets 10001 again for push launches, matching the value set in onCreate.
		if (push) {
			Intent intent = new Intent();
			setResult(10001, intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The bank list returns result 2 with the chosen account. Its id is kept for PayEmpExpense
		// and its name shown in tv_account.
		if (requestCode == 1 && resultCode == 2) {
			bankid = data.getExtras().getString("bankid");
			String bankname = data.getExtras().getString("bankname");
			tv_account.setText(bankname);

		}
		// Approval or rejection completed (request 2) or the edit was saved (request 11). In both
		// cases this screen closes with result 2 so its caller can reload.
		if (requestCode == 2 && resultCode == 2) {
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
		}
		if (requestCode == 11 && resultCode == 2) {
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Routes each reply by the operation name it was sent with, ignoring case. It always
		// returns true.
		if ("GetEmpExpenseDetail2".equalsIgnoreCase(method)) {
			dealGetEmpExpenseDetail2(jsonStr);
		}
		if ("GetEmpExpenseDetail".equalsIgnoreCase(method)) {
			dealGetEmpExpenseDetail(jsonStr);
		}
		if ("PayEmpExpense".equalsIgnoreCase(method)) {
			dealPayEmpExpense(jsonStr);
		}
		if ("DelEmpExpense".equalsIgnoreCase(method)) {
			dealDelEmpExpense(jsonStr);
		}
		return true;
	}

}
