/*
 * Holds one ring segment; MagnificentChart sizes it by value over maxValue and paints it in color.
 */
package com.bribetia.guanlibao.view.magnificentchart;

/**
 * 环形图的一段：名称、数值与颜色。
 */
public class MagnificentChartItem {

	public String title;
	public int value;
	public int color;

	public MagnificentChartItem(String title, int value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}
}
