/*
 * Holds the Context given at construction in a final field.
 */
package com.norbetor.android.utils;

import android.content.Context;

/**
 * SDK资源管理器，持有应用上下文
 */
public class FMResourceManager {

    private final Context context;

    public FMResourceManager(Context context) {
        this.context = context;
    }
}
