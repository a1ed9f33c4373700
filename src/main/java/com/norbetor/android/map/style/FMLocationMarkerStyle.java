/*
 * Mutable settings for a location marker: the size defaults to 64 by 64, the asset paths for the
 * active and static images stay null until set, and the angle starts at 0. Each setter only stores
 * its value.
 */
package com.norbetor.android.map.style;

/**
 * 位置标注样式：尺寸、assets中的动态与静态图片、朝向角度
 */
public class FMLocationMarkerStyle extends FMStyle {

    private float width = 64;
    private float height = 64;
    private String activeImage;
    private String staticImage;
    private float angle = 0;

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setActiveImageFromAssets(String path) {
        this.activeImage = path;
    }

    public void setStaticImageFromAssets(String path) {
        this.staticImage = path;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
