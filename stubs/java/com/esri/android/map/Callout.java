/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri), which no registry serves: the map's
 * callout, which keeps its style and size and adds its content view to the map while it is shown.
 * Only the members that the project calls.
 */
package com.esri.android.map;

import android.view.View;
import android.view.ViewGroup;

import com.esri.core.geometry.Point;

public class Callout {
    private final MapView mapView;
    private int styleResId;
    private int maxWidth;
    private int maxHeight;
    private View content;
    private Point coordinates;

    Callout(MapView mapView) {
        this.mapView = mapView;
    }

    public void setStyle(int styleResId) {
        this.styleResId = styleResId;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setContent(View content) {
        hide();
        this.content = content;
    }

    public void show(Point coordinates) {
        this.coordinates = coordinates;
        if (content != null && content.getParent() == null) {
            mapView.addView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hide() {
        coordinates = null;
        if (content != null && content.getParent() == mapView) {
            mapView.removeView(content);
        }
    }
}
