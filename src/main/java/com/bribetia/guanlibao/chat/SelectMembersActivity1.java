/*
 * Shows the company's staff as a pinyin-sorted, letter-indexed list where the user ticks members,
 * then returns the choice to the calling screen. onCreate reads the preselected ids, names and
 * select-all state from the launching Intent, wires the back, select-all, row and confirm
 * handlers, and requests the employee list. The reply reaches onRecvData, where jsonDecode builds
 * staffLists plus two comma-joined "everyone" strings, then initViews sorts the list and attaches
 * the adapter. The handlers and the adapter share selectStarId and selectedNames, kept as parallel
 * id and name lists, along with isall. Confirming returns result code 10008 for everyone, 10001
 * for a partial pick or 10010 for nothing.
 */
package com.bribetia.guanlibao.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffPinyinComparator;
import com.bribetia.guanlibao.work.CharacterParser;
import com.bribetia.guanlibao.work.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectMembersActivity1 extends BaseActivity{
	TextView dialog;
	SideBar sideBar;
	ListView listview;
	Button btn_ok;
	MyApplication application;
	private CharacterParser characterParser;
	private StaffPinyinComparator pinyinComparator;
	private Context context = SelectMembersActivity1.this;;
	private ArrayList<StaffList> staffLists = new ArrayList<StaffList>();
	private SelectMembersLsitAdapter adapter;
	private ArrayList<String> selectStarId;
	private ArrayList<String> selectedNames;
	/**
	 * Set to "1" while select-all is on and "0" otherwise; the adapter reads it to tick every row
	 * at once.
	 */
	private String isall = "0";
	private boolean flag = true;//flag == true ,显示全公司成员（包括自己）；flag == false 时不显示自己
	private LinearLayout rel_fanhui = null;
	RelativeLayout rl_all;
	private ImageView selecte_all;
	
	//选中拟的成员
	private String memberIds = "";
	private String memberNames = "";
	//全公司人员
	private String select_memberids = "";
	private String select_membernames = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_members_1);
		
		selectStarId = new ArrayList<String>();
		selectedNames = new ArrayList<String>();
		
		memberIds = getIntent().getStringExtra("memberIds"); 
		if(TextUtils.isEmpty(memberIds)){
			memberIds = "";
		}
		// Splitting an empty string yields one empty element, so with no preselection selectStarId
		// starts as [""]. The confirm handler later strips the leading comma this produces.
		String[] mIds = memberIds.split(",");
		for(String id : mIds){
			selectStarId.add(id);
		}
		
		memberNames = getIntent().getStringExtra("memberNames"); 
		if(TextUtils.isEmpty(memberNames)){
			memberNames = "";
		}
		String[] mNames = memberNames.split(",");
		for(String name : mNames){
			selectedNames.add(name);
		}
		
		
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		rl_all = (RelativeLayout)findViewById(R.id.rl_all); 
		selecte_all = (ImageView) rl_all.findViewById(R.id.selecte_all); 
		
		// Any value other than "1", including a missing extra, leaves select-all off. The Boolean
		// tag on rl_all holds the toggle state that every click handler reads.
		isall = getIntent().getStringExtra("isall"); 
		if("0".equalsIgnoreCase(isall)){
		    rl_all.setTag(false);
		    selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
		}else if("1".equalsIgnoreCase(isall)){
		    rl_all.setTag(true);
		    selecte_all.setImageResource(R.drawable.icon_colleague_select);
		}else{
	        rl_all.setTag(false);
	        selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
		}
		
		rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current toggle and flips it at the end. Turning it on rebuilds both
                // lists from every loaded employee, so ids and names stay index-aligned.
                boolean flag = (boolean)rl_all.getTag();
                if(!flag){
                    isall = "1";
                    selecte_all.setImageResource(R.drawable.icon_colleague_select);
                    // 先清空，避免重复添加已选中的成员
                    selectStarId.clear();
                    selectedNames.clear();
                    for(StaffList bean :staffLists){
                        selectStarId.add(bean.getEmployeeid());
                        selectedNames.add(bean.getEmployeename());
                    }
                }else{
                    isall = "0";
                    selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
                    selectStarId.clear();
                    selectedNames.clear();
                }
                rl_all.setTag(!flag);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
		
		application = (MyApplication) getApplication();
		try {
			// If there is no extras bundle, the call throws and the catch falls back to true. A
			// bundle without the key makes getBoolean return false.
			flag = getIntent().getExtras().getBoolean("flag");
		} catch (Exception e) {
			flag = true;
		}
		
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new StaffPinyinComparator();

		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialog);
		
		// The response goes to onRecvData, which fills staffLists and calls initViews to create
		// the adapter.
		GetCmpEmployee();
		
		listview = (ListView) findViewById(R.id.listview);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> parent, View arg1, int position,long arg3) {
                 // If select-all is on, the toggle is first switched off and every employee is
                 // copied into the lists, and then the tapped one is removed. So tapping a row
                 // while all are selected deselects only that row. Otherwise the tap adds the row
                 // if it is unticked or removes it if it is ticked.
                 if ((boolean)rl_all.getTag() || selectStarId.contains(staffLists.get(position).getEmployeeid())) {
                	 if((boolean)rl_all.getTag()){
                		isall = "0";
					    rl_all.setTag(false);
					    selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
					    selectStarId.clear();
					    selectedNames.clear();
					    for(StaffList bean :staffLists){
					        selectStarId.add(bean.getEmployeeid());
					        selectedNames.add(bean.getEmployeename());
					    }
                     }
                     selectStarId.remove(staffLists.get(position).getEmployeeid());
                     selectedNames.remove(staffLists.get(position).getEmployeename());
                 } else {
                     selectStarId.add(staffLists.get(position).getEmployeeid());
                     selectedNames.add(staffLists.get(position).getEmployeename());
                 }
                 adapter.notifyDataSetChanged();
             }
         });
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				try {
					Intent resIntent = new Intent();  
					
				   // The select-all path returns the strings precomputed in jsonDecode, not the
				   // selection lists, after cutting their trailing comma: "3,7," becomes "3,7".
				   if((boolean)rl_all.getTag()){
					   
						select_memberids = select_memberids.substring(0, select_memberids.length()-1);
						select_membernames = select_membernames.substring(0, select_membernames.length()-1);
						
						resIntent.putExtra("isall", "1");
						resIntent.putExtra("memberIds", select_memberids);
						resIntent.putExtra("memberNames", select_membernames);
					    setResult(10008, resIntent);  
			            finish();
			        }else{
			        	String memberIds = "";
						String memberNames = "";
						
						// With no entries in the list, the result carries no extras and uses code
						// 10010.
						if(selectStarId.size()==0){
							setResult(10010, resIntent);  
				            finish();
							return;
						}else{
							// Each value is joined with a trailing comma that is then trimmed.
							// Example: selectStarId [ "", "5" ] gives ",5,", which trimming turns
							// into ",5" and then "5".
							for(int i=0;i<selectStarId.size();i++){
								memberIds += selectStarId.get(i)+",";
							}
							for(int i=0;i<selectedNames.size();i++){
								memberNames += selectedNames.get(i)+",";
							}
							
							if(memberIds.length()>0){
								memberIds = memberIds.substring(0,memberIds.length()-1);
							}
							if(memberNames.length()>0){
								memberNames = memberNames.substring(0,memberNames.length()-1);
							}
							if(memberIds.startsWith(",")){
								memberIds = memberIds.substring(1,memberIds.length());
							}
							if(memberNames.startsWith(",")){
								memberNames= memberNames.substring(1,memberNames.length());
							}
							
							resIntent.putExtra("isall", "0");
							resIntent.putExtra("memberIds", memberIds);
							resIntent.putExtra("memberNames", memberNames);
							setResult(10001, resIntent);  
				            finish();
				            return;
						}
			        }
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			
			}
		});

	}

	/**
	 * Called only after the data is parsed, because the adapter's positions and the side-bar jumps
	 * depend on the sorted order of staffLists.
	 */
	private void initViews() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// The value is -1 when no employee falls under the touched letter, and in that
				// case the list keeps its scroll position.
				if (position != -1) {
					listview.setSelection(position);
				}
			}
		});

		Collections.sort(staffLists, pinyinComparator);
		adapter = new SelectMembersLsitAdapter(context, staffLists);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
	}

	/**
	 * 回退方法 
	 *@param view
	 */
	@Override
	public void back(View view) {
		// Closes the screen without setting a result.
		finish();
	}

	/**
	 * 获取公司员工
	 */
	private void GetCmpEmployee() {

		// An empty "name" is sent with the company code taken from the application object.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCmpEmployee");
		params.put("companycode", application.getCompanycode());
		params.put("name", "");
		sendData(params, "GetCmpEmployee", "get");
	}
	
	/**
	 * Clears every view of a recycled row before getView fills it again, so text or images from an
	 * earlier employee do not linger.
	 */
	public void resetViewHolder(SelectMembersLsitAdapter.ListItemView listItemView) {
		listItemView.tv_title.setText("");
		listItemView.tvLetter.setText("");
		listItemView.tv_logo_name.setText("");
		listItemView.iv_logo.setImageDrawable(null);
		listItemView.item_detail.setText("");
		listItemView.selected.setImageDrawable(null);
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetCmpEmployee".equalsIgnoreCase(method)) {
			dealGetCmpEmployee(jsonStr);
		}
		return true;
	}

	private void dealGetCmpEmployee(String data) {
	    jsonDecode(data);

	}

	/**
	 * 解析json串。
	 * @param jsonContent
	 */
	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			// A fresh list replaces the old one, so the adapter created in initViews is bound to
			// this new instance.
			staffLists = new ArrayList<StaffList>();
			if (status.equals("0")){
				JSONArray jsonArray = Utils.getArrayValue(jsonObject, "result");
				JSONObject jsonObject2;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject2 = (JSONObject) jsonArray.opt(i);
					String employeeid = Utils.getValue(jsonObject2, "employeeid"); 
					String employeename = Utils.getValue(jsonObject2, "employeename"); 
					String createtime = Utils.getValue(jsonObject2, "createtime"); 
					String loginname = Utils.getValue(jsonObject2, "loginname"); 
					String loginpwd = Utils.getValue(jsonObject2, "loginpwd"); 
					String phone = Utils.getValue(jsonObject2, "phone"); 
					String nickname = Utils.getValue(jsonObject2, "nickname"); 
					String deptid = Utils.getValue(jsonObject2, "deptid"); 
					String deptname = Utils.getValue(jsonObject2, "deptname"); 
					String logo = Utils.getValue(jsonObject2, "logo"); 
					String email = Utils.getValue(jsonObject2, "email"); 
					String qq = Utils.getValue(jsonObject2, "qq"); 
					String role = Utils.getValue(jsonObject2, "role"); 
					String isopen = Utils.getValue(jsonObject2, "isopen"); 
					String lastdate = Utils.getValue(jsonObject2, "lastdate"); 
					String rolename = Utils.getValue(jsonObject2, "rolename"); 
					String roleid = Utils.getValue(jsonObject2, "role"); 
					String defaultboss = Utils.getValue(jsonObject2, "defaultboss"); 
					String defaultbossname = Utils.getValue(jsonObject2, "defaultbossname"); 
					
					// getString throws if "employeename" is missing. The catch below then shows
					// the failure toast and skips initViews.
					String pinyin = characterParser.getSelling(jsonObject2
							.getString("employeename"));					   
					
				    // The "everyone" id string leaves out the current user's id, whatever flag
				    // says.
				    if(!application.getUserid().equals(employeeid)){ 
					    select_memberids = select_memberids + employeeid + ",";
				    }
				    
				  //取姓名和手机号
					String strIsManager = application.getUserName();
					if(!TextUtils.isEmpty(strIsManager)){
						// A name is left out of the "everyone" names string when its phone equals
						// the part of the stored user name before the first "_". If the user name
						// is empty, no names are added at all.
						String sphone = strIsManager.split("_")[0];
						if(!sphone.equals(phone)){
							select_membernames = select_membernames + employeename + ",";
						}
				    }
				    
					// 正则表达式，判断首字母是否是英文字母
					String sortString = "";
					if(!TextUtils.isEmpty(pinyin))
						sortString = pinyin.substring(0, 1).toUpperCase();
					
					String sortLetters;
					// Example: pinyin "zhang" gives "Z". A first character that is not a letter,
					// or empty pinyin, puts the employee under "#".
					if (sortString.matches("[A-Z]")) {
						sortLetters = sortString.toUpperCase();
					} else {
						sortLetters = "#";
					}
					 // The current user appears in the list only when flag is true. Every other
					 // employee is always added.
					 if(!MyApplication.getInstance().getUserid().equals(employeeid)||flag){
							staffLists.add(new StaffList(employeeid, employeename, createtime, sortLetters,
									  loginname, loginpwd, phone, nickname, deptid, deptname, logo, email,
									  qq, role, isopen, lastdate, rolename, roleid,defaultboss,defaultbossname));
						}
				}
				initViews();
			} else {
				Tools.showToast("获取数据失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("获取数据失败", context);
		}
	}

	/**
	 * A SectionIndexer whose section numbers are the character codes of each item's sort letter,
	 * so the side bar's letters map to positions directly.
	 */
	public class SelectMembersLsitAdapter extends BaseAdapter implements SectionIndexer {

		private LayoutInflater mInflater;
		private List<StaffList> listItems;
		Context context;

		public SelectMembersLsitAdapter(Context context, List<StaffList> list) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			listItems = list;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the holder of the row being bound in the current getView call.
		 */
		ListItemView listItemView = null;

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.select_members_item, null);
				listItemView = new ListItemView();
				listItemView.tv_title = (TextView) convertView.findViewById(R.id.item_name);
				listItemView.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
				listItemView.tv_logo_name = (TextView) convertView.findViewById(R.id.tv_logo_name);
				listItemView.iv_logo = (RoundCornerImageView) convertView.findViewById(R.id.mIcon);
				listItemView.item_detail = (TextView) convertView.findViewById(R.id.item_detail);
				listItemView.selected = (ImageView) convertView.findViewById(R.id.selected);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
				resetViewHolder(listItemView);
			}
			String name = listItems.get(position).getEmployeename();
			listItemView.tv_title.setText(name);
			listItemView.item_detail.setText(listItems.get(position).getRolename());
			try {
				String logo = listItems.get(position).getLogo();
				// Placeholder logos, those containing "noface_", show the last character of the
				// name instead. An empty name falls back to "无名", which displays "名".
				if(!TextUtils.isEmpty(logo) && logo.contains("noface_")){
					if(TextUtils.isEmpty(name)){
						name = "无名";
					}
					String lastWord = name.substring(name.length() - 1, name.length());
					listItemView.tv_logo_name.setText(lastWord);
				}else{
					listItemView.tv_logo_name.setText("");					
				}

				Utils.loadImage(context, listItemView.iv_logo, logo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With isall "1", every row shows as ticked regardless of the selection lists.
			if("1".equalsIgnoreCase(isall)){
				listItemView.selected.setImageResource(R.drawable.icon_colleague_select);
			}else{
				if (selectStarId.contains(listItems.get(position).getEmployeeid())) {
					listItemView.selected.setImageResource(R.drawable.icon_colleague_select);
				} else {
					listItemView.selected.setImageResource(R.drawable.icon_colleague_no_select);
				}
			}

			// The letter header is shown only on the first row of each letter group. Example: if
			// the first "Z" entry sits at position 5, position 5 shows "Z" and rows 6 onward under
			// Z hide the header.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				listItemView.tvLetter.setVisibility(View.VISIBLE);
				listItemView.tvLetter.setText(listItems.get(position).getSortLetters());
			} else {
				listItemView.tvLetter.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ListItemView {
			TextView tv_title;
			TextView tvLetter;
			TextView tv_logo_name;
			RoundCornerImageView iv_logo;
			TextView item_detail;
			ImageView selected;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the char code of the sort letter, for example 'Z' gives 90 and '#' gives 35.
			return listItems.get(position).getSortLetters().charAt(0);
		}

		@Override
		public int getPositionForSection(int section) {
			// A linear scan from the top that returns the first row whose letter matches. It runs
			// on every getView call, so cost grows with list length.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = listItems.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public Object[] getSections() {
			// No section labels are supplied; letter navigation goes through the SideBar listener
			// in initViews.
			return null;
		}
	}
}
