/*
 * Lists the subordinates of an employee as a tree. onCreate picks whose subordinates to load: an
 * id passed in a push intent, or else the logged-in user. GetMyLowLevel then sends a request
 * tagged "GetMyLowLevel". onRecvData routes the reply to dealGetMyLowLevel, which turns the flat
 * result array into TreeNodeBean items linked by parent id. initTreeMetaData then builds the
 * adapter, or the empty-state message is shown instead.
 */
package com.bribetia.guanlibao.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.SimpleTreeAdapter;
import com.bribetia.guanlibao.bean.TreeNodeBean;
import com.bribetia.guanlibao.view.TreeView.Node;
import com.bribetia.guanlibao.view.TreeView.TreeListViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySubMemberActivity extends BaseActivity{
	
	//添加左边图片点击后返回
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	private MyApplication application;
	@ViewInject(R.id.id_tree)
	private ListView mTree;
	
	@ViewInject(R.id.tv_supervisor)
	private TextView tv_supervisor;
	
	@ViewInject(R.id.rl_top_bar)
	private RelativeLayout rl_top_bar;

	@ViewInject(R.id.lin_message)
	private LinearLayout lin_message;
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	private TreeListViewAdapter mAdapter;
	
	/**
	 * recid is the employee id sent as userid in GetMyLowLevel; it is set once in onCreate.
	 */
	private boolean isFromPush  = false;
	private String  recid  = "";
	private String  supervisor = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sub_member);
		ViewUtils.inject(this);
		
		application = MyApplication.getInstance();
		tv_title.setText("我的下级");
		// Sets the text the empty-state panel shows when the result array is empty.
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "亲~，您还没有下级员工哦~");

		// When "push" is true the id comes from the "recid" extra; otherwise it comes from the
		// logged-in user.
		isFromPush = getIntent().getBooleanExtra("push",false);
		if(isFromPush){
			recid = getIntent().getStringExtra("recid");
		}else{
			recid = application.getUserid();
		}		
	
		// The header always shows the logged-in employee's name, even when recid came from a push.
		tv_supervisor.setText(application.getEmployeename());

		 GetMyLowLevel();
	}
	
	/**
	 * 初始化数据
	 */
	private void initTreeMetaData(List<TreeNodeBean> membersData){
		try {
			// A new adapter replaces any earlier one on each successful reply. Its constructor
			// declares IllegalAccessException, which is why the catch below exists.
			mAdapter =new SimpleTreeAdapter<TreeNodeBean>(mTree, this, membersData, 10);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(Node node, int position) {
					// Only leaf nodes react to a click, with a toast of the node's name.
					if (node.isLeaf()) {
						Toast.makeText(getApplicationContext(), node.getName(), Toast.LENGTH_SHORT).show();
					}
				}
			});
			mTree.setAdapter(mAdapter);
			
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	private void GetMyLowLevel(){
		HashMap<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("op", "GetMyLowLevel");
		dataParams.put("userid", recid);
		dataParams.put("companycode", application.getCompanycode());
		sendData(dataParams, "GetMyLowLevel", "get");
	}
	
	@OnClick(R.id.iv_left)
	public void onImgBackClick(View view) {
		finish();
	}
	
	private void dealGetMyLowLevel(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = Utils.getValue(jsonObject, "status");
			// Any status other than "0", including a missing one, counts as failure and shows the
			// server's "result" text.
			if (!"0".equals(status)) {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						Utils.getValue(jsonObject, "result"),
						Toast.LENGTH_SHORT).show();
			} else {
				JSONArray json_subMembers =  Utils.getArrayValue(jsonObject, "result");
				// An empty array hides the tree and shows the empty-state panel; a non-empty one
				// does the reverse.
				if (json_subMembers.length() > 0){
					lin_message.setVisibility(View.GONE);
					mTree.setVisibility(View.VISIBLE);
					String id;
					String name;
					String boss;
					List<TreeNodeBean> membersData = new ArrayList<TreeNodeBean>();
					for(int i=0;i<json_subMembers.length();i++){
						// If an element is not a JSON object the cast throws, and the catch at the
						// end shows the busy toast.
						JSONObject member = (JSONObject) json_subMembers.get(i);
						// 节点数据类型
						TreeNodeBean treeNodeBean = new TreeNodeBean();
						id = Utils.getValue(member, "employeeid");
						name = Utils.getValue(member, "employeename");
						boss = Utils.getValue(member, "defaultboss");
						// Empty ids default to 0. For example, employeeid "12" with defaultboss ""
						// becomes node 12 under parent 0. A non-numeric value throws
						// NumberFormatException, so the tree is not built and the busy toast
						// appears.
						treeNodeBean.set_id(Integer.valueOf(TextUtils.isEmpty(id) ? "0" : id));
						treeNodeBean.setName(name);//名字
						treeNodeBean.setParentId(Integer
								.valueOf(TextUtils.isEmpty(boss) ? "0" : boss));//父亲节点id
						membersData.add(treeNodeBean);// 把所有的数据添加进来
					}
					// Called only after all members are read, so the adapter gets the whole flat
					// list at once.
					initTreeMetaData(membersData);
				}else{
					lin_message.setVisibility(View.VISIBLE);
					mTree.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(),
					"系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetMyLowLevel".equalsIgnoreCase(method)) {
			dealGetMyLowLevel(jsonStr);
		}
		return true;
	}
}
