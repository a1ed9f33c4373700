/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri), which no registry serves: a marker
 * drawn with a picture, keeping its picture, size and offset. Only the members that the project
 * calls.
 */
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol {
    private final Drawable drawable;
    private float width;
    private float height;
    private float offsetX;
    private float offsetY;

    public PictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
    }

    public PictureMarkerSymbol setWidth(float width) {
        this.width = width;
        return this;
    }

    public PictureMarkerSymbol setHeight(float height) {
        this.height = height;
        return this;
    }

    public PictureMarkerSymbol setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public PictureMarkerSymbol setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        return this;
    }
}
