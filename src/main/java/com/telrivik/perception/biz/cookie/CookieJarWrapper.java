/*
 * Adapts OkHttp's cookie hooks onto an AppCookieManager by converting cookies to header maps and
 * back. Cookies from a response are stored as Set-Cookie strings under the response URI. Before a
 * request, the manager's Cookie header for that URI is split and parsed back into OkHttp cookies.
 * If the manager throws IOException, the trace is printed: nothing is saved, and loading returns
 * the initial null.
 */
package com.telrivik.perception.biz.cookie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarWrapper implements CookieJar {

    private final AppCookieManager cookieManager;

    public CookieJarWrapper(AppCookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        try {
            cookieManager.put(url.uri(), toMap(cookies));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = null;
        try {
            cookies = toCookies(url, cookieManager.get(url.uri(), null));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cookies;
    }

    /**
     * Each cookie is written in its Set-Cookie text form. An empty input list gives an empty map
     * with no Set-Cookie key.
     */
    private static Map<String, List<String>> toMap(List<Cookie> cookies) {
        List<String> cookieStrings = new ArrayList<>();
        for (Cookie cookie : cookies)
            cookieStrings.add(cookie.toString());
        Map<String, List<String>> map = new HashMap<>();
        if (!cookieStrings.isEmpty())
            map.put("Set-Cookie", cookieStrings);
        return map;
    }

    /**
     * Only the first Cookie header value is read. "a=1;b=2" yields two pieces, and any piece
     * Cookie.parse rejects is dropped. With no header, the result is an empty list.
     */
    private static List<Cookie> toCookies(HttpUrl url, Map<String, List<String>> headers) {
        List<Cookie> cookies = new ArrayList<>();
        List<String> cookieHeader = headers.get("Cookie");
        if(cookieHeader != null && cookieHeader.size() > 0){
            for(String cookieString : cookieHeader.get(0).split(";")){
                Cookie cookie = Cookie.parse(url, cookieString);
                if (cookie != null)
                    cookies.add(cookie);
            }
        }

        return cookies;
    }

}
