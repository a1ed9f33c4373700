/*
 * Beacon reading built from the positioning library's TYPublicBeacon objects and serialized with
 * Gson names. fromTYPublicBeaconLst maps each beacon through the Builder. It takes the UUID as the
 * id, major and minor as decimal strings, the type's description, and the distance from the
 * beacon's location to a given point. build copies the Builder's fields through the public
 * setters, so records stay mutable after construction.
 */
package com.telrivik.perception.biz.model;

import com.google.gson.annotations.SerializedName;
import com.ty.locationengine.ble.TYPublicBeacon;
import com.ty.mapdata.TYLocalPoint;

import java.util.ArrayList;
import java.util.List;

public class BeaconRecord {

    public void setId(String id) {
        this.id = id;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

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
     * Stored as a double, so Gson writes a JSON number rather than the string used in Beacon.
     */
    @SerializedName("distance")
    private double distance;

    public static Builder createBuilder(){
        return Builder.aBeaconRecord();
    }

    /**
     * Unset fields stay null, or 0.0 for distance. Each build call creates a new record, so one
     * builder can produce several records.
     */
    public static final class Builder {
        private String id;
        private String major;
        private String minor;
        private String type;
        private String tag;
        private double distance;

        private Builder() {
        }

        public static Builder aBeaconRecord() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder major(String major) {
            this.major = major;
            return this;
        }

        public Builder minor(String minor) {
            this.minor = minor;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder distance(double distance) {
            this.distance = distance;
            return this;
        }

        public BeaconRecord build() {
            BeaconRecord beaconRecord = new BeaconRecord();
            beaconRecord.setId(id);
            beaconRecord.setMajor(major);
            beaconRecord.setMinor(minor);
            beaconRecord.setType(type);
            beaconRecord.setTag(tag);
            beaconRecord.setDistance(distance);
            return beaconRecord;
        }
    }


    /**
     * A null or empty list gives an empty list, never null. Otherwise there is one record per
     * beacon, in input order.
     */
    public static List<BeaconRecord> fromTYPublicBeaconLst(List<TYPublicBeacon> tyPublicBeaconList, TYLocalPoint tyLocalPoint) {
        List<BeaconRecord> records = new ArrayList<>();
        if(tyPublicBeaconList != null && !tyPublicBeaconList.isEmpty()){
            for(TYPublicBeacon beacon : tyPublicBeaconList){
                // Concatenating with "" turns the numeric major and minor into text. For example,
                // a major of 10012 becomes "10012".
                BeaconRecord record = BeaconRecord.createBuilder()
                        .id(beacon.getUUID())
                        .major(beacon.getMajor()+"")
                        .minor(beacon.getMinor()+"")
                        .tag(beacon.getTag())
                        .type(beacon.getType().getDescripton())
                        .distance(beacon.getLocation().distanceWithPoint(tyLocalPoint))
                        .build();
                records.add(record);
            }
        }
        return records;
    }
}
