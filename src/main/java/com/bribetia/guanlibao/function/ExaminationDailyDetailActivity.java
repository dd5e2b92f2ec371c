/*
 * Shows one employee's daily-report assessment. The header (name, avatar, average score and date
 * label) is filled from an ExaminationRankBean received as a sticky event tagged
 * EXAMINATION_DAILY_DETAIL. The item list is fetched from the server using the employee id and
 * time range passed in the launching Intent. onCreate registers for sticky events and binds the
 * adapter to the factors list. Every onResume requests GetDailyPerformanceDetail again, onRecvData
 * routes the reply to dealGetDailyPerformanceDetail, which refills that same list, and onDestroy
 * unregisters the subscriber.
 */
package com.bribetia.guanlibao.function;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ExaminationDailyDetailAdapter;
import com.bribetia.guanlibao.bean.EvaluateItemBean;
import com.bribetia.guanlibao.bean.ExaminationRankBean;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ListViewForScrollView;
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

/** 日报考核详情
 */
public class ExaminationDailyDetailActivity extends BaseActivity {

	@ViewInject(R.id.rl_title)
	private RelativeLayout rl_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_logo)
	private RoundCornerImageView iv_logo;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_average_score)
	private TextView tv_average_score;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.lv_detail)
	private ListViewForScrollView lv_detail;
	/**
	 * These are Intent extras read in onCreate. date is only shown in tv_time, the other three go
	 * into the request parameters, and a missing extra stays null.
	 */
	private String date,starttime,endtime,employeeId;
	/**
	 * This single list instance is shared with the adapter. It is refilled in place and never
	 * replaced, so the adapter keeps seeing the current rows.
	 */
	private List<EvaluateItemBean> factors = new ArrayList<EvaluateItemBean>();
	private ExaminationDailyDetailAdapter adapter;
	private EventBus mStickyEventBus;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_examination_detail);
		ViewUtils.inject(this);
		// 注册粘性总线
		mStickyEventBus = EventBus.getDefault();
		// 注册订阅者
		mStickyEventBus.registerSticky(this);
		
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExaminationDailyDetailActivity.this.finish();
			}
		});
		
		tv_title.setText("日报考核详情");
		
		date = getIntent().getStringExtra("date");
		starttime = getIntent().getStringExtra("starttime");
		endtime = getIntent().getStringExtra("endtime");
		employeeId = getIntent().getStringExtra("employeeId");
		
		adapter = new ExaminationDailyDetailAdapter(this, factors);
        lv_detail.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
	}

	

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// From KitKat on, the root returned by getView() is set to fit system windows and clip to
		// its padding, which keeps content out from under the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		ViewGroup vg = (ViewGroup) getView();
		vg.setFitsSystemWindows(true);
		vg.setClipToPadding(true);
		} 
		// This runs on every resume, not only the first, so coming back to this screen reloads the
		// list.
		GetDailyPerformanceDetail();
	}
	
	@Subscriber(mode = ThreadMode.MAIN, tag = "EXAMINATION_DAILY_DETAIL")
	private void updateUI(final ExaminationRankBean bean){
		tv_name.setText(bean.getEmployeename());
    	final String logo_url = Utils.createQiNiuDownLoadUrl(bean.getLogo());
		// Only URLs containing "noface_" go through asynLoadImage and get the employee name drawn
		// centred on the bitmap. Every other URL, including an empty one, goes straight to the
		// Universal Image Loader.
		if(!TextUtils.isEmpty(logo_url) && logo_url.contains("noface_")){
			Drawable drawable = Utils.asynLoadImage(this, logo_url, new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(final Drawable imageDrawable, String image) {
					iv_logo.setImageBitmap(Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(imageDrawable)
							, bean.getEmployeename()));
			    }
			});
	        // A non-null return is drawn at once; otherwise the image appears later through the
	        // imageLoaded callback above.
	        if(drawable != null){
	        	iv_logo.setImageBitmap(Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(drawable)
						, bean.getEmployeename()));
	        }
		}else{
			ImageLoader.getInstance().displayImage(logo_url, iv_logo);
		}
		tv_time.setText(date);
		tv_average_score.setText(bean.getScore());
	}

	private void GetDailyPerformanceDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetDailyPerformanceDetail");  
		params.put("companycode", application.getCompanycode());
		params.put("employeeid", employeeId);
		params.put("starttime", starttime);
		params.put("endtime",endtime);
		// The second argument is the method key that onRecvData compares against to choose a
		// handler.
		sendData(params ,"GetDailyPerformanceDetail","get");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mStickyEventBus.unregister(this);
	}
	
	
	private void dealGetDailyPerformanceDetail(String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// Status "0" means success: result holds a JSON array of items that replaces the list
			// contents. Any other status shows result as a toast and leaves the list as it was.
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
		if("GetDailyPerformanceDetail".equals(method)){
			dealGetDailyPerformanceDetail(jsonStr);
		}
		// Returns true for every method, whether or not it was handled here.
		return true;
	}

}
