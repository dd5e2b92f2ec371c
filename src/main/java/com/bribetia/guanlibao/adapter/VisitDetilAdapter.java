/*
 * Shows the replies to a visit record: the commenter's avatar, name, comment text and time.
 * getView inflates a new row on every call and fills it from the item at that position. Avatars
 * whose URL contains noface_ are loaded through Utils.asynLoadImage and redrawn with the
 * commenter's name centred on them; every other URL, including an empty one, goes to Universal
 * Image Loader.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.crm.VisitDetilBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VisitDetilAdapter extends BaseAdapter {

	private Context context;
	// 视图容器
	private LayoutInflater listContainer;
	private ArrayList<VisitDetilBean> listItems;

	public VisitDetilAdapter(Context cnt,ArrayList<VisitDetilBean> listItems) {
		this.context = cnt;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}
	
	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is always replaced by a freshly inflated row, so the holder set as tag is
		// never read back here.
		convertView = listContainer.inflate(R.layout.item_visit_reply, null);
		final ListItemView listItemView=new ListItemView();
		convertView.setTag(listItemView);
		listItemView.tv_employeename=(TextView)convertView.findViewById(R.id.tv_employeename);
		listItemView.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
		listItemView.tv_createtime=(TextView)convertView.findViewById(R.id.tv_createtime);
		listItemView.iv_logo=(RoundCornerImageView)convertView.findViewById(R.id.iv_logo);
		String logo_url = listItems.get(position).getLogo();
		// An empty URL is also passed to ImageLoader; only a non-empty URL containing noface_
		// takes the name-drawing path.
		if(TextUtils.isEmpty(logo_url)||!logo_url.contains("noface_")){
			 ImageLoader.getInstance().displayImage(logo_url,listItemView.iv_logo);
		}else{
			AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String image) {
					// Runs when the asynchronous load finishes, drawing onto the image view
					// captured for this row and using the name at this position.
					listItemView.iv_logo.setImageBitmap(Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(imageDrawable), listItems.get(position).getCommentPersonName()));
				}
			};
			Drawable drawable=Utils.asynLoadImage(context, logo_url,callback);				
			// A non-null return is drawn at once with the same name overlay that the callback
			// applies.
			if(drawable!=null)listItemView.iv_logo.setImageBitmap(Utils.DrawTxtToBitmapCenter(Utils.drawableToBitmap(drawable), listItems.get(position).getCommentPersonName()));
		}
		// Time, name and comment are set as plain text straight from the bean.
		listItemView.tv_createtime.setText(listItems.get(position).getCommenttime());
		listItemView.tv_employeename.setText(listItems.get(position).getCommentPersonName());
		listItemView.tv_content.setText(listItems.get(position).getComment());
		return convertView;
	}
	class ListItemView {
		TextView tv_employeename;
		TextView tv_content;
		TextView tv_createtime;
		RoundCornerImageView iv_logo;
	}
}
