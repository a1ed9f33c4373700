/*
 * Line node that holds an editable list of segments, a draw type and an optional native handle.
 * Smooth coordinates and angles come from the native line only when a handle exists; otherwise
 * both are empty. LineType and LineMode hold only integer constants.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.style.FMLineMarkerStyle;

import java.util.ArrayList;

/**
 * 线
 */
public final class FMLineMarker extends FMNode {

    /**
     * 同层线
     */
    public static final int FMLINE_FLOOR = 0;
    /**
     * 跨层线
     */
    public static final int FMLINE_BETWEEN_FLOORS = 1;

    /**
     * 构造默认的{@link FMLineMarker}
     */
    public FMLineMarker() {
        this.style = new FMLineMarkerStyle();
        this.nodeType = FMNodeType.FMNODE_LINE;
    }

    /**
     * Leaves style null, unlike both public constructors.
     */
    protected FMLineMarker(long handle) {
        this.handle = handle;
        this.nodeType = FMNodeType.FMNODE_LINE;
    }

    /**
     * 构造函数
     *
     * @param style 标注样式
     */
    public FMLineMarker(FMLineMarkerStyle style) {
        this.style = style;
        this.nodeType = FMNodeType.FMNODE_LINE;
    }

    /**
     * 取得平滑后的坐标点
     *
     * @return 平滑后坐标点
     */
    public ArrayList<FMMapCoord> getSmoothCoords() {
        // Returned unchanged, and empty, when the line has no native handle.
        ArrayList<FMMapCoord> coords = new ArrayList<FMMapCoord>();
        if (handle != 0) {
            coords = JniMarker.getSmoothCoords(handle);
            // JniMarker.getSmoothCoords must return a non-null list here.
            coords.trimToSize();
        }
        return coords;
    }

    /**
     * 取得平滑后的坐标点对应的线的角度
     *
     * @return 平滑后坐标点对应的角度
     */
    public float[] getSmoothAngles() {
        // Handle 0 yields an empty array, not null.
        return handle == 0 ? new float[0] : JniMarker.getSmoothAngle(handle);
    }


    /**
     * 设置绘制类型
     *
     * @param drawType 绘制类型
     */
    public void setFMLineDrawType(int drawType) {
        // Expected to be FMLINE_FLOOR or FMLINE_BETWEEN_FLOORS; the value is not checked.
        this.drawType = drawType;
    }

    /**
     * 取得绘制的类型
     *
     * @return 绘制类型
     */
    public int getFMLineDrawType() {
        return this.drawType;
    }

    /**
     * 设置线段集合的大小和其中的线段对象
     *
     * @param segments 线段集合
     */
    public void setSegments(ArrayList<FMSegment> segments) {
        // Copies the elements, so later changes to the caller's list do not reach this line.
        // Passing getSegments() itself clears the list before copying, leaving it empty.
        this.segments.clear();
        this.segments.addAll(segments);
    }


    /**
     * 取得线段的集合
     *
     * @return 线段集合
     */
    public ArrayList<FMSegment> getSegments() {
        // The live list; changes made through it alter this line.
        return this.segments;
    }


    /**
     * 为线段集合添加新的子段
     *
     * @param segment 新的线段
     */
    public void addSegment(FMSegment segment) {
        this.segments.add(segment);
    }

    /**
     * 在指定的位置往线中加入新的线段
     *
     * @param location 位置即分段中第几段，从0开始
     * @param segment  新的线段
     */
    public void addSegment(int location, FMSegment segment) {
        // Needs 0 <= location <= size.
        this.segments.add(location, segment);
    }


    /**
     * 移除线段
     *
     * @param segment 线段
     */
    public void removeSegment(FMSegment segment) {
        this.segments.remove(segment);
    }

    /**
     * 移除指定位置的线段
     *
     * @param location 位置即分段中第几段,从0开始
     */
    public void removeSegment(int location) {
        // The int overload removes by index and throws IndexOutOfBoundsException when out of
        // range; the object overload above removes the first equal segment.
        this.segments.remove(location);
    }

    /**
     * 移除所有线段
     */
    public void removeAll() {
        this.segments.clear();
    }

    /**
     * 设置屏蔽
     *
     * @param masked ture 屏蔽;false不屏蔽
     */
    public void setMasked(boolean masked) {
        // Sent to native at once, on the calling thread, with no handle check.
        JniMarker.setMasked(handle, masked ? 1 : 0);
    }

    protected void setHandle(long handle) {
        this.handle = handle;
    }

    protected void setLayerHandle(long layerHandle) {
        this.layerHandle = layerHandle;
    }

    /**
     * Line type class
     * 线类型
     */
    public class LineType {
        /**
         * 线状填充方式--全实线
         */
        public static final int FMLINE_FULL = 0;
        /**
         * 线状填充方式--点线
         */
        public static final int FMLINE_DOTTED = 1;
        /**
         * 线状填充方式--点虚线
         */
        public static final int FMLINE_DOTDASH = 2;
        /**
         * 线状填充方式--中心虚线
         */
        public static final int FMLINE_CENTER = 3;
        /**
         * 线状填充方式--虚线
         */
        public static final int FMLINE_DASHED = 4;
        /**
         * 线状填充方式--双点虚线
         */
        public static final int FMLINE_DOUBLEDOTDASH = 5;
        /**
         * 线状填充方式--三点虚线
         */
        public static final int FMLINE_TRIDOTDASH = 6;

        /**
         * 线状填充方式--线状纹理
         */
        public static final int FMLINE_TEXTURE = 7;

        /**
         * 线状填充方式--线状和面混合纹理
         */
        public static final int FMLINE_TEXTURE_MIX = 8;

        /**
         * 线状填充方式--渐变混合纹理
         */
        public static final int FMLINE_GRADIENT_TEXTURE_MIX = 9;
    }

    /**
     * Line Mode class
     */
    public class LineMode {

        /**
         * 像素线 -- 2D
         */
        public static final int FMLINE_PIXEL = 0;
        /**
         * 平面线 -- 3D
         */
        public static final int FMLINE_PLANE = 1;
        /**
         * 圆柱线 -- 3D
         */
        public static final int FMLINE_CIRCLE = 2;
    }

    protected ArrayList<FMSegment> segments = new ArrayList<FMSegment>();
    /**
     * New lines start on a single floor.
     */
    protected int drawType = FMLINE_FLOOR;
}
