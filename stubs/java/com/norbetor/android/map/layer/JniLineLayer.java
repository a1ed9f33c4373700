package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMNodeType;

import java.util.ArrayList;

/**
 * Stand-in for the engine's line-layer binding (libFMKernel can't be had): one line layer a view,
 * kept in {@link JniLayer}; added lines get their handles written back.
 */
class JniLineLayer {

    static synchronized long getOrCreateLineLayer(long view) {
        for (JniLayer.Layer l : JniLayer.layers.values()) {
            if (l.view == view && l.kind == FMNodeType.FMNODE_LINE) {
                return l.handle;
            }
        }
        return JniLayer.createLayer(view, -1, FMNodeType.FMNODE_LINE);
    }

    static void addLines(long view, long layerHandle, ArrayList<FMLineMarker> lines) {
        JniLayer.addMarkers(layerHandle, lines);
    }

    static void removeLine(long layerHandle, long lineHandle) {
        JniLayer.removeMarker(layerHandle, lineHandle);
    }

    static void removeAll(long layerHandle) {
        JniLayer.removeAllMarkers(layerHandle);
    }

    static void deleteLayer(long layerHandle) {
        JniLayer.deleteLayer(layerHandle);
    }
}
