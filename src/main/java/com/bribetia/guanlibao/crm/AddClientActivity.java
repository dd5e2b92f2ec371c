/*
 * Lets the user create a CRM customer record. onCreate reads optional prefill values from the
 * launching Intent, and initView uses them to fill the address and company fields and seed the
 * contact list with one contact. It also builds the customer-level picker from levels kept by
 * SharedDataUtil. On submit, the code checks the company name, the chosen level and every contact,
 * packs the form into a CrmClientBean and posts it with op "AddEmpCustomer". onRecvData passes
 * that reply to dealAddEmpCustomer, which on status "0" sets result code 1 and closes the screen.
 * linkMans is shared by the adapter, the add and delete handlers, onActivityResult and the submit
 * check.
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

public class AddClientActivity extends BaseActivity {
	private Context context = this;
	@ViewInject(R.id.tv_contract_name)
	private TextView tv_title;
	@ViewInject(R.id.btn_more)
	private TextView tv_submit;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(flag = true, value = R.id.tv_clientLevel)
	private TextView tv_clientLevel;
	@ViewInject(R.id.et_company_name)
	private EditText et_company_name;
	@ViewInject(R.id.guest_type)
	private LinearLayout guest_type;
	@ViewInject(R.id.tv_guest_type)
	private TextView tv_guest_type;
	@ViewInject(flag = true, value = R.id.tv_cmpname_title)
	private TextView tv_cmpname_title;
	// 气泡的item
	private String[] items;
	/**
	 * Same order as items, so a picker position indexes straight into this list.
	 */
	private List<CustomerLevel> customerLevels = new ArrayList<CustomerLevel>();
	/**
	 * Stays empty until a level is picked; sent as the customer level id.
	 */
	private String typeid = "";
	private String name;
	private String phone;
	private String workphone;
	private String email;
	private String zhiwu;

    private String companyname;
	private String address;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.add_client);
		ViewUtils.inject(this);
		tv_title.setText("新增客户");
		tv_submit.setText("提交");
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddClientActivity.this.finish();
			}
		});
		// Missing extras come back as null rather than throwing, so later code tests them with
		// TextUtils.isEmpty, which treats null and "" alike.
		try {
			name = getIntent().getStringExtra("name");
			phone = getIntent().getStringExtra("phone");
			workphone = getIntent().getStringExtra("workphone");
			email = getIntent().getStringExtra("email");
			zhiwu = getIntent().getStringExtra("zhiwu");
			address = getIntent().getStringExtra("address");
			companyname=getIntent().getStringExtra("gongshi");
		} catch (Exception e) {
			name = "";
			phone = "";
			workphone = "";
			email = "";
			zhiwu = "";
			address = "";
			companyname="";
		}
		initView();
	}

	private void initView() {
		if(!TextUtils.isEmpty(address)){
			et_address.setText(address);
		}
		if(!TextUtils.isEmpty(companyname)){
		    et_company_name.setText(companyname);
		}
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: company name, then the level (tested through the label
				// text), then each contact's name and phone.
				if("".equals(et_company_name.getText().toString())){
					Tools.showToast("请输入单位简称", context);
				}else if(!tv_guest_type.getText().toString().equals("")){
					// every contact needs both a name and a phone number
					boolean isIllegal = false;
					// An empty contact list passes; the first contact missing a name or phone
					// stops the loop and blocks the submit.
					for (CrmClientLinkmanBean linkman:linkMans) {
						if(TextUtils.isEmpty(linkman.getLinkman())
                   ||TextUtils.isEmpty(linkman.getPhone())){
							isIllegal = true;
						    break;
						}
                    }
					if(isIllegal){
						Tools.showToast("联系人的姓名和电话是必填项，请填写完整!", context);
						return;
                    }
					CrmClientBean client = new CrmClientBean();
					client.setShortname(et_company_name.getText().toString());
					// The same company text is used for both the short name and the full customer
					// name.
					client.setCustomername(et_company_name.getText().toString());
					client.setCompanycode(application.getCompanycode());
					client.setAddress(et_address.getText().toString());
					client.setLevelname(tv_guest_type.getText().toString());
					client.setCustomerlevelid(typeid);
					client.setEmployeeid(application.getUserid());
					// Contacts go to the server as one JSON array string inside the customer
					// fields.
					client.setLinkmandtos(Utils.getJsonArrayFromObj(linkMans).toString());
					AddEmpCustomer(client);
				} else {
					Tools.showToast("请选择客户等级", context);
				}
			}
		});
		// Levels are parsed from the stored string; items then holds their names in the same
		// order.
		customerLevels.addAll(Utils.getObjesByGson(SharedDataUtil.getClientLevel(), new CustomerLevel()));
		items = new String[customerLevels.size()];
		for (int i = 0; i < customerLevels.size(); i++) {
			items[i] = customerLevels.get(i).getLevelname();
		}
		guest_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.hideKeyBorder(AddClientActivity.this);
				// The names are rebuilt on each click from the unchanged customerLevels list.
				items = new String[customerLevels.size()];
				for (int i = 0; i < customerLevels.size(); i++) {
					items[i] = customerLevels.get(i).getLevelname();
				}
				Utils.showPopSelectWin(context, "客户类别选择", items, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position, List<String> selectedItem) {
						// Position comes from items, built in the same order as customerLevels, so
						// label and id belong to the same level.
						tv_guest_type.setText(customerLevels.get(position).getLevelname());
						typeid = customerLevels.get(position).getLevelid();
					}
				});
			}
		});
		// Delete removes the bean object from the list the adapter also reads, then refreshes the
		// rows.
		adapter = new ClientLinkmanAdapter(this, linkMans, new ClientLinkmanAdapter.OnClientDeleteListener() {
            @Override
            public void onClientDelete(CrmClientLinkmanBean bean) {
                linkMans.remove(bean);
                adapter.notifyDataSetChanged();
            }
        });
        // One contact is always added, even with no prefill, so the list starts with a row that is
        // blank unless extras were given; submit rejects it until its name and phone are filled or
        // the row is deleted.
        CrmClientLinkmanBean b = new CrmClientLinkmanBean();
		if(!TextUtils.isEmpty(name)){b.setLinkman(name);}
		if(!TextUtils.isEmpty(phone)){b.setPhone(phone);}
		if(!TextUtils.isEmpty(zhiwu)){b.setPosition(zhiwu);}
		if(!TextUtils.isEmpty(email)){b.setEmail(email);}
		linkMans.add(b);
		// The adapter is attached after the seeded contact is added, and the refresh shows that
		// row.
		lv_contact.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@ViewInject(R.id.ll_add_contact)
	private LinearLayout ll_add_contact;
	@ViewInject(R.id.lv_contact)
	private ListViewForScrollView lv_contact;
	private ClientLinkmanAdapter adapter;
	private ArrayList<CrmClientLinkmanBean> linkMans = new ArrayList<CrmClientLinkmanBean>();

	@OnClick(R.id.ll_add_contact)
	private void onAddLinkmanClick(View v){
        // Adds a blank contact row, which must be filled or deleted before submit succeeds.
        linkMans.add(new CrmClientLinkmanBean());
        adapter.notifyDataSetChanged();
    }
	/**************************************** http request ********************************************/
	void AddEmpCustomer(CrmClientBean client) {
		try {
			// The bean's fields become request parameters; if the conversion throws, the trace is
			// printed and no request is sent or shown to the user.
			HashMap<String, String> params = Utils.objectToMap(client);
			params.put("op", "AddEmpCustomer");
			sendData(params, "AddEmpCustomer", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void dealAddEmpCustomer(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Status "0" counts as success; any other status shows the server's "result" text. A
			// missing key throws and is only logged.
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("添加成功", context);
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("from", "0");
				intent.putExtras(b);
				// 设置返回数据
				AddClientActivity.this.setResult(1, intent);
				// 关闭Activity
				AddClientActivity.this.finish();
			} else {
				Toast.makeText(context, jsonObject.getString("result"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onActivityResult(int req,int res,Intent data){
        super.onActivityResult(req, res, data);
        // Results with request code 11110 carry an edited contact under "data" and its row index
        // under "position"; only the name and phone are copied onto that row.
        if(11110==req&&data!=null){
            CrmClientLinkmanBean crmClientLinkmanBean = (CrmClientLinkmanBean)data.getExtras().getSerializable("data");
            int position = data.getExtras().getInt("position");
            CrmClientLinkmanBean bean = linkMans.get(position);
            bean.setLinkman(crmClientLinkmanBean.getLinkman());
            bean.setPhone(crmClientLinkmanBean.getPhone());
            adapter.notifyDataSetChanged();
        }
    }
	@Override
	public boolean onRecvData(String result, String op) {
		if ("AddEmpCustomer".equalsIgnoreCase(op)) {
			dealAddEmpCustomer(result);
		}
		// Returns true for every op, not only the one handled here.
		return true;
	}
}
