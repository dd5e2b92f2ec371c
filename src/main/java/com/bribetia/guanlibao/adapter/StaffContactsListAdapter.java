/*
 * Backs a letter-grouped staff list. getView binds each StaffList entry: it shows a letter header
 * on the first row of each group, highlights the search keyword, sets the check icon and wires the
 * call and SMS buttons. Grouping rests on the SectionIndexer pair: getSectionForPosition gives a
 * row's first sort letter as a char code, and getPositionForSection finds the first row with that
 * letter, so the list must already be sorted with equal letters next to each other. setKeyword,
 * setList, setBoolean and setCheck only store values, so the caller calls notifyDataSetChanged for
 * them to show.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.common.Tools;
import com.common.util.Utils;

import java.util.List;

/**
 * 员工通讯录列表（员工选择、下属列表）：按首字母分组，每组第一行显示字母；每行是头像（默认头像时显示
 * 名字的最后一个字）、姓名、职位，和打电话、发短信两个按钮。setKeyword 后高亮姓名或手机号里匹配的部分
 * 并显示手机号。setBoolean(false) 时显示勾选框，setCheck(true) 时全部打勾。
 */
public class StaffContactsListAdapter extends BaseAdapter implements SectionIndexer {

	private List<StaffList> list;
	private final Context mContext;
	/**
	 * Defaults to true, so a new adapter hides the check icons until setBoolean(false) is called.
	 */
	private boolean isCheck = true;
	/**
	 * One flag covers all rows, not each row, so every visible check icon shows the same state.
	 */
	private boolean check;
	private String keyword;

	public StaffContactsListAdapter(Context mContext, List<StaffList> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setList(List<StaffList> list) {
		this.list = list;
	}

	/** true 时不显示勾选框。 */
	public void setBoolean(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/** true 时勾选框全部打勾。 */
	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final StaffList mContent = list.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.staff_contacts_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.deptname = (TextView) view.findViewById(R.id.deptname);
			viewHolder.staffname = (TextView) view.findViewById(R.id.staffname);
			viewHolder.phone = (TextView) view.findViewById(R.id.phone);
			viewHolder.circle1 = (ImageView) view.findViewById(R.id.circle1);
			viewHolder.tv_logo_name = (TextView) view.findViewById(R.id.tv_logo_name);
			viewHolder.iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
			viewHolder.iv_sms = (ImageView) view.findViewById(R.id.iv_sms);
			viewHolder.selected = (ImageView) view.findViewById(R.id.selected);
			viewHolder.iv_manager_flag = (ImageView) view.findViewById(R.id.iv_manager_flag);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
			// A recycled row drops its old avatar first, so a row that ends on the text-avatar
			// branch does not show the previous person's picture.
			viewHolder.circle1.setImageDrawable(null);
		}
		// 该分组的第一行显示首字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			// For example, with rows lettered A, A, B, rows 0 and 2 find themselves as the first
			// of their group and show the header, while row 1 maps back to row 0 and hides it.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.deptname.setText(mContent.getRolename());

		String staffname = mContent.getEmployeename() == null ? "" : mContent.getEmployeename();
		String strphone = mContent.getPhone() == null ? "" : mContent.getPhone();
		// The literal string "null", in any case, counts as no keyword, the same as an empty one.
		boolean hasKeyword = !TextUtils.isEmpty(keyword) && !"null".equalsIgnoreCase(keyword);
		// The name matches the keyword anywhere in it: keyword "三" in "张三" gives nameAt 1 and
		// highlights one character. The phone below only matches as a prefix.
		int nameAt = hasKeyword ? staffname.indexOf(keyword) : -1;
		if (nameAt >= 0) {
			viewHolder.staffname.setText(highlight(staffname, nameAt, keyword.length()));
		} else {
			viewHolder.staffname.setText(staffname);
		}
		// The phone line is shown highlighted when it starts with the keyword, so keyword "138"
		// colours the first three digits of "13812345678". It is shown plain when only the name
		// matched, and hidden otherwise.
		if (hasKeyword && strphone.startsWith(keyword)) {
			viewHolder.phone.setVisibility(View.VISIBLE);
			viewHolder.phone.setText(highlight(strphone, 0, keyword.length()));
		} else if (nameAt >= 0) {
			viewHolder.phone.setVisibility(View.VISIBLE);
			viewHolder.phone.setText(strphone);
		} else {
			viewHolder.phone.setVisibility(View.GONE);
		}

		// The flag is inverted: isCheck true hides the icon and false shows it.
		viewHolder.selected.setVisibility(isCheck ? View.GONE : View.VISIBLE);
		viewHolder.selected.setImageResource(check ? R.drawable.icon_colleague_select
				: R.drawable.icon_colleague_no_select);

		// The listeners are set on every bind, so a recycled row calls or texts the person it now
		// shows, not the one it was first built for.
		viewHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.call(mContent.getPhone(), mContext);
			}
		});
		viewHolder.iv_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.doSendSMSTo(mContext, mContent.getPhone(), "");
			}
		});

		// 默认头像时显示名字的最后一个字
		String logo = mContent.getLogo();
		// For example, with no picture "王小明" shows "明", and an empty name falls back to "无名" and
		// shows "名".
		if (TextUtils.isEmpty(logo) || logo.contains("noface_")) {
			String name = TextUtils.isEmpty(staffname) ? "无名" : staffname;
			viewHolder.tv_logo_name.setText(name.substring(name.length() - 1));
		} else {
			viewHolder.tv_logo_name.setText("");
			Utils.loadImage(mContext, viewHolder.circle1, logo);
		}
		viewHolder.iv_manager_flag.setVisibility("1".equals(mContent.getIsAdmin()) ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * Colours length characters from start in cOrangeBtn. The range must lie inside text, which
	 * holds for both callers because indexOf or startsWith has already found the keyword at that
	 * place.
	 */
	private SpannableString highlight(String text, int start, int length) {
		SpannableString style = new SpannableString(text);
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cOrangeBtn)), start,
				start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	@Override
	public int getSectionForPosition(int position) {
		// An empty sort letter maps to '#'; otherwise the first char is returned as its char code,
		// so "B" gives 66.
		String sortLetters = list.get(position).getSortLetters();
		return TextUtils.isEmpty(sortLetters) ? '#' : sortLetters.charAt(0);
	}

	/** 首字母为 section 的第一行的位置，没有时为 -1。 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top on every call, and getView calls it once per bound row, so the cost
		// grows with the length of the list.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView deptname;
		TextView staffname;
		TextView phone;
		ImageView circle1;
		TextView tv_logo_name;
		ImageView iv_phone;
		ImageView iv_sms;
		ImageView selected;
		ImageView iv_manager_flag;
	}
}
