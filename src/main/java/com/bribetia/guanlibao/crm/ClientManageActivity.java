/*
 * Shows the user's CRM clients page by page from the server. It also offers a level filter popup,
 * local text search, pull-to-refresh paging, deletion from a long-press menu and several ways to
 * add a client. Requests go out through getEmpCustomer and delClient via sendData, and onRecvData
 * routes each reply by method name to dealGetEmpCustomer or dealDelEmpCustomer. The fields page,
 * name, level and ismy hold the current query and are read each time a request is built, so they
 * are set before getEmpCustomer is called. clientLists holds every loaded row and clientListsearch
 * holds the rows matching the search box; the adapter shows one or the other.
 */
package com.bribetia.guanlibao.crm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.LinearLayoutContain;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.adapter.ClientListAdapter;
import com.bribetia.guanlibao.bean.CrmClientBean;
import com.bribetia.guanlibao.bean.CustomerLevel;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ClearEditText;
import com.bribetia.guanlibao.work.CharacterParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private Context		context	= this;
	LinearLayout		connect_returnbutton;
	ImageView			add_guest;
	MyApplication		application;
	ClientListAdapter	adapter;
	ListView			listview;
	ClearEditText		search;
	LinearLayout		lin_message;
	
	/**
	 * Flag from the last list reply; onFooterRefresh asks for another page only while it is "1".
	 */
	private String		hasNext	= "0";
	/**
	 * Page number sent with each list request. Filter changes, onResume and header refresh set it
	 * back to 1; footer refresh increments it.
	 */
	private int			page	= 1;
	
	/**
	 * All clients loaded so far across pages; search filters from this list and each list reply
	 * rebuilds the adapter around it.
	 */
	private List<CrmClientBean>	clientLists = new ArrayList<CrmClientBean>();
	/**
	 * Matches for the current search text, rebuilt on each non-empty edit; null until the first
	 * search.
	 */
	List<CrmClientBean>	clientListsearch;
	/**
	 * Level ids lined up with popuItems by position, so popup position n reads listid.get(n).
	 */
	List<String>		listid;
	/**
	 * Stored client levels, handed to AddClientActivity as a serializable list.
	 */
	List<CustomerLevel>	customerLevels;
	ListView			populistview;
	private TextView	title;
	private String[]	popuItems;
	private LinearLayout layout;
	private CharacterParser characterParser;
	private ClientPinyinComparator pinyinComparator;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_manage);
		application = (MyApplication) getApplication();
		// Defaults to "0"; only "1" makes a tap on a client return it to the caller instead of
		// opening its detail screen.
		from=getIntent().getExtras().getString("from", "0");
		listid = new ArrayList<String>();
		characterParser = CharacterParser.getInstance(); 
		pinyinComparator = new ClientPinyinComparator();
		customerLevels = new ArrayList<CustomerLevel>();
		clientLists = new ArrayList<CrmClientBean>();
		
		lin_message = (LinearLayout) findViewById(R.id.lin_message);
		LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "不给力哦，还没新客户，点击右上角新增哦 ");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		connect_returnbutton = (LinearLayout) findViewById(R.id.connect_returnbutton);
		connect_returnbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		popuItems = new String[5];
		popuItems[0] = "全部";
		popuItems[1] = "VIP";
		popuItems[2] = "重点";
		popuItems[3] = "临时";
		popuItems[4] = "一般";
		// The leading empty id pairs with "全部" at position 0, which means no level filter.
		listid.add("");
		// Each stored client level adds its id to listid and itself to customerLevels, in the
		// order returned.
		for (CustomerLevel l : Utils.getObjesByGson(SharedDataUtil.getClientLevel(), new CustomerLevel()))
		{
			listid.add(l.getLevelid());
			customerLevels.add(l);
		}
		
		populistview = (ListView) findViewById(R.id.connect_popu_listview);
		ArrayAdapter popuAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.arrayadapter_item, R.id.type_item, popuItems);
		populistview.setAdapter(popuAdapter);
		title = (TextView) findViewById(R.id.connect_title);
		layout = (LinearLayout) findViewById(R.id.connect_layout);
		populistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Level filter: hides the popup, resets the arrow and reloads with the chosen level
		populistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				
				layout.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				title.setCompoundDrawables(null, null, drawable, null);
				// Every choice restarts at page 1, so the reply replaces the list instead of
				// appending to it.
				page = 1;
				// Position 0 clears both filters and position 1 also sets ismy to "1". Positions 2
				// to 4 set only level, each taking the id at the same index in listid; for
				// example, position 3 sends level=listid.get(3) with ismy empty.
				if (position == 0)
				{
					ismy="";
					level="";
					title.setText("全部");
					
					getEmpCustomer();
				}
				else if (position == 1)
				{
					ismy="1";
					level = listid.get(position);
					title.setText("VIP");
					
					getEmpCustomer();
				}
				else if (position == 2)
				{
					ismy="";
					level= listid.get(position);
					title.setText("重点");
					getEmpCustomer();
				}
				else if (position == 3)
				{
					ismy="";
					level= listid.get(position);
					title.setText("临时");
					getEmpCustomer();
				}
				else if (position == 4)
				{
					ismy="";
					level= listid.get(position);
					title.setText("一般 ");
					getEmpCustomer();
				}
			}

		});
		// Checked once during creation, so the outside-tap close listener is attached only if the
		// popup list is visible at that moment.
		if (populistview.getVisibility() == View.VISIBLE)
		{
			layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					layout.setVisibility(View.GONE);
					Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					title.setCompoundDrawables(null, null, drawable, null);
				}
			});
		}
		listview = (ListView) findViewById(R.id.connect_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Read from the adapter rather than clientLists, because the adapter may be
				// showing the filtered search list.
				CrmClientBean client=(CrmClientBean) adapter.getItem(position);
				// In pick mode the client's fields go back under result code 2 with these extra
				// keys, and the screen closes.
				if("1".equals(from)){
					Intent intent = new Intent();
					intent.putExtra("jianchen", client.getShortname());
					intent.putExtra("customername", client.getCustomername()); 
					intent.putExtra("address", client.getAddress());
					intent.putExtra("linkname",client.getLinkman());
					intent.putExtra("levelid", client.getCustomerlevelid());
					intent.putExtra("tel", client.getTel());
					intent.putExtra("phone", client.getPhone());
					intent.putExtra("levelname", client.getLevelname());
					intent.putExtra("customerid",client.getCustomerid());
					setResult(2, intent);
					finish();
				}else{
					// The full client goes out as a sticky event tagged "CLIENT_DETAIL", so the
					// detail screen can still receive it after it starts; only the id travels in
					// the intent.
					mEventBus.postSticky(client, "CLIENT_DETAIL");
					Intent intent = new Intent(context, ClientDetailActivity.class);
					intent.putExtra("customerid", client.getCustomerid());
					startActivityForResult(intent, 2);
				}
			}
		});
		listview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// Only role id "1" gets the delete entry; for other roles the menu stays empty.
				// Item id 0 is what onContextItemSelected matches.
				if (application.getRoleid().equals("1"))
				{
					menu.setHeaderTitle("删除客户");
					menu.add(0, 0, 0, "删除");
				}
			}
		});
		search =(ClearEditText) findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			@Override
			public void afterTextChanged(Editable et)
			{
				String txt = et.toString();
				// Clearing the box puts the full loaded list back.
				if (TextUtils.isEmpty(txt))
				{
					if (adapter != null)
					{
						adapter.setList(clientLists);
					}
				}
				else
				{
					name = search.getText().toString();
					// If the text is empty after Tools.replaceString, the list keeps whatever it
					// currently shows.
					name = Tools.replaceString(name);
					if (!TextUtils.isEmpty(name))
					{
						clientListsearch = new ArrayList<CrmClientBean>();
						// Matching is a case-sensitive substring test on short name or employee
						// name, over loaded pages only; typing "张" keeps every loaded client whose
						// short name or employee name contains it.
						for(CrmClientBean c:clientLists){
							if(c.getShortname().contains(name)||c.getEmployeename().contains(name)){
								clientListsearch.add(c);
							}
						}
						if (adapter != null)
						{
							adapter.setList(clientListsearch);
							adapter.notifyDataSetChanged();
						}
						
					}
				}
			}
		});
		add_guest = (ImageView) findViewById(R.id.add_guest);
		add_guest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Utils.UMengHotDot(context, "crm_newclient");
				final MyAlertDialog builder = new MyAlertDialog(ClientManageActivity.this, R.style.MyDialogStyle);
				View textEntryView = LayoutInflater.from(context).inflate(R.layout.into_persion, null);
				builder.setContentView(textEntryView);
				builder.show();
				builder.setCanceledOnTouchOutside(true);
				Button btn_cancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						builder.cancel();
					}
				});
				Button input_myself = (Button) textEntryView.findViewById(R.id.input_myself);
				input_myself.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(context, AddClientActivity.class);
						Bundle b = new Bundle();
						// The levels travel with the intent so the add screen has them; the result
						// comes back under request code 1.
						b.putSerializable("list", (Serializable) customerLevels);
						intent.putExtras(b);
						startActivityForResult(intent, 1);
						builder.cancel();
					}
				});
				Button input_filebook = (Button) textEntryView.findViewById(R.id.input_filebook);
				input_filebook.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(ClientManageActivity.this, AddClientFromBook.class);
						startActivityForResult(intent, 5173);
						builder.cancel();
					}
				});
				Button input_saomiao = (Button) textEntryView.findViewById(R.id.input_saomiao);
				input_saomiao.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Utils.UMengHotDot(context, "crm_cardscan");
						Intent intent = new Intent(context, AddIdCardActivity.class);
						// Card scanning is started without a result; new clients appear here
						// through the reload in onResume.
						startActivity(intent);
						builder.cancel();
					}
				});
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Coming back from any child screen clears the name query and reloads page 1, so additions
		// and deletions show up; the level and ismy filters stay as they were.
		name = "";
		page = 1;
		getEmpCustomer();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int selectedPosition;
		switch (item.getItemId())
		{
			case 0:
				// The row's position comes from the context menu info of the long-pressed list
				// item.
				selectedPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
				// The adapter may be showing the filtered search list, so take the client from it
				CrmClientBean selectedClient = (CrmClientBean) adapter.getItem(selectedPosition);
				customerid = selectedClient.getCustomerid();
				// The delete request is sent and the row is removed locally straight away;
				// dealDelEmpCustomer only shows a toast for the server's answer.
				delClient();
				// Removing from both lists keeps the full and filtered views in step, since the
				// adapter may hold either one.
				clientLists.remove(selectedClient);
				if (clientListsearch != null) {
					clientListsearch.remove(selectedClient);
				}
				adapter.notifyDataSetChanged();
				listview.invalidate();
				break;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Query and delete state shared by the request builders; customerid is set just before
	 * delClient runs.
	 */
	String	name		= "";
	String	companyname	= "";
	String	level		= "";
	String  customerid="";
	String from="";
	String ismy="";
	private void getEmpCustomer()
	{
		// The list query is built from the current page and filter fields; the reply comes back
		// through onRecvData tagged "GetEmpCustomer".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetEmpCustomer");
		params.put("companycode", application.getCompanycode());
		params.put("userid", application.getUserid());
		params.put("page", page+"");
		params.put("name", name);
		params.put("level", level);
		params.put("ismy", ismy);
		sendData(params, "GetEmpCustomer","get");
	}
	
	private void dealGetEmpCustomer(String jsonStr)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Status "0" means success; any other status leaves the screen unchanged.
			if (jsonObject.getString("status").equals("0"))
			{
				hasNext = jsonObject.getString("hasNext");
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// An empty first page shows the empty-state message and leaves clientLists as it was.
				if (jsonArray.length() == 0 && page == 1)
				{
					lin_message.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				else
				{
					lin_message.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					// Remembers the last row of the earlier pages so the list lands where the new
					// page begins; with 20 rows loaded, page 2 appends its rows and the list jumps
					// to index 19.
					int selection = -1;
					if (page == 1) {
						clientLists.clear();
					}
					else
					{
						if(clientLists.size()>0){
							selection = clientLists.size()-1;
						}
					}
					clientLists.addAll(Utils.getObjesByGson(jsonArray.toString(), new CrmClientBean()));
					// A new adapter is set on every reply, which resets scrolling; the
					// setSelection below restores the position for appended pages.
					adapter = new ClientListAdapter(context,clientLists);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if (selection >= 0) {
						listview.setSelection(selection);
					}
				}
			}
		}
		catch (Exception e)
		{
			// JSON or parsing errors are only logged.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends only customerid; the reply is routed back through onRecvData tagged "DelEmpCustomer".
	 */
	private void delClient(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "DelEmpCustomer");
		params.put("customerid", customerid);
		sendData(params, "DelEmpCustomer", "post");
	}
	
	private void dealDelEmpCustomer(String jsonStr){
		try
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Status "0" shows the success toast and any other status shows the failure toast.
			if(jsonObject.getString("status").equals("0")){
				Tools.showToast("删除成功", context);
			}else{
				Tools.showToast("删除失败", context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	PullToRefreshView mPullToRefreshView;
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs after a 1000 ms delay. The footer spinner closes first, and the next page is
		// requested only when the last reply had hasNext "1"; otherwise nothing loads.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				if (hasNext.equals("1")) {
					page++;
					getEmpCustomer();
				}
			}
		}, 1000);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Back to page 1, so the reply replaces clientLists instead of appending to it.
				page = 1;
				getEmpCustomer();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method)
	{
		// Reply tags are compared case-insensitively. The method returns true for every tag,
		// including ones it does not handle.
		if ("GetEmpCustomer".equalsIgnoreCase(method))
		{
			dealGetEmpCustomer(jsonStr);
		}
		else if ("DelEmpCustomer".equalsIgnoreCase(method)) {
			dealDelEmpCustomer(jsonStr);
		}
		return true;
	}
	
}
