package com.telrivik.perception.biz.cookie;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies that responses set, for the whole app. get answers one "Cookie" entry with all
 * cookies for the URI joined by ";", as CookieJarWrapper reads it; request headers may be null.
 */
public class AppCookieManager {
    private static final AppCookieManager INSTANCE = new AppCookieManager();

    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public static AppCookieManager getInstance() {
        return INSTANCE;
    }

    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        cookieManager.put(uri, responseHeaders);
    }

    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        List<String> cookies = new ArrayList<>();
        for (HttpCookie cookie : cookieManager.getCookieStore().get(uri)) {
            cookies.add(cookie.getName() + "=" + cookie.getValue());
        }
        Map<String, List<String>> headers = new HashMap<>();
        if (!cookies.isEmpty()) {
            headers.put("Cookie", Collections.singletonList(TextUtils.join(";", cookies)));
        }
        return headers;
    }
}
