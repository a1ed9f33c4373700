package com.norbetor.android.map.style;

import android.graphics.Color;

/**
 * 线样式：宽度、颜色、填充类型（FMLineMarker.LineType）与显示模式（FMLineMarker.LineMode）
 */
public class FMLineMarkerStyle extends FMStyle {

    private float lineWidth = 1.0f;
    private int color = Color.BLUE;
    private int lineType = 0;
    private int lineMode = 0;

    public FMLineMarkerStyle() {
    }

    public FMLineMarkerStyle(float lineWidth, int color, int lineType) {
        this.lineWidth = lineWidth;
        this.color = color;
        this.lineType = lineType;
    }

    public void setLineMode(int lineMode) {
        this.lineMode = lineMode;
    }
}
