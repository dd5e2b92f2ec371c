/*
 * Feeds a ranking list in which each row shows an employee's avatar, name and count, plus a bar
 * sized by the count's share of the total given to the constructor. The screen width is read once
 * at construction. getView inflates a new row on every call and recomputes the bar limit there.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.PKRankBean;

import java.util.List;

public class PkRankAdapter extends BaseAdapter {
	
	private List<PKRankBean> rankDatas;
	private Context ct;
	/**
	 * This is the denominator for every bar, so all rows are measured against the same total.
	 */
	private double total;
	private int[] colors = new int[]{0xff5722, 0x00bcd4, 0xf79b18};
	private int mScreenWidth = 0;
	private int maxViewWidth = 0;
	
	public PkRankAdapter(Context ct,List<PKRankBean> rankDatas,double total){
		super();
		this.ct = ct;
		this.rankDatas = rankDatas;
		this.total = total;
		mScreenWidth = Utils.getScreenWidthInPixels(ct);
	}
	
	@Override
	public int getCount() {
		return rankDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return rankDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		View vw_count;
		TextView tv_logo;
		TextView tv_name;
		ImageView iv_logo;
		TextView tv_count;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PKRankBean bean = rankDatas.get(position);
		// A new holder and a new layout are made on each call, and the convertView passed in is
		// overwritten, so no row state carries over.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(ct).inflate(R.layout.layout_pk_rank_item, null);
		holder.vw_count = convertView.findViewById(R.id.vw_count);
		holder.tv_logo = (TextView) convertView.findViewById(R.id.tv_logo);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
		holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		
		/** 控制头像显示  */
		String imgurl = bean.getEmployeelogo();
		String name = bean.getEmployeename();
		if (imgurl != null && !imgurl.equals("")) {
			// The tag is the part after the last slash; with no slash, lastIndexOf gives -1, so
			// the whole string is used.
			final String tag = imgurl.substring(imgurl.lastIndexOf("/")+1);
			holder.iv_logo.setTag(tag);
			//处理七牛图片显示
			if(!imgurl.contains(":")){
				imgurl = Utils.createQiNiuDownLoadThumbUrl(imgurl);
			}
			
			Utils.loadImage(ct, holder.iv_logo, imgurl);
			if (TextUtils.isEmpty(name)) {
				name = "无名";
			}
			// The name falls back to 无名 just above, so it is never empty here and taking its final
			// character stays in range.
			String lastWord = name.substring(name.length() - 1, name.length());
			// On the noface_ default image, the last character of the name is drawn as the label;
			// other images get an empty label.
			if (imgurl.contains("noface_")) {//默认头像
				holder.tv_logo.setText(lastWord);
			} else {
				holder.tv_logo.setText("");
			}
		} else {
			Drawable avatar = ct.getResources().getDrawable(R.drawable.default_avatar);
			holder.iv_logo.setImageDrawable(avatar);
		}
		// This shows the raw name, not the 无名 fallback.
		holder.tv_name.setText(bean.getEmployeename());
		
		//按数量占比控制数量条长度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		maxViewWidth = mScreenWidth - 190;
		// For example, a 1080 px screen gives a limit of 890; count "25" with a total of 100 gives
		// 0.25 × 890 = 222.5, truncated to 222 px.
		int width = new Double(Utils.getDoubleFromStr(bean.getCount())/total * maxViewWidth).intValue();
		params.width = width;
		params.height = Utils.dp2px(25, ct);
		params.leftMargin = Utils.dp2px(10, ct);
		params.topMargin = Utils.dp2px(5, ct);
		holder.vw_count.setLayoutParams(params);
		
		holder.tv_count.setText(bean.getCount());
		return convertView;
	}
}
