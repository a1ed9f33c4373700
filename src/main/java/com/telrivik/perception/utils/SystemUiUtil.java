package com.telrivik.perception.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class SystemUiUtil {

    /**
     * Dark status bar icons on a light background; only the light-status-bar flag changes, the
     * other system UI flags stay.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
