package com.talrolia.fmcg.wheelview;

/**
 * wheel适配器
 */
public interface WheelAdapter {

	/**
	 * 根据index获得值
	 * 
	 * @param index
	 * @return
	 */
	public String getItem(int index);

	/**
	 * 得到wheel的item数
	 * 
	 * @return
	 */
	public int getItemsCount();

	/**
	 * 获得wheel中某一个组件所占宽度
	 * 
	 * @return
	 */
	public int getMaximumLength();

}
