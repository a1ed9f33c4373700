/*
 * Gson model of a company with display fields, like and popularity counts, a share link, its
 * beacons (JSON key beaconInfo) and an optional AR entry (key arInfo). The two enable checks test
 * presence only. An empty beaconInfo array still enables the map; only a missing or null key
 * disables it.
 */
package com.telrivik.perception.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Company implements Serializable{
    @SerializedName("id")
    private String id;
    @SerializedName("portrait")
    private String portrait;
    @SerializedName("name")
    private String name;
    @SerializedName("intro")
    private String intro;
    @SerializedName("phone")
    private String phone;
    @SerializedName("previewImage")
    private String previewImage;
    /**
     * These are ints, so an omitted count reads as 0 rather than null.
     */
    @SerializedName("like")
    private int like;
    @SerializedName("popularity")
    private int popularity;
    @SerializedName("shareLink")
    private String shareLink;
    @SerializedName("address")
    private String address;
    @SerializedName("beaconInfo")
    private List<Beacon> beacon;
    @SerializedName("arInfo")
    private AR ar;

    public AR getAr() {
        return ar;
    }

    public List<Beacon> getBeacon() {
        return beacon;
    }

    public String getId() {
        return id;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getPhone() {
        return phone;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public int getLike() {
        return like;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getAddress() {
        return address;
    }

    /**
     * True whenever arInfo was present and not null, whatever that entry contains.
     */
    public boolean isArEnable(){
        return ar != null;
    }

    public boolean isMapEnable(){
        return beacon != null;
    }
}
