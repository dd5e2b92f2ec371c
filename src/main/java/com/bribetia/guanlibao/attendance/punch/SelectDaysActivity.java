/*
 * Lets the user pick reminder weekdays from a fixed seven-row list and returns the choice to the
 * caller. Rows get ids "1" to "7" for 周一 to 周日, and the comma-separated "selectedDays" extra
 * preselects ids. Tapping a row toggles its id in selectListId. The adapter reads that list on
 * each bind to show the tick and blue text. Save returns the sorted ids under "listId" with result
 * code 2, or shows a toast when none are chosen.
 */
package com.bribetia.guanlibao.attendance.punch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.DayBean;
import com.bribetia.guanlibao.common.StringComparator;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectDaysActivity extends BaseActivity {
    ListView listview;
    SelectDayListAdapter adapter;
    private Context context = this;
    /**
     * Row i takes label x[i] and id i+1, so "1" is 周一 and "7" is 周日.
     */
    String[] x = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private List<DayBean> daysLists;
    private String selectedDays = "";
    /**
     * Ids of ticked days, read by the adapter on each bind; the order follows taps until save
     * sorts it.
     */
    private ArrayList<String> selectListId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_day);
        findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        daysLists = new ArrayList<>();
        selectListId = new ArrayList<>();
        Intent intent = getIntent();
        selectedDays = intent.getStringExtra("selectedDays");
        // A null or empty extra preselects nothing; split keeps values as given, so ids outside
        // 1–7 match no row but are still returned on save.
        if (!TextUtils.isEmpty(selectedDays)) {
            String tmp[] = selectedDays.split(",");
            for (String day : tmp) {
                selectListId.add(day);
            }
        }
        for (int i = 0; i < 7; i++) {
            daysLists.add(new DayBean(String.valueOf(i + 1), x[i]));
        }
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 保存提醒天数
                if (selectListId != null && selectListId.size() >= 1) {
                    StringComparator comparator = new StringComparator();
                    // The list is sorted in place with StringComparator before being returned.
                    Collections.sort(selectListId, comparator);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("listId", selectListId);
                    // Result code 2 is not RESULT_OK, so a caller handling this result has to
                    // match 2.
                    SelectDaysActivity.this.setResult(2, intent);
                    finish();
                } else {
                    Tools.showToast("请选择提醒日期", context);
                }

            }
        });
        adapter = new SelectDayListAdapter(context, daysLists);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // remove(Object) drops only the first match, so an id that arrived twice needs one
                // tap per copy before the row shows as unselected.
                if (selectListId
                        .contains(daysLists.get(position).getId())) {
                    selectListId.remove(daysLists
                            .get(position).getId());
                    adapter.notifyDataSetChanged();
                } else {
                    selectListId
                            .add(daysLists.get(position).getId());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public boolean onRecvData(String json, String requestId) {
        // This screen sends no requests, so it reports false for any response.
        return false;

    }

    /**
     * Renders each DayBean row, and its selected state comes from the outer selectListId, not from
     * the bean.
     */
    public class SelectDayListAdapter extends BaseAdapter {

        private LayoutInflater listContainer; // 视图容器
        private Context context;
        private List<DayBean> listItems;

        public SelectDayListAdapter(Context cnt, List<DayBean> listItems) {
            context = cnt;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文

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

            ListItemView listItemView = null;
            if (convertView == null) {
                // 获取list_item布局文件的视图
                convertView = listContainer
                        .inflate(R.layout.select_day_item, null);
                listItemView = new ListItemView();
                listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                listItemView.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            listItemView.tv_name.setText(listItems.get(position).getName());
            // Both branches set colour and visibility, because a recycled view would otherwise
            // keep the previous row's state.
            if (selectListId.contains(listItems
                    .get(position).getId())) {
                listItemView.tv_name.setTextColor(getResources()
                        .getColor(R.color.blue2));
                listItemView.iv_select.setVisibility(View.VISIBLE);
            } else {
                listItemView.iv_select.setVisibility(View.GONE);

                listItemView.tv_name.setTextColor(getResources()
                        .getColor(R.color.black));
            }

            return convertView;
        }

        class ListItemView { // 自定义控件集合
            TextView tv_name;
            ImageView iv_select;
        }
    }
}
