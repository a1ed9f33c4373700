/*
 * Gson model of a policy article with read-only string fields. The date stays as the server's text
 * with no parsing, so any formatting has to happen where it is shown.
 */
package com.telrivik.perception.biz.model;

import com.google.gson.annotations.SerializedName;

public class Policy {
    @SerializedName("id")
    private String id;
    @SerializedName("portrait")
    private String portrait;
    @SerializedName("title")
    private String title;
    @SerializedName("intro")
    private String intro;
    @SerializedName("detail")
    private String detail;
    @SerializedName("date")
    private String date;

    public String getId() {
        return id;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getDetail() {
        return detail;
    }

    public String getDate() {
        return date;
    }
}
