/*
 * Holds one Gson instance that the whole app shares.
 */
package com.telrivik.perception.app;

import com.google.gson.Gson;

public class AppGson {
    public static final Gson INSTANCE = new Gson();
}
