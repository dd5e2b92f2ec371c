/*
 * Callback contract with one argument-less notification for a scroll event.
 */
package com.bribetia.guanlibao.work;

public interface OnScrollListener {
    public void onScroll();
}
