/*
 * Callback contract for reporting a deleted picture by object and position.
 */
package com.bribetia.guanlibao.work;

public interface OnDeletePicListener {
    public void onDeletePic(String object, int position);
}
