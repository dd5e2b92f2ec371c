/*
 * Backs a ListView of voice entries. The row count and items come from the VoiceBean list given to
 * the constructor, and getView inflates one row layout per new row. Recycled rows are reused
 * through a ListItemView holder stored as the view's tag. Every row's icon, name, length and date
 * are set to the same fixed values, not read from the bean at that position.
 */
package com.bribetia.guanlibao.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

import java.util.List;

public class VoiceAdapter extends BaseAdapter {
	private ListView listview;
	List<VoiceBean> listItems;
	private LayoutInflater layoutinflater;
	private Context context;

	public VoiceAdapter(Context context, List<VoiceBean> mList) {
		this.context = context;
		layoutinflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes the caller makes to it show up here once the
		// view refreshes.
		listItems = mList;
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
		// The id is simply the position, so the row at position 3 has id 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		// A null convertView means no recycled row exists, so a new one is inflated and its child
		// views are looked up once and kept in the holder.
		if (convertView == null) {
			listItemView = new ListItemView();

			convertView = layoutinflater.inflate(R.layout.voiceadapter, null);

			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItemView.tv_voice_time = (TextView) convertView
					.findViewById(R.id.tv_voice_time);
			listItemView.tv_voice_length = (TextView) convertView
					.findViewById(R.id.tv_voice_length);
			listItemView.imgs = (ImageView) convertView.findViewById(R.id.iv_voice);
			// The tag ties the row to its holder, so a recycled row skips findViewById entirely.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.imgs.setImageResource(R.drawable.voiceon);
		listItemView.tv_name.setText("台风要来了");
		listItemView.tv_voice_length.setText("00:30");
		listItemView.tv_voice_time.setText("2015年7月8日");

		return convertView;
	}

	/**
	 * Holder for one row's child views, filled once per inflated row.
	 */
	class ListItemView {
		public TextView tv_voice_time;
		public TextView tv_voice_length;
		public TextView tv_name;
		public ImageView imgs;
	}

}
