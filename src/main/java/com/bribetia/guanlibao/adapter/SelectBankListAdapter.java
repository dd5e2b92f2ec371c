/*
 * Displays company bank accounts, one row per account with logo, bank name, account name, account
 * number and balance. getView reuses rows through a ViewHolder tag and loads the logo with
 * Utils.loadImage only when a logo address is present. The balance is passed through
 * Utils.getFormatNum_Two and prefixed with "余额：".
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.SelectBankBean;

import java.util.List;

/**
 * 公司账户列表：每行显示银行图标、银行名、户名、卡号与余额。
 */
public class SelectBankListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; getCount and getView read it directly, so it must not be null.
	 */
	private List<SelectBankBean> banks;

	public SelectBankListAdapter(Context context, List<SelectBankBean> banks) {
		this.context = context;
		this.banks = banks;
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_bank_item, null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
			holder.tv_accountname = (TextView) convertView.findViewById(R.id.tv_accountname);
			holder.tv_bankaccount = (TextView) convertView.findViewById(R.id.tv_bankaccount);
			holder.tv_remainfee = (TextView) convertView.findViewById(R.id.tv_remainfee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SelectBankBean bank = banks.get(position);
		// An empty logo address clears the image instead, because a recycled row would otherwise
		// still show the previous bank's logo.
		if (!TextUtils.isEmpty(bank.getLogo())) {
			Utils.loadImage(context, holder.iv_logo, bank.getLogo());
		} else {
			holder.iv_logo.setImageDrawable(null);
		}
		holder.tv_bankname.setText(bank.getBankname());
		holder.tv_accountname.setText(bank.getAccountname());
		holder.tv_bankaccount.setText(bank.getBankaccount());
		holder.tv_remainfee.setText("余额：" + Utils.getFormatNum_Two(bank.getRemainfee()));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_bankname;
		TextView tv_accountname;
		TextView tv_bankaccount;
		TextView tv_remainfee;
	}
}
