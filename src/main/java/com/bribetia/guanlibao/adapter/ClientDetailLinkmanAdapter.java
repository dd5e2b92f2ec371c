/*
 * Shows a client's contacts read-only, one card per CrmClientLinkmanBean with email, QQ, position,
 * phone and name under a heading numbered from 1. Tapping the phone number passes it to Tools.call
 * when it is non-empty. Every getView call inflates a new row, so no view state carries over
 * between positions.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.CrmClientLinkmanBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.List;

public class ClientDetailLinkmanAdapter extends BaseAdapter {

	private List<CrmClientLinkmanBean> linkMans;
	private Context ct;

	public ClientDetailLinkmanAdapter(Context ct, List<CrmClientLinkmanBean> linkMans) {
		this.ct = ct;
		this.linkMans = linkMans;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// bean is final so the phone click listener can capture it and dial the number of this
		// row's contact.
		final CrmClientLinkmanBean bean = linkMans.get(position);
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(ct).inflate(R.layout.layout_client_linkmans_item_detail, null);
		holder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
		holder.tv_QQ = (TextView) convertView.findViewById(R.id.tv_QQ);
		holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
		holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);

		holder.tv_email.setText(bean.getEmail());
		holder.tv_QQ.setText(bean.getQq());
		holder.tv_position.setText(bean.getPosition());
		holder.tv_phone.setText(bean.getPhone());
		holder.tv_name.setText(bean.getLinkman());
		// The heading is 1-based, so position 0 shows "联系人1".
		holder.tv_index.setText("联系人" + (position + 1));
		
		holder.tv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = bean.getPhone();
				// A null or empty phone number makes the tap do nothing.
				if(!TextUtils.isEmpty(phone)) {
					Tools.call(phone,ct);
				}
			}
		});

		return convertView;
	}

	/**
	 * Only collects the row's views inside one getView call; it is never stored as a tag.
	 */
	class ViewHolder {
		TextView tv_email;
		TextView tv_QQ;
		TextView tv_position;
		TextView tv_phone;
		TextView tv_name;
		TextView tv_index;
	}

}
