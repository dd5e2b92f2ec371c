/*
 * Renders a list of String2Struct items as weekday cells, with s1 as the label. When s2 is "1" the
 * cell counts as selected and gets an orange-edged background with white text. Any other value,
 * including null, gives a white-edged background and the normal text color.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.solravio.common.String2Struct;

import java.util.List;

//weekdaylist适配器
public class WeekDayListAdapter extends BaseAdapter {

    private LayoutInflater listContainer;           // 视图容器
    private List<String2Struct> alphabets;
    private Context context;

    public WeekDayListAdapter(Context cxt, List<String2Struct> list) {
        context = cxt;
        listContainer = LayoutInflater.from(context);
        alphabets = list;
    }

    public int getCount() {
        return alphabets.size();
    }

    public Object getItem(int position) {
        return alphabets.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the item id, so ids follow the list order rather than the
        // items themselves.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row rather than reusing convertView; the holder set as its tag
        // is not read back in this adapter.
        ListItemView listItemView = new ListItemView();
        //获取list_item布局文件的视图
        convertView = listContainer.inflate(R.layout.weekday_list_item, null);
        //获取控件对象
        listItemView.tv_alphabet = (TextView) convertView.findViewById(R.id.tv_week_day);
        convertView.setTag(listItemView);

        String2Struct sorter = alphabets.get(position);
        //设置文字
        listItemView.tv_alphabet.setText(sorter.s1);
        String isSelected = sorter.s2;
        // Calling equals on the literal "1" avoids a NullPointerException when s2 is null.
        if ("1".equals(isSelected)) {
            listItemView.tv_alphabet.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_orange_edge));
            listItemView.tv_alphabet.setTextColor(context.getResources().getColor(R.color.cWhite));
        } else {
            listItemView.tv_alphabet.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_white_edge));
            listItemView.tv_alphabet.setTextColor(context.getResources().getColor(R.color.cText));
        }
        return convertView;
    }

    class ListItemView {
        TextView tv_alphabet;
    }
}
