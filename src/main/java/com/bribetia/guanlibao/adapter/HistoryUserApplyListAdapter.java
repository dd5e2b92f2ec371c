/*
 * Shows past user applications as rows with a round avatar, an initial overlay, the name, the
 * application date, the phone and a state label. Each call inflates a fresh row and builds a fresh
 * ViewHolder, so convertView is ignored and the holder is never stored as a tag. The avatar comes
 * from AsyncImageLoader, using the logo MyApplication holds for the username. A default avatar is
 * shown when nothing comes back at once.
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

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.NewApplyUser;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.AsyncImageLoader.ImageCallback;
import com.bribetia.guanlibao.common.RoundCornerImageView;

import java.util.List;

public class HistoryUserApplyListAdapter extends BaseAdapter{
	private Context context;
	private List<NewApplyUser> datas;
	
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Swaps the list without redrawing, so callers must call notifyDataSetChanged.
	 */
	public void setDatas(List<NewApplyUser> datas) {
		this.datas = datas;
	}

	public HistoryUserApplyListAdapter(Context context, List<NewApplyUser> datas){
		this.context = context;
		this.datas = datas;
		asyncImageLoader = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View currentView, ViewGroup arg2) {
		// Declared final so the image callback can reach its avatar view after getView has
		// returned.
		final ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.history_user_apply_item, null);
		
		holder.iv_logo = (RoundCornerImageView) view.findViewById(R.id.iv_logo);
		holder.tv_logo_name = (TextView) view.findViewById(R.id.tv_logo_name);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_applytime = (TextView) view.findViewById(R.id.tv_applytime);
		holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
		
		NewApplyUser newApplyUser = datas.get(position);
		String username = newApplyUser.getName();
		//申请人姓名
		holder.tv_name.setText(username);
		
		//申请时间
		holder.tv_applytime.setText(newApplyUser.getApplyDate());
		
		//电话号码
		holder.tv_phone.setText(newApplyUser.getPhone());
		
		//状态：假数据
		if (position%2==0) {
			// The state depends only on the row index: positions 0 and 2 show 已同意, positions 1 and
			// 3 show 已拒绝, whatever the record holds.
			holder.tv_state.setText("已同意");
		}else {
			holder.tv_state.setText("已拒绝");
		}
		
		String logo = newApplyUser.getLogo();
		// With a null or empty logo the whole avatar block is skipped, leaving the layout's own
		// image and overlay text.
		if (logo != null && !logo.equals("")) {
			// The tag is the text after the last slash: a logo ending in /img/a.png tags the view
			// with a.png, and a logo without a slash is used whole.
			String tag = logo.substring(logo.lastIndexOf("/") + 1);
			holder.iv_logo.setTag(tag);
			Drawable cachedImage = null;
			// A load is tried only when MyApplication has a logo stored for this username; the
			// callback sets the image only when the drawable is non-null.
			if (MyApplication.getInstance().getUserLogo(username)!= null) {
				cachedImage = asyncImageLoader.loadDrawable(context,
						MyApplication.getInstance().getUserLogo(username), new ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String image) {
								if (holder.iv_logo != null && imageDrawable != null) {
									holder.iv_logo.setImageDrawable(imageDrawable);
								}
							}
				});
			}
			
			// A null immediate result shows the default avatar, which the callback can later
			// replace with the loaded image.
			if (cachedImage == null) {
				Drawable avatar = context.getResources().getDrawable(R.drawable.default_avatar);
				holder.iv_logo.setImageDrawable(avatar);
			} else {
				holder.iv_logo.setImageDrawable(cachedImage);
			}
			// Null or empty names become 无名, so the substring below always has one character to
			// take; the name row set above still shows the original value.
			if (TextUtils.isEmpty(username)) {
				username = "无名";
			}
			String lastWord = username.substring(username.length() - 1,
					username.length());
			// Only a logo whose path contains noface_ gets the name's last character drawn over
			// it; for any other logo the overlay text is cleared.
			if (logo.contains("noface_")) {
				holder.tv_logo_name.setText(lastWord);
			} else {
				holder.tv_logo_name.setText("");
			}
		}
		return view;
	}
	
	class ViewHolder {
		RoundCornerImageView iv_logo;
		TextView tv_logo_name;
		TextView tv_name;
		TextView tv_applytime;
		TextView tv_phone;
		TextView tv_state;
	}

}
