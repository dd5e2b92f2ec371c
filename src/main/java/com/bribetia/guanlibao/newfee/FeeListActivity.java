/*
 * Shows a paged list of the user's expense claims, filtered by four status tabs and a three-choice
 * scope popup. Each tab click, scope pick, resume or pull-to-refresh sets page, checkstatus,
 * paystatus or ismy and calls GetEmpExpense, which posts them with the company and user ids. The
 * reply comes back through onRecvData to getemp, which parses the JSON into FeeApplyListBean rows
 * on the shared adapter. Page 1 replaces the list, later pages append, and the hasNext flag from
 * the reply decides whether a footer pull loads another page.
 */
package com.bribetia.guanlibao.newfee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.FeeApplyListAdapter;
import com.bribetia.guanlibao.bean.FeeApplyListBean;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.fee.FeeDetail;
import com.bribetia.guanlibao.fee.NewFee;
import com.bribetia.guanlibao.fee.PaySearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeListActivity extends BaseActivity implements OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context context = this;
	/**
	 * Four status tabs; each click handler highlights its own tab with white text on blue2 and
	 * resets the other three to black on white.
	 */
	TextView aboutme,all_info,upload,payed;
	MyApplication application;
	ProgressDialog progressDialog;
	/**
	 * Row list given to FeeApplyListAdapter in initLayout; getemp fills it through mAdapter.
	 */
	List<FeeApplyListBean> feeApplyListBeans;
	/**
	 * Rebuilt for each claim in getemp, so each bean gets its own flow list; after parsing it
	 * points at the last claim's list.
	 */
	List<Flowbean> flowbeans;

	private LinearLayout layout;

	private FeeApplyListAdapter mAdapter;

	private ListView lv_fee_apply;
	PullToRefreshView mPullToRefreshView;
