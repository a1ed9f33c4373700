/*
 * Gson-bound AR entry with id, target, video and description strings, each left null when its key
 * is absent. Every field except id has a getter.
 */
package com.telrivik.perception.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AR implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("target")
    private String target;
    @SerializedName("video")
    private String video;
    @SerializedName("description")
    private String description;

    public String getTarget() {
        return target;
    }

    public String getVideo() {
        return video;
    }

    public String getDescription() {
        return description;
    }
}
