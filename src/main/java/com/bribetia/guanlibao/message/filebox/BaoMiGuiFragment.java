/*
 * Shows a paged list of files fetched from the server with filetype "3", with pull-to-refresh and
 * a local text filter over the rows already loaded. onResume and header refresh set page to 1 and
 * call BaoMi, which sends a "GetCmpFile" request. The reply reaches dealGetCmpFile through
 * onRecvData, which either clears the rows or appends to them in the shared list field and then
 * rebinds the adapter. Footer refresh fetches the next page only when the last reply's hasNext was
 * "1". The search watcher builds list2 from list, so it filters whatever pages are loaded at that
 * moment.
 */
package com.bribetia.guanlibao.message.filebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.common.util.LinearLayoutContain;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseFragment;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FileBoxBean;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoMiGuiFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private View view;
	private LinearLayout returnbtn;
	private ClearEditText search;
	private ImageView addfile;
	LinearLayout lin_message;
	PullToRefreshView mPullToRefreshView;
	private MyAdapter madapter;
	/**
	 * 1-based page number sent with each request; reset to 1 on resume and header refresh, and
	 * incremented only by footer refresh.
	 */
	private int page = 1;
	/**
	 * Raw "hasNext" value from the latest reply; it stays null until the first reply, so footer
	 * refresh does not page before then.
	 */
	private String hasNext;
	/**
	 * list holds every loaded row across pages; list2 is a new filtered list built on each
	 * non-empty keystroke.
	 */
	ArrayList<FileBoxBean> list, list2;
	private ListView listview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.baomigui, container, false);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		lin_message = (LinearLayout) view.findViewById(R.id.lin_message);
		search = (ClearEditText) view.findViewById(R.id.search);
		returnbtn = (LinearLayout) view.findViewById(R.id.returnbutton);
		returnbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});
		addfile = (ImageView) view.findViewById(R.id.add_filebox);
		addfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AddFileBox.class);
				startActivityForResult(intent, 1);
			}
		});
		search = (ClearEditText) view.findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable text) {
				String txt = text.toString();
				if (TextUtils.isEmpty(txt)) {// 如果搜索关键词为空
					madapter.setList(list);
					madapter.notifyDataSetChanged();
				} else {
					String searchname = search.getText().toString();
					// Matching uses String.contains, so it is a case-sensitive substring test: the
					// keyword "Li" matches "Li Ming" but not "li ming".
					searchname = Tools.replaceString(searchname);
					list2 = new ArrayList<FileBoxBean>();
					// 数据尚未加载时没有可筛选的内容
					if (list != null) {
						for (FileBoxBean c : list) {
							if (c.getEmployeename().contains(searchname)
									|| c.getFilename().contains(searchname))
								list2.add(c);
						}
					}
					madapter.setList(list2);
					madapter.notifyDataSetChanged();
				}
			}
		});
		listview = (ListView) view.findViewById(R.id.baomi_listview);
		// The adapter is attached to the ListView only in dealGetCmpFile, once a reply contains
		// rows.
		madapter = new MyAdapter(getActivity());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through the adapter, so while a filter is active the
				// position refers to the filtered rows actually on screen.
				FileBoxBean bean = (FileBoxBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity() ,FileBoxDetail.class);
				Bundle b = new Bundle();
				b.putString("fileid", bean.getFileid() );
				b.putString("employeeid", bean.getEmployeeid());
				b.putString("employeename", bean.getEmployeename());
				// The row's creation time is passed under the "meetingdate" key.
				b.putString("meetingdate", bean.getCreatetime());
				b.putString("title", bean.getFilename());
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Prompt text for lin_message, which is shown when a reply has no rows or cannot be
		// parsed.
		LinearLayoutContain.setFirstTextByParent(lin_message,
		"空空的喔~，点击右上角添加吧！");
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from AddFileBox, starting again from
		// page 1.
		page = 1;
		BaoMi();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// Waits 1000 ms before acting; onFooterRefreshComplete runs as soon as BaoMi returns,
		// without waiting for dealGetCmpFile.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When hasNext is anything but "1", the footer closes without a request.
				if ("1".equals(hasNext)) {
					page ++;
					BaoMi();
				} 
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to page 1 makes dealGetCmpFile clear the rows and start a new list.
				page=1;
				BaoMi();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	// 获取数据
	private void BaoMi() {
		// The page value is read here when the request is built, so callers must set page before
		// calling.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("op", "GetCmpFile");
		params.put("companycode", MyApplication.getInstance().getCompanycode());
		params.put("userid", MyApplication.getInstance().getUserid());
		params.put("filetype", "3");
		params.put("page", String.valueOf(page));
		sendData(params, "GetCmpFile", "get");
	}

	private void dealGetCmpFile(String jsonStr) {
		Log.i("GetCmpFile", jsonStr);
		// Empties whatever list object the adapter holds, in place, before parsing. This can be
		// list or list2, and it happens even if the reply later fails to parse.
		if (page==1) {
			madapter.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// hasNext is stored before status is checked, so an error reply also changes paging.
			hasNext = Utils.getValue(jsonObject, "hasNext");
			if ("0".equals(status)) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if (jsonArray.length()==0) {
					lin_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					// Page 1 starts a new list; later pages append their rows. The adapter is
					// reattached each time.
					if (page == 1 || list == null) {
						list = new ArrayList<FileBoxBean>();
					}
					// Appends this page's rows; for example, 20 rows already loaded plus 10 from
					// page 2 gives 30.
					list.addAll(Utils.getObjesByGson(jsonArray.toString(), new FileBoxBean()));
					madapter.setList(list);
					listview.setAdapter(madapter);
					madapter.notifyDataSetChanged();
					// Setting the text to its own value fires afterTextChanged, which reapplies
					// the filter to the newly loaded rows; the cursor is then moved back to the
					// end.
					if (!TextUtils.isEmpty(search.getText())) {
						search.setText(search.getText().toString());
						search.setSelection(search.length());
					}
				}
			} else {
				Log.d("", "获取数据失败！status = " + status);
				// On any status other than "0", "result" is read as a message string and shown;
				// the list and empty state are left as they were.
				Toast.makeText(getActivity(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure shows the empty state even if earlier pages were loaded.
			lin_message.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Only "GetCmpFile" replies are handled; true is returned for every method name.
		if ("GetCmpFile".equalsIgnoreCase(method)) {
			dealGetCmpFile(jsonStr);
		}
		return true;
	}

	/**
	 * Holds the list it is given by reference, not a copy, so clear and addItem change the
	 * fragment's list. getCount, getItem and getView need setList to have been called with a
	 * non-null list.
	 */
	class MyAdapter extends BaseAdapter {
		private List<FileBoxBean> listItems;
		private Context context;
		private LayoutInflater listContainer; // 视图容器
		private String keyword;

		public MyAdapter(Context context) {
			this.context = context;
			listContainer = LayoutInflater.from(this.context);
		}

		public void setList(List<FileBoxBean> list) {
			this.listItems = list;
		}

		public List<FileBoxBean> getList() {
			return this.listItems;
		}

		public int getCount() {
			return listItems.size(); // 返回数组的长度
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		// 得到Item的id
		public long getItemId(int position) {
			// The id is simply the row position.
			return position;
		}
		public void addItem(FileBoxBean bean) {
			if (listItems != null) {
				listItems.add(bean);
			}
		}
		public void clear() {
			if (listItems != null) {
				listItems.clear();
			}
		}

		// 这个函数就是显示listview数据的函数
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// Inflates file_item only when there is no recycled view, and caches its TextViews in
			// the tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = listContainer.inflate( R.layout.file_item, null);
				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView.findViewById(R.id.file_title);
				listItemView.time = (TextView) convertView.findViewById(R.id.file_time);
				listItemView.tv_creator = (TextView) convertView.findViewById(R.id.tv_creator);// 文件创建人

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.name.setText(listItems.get(position).getFilename());
			listItemView.time.setText(listItems.get(position).getCreatetime());
			// The creator column shows getFilecreatorname, while the search matches on
			// getEmployeename and getFilename.
			listItemView.tv_creator.setText(listItems.get(position).getFilecreatorname());
			return convertView;
		}

		class ListItemView { // 自定义控件集合
			public TextView name;
			public TextView time;
			public TextView tv_creator;
		}

	}

}
