/*
 * Shows a landscape preview of one expense claim in three stages. onCreate fills the header fields
 * from the launching intent's extras and spells the amount in Chinese capitals through MoneyUtil.
 * It also fills the approver and reviewer slots with signature images or names taken from the flow
 * list held on MyApplication, and takes the payer name from that list's last entry. Each onResume
 * locks landscape and requests the claim's line items by expenseid; the reply, tagged
 * GetEmpExpenseDetail, comes back through onRecvData and is parsed into a FeeDetail2 adapter for
 * the list view. ApprovalProgressAdapter draws flow entries as a timeline and reads this
 * activity's paystatus and checkstatus fields.
 */
package com.bribetia.guanlibao.fee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FeeDetailTwoBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.DashedLineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, which is registered only on the return button in initView.
 */
public class FeeYulan extends BaseActivity implements View.OnClickListener {
	private boolean push = false;
	ProgressDialog progressDialog;
	/**
	 * The activity itself serves as the context for image loading and toasts, while the line-item
	 * adapter is built with the application context instead.
	 */
	private Context context = this;
	LinearLayout returnbutton;
	MyApplication application;
	/**
	 * Replaced in onCreate from the extras and sent as the key of every detail request, so it must
	 * be set before the first onResume.
	 */
	String expenseid = "";
	ListView listView;
	FeeDetail2 adapter;
	List<Flowbean> flowbeans;
	RelativeLayout rel;
	TextView tv_expensecode, tv_employeename, tv_checkperson, tv_pay,
			tv_secondperson, tv_daxie, tv_xiaoxie, tv_date, tv_payname,
			tv_status, tv_payperson, tv_content, tv_app_time;

	ImageView img_checkperson, img_secondperson, esign, view1, view2;

