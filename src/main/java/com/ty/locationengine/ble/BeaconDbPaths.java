package com.ty.locationengine.ble;

import com.ty.mapdata.TYBuilding;

import java.io.File;

final class BeaconDbPaths {

    /**
     * Filename for beacons database file.
     */
    static final String FILE_BEACON_DB = "%s_Beacon.db";

    /**
     * Filename of the beacon data as shipped (CSV text), from which the beacon database is built.
     */
    static final String FILE_BEACON_CSV = "%s_Beacon.csv";

    /**
     * Filename for the regions DB
     */
    static final String FILE_REGION_DB = "BeaconRegion.db";

    /**
     * Gets the beacon regions database path
     *
     * @return Beacon regions database path.
     */
    static String getBeaconRegionDBPath() {
        String location = TYBLEEnvironment.getRootDirectoryForFiles();
        // One regions database sits in the root directory and is shared by all buildings.
        return new File(location, FILE_REGION_DB).toString();
    }

    static String getBeaconDBPath(TYBuilding building)
    {
        String location = TYBLEEnvironment.getDirectoryForBuilding(building);
        // The file name embeds the building ID, so building "B1" gives "B1_Beacon.db" inside that
        // building's directory.
        return new File(location, String.format(FILE_BEACON_DB, building.getBuildingID())).toString();
    }

    static String getBeaconCsvPath(TYBuilding building)
    {
        String location = TYBLEEnvironment.getDirectoryForBuilding(building);
        return new File(location, String.format(FILE_BEACON_CSV, building.getBuildingID())).toString();
    }

    static String getBeaconDBPath(String cityID, String buildingID)
    {
        String location = TYBLEEnvironment.getDirectoryForBuilding(cityID, buildingID);
        return new File(location, String.format(FILE_BEACON_DB, buildingID)).toString();
    }

}
