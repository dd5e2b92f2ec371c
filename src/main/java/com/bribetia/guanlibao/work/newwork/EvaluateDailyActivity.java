/*
 * Shows the scoring items for one piece of daily work, lets the user score each item, and keeps a
 * running average on screen. onCreate reads the work id, evaluation type and evaluated flag from
 * the launching intent and binds the adapter to the shared factors list. onResume then requests
 * either the blank item list or the saved scores, depending on the flag. Every request goes
 * through sendData with a method tag, and onRecvData uses that tag to send the reply to the
 * matching deal method, which refills factors and refreshes the adapter. Each item's evaluate
 * string has the form id_score, and both the average calculation and the submit request read it.
 */
package com.bribetia.guanlibao.work.newwork;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.EvaluateDailyFactorAdapter;
import com.bribetia.guanlibao.bean.EvaluateItemBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.BounceScrollView;
import com.bribetia.guanlibao.view.ListViewForScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 日常工作评价
 *
 */
public class EvaluateDailyActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.tv_average_score)
    private TextView tv_average_score;
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;
    //评分项
    @ViewInject(R.id.lv_detail)
    private ListViewForScrollView lv_detail;
    /**
     * Holds the same factors list as this activity, so the screen is updated by changing factors
     * in place and then calling notifyDataSetChanged. Its score callback recomputes the average.
     */
    private EvaluateDailyFactorAdapter adapter;
    //滚动视图
    @ViewInject(R.id.bsv_content)
    private BounceScrollView bsv_content;
    //工作id
    private String workId;
    //评分类型
    private String infotype;

    //评价项
    private List<EvaluateItemBean> factors = new ArrayList<EvaluateItemBean>();

    /**
     * Decides which request onResume sends and whether the submit button stays visible; "1" loads
     * saved scores and hides submit.
     */
    private String isevaluation = "0"; // 1-已评价 0-未评价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_evaluate);
        ViewUtils.inject(this);
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EvaluateDailyActivity.this.finish();
            }
        });
        tv_title.setText("评价");

        Intent dataIntent = getIntent();
        Bundle data = dataIntent.getExtras();
        // Without extras, the type defaults to "2" and the work id to empty, so submitting only
        // shows the unknown-task toast. With extras, any missing key leaves that field null.
        if (data != null) {
            infotype = data.getString("infotype");
            workId = data.getString("workid");
            isevaluation = data.getString("isevaluation");
        } else {
            infotype = "2";
            workId = "";
        }

        //初始化评价项
        adapter = new EvaluateDailyFactorAdapter(this, factors,
                new EvaluateDailyFactorAdapter.OnScoreChangeListener() {
                    @Override
                    public void onScoreChange() {
                        calculateAverageScore();
                    }
                });
        // The list is empty at this point; the items arrive when onResume's request returns.
        lv_detail.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //若流程已经过评价，需要隐藏提交按钮
        if ("1".equals(isevaluation)) {
            // Work that is already evaluated is shown read-only, because the only submit entry
            // point is hidden.
            tv_submit.setVisibility(View.GONE);
        }
    }

    /**
     * 计算平均分
     */
    private void calculateAverageScore() {
        // The sum adds every parsed score, but only scores greater than zero are counted. For
        // items 12_4, 13_0 and 14_3, the sum is 7 and the count is 2, so the result is 3.5.
        double totalScore = 0;
        int count = 0;
        for (EvaluateItemBean bean : factors) {
            String id_score = bean.getEvaluate();
            String score = "0";
            // The score is the second underscore-separated field. An evaluate value with no
            // underscore adds 0 and is not counted.
            if (id_score.contains("_")) {
                score = id_score.split("_")[1];
                if (!TextUtils.isEmpty(score) && Utils.getDoubleFromStr(score) > 0) {
                    count++;
                }
            }

            totalScore += Utils.getDoubleFromStr(score);
        }
        // When no score is positive, the divisor becomes 1 instead of 0, so the result is just the
        // sum, for example 0 when nothing is scored yet.
        if (count == 0) {
            count = 1;
        }
        double averageScore = totalScore / count;
        tv_average_score.setText(Utils.getFormatNum_Two(averageScore + ""));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen refetches the items, and the reply
        // replaces whatever is in factors.
        if ("0".equals(isevaluation)) {
            GetEvaluationSubitem();
        } else if ("1".equals(isevaluation)) {
            GetEvaluationInfo();
        }
    }

    /**
     * 提交评价
     */
    private void AddEvaluationInfo() {
        if (!TextUtils.isEmpty(workId)) {
            // Joins each item's evaluate string with a trailing comma, for example 12_4,13_0, so
            // the scores travel with their ids in goodids.
            StringBuffer sf_goods = new StringBuffer();
            for (EvaluateItemBean bean : factors) {
                sf_goods.append(bean.getEvaluate()).append(",");
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("op", "AddEvaluationInfo");
            params.put("userid", application.getUserid()); //评分人
            params.put("masterid", workId);
            params.put("goodids", sf_goods.toString());
            params.put("type", infotype); //评价类型
            // badids carries the displayed average text rather than a list of ids.
            params.put("badids", tv_average_score.getText().toString());
            params.put("memo", "");

            // The reply comes back through onRecvData under the AddEvaluationInfo tag.
            sendData(params, "AddEvaluationInfo", "post");
        } else {
            Tools.showToast("未知任务", this);
        }
    }

    /**
     * 获取评价项
     */
    private void GetEvaluationSubitem() {
        // Fetches the blank scoring items for this company and evaluation type.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEvaluationSubitem");
        params.put("companycode", application.getCompanycode()); //企业编码
        params.put("type", infotype); //评价类型

        sendData(params, "GetEvaluationSubitem", "get");
    }

    /**
     * 获取评分详情
     */
    private void GetEvaluationInfo() {
        // Fetches this user's saved scores for the work item.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEvaluationInfo");
        params.put("userid", application.getUserid());
        params.put("masterid", workId);     //任务id
        params.put("companycode", application.getCompanycode());
        params.put("infotype", infotype);

        sendData(params, "GetEvaluationInfo", "get");
    }

    @OnClick(R.id.tv_submit)
    private void OnSubmitClick(View v) {
        AddEvaluationInfo();
    }

    /**
     * 处理评价项数据
     *
     * @param jsonStr
     */
    private void dealGetEvaluationSubitem(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // A status other than "0" shows the server's result text. Exceptions are only printed
            // and never shown to the user.
            if ("0".equals(status)) {
                String result = jsonObject.getString("result");

                // Replaces the contents rather than the reference, because the adapter holds this
                // same list.
                factors.clear();
                factors.addAll(Utils.getObjesByGson(result, new EvaluateItemBean()));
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
                // Returns result code 1000 with the work id, so the caller can tell which work was
                // evaluated.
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
     * 获取评价详情返回数据处理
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
                // Rebuilds each evaluate string as id_score from the saved score, using 0 when the
                // score is empty, so it matches the format that calculateAverageScore and submit
                // read. For example, id 12 with score 4 becomes 12_4.
                for (EvaluateItemBean bean : factors) {
                    String score = "0";
                    if (!TextUtils.isEmpty(bean.getScore())) {
                        score = bean.getScore();
                    }

                    bean.setEvaluate(bean.getId() + "_" + score);
                }

                // Computes the average from the rebuilt scores before the list refreshes.
                calculateAverageScore();
                adapter.setIsEvaluateion(isevaluation);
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
     * Sends each reply to its handler by the tag that was given to sendData; tags not listed here
     * are ignored.
     */
    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("GetEvaluationSubitem".equals(method)) {
            dealGetEvaluationSubitem(jsonStr);
        } else if ("AddEvaluationInfo".equals(method)) {
            dealAddEvaluationInfo(jsonStr);
        } else if ("GetEvaluationInfo".equals(method)) {
            dealGetEvaluationInfo(jsonStr);
        }
        return true;
    }

}
