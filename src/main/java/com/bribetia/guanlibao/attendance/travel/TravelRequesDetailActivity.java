/*
 * Shows one travel request with its approval progress, and lets its requester delete or edit it.
 * onCreate chooses the data source. A "from" extra of "100" loads the record named by the "lea"
 * extra. A true "push" extra loads the record named by "recid". Otherwise the screen fills its
 * views from the list screen's extras and the flow list held by MyApplication, and then also
 * requests the detail. Requests go out through sendData. Replies come back through onRecvData,
 * which routes by method name to dealGetEmpTravelDetail or dealDelEmpTravel. travelId, result,
 * strid and strname are shared between these paths. Result code 2 tells the caller that the record
 * was deleted or edited.
 */
package com.bribetia.guanlibao.attendance.travel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ApprovalProgressAdapter;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.bean.TravelRequestBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelRequesDetailActivity extends BaseActivity
{
	/**
	 * The activity itself, used as the Context for the adapter and for toasts.
	 */
	private Context context = this;

	ImageView view1, view2;

	TextView tv_name, tv_address, tv_time, tv_goal, tv_app_time, tv_content, tv_reason, tv_status;

	LinearLayout rel_fanhui;

	RelativeLayout rel;

	RelativeLayout rel_reason;

	/**
	 * Approval steps shown by the adapter. They come from MyApplication on the list path and from
	 * the server's "flow" array after a detail reply.
	 */
	List<Flowbean> flowbeans;

	ImageView leave_del, leave_edit;

	ApprovalProgressAdapter adapter;

	ListViewForScrollView listView;

	/**
	 * Check status code. "0", "1", "2" and "4" map to status labels in initViewFromList and
	 * initViewFromPush, and "0" or "2" also decide whether the delete/edit bar is shown.
	 */
	String result;

	/**
	 * Filled from the last flow step in dealGetEmpTravelDetail and passed to EditTravel on the
	 * push path. They stay empty until a detail reply has been parsed.
	 */
	String strid = "", strname = "";

	private boolean isPush = false;

	/**
	 * Id that DelEmpTravel sends. It comes from "recid", "lea" or the "travelid" extra, depending
	 * on how the screen was opened.
	 */
	private String travelId = "";
	private String lea = "";
	private String from = "";
	/**
	 * Used to print dates to the minute. parse(String) ignores text after the minutes, so a value
	 * that also has seconds is shown without them.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_request_detail);
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		flowbeans = new ArrayList<Flowbean>();
		isPush = getIntent().getBooleanExtra("push", false);
		String rcid = getIntent().getStringExtra("recid");
		// Default id for the push path; the other two branches below replace it.
		travelId= rcid;
		from = getIntent().getStringExtra("from");
		lea = getIntent().getStringExtra("lea");
		// Opened from elsewhere or from a push: load the details from the server; otherwise use the list's extras
		if ("100".equals(from))
		{
			// The record is loaded by "lea", so deletion must also target "lea" and not "recid".
			travelId = lea;
			GetEmpTravelDetail(lea);
		}
		else if (isPush)
		{
			GetEmpTravelDetail(rcid);
		}
		else
		{
			initFromList();
		}
	}

	/**
	 * Expects extras from the list screen: travelid, checkstatus, employeeid, employeename, place,
	 * startdate, enddate, reason, memo and createtime. A missing checkstatus or employeeid makes
	 * the equals calls below throw NullPointerException.
	 */
	private void initFromList()
	{
		// The list screen leaves the flow steps of the chosen record in the application singleton
		// before starting this screen.
		flowbeans = MyApplication.getInstance().getFlowbeans();
		travelId = getIntent().getExtras().getString("travelid");
		result = getIntent().getExtras().getString("checkstatus");
		initViewFromList();
		adapter = new ApprovalProgressAdapter(context, flowbeans);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		rel = (RelativeLayout) findViewById(R.id.rel);
		// The delete/edit bar is shown only to the requester, and only while the status is "0"
		// (not yet approved) or "2" (rejected).
		if (getIntent().getExtras().getString("employeeid").equals(MyApplication.getInstance().getUserid())
				&& (getIntent().getExtras().getString("checkstatus").equals("2") || getIntent().getExtras().getString("checkstatus")
						.equals("0")))
		{
			rel.setVisibility(View.VISIBLE);
		}
		else
		{
			rel.setVisibility(View.GONE);
		}
		// The views are filled from the extras first. When the detail reply arrives, initFromPush
		// redraws them from server data and binds the buttons again.
		GetEmpTravelDetail(travelId);
		leave_del = (ImageView) findViewById(R.id.leave_del);
		leave_del.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The user must confirm before DelEmpTravel is sent; the negative button just
				// closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(TravelRequesDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("确定要删除吗？");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialoginterface, int i)
					{
						DelEmpTravel();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialoginterface, int i)
					{
					}
				});
				builder.show();
			}
		});

		leave_edit = (ImageView) findViewById(R.id.leave_edit);
		leave_edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Hands the list extras to EditTravel. The checker id is read from the
				// "checkpersionid" extra key. Request code 1 is matched in onActivityResult.
				Intent intent = new Intent(getApplicationContext(), EditTravel.class);
				Bundle b = new Bundle();
				b.putString("employeename", getIntent().getExtras().getString("employeename"));
				b.putString("place", getIntent().getExtras().getString("place"));
				b.putString("startdate", getIntent().getExtras().getString("startdate"));
				b.putString("enddate", getIntent().getExtras().getString("enddate"));
				b.putString("reason", getIntent().getExtras().getString("reason"));
				b.putString("checkstatus", getIntent().getExtras().getString("checkstatus"));
				b.putString("memo", getIntent().getExtras().getString("memo"));
				b.putString("travelid", getIntent().getExtras().getString("travelid"));
				b.putString("strcheckid", getIntent().getExtras().getString("checkpersionid"));
				b.putString("strcheckname", getIntent().getExtras().getString("checkpersonname"));
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Called with the bean built from a detail reply. bean is final so the edit listener can read
	 * it when clicked.
	 */
	private void initFromPush(final TravelRequestBean bean)
	{
		flowbeans = bean.getFlowbeans();
		result = bean.getCheckstatus();
		initViewFromPush(bean);
		adapter = new ApprovalProgressAdapter(context, flowbeans);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		rel = (RelativeLayout) findViewById(R.id.rel);
		// Same visibility rule as the list path, but the status comes from the server, which can
		// change the answer from what the list showed.
		if (bean.getEmployeeid().equals(MyApplication.getInstance().getUserid())
				&& ("2".equals(result) || "0".equals(result)))
		{
			rel.setVisibility(View.VISIBLE);
		}
		else
		{
			rel.setVisibility(View.GONE);
		}
		leave_del = (ImageView) findViewById(R.id.leave_del);
		leave_del.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(TravelRequesDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("确定要删除吗？");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialoginterface, int i)
					{
						DelEmpTravel();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialoginterface, int i)
					{
					}
				});
				builder.show();
			}
		});

		leave_edit = (ImageView) findViewById(R.id.leave_edit);
		leave_edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getApplicationContext(), EditTravel.class);
				Bundle b = new Bundle();
				b.putString("employeename", bean.getEmployeename());
				b.putString("place", bean.getPlace());
				b.putString("startdate", bean.getStartdate());
				b.putString("enddate", bean.getEnddate());
				b.putString("reason", bean.getReason());
				b.putString("checkstatus", bean.getCheckstatus());
				b.putString("memo", bean.getMemo());
				// Uses travelId, the id this screen was opened with, and not the travelid field
				// parsed into the bean.
				b.putString("travelid", travelId);

				// strid and strname hold the checker of the last flow step, filled while parsing
				// the reply.
				b.putString("strcheckid", strid);
				b.putString("strcheckname", strname);
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Maps result to a label and colour: "0" not yet approved (red), "1" approved, "2" rejected,
	 * "4" under approval. Any other code leaves tv_status unchanged. rel_reason is hidden in each
	 * branch.
	 */
	private void initViewFromList()
	{
		rel_reason = (RelativeLayout) findViewById(R.id.rel_reason);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_status = (TextView) findViewById(R.id.tv_status);

		if (result.equals("0"))
		{
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("未审批");
			tv_status.setTextColor(getResources().getColor(R.color.red));
		}
		else if (result.equals("1"))
		{
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("已审批");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
		}
		else if (result.equals("2"))
		{
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("被驳回");
			tv_status.setTextColor(getResources().getColor(R.color.hanjian));
			// For a rejected request, the memo extra is taken as the rejection reason.
			tv_reason.setText(getIntent().getExtras().getString("memo"));
		}
		else if (result.equals("4"))
		{
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("审批中");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
		}

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(getIntent().getExtras().getString("employeename"));
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(getIntent().getExtras().getString("place"));
		tv_time = (TextView) findViewById(R.id.tv_time);
		try
		{
			// Start and end are normalised to minute precision. If either date fails to parse, the
			// raw strings are joined with "--" instead.
			tv_time.setText(sdf.format(sdf.parse(getIntent().getExtras().getString("startdate"))) + "--"
					+ sdf.format(sdf.parse(getIntent().getExtras().getString("enddate"))));
		}
		catch (Exception e)
		{
			tv_time.setText(getIntent().getExtras().getString("startdate") + "--" + getIntent().getExtras().getString("enddate"));
		}

		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal.setText(getIntent().getExtras().getString("reason"));
		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		tv_app_time.setText(getIntent().getExtras().getString("createtime"));
		tv_content = (TextView) findViewById(R.id.tv_content);
		// Fixed text meaning "submitted a request", placed after the employee's name as the first
		// progress entry.
		tv_content.setText(getIntent().getExtras().getString("employeename") + "提交申请");
		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);
		// Picks one of two progress images. More than one flow step shows view1. One or zero steps
		// with status "4" or "0" shows view2, and any other status shows view1. A null list shows
		// view2. For example, a single step with status "1" shows view1.
		if (flowbeans != null)
		{
			if (flowbeans.size() > 1)
			{
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}
			else
			{
				if (getIntent().getExtras().getString("checkstatus").equals("4")
						|| getIntent().getExtras().getString("checkstatus").equals("0"))
				{
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
				}
				else
				{
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Same mapping as initViewFromList, with every value read from the server bean instead of the
	 * intent extras.
	 */
	private void initViewFromPush(TravelRequestBean bean)
	{
		rel_reason = (RelativeLayout) findViewById(R.id.rel_reason);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_status = (TextView) findViewById(R.id.tv_status);

		if (result.equals("0"))
		{
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("未审批");
			tv_status.setTextColor(getResources().getColor(R.color.red));
		}
		else if (result.equals("1"))
		{
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("已审批");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
		}
		else if (result.equals("2"))
		{
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("被驳回");
			tv_status.setTextColor(getResources().getColor(R.color.hanjian));
			tv_reason.setText(bean.getMemo());
		}
		else if (result.equals("4"))
		{
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("审批中");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
		}

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(bean.getEmployeename());
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(bean.getPlace());
		tv_time = (TextView) findViewById(R.id.tv_time);
		try
		{
			tv_time.setText(sdf.format(sdf.parse(bean.getStartdate())) + "--" + sdf.format(sdf.parse(bean.getEnddate())));
		}
		catch (Exception e)
		{
			// Fallback when a date does not parse; this path joins the raw values with " — — ",
			// where the list path uses "--".
			tv_time.setText(bean.getStartdate() + " — — " + bean.getEnddate());
		}

		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal.setText(bean.getReason());
		tv_app_time = (TextView) findViewById(R.id.tv_app_time);
		tv_app_time.setText(bean.getCreatetime());
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(bean.getEmployeename() + "提交申请");
		view1 = (ImageView) findViewById(R.id.view1);
		view2 = (ImageView) findViewById(R.id.view2);
		if (flowbeans != null)
		{
			if (flowbeans.size() > 1)
			{
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}
			else
			{
				// Literal-first equals keeps a null status from throwing here, unlike the list
				// path, which calls equals on the extra.
				if ("4".equals(result) || "0".equals(result))
				{
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
				}
				else
				{
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends a GET with op GetEmpTravelDetail. The reply arrives in onRecvData under the method
	 * name "GetEmpTravelDetail".
	 */
	private void GetEmpTravelDetail(String rcid)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpTravelDetail");
		params.put("travelid", rcid);
		sendData(params, "GetEmpTravelDetail", "get");
	}

	/**
	 * A status of "0" means success. Any other status only shows a load-error toast. A missing
	 * "flow" array or a malformed body throws and is caught below, so the views keep whatever they
	 * showed before.
	 */
	protected void dealGetEmpTravelDetail(String jsonStr)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = Utils.getValue(jsonObject, "status");
			if (status.equals("0"))
			{
				JSONObject jsonObject2 = Utils.getObjectValue(jsonObject, "result");
				String travelid, place, reason, startdate, enddate, employeeid, employeename, checkstatus, checkpersonid, checkpersonname, checkdate, memo, createtime, nextcheckperson, nextcheckpersonname;
				travelid = Utils.getValue(jsonObject2, "travelid");
				place = Utils.getValue(jsonObject2, "place");
				reason = Utils.getValue(jsonObject2, "reason");
				startdate = Utils.getValue(jsonObject2, "startdate");
				enddate = Utils.getValue(jsonObject2, "enddate");
				employeeid = Utils.getValue(jsonObject2, "employeeid");
				employeename = Utils.getValue(jsonObject2, "employeename");
				checkstatus = Utils.getValue(jsonObject2, "checkstatus");
				checkpersonid = Utils.getValue(jsonObject2, "checkpersonid");
				checkpersonname = Utils.getValue(jsonObject2, "checkpersonname");
				checkdate = Utils.getValue(jsonObject2, "checkdate");
				memo = Utils.getValue(jsonObject2, "memo");
				createtime = Utils.getValue(jsonObject2, "createtime");
				nextcheckperson = Utils.getValue(jsonObject2, "nextcheckperson");
				nextcheckpersonname = Utils.getValue(jsonObject2, "nextcheckpersonname");
				// A fresh list replaces the one taken from MyApplication, so the adapter only ever
				// shows server steps once a reply is parsed.
				flowbeans = new ArrayList<Flowbean>();

				JSONArray jsonArray2 = jsonObject2.getJSONArray("flow");
				for (int j = 0; j < jsonArray2.length(); j++)
				{
					// Each element of "flow" must be a JSON object; anything else throws and stops
					// the parse.
					JSONObject jsonObject3 = (JSONObject) jsonArray2.get(j);
					String flowcheckpersonid, flowcheckpersonname, locuscheckstatus, flowchecktime, checkreason, locuscheckstatusname;
					flowcheckpersonid = Utils.getValue(jsonObject3, "checkpersonid");
					flowcheckpersonname = Utils.getValue(jsonObject3, "checkpersonname");
					locuscheckstatus = Utils.getValue(jsonObject3, "locuscheckstatus");
					flowchecktime = Utils.getValue(jsonObject3, "checktime");
					checkreason = Utils.getValue(jsonObject3, "checkreason");
					locuscheckstatusname = Utils.getValue(jsonObject3, "locuscheckstatusname");
					// The Flowbean constructor takes the status name before the status code, the
					// reverse of the order in which they are read above.
					flowbeans.add(new Flowbean(flowcheckpersonid, flowcheckpersonname, locuscheckstatusname, locuscheckstatus, flowchecktime, checkreason));
					// keeps the checker of the last flow step
					strid = flowcheckpersonid;
					strname = flowcheckpersonname;
				}
				TravelRequestBean bean = new TravelRequestBean(travelid, place, reason, startdate, enddate, employeeid, employeename, checkstatus, checkpersonid,
						checkpersonname, checkdate, memo, createtime, flowbeans, nextcheckperson, nextcheckpersonname);
				// The detail reply is rendered through initFromPush whichever way the screen was
				// opened.
				initFromPush(bean);
			}
			else
			{
				// Toast text meaning "error loading data".
				Tools.showToast("数据加载出错", context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Posts op DelEmpTravel for travelId. The dialog's positive button is the only caller.
	 */
	void DelEmpTravel()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "DelEmpTravel");
		params.put("travelid", travelId);
		sendData(params, "DelEmpTravel", "post");
	}

	/**
	 * On status "0" it shows a success toast, then returns result code 2 and closes so the caller
	 * can refresh. On any other status it shows the server's "result" text as the message.
	 */
	private void dealDelEmpTravel(String jsonStr)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0"))
			{
				Tools.showToast("删除成功", context);
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			}
			else
			{
				Tools.showToast(jsonObject.getString("result"), context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// EditTravel returns code 2 after a change. That code is passed up and this screen closes,
		// because its data is now out of date.
		if ((requestCode == 1) && (resultCode == 2))
		{
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Routes each reply by method name, ignoring case, and returns true for every method, handled
	 * or not.
	 */
	@Override
	public boolean onRecvData(String jsonStr, String method)
	{
		if ("DelEmpTravel".equalsIgnoreCase(method))
		{
			dealDelEmpTravel(jsonStr);
		}
		if ("GetEmpTravelDetail".equalsIgnoreCase(method))
		{
			dealGetEmpTravelDetail(jsonStr);
		}
		return true;
	}
}
