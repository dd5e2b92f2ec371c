package com.bribetia.guanlibao.view.alertview;

import java.util.List;

/**
 * 监听事件
 */
public interface OnItemClickListener {
    /**
     * item 的点击回调函数
     *
     * @param position 点击的哪一个item 所处的位置下标
     * @param value 数组的内容
     */
    public void onItemClick(Object o, int position, List<String> value);
}
