/*
 * Backs an editable add/update form of client contacts. Each row binds a CrmClientLinkmanBean to
 * five EditTexts, and text watchers write every edit straight back into that bean. The caller
 * therefore reads its own list to get the form's current content. A fold flag in each bean
 * survives row rebuilding: tapping "more" shows or hides the extra fields and records the state,
 * and getView restores it. The delete icon shows only when at least two contacts exist and passes
 * the bean to the listener. The contact-book icon starts Addstaffbook for a result with request
 * code 11110. The Context must be an Activity, and its onActivityResult handles that code.
 */
package com.bribetia.guanlibao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.CrmClientLinkmanBean;
import com.bribetia.guanlibao.manage.staff.Addstaffbook;

import java.util.ArrayList;

public class ClientLinkmanAdapter extends BaseAdapter {

	/**
	 * The list is the caller's own, so beans edited here are the caller's beans. getCount and
	 * getView read its current size.
	 */
	private ArrayList<CrmClientLinkmanBean> linkMans;

	private Context ct;

	/**
	 * This listener may be null, and delete taps are then ignored.
	 */
	private OnClientDeleteListener onClientDeleteListener;

	public interface OnClientDeleteListener {
		void onClientDelete(CrmClientLinkmanBean bean);
	}

	public ClientLinkmanAdapter(Context ct, ArrayList<CrmClientLinkmanBean> linkMans,
			OnClientDeleteListener onClientDeleteListener) {
		this.ct = ct;
		this.linkMans = linkMans;
		this.onClientDeleteListener = onClientDeleteListener;
	}

	@Override
	public int getCount() {
		return linkMans.size();
	}

	@Override
	public Object getItem(int position) {
		return linkMans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated every time. Reusing convertView would pile watchers from earlier
	 * positions onto the same EditTexts, and one row's typing would then also be written into
	 * other beans.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CrmClientLinkmanBean bean = linkMans.get(position);
		final ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(ct).inflate(R.layout.layout_client_linkmans_item_add_update, null);
		holder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);

		holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
		holder.ll_other_info = (LinearLayout) convertView.findViewById(R.id.ll_other_info);
		holder.ll_email = (LinearLayout) convertView.findViewById(R.id.ll_email);
		holder.et_email = (EditText) convertView.findViewById(R.id.et_email);
		holder.ll_QQ = (LinearLayout) convertView.findViewById(R.id.ll_QQ);
		holder.et_QQ = (EditText) convertView.findViewById(R.id.et_QQ);
		holder.ll_position = (LinearLayout) convertView.findViewById(R.id.ll_position);
		holder.et_position = (EditText) convertView.findViewById(R.id.et_position);
		holder.tv_phone_title = (TextView) convertView.findViewById(R.id.tv_phone_title);
		holder.et_phone = (EditText) convertView.findViewById(R.id.et_phone);
		holder.tv_name_title = (TextView) convertView.findViewById(R.id.tv_name_title);
		holder.et_name = (EditText) convertView.findViewById(R.id.et_name);
		holder.tv_client_index = (TextView) convertView.findViewById(R.id.tv_client_index);
		holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		holder.tv_more_tip = (TextView) convertView.findViewById(R.id.tv_more_tip);
		holder.iv_goto_contact = (ImageView) convertView.findViewById(R.id.iv_goto_contact);

		// The tip text follows the saved fold flag, so a rebuilt row offers the action that
		// matches its last state.
		if (bean.isFold()) {
			holder.tv_more_tip.setText("展开更多信息");
		} else {
			holder.tv_more_tip.setText("收起更多信息");
		}

