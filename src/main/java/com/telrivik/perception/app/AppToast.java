package com.telrivik.perception.app;

import android.widget.Toast;

/**
 * Short toast on the application context, so callers need no Context; call on the main thread.
 */
public class AppToast {

    public static void show(String msg) {
        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
