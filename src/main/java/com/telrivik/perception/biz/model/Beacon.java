/*
 * Gson model of a beacon entry. It holds major, minor, type, tag and distance, all as strings,
 * plus a nested Data record. Data carries a name, description, voice URL and a Company. Data
 * defines equality and hashing by id alone, so two Data objects with the same id match in sets and
 * maps whatever their other fields hold.
 */
package com.telrivik.perception.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Beacon implements Serializable{

    @SerializedName("id")
    private String id;
    @SerializedName("major")
    private String major;
    @SerializedName("minor")
    private String minor;
    @SerializedName("type")
    private String type;
    @SerializedName("tag")
    private String tag;
    /**
     * Distance arrives as text here, unlike BeaconRecord's numeric distance, so callers must parse
     * it before comparing.
     */
    @SerializedName("distance")
    private String distance;
    @SerializedName("data")
    private Data data;

    public String getId() {
        return id;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getDistance() {
        return distance;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable{
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("voiceUrl")
        private String voiceUrl;
        @SerializedName("company")
        private Company company;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public Company getCompany() {
            return company;
        }

        /**
         * Two null ids count as equal. The getClass comparison keeps subclasses from matching.
         * Example: Data with id "7" named A equals Data with id "7" named B.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Data data = (Data) o;

            return id != null ? id.equals(data.id) : data.id == null;

        }

        @Override
        public int hashCode() {
            // By id alone, as equals.
            return id != null ? id.hashCode() : 0;
        }
    }
}
