/*
 * Serves as the fee menu screen: each time it resumes, it binds the entry rows, shows or hides
 * them by the application's role id, and sends a "GetWaitCount" request. The reply for that action
 * reaches onRecvData, which hands it to dealGetWaitCount to switch the red dots on the approval
 * and payment rows and the settings icon. Tapping a row in onClick starts the matching screen. The
 * settings dot is decided in two places, initLayout and dealGetWaitCount, using the same manager
 * check against SharedDataUtil.getBeenContact().
 */
package com.bribetia.guanlibao.fee;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.set.BankListActivity;
import com.bribetia.guanlibao.set.SetActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class FeeActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout lin_bank_card;
    private RelativeLayout rl_fee_apply,rl_fee_approval, rl_fee_pay,rl_new_income_category, rl_other_income,rl_fee_query;
    RelativeLayout rl_set;
    ImageView push_image_approval,push_image_pay;
    MyApplication application;
    private int page = 1;
    String paystatus = "";
    String isshow = "";
    private ImageView set_push_image;
    /**
     * Read once in onCreate from the launching intent's "hasUnRead" extra, false when absent, and
     * passed on unchanged to SetActivity.
     */
    private boolean hasUnRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee);
        application = (MyApplication) getApplication();
        hasUnRead = getIntent().getBooleanExtra("hasUnRead", false);
        push_image_approval = (ImageView) findViewById(R.id.push_image_approval);
        push_image_pay = (ImageView) findViewById(R.id.push_image_pay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initLayout runs before the request because dealGetWaitCount writes to set_push_image,
        // which initLayout assigns. Redoing it on every resume also reapplies the role-based
        // visibility.
        initLayout();
        getWaitTask();
    }

    /**
     * Tags the request with the action name "GetWaitCount", which onRecvData matches to route the
     * reply here.
     */
    private void getWaitTask() {// 加载待办数量
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "GetWaitCount");
        params.put("companycode", application.getCompanycode());
        params.put("userid", application.getUserid());
        sendData(params, "GetWaitCount", "get");
    }

    private void dealGetWaitCount(String data) {
        try {
            Log.i("GetWaitCount", data);
            JSONObject json = new JSONObject(data);
            String status = json.getString("status");
            // Any status other than "0" shows the server's "result" text as a toast and leaves the
            // dots as they were.
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(),
                        json.getString("result"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject work = json.getJSONObject("result");
            String totalcountfee = work.getString("waitcheckexpense");
            String totalcountfeepay = work.getString("waitexpensepay");
            // Counts arrive as strings, and Integer.valueOf throws on non-numeric text, which
            // lands in the catch below. For example, waitcheckexpense "3" shows the approval dot
            // and "0" hides it; the row and dot are found by id inside getView().
            if (Integer.valueOf(totalcountfee) > 0) {
                LinearLayoutContain.setRedDotVisiblity(getView(),
                        R.id.rl_fee_approval, R.id.push_image_approval, true);
            } else {
                LinearLayoutContain.setRedDotVisiblity(getView(),
                        R.id.rl_fee_approval, R.id.push_image_approval, false);
            }
            if (Integer.valueOf(totalcountfeepay) > 0) {
                LinearLayoutContain.setRedDotVisiblity(getView(),
                        R.id.rl_fee_pay, R.id.push_image_pay, true);
            } else {
                LinearLayoutContain.setRedDotVisiblity(getView(),
                        R.id.rl_fee_pay, R.id.push_image_pay, false);
            }


            String noticecount = work.getString("notice");
            // A positive notice count always shows the settings dot. Otherwise the dot is hidden
            // first, and for managers the stored contact flag may turn it back on: "0" shows it,
            // "1" keeps it hidden, and any other value leaves it hidden.
            if (Integer.valueOf(noticecount) > 0) {
                set_push_image.setVisibility(View.VISIBLE);
            } else {
                set_push_image.setVisibility(View.GONE);


                if (application.isManager()) {
                    String isBeenThere = SharedDataUtil.getBeenContact();
                    if ("0".equalsIgnoreCase(isBeenThere)) {
                        set_push_image.setVisibility(View.VISIBLE);
                    } else if ("1".equalsIgnoreCase(isBeenThere)) {
                        set_push_image.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            // One generic toast covers JSON errors, missing keys and bad numbers alike.
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every resume, so listeners are reattached and visibility is recomputed each time.
     */
    private void initLayout() {
        set_push_image = (ImageView) findViewById(R.id.set_push_image);

        rl_fee_apply = (RelativeLayout) findViewById(R.id.rl_fee_apply);
        rl_fee_apply.setOnClickListener(this);

        rl_other_income = (RelativeLayout) findViewById(R.id.rl_other_income);
        rl_other_income.setOnClickListener(this);

        rl_fee_pay = (RelativeLayout) findViewById(R.id.rl_fee_pay);
        rl_fee_pay.setOnClickListener(this);

        rl_new_income_category = (RelativeLayout) findViewById(R.id.rl_new_income_category);
        rl_new_income_category.setOnClickListener(this);

        rl_set = (RelativeLayout) findViewById(R.id.rl_set);
        rl_set.setOnClickListener(this);

        lin_bank_card = (RelativeLayout) findViewById(R.id.lin_bank_card);
        lin_bank_card.setOnClickListener(this);

        rl_fee_approval = (RelativeLayout) findViewById(R.id.rl_fee_approval);
        rl_fee_approval.setOnClickListener(this);

        // 按角色显示可用的功能入口
        if (application.getRoleid().equals("1")) {
            // Role "1": the pay and income-category rows are hidden and the other four are shown.
            rl_fee_pay.setVisibility(View.GONE);
            rl_new_income_category.setVisibility(View.GONE);
            rl_fee_apply.setVisibility(View.VISIBLE);
            rl_other_income.setVisibility(View.VISIBLE);
            rl_fee_approval.setVisibility(View.VISIBLE);
            lin_bank_card.setVisibility(View.VISIBLE);
        } else if (application.getRoleid().equals("2")) {
            // Role "2": all six rows are shown.
            lin_bank_card.setVisibility(View.VISIBLE);
            rl_fee_approval.setVisibility(View.VISIBLE);
            rl_fee_pay.setVisibility(View.VISIBLE);
            rl_new_income_category.setVisibility(View.VISIBLE);
            rl_fee_apply.setVisibility(View.VISIBLE);
            rl_other_income.setVisibility(View.VISIBLE);
        } else if (application.getRoleid().equals("3")) {
            // Role "3": only the approval and apply rows stay; bank card, pay, income category and
            // other income are hidden. For any other role id no branch runs, so the rows keep
            // their layout or earlier visibility; rl_set is never changed here.
            lin_bank_card.setVisibility(View.GONE);
            rl_fee_approval.setVisibility(View.VISIBLE);
            rl_fee_pay.setVisibility(View.GONE);
            rl_new_income_category.setVisibility(View.GONE);
            rl_fee_apply.setVisibility(View.VISIBLE);
            rl_other_income.setVisibility(View.GONE);
        }

        // Same manager check as in dealGetWaitCount, so the settings dot is set before the count
        // reply comes back. A flag other than "0" or "1" leaves the dot as it is.
        if (application.isManager()) {
            String isBeenThere = SharedDataUtil.getBeenContact();
            if ("0".equalsIgnoreCase(isBeenThere)) {
                set_push_image.setVisibility(View.VISIBLE);
            } else if ("1".equalsIgnoreCase(isBeenThere)) {
                set_push_image.setVisibility(View.GONE);
            }
        }


    }

    @Override
    protected View getView() {
        // Returns the root view of activity_fee, the first child of the content frame, which
        // LinearLayoutContain searches for the row and dot ids.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set:
                //友盟统计
                Utils.UMengHotDot(this, "setting");
                Intent settingIntent = new Intent(getApplicationContext(),
                        SetActivity.class);
                // Forwards the flag received in onCreate.
                settingIntent.putExtra("hasUnRead", hasUnRead);
                startActivity(settingIntent);
                break;

            case R.id.rl_fee_apply:
                Intent intent = new Intent(this, FeeApplyListActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_fee_approval:
                //友盟统计
                Utils.UMengHotDot(this, "cost_shenpi");
                Intent approvalIntent = new Intent(this,
                        FeeApprovalListActivity.class);
                startActivity(approvalIntent);
                break;
            case R.id.rl_fee_pay:
                //友盟统计
                Utils.UMengHotDot(this, "cost_pay");
                Intent payIntent = new Intent(this, FeePayListActivity.class);
                startActivity(payIntent);
                break;
            case R.id.rl_other_income:
                //友盟统计
                Utils.UMengHotDot(this, "cost_income");
                Intent incomeIntent = new Intent(this, OtherIncomeActivity.class);
                startActivity(incomeIntent);
                break;
            case R.id.lin_bank_card:
                //友盟统计
                Utils.UMengHotDot(this, "cost_accuont");
                Intent mintent = new Intent(getApplicationContext(),
                        BankListActivity.class);
                // BankListActivity receives "from" = "0" as a string extra.
                Bundle bdl = new Bundle();
                bdl.putString("from","0");
                mintent.putExtras(bdl);
                startActivity(mintent);
                break;
            case R.id.rl_new_income_category:
                 //友盟统计
                Utils.UMengHotDot(this, "cost_shouzhicategory");
                Intent configIntent = new Intent(this, NewIncomeCategoryActivity.class);
                startActivity(configIntent);
                break;
            case R.id.rl_pay_search:
                Intent searchIntent = new Intent(this, OtherIncomeActivity.class);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public boolean onRecvData(String data, String actionName) {
        // Routes by action name, ignoring case. The method returns true whether or not the action
        // matched.
        if ("GetWaitCount".equalsIgnoreCase(actionName)) {
            dealGetWaitCount(data);
        }
        return true;
    }
}
