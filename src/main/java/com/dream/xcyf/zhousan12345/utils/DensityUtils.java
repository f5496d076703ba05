/*
 * Converts dp to pixels with rounding: 3 dp at density 1.5 is 4.5, and adding 0.5 before
 * truncating gives 5.
 */
package com.dream.xcyf.zhousan12345.utils;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
