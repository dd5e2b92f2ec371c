/*
 * Wraps one Drawl that fills this layout. setParentView adds the layout to a container as a square
 * whose side is the display width, and setNewPassword passes a new expected password to the Drawl.
 */
package com.bribetia.guanlibao.view.gesturepwd;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码区域：一块正方形的 Drawl 画板，由 setParentView 放进页面的容器。
 */
public class ContentView extends FrameLayout {

	private Drawl drawl;

	public ContentView(Context context, String passWord, Drawl.GestureCallBack callBack,
			Drawl.OnDrawPasswordFinishListener finishListener) {
		super(context);
		drawl = new Drawl(context, passWord, callBack, finishListener);
		addView(drawl, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setParentView(ViewGroup parent) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int side = dm.widthPixels;
		// Both sides use the display width in pixels, so the board is as wide as the screen
		// whatever the container's width.
		parent.addView(this, new FrameLayout.LayoutParams(side, side));
	}

	public void setNewPassword(String passWord) {
		drawl.setPassWord(passWord);
	}
}
