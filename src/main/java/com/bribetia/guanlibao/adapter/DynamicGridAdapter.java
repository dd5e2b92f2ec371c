/*
 * Shows each FunctionBean of a BaseDynamicGridAdapter grid as a cell with a title, an icon and a
 * pending-count badge. Every call inflates a new function_grid_item view and fills it through a
 * ViewHolder. A cell whose title is empty is disabled, so it acts as an unusable gap in the grid.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FunctionBean;
import com.bribetia.guanlibao.view.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class DynamicGridAdapter extends BaseDynamicGridAdapter {

    public DynamicGridAdapter(Context context, List<FunctionBean> items,
                    int columnCount) {
        super(context, items, columnCount);
    }

   

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each bind starts from the layout's default state.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.function_grid_item, null);
        ViewHolder holder = new ViewHolder(view);
        FunctionBean function = (FunctionBean) getItem(position);
        holder.build(function.getTitle(), function.getResourceId(),function.getWaitcount());
        
        //标题为空的格子不可用
        if (TextUtils.isEmpty(function.getTitle())) {
        	view.setEnabled(false);
        }else {
        	view.setEnabled(true);
        }
		return view;
	}

    private class ViewHolder {
        private TextView titleText;
        private ImageView image;
        private TextView tv_waitcount;

        private ViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.item_title);
            tv_waitcount = (TextView) view.findViewById(R.id.tv_waitcount);
            image = (ImageView) view.findViewById(R.id.item_img);
        }

        void build(String title, int resourceId,String waitcount) {
            titleText.setText(title);
            // A value of -1 means no icon, and the image view then keeps whatever the layout sets.
            if (resourceId != -1) {
            	image.setImageResource(resourceId);
            }
            // The badge shows only a non-empty count other than "0". For example "3" is shown,
            // while "", null and "0" hide the badge with GONE so it takes no space.
            if (!TextUtils.isEmpty(waitcount) && !"0".equalsIgnoreCase(waitcount)) {
            	tv_waitcount.setText(waitcount);
            	tv_waitcount.setVisibility(View.VISIBLE);
			}else {
				tv_waitcount.setVisibility(View.GONE);
			}
        }
    }
}
