/*
 * Lists gaps in a track where no location was recorded; each row shows a red dot and the text
 * "from~to 无法获取位置" built from a locus's start and end times. Each call inflates a fresh row. When
 * isLastLocusFragment is set, the dashed connector is hidden on every row.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LocusDetailBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class SubLocusBreakPointAdapter extends BaseAdapter {

	private List<LocusDetailBean.Locus> locuses;
	private Context context;
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
	private boolean isLastLocusFragment=false;
	
	public SubLocusBreakPointAdapter(Context context, List<LocusDetailBean.Locus> locuses,
			boolean isLastLocusFragment) {
		super();
		this.locuses = locuses;
		this.context = context;
		this.isLastLocusFragment = isLastLocusFragment;
	}

	@Override
	public int getCount() {
		return locuses.size();
	}

	@Override
	public Object getItem(int position) {
		return locuses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_sublocus_detail_item, null);
		ViewHodler viewHodler = new ViewHodler();
		viewHodler.tv_describe = (TextView) view.findViewById(R.id.tv_describe);
		viewHodler.iv_locus_item_title = (ImageView) view.findViewById(R.id.iv_locus_item_title);
		viewHodler.iv_locus_dash = (ImageView) view.findViewById(R.id.iv_locus_dash);
		viewHodler.iv_locus_item_title.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_red_dot));
		if(isLastLocusFragment){
			viewHodler.iv_locus_dash.setVisibility(View.INVISIBLE);
		}
		
		LocusDetailBean.Locus locus = locuses.get(position);
		try {
			String start;
			// A value longer than eight characters is read with sdf and printed by sdf1, so one
			// ending in 14:05:30 becomes 14:05; a value like 08:30 is shown unchanged.
			if(locus.getLocusStartTime().length()>8){
				start=sdf1.format(sdf.parse(locus.getLocusStartTime()));
			}else{
				start=locus.getLocusStartTime();
			}
			String end;
			if(locus.getLocusEndTime().length()>8){
				end=sdf1.format(sdf.parse(locus.getLocusEndTime()));
			}else{
				end=locus.getLocusEndTime();
			}
			
			// Lexical comparison orders HH:mm values by time, so the earlier one comes first;
			// start 09:10 and end 08:55 print as 08:55~09:10.
			if(start.compareTo(end)<0){
				viewHodler.tv_describe.setText(start+"~"+end+"无法获取位置");
			}else{
				viewHodler.tv_describe.setText(end+"~"+start+"无法获取位置");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	class ViewHodler{
		ImageView iv_locus_item_title;
		ImageView iv_locus_dash;
		TextView tv_describe;
	}

}
