package com.ty.locationengine.ble;

import android.content.Context;

import com.ty.mapdata.TYBuilding;
import com.ty.mapdata.TYLocalPoint;

import java.util.List;

/**
 * BLE location of a building: scans iBeacons, locates with the building's public beacons and
 * reports fixes, the device heading and the nearby public beacons to its listener, on the main
 * thread.
 */
public class TYLocationManager {

    public interface TYLocationManagerListener {
        void didUpdateLocation(TYLocationManager manager, TYLocalPoint location);

        void didUpdateDeviceHeading(TYLocationManager manager, double heading);

        void didRangePublicBeacons(TYLocationManager manager, List<TYPublicBeacon> beacons);
    }

    private final Context context;
    private final TYBuilding building;
    private TYLocationManagerListener listener;

    public TYLocationManager(Context context, TYBuilding building) {
        this.context = context;
        this.building = building;
    }

    public void setListener(TYLocationManagerListener listener) {
        this.listener = listener;
    }

    public void start() {
    }

    public void stop() {
    }
}
