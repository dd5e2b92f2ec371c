/*
 * Shows one expense claim for approval: its header fields, its fee items and its approval flow,
 * with buttons that open the approve and reject screens. Entry with the push extra fetches
 * everything with GetEmpExpenseDetail2 and fills the screen in initpush. Other entry takes the
 * header fields from the intent and the flow list from MyApplication, then fetches only the fee
 * items with GetEmpExpenseDetail. Requests go out through sendData and replies return in
 * onRecvData, which routes them by the same method name. Both fill paths share the activity's
 * fields, such as expenseid, checkstatus, flowbeans and esignature, which the click handlers read
 * at click time.
 */
package com.bribetia.guanlibao.fee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.bribetia.guanlibao.view.DashedLineView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose onRecvData is overridden below to receive the replies to the
 * requests sent with sendData.
 */
public class FeeApprovalDetail extends BaseActivity {
    /**
     * The activity itself, kept so anonymous listeners, the flow adapter and toasts can use it as
     * a context.
     */
    private Context context = this;
    /**
     * True when the intent carried push=true; then onCreate and onDestroy set result 10001 and the
     * screen is filled from the GetEmpExpenseDetail2 reply.
     */
    private boolean push = false;
    MyApplication application;
    List<FeeDetailBean> feeDetailBeans;
    private ListView listview;
    Button btn_approval, btn_reject;
    FeeDetail2 adapter;
    ListView listView;
    /**
     * Built only on the push path, from the GetEmpExpenseDetail2 reply, and handed to initpush.
     */
    Approvalbean approvalbean;
    ApprovalProgressAdapter adapter2;
    /**
     * Approval steps shown in listview01; on the push path they come from the reply, otherwise
     * from MyApplication. Item clicks index into this same list, so it has to stay the list
     * adapter2 was built with.
     */
    List<Flowbean> flowbeans;
    ImageView view1, view2;
    TextView tv_content, tv_app_time;
    TextView tv_expensecode, tv_employeename, tv_feedate, tv_fee, tv_status;
    ImageView leave_search;
    /**
     * Set from flowbeans.size(), e.g. three steps give 3, and passed to AgreeActivity as
     * totalcount.
     */
    int totalcount; // 总审批数
    /**
     * Signature key of the last tapped flow step, set even when that step's dialog does not open;
     * the preview button forwards it, so it is "" until a step is tapped.
     */
    String esignature = "";
    /**
     * 提交参数
     */
    String expenseid = "";
    String expensecode = "";
    String employeename = "";
    String feedate = "";
    String fee = "";
    String checkstatus = "";
    String reason = "";
    String paystatus = "";
    private String pushType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_approval_detail);
        application = (MyApplication) getApplication();

        findViewById(R.id.returnbutton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // 是否从推送进入该页面
        push = getIntent().getBooleanExtra("push", false);
        // Push entry carries only recid, so every other field has to come from the server.
        if (push) {

            expenseid = getIntent().getStringExtra("recid");
            // Result 10001 is set up front, so it stands unless a later setResult replaces it.
            setResult(10001, new Intent());

            GetEmpExpenseDetail2(expenseid);
        } else {
            // Other entry requires an extras bundle holding expenseid and the header fields that
            // initlist reads.
            expenseid = getIntent().getExtras().getString("expenseid");

            initlist();
        }
    }

    /**
     * Fills the screen for non-push entry: header text from the intent extras, the flow list from
     * MyApplication, then the status label and flow markers. It then requests the fee items and
     * wires the approve and reject buttons. Fee rows appear only when dealGetEmpExpenseDetail
     * handles the reply.
     */
    private void initlist() {
        expensecode = getIntent().getExtras().getString("expensecode");
        employeename = getIntent().getExtras().getString("employeename");
        feedate = getIntent().getExtras().getString("feedate");
        fee = getIntent().getExtras().getString("fee");
        paystatus = getIntent().getExtras().getString("paystatus");
        checkstatus = getIntent().getExtras().getString("checkstatus");

        tv_expensecode = (TextView) findViewById(R.id.tv_expensecode);
        tv_expensecode.setText(expensecode);

        tv_employeename = (TextView) findViewById(R.id.tv_employeename);
        tv_employeename.setText(employeename);

        tv_feedate = (TextView) findViewById(R.id.tv_feedate);
        tv_feedate.setText(feedate);

        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee.setText(fee);

        tv_status = (TextView) findViewById(R.id.tv_status);

        flowbeans = new ArrayList<Flowbean>();
        // The flow list is read from the application object, the same place the preview button
        // below stores it; its size becomes totalcount.
        flowbeans = MyApplication.getInstance().getFyflowbeans();
        totalcount = flowbeans.size();
        System.out.println(" 审批数" + totalcount);

        adapter2 = new ApprovalProgressAdapter(context, flowbeans);
        listView = (ListView) findViewById(R.id.listview01);
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position indexes flowbeans directly, because adapter2 shows that list in order.
                // The signature key is kept even when no dialog opens, for use by the preview
                // button.
                Flowbean bean = flowbeans.get(position);
                esignature = bean.getEsignature();
                String strpath = Utils.createQiNiuDownLoadUrls(esignature);

                // A dialog opens only for a step with locuscheckstatus "1" and a non-empty
                // signature key.
                if (bean.getLocuscheckstatus().equals("1")) {

                    if (!"".equals(esignature)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                FeeApprovalDetail.this);
                        builder.setCancelable(true);
                        // Layout and size are set on the window after show(), replacing the
                        // builder's default content. On a 1080x1920 screen the dialog becomes 1080
                        // wide and 768 tall (1920 × 0.4).
                        final AlertDialog curAlertDialog = builder.create();
                        curAlertDialog.show();
                        curAlertDialog.getWindow().setContentView(
                                R.layout.layout_esign);
                        // 获取屏幕宽高
                        DisplayMetrics metric = new DisplayMetrics();
                        FeeApprovalDetail.this.getWindowManager()
                                .getDefaultDisplay().getMetrics(metric);
                        int width = metric.widthPixels; // 宽度
                        int height = metric.heightPixels; // 高度
                        curAlertDialog.getWindow().setLayout(
                                Double.valueOf(width).intValue(),
                                Double.valueOf(height * 0.4).intValue());
                        ImageView esign = (ImageView) curAlertDialog
                                .getWindow().findViewById(R.id.esign);
                        // Loads the signature image from the download URL built from the stored
                        // key.
                        ImageLoader.getInstance().displayImage(strpath,
                                esign);
                    }
                }
            }
        });
        leave_search = (ImageView) findViewById(R.id.leave_search);
        // Preview passes the header fields and the last tapped signature key as extras, and the
        // flow list through MyApplication rather than through the bundle.
        leave_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("expenseid", expenseid);
                b.putString("employeename", employeename);
                b.putString("paystatus", paystatus);
                b.putString("checkstatus", checkstatus);
                b.putString("fee", fee);
                b.putString("feedate", feedate);
                b.putString("esignature", esignature);
                b.putString("expensecode", expensecode);
                // Stores the current flow list on the application object before FeeYulan starts.
                MyApplication.getInstance().setFyflowbeans(flowbeans);
                intent.putExtras(b);
                intent.setClass(getApplicationContext(), FeeYulan.class);
                startActivity(intent);
            }
        });

        // Maps checkstatus, and for "1" also paystatus, to a label and a colour. E.g. checkstatus
        // "1" with paystatus "0" shows 已审批(未支付) in dark grey, while any paystatus other than "0"
        // or "1" falls to 被驳回 in red. Any checkstatus besides "0", "1" and "4" shows 被驳回 in the
        // hanjian colour.
        if (checkstatus.equals("0")) {
            tv_status.setText("未审批");
            tv_status.setTextColor(getResources().getColor(R.color.red));

        } else if (checkstatus.equals("1")) {
            if (paystatus.equals("0")) {
                tv_status.setText("已审批(未支付)");
                tv_status.setTextColor(getResources().getColor(
                        R.color.darkgrey2));
            } else if (paystatus.equals("1")) {
                tv_status.setText("已审批(已支付)");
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
        // Time and text come from the same extras as feedate and employeename; e.g. a name X gives
        // X提交申请.
        tv_app_time.setText(getIntent().getExtras().getString("feedate"));
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(getIntent().getExtras().getString("employeename")
                + "提交申请");

        view1 = (ImageView) findViewById(R.id.view1);
        view2 = (ImageView) findViewById(R.id.view2);
        // view1 shows for checkstatus "1", "2" or "4" and view2 for any other value; with no flow
        // list both are hidden.
        if (flowbeans != null) {
            if (checkstatus.equals("2") || checkstatus.equals("4") || checkstatus.equals("1")) {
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
        // Only the fee items are fetched here; dealGetEmpExpenseDetail handles the reply and sets
        // its adapter on the listview looked up next.
        GetEmpExpenseDetail();
        listview = (ListView) findViewById(R.id.feedetail_listview);

        btn_approval = (Button) findViewById(R.id.btn_approval);
        // Approve and reject both use request code 2, and onActivityResult reacts only to that
        // code paired with result 2.
        btn_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), AgreeActivity.class);
                Bundle b = new Bundle();
                b.putString("expenseid", expenseid);
                // AgreeActivity gets the number of flow steps along with the expense id.
                b.putInt("totalcount", totalcount);
                intent.putExtras(b);
                startActivityForResult(intent, 2);
            }
        });
        btn_reject = (Button) findViewById(R.id.btn_reject);
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), RejectActivity.class);
                Bundle b = new Bundle();
                b.putString("expenseid", expenseid);
                // Reject passes checkstatus where approve passes the step count.
                b.putString("checkstatus", checkstatus);
                intent.putExtras(b);
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Same screen setup as initlist, but every value comes from the Approvalbean parsed from the
     * GetEmpExpenseDetail2 reply. The fee rows are bound here at once from feeDetailBeans, because
     * this path sends no GetEmpExpenseDetail request.
     */
    private void initpush(Approvalbean approvalbean) {
        expensecode = approvalbean.getExpensecode();
        employeename = approvalbean.getEmployeename();
        feedate = approvalbean.getFeedate();
        fee = approvalbean.getFee();
        paystatus = approvalbean.getPaystatus();
        checkstatus = approvalbean.getCheckstatus();

        tv_expensecode = (TextView) findViewById(R.id.tv_expensecode);
        tv_expensecode.setText(expensecode);

        tv_employeename = (TextView) findViewById(R.id.tv_employeename);
        tv_employeename.setText(employeename);

        tv_feedate = (TextView) findViewById(R.id.tv_feedate);
        tv_feedate.setText(feedate);

        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee.setText(fee);

        tv_status = (TextView) findViewById(R.id.tv_status);
        listview = (ListView) findViewById(R.id.feedetail_listview);
        // feeDetailBeans was filled by dealGetEmpExpenseDetail2 just before it called this method.
        adapter = new FeeDetail2(getApplicationContext(), feeDetailBeans);
        listview.setAdapter(adapter);

        flowbeans = new ArrayList<Flowbean>();
        flowbeans = approvalbean.getFlowbeans();
        // A reply without a flow array leaves flowbeans without a fresh value and this size
        // reflects that.
        totalcount = flowbeans.size();
        System.out.println(" 审批数" + totalcount);

        adapter2 = new ApprovalProgressAdapter(context, flowbeans);
        listView = (ListView) findViewById(R.id.listview01);
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same click rule as in initlist: the key is stored for the preview, and a dialog
                // opens only for status "1" with a non-empty key.
                Flowbean bean = flowbeans.get(position);
                esignature = bean.getEsignature();
                if (bean.getLocuscheckstatus().equals("1")) {

                    if (!"".equals(esignature)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeeApprovalDetail.this);
                        builder.setCancelable(true);
                        final AlertDialog curAlertDialog = builder.create();
                        curAlertDialog.show();
                        curAlertDialog.getWindow().setContentView(
                                R.layout.layout_esign);
                        // 获取屏幕宽高
                        DisplayMetrics metric = new DisplayMetrics();
                        FeeApprovalDetail.this.getWindowManager().getDefaultDisplay()
                                .getMetrics(metric);
                        int width = metric.widthPixels; // 宽度
                        int height = metric.heightPixels; // 高度
                        // The dialog takes the full screen width and 40% of the height; e.g.
                        // 720x1280 gives 720 × 512.
                        curAlertDialog.getWindow().setLayout(
                                Double.valueOf(width).intValue(),
                                Double.valueOf(height * 0.4).intValue());
                        ImageView esign = (ImageView) curAlertDialog
                                .getWindow().findViewById(R.id.esign);
                        ImageLoader.getInstance().displayImage(Utils.createQiNiuDownLoadUrls(esignature),
                                esign);
                    }
                }
            }
        });
        leave_search = (ImageView) findViewById(R.id.leave_search);
        leave_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("expenseid", expenseid);
                b.putString("employeename", employeename);
                b.putString("paystatus", paystatus);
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
        // Same label mapping as in initlist, now driven by the reply's checkstatus and paystatus.
        if (checkstatus.equals("0")) {
            tv_status.setText("未审批");
            tv_status.setTextColor(getResources().getColor(R.color.red));

        } else if (checkstatus.equals("1")) {
            if (paystatus.equals("0")) {
                tv_status.setText("已审批(未支付)");
                tv_status.setTextColor(getResources().getColor(
                        R.color.darkgrey2));
            } else if (paystatus.equals("1")) {
                tv_status.setText("已审批(已支付)");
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
        // The time shown here is the reply's createtime, while initlist shows the feedate extra.
        tv_app_time.setText(approvalbean.getCreatetime());
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(approvalbean.getEmployeename() + "提交申请");

        view1 = (ImageView) findViewById(R.id.view1);
        view2 = (ImageView) findViewById(R.id.view2);
        if (flowbeans != null) {
            if (checkstatus.equals("2") || checkstatus.equals("4") || checkstatus.equals("1")) {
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

        // Button wiring matches initlist; totalcount here is the size of the reply's flow list.
        btn_approval = (Button) findViewById(R.id.btn_approval);
        btn_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // For push entry it sets result 10001 again, the same code that onCreate set.
        if (push) {
            Intent intent = new Intent();

            setResult(10001, intent);
        }
    }

    /**
     * Request for push entry: the recid from the push is sent as expenseid, and the reply returns
     * through onRecvData under the tag GetEmpExpenseDetail2.
     */
    private void GetEmpExpenseDetail2(String rcid) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("op", "GetEmpExpenseDetail2");
        params.put("expenseid", rcid);

        sendData(params, "GetEmpExpenseDetail2", "get");
    }

    /**
     * Parses the push reply, where status "0" means success and the result object holds the header
     * fields, a detail array and a flow array. A non-zero status shows only a toast. Any exception
     * is printed and swallowed, leaving the screen unfilled.
     */
    private void dealGetEmpExpenseDetail2(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");

            if (status.equals("0")) {
                JSONObject jsonObject2 = Utils.getObjectValue(jsonObject, "result");

                // These locals shadow the fields of the same names; the fields change only when
                // initpush copies the values from the Approvalbean.
                String expenseid = Utils.getValue(jsonObject2, "expenseid");
                String expensecode = Utils.getValue(jsonObject2, "expensecode");
                String feedate = Utils.getValue(jsonObject2, "feedate");
                String fee = Utils.getValue(jsonObject2, "fee");
                String employeeid = Utils.getValue(jsonObject2, "employeeid");
                String paybankaccount = Utils.getValue(jsonObject2, "paybankaccount");
                String paybankname = Utils.getValue(jsonObject2, "paybankname");
                String employeename = Utils.getValue(jsonObject2, "employeename");
                String createtime = Utils.getValue(jsonObject2, "createtime");

                String checkstatus = Utils.getValue(jsonObject2, "checkstatus");
                String paystatus = Utils.getValue(jsonObject2, "paystatus");
                // Detail rows keep the server's order and become the fee list bound in initpush.
                feeDetailBeans = new ArrayList<FeeDetailBean>();
                JSONArray jsonArray2 = Utils.getArrayValue(jsonObject2, "detail");
                for (int j = 0; j < jsonArray2.length(); j++) {
                    // Each array element must be a JSON object; anything else makes the cast
                    // throw, which lands in the catch below.
                    JSONObject jsonObject3 = (JSONObject) jsonArray2.get(j);
                    String detailid = Utils.getValue(jsonObject3, "detailid");
                    String expensecode1 = Utils.getValue(jsonObject3, "expensecode");
                    String feetypeid = Utils.getValue(jsonObject3, "feetypeid");
                    String feetypename = Utils.getValue(jsonObject3, "feetypename");
                    String fee1 = Utils.getValue(jsonObject3, "fee");
                    String reason = Utils.getValue(jsonObject3, "reason");
                    String memo = Utils.getValue(jsonObject3, "memo");
                    feeDetailBeans.add(new FeeDetailBean(detailid, expensecode1, feetypeid, feetypename, fee1, reason, memo));
                }
                // The flow list is built once from the "flow" array, whatever "detail" holds.
                flowbeans = new ArrayList<Flowbean>();
                JSONArray jsonArray3 = Utils.getArrayValue(jsonObject2, "flow");
                for (int z = 0; z < jsonArray3.length(); z++) {
                    JSONObject jsonObject4 = (JSONObject) jsonArray3.get(z);
                    String checkpersonname2 = Utils.getValue(jsonObject4, "checkpersonname");
                    String checktime = Utils.getValue(jsonObject4, "checktime");
                    String checkreason = Utils.getValue(jsonObject4, "checkreason");
                    String locuscheckstatus = Utils.getValue(jsonObject4, "locuscheckstatus");
                    String locuscheckstatusname = Utils.getValue(jsonObject4, "locuscheckstatusname");
                    String checkpersonid2 = Utils.getValue(jsonObject4, "checkpersonid");
                    String esignature = Utils.getValue(jsonObject4, "esignature");
                    // Flowbean takes the person id first and the status name before the status
                    // code; the signature key is set afterwards.
                    Flowbean flowbean = new Flowbean(checkpersonid2, checkpersonname2, locuscheckstatusname, locuscheckstatus, checktime, checkreason);
                    flowbean.setEsignature(esignature);
                    flowbeans.add(flowbean);
                }
                // Passes paybankname before paybankaccount, and createtime before the check and
                // pay status codes.
                approvalbean = new Approvalbean(feeDetailBeans, flowbeans, expenseid, expensecode, feedate, fee, employeeid, employeename, paybankname, paybankaccount, createtime, checkstatus, paystatus);
                // On the push path the views are filled only from this call.
                initpush(approvalbean);
            } else {
                Tools.showToast("获取数据出错", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request for non-push entry, sent with the expenseid read in onCreate; it asks only for the
     * fee items.
     */
    void GetEmpExpenseDetail() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("op", "GetEmpExpenseDetail");
        params.put("expenseid", expenseid);

        sendData(params, "GetEmpExpenseDetail", "get");
    }

    /**
     * Expects result to be an array of fee items. The list is reset before the status check, and
     * the adapter is set only on success. getString throws on a missing key, so one incomplete
     * item skips binding for the whole list, and the exception is only printed.
     */
    private void dealGetEmpExpenseDetail(String jsonStr) {
        Log.i("GetEmpExpenseDetail", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            feeDetailBeans = new ArrayList<FeeDetailBean>();
            if (status.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String detailid = jsonObject2.getString("detailid");
                    String expensecode = jsonObject2.getString("expensecode");
                    String feetypeid = jsonObject2.getString("feetypeid");
                    String feetypename = jsonObject2.getString("feetypename");
                    String fee = jsonObject2.getString("fee");
                    String reason = jsonObject2.getString("reason");
                    String memo = jsonObject2.getString("memo");
                    feeDetailBeans.add(new FeeDetailBean(detailid, expensecode,
                            feetypeid, feetypename, fee, reason, memo));
                }

                // A new adapter replaces any earlier one rather than refreshing it.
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
     * Draws the approval steps as a timeline. Each row has a dot, a time, a text and an optional
     * reason, with view1 or the DashedLineView view2 as its connector. How a row is drawn depends
     * on whether it is the last step, the second to last or an earlier one.
     */
    public class ApprovalProgressAdapter extends BaseAdapter {

        private LayoutInflater listContainer; // 视图容器

        private List<Flowbean> listItems;
        private Context context;
        MyApplication application;

        public ApprovalProgressAdapter(Context cnt, List<Flowbean> listItems) {
            context = cnt;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            // Rows are inflated once, with their child views cached in a ListItemView tag;
            // recycled rows keep what the last bind set, so the branches below overwrite the views
            // they use.
            if (convertView == null) {
                convertView = listContainer.inflate(R.layout.approval_progress, null);
                listItemView = new ListItemView();
                listItemView.tv_memo = (TextView) convertView
                        .findViewById(R.id.tv_memo);
                listItemView.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                listItemView.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);

                listItemView.rel_memo = (RelativeLayout) convertView
                        .findViewById(R.id.rel_memo);
                listItemView.yulan = (RelativeLayout) convertView
                        .findViewById(R.id.yulan);
                listItemView.view1 = convertView.findViewById(R.id.view1);
                listItemView.view2 = (DashedLineView) convertView
                        .findViewById(R.id.view2);
                listItemView.iv_yuan = (ImageView) convertView.findViewById(R.id.iv_yuan);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            // Last row: it has no connector. A pending step ("0") gets the grey dot and 待<name>审批
            // with no reason shown. Trace: three steps with statuses 1, 1 and 0 give row 0 view1,
            // row 1 view2 because row 2 is pending, and row 2 the 待<name>审批 text. A single-step
            // list also lands here, since position 0 equals size − 1.
            if (position == listItems.size() - 1) {
                listItemView.view1.setVisibility(View.GONE);
                listItemView.view2.setVisibility(View.GONE);
                if (listItems.get(position).getLocuscheckstatus().equals("0")) {
                    listItemView.iv_yuan.setImageResource(R.drawable.hdx_hui);
                    listItemView.tv_time.setText("待"
                            + listItems.get(position).getCheckpersonname() + "审批");
                    listItemView.rel_memo.setVisibility(View.GONE);
                    listItemView.tv_content.setText("");
                } else {
                    listItemView.iv_yuan.setImageResource(R.drawable.hdx);
                    listItemView.tv_time.setText(listItems.get(position).getChecktime());
                    // Status "1" reads 已审批 for roleid "1" and 已支付 for roleid "2". Every other
                    // case, including status "1" with any other roleid, reads 已驳回.
                    if (listItems.get(position).getLocuscheckstatus().equals("1")
                            && MyApplication.getInstance().getRoleid().equals("1")) {
                        listItemView.tv_content.setText(listItems.get(position).getCheckpersonname() + "已审批");

                    } else if (listItems.get(position).getLocuscheckstatus().equals("1")
                            && MyApplication.getInstance().getRoleid().equals("2")) {
                        listItemView.tv_content.setText(listItems.get(position).getCheckpersonname() + "已支付");

                    } else {
                        listItemView.tv_content.setText(listItems.get(position).getCheckpersonname() + "已驳回");

                    }
                    // An empty reason hides both the reason row and yulan.
                    if (listItems.get(position).getCheckreason().equals("")) {
                        listItemView.rel_memo.setVisibility(View.GONE);
                        listItemView.yulan.setVisibility(View.GONE);
                    } else {
                        listItemView.rel_memo.setVisibility(View.VISIBLE);
                        listItemView.yulan.setVisibility(View.VISIBLE);
                        listItemView.tv_memo.setText(listItems.get(position).getCheckreason());
                    }
                }

            } else if (position == listItems.size() - 2) {
                // Second-to-last row: text is set only for status "1" or "2", and its connector
                // depends on the last step.
                listItemView.iv_yuan.setImageResource(R.drawable.hdx);
                listItemView.tv_time.setText(listItems.get(position).getChecktime());

                if (listItems.get(position).getLocuscheckstatus().equals("1")) {
                    listItemView.tv_content.setText(listItems.get(position).getCheckpersonname() + "已审批");
                } else if (listItems.get(position).getLocuscheckstatus().equals("2")) {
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

                // A pending last step gets the dashed view2 connector and any other status gets
                // view1; position + 1 exists because this row is second to last.
                if (listItems.get(position + 1).getLocuscheckstatus().equals("0")) {
                    listItemView.view1.setVisibility(View.GONE);
                    listItemView.view2.setVisibility(View.VISIBLE);
                } else {
                    listItemView.view1.setVisibility(View.VISIBLE);
                    listItemView.view2.setVisibility(View.GONE);
                }
            } else {
                // Earlier rows always show view1 and treat any status other than "1" as rejected;
                // the reason toggles only rel_memo, and yulan is not touched here.
                listItemView.tv_time.setText(listItems.get(position).getChecktime());
                listItemView.iv_yuan.setImageResource(R.drawable.hdx);
                listItemView.view1.setVisibility(View.VISIBLE);
                listItemView.view2.setVisibility(View.GONE);
                if (listItems.get(position).getLocuscheckstatus().equals("1")) {
                    listItemView.tv_content.setText(listItems.get(position)
                            .getCheckpersonname() + "已审批");
                } else {
                    listItemView.tv_content.setText(listItems.get(position)
                            .getCheckpersonname() + "已驳回");
                }

                if (listItems.get(position).getCheckreason().equals("")) {
                    listItemView.rel_memo.setVisibility(View.GONE);
                } else {
                    listItemView.rel_memo.setVisibility(View.VISIBLE);
                    listItemView.tv_memo.setText(listItems.get(position)
                            .getCheckreason());
                }
            }
            return convertView;
        }

        /**
         * Holder for one row's child views, stored as that row's tag.
         */
        class ListItemView { // 自定义控件集合
            TextView tv_memo;
            TextView tv_time;
            TextView tv_content;
            RelativeLayout rel_memo, yulan;
            View view1;
            DashedLineView view2;
            ImageView iv_yuan;
        }
    }

    // 所有fee
    class FeeDetail2 extends BaseAdapter {
        /**
         * Binds one row per fee item with its amount, type name, reason and memo; both fill paths
         * pass the application context.
         */
        private Context context; // 运行上下文
        private LayoutInflater listContainer; // 视图容器
        List<FeeDetailBean> listItems;

        public FeeDetail2(Context cnt, List<FeeDetailBean> listItems) {
            context = cnt;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
            this.listItems = listItems;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Gives back the position itself, not the FeeDetailBean at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListItemView listItemView = null;
            // Same holder pattern as the flow adapter; all four text views are set on every bind,
            // so recycled rows carry nothing over.
            if (convertView == null) {
                convertView = listContainer.inflate(
                        R.layout.message_feedetail_item, null);
                listItemView = new ListItemView();
                listItemView.fee = (TextView) convertView.findViewById(R.id.fee);
                listItemView.name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                listItemView.tv_reason = (TextView) convertView
                        .findViewById(R.id.tv_reason);
                listItemView.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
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

        class ListItemView { // 自定义控件集合
            public TextView name;
            TextView fee;
            TextView tv_reason, tv_memo;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Approve and reject both return here with request code 2. Result 2 is forwarded as this
        // screen's own result 2 and the screen closes; any other result leaves it open.
        if (requestCode == 2 && resultCode == 2) {
            Intent intent = new Intent();

            setResult(2, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // Routes each reply by the tag given to sendData, ignoring case. The two checks are
        // independent ifs, and the method returns true whatever the tag.
        if ("GetEmpExpenseDetail2".equalsIgnoreCase(method)) {
            dealGetEmpExpenseDetail2(jsonStr);
        }
        if ("GetEmpExpenseDetail".equalsIgnoreCase(method)) {
            dealGetEmpExpenseDetail(jsonStr);
        }
        return true;
    }
}
