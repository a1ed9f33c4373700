/*
 * Keeps a Java-side list of image markers for one group and mirrors additions and clears into the
 * engine layer once it has a handle. Markers added while the handle is 0 are only stored;
 * setLayerHandle, called from package code, supplies the handle later. Engine work is queued with
 * batchExecuteInGLThread, and each queued task ends with updateMap so the view redraws.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.style.FMImageMarkerStyle;

import java.util.ArrayList;

/**
 * 图片标注图层，属于一个组
 */
public class FMImageLayer extends FMLayer {

    /**
     * getAll returns this same list, so callers see later additions and clears.
     */
    private final ArrayList<FMImageMarker> markers = new ArrayList<FMImageMarker>();
    private boolean autoAvoidance = true;

    public FMImageLayer(FMMap map, int groupId) {
        super(map, 0);
        this.groupId = groupId;
    }

    /**
     * Package-private: this is the only place a layer built with handle 0 gets its engine handle.
     */
    void setLayerHandle(long handle) {
        this.handle = handle;
    }

    public boolean getAutoAvoidance() {
        return autoAvoidance;
    }

    public ArrayList<FMImageMarker> getAll() {
        return markers;
    }

    /**
     * 添加图片标注；图层创建前只保存，创建时一并加入引擎
     */
    public void addMarker(final FMImageMarker marker) {
        // Group and map are set on the marker before the handle check, so a stored marker already
        // carries both even when no engine layer exists yet.
        marker.setGroupId(groupId);
        marker.setFMMap(map);
        markers.add(marker);
        // Without a handle the marker stays only in the list; no engine call is queued.
        if (handle == 0) {
            return;
        }
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                checkLayer();
                // The JNI add calls take a list, so the single marker is wrapped in a one-element
                // list.
                ArrayList<FMImageMarker> markerList = new ArrayList<FMImageMarker>(1);
                markerList.add(marker);
                // A style with no bitmap goes through addImageMarkers; a style with a bitmap uses
                // addImageMarkersWithImages.
                if (((FMImageMarkerStyle) marker.getStyle()).getMarkerBitmap() == null) {
                    JniImageMarkerLayer.addImageMarkers(handle, markerList);
                } else {
                    JniImageMarkerLayer.addImageMarkersWithImages(handle, markerList);
                }
                map.updateMap();
            }
        });
    }

    @Override
    public void removeAll() {
        // An empty list skips the GL-thread round trip entirely.
        if (markers.isEmpty()) {
            return;
        }
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                checkLayer();
                JniImageMarkerLayer.removeAll(handle);
                map.updateMap();
            }
        });
        // The Java list is cleared at once on the calling thread, before the queued engine call
        // runs.
        markers.clear();
    }
}
