/*
 * Static native bindings for text layers, keyed by group handle for creation and label lookup and
 * by layer handle for everything else.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMLabel;
import com.norbetor.android.map.marker.FMTextMarker;

import java.util.ArrayList;

class JniTextLayer {
	public static native long createTextLayer(long groupHandle, int gId);
	public static native long getLabelLayer(long groupHandle,int groupId);
	public static native ArrayList<FMLabel> getAllLabel(long layerHandle);
	public static native void addTextMarkers(long layerHandle,ArrayList<FMTextMarker> markers);
	public static native void removeImageMarker(long layerHandle, long nodeHandle);
	public static native void removeAllTextMarkers(long layerHandle);
	public static native void deleteLayer(long layerHandle);
	/**
	 * FMTextLayer passes 1 to enable and 0 to disable.
	 */
	public static native void setAutoAvoidance(long layerHandle,int enable);
}
