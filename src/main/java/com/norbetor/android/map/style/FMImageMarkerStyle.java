/*
 * Holds the marker bitmap; FMImageLayer checks it for null to choose between the plain engine add
 * and the add with images.
 */
package com.norbetor.android.map.style;

import android.graphics.Bitmap;

/**
 * 图片标注样式，图片可为空
 */
public class FMImageMarkerStyle extends FMStyle {

    private Bitmap markerBitmap;

    public FMImageMarkerStyle(Bitmap markerBitmap) {
        this.markerBitmap = markerBitmap;
    }

    public Bitmap getMarkerBitmap() {
        return markerBitmap;
    }
}
