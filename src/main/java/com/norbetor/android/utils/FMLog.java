/*
 * Static wrappers over android.util.Log: le and e both log at error level with identical output,
 * while i and w log at info and warning.
 */
package com.norbetor.android.utils;

import android.util.Log;

/**
 * SDK日志
 */
public class FMLog {

    /**
     * Private, so the class is only used through its static methods.
     */
    private FMLog() {
    }

    /**
     * 错误日志，总是输出
     */
    public static void le(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