	/**
	 * Header values come from the intent extras. esignature is overwritten on each pass of the
	 * flow loops, so afterwards it holds the key of the last entry handled.
	 */
	String expensecode = "", employeename = "", checkpersonname = "",
			esignature = "", feedate = "", fee = "", checkstatus = "",
			paystatus = "", memo = "", charfee = "";
	private List<Flowbean> listItems;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Replaced with a fresh list on every reply, even when the server status is not "0".
	 */
	List<FeeDetailTwoBean> feeDetailBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedetail_yulan);
		initView();
		application = (MyApplication) getApplication();

		asyncImageLoader = new AsyncImageLoader();

		// getExtras() must be non-null, so the activity has to be started with a bundle. A missing
		// key yields null rather than the "" default.
		expenseid = getIntent().getExtras().getString("expenseid");
		fee = getIntent().getExtras().getString("fee");
		expensecode = getIntent().getExtras().getString("expensecode");
		employeename = getIntent().getExtras().getString("employeename");
		feedate = getIntent().getExtras().getString("feedate");
		paystatus = getIntent().getExtras().getString("paystatus");
		checkstatus = getIntent().getExtras().getString("checkstatus");

		tv_expensecode = (TextView) findViewById(R.id.tv_expensecode);
		tv_expensecode.setText(expensecode);
		tv_employeename = (TextView) findViewById(R.id.tv_employeename);
		tv_employeename.setText(employeename);
		tv_xiaoxie = (TextView) findViewById(R.id.tv_xiaoxie);
		tv_xiaoxie.setText(fee);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(feedate);
		new MoneyUtil();
        // toChinese receives the raw fee string from the extras. The returned uppercase form goes
        // into tv_daxie beside the plain amount in tv_xiaoxie.
        charfee = MoneyUtil.toChinese(fee);
		tv_daxie = (TextView) findViewById(R.id.tv_daxie);
		tv_daxie.setText(charfee);

		listView = (ListView) findViewById(R.id.newfee_listview);
		// The list must already hold this claim's approval flow. Its entries are read by position:
		// the leading ones are approvers and the last one is the payer.
		flowbeans = MyApplication.getInstance().getFyflowbeans();

		tv_checkperson = (TextView) findViewById(R.id.tv_checkperson);
		tv_secondperson = (TextView) findViewById(R.id.tv_secondperson);
		img_checkperson = (ImageView) findViewById(R.id.img_checkperson);
		img_secondperson = (ImageView) findViewById(R.id.img_secondperson);

		// Names are gathered during the loops and written to the labels only after all branches. A
		// slot that gets no name ends up with an empty label.
		String tmpcheckname="";
    	String secondperson="";
    	String paycheckname="";
		// The case is chosen by status. Unpaid with checkstatus "4" uses thumbnail URLs; unpaid
		// with "1", or any paystatus other than "0", uses full download URLs. Unpaid with any
		// other checkstatus touches neither slot, so both names stay "".
		if ("0".equals(paystatus)) {
			if ("4".equals(checkstatus)) {
				// The bound size()-1 skips the last entry, the payer. Index 0 fills the check
				// slot, and every later index writes the second slot, overwriting the previous
				// one. For example, with 4 entries, indexes 0, 1 and 2 run, and index 2 ends up in
				// the second slot. With 0 or 1 entries the loop does not run.
				for (int i = 0; i < flowbeans.size() - 1; i++) {
					Flowbean bean = flowbeans.get(i);
					esignature = bean.getEsignature();
					String strpath = Utils.createQiNiuDownLoadThumbUrls(esignature);
					// A non-empty URL means the entry has a signature image, which replaces the
					// name text. Otherwise the name label is shown and the image hidden.
					if (!TextUtils.isEmpty(strpath)) {
						// 加载缩略图
						if (i == 0) {
							img_checkperson.setVisibility(View.VISIBLE);
				        	tv_checkperson.setVisibility(View.GONE);
				        	// The returned drawable is applied at once when non-null. The callback
				        	// sets the image again whenever loading finishes later.
				        	Drawable tmpDrawable = Utils.asynLoadImage(context , strpath, new AsyncImageLoader.ImageCallback() {
				    			
				    			@Override
				    			public void imageLoaded(Drawable imageDrawable,
				    					String image) {
				    				img_checkperson.setImageDrawable(imageDrawable);
				    			}
				    		});
				    		if (tmpDrawable != null) {
				    			img_checkperson.setImageDrawable(tmpDrawable);
				    		}
						} else {
							img_secondperson.setVisibility(View.VISIBLE);
				        	tv_secondperson.setVisibility(View.GONE);
				        	Drawable tmpDrawable = Utils.asynLoadImage(context , strpath, new AsyncImageLoader.ImageCallback() {
				    			
				    			@Override
				    			public void imageLoaded(Drawable imageDrawable,
				    					String image) {
				    				img_secondperson.setImageDrawable(imageDrawable);
				    			}
				    		});
				    		if (tmpDrawable != null) {
				    			img_secondperson.setImageDrawable(tmpDrawable);
				    		}
						}
					}else{
						if (i == 0) {
							img_checkperson.setVisibility(View.GONE);
							tv_checkperson.setVisibility(View.VISIBLE);
							tmpcheckname=bean.getCheckpersonname();
				        	System.out.println("审批人名称  "+tmpcheckname);
						}else{
							img_secondperson.setVisibility(View.GONE);
							tv_secondperson.setVisibility(View.VISIBLE);
							secondperson=bean.getCheckpersonname();
				        	System.out.println("复核人名称  "+secondperson);
						}
					}
				}
			} else if ("1".equals(checkstatus)) {
				// Same slot mapping as the loop above, but with the full download URL instead of
				// the thumbnail.
				for (int i = 0; i < flowbeans.size() - 1; i++) {
					Flowbean bean = flowbeans.get(i);
					esignature = bean.getEsignature();
					String strpath = Utils.createQiNiuDownLoadUrl(esignature);
					if (!TextUtils.isEmpty(strpath)) {
						if (i == 0) {
							img_checkperson.setVisibility(View.VISIBLE);
				        	tv_checkperson.setVisibility(View.GONE);
				        	Drawable tmpDrawable = Utils.asynLoadImage(context , strpath, new AsyncImageLoader.ImageCallback() {
				    			
				    			@Override
				    			public void imageLoaded(Drawable imageDrawable,
				    					String image) {
				    				img_checkperson.setImageDrawable(imageDrawable);
				    			}
				    		});
				    		if (tmpDrawable != null) {
				    			img_checkperson.setImageDrawable(tmpDrawable);
				    		}
						} else {
							img_secondperson.setVisibility(View.VISIBLE);
				        	tv_secondperson.setVisibility(View.GONE);
				        	Drawable tmpDrawable = Utils.asynLoadImage(context , strpath, new AsyncImageLoader.ImageCallback() {
				    			
				    			@Override
				    			public void imageLoaded(Drawable imageDrawable,
				    					String image) {
				    				img_secondperson.setImageDrawable(imageDrawable);
				    			}
				    		});
				    		if (tmpDrawable != null) {
				    			img_secondperson.setImageDrawable(tmpDrawable);
				    		}
						}
					}else{
						if (i == 0) {
							img_checkperson.setVisibility(View.GONE);
							tv_checkperson.setVisibility(View.VISIBLE);
							tmpcheckname=bean.getCheckpersonname();
				        	System.out.println("审批人名称  "+tmpcheckname);
						}else{
							img_secondperson.setVisibility(View.GONE);
							tv_secondperson.setVisibility(View.VISIBLE);
							secondperson=bean.getCheckpersonname();
				        	System.out.println("复核人名称  "+secondperson);
						}
					}
			     }
		    }
		} else {
			// Same slot mapping, used whenever paystatus is not "0", again with full download
			// URLs.
			for (int i = 0; i < flowbeans.size() - 1; i++) {
				Flowbean bean = flowbeans.get(i);
				esignature = bean.getEsignature();
				String strpath = Utils.createQiNiuDownLoadUrl(esignature);
				if (!TextUtils.isEmpty(strpath)) {
					if (i == 0) {
						img_checkperson.setVisibility(View.VISIBLE);
			        	tv_checkperson.setVisibility(View.GONE);
			        	Drawable tmpDrawable = Utils.asynLoadImage(context , strpath, new AsyncImageLoader.ImageCallback() {
			    			
			    			@Override
			    			public void imageLoaded(Drawable imageDrawable,
			    					String image) {
			    				img_checkperson.setImageDrawable(imageDrawable);
			    			}
			    		});
			    		if (tmpDrawable != null) {
			    			img_checkperson.setImageDrawable(tmpDrawable);
			    		}
					} else {
						img_secondperson.setVisibility(View.VISIBLE);
			        	tv_secondperson.setVisibility(View.GONE);
			        	Drawable tmpDrawable = Utils.asynLoadImage(context , strpath, new AsyncImageLoader.ImageCallback() {
			    			
			    			@Override
			    			public void imageLoaded(Drawable imageDrawable,
			    					String image) {
			    				img_secondperson.setImageDrawable(imageDrawable);
			    			}
			    		});
			    		if (tmpDrawable != null) {
			    			img_secondperson.setImageDrawable(tmpDrawable);
			    		}
					}
				}else{
					if (i == 0) {
						img_checkperson.setVisibility(View.GONE);
						tv_checkperson.setVisibility(View.VISIBLE);
						tmpcheckname=bean.getCheckpersonname();
			        	System.out.println("审批人名称  "+tmpcheckname);
					}else{
						img_secondperson.setVisibility(View.GONE);
						tv_secondperson.setVisibility(View.VISIBLE);
						secondperson=bean.getCheckpersonname();
			        	System.out.println("复核人名称  "+secondperson);
					}
				}
		   }
		}
	
		// The payer is taken from the last flow entry, and only once paid ("1"). The size check
		// keeps an empty list from indexing -1.
		if ("1".equals(paystatus)) {
			if(flowbeans.size()>0){
				Flowbean bean=flowbeans.get(flowbeans.size()-1);
				paycheckname=bean.getCheckpersonname();
	        	System.out.println("出纳人名称  "+paycheckname);
			}
		}
		
		// Written after every branch, so the values gathered in the loops, or "", replace the
		// layout's text.
		tv_checkperson.setText(tmpcheckname);
		tv_secondperson.setText(secondperson);
		tv_payperson = (TextView) findViewById(R.id.tv_payperson);
		tv_payperson.setText(paycheckname);

	}

	/**
	 * Leaves the view's current image in place when loading yields a null drawable.
	 */
	private void loadImage(String imgUrl, final ImageView iv) {
		asyncImageLoader.loadDrawable(context, imgUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable, String image) {
						if (imageDrawable != null) {
							iv.setImageDrawable(imageDrawable);
						}

					}
				});
	}

	/**
	 * Builds the request with op and expenseid. The second argument is the tag that onRecvData
	 * matches to route the reply back here.
	 */
	void GetEmpExpenseDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpExpenseDetail");
		params.put("expenseid", expenseid);
		sendData(params, "GetEmpExpenseDetail", "get");
	}

	/**
	 * Status "0" means success: each result element becomes one FeeDetailTwoBean. detailid and
	 * expensecode are read but not kept, so a missing key still throws. Any JSON error is printed
	 * and the list keeps its previous adapter; any other status shows an error toast.
	 */
	private void dealGetEmpExpenseDetail(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			feeDetailBeans = new ArrayList<FeeDetailTwoBean>();
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					jsonObject2.getString("detailid");
					jsonObject2.getString("expensecode");
					String feetypeid = jsonObject2.getString("feetypeid");
					String feetypename = jsonObject2.getString("feetypename");
					// These locals shadow the fee and memo fields, so the header values stay
					// unchanged.
					String fee = jsonObject2.getString("fee");
					String reason = jsonObject2.getString("reason");
					String memo = jsonObject2.getString("memo");
					FeeDetailTwoBean bean = new FeeDetailTwoBean(feetypeid,
							feetypename, reason, fee, memo);
					feeDetailBeans.add(bean);
				}
				// A new adapter is set on every successful reply, so each resume rebinds the list
				// with fresh data.
				adapter = new FeeDetail2(getApplicationContext(), feeDetailBeans);
				listView.setAdapter(adapter);
			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.returnbutton:
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		// Landscape is requested before super.onResume. The detail request is sent on every
		// resume, so returning to the screen refreshes the line items.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		GetEmpExpenseDetail();
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The tag is compared ignoring case. true is returned for every method, including ones not
		// handled here.
		if ("GetEmpExpenseDetail".equalsIgnoreCase(method)) {
			dealGetEmpExpenseDetail(jsonStr);
		}
		return true;
	}

	/**
	 * Builds one timeline row per flow entry. The last row is the payment or pending step, and the
	 * rows before it are the approval steps.
	 */
	public class ApprovalProgressAdapter extends BaseAdapter {

		MyApplication application;
		private Context context;
		/** 视图容器 */
		private LayoutInflater listContainer;
		private List<Flowbean> listItems;

		public ApprovalProgressAdapter(Context cnt, List<Flowbean> listItems) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int arg0) {
			return listItems.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Uses the holder pattern: a new row caches its views in a ListItemView tag, so recycled
		 * rows skip the lookups. Three cases follow: last row, second-to-last row, and all earlier
		 * rows.
		 */
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ListItemView listItemView;
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.approval_progress, null);
				listItemView = new ListItemView();
				listItemView.tv_memo = (TextView) convertView
						.findViewById(R.id.tv_memo);
				listItemView.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				listItemView.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				listItemView.rel_memo = (RelativeLayout) convertView
						.findViewById(R.id.rel_memo);
				listItemView.yulan = (RelativeLayout) convertView
						.findViewById(R.id.yulan);
				listItemView.view1 = convertView.findViewById(R.id.view1);
				listItemView.view2 = (DashedLineView) convertView
						.findViewById(R.id.view2);
				listItemView.iv_yuan = (ImageView) convertView
						.findViewById(R.id.iv_yuan);
				convertView.setTag(listItemView);

			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// The last row has no connector below it. Locus status "0" is pending: a grey dot plus
			// the step name and person, labelled as payer when the claim is unpaid with
			// checkstatus "1", otherwise as approver.
			if (position == listItems.size() - 1) {
				listItemView.view1.setVisibility(View.GONE);
				listItemView.view2.setVisibility(View.GONE);
				if (listItems.get(position).getLocuscheckstatus().equals("0")) {
					if (paystatus.equals("0") && checkstatus.equals("1")) {
						listItemView.iv_yuan.setImageResource(R.drawable.hdx_hui);
						listItemView.tv_time.setText(listItems.get(position)
								.getLocuscheckstatusname()
								+ ",支付人:"
								+ listItems.get(position).getCheckpersonname());
						listItemView.rel_memo.setVisibility(View.GONE);
						listItemView.tv_content.setText("");
					} else {
						listItemView.iv_yuan.setImageResource(R.drawable.hdx_hui);
						listItemView.tv_time.setText(listItems.get(position)
								.getLocuscheckstatusname()
								+ ",审批人:"
								+ listItems.get(position).getCheckpersonname());
						listItemView.rel_memo.setVisibility(View.GONE);
						listItemView.tv_content.setText("");
					}

				} else {
					listItemView.iv_yuan.setImageResource(R.drawable.hdx);
					listItemView.tv_time.setText(listItems.get(position)
							.getChecktime());

					// For a finished last step with status "1", role "1" shows "已审批" and roles "2"
					// or "3" show "已支付". Any other status or role shows "已驳回".
					if (listItems.get(position).getLocuscheckstatus()
							.equals("1")
							&& MyApplication.getInstance().getRoleid()
									.equals("1")) {
						listItemView.tv_content.setText(listItems.get(position)
								.getCheckpersonname()
								+ "已审批");
						listItemView.yulan.setVisibility(View.VISIBLE);
					} else if (listItems.get(position).getLocuscheckstatus()
							.equals("1")
							&& MyApplication.getInstance().getRoleid()
									.equals("2")
							|| listItems.get(position).getLocuscheckstatus()
									.equals("1")
							&& MyApplication.getInstance().getRoleid()
									.equals("3")
							|| listItems.get(position).getLocuscheckstatus()
									.equals("1")
							&& MyApplication.getInstance().getRoleid()
									.equals("1")) {
						listItemView.tv_content.setText(listItems.get(position)
								.getCheckpersonname()
								+ "已支付");
						listItemView.yulan.setVisibility(View.VISIBLE);
					} else {
						listItemView.tv_content.setText(listItems.get(position)
								.getCheckpersonname()
								+ "已驳回");
					}

					// An empty reason hides both the memo area and yulan. This runs after the
					// status branch, so it overrides the yulan shown there. For example, an
					// approved step with no reason shows no yulan.
					if (listItems.get(position).getCheckreason().equals("")) {
						listItemView.rel_memo.setVisibility(View.GONE);
						listItemView.yulan.setVisibility(View.GONE);
					} else {
						listItemView.rel_memo.setVisibility(View.VISIBLE);
						listItemView.tv_memo.setText(listItems.get(position)
								.getCheckreason());
					}
				}
				
				
			} else if (position == listItems.size() - 2) {
				listItemView.iv_yuan.setImageResource(R.drawable.hdx);
				listItemView.tv_time.setText(listItems.get(position)
						.getChecktime());
				if (listItems.get(position).getLocuscheckstatus().equals("1")) {
					listItemView.tv_content.setText(listItems.get(position)
							.getCheckpersonname()
							+ "已审批");
					listItemView.yulan.setVisibility(View.VISIBLE);
				} else if (listItems.get(position).getLocuscheckstatus()
						.equals("2")) {
					listItemView.tv_content.setText(listItems.get(position)
							.getCheckpersonname()
							+ "已驳回");
				}
				if (listItems.get(position).getCheckreason().equals("")) {
					listItemView.rel_memo.setVisibility(View.GONE);
					listItemView.yulan.setVisibility(View.GONE);
				} else {
					listItemView.rel_memo.setVisibility(View.VISIBLE);
					listItemView.tv_memo.setText(listItems.get(position)
							.getCheckreason());
				}
				// A pending last step ("0") draws the dashed connector. Otherwise the solid one is
				// shown.
				if (listItems.get(position + 1).getLocuscheckstatus()
						.equals("0")) {
					listItemView.view1.setVisibility(View.GONE);
					listItemView.view2.setVisibility(View.VISIBLE);
				} else {
					listItemView.view1.setVisibility(View.VISIBLE);
					listItemView.view2.setVisibility(View.GONE);
				}
			} else {
				// Earlier rows always use the solid connector and the done dot. Any status other
				// than "1" reads as rejected.
				listItemView.tv_time.setText(listItems.get(position)
						.getChecktime());
				listItemView.iv_yuan.setImageResource(R.drawable.hdx);
				listItemView.view1.setVisibility(View.VISIBLE);
				listItemView.view2.setVisibility(View.GONE);
				if (listItems.get(position).getLocuscheckstatus().equals("1")) {
					listItemView.tv_content.setText(listItems.get(position)
							.getCheckpersonname()
							+ "已审批");
					listItemView.yulan.setVisibility(View.VISIBLE);
				} else {
					listItemView.tv_content.setText(listItems.get(position)
							.getCheckpersonname()
							+ "已驳回");
				}
				if (listItems.get(position).getCheckreason().equals("")) {
					listItemView.rel_memo.setVisibility(View.GONE);
					listItemView.yulan.setVisibility(View.GONE);
				} else {
					listItemView.rel_memo.setVisibility(View.VISIBLE);
					listItemView.tv_memo.setText(listItems.get(position)
							.getCheckreason());
				}
			}
			return convertView;
		}

		/**
		 * Row holder stored in the view's tag. view2 is cast to DashedLineView for the dashed
		 * connector.
		 */
		class ListItemView {
			ImageView iv_yuan;
			TextView tv_memo;
			TextView tv_time;
			TextView tv_content;
			RelativeLayout rel_memo;
			View view1;
			DashedLineView view2;
			RelativeLayout yulan;
		}

	}

	/**
	 * Binds the parsed line items, one row each, showing amount, type name, reason and memo.
	 */
	class FeeDetail2 extends BaseAdapter {

		private Context context;
		private LayoutInflater listContainer;
		List<FeeDetailTwoBean> listItems;

		public FeeDetail2(Context cnt, List<FeeDetailTwoBean> feeDetailBeans) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);

			listItems = feeDetailBeans;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean. Callers must index listItems themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ListItemView listItemView;
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.message_feedetail_item, null);
				listItemView = new ListItemView();

				listItemView.fee = (TextView) convertView
						.findViewById(R.id.fee);
				listItemView.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				listItemView.tv_reason = (TextView) convertView
						.findViewById(R.id.tv_reason);
				listItemView.tv_memo = (TextView) convertView
						.findViewById(R.id.tv_memo);
				convertView.setTag(listItemView);

			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// All four texts are set on every call, so a recycled row never shows values from its
			// previous item.
			listItemView.fee.setText(listItems.get(position).getFee());
			listItemView.name.setText(listItems.get(position).getTypename());
			listItemView.tv_reason.setText(listItems.get(position).getReason());
			listItemView.tv_memo.setText(listItems.get(position).getMemo());

			return convertView;
		}

		class ListItemView {
			TextView fee, tv_reason, tv_memo;
			public TextView name;
		}

	}

}
