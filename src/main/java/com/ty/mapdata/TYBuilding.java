package com.ty.mapdata;

/**
 * A building of the SDK's data: its city ID (the first 4 characters of the building ID by the data
 * layout) and its building ID, which name its folder <root>/<city>/<building>/.
 */
public class TYBuilding {

    private String cityID;
    private String buildingID;

    public TYBuilding(String cityID, String buildingID) {
        this.cityID = cityID;
        this.buildingID = buildingID;
    }

    public String getCityID() {
        return cityID;
    }

    public String getBuildingID() {
        return buildingID;
    }
}
