package com.ty.mapsdk;

import android.graphics.drawable.Drawable;

import com.esri.core.symbol.PictureMarkerSymbol;

/**
 * The picture of a location, start, end or floor-switch marker on the map.
 */
public class TYPictureMarkerSymbol extends PictureMarkerSymbol {
    public TYPictureMarkerSymbol(Drawable drawable) {
        super(drawable);
    }
}