private ImageView img_add;

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_list);
		application = (MyApplication) getApplication();
		GetEmpExpense();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// initLayout creates mAdapter and the row, back and add handlers; getemp depends on
		// mAdapter being set.
		initLayout();
		all_info = (TextView)findViewById(R.id.all_info);
		all_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				all_info.setTextColor(getResources().getColor(R.color.black));
				upload.setTextColor(getResources().getColor(R.color.black));
				aboutme.setTextColor(getResources().getColor(R.color.black));

				all_info.setTextColor(getResources().getColor(R.color.white));
				all_info.setBackgroundColor(getResources().getColor(R.color.blue2));
				// Going back to page 1 makes getemp clear the list before showing this tab's
				// results.
				page = 1;

				upload.setTextColor(getResources().getColor(R.color.black));
				upload.setBackgroundColor(getResources().getColor(R.color.white));

				aboutme.setTextColor(getResources().getColor(R.color.black));
				aboutme.setBackgroundColor(getResources().getColor(R.color.white));
				
				payed.setTextColor(getResources().getColor(R.color.black));
				payed.setBackgroundColor(getResources().getColor(R.color.white));
				// Empty strings clear both status filters sent by GetEmpExpense.
				checkstatus = "";
				paystatus = "";
				GetEmpExpense();
			
			}
			
		});
		upload = (TextView)findViewById(R.id.upload);
		upload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				all_info.setTextColor(getResources().getColor(R.color.black));
				aboutme.setTextColor(getResources().getColor(R.color.black));
				all_info.setTextColor(getResources().getColor(R.color.black));
				all_info.setBackgroundColor(getResources().getColor(R.color.white));
				
				upload.setTextColor(getResources().getColor(R.color.white));
				upload.setBackgroundColor(getResources().getColor(R.color.blue2));
				page = 1;
				checkstatus = "0";
				paystatus = "";
			
				aboutme.setTextColor(getResources().getColor(R.color.black));
				aboutme.setBackgroundColor(getResources().getColor(R.color.white));
				
				payed.setTextColor(getResources().getColor(R.color.black));
				payed.setBackgroundColor(getResources().getColor(R.color.white));
				GetEmpExpense();
			}
			
		});
		aboutme = (TextView)findViewById(R.id.aboutme);
		aboutme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				all_info.setTextColor(getResources().getColor(R.color.black));
				all_info.setBackgroundColor(getResources().getColor(R.color.white));

				upload.setTextColor(getResources().getColor(R.color.black));
				upload.setBackgroundColor(getResources().getColor(R.color.white));
			
				aboutme.setTextColor(getResources().getColor(R.color.white));
				aboutme.setBackgroundColor(getResources().getColor(R.color.blue2));
				page = 1;
				checkstatus = "4";
				paystatus = "";
				
				payed.setTextColor(getResources().getColor(R.color.black));
				payed.setBackgroundColor(getResources().getColor(R.color.white));
				GetEmpExpense();
			}
			
		});
		payed = (TextView)findViewById(R.id.payed);
		payed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				all_info.setTextColor(getResources().getColor(R.color.black));
				all_info.setBackgroundColor(getResources().getColor(R.color.white));

				upload.setTextColor(getResources().getColor(R.color.black));
				upload.setBackgroundColor(getResources().getColor(R.color.white));
			
				aboutme.setTextColor(getResources().getColor(R.color.black));
				aboutme.setBackgroundColor(getResources().getColor(R.color.white));
				
				payed.setTextColor(getResources().getColor(R.color.white));
				payed.setBackgroundColor(getResources().getColor(R.color.blue2));
				page = 1;
				checkstatus = "1";
				paystatus = "1";
				GetEmpExpense();
			}
			
		});
		
		// Scope choices for the title popup; the index picked becomes ismy: 0 gives "", 1 gives
		// "1", 2 gives "2".
		popuItems = new String[3];
		popuItems[0] = "全部";
		popuItems[1] = "我申请的报销";
		popuItems[2] = "我审批的报销";

		populistview = (ListView) findViewById(R.id.connect_popu_listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.arrayadapter_item,
				R.id.type_item, popuItems);
		populistview.setAdapter(adapter);
		layout = (LinearLayout) findViewById(R.id.connect_layout);
		populistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		populistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Hides the popup and restores the down arrow before reloading from page 1 with
				// the chosen scope.
				layout.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_down);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				title.setCompoundDrawables(null, null, drawable, null);
				page = 1;
				// Picking position 1, for example, sets ismy to "1" and shows that entry as the
				// title; any position other than 0 or 1 falls to "2".
				if (position == 0) {
					ismy="";
					title.setText("全部");
					GetEmpExpense();
				} else if (position==1){
					ismy="1";
					title.setText("我申请的报销");
					GetEmpExpense();
				}else{
					ismy="2";
					title.setText("我审批的报销");
					GetEmpExpense();
				}
			}

		});

		// The check runs once, at creation, so the overlay handler is attached only if the popup
		// list is visible at that moment.
		if (populistview.getVisibility() == View.VISIBLE) {
			// Tapping the overlay closes the popup like picking an item, but leaves the filter and
			// list untouched.
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					layout.setVisibility(View.GONE);
					Drawable drawable = getResources().getDrawable(
							R.drawable.arrow_down);
					// / 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					title.setCompoundDrawables(null, null, drawable, null);
				}
			});
		}

		// title is assigned here, after the popup listeners that use it; those run only on later
		// clicks, by which time it is set.
		title = (TextView) findViewById(R.id.connect_title);
		title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the popup and flips the arrow up; closing happens in the item or overlay
				// handlers.
				layout.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_up);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				title.setCompoundDrawables(null, null, drawable, null);
			
			}

		});
		// Opens the search screen with no extras.
		findViewById(R.id.leave_search).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PaySearchActivity.class);
                startActivity(intent);
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting page means each return to this screen reloads the first page and replaces the
		// list, including after FeeDetail or NewFee finish.
		page = 1;
		GetEmpExpense();
	}


	private void initLayout() {
		feeApplyListBeans = new ArrayList<FeeApplyListBean>();

		mAdapter = new FeeApplyListAdapter(FeeListActivity.this,feeApplyListBeans);
		lv_fee_apply = (ListView) findViewById(R.id.listview);
		lv_fee_apply.setAdapter(mAdapter);

		lv_fee_apply.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads the bean from the adapter view at the tapped position.
				FeeApplyListBean bean = (FeeApplyListBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(),
                        FeeDetail.class);
				Bundle b = new Bundle();
				// Passes the claim's fields as extras under fixed keys; note that the creation
				// time goes under "feedate".
				b.putString("expenseid", bean.getExpenseid());
				b.putString("expensecode", bean.getExpensecode());
				b.putString("employeename", bean.getEmployeename());
				b.putString("feedate", bean.getCreatetime());
				b.putString("fee",bean.getFee());
				b.putString("checkstatus",bean.getCheckstatus());
				b.putString("memo",bean.getMemo());
				b.putString("employeeid",bean.getEmployeeid());
				b.putString("checkpersonname",bean.getCheckpersonname());
				b.putSerializable("paybankname",bean.getPaybankname());
				b.putString("paybankaccount",bean.getPaybankaccount());
				b.putString("paystatus",bean.getPaystatus());
				// The approval flow list is handed over through the MyApplication singleton
				// instead of the Bundle, so it is set before the activity starts.
				MyApplication.getInstance().setFyflowbeans(bean.getFlowbeans());
				intent.putExtras(b);
				// Request code 2 is shared with NewFee; onActivityResult only passes results to
				// the superclass, and onResume does the reload.
				startActivityForResult(intent, 2);
			}

		});
