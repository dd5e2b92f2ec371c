/*
 * Adapter showing WorkerManagerBean rows with the worker's name, a current work-day count and a
 * phone icon that dials the worker's number. The backing list is shared by reference. clear
 * empties the caller's list, setList swaps in a new one and getList hands back the live one. None
 * of them notify the view, so a caller must refresh it after any change.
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
import com.bribetia.guanlibao.bean.WorkerManagerBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.List;

public class WorkerManagerAdapter extends BaseAdapter {
    private LayoutInflater listContainer;           // 视图容器
    private List<WorkerManagerBean> listItems;
    private Context context;

    public WorkerManagerAdapter(Context ct, List<WorkerManagerBean> searchlist) {
        context = ct;
        listContainer = LayoutInflater.from(context);
        listItems = searchlist;
    }

    public void clear() {
        // Empties the list object that was passed in, not a copy, so the caller's list loses its
        // items too.
        listItems.clear();
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        return listItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setList(List<WorkerManagerBean> list) {
        this.listItems = list;
    }

    public List<WorkerManagerBean> getList() {
        return listItems;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are reused: a new row is inflated and its views cached in a ViewHolder only when
        // convertView is null; otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.layout_workermanager_item, null);
            holder = new ViewHolder();

            holder.tv__name = (TextView) convertView.findViewById(R.id.contract_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.type);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.telphone = (ImageView) convertView.findViewById(R.id.telphone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WorkerManagerBean bean = listItems.get(position);
        // E.g. a bean whose getCurworkdays() gives 12 shows "12天".
        String dates = bean.getCurworkdays()+ "天";
        holder.tv__name.setText(bean.getName());
        holder.date.setText(dates);
        // The listener is reset on every bind, so a recycled row dials the number of the bean now
        // at that position, not the one it first showed.
        holder.telphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.call(bean.getTelephone(), context);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv__name;
        TextView tv_type;
        TextView date;
        ImageView telphone ;
    }
}
