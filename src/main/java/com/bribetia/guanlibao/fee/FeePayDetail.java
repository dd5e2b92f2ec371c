/*
 * Shows one approved but unpaid employee expense claim and lets the user pay it from a chosen bank
 * account or reject it. There are two ways in. A normal launch reads the claim fields from intent
 * extras and the approval flow from MyApplication, then asks the server for the claim's detail
 * lines. A push launch asks for the whole claim by "recid" and builds the screen from the reply
 * through initpush. Requests go out through sendData, and each reply comes back to onRecvData
 * under the same tag. A successful payment, or a rejection finished in RejectActivity, sets result
 * code 2 and closes the screen.
 */
package com.bribetia.guanlibao.fee;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * Expense payment screen; the two load paths share the fields below, and the click handlers read
 * them at click time, so they show whatever the last load wrote.
 */
public class FeePayDetail extends BaseActivity implements OnClickListener{
	ListView listView;
	LinearLayout returnbutton;
	private Context context = this;
	MyApplication application;
	ApprovalProgressAdapter adapter2;
	TextView tv_expensecode;
	TextView tv_employeename;
	TextView tv_feedate;
	TextView tv_fee;	
	Button btn_approval;
	Button btn_reject;
	/**
	 * Claim id sent with every request; it comes from "expenseid" on a normal launch or "recid" on
	 * a push launch.
	 */
	String expenseid = "";	
	String expensecode ="";
	String employeename ="";
	String feedate ="";
	String fee ="";
	/**
	 * Stays empty until BankListActivity returns an account, and the pay button refuses to send
	 * while it is empty.
	 */
	String bankid="";
	String checkstatus="";
	/**
	 * Signature key of the flow row tapped last; the preview screen receives whatever was tapped
	 * most recently.
	 */
	String esignature="";
	Approvalbean approvalbean;
	TextView tv_app_time;
	TextView tv_status;
	TextView tv_content;
	LinearLayout  ll_operator_area;
	/**
	 * "1" means already paid, which hides the operator buttons and the account chooser; any other
	 * value, including null, shows them.
	 */
	private String paystatus="0";
	ImageView leave_search;
	ImageView esign;
	ImageView view1;
	ImageView view2;
	LinearLayout choose_account;
	TextView tv_account;
	/**
	 * Approval flow rows shown in the progress list, shared by reference with adapter2 and handed
	 * to the preview screen through MyApplication.
	 */
	List<Flowbean> flowbeans;
	
