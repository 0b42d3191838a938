/*
 * Converts density-independent pixels to whole pixels; the other three methods only call dp2px.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

public final class DensityUtils {
    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3 dp at
        // density 2.75 is 8.25 + 0.5, which gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(float dp, Context context) {
        return dp2px(dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        return dp2px(dp, context);
    }

    public static int dip2px(float dp, Context context) {
        return dp2px(dp, context);
    }
}
