/*
 * Extends View.OnClickListener with setEt_1, so callers can hand the listener an EditText.
 */
package com.bribetia.guanlibao.listeners;

import android.view.View;
import android.widget.EditText;

/**
 * 包含EditText对象的OnClickListener
 */
public interface MyOnClickListener extends View.OnClickListener {
    void setEt_1(EditText et_1);
}