	ProgressDialog progressDialog;
	/**
	 * True when opened from a notification, in which case everything is loaded from the server
	 * instead of from extras.
	 */
	private boolean push = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fee_pay_detail);
		application = (MyApplication)getApplication();
		initView();
		// The flag picks the path: with push, initlist never runs and the views are bound later in
		// initpush once the reply arrives.
		push = getIntent().getBooleanExtra("push", false);
		if(push){
			expenseid = getIntent().getStringExtra("recid");
			GetEmpExpenseDetail2(expenseid);	
		}else{
			// A normal launch needs an extras bundle, since getExtras() is dereferenced here and
			// throughout initlist.
			expenseid = getIntent().getExtras().getString("expenseid");
			initlist();
		}
		
		
	}
	private void initlist() {
		expensecode = getIntent().getExtras().getString("expensecode");
		employeename = getIntent().getExtras().getString("employeename");
		feedate = getIntent().getExtras().getString("feedate");
		fee = getIntent().getExtras().getString("fee");
		checkstatus = getIntent().getExtras().getString("checkstatus");
		paystatus = getIntent().getExtras().getString("paystatus");
		// The visibility is set on the views found in initView, which is why initView must run
		// before this method.
		if("1".equals(paystatus)){
			ll_operator_area.setVisibility(View.GONE);
			choose_account.setVisibility(View.GONE);
		}else{
			ll_operator_area.setVisibility(View.VISIBLE);	
			choose_account.setVisibility(View.VISIBLE);
		}
		tv_expensecode = (TextView) findViewById(R.id.tv_expensecode);
		tv_expensecode.setText(expensecode);
		tv_employeename = (TextView) findViewById(R.id.tv_employeename);
		tv_employeename.setText(employeename);
		tv_feedate = (TextView) findViewById(R.id.tv_feedate);
		tv_feedate.setText(feedate);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_fee.setText(fee);
		tv_status = (TextView) findViewById(R.id.tv_status);
		// The status text is fixed: this screen only handles claims that passed approval and await
		// payment.
		tv_status.setText("已通过(未支付)");
		
		flowbeans = new ArrayList<Flowbean>();
		// The flow list is taken from MyApplication, where the previous screen put it; the adapter
		// and tap handler below use this same list.
		flowbeans = MyApplication.getInstance().getZfflowbeans();
		application = (MyApplication)getApplication();
		
		adapter2 = new ApprovalProgressAdapter(context, flowbeans);
		listView = (ListView) findViewById(R.id.listview01);
		listView.setAdapter(adapter2);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// A tap opens a signature dialog only when the row's locuscheckstatus is "1" and
				// it carries a non-empty signature key; other rows do nothing.
				Flowbean bean = flowbeans.get(position);
				esignature = bean.getEsignature();
				String strpath = Utils.createQiNiuDownLoadUrls(esignature);
				System.out.println(esignature);
				if(bean.getLocuscheckstatus().equals("1")&&!"".equals(esignature)){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(FeePayDetail.this);
					builder.setCancelable(true);
					AlertDialog curAlertDialog = builder.create();
					// The custom layout is installed after show() so it replaces the dialog
					// window's default content.
					curAlertDialog.show();
					
					curAlertDialog.getWindow().setContentView(R.layout.layout_esign);
					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels;  // 屏幕宽度（像素）
					int height = metric.heightPixels;  // 屏幕高度（像素）
					
					// The dialog spans the full screen width and 40% of its height, so a 1080x1920
					// display gives a 1080x768 dialog.
					curAlertDialog.getWindow().setLayout(Double.valueOf(width).intValue(), Double.valueOf(height*0.4).intValue());
					
					
					esign = (ImageView) curAlertDialog.getWindow().findViewById(R.id.esign);
					
					ImageLoader.getInstance().displayImage(strpath, esign);
				}
				
				
			}
		});
		
		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		tv_app_time.setText(getIntent().getExtras().getString("feedate"));
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(getIntent().getExtras().getString("employeename")+"提交申请");
		
		
		view1 = (ImageView) findViewById(R.id.view1);
		view1.setVisibility(View.GONE);
		view2 = (ImageView) findViewById(R.id.view2);
		view2.setVisibility(View.VISIBLE);
		// Requests the claim's detail lines; dealGetEmpExpenseDetail sets them on listview when
		// the reply arrives.
		GetEmpExpenseDetail();	
		
		listview = (ListView) findViewById(R.id.otherincomefeepaydetail_listview);
		
		leave_search = (ImageView) findViewById(R.id.leave_search);
		// The preview screen gets the claim fields in a bundle with paystatus forced to "0"; the
		// flow list cannot travel in the bundle, so it is passed through MyApplication.
		leave_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();	
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("employeename", employeename);
				b.putString("paystatus", "0");
				b.putString("checkstatus", checkstatus);
				b.putString("fee", fee);
				b.putString("feedate", feedate);
				b.putString("esignature", esignature);
				b.putString("expensecode", expensecode);
				MyApplication.getInstance().setFyflowbeans(flowbeans);
				intent.putExtras(b);
				intent.setClass(getApplicationContext(), FeeYulan.class);				
				startActivity(intent);
			}
		});
		
		tv_account = (TextView) findViewById(R.id.tv_account);
		
		choose_account = (LinearLayout) findViewById(R.id.choose_account);
		// Request code 1 is matched in onActivityResult to read back the chosen bankid and bank
		// name.
		choose_account.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),BankListActivity.class);	
				Bundle b = new Bundle();
				b.putString("from", "1");
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
		
		btn_approval = (Button) findViewById(R.id.btn_approval);
		btn_approval.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Payment is sent only after an account has been chosen; otherwise a toast asks
				// for a payment account.
				if(bankid.equals("")){
					Tools.showToast("请选择支付账户", context);
				}else{
					PayEmpExpense();
				}	
			}
		});
		
		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Request code 2 ties the rejection result to onActivityResult, which closes this
				// screen when RejectActivity returns code 2.
				intent.setClass(getApplicationContext(), RejectActivity.class);	
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);		
				b.putString("checkstatus", "1");
				b.putString("from", "1");
				intent.putExtras(b);
				startActivityForResult(intent, 2);				
			}
		});		
	}
	
	/**
	 * Same screen setup as initlist, but fed from the parsed server reply; paystatus and
	 * checkstatus were already stored on the fields by dealGetEmpExpenseDetail2 before this call.
	 */
	private void initpush(Approvalbean approvalbean) {
		expensecode = approvalbean.getExpensecode();
		employeename =approvalbean.getEmployeename();
		feedate = approvalbean.getFeedate();
		fee = approvalbean.getFee();
		if("1".equals(paystatus)){
			ll_operator_area.setVisibility(View.GONE);
			choose_account.setVisibility(View.GONE);
		}else{
			ll_operator_area.setVisibility(View.VISIBLE);
			choose_account.setVisibility(View.VISIBLE);
		}
		tv_expensecode = (TextView) findViewById(R.id.tv_expensecode);
		tv_expensecode.setText(expensecode);
		tv_employeename = (TextView) findViewById(R.id.tv_employeename);
		tv_employeename.setText(employeename);
		tv_feedate = (TextView) findViewById(R.id.tv_feedate);
		tv_feedate.setText(feedate);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_fee.setText(fee);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_status.setText("已通过(未支付)");
		
		// The detail lines came in the same reply, so the list is filled directly with no second
		// request.
		listview = (ListView) findViewById(R.id.otherincomefeepaydetail_listview);
		adapter = new FeeDetail2(getApplicationContext(),feeDetailBeans);
		listview.setAdapter(adapter);
		
		flowbeans = new ArrayList<Flowbean>();
		// The flow list comes from the reply here rather than from MyApplication, and the tap
		// handler below reads this new list.
		flowbeans = approvalbean.getFlowbeans();
		adapter2 = new ApprovalProgressAdapter(context, flowbeans);
		listView = (ListView) findViewById(R.id.listview01);
		listView.setAdapter(adapter2);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				Flowbean bean = flowbeans.get(position);
				esignature = bean.getEsignature();
				System.out.println(esignature);
				if(bean.getLocuscheckstatus().equals("1")&&!"".equals(esignature)){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(FeePayDetail.this);
					builder.setCancelable(true);
					AlertDialog curAlertDialog = builder.create();
					curAlertDialog.show();
					
					curAlertDialog.getWindow().setContentView(R.layout.layout_esign);
					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels;  // 屏幕宽度（像素）
					int height = metric.heightPixels;  // 屏幕高度（像素）
					
					curAlertDialog.getWindow().setLayout(Double.valueOf(width).intValue(), Double.valueOf(height*0.4).intValue());
					esign = (ImageView) curAlertDialog.getWindow().findViewById(R.id.esign);
					ImageLoader.getInstance().displayImage(Utils.createQiNiuDownLoadUrls(esignature), esign);
				}
				
			}
		});
		leave_search = (ImageView) findViewById(R.id.leave_search);
		leave_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();	
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);
				b.putString("employeename", employeename);
				b.putString("paystatus", "0");
				b.putString("checkstatus", checkstatus);
				b.putString("fee", fee);
				b.putString("feedate", feedate);
				b.putString("esignature", esignature);
				b.putString("expensecode", expensecode);
				MyApplication.getInstance().setFyflowbeans(flowbeans);
				intent.putExtras(b);
				intent.setClass(getApplicationContext(), FeeYulan.class);				
				startActivity(intent);
			}
		});
		
		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		// On this path the time row shows the claim's creation time from the server instead of the
		// fee date.
		tv_app_time.setText(approvalbean.getCreatetime());
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(approvalbean.getEmployeename()+"提交申请");
		
		
		view1 = (ImageView) findViewById(R.id.view1);
		view1.setVisibility(View.GONE);
		view2 = (ImageView) findViewById(R.id.view2);
		view2.setVisibility(View.VISIBLE);
		
		tv_account = (TextView) findViewById(R.id.tv_account);
		choose_account = (LinearLayout) findViewById(R.id.choose_account);
		choose_account.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),BankListActivity.class);	
				Bundle b = new Bundle();
				b.putString("from", "1");
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
		
		btn_approval = (Button) findViewById(R.id.btn_approval);
		btn_approval.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(bankid.equals("")){
					Tools.showToast("请选择支付账户", context);
				}else{
					PayEmpExpense();
				}	
			}
		});
		
		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), RejectActivity.class);	
				Bundle b = new Bundle();
				b.putString("expenseid", expenseid);		
				b.putString("checkstatus", "1");
				b.putString("from", "1");
				intent.putExtras(b);
				startActivityForResult(intent, 2);				
			}
		});		
	}
	
	/**
	 * Fetches the whole claim, with header, detail lines and approval flow, in one request keyed
	 * by the pushed id.
	 */
	private void GetEmpExpenseDetail2(String rcid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpExpenseDetail2");
		params.put("expenseid", rcid);
		sendData(params, "GetEmpExpenseDetail2", "get");
	}
	
	/**
	 * Parses the full claim reply: status "0" means success, and "result" holds the header fields
	 * plus a "detail" array and a "flow" array. Each array element becomes one bean, so a reply
	 * with two details and three flow steps gives 2 FeeDetailBeans and 3 Flowbeans.
	 */
	private void dealGetEmpExpenseDetail2(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			
			String status = jsonObject.getString("status");
					
				if (status.equals("0")) {
					JSONObject jsonObject2 = Utils.getObjectValue(jsonObject, "result");
					// These header values are locals that shadow the fields; initpush copies them
					// back from approvalbean.
					String expenseid = Utils.getValue(jsonObject2, "expenseid");
					String expensecode=Utils.getValue(jsonObject2, "expensecode");
					String feedate=Utils.getValue(jsonObject2, "feedate");
					String fee=Utils.getValue(jsonObject2, "fee");
					String employeeid=Utils.getValue(jsonObject2, "employeeid");
					String employeename=Utils.getValue(jsonObject2, "employeename");
					String createtime=Utils.getValue(jsonObject2, "createtime");
					String paybankaccount=Utils.getValue(jsonObject2, "paybankaccount");
					String paybankname=Utils.getValue(jsonObject2, "paybankname");	
					// checkstatus and paystatus are written straight to the fields because the
					// preview button and the visibility check read them there.
					checkstatus=Utils.getValue(jsonObject2, "checkstatus");	
					paystatus = Utils.getValue(jsonObject2, "paystatus");
					
					feeDetailBeans = new ArrayList<FeeDetailBean>();
					JSONArray jsonArray2 = Utils.getArrayValue(jsonObject2, "detail");
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonObject3 = (JSONObject) jsonArray2.get(j);
						String detailid = Utils.getValue(jsonObject3, "detailid");
						String expensecode1 = Utils.getValue(jsonObject3, "expensecode");
						String feetypeid = Utils.getValue(jsonObject3, "feetypeid");
						String feetypename = Utils.getValue(jsonObject3, "feetypename");
						String fee1 = Utils.getValue(jsonObject3,"fee");
						String reason = Utils.getValue(jsonObject3, "reason");
						String memo = Utils.getValue(jsonObject3, "memo");
						feeDetailBeans.add(new FeeDetailBean(detailid, expensecode1, feetypeid, feetypename, fee1,reason, memo));
					}
							
						// Each flow element becomes a Flowbean, with the signature key set
						// separately because the constructor does not take it.
						flowbeans = new ArrayList<Flowbean>();
						JSONArray jsonArray3 = Utils.getArrayValue(jsonObject2, "flow");
						for (int z = 0; z < jsonArray3.length(); z++) {
							JSONObject jsonObject4 = (JSONObject) jsonArray3.get(z);
							String checkpersonname = Utils.getValue(jsonObject4, "checkpersonname");
							String checktime = Utils.getValue(jsonObject4, "checktime");
							String checkreason = Utils.getValue(jsonObject4, "checkreason");
							String locuscheckstatus = Utils.getValue(jsonObject4, "locuscheckstatus");
							String locuscheckstatusname = Utils.getValue(jsonObject4, "locuscheckstatusname");
							String checkpersonid = Utils.getValue(jsonObject4, "checkpersonid");
							String esignature = Utils.getValue(jsonObject4, "esignature");
							Flowbean flowbean = new Flowbean(checkpersonid,checkpersonname, locuscheckstatusname, locuscheckstatus, checktime,checkreason) ;
							flowbean.setEsignature(esignature);
							flowbeans.add(flowbean);
						}
					// The constructor takes its arguments in this order: detail beans, flow beans,
					// then the header fields.
					approvalbean=new Approvalbean(feeDetailBeans,flowbeans,expenseid,expensecode,feedate,fee,employeeid,employeename,paybankname,paybankaccount,createtime,checkstatus,paystatus);
					
					initpush(approvalbean);																	
				} else {
					// A non-zero status and any parse failure both end in the same error toast,
					// and the screen stays unfilled.
					Tools.showToast("获取数据出错", context);
				}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("获取数据出错", context);
		}				
	}
	
	void GetEmpExpenseDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpExpenseDetail");
		params.put("expenseid", expenseid);
		sendData(params, "GetEmpExpenseDetail", "get");
	}

	List<FeeDetailBean> feeDetailBeans;
	FeeDetail2 adapter;

	/**
	 * Parses the detail-line reply, where "result" is an array and each element becomes one
	 * FeeDetailBean. getString throws when a key is missing; the exception is only printed, with
	 * no toast, and the list is left unchanged.
	 */
	private void dealGetEmpExpenseDetail(String jsonStr) {
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			
			feeDetailBeans = new ArrayList<FeeDetailBean>();

			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					String detailid = jsonObject2.getString("detailid");
					String expensecode=jsonObject2.getString("expensecode");
					String feetypeid=jsonObject2.getString("feetypeid");
					String feetypename=jsonObject2.getString("feetypename");
					String fee=jsonObject2.getString("fee");
					String reason = jsonObject2.getString("reason");
					
					String memo = jsonObject2.getString("memo");
					feeDetailBeans.add(new FeeDetailBean(detailid, expensecode, feetypeid, feetypename, fee,reason, memo));																				
				}	
				// A fresh adapter is built around the newly parsed list each time a reply arrives.
				adapter = new FeeDetail2( getApplicationContext(),feeDetailBeans);	
				listview.setAdapter(adapter);
				
			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * Posts the payment with paytype "1", an empty reason, the chosen bankid and the logged-in
	 * user's id from the application.
	 */
	void PayEmpExpense() {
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
	 * On status "0" the screen shows a success toast, returns result code 2 to its caller and
	 * closes; on any other status it shows the server's "result" text as a toast and stays open.
	 */
	private void dealPayEmpExpense(String jsonStr) {		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("支付成功", context);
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
	
	
	private ListView listview;

	
	/**
	 * Binds only the views that both load paths need before any data arrives; the rest are found
	 * later in initlist or initpush.
	 */
	private void initView() {
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		ll_operator_area = (LinearLayout) findViewById(R.id.ll_operator_area);
		choose_account = (LinearLayout) findViewById(R.id.choose_account);
		returnbutton.setOnClickListener(this);		
		
	}
	
	/**
	 * Draws the approval flow as a vertical timeline with one row per Flowbean. The last row is
	 * the payment step, and the row before it is the final approval step, whose connector style
	 * depends on the last row.
	 */
	public class ApprovalProgressAdapter extends BaseAdapter {
		
		MyApplication application;
		private Context context;
		private LayoutInflater listContainer;

		private List<Flowbean> listItems;

		public ApprovalProgressAdapter(Context cnt, List<Flowbean> listItems) {
			this.context = cnt;
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listItems.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Rows are picked by position: with 3 items, position 2 takes the last-row branch,
		 * position 1 the second-to-last branch and position 0 the general branch. Recycled rows
		 * carry over visibility from earlier use, so each branch sets the views it relies on.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ListItemView listItemView = null;
			
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.approval_progress,null);
				listItemView = new ListItemView();

				// 获取控件对象
				listItemView.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);// 备注
				listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 时间
				listItemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);// 内容
				listItemView.rel_memo = (RelativeLayout) convertView.findViewById(R.id.rel_memo);
				listItemView.yulan = (RelativeLayout) convertView.findViewById(R.id.yulan);
				listItemView.view1 = convertView.findViewById(R.id.view1);
				listItemView.view2 = (DashedLineView) convertView.findViewById(R.id.view2);
				listItemView.iv_yuan = (ImageView) convertView.findViewById(R.id.iv_yuan);
				

				// 设置控件集到convertView
				convertView.setTag(listItemView);

			}else{
				listItemView = (ListItemView) convertView.getTag();
			}
			// The last row never draws a connector below it, and status "0" means payment is still
			// pending, shown as a grey dot and "待<name>打款".
			if (position == (listItems.size() - 1)) {
				listItemView.view1.setVisibility(View.GONE);
				listItemView.view2.setVisibility(View.GONE);
				if (listItems.get(position).getLocuscheckstatus().equals("0")) {
					listItemView.iv_yuan.setImageResource(R.drawable.hdx_hui);
					listItemView.tv_time.setText("待"+listItems.get(position).getCheckpersonname()+"打款");
					listItemView.rel_memo.setVisibility(View.GONE);
					listItemView.tv_content.setText("");
				}else{
					listItemView.iv_yuan.setImageResource(R.drawable.hdx);
					
					listItemView.tv_time.setText(listItems.get(position).getChecktime());
					// For a finished last step, the wording depends on the logged-in role id: role
					// "1" reads as approved, role "2" as paid, and any other case as rejected.
					if (listItems.get(position).getLocuscheckstatus().equals("1")&&MyApplication.getInstance().getRoleid().equals("1")) {
						listItemView.tv_content.setText(listItems.get(position).getCheckpersonname()+ "已审批");
						listItemView.yulan.setVisibility(View.VISIBLE);
					}else if (listItems.get(position).getLocuscheckstatus().equals("1")&&MyApplication.getInstance().getRoleid().equals("2")) {
						listItemView.tv_content.setText(listItems.get(position).getCheckpersonname()+ "已支付");
					}else{
						listItemView.tv_content.setText(listItems.get(position).getCheckpersonname()+ "已驳回");
					}
					// With no check reason, the memo block and the preview link are both hidden,
					// even when the approved branch just showed the preview link.
					if(listItems.get(position).getCheckreason().equals("")) {
						listItemView.rel_memo.setVisibility(View.GONE);
						listItemView.yulan.setVisibility(View.GONE);

					} else {
							listItemView.rel_memo.setVisibility(View.VISIBLE);
							listItemView.yulan.setVisibility(View.VISIBLE);
							listItemView.tv_memo.setText(listItems.get(position).getCheckreason());
					}

				}
				
				
			} else if (position == (listItems.size() - 2)) {
				listItemView.iv_yuan.setImageResource(R.drawable.hdx);
				listItemView.tv_time.setText(listItems.get(position).getChecktime());
				if (listItems.get(position).getLocuscheckstatus().equals("1")) {
					listItemView.tv_content.setText(listItems.get(position).getCheckpersonname()+ "已审批");
					listItemView.yulan.setVisibility(View.VISIBLE);
				} else if(listItems.get(position).getLocuscheckstatus().equals("2")){
					listItemView.tv_content.setText(listItems.get(position).getCheckpersonname() + "已驳回");
				}
				if (listItems.get(position).getCheckreason().equals("")) {
					listItemView.rel_memo.setVisibility(View.GONE);
					listItemView.yulan.setVisibility(View.GONE);
				} else {
					listItemView.rel_memo.setVisibility(View.VISIBLE);					
					listItemView.tv_memo.setText(listItems.get(position).getCheckreason());
					listItemView.yulan.setVisibility(View.VISIBLE);
				}
				// The connector to the payment row is dashed while payment is pending (status "0")
				// and solid once it is done.
				if (listItems.get(position + 1).getLocuscheckstatus().equals("0")) {
					listItemView.view1.setVisibility(View.GONE);
					listItemView.view2.setVisibility(View.VISIBLE);
				} else {
					listItemView.view1.setVisibility(View.VISIBLE);
					listItemView.view2.setVisibility(View.GONE);
				}

			} else {
				// Earlier rows always use a solid connector and a filled dot; any status other
				// than "1" is shown as rejected.
				listItemView.tv_time.setText(listItems.get(position).getChecktime());
				listItemView.iv_yuan.setImageResource(R.drawable.hdx);
				listItemView.view1.setVisibility(View.VISIBLE);
				listItemView.view2.setVisibility(View.GONE);
				
				if (listItems.get(position).getLocuscheckstatus().equals("1")) {
					listItemView.tv_content.setText(listItems.get(position).getCheckpersonname()+ "已审批");
					listItemView.yulan.setVisibility(View.VISIBLE);
				} else {
					listItemView.tv_content.setText(listItems.get(position).getCheckpersonname()+ "已驳回");
				}
				if(listItems.get(position).getCheckreason().equals("")) {
					listItemView.rel_memo.setVisibility(View.GONE);

				} else {
						listItemView.rel_memo.setVisibility(View.VISIBLE);
						listItemView.tv_memo.setText(listItems.get(position).getCheckreason());
				}

			}
		
		return convertView;
		}
		
		class ListItemView { // 自定义控件集合
			TextView tv_content;
			TextView tv_memo;
			TextView tv_time;
			RelativeLayout rel_memo;
			RelativeLayout yulan;
			ImageView iv_yuan;
			View view1;
			DashedLineView view2;
		}
	}
	@Override
	public void onClick(View arg0) {
		// Only returnbutton is registered with this listener, so the switch has one case.
		switch (arg0.getId()) {
		
		case R.id.returnbutton:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BankListActivity reports a chosen account with result code 2, carrying "bankid" and
		// "bankname" in extras.
		if(requestCode==1&&resultCode==2){
			bankid = data.getExtras().getString("bankid");
			String bankname = data.getExtras().getString("bankname");
			tv_account.setText(bankname);
		}
		// A rejection finished in RejectActivity is passed on as result code 2 and this screen
		// closes too.
		if(requestCode==2&&resultCode==2){
			Intent intent=new Intent();  
			setResult(2,intent);  
			finish();
		}	
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One row per detail line, showing amount, fee type name, reason and memo. getItem returns the
	 * position rather than the bean.
	 */
	class FeeDetail2 extends BaseAdapter{
		private Context context;
		List<FeeDetailBean> listItems;
		private LayoutInflater listContainer;
		public FeeDetail2(Context cnt,List<FeeDetailBean> listItems){
			this.context = cnt;
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
				return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView=null;
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.message_feedetail_item, null);
				listItemView = new ListItemView();
				listItemView.fee = (TextView) convertView.findViewById(R.id.fee);
				listItemView.name = (TextView) convertView.findViewById(R.id.tv_name);
				listItemView.tv_reason=(TextView) convertView.findViewById(R.id.tv_reason);
				listItemView.tv_memo=(TextView) convertView.findViewById(R.id.tv_memo);			
			    convertView.setTag(listItemView);// 设置控件集到convertView
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.fee.setText(listItems.get(position).getFee());
			listItemView.name.setText(listItems.get(position).getFeetypename());
			listItemView.tv_reason.setText(listItems.get(position).getReason());
			listItemView.tv_memo.setText(listItems.get(position).getMemo());
			return convertView;
		}

		class ListItemView { // 自定义控件集合
			TextView fee;
			public TextView name;
			TextView tv_reason;
			TextView tv_memo;
		}
	}
	
	
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Routes each server reply by the tag given to sendData, case-insensitively; it always
		// returns true.
		if("GetEmpExpenseDetail2".equalsIgnoreCase(method)) {
			dealGetEmpExpenseDetail2(jsonStr);
		}
		if("GetEmpExpenseDetail".equalsIgnoreCase(method)) {
			dealGetEmpExpenseDetail(jsonStr);
		}
		if("PayEmpExpense".equalsIgnoreCase(method)) {
			dealPayEmpExpense(jsonStr);
		}
		return true;
	}
	
}
