/*
 * Shows one visit record with its replies and lets the user post a new reply. onCreate reads the
 * visit id from the intent and sends ReadVisitDetail. Server replies come back through onRecvData,
 * which hands each one to a deal* handler by its method name. A successful read, every onResume
 * and every successful reply each call GetVisitDetail, which rebuilds the reply list. The header
 * fields are filled by updateUI, either from a sticky event bus event or, when the activity was
 * opened from a push, from the detail response itself.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.DisplayIMGGridViewAdapter;
import com.bribetia.guanlibao.adapter.VisitDetilAdapter;
import com.bribetia.guanlibao.bean.VisitManageBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.GridViewForScrollView;
import com.bribetia.guanlibao.work.RemoteVoicePlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 拜访详情
 */
public class VisitDetailActivity extends BaseActivity{

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_visit_type_name)
    private TextView tv_visit_type_name;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_follow_up)
    private TextView tv_follow_up;
    @ViewInject(R.id.tv_memo)
    private TextView tv_memo;
    @ViewInject(R.id.et_reply)
    private EditText et_reply;
    @ViewInject(R.id.tv_reply_commit)
    private TextView tv_reply_commit;
    @ViewInject(R.id.lv_reply)
    private ListView listview;
    @ViewInject(R.id.ll_reply)
    private LinearLayout ll_reply;
    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;
    @ViewInject(R.id.ll_pics)
    private LinearLayout ll_pics;
    @ViewInject(R.id.rl_voice)
    private RelativeLayout rl_voice;

    /**
     * Kept as the activity itself so toasts, adapters and the voice player share one Context
     * reference.
     */
    private Context context = this;

    /**
     * Voice bubble width bounds in pixels, set in onCreate to 15% and 70% of the screen width and
     * read by updateUI.
     */
    private int mMinItemWidth;
    private int mMaxItemWidth;

    /**
     * Visit id sent with every request made here; taken from the "recid" extra for push launches,
     * else from "visitid".
     */
    private String strvisitid = "";
    /**
     * Selects which intent extra holds the id, and whether dealGetVisitDetail fills the header
     * itself.
     */
    private boolean isFromPush;
    private EventBus  mStickyEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_detail);
        ViewUtils.inject(this);

        mStickyEventBus = EventBus.getDefault();
        // Sticky registration delivers a matching event even if it was posted before this activity
        // registered; onDestroy undoes it.
        mStickyEventBus.registerSticky(this);

        // Example: on a 1080 px wide screen the max is 756 px and the min is 162 px.
        mMaxItemWidth = (int) (Utils.getScreenWidthInPixels(context) * 0.7f);
        mMinItemWidth = (int) (Utils.getScreenWidthInPixels(context) * 0.15f);

        isFromPush = this.getIntent().getBooleanExtra("push", false);
        if (isFromPush) {
            // getExtras() is dereferenced directly, so both launch paths must supply an extras
            // bundle.
            strvisitid = this.getIntent().getExtras().getString("recid");
        } else {
            strvisitid = this.getIntent().getExtras().getString("visitid");
        }

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText("拜访详情");
        // Success of this call chains to GetVisitDetail, and onResume also calls it, so on first
        // open the detail can be requested twice.
        ReadVisitDetail();
    }

    /**
     * Bound through the xUtils annotation, not a listener set in code; only a fully empty input is
     * rejected, so whitespace-only text is still sent.
     */
    @OnClick(value = R.id.tv_reply_commit)
    private void OnReplyClick(View view) {
        String reply = et_reply.getText().toString();
        if (TextUtils.isEmpty(reply)) {
            Tools.showToast("回复内容不能为空！", context);
        } else {
            AddCommentEmpVisit(reply);
        }
    }


    /**
     * Runs on the main thread when the bus delivers a bean with this tag, or directly from
     * dealGetVisitDetail on the push path; each optional block (pictures, voice, address) is
     * hidden when its value is empty.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GLB_VISIT_MANAGE_TO_DETAIL")
    private void updateUI(VisitManageBean bean){
        String visitDate = bean.getVisitdate();
        // Drops the last three characters, e.g. "12:30:45" becomes "12:30"; a date shorter than
        // three characters throws.
        String shortDate = visitDate.substring(0,visitDate.length() - 3);
        tv_company.setText(bean.getShortname());
        tv_visit_type_name.setText(bean.getVisittypename());
        tv_follow_up.setText(bean.getEmployeename());
        tv_time.setText(shortDate);
        tv_memo.setText(bean.getMemo());

        //显示主题的图片列表
        String pic_url = bean.getPic_url();
        if (!TextUtils.isEmpty(pic_url)) {// 有图片
            ll_pics.setVisibility(View.VISIBLE);
            GridViewForScrollView gridView = (GridViewForScrollView) ll_pics
                    .findViewById(R.id.gridView);
            // Thumbnail and full-size URL lists are both built from the same comma-separated
            // pic_url and handed to the adapter as two separate lists.
            String str_pics_thumb = Utils.createQiNiuDownLoadThumbUrls(pic_url);
            ArrayList<String> picThumbPaths = new ArrayList<String>();
            String[] tmpThumb = str_pics_thumb.split(",");
            for (String s : tmpThumb) {
                picThumbPaths.add(s);
            }
            String str_pics = Utils.createQiNiuDownLoadUrls(pic_url);
            ArrayList<String> picPaths = new ArrayList<String>();
            String[] tmp = str_pics.split(",");
            for (String s : tmp) {
                picPaths.add(s);
            }

            DisplayIMGGridViewAdapter displayIMGGridViewAdapter = new DisplayIMGGridViewAdapter(
                    context);

            displayIMGGridViewAdapter.setMList(picPaths);
            displayIMGGridViewAdapter.setThumblist(picThumbPaths);
            gridView.setAdapter(displayIMGGridViewAdapter);
            displayIMGGridViewAdapter.notifyDataSetChanged();
        } else {
            ll_pics.setVisibility(View.GONE);
        }

        //显示主题的语音信息
        String voic_url_tmp = bean.getVoi_url();
        String voic_url = Utils.transferQiNiuDownLoadUrl(voic_url_tmp);
        String str_length = bean.getVoi_secs();

        if (TextUtils.isEmpty(voic_url)) {
            rl_voice.setVisibility(View.GONE);
        } else {
            rl_voice.setVisibility(View.VISIBLE);
            ImageView iv_voice_detele = (ImageView) rl_voice
                    .findViewById(R.id.iv_voice_detele);
            iv_voice_detele.setVisibility(View.GONE);
            ImageView iv_voice = (ImageView) rl_voice
                    .findViewById(R.id.iv_voice);

            TextView tv_voice = (TextView) rl_voice
                    .findViewById(R.id.tv_voice);

            tv_voice.setText(str_length + "秒");
            // A null or non-numeric voi_secs throws NumberFormatException here; only the call from
            // dealGetVisitDetail catches it.
            int ln = Integer.parseInt(str_length);


            ViewGroup.LayoutParams lp = iv_voice.getLayoutParams();
            // Width grows linearly with duration: with min 162 and max 756, 20 s gives 162 +
            // 756/60*20 = 414 px, while 60 s gives 918 and is clamped to 756; the clamp starts at
            // about 48 s.
            float baseLength = mMinItemWidth + mMaxItemWidth / 60f * ln;
            if (baseLength > mMaxItemWidth)
                baseLength = mMaxItemWidth;// 60秒
            lp.width = (int) baseLength;
            iv_voice.setLayoutParams(lp);

            // The player is attached as the click listener, so audio is only fetched when the
            // bubble is tapped.
            iv_voice.setOnClickListener(new RemoteVoicePlayer(context,
                    iv_voice, voic_url));
        }
        //显示主题的位置信息
        String address = bean.getAddress();
        if (!TextUtils.isEmpty(address)) {
            ll_address.setVisibility(View.VISIBLE);

            TextView tv_address = (TextView) ll_address
                    .findViewById(R.id.tv_address);

            tv_address.setText(bean.getAddress());
        } else {
            ll_address.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        // Refreshes the reply list every time the activity comes to the foreground, picking up
        // replies added elsewhere.
        super.onResume();
        GetVisitDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSticky in onCreate so the bus stops delivering to a destroyed
        // activity.
        mStickyEventBus.unregister(this);
    }

    //将已读的信息发送给服务器
    void ReadVisitDetail() {
        // Reports the visit as read for the current user; the response is routed by the name
        // "ReadVisitDetail" to dealReadVisitDetail.
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "ReadVisitDetail");
        params.put("visitid", strvisitid);
        params.put("userid", application.getUserid());
        sendData(params, "ReadVisitDetail", "get");
    }

    private void dealReadVisitDetail(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // Status "0" means success; any other status shows the server's result text and skips
            // loading the detail.
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(),
                        jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            } else {
                GetVisitDetail();
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(),
                    "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    void GetVisitDetail() {
        // Fetches the visit together with its comment list; handled by dealGetVisitDetail.
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "GetVisitDetail");
        params.put("visitid", strvisitid);
        sendData(params, "GetVisitDetail", "get");
    }

    private void dealGetVisitDetail(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.getString("status").equals("0")) {
                JSONObject jsonResult = Utils.getObjectValue(jsonObject, "result");
                // Only push launches rebuild the header from this response; the other launch path
                // fills it from the sticky bus event.
                if(isFromPush) {
                    VisitManageBean bean = Utils.getObjByGson(jsonResult.toString(), VisitManageBean.class);
                    updateUI(bean);
                }
                //显示回复列表
                JSONArray comDtoArray = Utils.getArrayValue(jsonResult, "comDtoList");

                // A new adapter is created on each refresh, so the list always shows exactly the
                // latest server array; an empty array hides the list.
                if (comDtoArray.length() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    ArrayList<VisitDetilBean> replyList = new ArrayList<VisitDetilBean>();
                    replyList.addAll(Utils.getObjesByGson(comDtoArray.toString(), new VisitDetilBean()));

                    VisitDetilAdapter vadapter = new VisitDetilAdapter(
                            getApplicationContext(), replyList);
                    listview.setAdapter(vadapter);
                    vadapter.notifyDataSetChanged();
                } else {
                    listview.setVisibility(View.GONE);
                }

            } else {
                String result = jsonObject.getString("result");
                Tools.showToast(result, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or field error, including one thrown inside updateUI, ends here with a
            // generic busy message.
            Tools.showToast("系统繁忙，请稍后再试", context);
        }
    }

    //客户回复服务
    private void AddCommentEmpVisit(final String et_reply_value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "CommentEmpVisit");
        // This request sends the id under the key "visitId" and uses POST, unlike the two GET
        // requests.
        params.put("visitId", strvisitid);
        params.put("content", et_reply_value);
        params.put("userid", application.getUserid());
        sendData(params, "CommentEmpVisit", "post");
    }

    private void dealCommentEmpVisit(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            String result = jsonObject.getString("result");
            // On success the input is cleared and the detail is refetched so the new reply appears
            // in the list.
            if (status.equals("0")) {
                Tools.showToast(result, context);
                et_reply.setText("");
                // 重新刷新页面，以便显示回复信息
                GetVisitDetail();
            } else {
                String failMsg = jsonObject.getString("result");
                Tools.showToast(failMsg, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Tools.showToast("系统繁忙，请稍后再试", context);
        }
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("GetVisitDetail".equalsIgnoreCase(method)) {
            dealGetVisitDetail(jsonStr);
        }
        else if("CommentEmpVisit".equalsIgnoreCase(method)){
            dealCommentEmpVisit(jsonStr);
        }
        else if("ReadVisitDetail".equalsIgnoreCase(method)){
            dealReadVisitDetail(jsonStr);
        }
        return true;
  }

}
