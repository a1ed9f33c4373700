package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMNodeType;

import java.util.ArrayList;

/**
 * Stand-in for the engine's location-layer binding (libFMKernel can't be had): layers kept in
 * {@link JniLayer}; added markers get their handles written back, and libFMKernel's JniMarker
 * moves and turns them.
 */
class JniLocationLayer {

    static long createLoactionLayer(long view) {
        return JniLayer.createLayer(view, -1, FMNodeType.FMNODE_LOCATION);
    }

    static void addLoactionMarkers(long layerHandle, int layerId, ArrayList<FMLocationMarker> markers) {
        JniLayer.addMarkers(layerHandle, markers);
    }

    static void removeMarker(long layerHandle, long markerHandle) {
        JniLayer.removeMarker(layerHandle, markerHandle);
    }

    static void removeAll(long layerHandle) {
        JniLayer.removeAllMarkers(layerHandle);
    }

    static void deleteLayer(long layerHandle) {
        JniLayer.deleteLayer(layerHandle);
    }
}
