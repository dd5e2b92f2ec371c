/*
 * Edits an existing CRM client. The client arrives as a sticky event tagged "EDIT_CLIENT_DETAIL"
 * in updateUI, which fills the form and binds the editable contact list. The user can pick a level
 * from the cached customer levels and add or delete contacts. On submit the input is validated,
 * copied into the same client bean and posted as "EditEmpCustomer". onRecvData hands the reply to
 * dealEditEmpCustomer, which on status "0" broadcasts the updated client under "CLIENT_DETAIL" and
 * closes the screen.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ClientLinkmanAdapter;
import com.bribetia.guanlibao.bean.CrmClientBean;
import com.bribetia.guanlibao.bean.CrmClientLinkmanBean;
import com.bribetia.guanlibao.bean.CustomerLevel;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ListViewForScrollView;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ClientEditActivity extends BaseActivity {
    @ViewInject(R.id.et_company_name)
    private EditText et_company_name;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    @ViewInject(R.id.guest_type)
    private LinearLayout guest_type;
    @ViewInject(R.id.tv_guest_type)
    private TextView tv_guest_type;
    @ViewInject(R.id.ll_add_contact)
    private LinearLayout ll_add_contact;
    @ViewInject(flag = true, value = R.id.tv_clientLevel)
    private TextView tv_clientLevel;
    @ViewInject(flag = true, value = R.id.tv_cmpname_title)
    private TextView tv_cmpname_title;
    @ViewInject(R.id.tv_contract_name)
    private TextView tv_title;
    @ViewInject(R.id.btn_more)
    private TextView tv_submit;

    @ViewInject(R.id.lv_contact)
    private ListViewForScrollView lv_contact;

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    private ClientLinkmanAdapter adapter;
    private Context context = this;
    /**
     * Level id sent as customerlevelid; it starts empty and is set either from the received client
     * in updateUI or from the level picked in the popup.
     */
    private String typeid = "";
    private CrmClientBean client;
    /**
     * Level names in the same order as customerLevels, so a popup position indexes straight back
     * into customerLevels.
     */
    private String[] items;
    private List<CustomerLevel> customerLevels = new ArrayList<>();
    /**
     * Shared with the adapter, which edits it in place. Deletes, added blank rows and results from
     * onActivityResult all mutate this list and then notify the adapter, and submit sends its
     * current contents.
     */
    private ArrayList<CrmClientLinkmanBean> linkMans = new ArrayList<>();
    private EventBus mStickyEventBus;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_edit);
        ViewUtils.inject(this);
        mStickyEventBus = EventBus.getDefault();
        // Sticky registration lets updateUI receive a client posted before this activity existed.
        // It comes after ViewUtils.inject because updateUI writes to the injected views.
        mStickyEventBus.registerSticky(this);
        tv_title.setText("修改客户");
        tv_submit.setText("提交");
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a non-empty name, then a non-empty level, then name and
                // phone on every contact; the first failure shows a toast and stops. Example: name
                // "ABC", level chosen, one contact with an empty phone gives the contact toast and
                // no request.
                if ("".equals(et_company_name.getText().toString())) {
                    Tools.showToast("请输入单位简称", context);
                } else if (!tv_guest_type.getText().toString().equals("")) {
                    boolean flag = false;
                    for (CrmClientLinkmanBean bean : linkMans) {
                        if (TextUtils.isEmpty(bean.getLinkman()) || TextUtils.isEmpty(bean.getPhone())) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        Tools.showToast("联系人的姓名和电话是必填项，请填写完整!", context);
                        return;
                    }
                    client.setShortname(et_company_name.getText().toString());
                    // The short name and the full customer name both take the same text field.
                    client.setCustomername(et_company_name.getText().toString());
                    client.setAddress(et_address.getText().toString());
                    client.setLevelname(tv_guest_type.getText().toString());
                    client.setCustomerlevelid(typeid);
                    client.setLinkdtos(linkMans);
                    // Contacts are kept as objects in linkdtos and also serialized to a JSON
                    // string in linkmandtos.
                    client.setLinkmandtos(Utils.getJsonArrayFromObj(linkMans).toString());
                    EditEmpCustomer(client);
                } else {
                    Tools.showToast("请选择客户等级", context);
                }
            }
        });
        //获取客户的类别
        customerLevels.addAll(Utils.getObjesByGson(SharedDataUtil.getClientLevel(), new CustomerLevel()));
        // Built once here, then rebuilt on every picker click from the current customerLevels.
        items = new String[customerLevels.size()];
        for (int i = 0; i < customerLevels.size(); i++) {
            items[i] = customerLevels.get(i).getLevelname();
        }
        guest_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBorder(ClientEditActivity.this);
                items = new String[customerLevels.size()];
                for (int i = 0; i < customerLevels.size(); i++) {
                    items[i] = customerLevels.get(i).getLevelname();
                }
                Utils.showPopSelectWin(context, "客户类别选择", items, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, final int position, List<String> selectedItem) {
                        tv_guest_type.setText(customerLevels.get(position).getLevelname());
                        // The popup position maps through customerLevels, so the displayed name
                        // and typeid always come from the same entry.
                        typeid = customerLevels.get(position).getLevelid();
                    }
                });
            }
        });

    }

    /**
     * Runs on the main thread when the sticky client arrives. It keeps a reference to that bean,
     * which submit later mutates and rebroadcasts, and it creates the adapter that the add and
     * delete handlers and onActivityResult use.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EDIT_CLIENT_DETAIL")
    private void updateUI(final CrmClientBean client) {
        this.client = client;
        et_address.setText(client.getAddress());
        et_company_name.setText(client.getShortname());
        tv_guest_type.setText(client.getLevelname());
        typeid = client.getCustomerlevelid();
        adapter = new ClientLinkmanAdapter(ClientEditActivity.this, linkMans, new ClientLinkmanAdapter.OnClientDeleteListener() {
            @Override
            public void onClientDelete(CrmClientLinkmanBean bean) {
                // Removes by object from the shared list, so the row leaves both the screen and
                // the submitted data.
                linkMans.remove(bean);
                adapter.notifyDataSetChanged();
            }
        });
        linkMans.addAll(client.getLinkdtos());
        lv_contact.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_add_contact)
    private void onAddLinkmanClick(View v) {
        // Appends an empty contact. Submit rejects it until its name and phone are filled in.
        linkMans.add(new CrmClientLinkmanBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerSticky call in onCreate so the bus stops delivering to a
        // destroyed activity.
        mStickyEventBus.unregister(this);
    }

    void EditEmpCustomer(CrmClientBean crmClientBean) {
        try {
            // Bean fields become request parameters. Any exception here is only printed, and no
            // request is sent.
            HashMap<String, String> params = Utils.objectToMap(crmClientBean);
            params.put("op", "EditEmpCustomer");
            // contacts are sent as the JSON string in linkmandtos instead
            params.remove("linkdtos");
            sendData(params, "EditEmpCustomer", "post");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carries an edited contact and its index in linkMans. Only the name and phone
        // are copied onto the existing bean, so its other fields stay as they were.
        if (requestCode == 11110 && data != null) {
            CrmClientLinkmanBean crmClientLinkmanBean = (CrmClientLinkmanBean) data.getExtras().getSerializable("data");
            int position = data.getExtras().getInt("position");
            CrmClientLinkmanBean bean = linkMans.get(position);
            bean.setLinkman(crmClientLinkmanBean.getLinkman());
            bean.setPhone(crmClientLinkmanBean.getPhone());
            adapter.notifyDataSetChanged();
        }
    }

    private void dealEditEmpCustomer(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A status of "0" counts as success. Any other status shows the server's "result" text
            // in a long toast and keeps the screen open, and JSON errors are just printed.
            if (jsonObject.getString("status").equals("0")) {
                Tools.showToast("修改成功", context);
                // Posts the same client instance that submit filled in, so "CLIENT_DETAIL"
                // subscribers see the edited values.
                mStickyEventBus.post(client, "CLIENT_DETAIL");
                finish();
            } else {
                Toast.makeText(context, jsonObject.getString("result"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onRecvData(String result, String method) {
        // The method name is matched without regard to case. The method returns true whichever
        // method produced the reply.
        if ("EditEmpCustomer".equalsIgnoreCase(method)) {
            dealEditEmpCustomer(result);
        }
        return true;
    }


}
