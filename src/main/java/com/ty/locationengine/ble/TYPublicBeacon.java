package com.ty.locationengine.ble;

import com.ty.mapdata.TYLocalPoint;

/**
 * A surveyed beacon of the building: its iBeacon identity (UUID, major, minor), tag, type and
 * location, as a row of the building's beacon database holds them.
 */
public class TYPublicBeacon {

    /**
     * Kind of a public beacon; the database keeps its value.
     */
    public enum TYBeaconType {
        TYBeaconTypeLocation(0, "location"),
        TYBeaconTypeInfo(1, "info");

        private final int value;
        private final String description;

        TYBeaconType(int value, String description) {
            this.value = value;
            this.description = description;
        }

        public String getDescripton() {
            return description;
        }

        public static TYBeaconType fromValue(int value) {
            for (TYBeaconType type : values())
                if (type.value == value)
                    return type;
            throw new IllegalArgumentException("No beacon type with value " + value);
        }
    }

    private String uuid;
    private Integer major;
    private Integer minor;
    private String tag;
    private TYBeaconType type;
    private TYLocalPoint location;

    public TYPublicBeacon(String uuid, Integer major, Integer minor, String tag, TYBeaconType type, TYLocalPoint location) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.tag = tag;
        this.type = type;
        this.location = location;
    }

    public String getUUID() {
        return uuid;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public String getTag() {
        return tag;
    }

    public TYBeaconType getType() {
        return type;
    }

    public TYLocalPoint getLocation() {
        return location;
    }
}
