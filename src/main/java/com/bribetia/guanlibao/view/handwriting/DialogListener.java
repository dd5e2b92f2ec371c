/*
 * Callback that receives the Bitmap from the signature pad when the confirm button is pressed.
 */
package com.bribetia.guanlibao.view.handwriting;

/**
 * 手写签名框确认后的回调：object 是签好的 Bitmap。
 */
public interface DialogListener {
	void refreshActivity(Object object);
}
