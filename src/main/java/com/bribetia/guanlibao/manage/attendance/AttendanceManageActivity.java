/*
 * Lets an administrator open the attendance place and time settings and manage the company's leave
 * types. Leave types are loaded with GetCmpLeaveType and shown by name. The matching beans are
 * kept in a parallel list, so a tapped position finds the type's id and name for EditLeaveType.
 * The add and edit screens share one request code, and either one reloads the list by returning
 * result code 2.
 */
package com.bribetia.guanlibao.manage.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LeaveTypeBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考勤管理：公司的考勤地点（AttendanceDistance）、考勤时间（SetAttendanceTimeActivity）与请假类型。
 * 请假类型列在本页，点一项进 EditLeaveType（typeid、typename），“添加”进 AddLeaveType；
 * 两者以结果码 2 返回后重新读取类型。
 */
public class AttendanceManageActivity extends BaseActivity {

	/**
	 * Shared by the add and edit screens, since both are followed by the same reload.
	 */
	private static final int EDIT_LEAVE_TYPE = 1;
	/**
	 * Holds the activity so the anonymous listeners can use it as their Context.
	 */
	private Context context = this;
	private ListView lv_leave_type;
	/**
	 * Kept in the same order as the names given to the adapter, so a list position is also an
	 * index here. Each successful load replaces it.
	 */
	private List<LeaveTypeBean> leaveTypeBeans = new ArrayList<LeaveTypeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_manage);
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_check_place).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AttendanceDistance.class));
			}
		});
		findViewById(R.id.tv_check_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SetAttendanceTimeActivity.class));
			}
		});
		findViewById(R.id.tv_add_leave_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, AddLeaveType.class), EDIT_LEAVE_TYPE);
			}
		});
		lv_leave_type = (ListView) findViewById(R.id.lv_leave_type);
		lv_leave_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the field when the tap happens, so it sees the list from the latest load.
				LeaveTypeBean bean = leaveTypeBeans.get(position);
				Intent intent = new Intent(context, EditLeaveType.class);
				Bundle b = new Bundle();
				b.putString("typeid", bean.getTypeid());
				b.putString("typename", bean.getTypename());
				intent.putExtras(b);
				startActivityForResult(intent, EDIT_LEAVE_TYPE);
			}
		});
		GetCmpLeaveType();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 triggers a reload; leaving the add or edit screen any other way keeps
		// the current list.
		if (requestCode == EDIT_LEAVE_TYPE && resultCode == 2) {
			GetCmpLeaveType();
		}
	}

	private void GetCmpLeaveType() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpLeaveType");
		params.put("companycode", application.getCompanycode());
		sendData(params, "GetCmpLeaveType", "get");
	}

	private void dealGetCmpLeaveType(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if ("0".equals(jsonObject.getString("status"))) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// A new list replaces the old one rather than being cleared in place.
				leaveTypeBeans = new ArrayList<LeaveTypeBean>();
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// Each type goes into the bean list and its name into the names list in the
					// same order, keeping the two aligned.
					leaveTypeBeans.add(new LeaveTypeBean(obj.getString("typeid"), obj.getString("typename")));
					names.add(obj.getString("typename"));
				}
				lv_leave_type.setAdapter(new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, names));
			} else {
				// A failed status shows a fixed message; the server's text is not used.
				Tools.showToast("获取请假类别失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Only the leave-type reply is handled; other method names are ignored.
		if ("GetCmpLeaveType".equalsIgnoreCase(method)) {
			dealGetCmpLeaveType(jsonStr);
		}
		return true;
	}
}