		holder.ll_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle reads the current visibility of the extra fields rather than the
				// flag, then stores the new state in the bean so the next getView can restore it.
				if (holder.ll_other_info.getVisibility() == View.GONE) {
					holder.ll_other_info.setVisibility(View.VISIBLE);
					holder.iv_1.setImageDrawable(ct.getResources().getDrawable(R.drawable.ic_arrow_up));
					holder.tv_more_tip.setText("收起更多信息");

					bean.setFold(false);
				} else {

					holder.ll_other_info.setVisibility(View.GONE);
					holder.iv_1.setImageDrawable(ct.getResources().getDrawable(R.drawable.ic_arrow_down));
					holder.tv_more_tip.setText("展开更多信息");

					bean.setFold(true);
				}
			}
		});

		holder.iv_goto_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//跳转到通讯录
				Intent intent = new Intent();
				// Sends the bean, its position and isSingle = true. Casting ct to Activity
				// requires the adapter to be created with an Activity context.
				intent.setClass(ct, Addstaffbook.class);
				Bundle b = new Bundle();
				b.putSerializable("data", bean);
				b.putInt("position", position);
				b.putBoolean("isSingle", true);
				intent.putExtras(b);
				((Activity)ct).startActivityForResult(intent, 11110);
			}
		});
		
		
		
		// With a single contact the delete icon is hidden, so the last remaining contact cannot be
		// removed from its row.
		if(linkMans.size() >= 2){
			holder.iv_delete.setVisibility(View.VISIBLE);
		} else {
			holder.iv_delete.setVisibility(View.GONE);
		}

		// The listener receives the bean rather than the position. Removing it from the list and
		// refreshing are left to the listener.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onClientDeleteListener != null){
					onClientDeleteListener.onClientDelete(bean);
				}
			}
		});

		// Only the unfolded state changes the views here. A folded bean keeps the layout's initial
		// visibility and arrow for the extra fields.
		if (!bean.isFold()) {
			holder.ll_other_info.setVisibility(View.VISIBLE);
			holder.iv_1.setImageDrawable(ct.getResources().getDrawable(R.drawable.ic_arrow_up));
		}

		// The index is 1-based: position 0 is shown as contact 1 after formatting by
		// Utils.formatInteger.
		holder.tv_client_index.setText("联系人" + Utils.formatInteger(position + 1));

		// The fields are filled before the watchers are added, so loading the bean's values does
		// not write them back into it.
		holder.et_email.setText(bean.getEmail());
		holder.et_QQ.setText(bean.getQq());
		holder.et_position.setText(bean.getPosition());
		holder.et_phone.setText(bean.getPhone());
		holder.et_name.setText(bean.getLinkman());

		holder.et_email.addTextChangedListener(new OnTextChangeListener(holder.et_email, bean, -1));
		holder.et_QQ.addTextChangedListener(new OnTextChangeListener(holder.et_QQ, bean, -1));
		holder.et_position.addTextChangedListener(new OnTextChangeListener(holder.et_position, bean, -1));
		// Only the phone field has a limit (11 characters); -1 leaves the other four fields
		// unlimited.
		holder.et_phone.addTextChangedListener(new OnTextChangeListener(holder.et_phone, bean,11));
		holder.et_name.addTextChangedListener(new OnTextChangeListener(holder.et_name, bean,-1));

		Utils.addStar(holder.tv_name_title);
		Utils.addStar(holder.tv_phone_title);
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_more;
		ImageView iv_goto_contact;
		ImageView iv_1;
		LinearLayout ll_other_info;
		LinearLayout ll_email;
		EditText et_email;
		LinearLayout ll_QQ;
		EditText et_QQ;
		LinearLayout ll_position;
		EditText et_position;
		TextView tv_phone_title;
		EditText et_phone;
		TextView tv_name_title;
		EditText et_name;
		TextView tv_client_index;
		ImageView iv_delete;
		TextView tv_more_tip;
	}

	/**
	 * One watcher per EditText. It copies each change into the bean field chosen by the EditText's
	 * id and, when limitNum is set, cuts input beyond that length.
	 */
	class OnTextChangeListener implements TextWatcher {

		/**
		 * Captured once in the constructor; it selects the bean setter in onTextChanged.
		 */
		private int et_id;

		private CrmClientLinkmanBean bean;
		private CharSequence wordNum;// 记录输入的字数
		private int selectionStart;
		private int selectionEnd;
		private EditText et;
		/**
		 * -1 means no limit, and afterTextChanged then skips trimming.
		 */
		private int limitNum = -1;

		public OnTextChangeListener(EditText et, CrmClientLinkmanBean bean,int limitNum) {
			this.et = et;
			this.et_id = et.getId();
			this.bean = bean;
			this.limitNum = limitNum;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the latest text so afterTextChanged can compare its length with the limit.
			wordNum = s;// 实时记录输入的字数

			// An id matching none of the five cases writes nothing to the bean.
			switch (et_id) {
			case R.id.et_name:
				bean.setLinkman(s.toString());
				break;
			case R.id.et_phone:
				bean.setPhone(s.toString());
				break;
			case R.id.et_position:
				bean.setPosition(s.toString());
				break;
			case R.id.et_QQ:
				bean.setQq(s.toString());
				break;
			case R.id.et_email:
				bean.setEmail(s.toString());
				break;
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = et.getSelectionStart();
			selectionEnd = et.getSelectionEnd();
			// Over the limit, the characters beyond it are removed before the cursor. Example:
			// typing a 12th digit at the end gives cursor 12, so the range 11–12 is deleted,
			// leaving 11. Text set at once leaves the cursor at 0, so its end is cut instead. setText
			// calls this watcher again, which writes the trimmed text back into the bean. Since
			// the length is then at the limit, no further trimming happens.
			if (limitNum != -1 && wordNum.length() > limitNum) {
				int excess = s.length() - limitNum;
				int tempSelection = selectionStart >= excess ? selectionStart - excess : limitNum;
				s.delete(tempSelection, tempSelection + excess);
				et.setText(s);
				// After setText replaces the content, this puts the cursor back at the point where
				// the excess was cut.
				et.setSelection(tempSelection);
			}
		}
	}

}
