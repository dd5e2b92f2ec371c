/*
 * Lets the user pick a contact from the device phone book to prefill a new client. onResume reads
 * phone rows from the contacts provider, normalizes each number, tags it with an index letter
 * taken from the name's pinyin, and sorts the list. AddstaffAdapter shows that list with letter
 * headers, a SideBar jump index and a name-or-phone search filter. A row tap validates the number,
 * toggles that contact as the current selection, and records its index in addstaffbean. The OK
 * button turns those indices back into contacts and opens AddClientActivity with one name and
 * phone; when that screen returns, this one reports result code 2 and closes.
 */
package com.bribetia.guanlibao.crm;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.bean.CustomerLevel;
import com.bribetia.guanlibao.bean.NewStaffBean;
import com.bribetia.guanlibao.chat.MemberPinyinComparator;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ClearEditText;
import com.bribetia.guanlibao.work.CharacterParser;
import com.bribetia.guanlibao.work.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddClientFromBook extends BaseActivity {
	private ArrayList<String> number, name;
	ListView listview;
	/**
	 * Indices into addstaffbean, kept as decimal strings, for rows accepted by a tap; the OK
	 * button parses them back, and deselecting clears the whole list.
	 */
	private List<String> num;
	private String[] mu;
	List<CustomerLevel> customerLevels;
	ClearEditText search;
	/** 输入内容后，需要检索的列表 */
	List<AllMembersBean> serarchlist;
	private List<NewStaffBean> staffbean;
	private AllMembersBean list;
	private List<AllMembersBean> addstaff;
	RelativeLayout rl_all;

	private ArrayList<String> selectNumbers;
	/**
	 * All contacts loaded by getContactData, in sorted order; the adapter starts on this list, and
	 * tap indices and search results are both taken from it.
	 */
	private List<AllMembersBean> addstaffbean;
	private ArrayList<String> selectedNames;
	private ImageView selecte_all;

	ProgressDialog progressDialog;
	private Context context = this;
	private boolean flag = true;
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	/**
	 * Created in initViews; it holds either addstaffbean or the latest search result list.
	 */
	private AddstaffAdapter adapter;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	MemberPinyinComparator pinyinComparator;
	/**
	 * Name and phone of the currently selected contact, empty when none is selected; getView marks
	 * rows whose name equals visitname.
	 */
	private String visitname = "";
	private String visitphone = "";

	/** 显示字母 */
	TextView dialog;
	SideBar sideBar;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addstaffbook);
		this.application = (MyApplication) getApplicationContext();

		this.num = new ArrayList<String>();

		this.list = new AllMembersBean();
		this.customerLevels = new ArrayList<CustomerLevel>();
		this.addstaff = new ArrayList<AllMembersBean>();
		this.selectedNames = new ArrayList<String>();
		this.selectNumbers = new ArrayList<String>();
		this.addstaffbean = new ArrayList<AllMembersBean>();
		this.staffbean = new ArrayList<NewStaffBean>();
		findViewById(R.id.rel_fanhui).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AddClientFromBook.this.finish();
					}
				});
		this.characterParser = CharacterParser.getInstance();
		this.pinyinComparator = new MemberPinyinComparator();
		try {
			this.flag = false;
		} catch (Exception e) {
			this.flag = true;
		}

		this.dialog = (TextView) findViewById(R.id.dialog);
		this.sideBar = (SideBar) findViewById(R.id.sidrbar);
		this.sideBar.setTextView(this.dialog);

		this.listview = (ListView) findViewById(R.id.listview);

		// The adapter is created here, before onResume, so getContactData can call
		// notifyDataSetChanged on it.
		initViews();
		this.listview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override // view为：用户实际点击到的item 下标是position
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// The tapped row is mapped to its index in addstaffbean, so n is that index
						// as text. The OK button parses it back with Integer.parseInt to look up addstaffbean.
						position = AddClientFromBook.this.addstaffbean
								.indexOf(AddClientFromBook.this.adapter.getItem(position));
						String n = position + "";
						// The length check runs before the pattern check so a wrong length gets
						// its own toast.
						if (AddClientFromBook.this.addstaffbean.get(position)
								.getPhone().length() != 11) {
							Tools.showToast("所选手机号必须为11位",
									AddClientFromBook.this.context);
						} else {
							if (!isMobileNO(AddClientFromBook.this.addstaffbean
									.get(position).getPhone())) {
								Tools.showToast("所选手机号不是有效手机号，请重新选择",
										AddClientFromBook.this.context);
							} else {

								// The index is added before the toggle below, so tapping the
								// selected row adds it and then clears all of num at once.
								AddClientFromBook.this.num.add(n);
								// A contact that differs from the selection in both name and phone
								// becomes the new selection; one that matches in either field
								// deselects. Example: with "Li" selected, tapping Li's row again
								// resets both fields to empty.
								if (!AddClientFromBook.this.visitname
										.equals(AddClientFromBook.this.addstaffbean
												.get(position)
												.getEmployeename())
										&& !AddClientFromBook.this.visitphone
												.equals(AddClientFromBook.this.addstaffbean
														.get(position)
														.getPhone())) {
									AddClientFromBook.this.visitname = AddClientFromBook.this.addstaffbean
											.get(position).getEmployeename();
									AddClientFromBook.this.visitphone = AddClientFromBook.this.addstaffbean
											.get(position).getPhone();
								} else {
									AddClientFromBook.this.visitname = "";
									AddClientFromBook.this.visitphone = "";
									AddClientFromBook.this.num.clear();
								}
								AddClientFromBook.this.adapter
										.notifyDataSetChanged();
							}
						}
					}
				});

		this.search = (ClearEditText) findViewById(R.id.search);
		this.search.addTextChangedListener(new TextWatcher() {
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
				AddClientFromBook.this.searchname = AddClientFromBook.this.search
						.getText().toString();
				AddClientFromBook.this.searchname = Tools
						.replaceString(AddClientFromBook.this.searchname);
				// A fresh list is built on each edit by substring match on name or phone; an empty
				// keyword keeps every contact, since contains("") is true.
				AddClientFromBook.this.serarchlist = new ArrayList<AllMembersBean>();
				for (AllMembersBean s1 : AddClientFromBook.this.addstaffbean) {
					if (s1.getEmployeename().contains(
							AddClientFromBook.this.searchname)
							|| s1.getPhone().contains(
									AddClientFromBook.this.searchname)) {
						AddClientFromBook.this.serarchlist.add(s1);
					}
				}
				AddClientFromBook.this.adapter
						.setKeyword(AddClientFromBook.this.searchname);
				// After this the adapter's positions refer to serarchlist, which is why the tap
				// handler maps them back through indexOf.
				AddClientFromBook.this.adapter
						.setList(AddClientFromBook.this.serarchlist);
				AddClientFromBook.this.adapter.notifyDataSetChanged();
			}
		});
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String shopIds = "";
				String removClientnames = "";
				String removeCLientphone = "";
				Intent intent = new Intent();
				// With nothing chosen, the screen closes with result code 2 and an intent with no
				// extras.
				if (AddClientFromBook.this.num.size() != 0) {
					AddClientFromBook.this.mu = new String[AddClientFromBook.this.num
							.size()];
					// Each stored index is looked up in addstaffbean, so the indices must still
					// match the list as loaded when the rows were tapped.
					for (int j = 0; j < AddClientFromBook.this.num.size(); j++) {
						String op = AddClientFromBook.this.num.get(j);
						AddClientFromBook.this.list = AddClientFromBook.this.addstaffbean
								.get(Integer.parseInt(op));
						AddClientFromBook.this.addstaff
								.add(AddClientFromBook.this.list);

					}
					// Each pass overwrites the name and phone, so the last entry in num decides
					// what is sent. Example: num ["3","5"] sends the contact at index 5.
					for (AllMembersBean b : AddClientFromBook.this.addstaff) {

						removClientnames = b.getEmployeename();
						removeCLientphone = b.getPhone();
						shopIds += "{" + b.getEmployeename() + "|"
								+ b.getPhone() + "}";
					}
				} else {
					AddClientFromBook.this.setResult(2, intent);

					AddClientFromBook.this.finish();
					return;
				}
				Intent intent2 = new Intent(AddClientFromBook.this,
						AddClientActivity.class);
				Bundle b = new Bundle();
				b.putString("name", removClientnames);
				b.putString("phone", removeCLientphone);
				intent2.putExtras(b);
				// Request code 10008 is the one onActivityResult waits for.
				startActivityForResult(intent2, 10008);
				AddClientFromBook.this.finish();
			}
		});
	}

	protected void onResume() {
		super.onResume();
		getContactData();
		// The search runs again over the reloaded contacts, so the rows shown are in addstaffbean.
		this.search.setText(this.search.getText());
		// Moves the cursor to the end of the restored text.
		this.search.setSelection(this.search.length());
	}

	/**
	 * Rebuilds addstaffbean from the contacts provider, keeping one bean per phone row that has a
	 * non-empty number.
	 */
	private void getContactData() {
		ContentResolver resolver = this.context.getContentResolver();

		String[] PHONES_PROJECTION = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };

		// No selection or sort order is given, so all phone rows come back in the provider's
		// order; sorting happens after the loop.
		Cursor phoneCursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		System.out.println("通讯录  :" + phoneCursor);

		if (phoneCursor != null)

		{
			// Clearing first keeps a reload on every resume from duplicating contacts.
			this.addstaffbean.clear();
			while (phoneCursor.moveToNext())

			{

				// 拿到手机号码

				String regEx = "[+-]";
				Pattern p = Pattern.compile(regEx);
				String nm = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// "+" and "-" become spaces, which are then removed. Example: "+86 138-1234-5678"
				// becomes "8613812345678", and the check below turns it into "13812345678".
				String phoneNumber = p.matcher(nm).replaceAll(" ").trim()
						.replaceAll(" ", "").trim();

				// A leading 86 is dropped so numbers stored with the country code match the
				// 11-digit check.
				if (phoneNumber.startsWith("86")) {
					phoneNumber = phoneNumber.substring(2,
							phoneNumber.length());
				}

				// Rows whose number is empty after cleaning are skipped.
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}

				// 当前联系人的姓名
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				// The first character of the pinyin returned by getSelling, upper-cased; a letter
				// A to Z is kept and anything else becomes "#".
				String sortString = this.characterParser
						.getSelling(contactName).substring(0, 1).toUpperCase();
				String sortLetters;
				if (sortString.matches("[A-Z]")) { // 判断sortString是否是一个大写的字母
					sortLetters = sortString.toUpperCase();
				} else {
					sortLetters = "#";
				}
				AllMembersBean bean = new AllMembersBean();
				bean.setPhone(phoneNumber);
				bean.setEmployeename(contactName);
				// 存入联系人bean，然后依据首字母进行排序展示
				bean.setSortLetters(sortLetters);
				this.addstaffbean.add(bean);

			}

			phoneCursor.close();
			// 根据a-z进行排序源数据
			Collections.sort(this.addstaffbean, this.pinyinComparator);
			// Only needed when the adapter still holds addstaffbean; a filtered list is rebuilt by
			// the search listener.
			this.adapter.notifyDataSetChanged();

		}
	}

	private void initViews() {
		this.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			// 该字母首次出现的位置
			@Override
			public void onTouchingLetterChanged(String s) {
				// Searches the adapter's current list, so after filtering it jumps within the
				// search results; -1 means no row has that letter and nothing scrolls.
				int position = AddClientFromBook.this.adapter
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					AddClientFromBook.this.listview.setSelection(position);
				}

			}
		});
		// 为ListView填充数据
		this.adapter = new AddstaffAdapter(this.context, this.addstaffbean);
		this.listview.setAdapter(this.adapter);
	}

	/**
	 * Shows name, phone, a selection icon and a letter header for each row of whichever list it
	 * currently holds.
	 */
	class AddstaffAdapter extends BaseAdapter {
		Context context; // 运行上下文

		private LayoutInflater mInflater; // 动态布局映射
		private List<AllMembersBean> listItems; // 数据集合
		private String keyword;

		/**
		 * 构造函数
		 * 
		 * @param context
		 * @param list
		 */
		public AddstaffAdapter(Context context, List<AllMembersBean> list) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
			this.listItems = list;
		}

		public String getKeyword() {
			return this.keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		/**
		 * Stores the given list itself; the caller must call notifyDataSetChanged to redraw.
		 */
		public void setList(List<AllMembersBean> serarchlist) {
			this.listItems = serarchlist;
		}

		// 组件集合，对应列表项布局中的控件
		class ListItemView {

			TextView tvLetter;
			TextView tv_title;
			TextView name;
			RoundCornerImageView iv_logo;
			TextView tv_logo_name;
			TextView item_detail;
			TextView number;
			ImageView selected;
		}

		public int getCount() {
			return this.listItems.size(); // 返回数组的长度
		}

		public Object getItem(int position) {
			return this.listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		ListItemView listItemView;

		/**
		 * Row views are reused through a ListItemView kept in the view's tag, so the findViewById
		 * calls run only for newly inflated rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			this.listItemView = null;
			if (convertView == null) {
				// 获取列表项对应的布局
				convertView = this.mInflater.inflate(
						R.layout.select_members_item, null);

				this.listItemView = new ListItemView();

				this.listItemView.name = (TextView) convertView
						.findViewById(R.id.item_name);
				this.listItemView.number = (TextView) convertView
						.findViewById(R.id.item_detail);
				this.listItemView.tvLetter = (TextView) convertView
						.findViewById(R.id.catalog);
				this.listItemView.selected = (ImageView) convertView
						.findViewById(R.id.selected);
				convertView.setTag(this.listItemView);
			} else {
				this.listItemView = (ListItemView) convertView.getTag();
			}

			this.listItemView.name.setText(this.listItems.get(position)
					.getEmployeename());
			this.listItemView.number.setText(this.listItems.get(position)
					.getPhone());
			// Selection is shown by name alone, so every row whose name equals visitname gets the
			// selected icon.
			if (AddClientFromBook.this.visitname.equals(this.listItems
					.get(position).getEmployeename())) {
				this.listItemView.selected
						.setImageResource(R.drawable.icon_colleague_select);
				notifyDataSetChanged();
			} else {
				this.listItemView.selected
						.setImageResource(R.drawable.icon_colleague_no_select);
				notifyDataSetChanged();
			}
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置，则显示分组字母
			if (position == getPositionForSection(section)) {

				this.listItemView.tvLetter.setVisibility(View.VISIBLE);
				this.listItemView.tvLetter.setText(this.listItems.get(position)
						.getSortLetters());
			} else {
				this.listItemView.tvLetter.setVisibility(View.GONE);
			}

			return convertView;
		}

		// 添加事件
		private void addListener(final int position) {
			this.listItemView.selected.setOnClickListener(new MyOnClickListener(
					position));
		}

		// 点击事件
		class MyOnClickListener implements View.OnClickListener {

			private int position;

			public MyOnClickListener(int i) {
				this.position = i;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				}
			}

		}

		/**
		 * 根据列表位置，获取该位置的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the character code of the row's sort letter, e.g. 65 for "A" or 35 for "#".
			return this.listItems.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// A linear scan from the top, so the first row carrying that letter wins.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = this.listItems.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		/**
		 * 提取英文的首字母，非英文字母用#代替。
		 * 
		 * @param str
		 * @return
		 */
		private String getAlpha(String str) {
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}
	}

	String searchname = "";

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		return true;
	}

	/**
	 * This accepts exactly 11 digits starting with 13, 14, 15, 17, 18 or 19, but a prefix of 154 is
	 * rejected. For example, "13912345678" passes and "15412345678" fails.
	 */
	public boolean isMobileNO(String mobiles) {
		// matches() requires the whole string to fit, so spaces or a leading "+" cause a
		// rejection.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 处理修改返回结果
		if (requestCode == 10008) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("from", "0");
			intent.putExtras(b);
			setResult(2, intent);
			finish();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
