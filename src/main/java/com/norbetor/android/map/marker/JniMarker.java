/*
 * Static native entry points that act on marker nodes through raw native handles. Boolean flags
 * travel as ints; the Java callers send 1 or 0 and treat only a return of 1 as true. Update and
 * getter calls are keyed by a marker handle alone, with no layer handle.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

class  JniMarker {

    //--------------------------- common marker method list -------------------------------------//
    public native static void setVisible(long handle, int isVisible);

    /**
     * FMNode.isVisible combines this value with its cached flag.
     */
    public native static int getVisible(long handle);

    public native static void setSelected(long handle, int selected);

    /**
     * FMNode.isSelected combines this value with its cached flag, as for visibility.
     */
    public native static int getSelected(long handle);

    //--------------------------- model marker method list --------------------------------------//
    public native static void setFMModelColor(long handle, int color);

    public native static int getFMModelColor(long handle);

    //--------------------------- image/location marker method list ------------------------------//
    public native static void updateImageMarkerPOByLayer(long markerHandle, FMMapCoord mMapCoord,
                                                         float angle);

    public native static void updateImageMarkerAngle(long markerHandle, float angle);

    public native static void updateImageMarkerOffset(long markerHandle, int location,
                                                      float offsetY);

    public native static void updateImageMarkerPosition(long markerHandle, FMMapCoord mMapCoord);

    public native static void updateImageMarkerZ(long markerHandle, float z);

    public native static void updateImageMarkerSize(long markerHandle, float width, float height);

    /**
     * FMLocationMarker always passes 1 for depth.
     */
    public native static void updateLocationMarkerPosition(long markerHandle, int groupId,
                                                           int depth, FMMapCoord mMapCoord);

    public native static int getMasked(long markerHandle);

    public native static void setMasked(long markerHandle, int masked);

    public native static void setHighlight(long markerHandle, int highlight);

    public native static void updateLocationMarkerOrientation(long markerHandle, float angle);

    /**
     * Position, group and orientation in one call; FMLocationMarker passes 1 for depth.
     */
    public native static void updateLocationMarkerOP(long markerHandle, int groupId, int depth, float angles,FMMapCoord mMapCoord);

    /**
     * FMLineMarker calls trimToSize on the result, so it must not be null for a live handle.
     */
    public native static ArrayList<FMMapCoord> getSmoothCoords(long markerHandle);

    /**
     * Per-point angles matching the smoothed coordinates from getSmoothCoords.
     */
    public native static float[] getSmoothAngle(long markerHandle);

}
