package com.bribetia.guanlibao.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可回弹的 ScrollView（快捷入口页面用的这一个），与 view.BounceScrollView 相同。
 */
public class BounceScrollView extends com.bribetia.guanlibao.view.BounceScrollView {

	public BounceScrollView(Context context) {
		super(context);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
