/*
 * Binds PunchBean items to grid cells, each showing a punch type label and a count. The item
 * layout is inflated only when no recycled view is offered. Its TextViews and ImageViews are
 * looked up again on every bind rather than cached. Type codes "1" to "5" map to fixed labels for
 * normal, late, left early, missed punch and field work, and other codes set no label.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.PunchBean;

import java.util.ArrayList;

public class NewPunchGridViewAdapter extends BaseAdapter {

	private Context ct;
	private ArrayList<PunchBean> datas;

	public NewPunchGridViewAdapter(Context ct, ArrayList<PunchBean> datas) {
		super();
		this.ct = ct;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(ct).inflate(R.layout.new_punch_statistic_item, null);
		PunchBean data = datas.get(position);
		TextView tv_punch_type = (TextView)view.findViewById(R.id.tv_punch_type);
		TextView tv_punch_count = (TextView)view.findViewById(R.id.tv_punch_count);
		ImageView img_dui = (ImageView)view.findViewById(R.id.img_dui);
		ImageView img_cha = (ImageView)view.findViewById(R.id.img_cha);
		if("1".equals(data.getPunchType())){
			tv_punch_type.setText("正常");
		}else if("2".equals(data.getPunchType())){
			tv_punch_type.setText("迟到");
		}else if("3".equals(data.getPunchType())){
			tv_punch_type.setText("早退");
		}else if("4".equals(data.getPunchType())){
			tv_punch_type.setText("漏打");
		}else if("5".equals(data.getPunchType())){
			tv_punch_type.setText("外勤");
		}
		// Appends a one-character unit to the count, so a count of 3 gives a two-character string.
		String tmp = data.getPunchCount() + "次";
		SpannableString ss = new SpannableString(tmp);
		// The span runs from length-1 to length, so only the trailing unit character is coloured
		// darkwhite. In "3次" that covers index 1 to 2, and the digits keep the view's own colour.
		ss.setSpan(new ForegroundColorSpan(ct.getResources().getColor(R.color.darkwhite)), tmp.length()-1, tmp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_punch_count.setText(ss);
		return view;
	}

}
