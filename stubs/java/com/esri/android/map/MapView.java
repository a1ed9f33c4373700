/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri), which no registry serves: the map view,
 * a plain view that keeps its extent and callout and renders nothing. Only the members that the
 * project calls.
 */
package com.esri.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;

public class MapView extends FrameLayout {
    private final Envelope extent = new Envelope();
    private Callout callout;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Callout getCallout() {
        if (callout == null) {
            callout = new Callout(this);
        }
        return callout;
    }

    /**
     * The view shows the geometry's envelope; nothing is drawn, so padding and animation change
     * nothing.
     */
    public void setExtent(Geometry geometry, int padding, boolean animated) {
        geometry.queryEnvelope(extent);
    }

    /**
     * The map point under a screen point of the view, or null while the view has no size or no
     * extent.
     */
    public Point toMapPoint(float screenx, float screeny) {
        if (getWidth() == 0 || getHeight() == 0 || extent.isEmpty()) {
            return null;
        }
        return new Point(extent.getXMin() + screenx * extent.getWidth() / getWidth(),
                extent.getYMax() - screeny * extent.getHeight() / getHeight());
    }
}
