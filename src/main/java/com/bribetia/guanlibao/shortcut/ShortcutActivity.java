/*
 * Shows the current user's shortcut list, read from the app's local database each time the screen
 * resumes, and opens the matching module screen when a row is tapped. Header views open settings,
 * messages and an add screen. On each resume it also asks the server for pending counts and shows
 * or hides a badge image, depending on the user's role and which counts are non-zero. The list
 * field is replaced in onResume and read by position in onItemClick, so a tap indexes into the
 * same list the adapter displays.
 */
package com.bribetia.guanlibao.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.attendance.leave.AskLeaveActivity;
import com.bribetia.guanlibao.attendance.AttendanceApproval;
import com.bribetia.guanlibao.attendance.AttendanceListActivity;
import com.bribetia.guanlibao.attendance.locus.AttendanceLocusActivity;
import com.bribetia.guanlibao.attendance.punch.AttendancePunchActivity;
import com.bribetia.guanlibao.attendance.travel.TravelRequestActivity;
import com.bribetia.guanlibao.crm.AddVisitActivity;
import com.bribetia.guanlibao.crm.VisitManageActivity;
import com.bribetia.guanlibao.fee.FeeApplyListActivity;
import com.bribetia.guanlibao.fee.FeeApprovalListActivity;
import com.bribetia.guanlibao.fee.FeePayListActivity;
import com.bribetia.guanlibao.fee.FeeSearchActivity;
import com.bribetia.guanlibao.fee.NewIncomeCategoryActivity;
import com.bribetia.guanlibao.fee.OtherIncomeActivity;
import com.bribetia.guanlibao.message.MyMessage;
import com.bribetia.guanlibao.set.SetActivity;
import com.bribetia.guanlibao.work.NewDaily;
import com.bribetia.guanlibao.work.NewProject;

import java.util.LinkedList;

import org.json.JSONObject;

