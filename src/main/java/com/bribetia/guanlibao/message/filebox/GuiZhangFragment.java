/*
 * Shows the company's files of type "0" as a paged, pull-to-refresh list with a local text filter.
 * GuiZhang requests the current page as "GetCmpFile", and onRecvData routes that reply to
 * dealGetCmpFile. dealGetCmpFile rebuilds the list for page 1, appends to it for later pages and
 * keeps hasNext for the footer pull. The list field collects every loaded item and list2 holds the
 * filtered subset; MyAdapter shows whichever of the two it was last given. Tapping a row opens
 * FileBoxDetail, the add button opens AddFileBox, and every resume reloads from page 1.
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

public class GuiZhangFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ListView listview;
	private MyAdapter madapter;
	/**
	 * list gathers the items of all loaded pages and stays null until the first non-empty page
	 * arrives; list2 is rebuilt from it whenever the search text is non-empty.
	 */
	ArrayList<FileBoxBean> list, list2;
	private LinearLayout returnbtn;
	private ClearEditText search;
	/**
	 * Search text after Tools.replaceString, matched against employee names and file names.
	 */
	String searchname = "";
	private ImageView addfile;
	LinearLayout lin_message;
	PullToRefreshView mPullToRefreshView;
	/**
	 * 1-based page number sent with each request; dealGetCmpFile reads it to decide between
	 * replacing the list and appending to it.
	 */
	private int page = 1;
	/**
	 * Raw "hasNext" value from the last reply; only "1" lets a footer pull fetch another page.
	 */
	private String hasNext;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guizhangzhidu, container, false);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		lin_message = (LinearLayout) view.findViewById(R.id.lin_message);
		LinearLayoutContain.setFirstTextByParent(lin_message, "空空的喔~，点击右上角添加吧！ ");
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
		listview = (ListView) view.findViewById(R.id.qiye_listview);
		madapter = new MyAdapter(getActivity());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// getItemAtPosition reads from the adapter's current list, so while a filter is
				// active the bean matches the row that was tapped.
				FileBoxBean bean = (FileBoxBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), FileBoxDetail.class);
				Bundle b = new Bundle();
				b.putString("fileid", bean.getFileid());
				b.putString("employeeid", bean.getEmployeeid());
				b.putString("employeename", bean.getEmployeename());
				// The create time goes under "meetingdate" and the file name under "title".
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
			public void afterTextChanged(Editable text) {
				String txt = text.toString();
				if (!TextUtils.isEmpty(txt)) {
					searchname = search.getText().toString();
					searchname = Tools.replaceString(searchname);
					list2 = new ArrayList<FileBoxBean>();
					// list stays null until a non-empty result has arrived
					if (list != null) {
						for (FileBoxBean bean : list) {
							// For example, with files named "考勤制度" and "请假流程" and search "制度",
							// only the first file goes into list2.
							if (bean.getEmployeename().contains(searchname)
									|| bean.getFilename().contains(searchname)) {
								list2.add(bean);
							}
						}
					}
					madapter.setList(list2);
					madapter.notifyDataSetChanged();
				} else {
					// Empty search text restores the full list, which is still null if no data has
					// arrived yet.
					madapter.setList(list);
					madapter.notifyDataSetChanged();
				}
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This reloads on every resume from page 1, so files added in AddFileBox (request 1) show
		// up on return.
		page = 1;
		GuiZhang();
	}

	private void GuiZhang(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpFile");
		params.put("companycode", MyApplication.getInstance().getCompanycode());
		params.put("userid", MyApplication.getInstance().getUserid());
		params.put("filetype", "0");
		params.put("page", String.valueOf(page));
		sendData(params, "GetCmpFile", "get");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After the 1-second delay a page is requested only when hasNext is "1"; the footer
		// spinner closes as soon as the request is sent, not when the reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if("1".equals(hasNext)){
					page++;
					GuiZhang();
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
				// Setting page to 1 makes dealGetCmpFile clear and rebuild the list rather than
				// append to it.
				page = 1;
				GuiZhang();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	private void dealGetCmpFile(String jsonStr) {
		Log.i("GetCmpFile", jsonStr);
		// clear() empties the list the adapter holds, which is list itself unless a search filter
		// has put list2 there.
		if(page == 1){
			madapter.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String status = jsonObject.getString("status");
			// Read before the status check, so a failed reply still updates hasNext.
			hasNext = Utils.getValue(jsonObject, "hasNext");
			if (!"0".equals(status)) {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getActivity(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// An empty result array hides the list and shows the empty-state message, whatever
				// the page number.
				if (jsonArray.length() == 0) {
					lin_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					// The first page starts a new list; later pages are appended to it.
					if (page == 1 || list == null) {
						list = new ArrayList<FileBoxBean>();
					}
					// For example, page 1 with 10 items followed by page 2 with 10 items leaves 20
					// items in list.
					list.addAll(Utils.getObjesByGson(jsonArray.toString(), new FileBoxBean()));
					madapter.setList(list);
					listview.setAdapter(madapter);
					madapter.notifyDataSetChanged();
					// Setting the text to itself fires afterTextChanged, which filters the freshly
					// loaded list again; setSelection then puts the cursor back at the end.
					if (!TextUtils.isEmpty(search.getText())) {
						search.setText(search.getText().toString());
						search.setSelection(search.length());
					}
				}

			}
		} catch (JSONException e) {
			// A reply that fails to parse falls back to the empty-state message.
			e.printStackTrace();
			lin_message.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetCmpFile".equalsIgnoreCase(method)) {
			dealGetCmpFile(jsonStr);
		}

		return true;
	}

	/**
	 * setList keeps a reference to the list it is given, so clear, addItem and changes made to
	 * that list elsewhere all show on the next notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private List<FileBoxBean> listItems;
		private LayoutInflater listContainer;
		private Context context;
		private String keyword;

		public MyAdapter(Context cnt) {
			this.context = cnt;
			listContainer = LayoutInflater.from(context);
		}

		public void setList(List<FileBoxBean> list) {
			this.listItems = list;
		}

		public List<FileBoxBean> getList() {
			return listItems;
		}

		@Override
		public int getCount() {
			// listItems must be set before the adapter is attached; the fragment attaches it only
			// in dealGetCmpFile, right after setList with a non-empty list.
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		public void addItem(FileBoxBean aFileBox) {
			if (listItems != null) {
				listItems.add(aFileBox);
			}
		}

		public void clear() {
			if (listItems != null) {
				listItems.clear();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// A new row is inflated, and its three TextViews cached in a ListItemView tag, only
			// when convertView is null; a recycled row just reads the tag back.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.file_item, null);
				listItemView = new ListItemView();
				// 获取控件对象
				listItemView.name = (TextView) convertView
						.findViewById(R.id.file_title);
				listItemView.time = (TextView) convertView
						.findViewById(R.id.file_time);
				listItemView.tv_creator = (TextView) convertView
						.findViewById(R.id.tv_creator);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// 设置控件的数据
			listItemView.name.setText(listItems.get(position).getFilename());
			listItemView.time.setText(listItems.get(position).getCreatetime());
			listItemView.tv_creator.setText(listItems.get(position).getFilecreatorname());
			return convertView;
		}

		class ListItemView {
			public TextView name;
			public TextView time;
			public TextView tv_creator;

		}

	}

}
