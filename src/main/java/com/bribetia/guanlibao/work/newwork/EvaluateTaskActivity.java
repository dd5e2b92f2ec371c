/*
 * Shows the evaluation items for a task and lets the user mark each one, add new items to the
 * company's list, and submit a new evaluation or edit a saved one. The launching intent supplies
 * the task id, evaluation type and evaluated flag. onResume fetches either the plain items or the
 * saved marks; the matching deal method refills the shared factors list, appends an add-new row
 * with id -1, and gives the adapter the ids that are already marked. Tapping that row opens an
 * input panel, and a successful add reloads the list the same way onResume does. When the request
 * is built, an evaluate value of "1" puts the item id into badids and "2" puts it into goodids.
 */
package com.bribetia.guanlibao.work.newwork;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.EvaluateTaskFactorAdapter;
import com.bribetia.guanlibao.bean.EvaluateItemBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.BounceScrollView;
import com.bribetia.guanlibao.view.ListViewForScrollView;
import com.bribetia.guanlibao.work.OnScrollListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 任务评分
 *
 */
public class EvaluateTaskActivity extends BaseActivity implements OnScrollListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;
    //评分项
    @ViewInject(R.id.lv_detail)
    private ListViewForScrollView lv_detail;
    /**
     * Holds the same factors list as this activity, so updates are made by changing factors in
     * place and calling notifyDataSetChanged.
     */
    private EvaluateTaskFactorAdapter adapter;
    //滚动视图
    @ViewInject(R.id.bsv_content)
    private BounceScrollView bsv_content;
    //添加评分项
    @ViewInject(R.id.ll_add_factor)
    private LinearLayout ll_add_factor;
    /**
     * Input for a new item name inside the add panel; it is cleared after a successful add.
     */
    @ViewInject(R.id.et_new_factor)
    private EditText et_new_factor;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    //工作id
    private String workId;
    //评分类型
    private String infotype;

    //评分项
    private List<EvaluateItemBean> factors = new ArrayList<EvaluateItemBean>();

    /**
     * Decides which request onResume and the add-item reply send, and whether submit creates or
     * edits; "1" means saved marks exist.
     */
    private String isevaluation = "0"; // 1-已评价 0-未评价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_evaluate);
        ViewUtils.inject(this);
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EvaluateTaskActivity.this.finish();
            }
        });
        tv_title.setText("评价");

        Intent dataIntent = getIntent();
        Bundle data = dataIntent.getExtras();
        // Without extras, the type defaults to "2" and the task id to empty, which makes both
        // submit paths show the unknown-task toast.
        if (data != null) {
            infotype = data.getString("infotype");
            workId = data.getString("workid");
            isevaluation = data.getString("isevaluation");
        } else {
            infotype = "2";
            workId = "";
        }

        //初始化评分项
        adapter = new EvaluateTaskFactorAdapter(this, factors);
        lv_detail.setAdapter(adapter);
        // Only the add-new row, with id -1, reacts here; taps on other rows do nothing in this
        // listener.
        lv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                EvaluateItemBean bean = factors.get(position);
                String beanId = bean.getId();
                if ("-1".equals(beanId)) {//新建评价项
                    ll_add_factor.setVisibility(View.VISIBLE);
                    // Focus is requested first, and the keyboard is requested 500 ms later from a
                    // Timer task.
                    et_new_factor.requestFocus();

                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Utils.showKeyBorder(et_new_factor);
                        }
                    }, 500);
                }
            }
        });

        adapter.notifyDataSetChanged();

        // Any scroll of the content calls onScroll, which closes the add panel.
        bsv_content.setOnScrollListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume. Any other flag value, including null from a missing extra,
        // sends nothing.
        if ("0".equals(isevaluation)) {
            GetEvaluationSubitem();
        } else if ("1".equals(isevaluation)) {
            GetEvaluationInfo();
        }

    }

    @Override
    public void onScroll() {
        // Hides the add panel and the keyboard on every scroll, even when the panel was already
        // hidden.
        if (ll_add_factor.getVisibility() == View.VISIBLE) {
            ll_add_factor.setVisibility(View.GONE);
        }

        Utils.hideKeyBorder(et_new_factor);
    }

    @OnClick(R.id.tv_add)
    private void OnAddFactorClick(View v) {
        String factorName = et_new_factor.getText().toString();
        // Only a zero-length name is rejected here; a name of spaces passes this check and is
        // sent.
        if (TextUtils.isEmpty(factorName)) {
            Tools.showToast("不能添加空的评价项", this);
        } else {
            AddEvaluationSubitem(factorName);
        }
    }

    /**
     * 添加评分项
     *
     * @param factorName
     */
    private void AddEvaluationSubitem(String factorName) {
        // Adds the name to the company's item list for this type; the reply is handled in
        // dealAddEvaluationSubitem.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "AddEvaluationSubitem");
        params.put("companycode", application.getCompanycode()); //企业编码
        params.put("name", factorName);
        params.put("type", infotype);

        sendData(params, "AddEvaluationSubitem", "post");
    }

    /**
     * 提交评价
     */
    private void AddEvaluationInfo() {
        if (!TextUtils.isEmpty(workId)) {
            // Splits item ids by mark: "1" goes into badids and "2" into goodids, each followed by
            // a comma, and any other value, such as 0, is left out. For example, ids 5 and 7
            // marked 2 and id 6 marked 1 give goodids 5,7, and badids 6,.
            StringBuffer sf_goods = new StringBuffer();
            StringBuffer sf_bads = new StringBuffer();
            for (EvaluateItemBean bean : factors) {
                if ("1".equals(bean.getEvaluate())) {
                    sf_bads.append(bean.getId()).append(",");
                } else if ("2".equals(bean.getEvaluate())) {
                    sf_goods.append(bean.getId()).append(",");
                }
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("op", "AddEvaluationInfo");
            params.put("userid", application.getUserid()); //评分人
            params.put("masterid", workId);
            params.put("goodids", sf_goods.toString());
            params.put("type", infotype); //评分类型
            params.put("badids", sf_bads.toString());
            params.put("memo", "");

            sendData(params, "AddEvaluationInfo", "post");
        } else {
            Tools.showToast("未知任务", this);
        }


    }

    /**
     * 修改评价
     */
    private void EditEvaluationInfo() {
        // Builds the same good and bad id lists as AddEvaluationInfo but sends them as an edit of
        // the saved evaluation.
        if (!TextUtils.isEmpty(workId)) {
            StringBuffer sf_goods = new StringBuffer();
            StringBuffer sf_bads = new StringBuffer();
            for (EvaluateItemBean bean : factors) {
                if ("1".equals(bean.getEvaluate())) {
                    sf_bads.append(bean.getId()).append(",");
                } else if ("2".equals(bean.getEvaluate())) {
                    sf_goods.append(bean.getId()).append(",");
                }
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("op", "EditEvaluationInfo");
            params.put("userid", application.getUserid()); //评分人
            params.put("masterid", workId);
            params.put("goodids", sf_goods.toString());
            params.put("type", infotype); //评分类型
            params.put("badids", sf_bads.toString());
            params.put("memo", "");

            sendData(params, "EditEvaluationInfo", "post");
        } else {
            Tools.showToast("未知任务", this);
        }
    }

    /**
     * 获取评分项
     */
    private void GetEvaluationSubitem() {
        // Requests the plain item list for this company and type.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEvaluationSubitem");
        params.put("companycode", application.getCompanycode());
        params.put("type", infotype); //评分类型

        sendData(params, "GetEvaluationSubitem", "get");
    }

    /**
     * 获取评分详情
     */
    private void GetEvaluationInfo() {
        // Requests this user's saved marks for the task.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEvaluationInfo");
        params.put("userid", application.getUserid());  //评分人
        params.put("masterid", workId);     //任务id
        params.put("companycode", application.getCompanycode());
        params.put("infotype", infotype); //评分类型

        sendData(params, "GetEvaluationInfo", "get");
    }

    @OnClick(R.id.tv_submit)
    private void OnSubmitClick(View v) {
        // The flag chooses between creating and editing; any other value does nothing.
        if ("0".equals(isevaluation)) {
            AddEvaluationInfo();
        } else if ("1".equals(isevaluation)) {
            EditEvaluationInfo();
        }
    }

    /**
     * 处理评分项数据
     *
     * @param jsonStr
     */
    private void dealGetEvaluationSubitem(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if ("0".equals(status)) {
                String result = jsonObject.getString("result");

                factors.clear();
                factors.addAll(Utils.getObjesByGson(result, new EvaluateItemBean()));
                // Every item whose evaluate value is anything other than "-1" goes into the id set
                // handed to the adapter.
                List<String> ids = new ArrayList<String>();
                for (EvaluateItemBean bean : factors) {
                    if (!"-1".equals(bean.getEvaluate())) {
                        ids.add(bean.getId());
                    }
                }
                // The add-new row is appended last, after the id set is built, so id -1 is never
                // in that set; onItemClick recognises the row by that id.
                EvaluateItemBean bean = new EvaluateItemBean();
                bean.setName("其他方面  +");
                bean.setId("-1");//新建评分项用-1表示
                factors.add(bean);
                adapter.setEvaluatedIds(ids);
                adapter.notifyDataSetChanged();
            } else {
                String result = jsonObject.getString("result");
                Tools.showToast(result, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理提交评分返回数据
     *
     * @param jsonStr
     */
    private void dealAddEvaluationInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if ("0".equals(status)) {
                Tools.showToast("评价成功", this);
                Intent i = new Intent();
                i.putExtra("workId", workId);
                // Returns result code 1000 with the task id to the caller.
                setResult(1000, i);
                finish();
            } else {
                String result = jsonObject.getString("result");
                Tools.showToast(result, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加评分项返回数据处理
     *
     * @param jsonStr
     */
    private void dealAddEvaluationSubitem(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if ("0".equals(status)) {
                Tools.showToast("添加评价项成功", this);
                // On success, closes the keyboard, clears and hides the panel, then refetches
                // through the same branch as onResume so the new item appears in the list.
                Utils.hideKeyBorder(et_new_factor);
                et_new_factor.setText("");
                ll_add_factor.setVisibility(View.GONE);

                if ("0".equals(isevaluation)) {
                    GetEvaluationSubitem();
                } else if ("1".equals(isevaluation)) {
                    GetEvaluationInfo();
                }
            } else {
                // Here the failure text is read with Utils.getValue rather than getString as in
                // the other handlers.
                Tools.showToast(Utils.getValue(jsonObject, "result"), this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取评分详情返回数据处理
     *
     * @param jsonStr
     */
    private void dealGetEvaluationInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if ("0".equals(status)) {
                String result = jsonObject.getString("result");

                factors.clear();
                factors.addAll(Utils.getObjesByGson(result, new EvaluateItemBean()));
                List<String> ids = new ArrayList<String>();
                // Maps the saved flags to evaluate values: isgood "1" gives "2", otherwise isbad
                // "1" gives "1", otherwise "0". If both flags are "1", the item counts as good.
                // Items mapped to "1" or "2" go into the adapter's id set.
                for (EvaluateItemBean bean : factors) {
                    if ("1".equals(bean.getIsgood())) {
                        bean.setEvaluate("2");
                    } else if ("1".equals(bean.getIsbad())) {
                        bean.setEvaluate("1");
                    } else {
                        bean.setEvaluate("0");
                    }

                    if (!"0".equals(bean.getEvaluate())) {
                        ids.add(bean.getId());
                    }
                }

                // As in dealGetEvaluationSubitem, the add-new row is appended after mapping, so it
                // never enters the id set.
                EvaluateItemBean bean = new EvaluateItemBean();
                bean.setName("其他方面  +");
                bean.setId("-1");
                factors.add(bean);
                adapter.setEvaluatedIds(ids);
                adapter.notifyDataSetChanged();
            } else {
                String result = jsonObject.getString("result");
                Tools.showToast(result, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改评价返回数据处理
     *
     * @param jsonStr
     */
    private void dealEditEvaluationInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if ("0".equals(status)) {
                // Finishes without calling setResult, unlike dealAddEvaluationInfo, so the caller
                // receives no work id after an edit.
                Tools.showToast("评价成功", this);
                finish();
            } else {
                String result = jsonObject.getString("result");
                Tools.showToast(result, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each reply to its handler by the tag passed to sendData; five tags are handled and any
     * other is ignored.
     */
    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("GetEvaluationSubitem".equals(method)) {
            dealGetEvaluationSubitem(jsonStr);
        } else if ("AddEvaluationInfo".equals(method)) {
            dealAddEvaluationInfo(jsonStr);
        } else if ("AddEvaluationSubitem".equals(method)) {
            dealAddEvaluationSubitem(jsonStr);
        } else if ("GetEvaluationInfo".equals(method)) {
            dealGetEvaluationInfo(jsonStr);
        } else if ("EditEvaluationInfo".equals(method)) {
            dealEditEvaluationInfo(jsonStr);
        }
        return true;
    }

}