public class ShortcutActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Holds this activity so the anonymous listeners and onItemClick can build intents with an
	 * activity context.
	 */
	private Context context = this;
	private ImageView push_image;
	private ListView listview;
	LinearLayout linear_set;
	ImageView message;
	MyApplication application;
	/**
	 * Rebuilt on every resume; onItemClick reads it by row position, so it must be the same
	 * instance handed to the adapter.
	 */
	LinkedList<AddItem> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut);
		linear_set=(LinearLayout) findViewById(R.id.linear_set);
		linear_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(context, SetActivity.class);
				startActivity(intent);
			}
		});
		 application = (MyApplication) getApplication();
		 message=(ImageView) findViewById(R.id.message);
		 message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(context, MyMessage.class);
				startActivity(intent);
				
			}
		});
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(), AddActivity.class);
				startActivity(intent);
			}
		});
		listview = (ListView) findViewById(R.id.shortcut_listview);
		listview.setOnItemClickListener(this);
		// Badge image whose visibility is set only by the GetWaitCount callback.
		push_image = (ImageView) findViewById(R.id.push_image);
	
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The empty list made here is replaced at once by the database result, so the rows are
		// whatever getALLADDList returns for the current user id.
		list=new LinkedList<AddItem>();
		list=MyApplication.getInstance().getAddrDB().getALLADDList(application.getUserid());
		
		
		// A fresh adapter on each resume picks up any change to the stored shortcuts made while
		// another screen was in front.
		ShortAdapter adapter = new ShortAdapter(getApplicationContext(),
				list, listview);
		listview.setAdapter(adapter);
		// 提示消息
		GetWaitCount();

	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Module ids are strings matched against "1" to "17"; an id outside those falls through
		// every branch and the tap does nothing. For example, a row with id "8" opens NewDaily
		// with empty report texts.
		String moduleid=list.get(arg2).getModuleid();
		if (moduleid.equals("1")) {
			Intent intent = new Intent(context, AttendancePunchActivity.class);
			startActivity(intent);
		} else if (moduleid.equals("2")) {
			Intent intent = new Intent(context, AttendanceListActivity.class);
			startActivity(intent);
		} else if (moduleid.equals("3")) {
			Intent intent = new Intent(context, AttendanceLocusActivity.class);
			startActivity(intent);
		} else if (moduleid.equals("4")) {
			Intent intent = new Intent(context, TravelRequestActivity.class);
			startActivity(intent);
		} else if (moduleid.equals("5")) {
			Intent intent = new Intent(context, AskLeaveActivity.class);
			startActivity(intent);
		} else if (moduleid.equals("6")) {
			Intent intent = new Intent(context, AttendanceApproval.class);
			startActivity(intent);
		} else if (moduleid.equals("7")) {
			Intent intent = new Intent(getApplicationContext(), NewProject.class);
			// Unlike most branches, this one and the daily-report branch start their screen for a
			// result, with request codes 3 and 2.
			startActivityForResult(intent, 3);
		} else if (moduleid.equals("8")) {
			Intent intent = new Intent(context, NewDaily.class);
			// The extras carry empty today and tomorrow reports in a Bundle under "info", plus
			// type "add".
			Bundle bundle = new Bundle();
			bundle.putString("todayreport", "");
			bundle.putString("tomorrowreport", "");
			intent.putExtra("info", bundle);
			intent.putExtra("type", "add");
			startActivityForResult(intent, 2);
		}else if(moduleid.equals("9")){
			Intent intent = new Intent(context, AddVisitActivity.class);
			Bundle b = new Bundle();
			// Ids 9 and 10 open the same visit screen; only 9 passes "from" set to "0".
			b.putString("from", "0");
			intent.putExtras(b);
			startActivity(intent);
		}else if(moduleid.equals("10")){
			Intent intent = new Intent(context, AddVisitActivity.class);
			startActivity(intent);
		}else if(moduleid.equals("11")){
			Intent intent = new Intent(context, VisitManageActivity.class);
			startActivity(intent);
		}else if(moduleid.equals("12")){
			Intent intent = new Intent(context, FeeApplyListActivity.class);
			startActivity(intent);
		}else if(moduleid.equals("13")){
			Intent intent = new Intent(context, FeeSearchActivity.class);
			startActivity(intent);
		}else if(moduleid.equals("14")){
			Intent intent3 = new Intent(context, OtherIncomeActivity.class); 
			startActivity(intent3);
		}else if(moduleid.equals("15")){
			Intent intent4 = new Intent(context, FeeApprovalListActivity.class); 
			startActivity(intent4);
		}else if(moduleid.equals("16")){
			Intent intent5= new Intent(context, FeePayListActivity.class); 
			startActivity(intent5);
		}else if(moduleid.equals("17")){
			Intent intent6= new Intent(context, NewIncomeCategoryActivity.class); 
			startActivity(intent6);
		}

	}
	/**
	 * 提示消息
	 */
	void GetWaitCount() {
		String method = "GetWaitCount";
		// Each pair is prefixed with "&", so the string looks like "&companycode=C1&userid=42"; it
		// is sent with the method name through HttpUtils.accessInterface, which later hands the
		// response to run.
		StringBuffer paramBuf = new StringBuffer();
		paramBuf.append("&").append(
				"companycode=" + application.getCompanycode());
		paramBuf.append("&").append("userid=" + application.getUserid());
		String param = paramBuf.toString();
		HttpUtils.accessInterface(method,
				param, getApplicationContext(), new ICallBackHttp() {

					@Override
					public void run(Object obj) {
						try {
							// Status "0" means "result" is an object of string counts; any other
							// status means "result" is read as a message and shown in a toast.
							JSONObject jsonObject = new JSONObject(obj.toString());
							String status = jsonObject.getString("status");
							if ("0".equals(status)) {
								JSONObject jsonObject2 = jsonObject
										.getJSONObject("result");
								String checksum = jsonObject2.getString("checksum");
								String waitexpensepay = jsonObject2.getString("waitexpensepay");
								String waitincomepay = jsonObject2.getString("waitincomepay");
								String waittask=jsonObject2.getString("waittask");
								// 按角色决定是否显示待办提示
								if(application.getRoleid().equals("1")){
									if (checksum.equals("0")) {
										push_image.setVisibility(View.GONE);
									}else{
										push_image.setVisibility(View.VISIBLE);
									}
								}else if(application.getRoleid().equals("2")){
									if (waittask.equals("0") && waitexpensepay.equals("0") && waitincomepay.equals("0")) {
										push_image.setVisibility(View.GONE);
									}else{
										push_image.setVisibility(View.VISIBLE);
									}
								}else{
									if (waittask.equals("0")) {
										push_image.setVisibility(View.GONE);
									}else{
										push_image.setVisibility(View.VISIBLE);
									}
								}
								
								
							} else {
								Log.d("", "获取数据失败！status = " + status);
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("result"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any JSON error, missing key or null response lands here; the badge
							// keeps whatever visibility it had.
							Logs.p(e);
							Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}
	/**
	 * 根据model已对象集合构成的数据源和listView控件 构成的ListViewAdapter
	 */
	class ShortAdapter extends BaseAdapter {

		private LayoutInflater listContainer; // 视图容器
		private Context context;
		private LinkedList<AddItem> listItems;
		private ListView listview;

		/**
		 * Keeps the caller's list reference, so the rows reflect that list's contents.
		 */
		public ShortAdapter(Context cnt, LinkedList<AddItem> listItems,
				ListView listview) {
			this.context = cnt;
			listContainer = LayoutInflater.from(this.context); // 创建视图容器并设置上下文
			this.listItems = listItems;
			this.listview = listview;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the AddItem; the click handler reads the activity's
			// list directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ListItemView listItemView = null;

			// A row layout is inflated only when no recycled view is offered; its text and image
			// views are cached in a tag holder so reused rows skip the lookups.
			if (convertView == null) {
				// 获取item布局文件的视图
				convertView = listContainer.inflate(R.layout.shortcart_item,
						null);
				listItemView = new ListItemView();
				// 获取控件对象
				listItemView.name = (TextView) convertView
						.findViewById(R.id.shortcart_text);
				listItemView.image = (ImageView) convertView
						.findViewById(R.id.shortcart_image);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// Every row, new or recycled, is rebound here, so a reused view never keeps another
			// item's name or icon.
			AddItem bean = listItems.get(position);
			listItemView.name.setText(bean.getModulename());
			listItemView.image.setImageResource(bean.getIcon());

			return convertView;
		}

		/**
		 * Per-row holder stored as the view's tag.
		 */
		class ListItemView { // 自定义控件集合
			public TextView name;
			public ImageView image;

		}

	}

	
}
