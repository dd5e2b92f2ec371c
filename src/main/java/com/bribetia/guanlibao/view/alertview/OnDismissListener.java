package com.bribetia.guanlibao.view.alertview;

/**
 * 接口目的
 *	消失时会有回调
 */
public interface OnDismissListener
{
    /**
     * onDismiss 回调
     */
    public void onDismiss(Object object);
}
