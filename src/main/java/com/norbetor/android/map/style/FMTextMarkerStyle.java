package com.norbetor.android.map.style;

import android.graphics.Color;

/**
 * 文字标注样式
 */
public class FMTextMarkerStyle extends FMStyle {

    private int textColor = Color.BLACK;
    private float textSize = 14;
}
