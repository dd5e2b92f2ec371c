/*
 * Fills a list of visit rows from VisitManageBean items. The adapter keeps the caller's list
 * itself, so clear() empties that list. getView inflates visit_manage_item only when no row view
 * is offered for reuse, and caches the row's child views in a ViewHolder stored as the view's tag.
 * Each bind sets every field, because a reused row still shows the previous item's values until
 * they are overwritten.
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
import com.bribetia.guanlibao.bean.VisitManageBean;

import java.util.List;

/**
 * 拜访列表：每行显示拜访人头像与姓名、时间、客户、拜访类型、小结、地点、点赞数与回复数。
 */
public class VisitManageListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list, not a copy: its size and items drive every row, and clear() empties it
	 * for the caller too.
	 */
	private List<VisitManageBean> visits;

	public VisitManageListAdapter(Context context, List<VisitManageBean> visits) {
		this.context = context;
		this.visits = visits;
	}

	/**
	 * Empties the shared list and redraws, leaving the adapter with zero rows.
	 */
	public void clear() {
		visits.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return visits.size();
	}

	@Override
	public Object getItem(int position) {
		return visits.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.visit_manage_item, null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_logo = (TextView) convertView.findViewById(R.id.tv_logo);
			holder.tv_employeename = (TextView) convertView.findViewById(R.id.tv_employeename);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.tv_visit_type_name = (TextView) convertView.findViewById(R.id.tv_visit_type_name);
			holder.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
			holder.repay = (TextView) convertView.findViewById(R.id.repay);
			// Kept on the view so a recycled row skips the ten findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VisitManageBean bean = visits.get(position);
		Utils.loadLogoImage(holder.iv_logo, holder.tv_logo, bean.getEmployeelogo(), bean.getEmployeename());
		holder.tv_employeename.setText(bean.getEmployeename());
		// Null dates and dates of three characters or fewer are shown as they are.
		String date = bean.getVisitdate();
		// "2016-05-01 10:30:00" shows as "2016-05-01 10:30".
		if (date != null && date.length() > 3) {
			date = date.substring(0, date.length() - 3);
		}
		holder.tv_time.setText(date);
		holder.tv_company.setText(bean.getShortname());
		holder.tv_visit_type_name.setText(bean.getVisittypename());
		holder.tv_memo.setText(bean.getMemo());
		holder.tv_address.setText(bean.getAddress());
		// Visibility is set either way, since a recycled row may have been hidden for an earlier
		// item with no address.
		holder.tv_address.setVisibility(TextUtils.isEmpty(bean.getAddress()) ? View.GONE : View.VISIBLE);
		// Null or empty like and reply counts show as "0".
		holder.tv_like.setText(TextUtils.isEmpty(bean.getGoodcount()) ? "0" : bean.getGoodcount());
		holder.repay.setText(TextUtils.isEmpty(bean.getCommentcount()) ? "0" : bean.getCommentcount());
		return convertView;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated.
	 */
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_logo;
		TextView tv_employeename;
		TextView tv_time;
		TextView tv_company;
		TextView tv_visit_type_name;
		TextView tv_memo;
		TextView tv_address;
		TextView tv_like;
		TextView repay;
	}
}
