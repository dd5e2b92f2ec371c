/*
 * Offers tinting calls that have no effect: the constructor and all three setters have empty
 * bodies.
 */
package com.bribetia.guanlibao.view;

import android.app.Activity;

/**
 * 状态栏/导航栏着色。这里不做着色：系统栏保持主题的颜色，各个设置方法什么也不改。
 */
public class SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
	}

	public void setStatusBarTintEnabled(boolean enabled) {
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
	}

	public void setTintColor(int color) {
	}
}
