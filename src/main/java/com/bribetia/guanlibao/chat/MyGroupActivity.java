/*
 * Lists the user's chat groups and opens a group chat on tap. Each onResume sends a GetGroupChat
 * request. onRecvData passes the reply to saveGroups, which creates or updates groups in the local
 * group store and returns them. It then replaces the shown list and toggles the empty label. The
 * adapter and the click listener both read the shared groups field, so the adapter must be
 * notified after every change to that list.
 */
package com.bribetia.guanlibao.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.common.util.Logs;
import com.common.util.Utils;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的群组：服务器上我所在的群（公司群和发起的群聊），点一个进入群聊。
 */
public class MyGroupActivity extends BaseActivity {

	private final Context context = this;
	/**
	 * Shared by the adapter and the click listener; emptied and refilled on each reply, and row
	 * positions index straight into it.
	 */
	private final List<EMGroup> groups = new ArrayList<EMGroup>();
	private GroupAdapter adapter;
	private TextView tv_no_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_group);

		tv_no_group = (TextView) findViewById(R.id.tv_no_group);
		ListView listview = (ListView) findViewById(R.id.list);
		adapter = new GroupAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ChatActivity.class);
				// 2 表示群聊
				intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				// The clicked position indexes groups directly, which holds only while the list
				// matches what the adapter last showed.
				intent.putExtra("groupId", groups.get(position).getGroupId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume, so groups joined or left elsewhere show up on return.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetGroupChat");
		params.put("companycode", MyApplication.getInstance().getCompanycode());
		params.put("userid", MyApplication.getInstance().getUserid());
		sendData(params, "GetGroupChat", "get");
	}

	/**
	 * 把 GetGroupChat 的回复（result 为群的数组：groupid、groupname、members 成员数组，每个成员有
	 * hx_username）存进本地群组，返回这些群；回复不是成功时返回空表。
	 */
	public static List<EMGroup> saveGroups(String data) {
		List<EMGroup> list = new ArrayList<EMGroup>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Any status other than "0" returns the empty list before anything is stored.
			if (!"0".equals(Utils.getValue(jsonObject, "status"))) {
				return list;
			}
			JSONArray array = jsonObject.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// An existing local group is reused as it is; only an unknown id gets a new group,
				// which is registered before its name and members are set.
				EMGroup group = EMGroupManager.getInstance().getGroup(Utils.getValue(item, "groupid"));
				if (group == null) {
					group = new EMGroup(Utils.getValue(item, "groupid"));
					EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
				}
				group.setGroupName(Utils.getValue(item, "groupname"));
				JSONArray members = item.getJSONArray("members");
				// An empty members array adds no users, while a missing members key throws and
				// ends the loop.
				String[] names = new String[members.length()];
				for (int j = 0; j < members.length(); j++) {
					names[j] = Utils.getValue(members.getJSONObject(j), "hx_username");
				}
				EMGroupManager.getInstance().addUsersToGroup(group.getGroupId(), names);
				list.add(group);
			}
		} catch (Exception e) {
			Logs.p(e);
		}
		return list;
	}

	@Override
	public boolean onRecvData(String recvData, String method) {
		if ("GetGroupChat".equalsIgnoreCase(method)) {
			// Cleared first, so an error reply shows the empty label rather than stale groups.
			groups.clear();
			groups.addAll(saveGroups(recvData));
			tv_no_group.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
		return true;
	}

	private class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated against the parent without attaching, so the row's own layout params
				// apply.
				convertView = LayoutInflater.from(context).inflate(R.layout.row_group, parent, false);
			}
			// The member count shows as "<n>人", so five members show "5人".
			EMGroup group = groups.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(group.getGroupName());
			((TextView) convertView.findViewById(R.id.tv_count)).setText(group.getMembers().size() + "人");
			return convertView;
		}
	}
}
