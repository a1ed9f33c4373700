/*
 * Checks where the BLE environment places a building's files under the configured root, and which
 * versions it reports.
 */
package com.ty.locationengine.ble;

import static org.junit.Assert.assertEquals;

import com.ty.mapdata.TYBuilding;

import org.junit.Test;

import java.io.File;

public class TYBLEEnvironmentTest {

    @Test
    public void placesTheBuildingsDataUnderTheRoot() {
        String root = new File("ty-root").getAbsolutePath();
        TYBLEEnvironment.setRootDirectoryForFiles(root);
        TYBuilding building = new TYBuilding("0021", "00210001");
        // Building data sits in root/first id/second id, and the beacon db and csv are named after
        // the second id, as in 00210001_Beacon.db; the region db sits directly under the root.
        String dir = root + File.separator + "0021" + File.separator + "00210001";

        assertEquals(dir, TYBLEEnvironment.getDirectoryForBuilding(building));
        assertEquals(dir + File.separator + "00210001_Beacon.db", BeaconDbPaths.getBeaconDBPath(building));
        assertEquals(BeaconDbPaths.getBeaconDBPath(building), BeaconDbPaths.getBeaconDBPath("0021", "00210001"));
        assertEquals(dir + File.separator + "00210001_Beacon.csv", BeaconDbPaths.getBeaconCsvPath(building));
        assertEquals(root + File.separator + "BeaconRegion.db", BeaconDbPaths.getBeaconRegionDBPath());
    }

    @Test
    public void reportsTheSdkAndEngineVersions() {
        assertEquals("1.0.3", TYBLEEnvironment.getSDKVersion());
        assertEquals("IPX BLE engine 1.0 (Java stand-in)", TYBLEEnvironment.getLibraryVersion());
    }
}
