/*
 * Collects search filters for income records and opens IncomeFeeDetailListActivity with them as
 * string extras when the search button is pressed. The filters are a check status from a popup,
 * start and end times from time pickers, and an employee from StaffContactsActivity or a bank
 * account, both returned through onActivityResult. The chosen values sit in fields (checkstatus,
 * userid, bankid, typeid) that the popup callbacks and onActivityResult write and onClick reads. A
 * paged GetEmpIncome request is answered through onRecvData and parsed into OtherFeeListBean rows,
 * which are appended to the adapter; the pull-to-refresh view is then shown or hidden based on the
 * page number and the row count.
 */
package com.bribetia.guanlibao.fee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bribetia.guanlibao.bean.IncomeTypeBean;
import com.bribetia.guanlibao.bean.OtherFeeListBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeSearchActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private ImageView img_back;
    private Button btn_search;

    MyApplication application;

    TextView tv_type, tv_name, tv_account;
    TextView tv_starttime, tv_endtime;
    String typeid = "";
    String typename = "";
    //审核状态
    String checkstatus = "";
    //支付状态
    String paystatus = "";
    /**
     * Page number sent by GetEmpIncome; dealGetEmpIncome treats page 1 as a first load.
     */
    private int page = 1;
    /**
     * Bank filter, filled only by onActivityResult for request code 1 with result code 2; it stays
     * empty until then.
     */
    String bankid = "";
    /**
     * Employee filter, preset to the logged-in user for roles 1, 2 and 3 and replaced by a staff
     * pick; for other roles it stays empty.
     */
    String userid = "";
    private OtherFeeListAdapter mAdapter;
    private RelativeLayout rl_start_date, rl_end_date, rl_agent, rl_account, rl_income_type;

    String[] items;
    List<IncomeTypeBean> typeBeans;
     PullToRefreshView mPullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_search);
        application = (MyApplication) this.getApplication();
        initLayout();
    }

    private void initLayout() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        //费用类型
        tv_type = (TextView) findViewById(R.id.tv_type);
        // This local array shadows the items field; the popup and its callback both index into
        // this two-entry array.
        final String[] items = {"全部", "未支付"};
        rl_income_type = (RelativeLayout) findViewById(R.id.rl_income_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_income_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showPopSelectWin(context, "选择类型", items, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position, List<String> selectedItem) {
                        // A position equal to the item count, 2 here, is ignored, so the label and
                        // checkstatus stay as they were. Position 0 clears the status filter and
                        // position 1 sets it to "0".
                        if (position != items.length) {
                            tv_type.setText(items[position]);
                            switch (position) {
                                case 0:
                                    checkstatus = "";
                                    break;
                                case 1:
                                    checkstatus = "0";
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        });
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        rl_start_date = (RelativeLayout) findViewById(R.id.rl_start_date);
        rl_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String time = tv_starttime.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // An empty label or one still showing the placeholder leaves the calendar at the
                // current time, so the picker opens at now. Otherwise the label is parsed with the
                // yyyy_MM_dd_HH_mm pattern so the picker reopens at the earlier choice.
                if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(IncomeSearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // The picker's formatted string is stored as label text only; onClick
                        // reads it back from the label.
                        tv_starttime.setText(date);
                    }
                }, calendar.getTime());
            }
        });
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        rl_end_date = (RelativeLayout) findViewById(R.id.rl_end_date);
        rl_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String time = tv_endtime.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // Same seeding rule as the start time: a placeholder or empty label opens the
                // picker at the current time.
                if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(IncomeSearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        tv_endtime.setText(date);
                    }
                }, calendar.getTime());
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_agent = (RelativeLayout) findViewById(R.id.rl_agent);
        // Role "3" gets the logged-in user preset, but no click listener is attached, so the
        // employee cannot be changed.
        if (application.getRoleid().equals("3")) {
            tv_name.setText(application.getEmployeename());
            userid = application.getUserid();
        }
        // Roles "1" and "2" start with themselves selected and can pick another employee; other
        // roles get neither a preset nor a listener.
        if (application.getRoleid().equals("1") || application.getRoleid().equals("2")) {
            tv_name.setText(application.getEmployeename());
            userid = application.getUserid();
            rl_agent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, StaffContactsActivity.class);
                    Bundle b = new Bundle();
                    b.putString("from", "1");
                    intent.putExtras(b);
                    // Request code 2 is matched in onActivityResult, where only result code 3
                    // carries employeeid and employeename back.
                    startActivityForResult(intent, 2);
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_search:
                // With either date blank or still showing the placeholder, the order check is
                // skipped and such a date is passed on as empty.
                if (getDateText(tv_starttime).equals("") || getDateText(tv_endtime).equals("")) {
                    if (!tv_type.equals("") || !tv_account.equals("") || !tv_name.equals("")) {
                        Intent intent = new Intent(this, IncomeFeeDetailListActivity.class);
                        Bundle b = new Bundle();
                        b.putString("feetype", typeid);
                        b.putString("bankid", bankid);
                        b.putString("startdate", getDateText(tv_starttime));
                        b.putString("enddate", getDateText(tv_endtime));
                        b.putString("userid", userid);
                        b.putString("checkstatus", checkstatus);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, IncomeFeeDetailListActivity.class);
                        Bundle b = new Bundle();
                        b.putString("feetype", typeid);
                        b.putString("bankid", bankid);
                        b.putString("startdate", getDateText(tv_starttime));
                        b.putString("enddate", getDateText(tv_endtime));
                        b.putString("userid", userid);
                        b.putString("checkstatus", checkstatus);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                } else {
                    // Both labels hold real times here, so they are converted with
                    // Tools.getStringtoTime and compared. A start later than the end shows a toast
                    // and launches nothing; equal times pass.
                    if (Tools.getStringtoTime(tv_starttime.getText().toString()) > Tools.getStringtoTime(tv_endtime.getText().toString())) {
                        Tools.showToast("截止时间比开始时间早", context);
                    } else {
                        // The extra keys (feetype, bankid, startdate, enddate, userid,
                        // checkstatus) must match what IncomeFeeDetailListActivity reads. On this
                        // path the raw label text is sent for both dates.
                        Intent intent = new Intent(this, IncomeFeeDetailListActivity.class);
                        Bundle b = new Bundle();
                        b.putString("feetype", typeid);
                        b.putString("bankid", bankid);
                        b.putString("startdate", tv_starttime.getText().toString());
                        b.putString("enddate", tv_endtime.getText().toString());
                        b.putString("userid", userid);
                        b.putString("checkstatus", checkstatus);
                        intent.putExtras(b);
                        startActivity(intent);
                    }

                }
                break;
        }
    }

    /**
     * Maps the placeholder text to an empty string so an unset date is sent as ""; any other text,
     * including an empty label, is returned unchanged.
     */
    private String getDateText(TextView tv) {
        String text = tv.getText().toString();
        return text.contains("请选择") ? "" : text;
    }

    /**
     * Builds the request with empty date and status filters and the same userid as both userid and
     * searchuserid. The page counter is sent as a decimal string, e.g. "1". The reply comes back
     * through onRecvData under the method name "GetEmpIncome".
     */
    void GetEmpIncome() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEmpIncome");
        params.put("companycode", application.getCompanycode());
        params.put("userid", userid);
        params.put("page", page + "");
        params.put("startdate", "");
        params.put("enddate", "");
        params.put("checkstatus", "");
        params.put("searchuserid", userid);
        sendData(params, "GetEmpIncome","get");
    }

    /**
     * A status of "0" means success, and each element of "result" becomes one appended row.
     * getString throws on a missing key; the catch then only prints the trace, so rows added
     * before the failing element stay in the list but notifyDataSetChanged is skipped. Malformed
     * JSON is handled the same way.
     */
    private void dealGetEmpIncome(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String incomeid = jsonObject2.getString("incomeid");
                    String incomecode = jsonObject2.getString("incomecode");
                    String feedate = jsonObject2.getString("feedate");
                    String fee = jsonObject2.getString("fee");
                    String employeeid = jsonObject2.getString("employeeid");
                    String employeename = jsonObject2.getString("employeename");
                    String paypersonid = jsonObject2.getString("paypersonid");
                    String paypersonname = jsonObject2.getString("paypersonname");
                    String paydate = jsonObject2.getString("paydate");
                    String paybankid = jsonObject2.getString("paybankid");
                    String paybankname = jsonObject2.getString("paybankname");
                    String paybankaccount = jsonObject2.getString("paybankaccount");
                    String createtime = jsonObject2.getString("createtime");
                    mAdapter.addItem(new OtherFeeListBean(incomeid, incomecode, feedate, fee, employeeid, employeename, paypersonid, paypersonname, paydate, paybankid,
                            paybankname, paybankaccount, createtime));
                }
                mAdapter.notifyDataSetChanged();
                // On the first page, an empty result hides the list view. Ten or more rows show
                // the footer and fewer hide it; for example, 7 rows leaves the view visible with
                // the footer hidden.
                if (page == 1) {
                    if (jsonArray.length() == 0) {
                        mPullToRefreshView.setVisibility(View.GONE);
                    } else {
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                    }
                    if (jsonArray.length() >= 10) {
                        mPullToRefreshView.setfootervisible();
                    } else {
                        mPullToRefreshView.setfooterhidden();
                    }
                } else {
                    mPullToRefreshView.setVisibility(View.GONE);
                    mPullToRefreshView.setfootervisible();
                }
            } else {
                Tools.showToast("获取数据出错", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ListView adapter over OtherFeeListBean rows. It shows the employee name, creation time and
     * fee; the status text is fixed for every row.
     */
    public class OtherFeeListAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private Context context;
        Bitmap bitmap;
        private ListView listview;

        /**
         * View holder cached in each row's tag, so findViewById runs only when a row is first
         * inflated.
         */
        class ListItemView {
            public TextView tv_apply_time;
            public TextView tv_apply_fee;
            public TextView tv_name;
            public TextView tv_status;
        }

        /**
         * This is the same list object passed to the constructor, so addItem and clear change the
         * caller's list too; refreshData swaps in a different list.
         */
        List<OtherFeeListBean> listItems;

        public OtherFeeListAdapter(Context context, List<OtherFeeListBean> mList) {
            this.context = context;
            this.listContainer = LayoutInflater.from(context);
            this.listItems = mList;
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
            // Row ids are just positions, so they change when rows are inserted or cleared.
            return position;
        }

        /**
         * Appends without notifying; callers such as dealGetEmpIncome must call
         * notifyDataSetChanged after a batch.
         */
        public void addItem(OtherFeeListBean bean) {
            this.listItems.add(bean);
        }

        public void clear() {
            this.listItems.clear();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ListItemView listItemView;
            // A recycled view already carries its holder, so only a null view is inflated and its
            // fields looked up.
            if (view == null) {
                listItemView = new ListItemView();
                view = View.inflate(context, R.layout.item_fee_apply_list, null);
                listItemView.tv_name = (TextView) view
                        .findViewById(R.id.tv_name);
                listItemView.tv_apply_time = (TextView) view
                        .findViewById(R.id.tv_apply_time);
                listItemView.tv_apply_fee = (TextView) view
                        .findViewById(R.id.tv1);
                listItemView.tv_status = (TextView) view
                        .findViewById(R.id.tv_status);
                view.setTag(listItemView);
            } else {
                listItemView = (ListItemView) view.getTag();
            }
            listItemView.tv_name
                    .setText(listItems.get(position).getEmployeename());
            listItemView.tv_apply_time.setText("申请时间：" + listItems.get(position)
                    .getCreatetime());
            listItemView.tv_apply_fee.setText("报销金额：¥ " + listItems.get(position)
                    .getFee());
            listItemView.tv_status.setText("未支付");
            return view;
        }

        /**
         * Replaces the backing list with the given one and redraws at once, unlike addItem.
         */
        public void refreshData(List<OtherFeeListBean> data) {
            this.listItems = data;
            this.notifyDataSetChanged();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the staff picker started from the agent row; only result code 3
        // updates the employee name and userid.
        if (requestCode == 2) {
            if (resultCode == 3) {
                userid = data.getExtras().getString("employeeid");
                tv_name.setText(data.getExtras().getString("employeename"));
            }
        } else if (requestCode == 1) {
            if (resultCode == 2) {
                bankid = data.getExtras().getString("bankid");
                tv_account.setText(data.getExtras().getString("bankname"));
            }
        }
        // The base class is called after the local handling, and for every request code, including
        // unmatched ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onRecvData(String dataString, String method) {
        // Replies are routed by method name, ignoring case. Any method returns true, including
        // names that are not handled here.
        if ("GetEmpIncome".equalsIgnoreCase(method)) {
            dealGetEmpIncome(dataString);
        }
        return true;
    }

}
