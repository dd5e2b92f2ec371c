/*
 * Maps a gravity to the animation used to show or hide an alert. BOTTOM slides and CENTER fades,
 * isInAnimation picks entry or exit, and any other gravity yields -1.
 */
package com.bribetia.guanlibao.view.alertview;

import android.view.Gravity;

import com.bribetia.guanlibao.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom
                        : R.anim.slide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center
                        : R.anim.fade_out_center;
        }
        return INVALID;
    }
}
