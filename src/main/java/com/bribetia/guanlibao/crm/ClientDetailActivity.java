/*
 * Shows one CRM client's details and visit history. The client object arrives as a sticky EventBus
 * event tagged "CLIENT_DETAIL", which fills the header and the contact list, and every resume
 * requests the first page of visits for the "customerid" intent extra. A popup behind the right
 * icon starts adding a visit, editing, transferring to another staff member (through a picker
 * result) or deleting. Each network call goes through sendData with a method name, and onRecvData
 * routes the reply by that name to a handler that reads the JSON "status" and "result" fields.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ClientDetailLinkmanAdapter;
import com.bribetia.guanlibao.bean.CrmClientBean;
import com.bribetia.guanlibao.bean.CrmClientLinkmanBean;
import com.bribetia.guanlibao.bean.VisitManageBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.ListViewForScrollView;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 客户详情
 */
public class ClientDetailActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;
    @ViewInject(R.id.tv_companyname)
    private TextView tv_companyname;
    @ViewInject(R.id.tv_client_level)
    private TextView tv_client_level;
    @ViewInject(R.id.tv_client_address)
    private TextView tv_client_address;
    @ViewInject(R.id.tv_follow)
    private TextView tv_follow;
    @ViewInject(R.id.iv_phone)
    private ImageView iv_phone;
    @ViewInject(R.id.iv_sms)
    private ImageView iv_sms;

    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    @ViewInject(R.id.tv_visit)
    private TextView tv_visit;
    @ViewInject(R.id.ll_info)
    private LinearLayout ll_info;
    @ViewInject(R.id.ll_visit)
    private LinearLayout ll_visit;


    @ViewInject(R.id.lv_linkmans)
    private ListViewForScrollView lv_linkmans;
    @ViewInject(R.id.lv_visits)
    private ListViewForScrollView lv_visits;

    /**
     * Activity context kept for the anonymous listeners, the toasts and the popup, which all run
     * while this activity is alive.
     */
    private Context context = this;
    /**
     * Set only by updateUI, so the phone, SMS and menu actions assume the "CLIENT_DETAIL" sticky
     * event has been delivered before they are used.
     */
    private CrmClientBean client;
    private EventBus mStickyEventBus;
    /**
     * Staff id chosen in the picker, kept so dealEditEmpCustomer can return it as "linkid" after a
     * successful transfer.
     */
    private String transferTo_id;
    /**
     * Owner id and name before a transfer, saved by editEmpCustomer so a failed reply can restore
     * them on client.
     */
    private String transferFrom_id;
    private String transferFrom_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ViewUtils.inject runs before registerSticky because a pending sticky "CLIENT_DETAIL"
        // event may be handed to updateUI at once, and updateUI writes to the injected views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_detail);
        ViewUtils.inject(this);
        mStickyEventBus = EventBus.getDefault();
        mStickyEventBus.registerSticky(this);

        tv_title.setText("客户详情");

        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageDrawable(getResources().getDrawable(R.drawable.image_set));
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses client's phone, so client must already be set by updateUI.
                Tools.call(client.getPhone(), context);
            }
        });
        iv_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.doSendSMSTo(ClientDetailActivity.this, client.getPhone(), "");
            }
        });
        tv_info.setOnClickListener(this);
        tv_visit.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, means the visit list is current again
        // after returning from AddVisitActivity or VisitDetailActivity.
        GetEmpVisit();
    }

 /**
  * Role id "1" gets four actions and any other role gets two, so positions 2 and 3 can only be
  * picked by that role; the switch cases match the array order.
  */
 @OnClick({R.id.iv_right})
 private void onEditClick(View v) {
     // 管理员显示所有操作，其他员工只显示新增拜访和修改
     final String[] items_admin = {"新增拜访", "修改客户资料", "转移给他人", "删除客户"};
     final String[] items_staff = {"新增拜访", "修改客户资料",};
     String[] items;
     if (MyApplication.getInstance().getRoleid().equals("1")) {
         items = items_admin;
     } else {
         items = items_staff;
     }
     Utils.showPopSelectWin(context, "选择操作", items,
             new OnItemClickListener() {
                 @Override
                 public void onItemClick(Object o, int position, List<String> selectedItem) {
                     switch (position) {
                         case 0:
                             // The "from" value "1" and the client's short name, address and
                             // customerid are passed as extras so the new visit is tied to this
                             // client.
                             Intent intent1 = new Intent(context, AddVisitActivity.class);
                             Bundle b1 = new Bundle();
                             b1.putString("from", "1");
                             b1.putString("jianchen", client.getShortname());
                             b1.putString("address", client.getAddress());
                             b1.putString("customerid", client.getCustomerid());
                             intent1.putExtras(b1);
                             startActivity(intent1);
                             break;
                         //修改客户资料
                         case 1:
                             Intent intent = new Intent(context, ClientEditActivity.class);
                             // The client is posted sticky under "EDIT_CLIENT_DETAIL" before
                             // starting the edit screen, so it is waiting there when that screen
                             // registers; request code 1 has no branch in onActivityResult.
                             mStickyEventBus.postSticky(client, "EDIT_CLIENT_DETAIL");
                             startActivityForResult(intent, 1);
                             break;
                         //转移给他人
                         case 2:
                             // Request code 2 is the one onActivityResult matches, together with
                             // result code 3, to read the chosen employee.
                             Intent intent_Staff = new Intent(context, StaffContactsActivity.class);
                             Bundle b = new Bundle();
                             b.putString("from", "approver");
                             intent_Staff.putExtras(b);
                             startActivityForResult(intent_Staff, 2);
                             break;
                         //删除客户
                         case 3:
                             // Deletion goes ahead when the user has role "1" or is the client's
                             // own follow-up employee; otherwise a no-permission toast is shown.
                             if (MyApplication.getInstance().getRoleid().equals("1") || MyApplication.getInstance().getUserid().equals(client.getEmployeeid())) {
                                 delClient(client.getCustomerid());
                             } else {
                                 Tools.showToast("您没有这个权限", context);
                             }
                             break;
                     }
                 }
             });
 }

    /**
     * Both tabs are reset to black first, then the clicked tab turns blue2 and its panel is shown
     * while the other panel is hidden, so one panel is visible at a time.
     */
    @Override
    public void onClick(View v) {
        tv_info.setTextColor(getResources().getColor(R.color.black));
        tv_visit.setTextColor(getResources().getColor(R.color.black));
        switch (v.getId()) {
            case R.id.tv_visit:
                ll_visit.setVisibility(View.VISIBLE);
                ll_info.setVisibility(View.GONE);
                tv_info.setTextColor(getResources().getColor(R.color.black));
                tv_visit.setTextColor(getResources().getColor(R.color.blue2));
                break;
            case R.id.tv_info:

                ll_visit.setVisibility(View.GONE);
                ll_info.setVisibility(View.VISIBLE);
                tv_info.setTextColor(getResources().getColor(R.color.blue2));
                tv_visit.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * Runs on the main thread whenever a "CLIENT_DETAIL" event arrives, replacing client and
     * building a fresh linkman adapter over its getLinkdtos list.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CLIENT_DETAIL")
    private void updateUI(CrmClientBean client) {
        this.client = client;
        tv_companyname.setText(client.getShortname());
        tv_client_level.setText(client.getLevelname());
        tv_client_address.setText(client.getAddress());
        tv_follow.setText("跟进人：" + client.getEmployeename());
        //联系人列表
        List<CrmClientLinkmanBean> linkMans = client.getLinkdtos();
        ClientDetailLinkmanAdapter adapter = new ClientDetailLinkmanAdapter(this, linkMans);
        lv_linkmans.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStickyEventBus.unregister(this);
    }

    /**
     * Always asks for page "1" with "ismy" set to "0"; it needs the launching intent to carry
     * extras, since getExtras is dereferenced directly.
     */
    void GetEmpVisit() {
        HashMap<String, String> param = new HashMap<>();
        param.put("op", "GetEmpVisit");
        param.put("companycode", application.getCompanycode());
        param.put("userid", application.getUserid());
        param.put("customerid", getIntent().getExtras().getString("customerid"));
        param.put("page", "1"); // 第一页
        param.put("ismy", "0");
        sendData(param, "GetEmpVisit", "get");
    }

    //点击转移客户之后
    private void editEmpCustomer(String linkid, String linkname) {
        // The current owner is saved before client is changed in place, because the request is
        // built from client itself and dealEditEmpCustomer's catch restores these values.
        transferFrom_id = client.getEmployeeid();
        transferFrom_name = client.getEmployeename();
        client.setEmployeeid(linkid);
        client.setEmployeename(linkname);
        // The contact list is serialized into the linkmandtos string and the linkdtos key is then
        // removed from the map, so the contacts travel only as that JSON string.
        client.setLinkmandtos(Utils.getJsonArrayFromObj(client.getLinkdtos()).toString());
        HashMap<String, String> param = Utils.objectToMap(client);
        param.put("op", "EditEmpCustomer");
        param.remove("linkdtos");
        sendData(param, "EditEmpCustomer", "post");
    }

    //接收转移客户的返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the staff picker started with request code 2 is handled, and only when it finishes
        // with result code 3; the data extras must then hold "employeeid" and "employeename".
        if (requestCode == 2 && resultCode == 3) {
            transferTo_id = data.getExtras().getString("employeeid");
            String transferTo_name = data.getExtras().getString("employeename");
            //发送转移给别人的请求
            editEmpCustomer(transferTo_id, transferTo_name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Status "0" means success with "result" holding a JSON array of visits; any other status
     * shows "result" as the message. A parse failure or a missing key lands in the catch and shows
     * a busy toast.
     */
    private void dealGetEmpVisit(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            String status;
            status = jsonObject.getString("status");
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(),
                        jsonObject.getString("result"), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Declared final so the item click listener can look up the tapped visit by
                // position in this same list.
                final List<VisitManageBean> visits = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                visits.addAll(Utils.getObjesByGson(jsonArray.toString(), new VisitManageBean()));
                // A new adapter and a new click listener are installed on each reply, so every
                // resume replaces the list instead of appending to it.
                HistoryLocusDetailListAdapter adapter = new HistoryLocusDetailListAdapter(this, visits);
                lv_visits.setAdapter(adapter);
                lv_visits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VisitManageBean bean = visits.get(position);
                        // The visit is posted sticky on the inherited mEventBus before
                        // VisitDetailActivity starts, and its visitid also goes in as an extra.
                        mEventBus.postSticky(bean, "GLB_VISIT_MANAGE_TO_DETAIL");
                        Intent intent = new Intent();
                        intent.putExtra("visitid", bean.getVisitid());
                        intent.setClass(context, VisitDetailActivity.class);
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
                    Toast.LENGTH_SHORT).show();
        }
    }

    //删除客户
    private void delClient(String customerid) {
        // Sends only the op and customerid, and its reply is routed by the "DelEmpCustomer" name
        // to dealDelEmpCustomer.
        HashMap<String, String> param = new HashMap<>();
        param.put("op", "DelEmpCustomer");
        param.put("customerid", customerid);
        sendData(param, "DelEmpCustomer", "post");
    }

    private void dealDelEmpCustomer(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // On status "0" the activity returns result code 2 and closes, so the caller can
            // refresh its list; otherwise the server's "result" text is shown and the screen stays
            // open.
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
            Tools.showToast("系统繁忙，请稍后再试", context);
        }
    }

    private void dealEditEmpCustomer(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Success returns result code 2 with the new owner's id as "linkid" and closes; a
            // non-"0" status only shows the server message.
            if (jsonObject.getString("status").equals("0")) {
                Tools.showToast("转移成功", context);
                Intent intent = new Intent();
                intent.putExtra("linkid", transferTo_id);
                setResult(2, intent);
                finish();
            } else {
                Tools.showToast(jsonObject.getString("result"), context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rolls client back to the owner saved in editEmpCustomer when the reply cannot be
            // parsed.
            client.setEmployeeid(transferFrom_id);
            client.setEmployeename(transferFrom_name);
            Tools.showToast("系统繁忙，请稍后再试", context);
        }
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // The names compared here are the method strings passed to sendData, matched without
        // regard to case; an unknown name is ignored, and true is returned in every case.
        if ("GetEmpVisit".equalsIgnoreCase(method)) {
            dealGetEmpVisit(jsonStr);
        } else if ("DelEmpCustomer".equalsIgnoreCase(method)) {
            dealDelEmpCustomer(jsonStr);
        } else if ("EditEmpCustomer".equalsIgnoreCase(method)) {
            dealEditEmpCustomer(jsonStr);
        }
        return true;
    }

    /**
     * Shows the visit rows and holds the caller's list by reference, so clear empties the same
     * list the item click listener reads.
     */
    class HistoryLocusDetailListAdapter extends BaseAdapter {

        private Context context; // 运行上下文
        private List<VisitManageBean> listItems;

        public HistoryLocusDetailListAdapter(Context context,
                                             List<VisitManageBean> list) {
            this.context = context;
            listItems = list;
        }

        public int getCount() {
            return listItems.size();
        }

        public Object getItem(int position) {
            return listItems.get(position);
        }

        public long getItemId(int position) {
            // The row position doubles as the id, because the visits carry no numeric key that
            // this adapter uses.
            return position;
        }
        public void clear() {
            listItems.clear();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise the ViewHolder
            // stored in the row's tag is reused, which saves repeated findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.crm_visit_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                // The view with id content is kept as tv_address, yet it shows the visit memo.
                holder.tv_address = (TextView) convertView.findViewById(R.id.content);
                holder.linkname = (TextView) convertView.findViewById(R.id.tv_linkname);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_address.setText(listItems.get(position).getMemo());
            String visitdate = listItems.get(position).getVisitdate();
            // Drops the last three characters, so "10:15:30" is shown as "10:15"; a visitdate
            // shorter than three characters would make substring throw.
            String time = visitdate.substring(0, visitdate.length() - 3);
            holder.tv_time.setText(time);
            // The field named linkname shows the visit's employee name.
            holder.linkname.setText(listItems.get(position).getEmployeename());
            return convertView;
        }

        class ViewHolder {
            TextView tv_time;
            TextView tv_address;
            TextView linkname;
        }
    }

}
