/*
 * Collects visit search criteria (start and end date, customer, visit type and keyword) and passes
 * them as extras to VisitSearchResultActivity. The visit types are fetched at creation by
 * GetCmpCustomerVisitType. The reply arrives in onRecvData, and dealGetCmpCustomerVisitType turns
 * it into typeBeans, which showPopMenu either lists or refetches when empty. The customer is
 * chosen in ClientManageActivity, started for request code 1, and comes back through
 * onActivityResult.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.VisitTypeBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.view.alertview.AlertView;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拜访查询界面
 */
public class VisitSearchActivity extends BaseActivity {
    private Context context = this;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;

    @ViewInject(R.id.tv_contract_name)
    private TextView tv_title;
    @ViewInject(R.id.btn_more)
    private TextView tv_submit;
    @ViewInject(R.id.tv_time_start)
    private TextView tv_time_start;
    @ViewInject(R.id.tv_time_end)
    private TextView tv_time_end;
    @ViewInject(R.id.tv_client)
    private TextView tv_client;
    @ViewInject(R.id.et_key_word)
    private EditText et_key_word;
    @ViewInject(R.id.tv_visit_type)
    private TextView tv_visit_type;
    /**
     * These stay empty strings until a customer or type is chosen, and are sent that way if none
     * is.
     */
    String customerid = "";
    String customername = "";
    String typeid = "";
    private String[] items;
    List<VisitTypeBean> typeBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_search);
        // Injection must follow setContentView, because it looks up the annotated ids in that
        // layout. It must also come before any use of the annotated fields below.
        ViewUtils.inject(this);
        tv_title.setText("拜访查询");
        tv_submit.setText("提交");
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        GetCmpCustomerVisitType();//获取拜访类型
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String starttime = tv_time_start.getText().toString();
                String endtime = tv_time_end.getText().toString();
                // A start date later than the end date is refused only when both are filled. Equal
                // dates pass because the comparison is strict, and an empty date skips the check
                // entirely.
                if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)
                        && Tools.getStringtoTime(starttime) > Tools.getStringtoTime(endtime)) {
                    Tools.showToast("开始时间不得大于结束时间", context);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, VisitSearchResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("startdate", tv_time_start.getText().toString());
                    b.putString("enddate", tv_time_end.getText().toString());
                    b.putString("customerid", customerid);
                    b.putString("userid", application.getUserid());
                    b.putString("typeid", typeid);
                    b.putString("keyword", et_key_word.getText().toString());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        tv_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String visit_time = tv_time_start.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the shown date when it holds a real value. When the text is
                // empty or still contains the "请选择" prompt, it opens on today. The text is parsed
                // with the DATE_TYPE.yyyy_MM_dd pattern.
                if (!TextUtils.isEmpty(visit_time) && (!visit_time.contains("请选择"))) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, visit_time));
                }
                Utils.selectedDateWithOptions(VisitSearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        tv_time_start.setText(date);
                    }
                }, calendar.getTime());
            }
        });

        tv_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String visit_time = tv_time_end.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // Same rule as the start-date picker.
                if (!TextUtils.isEmpty(visit_time) && (!visit_time.contains("请选择"))) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd, visit_time));
                }
                Utils.selectedDateWithOptions(VisitSearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        tv_time_end.setText(date);
                    }
                }, calendar.getTime());
            }
        });

        tv_visit_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
    }

    @OnClick(R.id.tv_client)
    private void onByClientSearch(View v) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("from", "1");
        intent.putExtras(b);

        intent.setClass(this.context, ClientManageActivity.class);
        startActivityForResult(intent, 1);

    }

    /**
     * 显示底部选择弹窗
     */
    public void showPopMenu() {
        // items is built in the same order as typeBeans, so the chosen position indexes both.
        if (typeBeans != null && typeBeans.size() > 0) {
            items = new String[typeBeans.size()];
            for (int i = 0; i < typeBeans.size(); i++) {
                items[i] = typeBeans.get(i).getTypename();
            }
            new AlertView(VisitSearchActivity.this, "请选择类型",items, AlertView.Style.ActionSheet,new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position, List<String> selectedItem) {
                    // The shown name and the id later sent as "typeid" come from the same bean.
                    tv_visit_type.setText(typeBeans.get(position).getTypename());
                    typeid = typeBeans.get(position).getTypeid();
                }

            }).show();
        }else{
            // With no types loaded, another fetch is sent instead of a popup. The user must tap
            // again once the reply has filled typeBeans.
            GetCmpCustomerVisitType();
        }
    }

    /**
     * 获取公司的拜访类型
     */
    void GetCmpCustomerVisitType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "GetCmpCustomerVisitType");
        params.put("companycode", application.getCompanycode());
        sendData(params, "GetCmpCustomerVisitType", "get");
    }

    private void dealGetCmpCustomerVisitType(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // The list is replaced before the status check, so a failed reply leaves it empty and
            // the next tap refetches. An exception partway through the loop keeps the types parsed
            // so far.
            typeBeans = new ArrayList<>();
            if (status.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                    String typeid = jsonObject2.getString("typeid");
                    String typename = jsonObject2.getString("typename");
                    typeBeans.add(new VisitTypeBean(typeid, typename));
                }
            } else {
                Tools.showToast("获取数据失败", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 answered with result code 2 carries a customer. Its "jianchen" extra is
        // shown, and "customerid" is kept for the search.
        if (requestCode == 1 && resultCode == 2) {
            customername = data.getExtras().getString("jianchen");
            customerid = data.getExtras().getString("customerid");
            tv_client.setText(customername);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // Only the type-list reply is handled, and the method returns true for any tag.
        if ("GetCmpCustomerVisitType".equalsIgnoreCase(method)) {
            dealGetCmpCustomerVisitType(jsonStr);
        }
        return true;
    }

}
