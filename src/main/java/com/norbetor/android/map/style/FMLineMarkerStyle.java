/*
 * Holds line width, ARGB color, fill type and display mode. The defaults are width 1, blue, full
 * fill and pixel mode.
 */
package com.norbetor.android.map.style;

import android.graphics.Color;

import com.norbetor.android.map.marker.FMLineMarker;

/**
 * 线样式：宽度、颜色、填充类型（FMLineMarker.LineType）与显示模式（FMLineMarker.LineMode）
 */
public class FMLineMarkerStyle extends FMStyle {

    private float lineWidth = 1.0f;
    private int color = Color.BLUE;
    private int lineType = FMLineMarker.LineType.FMLINE_FULL;
    private int lineMode = FMLineMarker.LineMode.FMLINE_PIXEL;

    public FMLineMarkerStyle() {
    }

    /**
     * Sets width, color and type; lineMode keeps its pixel default until setLineMode is called.
     */
    public FMLineMarkerStyle(float lineWidth, int color, int lineType) {
        this.lineWidth = lineWidth;
        this.color = color;
        this.lineType = lineType;
    }

    public void setLineMode(int lineMode) {
        this.lineMode = lineMode;
    }
}
