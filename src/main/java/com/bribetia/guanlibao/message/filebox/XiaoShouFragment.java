/*
 * Lists file-box entries of filetype "2" from the "GetCmpFile" operation in pages, with local
 * search, a detail screen on tap and an add screen from the header icon. A request is sent by
 * XiaoShou with the current page. onResume and pull-down set page to 1, and pull-up advances it
 * only when the previous reply's hasNext was "1". onRecvData passes replies to dealGetCmpFile,
 * which resets or extends list, binds it to MyAdapter and re-applies any typed search so the
 * filter covers the new rows.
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

public class XiaoShouFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Accumulated rows from all loaded pages. It is null until the first non-empty result and is
	 * rebuilt whenever page is 1.
	 */
	ArrayList<FileBoxBean> list;
	/**
	 * Rows of list whose employee or file name contains searchname; recreated on every non-empty
	 * search.
	 */
	ArrayList<FileBoxBean> list2;
	private ListView listview;
	private ImageView addfile;
	private MyAdapter madapter;
	private LinearLayout returnbtn;
	/**
	 * hasNext from the latest reply, compared against "1" before paging further.
	 */
	private String hasNext;

	PullToRefreshView mPullToRefreshView;
	private ClearEditText search;
	LinearLayout lin_message;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.xiaoshouziliao, container, false);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		lin_message = (LinearLayout) view.findViewById(R.id.lin_message);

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
				// Request code 1 is not handled here; returning to this fragment triggers
				// onResume, which reloads the first page.
				startActivityForResult(intent, 1);
			}
		});
		listview = (ListView) view.findViewById(R.id.xiaoshou_listview);
		madapter = new MyAdapter(getActivity());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The creation time travels under the key "meetingdate" and the file name under
				// "title" for FileBoxDetail.
				FileBoxBean bean = (FileBoxBean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), FileBoxDetail.class);
				Bundle b = new Bundle();
				b.putString("fileid", bean.getFileid());
				b.putString("employeeid", bean.getEmployeeid());
				b.putString("employeename", bean.getEmployeename());
				b.putString("meetingdate", bean.getCreatetime());
				b.putString("title", bean.getFilename());
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		search = (ClearEditText) view.findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable et) {
				String txt = et.toString();

				// Non-empty text filters list into list2, and clearing the box puts list back.
				// Example: typing "合同" keeps only rows whose employee name or file name contains
				// "合同".
				if (!TextUtils.isEmpty(txt)) {

					searchname = search.getText().toString();

					searchname = Tools.replaceString(searchname);
					list2 = new ArrayList<FileBoxBean>();
					// list is still null until the first non-empty result arrives
					if (list != null) {
						for (FileBoxBean c : list) {

							if (c.getEmployeename().contains(searchname)
									|| c.getFilename().contains(searchname)) {
								list2.add(c);
							}
						}
					}
					madapter.setList(list2);
					madapter.notifyDataSetChanged();
				} else {
					madapter.setList(list);
					madapter.notifyDataSetChanged();
				}
			}
		});
		// This fragment receives both pull gestures through its own listener methods.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		LinearLayoutContain.setFirstTextByParent(lin_message,
				"空空的喔~，点击右上角添加吧！ ");
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, including the first display.
		page = 1;
		XiaoShou();
	}

	/**
	 * Current 1-based page; dealGetCmpFile checks it to decide whether a reply replaces or extends
	 * list.
	 */
	private int page = 1;
	String searchname = "";

	/**
	 * Builds the request for the current page; its reply is expected back in onRecvData tagged
	 * "GetCmpFile".
	 */
	private void XiaoShou() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpFile");
		params.put("companycode", MyApplication.getInstance().getCompanycode());
		params.put("userid", MyApplication.getInstance().getUserid());
		params.put("filetype", "2");
		params.put("page", String.valueOf(page));
		this.sendData(params, "GetCmpFile", "get");
	}

	/**
	 * Displays the list passed to setList without copying it, so clear() and addItem change the
	 * caller's list directly.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;// 运行上下文
		private List<FileBoxBean> listItems;// 文件信息集合
		private LayoutInflater listContainer;// 视图容器
		private String keyword;

		public MyAdapter(Context cnt) {
			context = cnt;
			listContainer = LayoutInflater.from(context);
		}

		public void setList(List<FileBoxBean> list) {
			listItems = list;
		}

		public List<FileBoxBean> getList() {
			return listItems;
		}

		@Override
		public int getCount() {
			// setList must precede this call; the adapter is attached only after dealGetCmpFile
			// has set a list.
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id.
			return position;
		}

		public void addItem(FileBoxBean bean) {
			if (listItems != null)
				listItems.add(bean);
		}

		public void clear() {
			if (listItems != null) {
				listItems.clear();
			}
		}

		public View getView(int position, View view, final ViewGroup parent) {
			ListItemView listItemView = null;
			// Only a new row is inflated and looked up; recycled rows take their TextViews from
			// the tagged holder.
			if (view == null) {
				// 获取listitem布局
				view = listContainer.inflate(R.layout.file_item, null);
				listItemView = new ListItemView();
				// 获取相应的组件
				listItemView.name = (TextView) view
						.findViewById(R.id.file_title);
				listItemView.time = (TextView) view.findViewById(R.id.file_time);
				listItemView.tv_creator = (TextView) view
						.findViewById(R.id.tv_creator);
				view.setTag(listItemView);
			} else {
				listItemView = (ListItemView) view.getTag();
			}
			listItemView.name.setText(listItems.get(position).getFilename());
			listItemView.time
					.setText(listItems.get(position).getCreatetime());
			listItemView.tv_creator.setText(listItems.get(position)
					.getFilecreatorname());

			return view;
		}

		class ListItemView { // 自定义控件集合
			public TextView name;
			public TextView time;
			public TextView tv_creator;
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Waits 1000 ms, then fetches page+1 only if hasNext is "1". Example: page 3 with hasNext
		// "0" sends nothing and just closes the footer.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ("1".equals(hasNext)) {
					page++;
					XiaoShou();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Waits 1000 ms, resets page to 1 so the reply rebuilds list, and closes the header right
		// after sending.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				XiaoShou();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	private void dealGetCmpFile(String jsonStr) {
		Log.i("GetCmpFile", jsonStr);
		// Clearing the held rows before parsing means a page-1 reply that fails still leaves that
		// list empty.
		if (page == 1) {
			madapter.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			hasNext = Utils.getValue(jsonObject, "hasNext");
			// A status other than "0" shows the reply's result text in a toast and changes no
			// visibility.
			if (!"0".equals(status)) {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(this.getActivity(),
						jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// No rows in the result swaps the list for the placeholder message.
				if (jsonArray.length() == 0) {
					lin_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					// Page 1 starts a new list; later pages are appended to it.
					if (page == 1 || list == null) {
						list = new ArrayList<FileBoxBean>();
					}
					list.addAll(Utils.getObjesByGson(jsonArray.toString(),
							new FileBoxBean()));
					madapter.setList(list);
					listview.setAdapter(madapter);
					madapter.notifyDataSetChanged();
					// Re-setting the current text triggers afterTextChanged, so the freshly loaded
					// list is filtered again; the cursor is then moved to the end.
					if (!TextUtils.isEmpty(search.getText())) {
						search.setText(search.getText().toString());
						search.setSelection(search.length());
					}
				}
			}
		} catch (JSONException e) {
			// A parse failure or missing key shows the placeholder message instead of the list.
			e.printStackTrace();
			lin_message.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Only the "GetCmpFile" tag, in any letter case, is handled, yet true is returned for all
		// tags.
		if ("GetCmpFile".equalsIgnoreCase(method)) {
			dealGetCmpFile(jsonStr);
		}

		return true;
	}
}
