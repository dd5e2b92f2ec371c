/*
 * Lets the user pick one or several people from the phone's contacts, then either hands the choice
 * back to the calling screen as a client contact or submits it as new company employees. onResume
 * reloads device phone entries into addstaffbean through getContactData, sorts them by section
 * letter, then re-runs the search filter, whose result list AddstaffAdapter shows. Row taps update
 * the parallel selectedUUIDs and selectNumbers lists, which the adapter reads to draw check icons.
 * The OK button either returns the edited CrmClientLinkmanBean with result code 11120 or posts an
 * AddCmpEmployee2 request, whose reply onRecvData passes to dealAddCmpEmployee2.
 */
package com.bribetia.guanlibao.manage.staff;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.bean.CrmClientLinkmanBean;
import com.bribetia.guanlibao.chat.MemberPinyinComparator;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ClearEditText;
import com.bribetia.guanlibao.work.CharacterParser;
import com.bribetia.guanlibao.work.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加员工通讯录
 */

public class Addstaffbook extends BaseActivity {
	SideBar sideBar;// 字母提示
	TextView dialog;
	ListView listview;
	private AddstaffAdapter adapter;
	ClearEditText search;
	private List<AllMembersBean> addstaffbean;
	private Context context = this;
	private CharacterParser characterParser;
	MemberPinyinComparator pinyinComparator;
	/**
	 * selectNumbers and selectedUUIDs are kept side by side: each accepted tap adds to or removes
	 * from both.
	 */
	private ArrayList<String> selectNumbers;
	private ArrayList<String> selectedUUIDs;
	private ImageView selecte_all;
	String searchname = "";
	MyApplication application;
	RelativeLayout rl_all;
	private AllMembersBean list;
	List<AllMembersBean> serarchlist;
	ProgressDialog progressDialog;
	String emparr;//要添加的员工
	private boolean isSingle = false;//true代表单 false 代表多
	/**
	 * Read from the extras and only put back unchanged into the result bundle; the click and
	 * sidebar handlers use their own local position.
	 */
	private int position = 0;//单选checkbox位置
	private CrmClientLinkmanBean crmClientLinkmanBean;//返回升级的联系人对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addstaffbook);
		application = (MyApplication) this.getApplicationContext();
		list = new AllMembersBean();
		selectNumbers = new ArrayList<String>();
		addstaffbean = new ArrayList<AllMembersBean>();
		selectedUUIDs = new ArrayList<String>();
		findViewById(R.id.rel_fanhui).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MemberPinyinComparator();

