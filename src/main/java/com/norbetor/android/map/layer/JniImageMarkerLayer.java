/*
 * Static native bindings for an image marker layer. The layer is created from a group handle and a
 * layer id, which returns a long handle that every other call takes to add, remove or configure
 * markers.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMImageMarker;

import java.util.ArrayList;

class JniImageMarkerLayer {
	public native static void addImageMarkers(long layerHandle,
			ArrayList<FMImageMarker> markers);
	public native static void addImageMarkersWithImages(long layerHandle,
			ArrayList<FMImageMarker> markers);
	public native static void deleteLayer(long layerHandle);
	public native static void removeAll(long handle);
	public native static long createImageMarkerLayer(long groupHandle, int layerId);
	public native static void removeImageMarker(long layerHandle, long nodeHandle);
	public native static void setAutoAvoidance(long layerHandle,int enable);
}
