/*
 * Lists attendance tallies for each employee from EmpCheckStatiticBean2: a logo loaded through
 * Utils.loadImage, the name, and five counts for late arrival, early leave, missed punch, field
 * work and normal. Each count is built as a two-character label, the number and a trailing unit
 * character, and only the number is coloured with cOrangeBtn. Rows are recycled through a
 * ViewHolder stored as the tag. setList and getList swap or expose the backing list by reference,
 * and clear empties it in place.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.attendance.punch.EmpCheckStatiticBean2;

import java.util.List;

/**
 * 功能：员工考勤列表
 */
public class EmpCheckListAdapter extends BaseAdapter{
	private Context context;
	private List<EmpCheckStatiticBean2> empChecks;
	private LayoutInflater listContainer;

	public EmpCheckListAdapter(Context cnt,List<EmpCheckStatiticBean2> empChecks) {
		this.context = cnt;
		this.listContainer = LayoutInflater.from(context);
		this.empChecks = empChecks;
	}

	@Override
	public int getCount() {
		return empChecks.size();
	}

	@Override
	public Object getItem(int position) {
		return empChecks.get(position);
	}
	
	/**
	 * Replaces the list reference without notifying, so the caller must refresh the view
	 * afterwards.
	 */
	public void setList(List<EmpCheckStatiticBean2> searchlist) {
		empChecks = searchlist;
   }
  
   public List<EmpCheckStatiticBean2> getList() {
       return empChecks;
   }
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Does nothing when no list is set.
	 */
	public void clear() {
		if(empChecks != null) {
			empChecks.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewItem;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.emp_check_list_item, null);
			viewItem = new ViewHolder();
			viewItem.iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
			viewItem.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			viewItem.tv_late = (TextView)convertView.findViewById(R.id.tv_late);
			viewItem.tv_early = (TextView)convertView.findViewById(R.id.tv_early);
			viewItem.tv_miss = (TextView)convertView.findViewById(R.id.tv_miss);
			viewItem.tv_outthere = (TextView)convertView.findViewById(R.id.tv_outthere);
			viewItem.tv_normal = (TextView)convertView.findViewById(R.id.tv_normal);
			viewItem.lin = (LinearLayout)convertView.findViewById(R.id.ll);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewHolder)convertView.getTag();
		}
		// The bean is fetched once here, but the counts below read the same element again through
		// empChecks.get(position).
		EmpCheckStatiticBean2 bean = empChecks.get(position);
		String logo =bean.getLogo();
		Utils.loadImage(context, viewItem.iv_logo, logo);
		viewItem.tv_name.setText(bean.getName());
		// Each label in front of a count has exactly two characters, and the spans below rely on
		// that.
		String late = "迟到" + empChecks.get(position).getLate() + "次";
		String early = "早退" + empChecks.get(position).getEarly() + "次";
		String miss = "漏打" + empChecks.get(position).getMiss() + "次";
		String out = "外勤" + empChecks.get(position).getOut() + "次";
		String normal = "正常" + empChecks.get(position).getNormal() + "次";
		SpannableString stylelate = new SpannableString(late);
		// The span runs from index 2 to length-1, which covers just the number. For a late count
		// of 3 the text is "迟到3次" (length 4), so the span is [2,3) and only "3" is coloured. A
		// count of 12 gives [2,4).
		stylelate.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cOrangeBtn)), 2, late.length()-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewItem.tv_late.setText(stylelate);
		SpannableString styleearly = new SpannableString(early);
		styleearly.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cOrangeBtn)), 2, early.length()-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewItem.tv_early.setText(styleearly );
		SpannableString stylemiss = new SpannableString(miss);
		stylemiss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cOrangeBtn)), 2, miss.length()-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewItem.tv_miss.setText(stylemiss );
		SpannableString styleout = new SpannableString(out);
		styleout.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cOrangeBtn)), 2, out.length()-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewItem.tv_outthere.setText(styleout);
		SpannableString stylenormal = new SpannableString(normal);
		stylenormal.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cOrangeBtn)), 2, normal.length()-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewItem.tv_normal.setText(stylenormal );
		return convertView;
	}
	
	class ViewHolder{
		private ImageView iv_logo;
		private TextView  tv_name,tv_late,tv_early,tv_miss,tv_outthere,tv_normal;
		private LinearLayout lin;
	}

}
