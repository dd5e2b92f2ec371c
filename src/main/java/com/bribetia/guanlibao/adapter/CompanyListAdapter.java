/*
 * Shows a list of companies, one row per CompanyBean, with a name, a manager line, a
 * province-plus-city address and an action button. The flag given at construction sets the button
 * caption for every row: "login" or "fetchPass". Rows are recycled through a CompanyViewHolder
 * stored as the view tag. A button press passes that row's company code to the listener set with
 * setOnEnterBtnPressListener, if one is set.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.CompanyBean;

import java.util.ArrayList;

public class CompanyListAdapter extends BaseAdapter {
	private ArrayList<CompanyBean> companys;
	private Context context;
	/**
	 * Read only in getView. Any value other than "login" or "fetchPass" leaves the button with the
	 * text its layout gives it.
	 */
	private String flag;
	public CompanyListAdapter(Context context, ArrayList<CompanyBean> companys,String flag) {
		this.companys = companys;
		this.context = context;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return companys.size();
	}

	@Override
	public Object getItem(int position) {
		return companys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids follow position rather than the company.
		return position;
	}
	/**
	 * May stay null, in which case button presses are ignored.
	 */
	private OnEnterBtnPressListener onEnterBtnPressListener;
	
	public void setOnEnterBtnPressListener(
			OnEnterBtnPressListener onEnterBtnPressListener) {
		this.onEnterBtnPressListener = onEnterBtnPressListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		CompanyViewHolder holder;
		if (convertView == null) {
			holder = new CompanyViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_company_item, null);
			holder.tv_companyName = (TextView) convertView
					.findViewById(R.id.tv_companyName);
			holder.tv_managerName = (TextView) convertView
					.findViewById(R.id.tv_managerName);
			holder.tv_companyAddress = (TextView) convertView
					.findViewById(R.id.tv_companyAddress);
			holder.tv_btnLogin =(TextView) convertView.findViewById(R.id.tv_btnLogin);
			// The holder is kept as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}
		final CompanyBean companyBean = companys.get(position);
		holder.tv_companyName.setText(companyBean.getCompanyName());
		holder.tv_managerName.setText("管理员："+companyBean.getBoss());
		// Province and city names are joined with no separator.
		holder.tv_companyAddress.setText(companyBean.getProvinceName()+companyBean.getCityName());
		final String code = companyBean.getCompanyCode();
		if("login".equals(flag)) {
			holder.tv_btnLogin.setText("进入");
        } else if("fetchPass".equals(flag)){
        	holder.tv_btnLogin.setText("重置密码");
        }
		// A new listener is set on every bind, so a recycled row reports the code of the company
		// it now shows, not of the one it showed before.
		holder.tv_btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(onEnterBtnPressListener != null) {
					onEnterBtnPressListener.onEnterBtnPress(code);
				}
			}
		});
		return convertView;
	}

	class CompanyViewHolder {
		TextView tv_companyName;
		TextView tv_managerName;
		TextView tv_companyAddress;
		TextView tv_btnLogin;
	}
	
	public interface OnEnterBtnPressListener {
		public void onEnterBtnPress(String code);
	}
}
