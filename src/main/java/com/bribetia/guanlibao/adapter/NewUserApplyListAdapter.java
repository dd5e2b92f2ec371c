/*
 * Builds rows for users who have applied, showing an avatar and, for users without a picture, the
 * last character of their name over it. getView inflates a new new_user_apply_item row on every
 * call and fills a fresh ViewHolder, so recycled views are not reused. Avatars load through
 * AsyncImageLoader, using the logo MyApplication holds for the user's name. A drawable returned at
 * once is shown directly; otherwise the default avatar shows until the loader's callback replaces
 * it. setDatas replaces the list without notifying observers.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.bribetia.guanlibao.common.RoundCornerImageView;

import java.util.List;

public class NewUserApplyListAdapter extends BaseAdapter {

	private List<NewApplyUser> datas;
	private Context context;
	private AsyncImageLoader asyncImageLoader;
	
	public NewUserApplyListAdapter(Context context, List<NewApplyUser> datas) {
		this.context = context;
		this.datas = datas;
		asyncImageLoader = new AsyncImageLoader();
	}

	
	public void setDatas(List<NewApplyUser> datas) {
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
	public View getView(int position, View currentView, ViewGroup parent) {
		final ViewHolder holder;
		View  view;
		view = LayoutInflater.from(context).inflate(R.layout.new_user_apply_item, null);
		holder = new ViewHolder();
		holder.iv_logo = (RoundCornerImageView)view.findViewById(R.id.iv_logo);
		holder.tv_logo_name = (TextView)view.findViewById(R.id.tv_logo_name);
		holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
		holder.tv_applytime = (TextView)view.findViewById(R.id.tv_applytime);
		holder.tv_phone  = (TextView)view.findViewById(R.id.tv_phone);
		holder.tv_disAgree = (TextView)view.findViewById(R.id.tv_disAgree);
		holder.tv_agree = (TextView)view.findViewById(R.id.tv_agree);
		NewApplyUser data = datas.get(position);
		String logoaddress = data.getLogo();
		String username = data.getName();
		
		// A null or empty logo address leaves the avatar and name overlay exactly as inflated.
		if (logoaddress == null || logoaddress.equals("")) {
			
		} else {
			// Keeps only the text after the last slash, so "a/b/noface_1.png" gives
			// "noface_1.png", which is stored as the image view's tag.
			String iconFileName = logoaddress.substring(logoaddress.lastIndexOf("/") + 1);
			holder.iv_logo.setTag(iconFileName);
			Drawable cachedImage = null;
			
			// The loader runs only when the application has a logo for this user name. Otherwise
			// cachedImage stays null and the default avatar is shown.
			if(MyApplication.getInstance().getUserLogo(username) != null){
				cachedImage = asyncImageLoader.loadDrawable(context, MyApplication.getInstance().getUserLogo(username), 
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String image) {
								// The callback may fire after getView has returned, so it captures
								// the final holder and sets the image only when a drawable
								// actually arrived.
								if(holder.iv_logo!=null&&imageDrawable!=null){
									holder.iv_logo.setImageDrawable(imageDrawable);
								}	
							}
						});
			}

			if (cachedImage == null) {
				Resources resources = context.getResources();
				Drawable drawable = resources.getDrawable(R.drawable.default_avatar);
				holder.iv_logo.setImageDrawable(drawable);
			} else {
				holder.iv_logo.setImageDrawable(cachedImage);
			}
			

			// A null or empty name is replaced by a fixed placeholder, so the last-character
			// substring below always has at least one character to take.
			if(TextUtils.isEmpty(username)){
				username = "无名";
			}
			String logoName = username.substring(username.length()-1, username.length());
			/* 无头像时显示名字的最后一个字 */
			if(logoaddress.contains("noface_")){
				holder.tv_logo_name.setText(logoName);
			}else{
				holder.tv_logo_name.setText("");
			}
		}
		
		return view;
	}
	

	
	class ViewHolder{
		RoundCornerImageView iv_logo;
		TextView tv_logo_name,tv_applytime,
		tv_disAgree,tv_agree,tv_name,tv_phone;
	}


}
