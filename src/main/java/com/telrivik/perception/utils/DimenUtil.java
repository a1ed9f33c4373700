/*
 * Converts density-independent pixels to device pixels with the system display density.
 */
package com.telrivik.perception.utils;

import android.content.res.Resources;

public class DimenUtil {

    public static int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
