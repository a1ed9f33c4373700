/*
 * Small lookup and marker helpers: buildImageMarker decodes a drawable into a bitmap and pairs it
 * with a map coordinate in an FMImageMarker.
 */
package com.telrivik.perception.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMImageMarker;
import com.telrivik.perception.R;

public class ViewHelper {

    public static <T extends View> T getView(Activity activity, int id) {
        // The return type is inferred from the caller's target, so no cast is written; a
        // mismatched view type fails there with ClassCastException.
        return activity.findViewById(id);
    }

    /**
     * 默认图标的图片标注
     */
    public static FMImageMarker buildImageMarker(Resources resources, FMMapCoord coord) {
        return buildImageMarker(resources, coord, R.drawable.end);
    }

    public static FMImageMarker buildImageMarker(Resources resources, FMMapCoord coord, int drawableRes) {
        // Decodes the bitmap again on every call.
        return new FMImageMarker(coord, BitmapFactory.decodeResource(resources, drawableRes));
    }
}
