/*
 * Gson model of the home screen payload: lists of companies, policies and banners, each null when
 * its key is missing. Banner is a nested record holding an id, a portrait string and a link
 * string.
 */
package com.telrivik.perception.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Home {
    @SerializedName("companies")
    private List<Company> companies;
    @SerializedName("policies")
    private List<Policy> policies;
    @SerializedName("banners")
    private List<Banner> banners;

    public List<Company> getCompanies() {
        return companies;
    }

    public List<Policy> getPolicies() {
        return policies;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public static class Banner {
        @SerializedName("id")
        private String id;
        @SerializedName("portrait")
        private String portrait;
        @SerializedName("link")
        private String link;

        public String getId() {
            return id;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getLink() {
            return link;
        }
    }
}
