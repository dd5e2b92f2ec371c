/*
 * A Dialog subclass that keeps the Context it was built with in a package-visible field; the
 * two-argument constructor also applies a theme resource.
 */
package com.bribetia.guanlibao.common;

import android.app.Dialog;
import android.content.Context;

public class MyAlertDialog extends Dialog
{
    Context context;

    protected MyAlertDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public MyAlertDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }
}
