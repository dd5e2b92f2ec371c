/*
 * Shows the user's visits in pages, with a title popup that filters all, own or @-mentioned
 * visits, and handles likes and comments on rows. Every list load goes through GetEmpVisit, which
 * sends a request tagged "GetEmpVisit". BaseActivity delivers the reply to onRecvData, which
 * routes it by that tag to dealGetEmpVisit. The fields page, ismy and hasNext hold the shared
 * paging state: filter changes, onResume and pull-down reset page to 1, and pull-up advances it
 * only when the last reply set hasNext to "1". Like and comment replies rely on clickedView,
 * replyCilckedView, currentPosition and visitbean pointing at the tapped row.
 */
package com.bribetia.guanlibao.crm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.VisitManageListAdapter;
import com.bribetia.guanlibao.bean.VisitManageBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拜访管理管理
 */
public class VisitManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private Context context = this;
    MyApplication application;
    ProgressDialog progressDialog;
    private ImageView iv_left;
    ImageView iv_add;
    ImageView iv_search;
    PullToRefreshView mPullToRefreshView;
    private String taskid = "";
    /**
     * 1-based page sent as "page". A value of 1 makes the reply replace the list, and any higher
     * value appends to it.
     */
    private int page = 1;
    private String userid = "";
    /**
     * Copied from the "hasNext" field of each successful list reply. Only "1" lets a pull-up
     * request the next page, so the initial "0" blocks paging until a reply arrives.
     */
    private String hasNext = "0";

    private TextView tv_title;
    /**
     * Filter sent as "ismy" and chosen from the title popup.
     */
    private String ismy = "0";
    private ListView listview;
    private List<VisitManageBean> visitManageBeans;
    private VisitManageListAdapter adapter;
    private EditText et_reply;
    private TextView tv_reply_commit;
    private LinearLayout lin_message;

    /**
     * Index into visitManageBeans of the row being liked or commented on. The reply handlers
     * update the bean at this index so the change survives when the adapter rebinds rows.
     */
    private int currentPosition;
    /**
     * Row holding the like control. Its tag "0" (not liked) or "1" (liked) picks the request in
     * AddVisitGood and is flipped in dealAddVisitGood after success.
     */
    private LinearLayout clickedView;
    /**
     * Row whose "repay" count text goes up after a comment succeeds. If this is null,
     * dealAddCommentEmpVisit throws and the exception is only logged.
     */
    private LinearLayout replyCilckedView;
    /**
     * Visit whose id AddCommentEmpVisit sends, so it must be set before that call.
     */
    private VisitManageBean visitbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_manage);
        application = (MyApplication) getApplication();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        userid = application.getUserid();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拜访列表");
        // setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, uses the bounds already set on the drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable, null);
        tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The array order must match the position checks below: positions 0, 1 and 2 map
                // to ismy "0", "1" and "2".
                final String[] options = {"全部", "我的拜访", "@我的拜访"};

                Utils.showPopSelectWin(context, "请选择类型", options, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position, List<String> selectedItem) {
                        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_title.setCompoundDrawables(null, null, drawable, null);
                        if (position == 0) {
                            tv_title.setText("全部");
                            ismy = "0";
                        } else if (position == 1) {
                            tv_title.setText("我的拜访");
                            ismy = "1";
                        } else if (position == 2) {
                            tv_title.setText("@我的拜访");
                            ismy = "2";
                        }
                        // A new filter restarts paging, so the reply replaces the old rows instead
                        // of appending to them.
                        page = 1;
                        GetEmpVisit();
                    }
                });
                // The arrow flips up while the popup is open, and the selection callback sets it
                // back down.
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_title.setCompoundDrawables(null, null, drawable, null);
            }
        });
        iv_add = (ImageView) findViewById(R.id.iv_right);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setImageDrawable(getResources().getDrawable(R.drawable.add));
        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                Bundle b = new Bundle();
                b.putString("from", "0");
                intent2.putExtras(b);
                intent2.setClass(context, AddVisitActivity.class);
                startActivityForResult(intent2, 2);
            }
        });

        iv_search = (ImageView) findViewById(R.id.iv_middle);
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));
        iv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, VisitSearchActivity.class);
                startActivity(intent);
            }
        });
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is re-queried on every return to this screen, so visits added or changed
        // elsewhere appear here. The query starts again from page 1.
        page = 1;
        GetEmpVisit();
    }

    private void initView() {
        visitManageBeans = new ArrayList<>();
        listview = (ListView) findViewById(R.id.listview);
        // The adapter shares visitManageBeans, so the reply handlers change that list and then
        // call notifyDataSetChanged instead of passing new data to the adapter.
        adapter = new VisitManageListAdapter(context, visitManageBeans);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VisitManageBean bean = (VisitManageBean) parent.getItemAtPosition(position);
                // The whole bean is posted as a sticky event under this tag so the detail screen
                // can pick it up after it starts; the visit id also travels in the intent.
                mEventBus.postSticky(bean, "GLB_VISIT_MANAGE_TO_DETAIL");
                Intent intent = new Intent();
                intent.putExtra("visitid", bean.getVisitid());
                intent.setClass(context, VisitDetailActivity.class);
                startActivity(intent);
            }
        });
        // The empty-state text set here becomes visible only when a first-page reply has no rows.
        LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "点击右上角开始新增拜访任务啦 ");
    }

    /**
     * 获取拜访列表
     */
    void GetEmpVisit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "GetEmpVisit");
        params.put("companycode", application.getCompanycode());
        params.put("userid", application.getUserid());
        // page and ismy are read at send time, so callers set them before calling.
        params.put("page", page + "");
        params.put("ismy", ismy); // 0查询全部，1为我的拜访，2为@我的拜访
        sendData(params, "GetEmpVisit", "get");
    }

    /**
     * Handles one page of visits. A status of "0" means success, and any other status only shows a
     * toast. An empty first page shows the empty-state message and hides the list without clearing
     * the rows. Parse errors are only logged.
     */
    private void dealGetEmpVisit(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                // Stored for onFooterRefresh, which pages only when this is "1".
                hasNext = jsonObject.getString("hasNext");
                JSONArray jsonArray = Utils.getArrayValue(jsonObject, "result");
                if (jsonArray.length() == 0 && page == 1) {
                    lin_message.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    lin_message.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    // On page 1 the rows are replaced. On later pages the parsed beans are
                    // appended, so page 2 adds its rows after page 1's.
                    if (page == 1) {
                        visitManageBeans.clear();
                    }
                    visitManageBeans.addAll(Utils.getObjesByGson(jsonArray.toString(), new VisitManageBean()));
                    adapter.notifyDataSetChanged();
                }
            } else {
                Tools.showToast("获取数据出错", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When hasNext is not "1", the page stays the same and no request goes out, but
                // the footer spinner is still closed below.
                if (hasNext.equals("1")) {
                    page++;
                    GetEmpVisit();
                }

                // The spinner closes right after the request is sent, not when the reply arrives;
                // the one-second delay keeps it visible that long.
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pull-down reloads from page 1, which replaces the rows once the reply is parsed.
                page = 1;
                GetEmpVisit();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Sends a like or an unlike for taskid depending on clickedView's tag, and both replies go to
     * dealAddVisitGood. With a tag other than "0" or "1", no op is set and the method tag is
     * empty, so onRecvData matches no branch.
     */
    private void AddVisitGood(String taskid) {
        HashMap<String, String> params = new HashMap<>();
        String method = "";
        if ("0".equals(clickedView.getTag().toString())) {
            params.put("op", "AddVisitGood");
            params.put("visitid", taskid);
            params.put("userid", application.getUserid());
            method = "AddVisitGood";
        } else if ("1".equals(clickedView.getTag().toString())) {
            params.put("op", "DelVisitGood");
            params.put("visitid", taskid);
            params.put("userid", application.getUserid());
            method = "DelVisitGood";
        }

        sendData(params, method, "post");
    }

    private void dealAddVisitGood(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                String result = jsonObject.getString("result");
                if (clickedView != null) {
                    // The tag still holds the state from before the request, so it decides whether
                    // to add or remove one like.
                    if ("0".equals(clickedView.getTag().toString())) {
                        TextView tv_like = (TextView) clickedView.findViewById(R.id.tv_like);
                        // The new count comes from the displayed number, so "4" becomes 5. Text
                        // that is not a number throws, is only logged, and leaves the row and bean
                        // unchanged.
                        int count = Integer.valueOf(tv_like.getText().toString()) + 1;
                        tv_like.setText(count + "");
                        visitManageBeans.get(currentPosition).setGoodcount(count + "");
                        visitManageBeans.get(currentPosition).setIsgood("1");
                        // Flipping the tag makes the next tap on this row send the opposite
                        // request.
                        clickedView.setTag("1");
                        Tools.showToast("成功点赞", context);
                    } else if ("1".equals(clickedView.getTag().toString())) {
                        TextView tv_like = (TextView) clickedView.findViewById(R.id.tv_like);
                        int count = Integer.valueOf(tv_like.getText().toString()) - 1;
                        tv_like.setText(count + "");
                        visitManageBeans.get(currentPosition).setGoodcount(count + "");
                        visitManageBeans.get(currentPosition).setIsgood("0");
                        clickedView.setTag("0");
                        Tools.showToast("成功取消点赞", context);
                    }
                }
            } else {
                // On failure, the server's "result" text is shown as the toast.
                String result = jsonObject.getString("result");
                Tools.showToast(result, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发表评论
     * 
     * @param et_reply_value 评论内容
     */
    void AddCommentEmpVisit(String et_reply_value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "CommentEmpVisit");
        params.put("visitId", visitbean.getVisitid());
        params.put("content", et_reply_value);
        params.put("userid", application.getUserid());
        sendData(params, "CommentEmpVisit", "post");
    }

    /**
     * On success, shows the server's "result" text and raises the row's comment count by one, for
     * example "2" to 3, both on screen and in the bean at currentPosition.
     */
    private void dealAddCommentEmpVisit(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                String result = jsonObject.getString("result");
                Tools.showToast(result, context);
                TextView tv_repay = (TextView) replyCilckedView.findViewById(R.id.repay);
                int count = Integer.valueOf(tv_repay.getText().toString()) + 1;
                tv_repay.setText(count + "");
                visitManageBeans.get(currentPosition).setCommentcount(count + "");

            } else {
                String result = jsonObject.getString("result");
                Tools.showToast(result, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // Tags are compared ignoring case, and the method returns true whichever branch runs.
        if ("GetEmpVisit".equalsIgnoreCase(method)) {
            // A first-page reply calls adapter.clear before parsing. Later pages skip this so
            // their rows are appended.
            if (page == 1) {
                adapter.clear();
            }
            dealGetEmpVisit(jsonStr);
        } else if ("AddVisitGood".equalsIgnoreCase(method) || "DelVisitGood".equalsIgnoreCase(method)) {
            dealAddVisitGood(jsonStr);
        } else if ("CommentEmpVisit".equalsIgnoreCase(method)) {
            dealAddCommentEmpVisit(jsonStr);
        }
        return true;
    }

}
