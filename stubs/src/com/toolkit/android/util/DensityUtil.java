package com.toolkit.android.util;

import android.util.TypedValue;

/**
 * Replacement for the toolkit's density helper, which is not served: converts sp and dp to pixels
 * with the display metrics of the context given to ContextUtil.init.
 */
public class DensityUtil {

    public static int spToPx(int sp) {
        return toPx(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static int dpToPx(int dp) {
        return toPx(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    private static int toPx(int unit, int value) {
        return Math.round(TypedValue.applyDimension(unit, value, ContextUtil.get().getResources().getDisplayMetrics()));
    }
}
