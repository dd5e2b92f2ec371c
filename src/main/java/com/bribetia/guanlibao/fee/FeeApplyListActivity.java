/*
 * Lists expense reports page by page, with pull-to-refresh and a dropdown filter. GetEmpExpense
 * sends the shared page and ismy values, and the "GetEmpExpense" reply reaches getemp through
 * onRecvData, which builds a FeeApplyListBean with its approval flow for each item and appends it
 * to the adapter. A page-1 reply clears the adapter first, so filter changes, header refresh and
 * onResume reset page to 1 before requesting. Footer refresh advances page only when the last
 * hasNext was "1". Tapping a row opens FeeDetail with the report fields in a Bundle and the flow
 * list stored in MyApplication.
 */
package com.bribetia.guanlibao.fee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.FeeApplyListAdapter;
import com.bribetia.guanlibao.bean.FeeApplyListBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeApplyListActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private ListView lv_fee_apply;
    private ImageView img_back, img_add;
    private FeeApplyListAdapter mAdapter;
    private Context context = this;
    /**
     * Page number sent with each request: 1 means the reply replaces the list, and higher values
     * append to it.
     */
    private int page = 1;
    MyApplication application;
    List<FeeApplyListBean> feeApplyListBeans;
    PullToRefreshView mPullToRefreshView;
    LinearLayout lin_message;
    private String[] popupItems;
    ListView populistview;
    private LinearLayout layout;
    private TextView title;
    ProgressDialog progressDialog;
    /**
     * Filter sent as "ismy": "" for 全部, "1" for 我申请的报销, "2" for 我审批的报销, set by the popup item
     * click.
     */
    private String ismy = "";
    /**
     * Last "hasNext" value from a successful reply. It is null until then, so footer refresh loads
     * nothing before the first page arrives.
     */
    private String hasNext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_apply_list);
        application = (MyApplication) getApplication();
        // onResume, which runs after onCreate, resets page to 1 and sends the same request again.
        GetEmpExpense();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        initLayout();

        // Item order matters: onItemClick maps position 0, position 1 and any other position to
        // the ismy values "", "1" and "2".
        popupItems = new String[3];
        popupItems[0] = "全部";
        popupItems[1] = "我申请的报销";
        popupItems[2] = "我审批的报销";
        populistview = (ListView) findViewById(R.id.connect_popu_listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.arrayadapter_item,
                R.id.type_item, popupItems);
        populistview.setAdapter(adapter);

        layout = (LinearLayout) findViewById(R.id.connect_layout);
        populistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        populistview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        layout.setVisibility(View.GONE);
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        title.setCompoundDrawables(null, null, drawable, null);
                        // Resetting page to 1 makes getemp clear the adapter, so rows from the
                        // previous filter are dropped before the new ones are added.
                        page = 1;
                        if (position == 0) {// 全部
                            ismy = "";
                            title.setText("全部");
                            GetEmpExpense();
                        } else if (position == 1) {// 我申请的报销
                            ismy = "1";
                            title.setText("我申请的报销");
                            GetEmpExpense();
                        } else {// 我审批的报销
                            ismy = "2";
                            title.setText("我审批的报销");
                            GetEmpExpense();
                        }
                    }
                });
        // The overlay click listener is attached only if the popup list is visible at this moment;
        // it closes the overlay and restores the down arrow without changing the filter. title is
        // assigned below, before any of these listeners can run.
        if (populistview.getVisibility() == View.VISIBLE) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    title.setCompoundDrawables(null, null, drawable, null);
                }
            });
        }
        title = (TextView) findViewById(R.id.connect_title);
        // Opening the dropdown shows the overlay and swaps the arrow to up; picking an item or
        // tapping the overlay swaps it back.
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(
                        R.drawable.arrow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                title.setCompoundDrawables(null, null, drawable, null);
            }
        });

        findViewById(R.id.leave_search).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(),
                                PaySearchActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 with the current filter whenever the screen returns, which is how
        // changes made in NewFee or FeeDetail show up; onActivityResult does nothing beyond
        // calling super.
        page = 1;
        GetEmpExpense();
    }

    private void initLayout() {
        feeApplyListBeans = new ArrayList<FeeApplyListBean>();
        // The adapter wraps feeApplyListBeans but is attached to the ListView only in getemp, once
        // rows exist.
        mAdapter = new FeeApplyListAdapter(this, feeApplyListBeans);
        lv_fee_apply = (ListView) findViewById(R.id.listview);
        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        LinearLayoutContain.setFirstText(getView(), R.id.lin_message, " 没有报销单哦，点击右上角添加一张报销单吧！ ");
        lv_fee_apply
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        FeeApplyListBean bean = (FeeApplyListBean) parent
                                .getItemAtPosition(position);

                        Intent intent = new Intent(getApplicationContext(), FeeDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("expenseid", bean.getExpenseid());// 报销单id
                        bundle.putString("expensecode", bean.getExpensecode());// 报销单编号
                        bundle.putString("employeename", bean.getEmployeename());// 申请人
                        bundle.putString("feedate", bean.getCreatetime());// 申请日期
                        bundle.putString("fee", bean.getFee());// 金额
                        bundle.putString("checkstatus", bean.getCheckstatus());// 状态
                        bundle.putString("memo", bean.getMemo());// 备注
                        bundle.putString("employeeid", bean.getEmployeeid());// 申请人ID
                        bundle.putString("checkpersonname", bean.getCheckpersonname());// 处理人
                        bundle.putSerializable("paybankname",
                                bean.getPaybankname());// 银行
                        bundle.putString("paybankaccount",
                                bean.getPaybankaccount());// 银行账号
                        bundle.putString("paystatus", bean.getPaystatus());// 支付状态
                        // The approval flow is passed through the MyApplication instance instead
                        // of the Bundle, and each tap overwrites the previously stored list.
                        MyApplication.getInstance().setFyflowbeans(bean.getFlowbeans());
                        intent.putExtras(bundle);
                        // Request code 2 is shared with the add button; the list refresh on return
                        // comes from onResume, not from the result.
                        startActivityForResult(intent, 2);
                    }
                });


        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
    }

    // 从服务器获取data信息
    void GetEmpExpense() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEmpExpense");
        params.put("companycode", application.getCompanycode());
        params.put("userid", application.getUserid());
        // Date range and check status are sent empty, and searchuserid repeats the user id. page
        // goes as decimal text, so page 3 becomes "3".
        params.put("page", page + "");
        params.put("startdate", "");
        params.put("enddate", "");
        params.put("checkstatus", "");
        params.put("searchuserid", application.getUserid());
        params.put("ismy", ismy);
        sendData(params, "GetEmpExpense", "get");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_add:
                //友盟统计
                Utils.UMengHotDot(context, "cost_newbaoxiao");
                Intent intent = new Intent(getApplicationContext(), NewFee.class);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After a one-second delay, the footer spinner is stopped first, then the next page is
        // requested only when hasNext is "1". For example, on page 2 with hasNext "1", page
        // becomes 3 and its rows are appended.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                if ("1".equals(hasNext)) {
                    page++;
                    GetEmpExpense();
                }
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Page 1 makes the reply clear the list. The header spinner is stopped right after
                // the request is sent.
                page = 1;
                GetEmpExpense();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getemp(String returnstr) {
        Log.i("GetEmpExpense", returnstr);
        // Clearing happens before the status check, so on page 1 a failed or unparseable reply
        // still leaves the list empty.
        if (page == 1)
            mAdapter.clear();// 当重新加载时，清空适配器
        try {
            JSONObject jo = new JSONObject(returnstr);
            String state = jo.getString("status");
            if (state.equals("0")) {
                JSONArray ja = Utils.getArrayValue(jo, "result");
                // Stored before the empty check, so footer refresh sees the server's latest answer
                // even when this page has no rows.
                hasNext = Utils.getValue(jo, "hasNext");
                // An empty result shows lin_message and hides the list only on page 1. Rows
                // already loaded stay in the adapter.
                if (ja.length() != 0) {
                    lin_message.setVisibility(View.GONE);
                    lv_fee_apply.setVisibility(View.VISIBLE);
                } else {
                    if (page == 1) {
                        lin_message.setVisibility(View.VISIBLE);
                        lv_fee_apply.setVisibility(View.GONE);
                    }
                    return;
                }
                // Each item becomes one bean added in server order. For example, a page-1 reply
                // with two items clears the adapter, shows the list and adds two beans.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject j = (JSONObject) ja.get(i);
                    String expenseid = Utils.getValue(j, "expenseid");
                    String expensecode = Utils.getValue(j, "expensecode");
                    String feedate = Utils.getValue(j, "feedate");
                    String fee = Utils.getValue(j, "fee");
                    String employeeId = Utils.getValue(j, "employeeid");
                    String employeename = Utils.getValue(j, "employeename");
                    String checkstatus = Utils.getValue(j, "checkstatus");
                    String checkpersonid = Utils.getValue(j, "checkpersonid");
                    String checkpersonname = Utils.getValue(j,
                            "checkpersonname");
                    String checkdate = Utils.getValue(j, "checkdate");
                    String memo = Utils.getValue(j, "memo");
                    String paystatus = Utils.getValue(j, "paystatus");
                    String paypersonid = Utils.getValue(j, "paypersonid");
                    String paypersonname = Utils.getValue(j, "paypersonname");
                    String paydate = Utils.getValue(j, "paydate");
                    String paybankid = Utils.getValue(j, "paybankid");
                    String paybankname = Utils.getValue(j, "paybankname");
                    String paybankaccount = Utils.getValue(j, "paybankaccount");
                    String createtime = Utils.getValue(j, "createtime");
                    // A new list is made for each item, so each bean keeps its own flow steps even
                    // though the field is reused.
                    flowbeans = new ArrayList<Flowbean>();
                    JSONArray flow = Utils.getArrayValue(j, "flow");
                    for (int k = 0; k < flow.length(); k++) {
                        JSONObject f = (JSONObject) flow.get(k);
                        String checkpersonname1 = Utils.getValue(f,
                                "checkpersonname");
                        String checktime1 = Utils.getValue(f, "checktime");
                        String checkreason1 = Utils.getValue(f, "checkreason");
                        String locuscheckstatus = Utils.getValue(f,
                                "locuscheckstatus");
                        String locuscheckstatusname = Utils.getValue(f,
                                "locuscheckstatusname");
                        String checkpersonid1 = Utils.getValue(f, "checkpersonid");
                        String esignature = Utils.getValue(f, "esignature");
                        // Each flow entry becomes a Flowbean built from the person id and name,
                        // status name, status code, time and reason; the signature is set
                        // separately.
                        Flowbean fl = new Flowbean(checkpersonid1,
                                checkpersonname1, locuscheckstatusname,
                                locuscheckstatus, checktime1, checkreason1);
                        fl.setEsignature(esignature);
                        flowbeans.add(fl);
                    }
                    mAdapter.addItem(new FeeApplyListBean(expenseid, expensecode,
                            feedate, fee, employeeId, employeename, checkstatus,
                            checkpersonid, checkpersonname, checkdate, memo,
                            paystatus, paypersonid, paypersonname, paydate,
                            paybankid, paybankname, paybankaccount, createtime,
                            flowbeans));
                    // setAdapter is called again for each row; the notify after the loop refreshes
                    // the view once all rows of this page are in.
                    lv_fee_apply.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A status other than "0" only shows a toast, and hasNext keeps its previous
                // value.
                Tools.showToast("获取数据出错", context);
            }

        } catch (Exception e) {
            // Parsing errors are only printed; rows added before the failure stay in the adapter.
            e.printStackTrace();
        }
    }

    /**
     * Holds the flow list of the item most recently parsed in getemp.
     */
    List<Flowbean> flowbeans;// 审批流程

    @Override
    public boolean onRecvData(String data, String actionName) {
        // Only the "GetEmpExpense" action is handled, matched without regard to case; true is
        // returned for every action.
        if ("GetEmpExpense".equalsIgnoreCase(actionName)) {
            getemp(data);
        }
        return true;
    }
}