		//得到传递过来的联系人参数
		try {
			isSingle = getIntent().getExtras().getBoolean("isSingle");
			position = getIntent().getExtras().getInt("position");
			crmClientLinkmanBean = (CrmClientLinkmanBean) getIntent()
					.getExtras().getSerializable("data");
		} catch (Exception e) {
			isSingle = false;
		}

		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialog);
		listview = (ListView) findViewById(R.id.listview);
		initViews();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single mode clears both lists before validating, so at most one contact is
				// selected and an invalid tap leaves none selected.
				if (isSingle) {
					selectedUUIDs.clear();
					selectNumbers.clear();
					AllMembersBean tmpstaffbean = (AllMembersBean) adapter
							.getItem(position);
					// A number must be exactly 11 characters and then pass isMobileNO; a failure
					// only shows a toast and changes no selection.
					if (tmpstaffbean.getPhone().length() != 11) {
						Tools.showToast("所选手机号必须为11位", context);
					} else {
						if (!isMobileNO(tmpstaffbean.getPhone())) {
							Tools.showToast("所选手机号不是有效手机号，请重新选择", context);
						} else {
							selectedUUIDs.add(tmpstaffbean.getHx_uuid());
							selectNumbers.add(tmpstaffbean.getPhone());
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					AllMembersBean tmpstaffbean = (AllMembersBean) adapter
							.getItem(position);
					if (tmpstaffbean.getPhone().length() != 11) {
						Tools.showToast("所选手机号必须为11位", context);
					} else {
						if (!isMobileNO(tmpstaffbean.getPhone())) {
							Tools.showToast("所选手机号不是有效手机号，请重新选择", context);
						} else {
							// A contact is added only when neither its uuid nor its number is
							// already picked; otherwise the remove branch runs, so a second
							// contact with an already picked number is never added.
							if (!selectedUUIDs.contains(tmpstaffbean
									.getHx_uuid())
									&& !selectNumbers.contains(tmpstaffbean
											.getPhone())) {
							
								selectedUUIDs.add(tmpstaffbean.getHx_uuid());
								selectNumbers.add(tmpstaffbean.getPhone());
							} else {
							
								
								selectedUUIDs.remove(tmpstaffbean.getHx_uuid());
								selectNumbers.remove(tmpstaffbean.getPhone());
							}
							adapter.notifyDataSetChanged();
						}
					}

				}
			}
		});
		
		search = (ClearEditText) findViewById(R.id.search);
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
			public void afterTextChanged(Editable s) {
				// Filtering always starts from the full addstaffbean list, not the previous
				// result; matching is a case-sensitive substring test on name or phone, and an
				// empty term keeps every row because contains("") is true.
				searchname = search.getText().toString();
				searchname = Tools.replaceString(searchname);
				serarchlist = new ArrayList<AllMembersBean>();
				for (AllMembersBean s1 : addstaffbean) {
					if (s1.getEmployeename().contains(searchname)
							|| s1.getPhone().contains(searchname)) {
						serarchlist.add(s1);
					}
				}
				adapter.setKeyword(searchname);
				// From here the adapter shows serarchlist, a separate list, so later changes to
				// addstaffbean reach the screen only through another search run, which onResume
				// triggers.
				adapter.setList(serarchlist);
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//添加员工
				String memberNames = "";
				// Only selectedUUIDs decides both paths; selectNumbers is not read here.
				if (selectedUUIDs.size() != 0) {
					//联系人升级
					if (crmClientLinkmanBean != null) {
						//联系人升级功能
						for (AllMembersBean bean : addstaffbean) {
							if (selectedUUIDs.contains(bean.getHx_uuid())){
								crmClientLinkmanBean.setLinkman(bean.getEmployeename());
								crmClientLinkmanBean.setPhone(bean.getPhone());
							}
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", crmClientLinkmanBean);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						// The caller receives the bean under "data" and the original position
						// under "position" with result code 11120.
						setResult(11120, intent);
						finish();
					}else {
						//员工管理功能
						List<AllMembersBean> addstaff = new ArrayList<AllMembersBean>();
						for (AllMembersBean bean : addstaffbean) {
							if (selectedUUIDs.contains(bean.getHx_uuid()))
								addstaff.add(bean);
						}
						// Two picks produce a string such as {A|13812345678}{B|13912345678}, in
						// addstaffbean order.
						for (AllMembersBean b : addstaff) {
							memberNames = memberNames + "{" + b.getEmployeename()
									+"|" + b.getPhone() + "}";
						}
						AddCmpEmployeeBatch(memberNames);
					}
				}else {
					Tools.showToast("请选择要添加的联系人", Addstaffbook.this);
				}
			}
		});
		
	}

	/**
	 * Sends op AddCmpEmployee2 with the company code from MyApplication and the braced emparr
	 * string; exceptions are only printed.
	 */
	private void AddCmpEmployeeBatch(String memberNames) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "AddCmpEmployee2");
			params.put("companycode", application.getCompanycode());
			params.put("emparr", memberNames);
			sendData(params, "AddCmpEmployee2", "post");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Runs on every return to the screen, so the contact list is rebuilt and all earlier
	 * selections are dropped before reloading.
	 */
	protected void onResume() {
		super.onResume();
		addstaffbean.clear();
		selectedUUIDs.clear();
		selectNumbers.clear();
		getContactData();
		// The search runs again over the reloaded contacts, so the rows shown are in addstaffbean.
		search.setText(search.getText());
		search.setSelection(search.length());
	}

	/**
	 * Column positions in PHONES_PROJECTION: display name first, number second.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private ArrayList<String> name;
	private ArrayList<String> number;
	private String[] mu;

	private void getContactData() {
		ContentResolver resolver = context.getContentResolver();
		String[] PHONES_PROJECTION = new String[] {
				ContactsContract.PhoneLookup.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		Cursor phoneCursor = resolver
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						PHONES_PROJECTION, null, null, null);
		System.out.println("通讯录  :" + phoneCursor);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String regEx = "[+-]";
				Pattern p = Pattern.compile(regEx);
				Matcher phoneMatcher = p.matcher(phoneCursor
						.getString(PHONES_NUMBER_INDEX));
				String phoneNumber = phoneMatcher.replaceAll(" ").trim()
						.replaceAll(" ", "").trim();
				if (phoneNumber.startsWith("86"))
					phoneNumber = phoneNumber.substring(2, phoneNumber.length());
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);
				// The first character of characterParser.getSelling's result, uppercased, becomes
				// the section letter; anything outside A–Z is grouped under #.
				String sortString = characterParser.getSelling(contactName)
						.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				String sortLetters;
				if (sortString.matches("[A-Z]")) {
					sortLetters = sortString.toUpperCase();
				} else {
					sortLetters = "#";
				}
				AllMembersBean bean = new AllMembersBean();
				// Each row gets a uuid from Utils.getUUID, and selections are keyed by that value
				// rather than by the contact's own id.
				bean.setHx_uuid(Utils.getUUID());
				bean.setPhone(phoneNumber);
				bean.setEmployeename(contactName);
				bean.setSortLetters(sortLetters);
				addstaffbean.add(bean);
			}
			phoneCursor.close();
			// 在主线程排序并刷新列表
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Collections.sort(addstaffbean, pinyinComparator);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void initViews() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The sidebar letter is matched against the current list's section letters; -1
				// means no row has that letter and the list does not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listview.setSelection(position);
				}

			}
		});
		// The adapter starts on addstaffbean itself, so rows loaded into it show after
		// notifyDataSetChanged until a search swaps the list.
		adapter = new AddstaffAdapter(context,addstaffbean);
		listview.setAdapter(adapter);
	}

	class AddstaffAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<AllMembersBean> listItems;
		Context context;
		private String keyword;

		public AddstaffAdapter(Context context,
				List<AllMembersBean> listItems) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.listItems = listItems;

		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		/**
		 * Replaces the backing list by reference; the caller must call notifyDataSetChanged to
		 * redraw.
		 */
		public void setList(List<AllMembersBean> serarchlist) {
			this.listItems = serarchlist;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ListItemView {
			TextView name;
			TextView number;
			TextView tvLetter;
			ImageView selected;
			RoundCornerImageView iv_logo;// 单列图标圆角
			TextView tv_title;
			TextView tv_logo_name;
			TextView item_detail;
		}

		/**
		 * Holder of the row being bound, shared across getView calls and reassigned on each one.
		 */
		ListItemView listItemView = null;

		public View getView(int position, View convertView, ViewGroup parent) {
			listItemView = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.select_members_item,
						null);
				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView
						.findViewById(R.id.item_name);
				listItemView.number = (TextView) convertView
						.findViewById(R.id.item_detail);
				listItemView.tvLetter = (TextView) convertView
						.findViewById(R.id.catalog);
				listItemView.selected = (ImageView) convertView
						.findViewById(R.id.selected);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			listItemView.name.setText(listItems.get(position).getEmployeename());
			listItemView.number.setText(listItems.get(position).getPhone());

			// The check icon depends only on whether the row's uuid is in selectedUUIDs.
			if (selectedUUIDs.contains(listItems.get(position).getHx_uuid())) {
				listItemView
				.selected.setImageResource(R.drawable.icon_colleague_select);
				notifyDataSetChanged();
			} else {
				listItemView
						.selected.setImageResource(R.drawable.icon_colleague_no_select);
				notifyDataSetChanged();
			}
			// The header shows only on the first row of each letter; sorted rows with letters A,
			// A, B show A on row 0, nothing on row 1 and B on row 2.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				listItemView.tvLetter.setVisibility(View.VISIBLE);
				listItemView.tvLetter.setText(listItems.get(position)
						.getSortLetters());
			} else {
				listItemView.tvLetter.setVisibility(View.GONE);
			}

			return convertView;
		}

		private void addListener(final int position) {
			listItemView.selected.setOnClickListener(new MyOnClickListener(
					position));
		}

		class MyOnClickListener implements View.OnClickListener {
			private int position;

			public MyOnClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				default:
					break;
				}
			}
		};

		/**
		 * Returns the character code of the row's sort letter, which getPositionForSection
		 * compares against.
		 */
		public int getSectionForPosition(int position) {
			return listItems.get(position).getSortLetters().charAt(0);
		}

		/**
		 * Linear scan from the top, so it returns the first row of a section, or -1 when none has
		 * that letter.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = listItems.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Same A–Z-or-# rule as in getContactData, applied to the trimmed first character of str.
		 */
		private String getAlpha(String str) {
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}
	}

	/**
	 * Only status "0" shows the server's result text and closes the screen; other statuses do
	 * nothing here and bad JSON is only printed.
	 */
	private void dealAddCmpEmployee2(String data) {
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(data);
			String status = jsonobject.getString("status");
			if ("0".equals(status)) {
				Toast.makeText(getApplicationContext(),
						jsonobject.getString("result"), Toast.LENGTH_SHORT)
						.show();
				finish();
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Accepts 11 digits starting 13, 14, 17, 18 or 19 with any third digit, or 15 with any third
	 * digit but 4; for example 15912345678 passes and 15412345678 fails.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("AddCmpEmployee2".equalsIgnoreCase(method)) {
			dealAddCmpEmployee2(jsonStr);
		}
		return true;
	}
}
