/*
 * Lists the segments of one track as rows, each showing a time or time range, an optional stop
 * duration and an address. getView builds a new row on every call and picks the marker icon, text
 * colour and time text by where the row sits: sole row, first, last or middle. isLastLocusFragment
 * is fixed at construction and affects only a sole or last row, which then gets the stop icon and
 * a hidden dash image. The value from Utils.calculateTime is shown as minutes, or hours and
 * minutes, only when it is 3 or more, and that bracketed part is coloured.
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
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LocusDetailBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class SubLocusDetailAdapter extends BaseAdapter {
	private List<LocusDetailBean.Locus> locuses;
	private Context context;
	/**
	 * Input pattern for the segment start and end strings; sdf1 below turns a parsed value into
	 * hour:minute, so a clock time of 08:05:30 shows as 08:05.
	 */
	private SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf1 =new SimpleDateFormat("HH:mm");
	/**
	 * When true, the final row is drawn as the current end point, with the stop icon and the dash
	 * image removed.
	 */
	private boolean isLastLocusFragment =false;
	
	public SubLocusDetailAdapter(Context context,List<LocusDetailBean.Locus> locuses,boolean isLastLocusFragment){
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No convertView reuse: each call inflates and looks up a new row, so no icon, colour or
		// visibility from an earlier item carries over.
		View view=LayoutInflater.from(context).inflate(R.layout.layout_sublocus_detail_item, null);
		final ViewHodler viewHodler=new ViewHodler();
		viewHodler.tv_describe = (TextView) view.findViewById(R.id.tv_describe);
		viewHodler.iv_locus_item_title = (ImageView) view.findViewById(R.id.iv_locus_item_title);
		viewHodler.iv_locus_dash = (ImageView) view.findViewById(R.id.iv_locus_dash);
        LocusDetailBean.Locus locus=locuses.get(position);
        String time="";
        // The default text is the end time as hour:minute, or empty if parsing fails; the branches
        // below may replace it with a start~end range.
        try{time=sdf1.format(sdf.parse(locus.getLocusEndTime()));}catch(Exception e){e.printStackTrace();}
		String timeGap = "";
        // The single-row case is tested before position 0, so a lone segment gets the stop icon
        // rather than the start icon.
        if(locuses!=null&&locuses.size()==1){
			String startTime = locus.getLocusStartTime();
			String endTime = locus.getLocusEndTime();
			viewHodler.iv_locus_item_title.setImageDrawable(context.getResources().getDrawable(R.drawable.locus_detail_stop));//结束点
			viewHodler.tv_describe.setTextColor(context.getResources().getColor(R.color.cText));
			if (isLastLocusFragment) viewHodler.iv_locus_dash.setVisibility(View.GONE);
			try{
				// Equal start and end strings mean a point in time: one time is shown and no
				// duration is computed.
				if(startTime.equalsIgnoreCase(endTime)){
					time=sdf1.format(sdf.parse(locus.getLocusEndTime()));
				}else{
					// Two different times give a range such as 08:05~09:40, and timeGap takes the
					// calculated value as text.
					time = sdf1.format(sdf.parse(startTime))+"~"+sdf1.format(sdf.parse(endTime));
					timeGap = Utils.calculateTime(startTime,endTime)+"";
				}
			}catch(Exception e){e.printStackTrace();}
		}else if(position == 0){
			String startTime = locus.getLocusStartTime();
			String endTime = locus.getLocusEndTime();
			viewHodler.iv_locus_item_title.setImageDrawable(context.getResources().getDrawable(R.drawable.locus_detail_start));//开始点
			viewHodler.tv_describe.setTextColor(context.getResources().getColor(R.color.cText));
			try {
				if(startTime.equalsIgnoreCase(endTime)){
					time=sdf1.format(sdf.parse(locus.getLocusEndTime()));
				}else{
					time = sdf1.format(sdf.parse(startTime)) + "~" + sdf1.format(sdf.parse(endTime));
					timeGap = Utils.calculateTime(startTime,endTime)+"";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(position == locuses.size() -1){
			if(!isLastLocusFragment){
				viewHodler.iv_locus_item_title.setImageDrawable(context.getResources().getDrawable(R.drawable.locus_detail_end));//结束点
				viewHodler.tv_describe.setTextColor(context.getResources().getColor(R.color.cText));
			}else{
				viewHodler.iv_locus_item_title.setImageDrawable(context.getResources().getDrawable(R.drawable.locus_detail_stop));//当前结束点
				viewHodler.tv_describe.setTextColor(context.getResources().getColor(R.color.cText));
				viewHodler.iv_locus_dash.setVisibility(View.GONE);
			}
			String startTime = locus.getLocusStartTime();
			String endTime = locus.getLocusEndTime();
			// When start equals end, the time stays at the end-time default set above and no
			// duration is added.
			if(!startTime.equalsIgnoreCase(endTime)){
				try {
					time = sdf1.format(sdf.parse(startTime)) + "~" + sdf1.format(sdf.parse(endTime));
					timeGap = Utils.calculateTime(startTime,endTime)+"";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			String startTime = locus.getLocusStartTime();
			String endTime = locus.getLocusEndTime();
			// Middle rows compute the gap first because it also picks the icon: equal times or a
			// gap under 3 give the orange dot and keep only the end time.
			timeGap = Utils.calculateTime(startTime,endTime)+"";
			if (startTime.equalsIgnoreCase(endTime)||Double.valueOf(timeGap)<3){
				viewHodler.iv_locus_item_title.setImageDrawable(context.getResources().getDrawable(R.drawable.orange_dot));
				viewHodler.tv_describe.setTextColor(context.getResources().getColor(R.color.gray2));
			}else{
				viewHodler.iv_locus_item_title.setImageDrawable(context.getResources().getDrawable(R.drawable.locus_detail_stop));
				viewHodler.tv_describe.setTextColor(context.getResources().getColor(R.color.gray2));
				try {
					time = sdf1.format(sdf.parse(startTime)) + "~" + sdf1.format(sdf.parse(endTime));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
        // An empty gap or one under 3 falls to the plain branch. Middle rows with a small gap
        // arrive here with a non-empty value, which is why the threshold is tested again.
        if(!TextUtils.isEmpty(timeGap)&&!(Double.valueOf(timeGap)<3)){
        	int tg = Integer.valueOf(timeGap);
        	// A value up to 60 is shown as minutes; above that it is split, so 135 becomes 2 hours
        	// 15 minutes.
        	if(tg<=60) timeGap ="  ( 停"+timeGap+"分 )  ";
        	else if(tg>60){
        		int mins = tg%60;
        		int hour = tg/60;
        		timeGap ="  ( 停"+hour+"小时"+mins+"分 )  ";
        	}
        	String title=time+timeGap+"    "+locus.getAddress();
        	SpannableString ss = new SpannableString(title);
        	// Colours the duration label from its opening to its closing bracket, both included;
        	// the time part before it has no brackets, so indexOf finds the label's.
        	ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_dibu_zi)),title.indexOf("("),title.indexOf(")")+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        	viewHodler.tv_describe.setText(ss);
        }else{
        	String address = locus.getAddress();
        	// An address containing the text null anywhere is blanked instead of shown.
        	if(address.contains("null"))address="";
        	viewHodler.tv_describe.setText(time+"    "+address);
        }
		return view;
	}

	class ViewHodler {
		TextView tv_describe;
		ImageView iv_locus_item_title;
		ImageView iv_locus_dash;
	}

}
