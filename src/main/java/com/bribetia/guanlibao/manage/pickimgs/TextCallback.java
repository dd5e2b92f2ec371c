package com.bribetia.guanlibao.manage.pickimgs;

/**
 * 选中数量变化的回调
 */
public class TextCallback {
	/**
	 * Does nothing; subclasses override it to receive each new selection count.
	 */
	public void onListen(int count) {
	}
}
