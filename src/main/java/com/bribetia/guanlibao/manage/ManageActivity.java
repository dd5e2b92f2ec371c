/*
 * Builds the company administration screen. It has fixed rows for data initialization, admin
 * transfer and admin phone change, plus a two-entry list that opens the company info and
 * attendance screens. Each onResume requests the list of enabled modules for the company. The
 * admin transfer goes through several steps: StaffContactsActivity is opened for a result,
 * onActivityResult shows a confirm dialog, and only a click on that dialog sends transferPower.
 * Server answers arrive in onRecvData, which routes them by method name to dealGetOpenModule or
 * dealTransferPower. The MyApplication instance supplies the company code and holds the manager
 * flag.
 */
package com.bribetia.guanlibao.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.LoginAvtivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.SystemManagerBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.manage.attendance.AttendanceManageActivity;
import com.bribetia.guanlibao.manage.info.ManageInfoSetActivity;
import com.bribetia.guanlibao.manage.system.SelectModuleActivity;
import com.bribetia.guanlibao.set.ChangeMobileActivity;
import com.bribetia.guanlibao.set.StaffContactsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统管理
 */

public class ManageActivity extends BaseActivity {
    // 选择转让人
    public static final int POWER_TRANFOR = 2;
    /**
     * Rows for the fixed settings entries, looked up and given click handlers in onCreate.
     */
    RelativeLayout rl_init_data;
    RelativeLayout rl_into_data, rl_into_phone,
            rl_update_version;
    private LinearLayout rel_fanhui;
    MyApplication application;
    private Context context = this;
    /**
     * Flag read by dealUpdateVersionType; the value "1" selects the path that returns to the login
     * screen.
     */
    private String strr1 = "0";
    private String strr2 = "0";
    ListView listview;
    ManageListAdapter adapter;
    /**
     * Parallel arrays: image[i] and name[i] form list row i. The adapter's count comes from
     * image.length, so name must be at least as long. Positions 0 and 1 match the cases in
     * onItemClick.
     */
    int[] image = {R.drawable.icon_info_set, R.drawable.icon_attend};
    String[] name = {"企业信息", "考勤管理",};
    /**
     * Receives one SystemManagerBean per module parsed by jsonDecode from a successful
     * GetOpenModule answer.
     */
    private ArrayList<SystemManagerBean> mList = new ArrayList<SystemManagerBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_main);
        // Kept so requests can read the company code and so a successful transfer can clear the
        // manager flag.
        application = (MyApplication) getApplication();
        // 初始化数据
        rl_init_data = (RelativeLayout) findViewById(R.id.rl_init_data);
        rl_init_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.UMengHotDot(context, "setting_adminsetting_datainitialization");
                Intent intent = new Intent(context, SelectModuleActivity.class);
                startActivity(intent);
            }
        });
        // 企业转让
        rl_into_data = (RelativeLayout) findViewById(R.id.rl_into_data);
        rl_into_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.UMengHotDot(context, "setting_adminsetting_admintranfer");
                // 选择人员
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),
                        StaffContactsActivity.class);
                Bundle b = new Bundle();
                // Extra "from" = "into" is passed to StaffContactsActivity along with the request.
                b.putString("from", "into");
                intent.putExtras(b);
                // The request code POWER_TRANFOR is how onActivityResult recognizes the returned
                // staff choice.
                startActivityForResult(intent, POWER_TRANFOR);
            }
        });

        // 修改管理员手机号
        rl_into_phone = (RelativeLayout) findViewById(R.id.rl_into_phone);
        rl_into_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.UMengHotDot(context, "setting_adminsetting_adminphonechange");
                Intent intent = new Intent(context, ChangeMobileActivity.class);
                startActivity(intent);
                // Slides the phone-change screen in from the bottom.
                overridePendingTransition(R.anim.anim_infrombottom,
                        R.anim.anim_old);
            }
        });

        rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
        rel_fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview = (ListView) findViewById(R.id.listview);
        adapter = new ManageListAdapter(context, image, name);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The position is the array index, so 0 opens company info and 1 opens attendance;
                // other positions do nothing.
                switch (position) {
                    case 0:
                        // 企业信息
                        Utils.UMengHotDot(context, "setting_adminsetting_qiyexinxi");
                        Intent intent = new Intent(context,
                                ManageInfoSetActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // 考勤管理
                        Utils.UMengHotDot(context, "setting_adminsetting_kaoqinmanage");
                        intent = new Intent(context, AttendanceManageActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the module data every time the screen
        // comes back into view.
        GetOpenModule();
    }

    private void GetOpenModule() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetOpenModule");
        params.put("companycode", application.getCompanycode());
        // The second argument is the method name that onRecvData matches when the answer arrives.
        sendData(params, "GetOpenModule", "get");
    }

    /*
     * 解析已开通模块列表
     */
    private void jsonDecode(String content) {
        try {
            JSONObject object;
            object = new JSONObject(content);
            // A status of "0" means success, and each element of "result" becomes a bean with its
            // isopen value. Any other status carries a message in "result", which is shown as a
            // toast.
            if (object.getString("status").equals("0")) {
                JSONArray array = object.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object2 = array.getJSONObject(i);
                    SystemManagerBean bean = new SystemManagerBean(
                            object2.getString("moduleid"),
                            object2.getString("modulecode"),
                            object2.getString("modulename"));
                    bean.setIsOpen(object2.getString("isopen"));
                    mList.add(bean);
                }
            } else {
                String result = object.getString("result");
                Tools.showToast(result, context);
            }
        } catch (Exception e) {
            // Any parse failure is only printed; beans added before the failure stay in mList.
            e.printStackTrace();
        }
    }

    /**
     * 转换权限
     *
     * @param toID 转化给某人员的ID
     */
    private void powerTransfer(String toID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "transferPower");
        params.put("companycode", application.getCompanycode());
        // The employee receiving the admin role is identified by the id chosen in
        // StaffContactsActivity.
        params.put("employeeid", toID);
        sendData(params, "transferPower", "post");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If no data intent came back, the method returns before reaching super.onActivityResult.
        if (data == null) {
            return;
        }
        if (requestCode == POWER_TRANFOR) {
            // 权限转让
            String rl_into_name = data.getExtras().getString("employeename");
            String rl_into_persionid = data.getExtras().getString("employeeid");
            // Nothing is sent yet; powerTransfer runs only when the dialog's button triggers the
            // listener.
            showDlgAction.showInfoDialog(
                    new MyOnClickListpeople(rl_into_persionid), rl_into_name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Captures the chosen employee id when the result arrives, so the dialog click later transfers
     * to that same person.
     */
    class MyOnClickListpeople implements View.OnClickListener {
        private String id = "";

        public MyOnClickListpeople(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // 权限转让
            powerTransfer(id);
        }
    }

    /**
     * 已开通模块结果
     */
    private void dealGetOpenModule(String jsonStr) {
        try {
            // A null body is reported as a network error. Unparseable JSON falls into the catch
            // and shows the busy message.
            if (jsonStr != null) {
                JSONObject object = new JSONObject(jsonStr);
                String strype = object.getString("status");
                if ("0".equals(strype)) {
                    // jsonDecode reparses the same object and checks the status again before
                    // building beans.
                    jsonDecode(object.toString());
                } else {
                    String result = object.getString("result");
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 转让权限结果
     */
    private void dealTransferPower(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            String strype = object.getString("status");
            // On success the local manager flag is cleared and the screen finishes. The server's
            // "result" message is toasted whether or not the transfer succeeded.
            if ("0".equals(strype)) {
                // 转让成功，取消管理员身份并关闭页面
                application.setIsManager(false);
                finish();
            }
            String result = object.getString("result");
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 升级程序结果
     */
    private void dealUpdateVersionType(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            object.getString("status");
            // When strr1 is "1", the result is toasted, the login screen is opened, the dialog is
            // dismissed and this screen finishes; otherwise only the toast is shown.
            if ("1".equals(strr1)) {
                Tools.showToast(object.getString("result"), context);
                Intent intent = new Intent(ManageActivity.this,
                        LoginAvtivity.class);
                startActivity(intent);
                showDlgAction.dismiss();
                finish();
            } else {
                Tools.showToast(object.getString("result"), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per entry of the image and name arrays, with an icon and a label.
     */
    public class ManageListAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private Context context;
        int[] image;
        String[] name;

        public ManageListAdapter(Context context, int[] image, String[] name) {
            this.context = context;
            this.listContainer = LayoutInflater.from(context);
            this.image = image;
            this.name = name;
        }

        @Override
        public int getCount() {
            return image.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, since the rows have no model objects beyond the two
            // arrays.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListItemView listItemView;
            // View holder: the child views are looked up once per inflated row and stored in the
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                listItemView = new ListItemView();
                convertView = View.inflate(context, R.layout.manage_main_item,
                        null);
                listItemView.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                listItemView.tv_apply_time = (TextView) convertView
                        .findViewById(R.id.tv_apply_time);
                listItemView.iv_logo = (ImageView) convertView
                        .findViewById(R.id.iv_logo);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            // The bitmap is decoded again on each getView call for the drawable at this position.
            Bitmap bit = Tools.readBitMap(context, image[position]);
            listItemView.iv_logo.setImageBitmap(bit);
            listItemView.tv_name.setText(name[position]);
            return convertView;
        }

        class ListItemView {
            ImageView iv_logo;
            public TextView tv_name;
            public TextView tv_apply_time;

        }

    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // The method names match the second argument given to sendData, ignoring case. Any other
        // method is ignored, but true is still returned.
        if ("GetOpenModule".equalsIgnoreCase(method)) {
            dealGetOpenModule(jsonStr);// 模块权限设置
        } else if ("transferPower".equalsIgnoreCase(method)) {
            dealTransferPower(jsonStr);
        }
        return true;
    }

}
