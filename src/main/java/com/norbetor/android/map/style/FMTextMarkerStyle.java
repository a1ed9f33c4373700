package com.norbetor.android.map.style;

/**
 * 文字标注样式
 */
public class FMTextMarkerStyle extends FMStyle {
}
