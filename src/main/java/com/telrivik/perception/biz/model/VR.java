package com.telrivik.perception.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * A VR panorama: its row shows the title and the portrait, and opens the page at link.
 */
public class VR {
    @SerializedName("title")
    private String title;
    @SerializedName("portrait")
    private String portrait;
    @SerializedName("link")
    private String link;

    public String getTitle() {
        return title;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getLink() {
        return link;
    }
}
