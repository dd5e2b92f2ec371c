/*
 * Renders an approval timeline from a list of Flowbean steps, one row per step, and reuses
 * recycled rows through the ListItemView tag. Each row shows a time, a line naming the checker as
 * approved or rejected, and a memo box only when the check reason is non-empty. The row's position
 * decides the connector under the dot. The last row has none. The second-to-last row uses a dashed
 * or a solid line depending on whether the last step is still pending. Every earlier row uses the
 * solid line. Status "0" is treated as pending and "1" as approved.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.Flowbean;
import com.bribetia.guanlibao.view.DashedLineView;

import java.util.List;

public class ApprovalProgressAdapter extends BaseAdapter{

	private LayoutInflater listContainer; 
	private Context context;
	private List<Flowbean> listItems ; 
	MyApplication application;
	
	public ApprovalProgressAdapter(Context cnt, List<Flowbean> listItems) { 
		context = cnt; 
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView li;
		// The holder is created once per inflated row and stored as its tag, so findViewById runs
		// only for new rows.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.approval_progress, null);
			li = new ListItemView();
			li.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
			li.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			li.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			li.rel_memo = (RelativeLayout) convertView.findViewById(R.id.rel_memo);
			li.view1 = convertView.findViewById(R.id.view1);
			li.view2 = (DashedLineView) convertView.findViewById(R.id.view2);
			li.iv_yuan = (ImageView) convertView.findViewById(R.id.iv_yuan);
			
			convertView.setTag(li);
		} else {
			li = (ListItemView) convertView.getTag();
		}
		
		// The last row hides both connectors because no step follows it. A pending step (status
		// "0") gets the grey dot and the waiting text with the checker's name. It also clears the
		// content line and hides the memo, since a recycled row may carry an earlier step's
		// values.
		if(position == listItems.size()-1){
			li.view1.setVisibility(View.GONE);
			li.view2.setVisibility(View.GONE);

			// getLocuscheckstatus and getCheckreason are compared with equals on the returned
			// value, so both must be non-null.
			if(listItems.get(position).getLocuscheckstatus().equals("0")){
				li.iv_yuan.setImageResource(R.drawable.hdx_hui);
				li.tv_time.setText("待审批，审批人:" + listItems.get(position).getCheckpersonname());
				li.rel_memo.setVisibility(View.GONE);
				li.tv_content.setText("");
			} else {
				li.iv_yuan.setImageResource(R.drawable.hdx);
				li.tv_time.setText(listItems.get(position).getChecktime());
				// In the last row any status other than "0" and "1" is shown as rejected.
				if(listItems.get(position).getLocuscheckstatus().equals("1")){
					li.tv_content.setText(listItems.get(position).getCheckpersonname() + "已审批");
				} else {
					li.tv_content.setText(listItems.get(position).getCheckpersonname() + "已驳回");
				}
				// Visibility is set in both branches because a recycled row may have had its memo
				// box shown or hidden for another step.
				if(listItems.get(position).getCheckreason().equals("")){
					li.rel_memo.setVisibility(View.GONE);
				} else {
					li.rel_memo.setVisibility(View.VISIBLE);
					li.tv_memo.setText(listItems.get(position).getCheckreason());
				}
			}
		} else if(position == listItems.size()-2) {
			// In the second-to-last row only "1" and "2" set the content line. Any other status
			// leaves the text already in the view.
			li.iv_yuan.setImageResource(R.drawable.hdx);
			li.tv_time.setText(listItems.get(position).getChecktime());
			if(listItems.get(position).getLocuscheckstatus().equals("1")){
				li.tv_content.setText(listItems.get(position).getCheckpersonname() + "已审批");
			} else if(listItems.get(position).getLocuscheckstatus().equals("2")){
				li.tv_content.setText(listItems.get(position).getCheckpersonname() + "已驳回");
			}
			
			if(listItems.get(position).getCheckreason().equals("")){
				li.rel_memo.setVisibility(View.GONE);
			} else {
				li.rel_memo.setVisibility(View.VISIBLE);
				li.tv_memo.setText(listItems.get(position).getCheckreason());
			}
			// Looks one step ahead. If the final step is pending, the dashed connector leads to
			// it; otherwise the solid one does. Example: in three steps whose last status is "0",
			// row index 1 shows view2 and hides view1.
			if(listItems.get(position+1).getLocuscheckstatus().equals("0")){
				li.view1.setVisibility(View.GONE);
				li.view2.setVisibility(View.VISIBLE);
			} else {
				li.view1.setVisibility(View.VISIBLE);
				li.view2.setVisibility(View.GONE);
			}
			
		} else {
			// Rows before the last two always show the normal dot and the solid connector, and any
			// status other than "1" reads as rejected.
			li.tv_time.setText(listItems.get(position).getChecktime());
			li.iv_yuan.setImageResource(R.drawable.hdx);
			li.view1.setVisibility(View.VISIBLE);
			li.view2.setVisibility(View.GONE);
			if(listItems.get(position).getLocuscheckstatus().equals("1")){
				li.tv_content.setText(listItems.get(position).getCheckpersonname() + "已审批");
			} else {
				li.tv_content.setText(listItems.get(position).getCheckpersonname() + "已驳回");
			}
			
			if(listItems.get(position).getCheckreason().equals("")){
				li.rel_memo.setVisibility(View.GONE);
			} else {
				li.rel_memo.setVisibility(View.VISIBLE);
				li.tv_memo.setText(listItems.get(position).getCheckreason());
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's views so a recycled row is refilled without searching its hierarchy again.
	 */
	class ListItemView{
		TextView tv_memo;	
		TextView tv_time;	
		ImageView iv_yuan;
		RelativeLayout rel_memo;
		TextView tv_content;
		DashedLineView view2;
		View view1;
	}

}