findViewById(R.id.returnbutton).setOnClickListener(new OnClickListener() {

	@Override
	public void onClick(View v) {
		finish();
	}
});
		img_add= (ImageView) findViewById(R.id.img_add);
img_add.setOnClickListener(this);
	}

	/**
	 * page is 1-based; hasNext holds the reply's flag, "1" meaning another page exists, and starts
	 * at "0" so no footer load happens before the first reply.
	 */
	private int page = 1;
	private String hasNext = "0";
	/**
	 * Builds the request from the current page and filter fields and posts it under the method
	 * name GetEmpExpense; onRecvData uses that same name to route the reply to getemp. Dates are
	 * always sent empty and searchuserid repeats the login user id.
	 */
	void GetEmpExpense() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpExpense");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		params.put("page", String.valueOf(page));
		params.put("startdate", "");
		params.put("enddate", "");
		// The tab's status: 未审批 "0", 审批中 "4", 已支付 approved ("1") and paid ("1").
		params.put("checkstatus", checkstatus);
		params.put("paystatus", paystatus);
		params.put("searchuserid", application.getUserid());
		params.put("ismy", ismy);
		sendData(params, "GetEmpExpense", "post");
		System.out.println(params);
	}
	@Override
	public void onClick(View v) {
		// Only the add icon is handled; other ids fall through to default.
		switch (v.getId()) {

			case R.id.img_add:
				Intent intent = new Intent(getApplicationContext(), NewFee.class);
				startActivityForResult(intent, 2);
				break;
			default:
				break;
		}
	}
	/**
	 * Filter state read by GetEmpExpense; all start empty, so the first load sends no status or
	 * scope filter.
	 */
	String ismy="";
	String checkstatus = "", paystatus = "";
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The load runs after a 1000 ms delay on the view's thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Only a "1" flag advances: after page 2 with hasNext "1", page becomes 3 and that
				// page is appended; otherwise the footer just closes.
				if (hasNext.equals("1")) {

					page = page + 1;
					GetEmpExpense();
				}
				// Completion is signalled right after the request is issued, not when its reply
				// arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A header pull always restarts at page 1, so getemp replaces the list.
				page = 1;
				GetEmpExpense();
				mPullToRefreshView.onHeaderRefreshComplete();

			}
		}, 1000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from FeeDetail and NewFee are not read here; the list refreshes in onResume.
		super.onActivityResult(requestCode, resultCode, data);
		}

	ListView populistview;
	private TextView title;
	private String[] popuItems;

	/**
	 * Pager adapter over a fixed list of views: each page is the view at its index, added on
	 * instantiate and removed on destroy, and the page object is the view itself.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	/**
	 * Parses one GetEmpExpense reply into list rows and sets the pull view's visibility and footer
	 * from the row count.
	 */
	private void getemp(String jsonStr){
		Log.i("GetEmpExpense", jsonStr);
		// Clearing happens before the status check, so a page-1 reply with an error status still
		// empties the list.
		if (page == 1) {
			mAdapter.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// "0" is the success status; anything else shows an error toast.
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// Fields are read with getString, so a missing key throws and ends parsing in the
				// catch below.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemObject = (JSONObject) jsonArray.get(i);
					String expenseid =itemObject.getString("expenseid");
					String expensecode = itemObject.getString("expensecode");
					String feedate = itemObject.getString("feedate");
					String fee = itemObject.getString("fee");
					String employeeid = itemObject.getString("employeeid");
					String employeename = itemObject.getString("employeename");
					// These locals shadow the checkstatus and paystatus filter fields; the item
					// values go only into the bean.
					String checkstatus = itemObject.getString("checkstatus");
					String checkpersonid = itemObject.getString("checkpersonid");
					String checkpersonname = itemObject.getString("checkpersonname");
					String checkdate = itemObject.getString("checkdate");
					String memo = itemObject.getString("memo");
					String paystatus = itemObject.getString("paystatus");
					String paypersonid = itemObject.getString("paypersonid");
					String paypersonname = itemObject.getString("paypersonname");
					String paydate = itemObject.getString("paydate");
					String paybankid = itemObject.getString("paybankid");
					String paybankname = itemObject.getString("paybankname");
					String paybankaccount = itemObject.getString("paybankaccount");
					String createtime = itemObject.getString("createtime");
					flowbeans = new ArrayList<Flowbean>();
					// Each flow entry becomes a Flowbean, with the signature set separately.
					JSONArray jsonArrayflow = itemObject.getJSONArray("flow");
					for (int j = 0; j < jsonArrayflow.length(); j++) {
						JSONObject itemObject2 = (JSONObject) jsonArrayflow.get(j);
						String checkpersonname2 = itemObject2.getString("checkpersonname");
						String checktime2 = itemObject2.getString("checktime");
						String checkreason2 = itemObject2.getString("checkreason");
						String locuscheckstatus2 = itemObject2.getString("locuscheckstatus");
						String locuscheckstatusname2 = itemObject2.getString("locuscheckstatusname");
						String checkpersonid2 = itemObject2.getString("checkpersonid");
						String esignature = itemObject2.getString("esignature");
						Flowbean flowbean = new Flowbean(checkpersonid2, checkpersonname2, locuscheckstatusname2, locuscheckstatus2, checktime2, checkreason2);
						flowbean.setEsignature(esignature);
						flowbeans.add(flowbean);
					}
					mAdapter.addItem(new FeeApplyListBean(expenseid,expensecode,feedate,fee,employeeid,employeename,checkstatus,checkpersonid,checkpersonname,checkdate,memo,paystatus,paypersonid,paypersonname,paydate,paybankid,paybankname,paybankaccount,createtime,flowbeans));
				}
				mAdapter.notifyDataSetChanged();
				// optString yields "" when hasNext is absent, which onFooterRefresh treats as no
				// more pages.
				hasNext = jsonObject.optString("hasNext");

				if (page == 1) {
					// An empty first page hides the whole pull view.
					if (jsonArray.length()==0) {
						mPullToRefreshView.setVisibility(View.GONE);
					}else{
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}


					// Fewer than 10 rows on page 1 hides the footer, so with 7 rows no footer load
					// is offered; 10 or more shows it.
					if (jsonArray.length()<10) {

						mPullToRefreshView.setfooterhidden();
					}else{

						mPullToRefreshView.setfootervisible();
					}
				} else {
					// Later pages always show the view and footer, whatever their row count.
					mPullToRefreshView.setVisibility(View.VISIBLE);

					mPullToRefreshView.setfootervisible();

				}

			} else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names match case-insensitively; the method returns true for every reply, handled
		// or not.
		if ("GetEmpExpense".equalsIgnoreCase(method)) {
			getemp(jsonStr);

		}
		return true;
	}

}
