/*
 * Shows one employee's execution-performance detail. The title, avatar, score text and a read-only
 * rating bar come from an ExaminationRankBean delivered as a sticky event tagged
 * EXAMINATION_TASK_DETAIL. The item list comes from a GetPerformanceDetail request built from the
 * launching Intent's extras. Before Lollipop, onCreate makes the status bar translucent and
 * tinted; from Lollipop on, it sets the status bar colour directly. Each onResume requests the
 * detail again, onRecvData hands the reply to dealGetPerformanceDetail, which refills the list
 * bound to the adapter, and onDestroy unregisters from the bus.
 */
package com.bribetia.guanlibao.function;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExaminationTaskDetailAdapter;
import com.bribetia.guanlibao.bean.EvaluateItemBean;
import com.bribetia.guanlibao.bean.ExaminationRankBean;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ListViewForScrollView;
import com.bribetia.guanlibao.view.RoundImageView;
import com.bribetia.guanlibao.view.SystemBarTintManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/** 执行力详情
 */
public class ExaminationTaskDetailActivity extends BaseActivity {

	@ViewInject(R.id.rl_title)
	private RelativeLayout rl_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_logo)
	private RoundImageView iv_logo;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.rb_score)
	private RatingBar rb_score;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.lv_detail)
	private ListViewForScrollView lv_detail;
	private String date,starttime,endtime,employeeId;
	/**
	 * This list is shared with the adapter and refilled in place, so the same reference must be
	 * kept.
	 */
	private List<EvaluateItemBean> factors = new ArrayList<EvaluateItemBean>();
	private ExaminationTaskDetailAdapter adapter;
	private EventBus mStickyEventBus;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_examination_detail);
		ViewUtils.inject(this);
		// 注册粘性总线
		mStickyEventBus = EventBus.getDefault();
		// 注册订阅者
		mStickyEventBus.registerSticky(this);
		// Window.setStatusBarColor exists only from Lollipop, so older versions take the
		// translucent path. applyKitKatTranslucency checks for KitKat again, so versions below
		// KitKat get no tint at all.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			applyKitKatTranslucency();
			
		} else {
			Window window = getWindow();
			window.setStatusBarColor(Color.parseColor("#31b4ab"));
		}
		// The title bar uses cMainBlue, the same colour as the pre-Lollipop tint, and the back
		// icon and title text are switched to white.
		rl_title.setBackgroundColor(getResources().getColor(R.color.cMainBlue));
		iv_left.setImageDrawable(getResources().getDrawable(R.drawable.icon_fanhui_white));
		tv_title.setTextColor(getResources().getColor(R.color.cWhite));
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExaminationTaskDetailActivity.this.finish();
			}
		});
		// These extras are read after registerSticky. date is only displayed; the other three feed
		// GetPerformanceDetail.
		date = getIntent().getStringExtra("date");
		starttime = getIntent().getStringExtra("starttime");
		endtime = getIntent().getStringExtra("endtime");
		employeeId = getIntent().getStringExtra("employeeId");
		
		adapter = new ExaminationTaskDetailAdapter(this, factors);
        lv_detail.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Disabling the rating bar means it only displays the score and cannot be changed by
        // touch.
        rb_score.setEnabled(false);
	}
	
	
	/**
	 * 应用Kitkat沉浸式
	 */
	private void applyKitKatTranslucency() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			// create our manager instance after the content view is set
			SystemBarTintManager mTintManager = new SystemBarTintManager(this);
			// enable status bar tint
			mTintManager.setStatusBarTintEnabled(true);
			// enable navigation bar tint
			mTintManager.setNavigationBarTintEnabled(true);
			// The tint matches the title bar background set in onCreate.
			mTintManager.setTintColor(getResources().getColor(R.color.cMainBlue));
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// This sets or clears only the translucent-status bit and leaves other window flags as
		// they are. For example, on=false with the bit set clears just that bit.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// System UI visibility flags are reset to 0 before the changed attributes are applied.
		win.getDecorView().setSystemUiVisibility(0);
		win.setAttributes(winParams);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		ViewGroup vg = (ViewGroup) getView();
		vg.setFitsSystemWindows(true);
		vg.setClipToPadding(true);
		} 
		// Called on every resume, so the list is reloaded each time this screen comes back to the
		// foreground.
		GetPerformanceDetail(); 
	}
	
	@Subscriber(mode = ThreadMode.MAIN, tag = "EXAMINATION_TASK_DETAIL")
	private void updateUI(final ExaminationRankBean bean){
		// The employee name goes into the title bar on this screen.
		tv_title.setText(bean.getEmployeename());
    	final String logo_url = Utils.createQiNiuDownLoadUrl(bean.getLogo());
		// Only URLs containing "noface_" are loaded through asynLoadImage and get the employee
		// name drawn centred on the bitmap. All other URLs, including an empty one, go to the
		// Universal Image Loader.
		if(!TextUtils.isEmpty(logo_url) && logo_url.contains("noface_")){
			Drawable drawable = Utils.asynLoadImage(this, logo_url, new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(final Drawable imageDrawable, String image) {
					iv_logo.setImageBitmap(Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(imageDrawable)
							, bean.getEmployeename()));
			    }
			});
	        // A non-null return is drawn immediately; otherwise the imageLoaded callback sets the
	        // image later.
	        if(drawable != null){
	        	iv_logo.setImageBitmap(Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(drawable)
						, bean.getEmployeename()));
	        }
		}else{
			ImageLoader.getInstance().displayImage(logo_url, iv_logo);
		}
		tv_time.setText(date);
		// The same score string is shown with a 分 suffix and also parsed for the rating bar, so it
		// must parse as a float. For example, "4.5" shows 4.5分 and a rating of 4.5, while a
		// non-numeric value makes Float.valueOf throw.
		tv_score.setText(bean.getScore()+"分");
		rb_score.setRating(Float.valueOf(bean.getScore()));
	}
	
	private void GetPerformanceDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetPerformanceDetail");  
		params.put("companycode", application.getCompanycode());
		params.put("employeeid", employeeId);
		params.put("starttime", starttime);
		params.put("endtime",endtime);
		// "GetPerformanceDetail" is the key onRecvData matches to route the reply.
		sendData(params ,"GetPerformanceDetail","get");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mStickyEventBus.unregister(this);
	}
	
	
	private void dealGetPerformanceDetail(String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// On status "0", result is parsed into EvaluateItemBean items that replace factors in
			// place. Otherwise result is shown as a toast. Any parsing exception is only printed,
			// and the list keeps its previous rows.
			if("0".equals(status)){
				String result = jsonObject.getString("result");
				factors.clear();
				factors.addAll(Utils.getObjesByGson(result, new EvaluateItemBean()));
				adapter.notifyDataSetChanged();
			}else{
				String result = jsonObject.getString("result");
				Tools.showToast(result, this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if("GetPerformanceDetail".equals(method)){
			dealGetPerformanceDetail(jsonStr);
		}
		// Returns true for every method, handled or not.
		return true;
	}

}
