/* Stand-in for the toggle button library's BlueToggleButton: the same switch as ToggleButton,
   blue when on, with its own OnToggleChanged listener type. */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class BlueToggleButton extends ToggleButton {

    public interface OnToggleChanged extends ToggleButton.OnToggleChanged {
    }

    public BlueToggleButton(Context context) {
        this(context, null);
    }

    public BlueToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlueToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, Color.parseColor("#2a8cf0"));
    }

    public void setOnToggleChanged(BlueToggleButton.OnToggleChanged listener) {
        super.setOnToggleChanged(listener);
    }
}
