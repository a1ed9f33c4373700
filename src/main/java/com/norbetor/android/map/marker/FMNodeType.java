package com.norbetor.android.map.marker;

/**
 * 节点类型
 * <p/>
 * 节点类型
 *
 * @see FMNode
 */
public class FMNodeType {
    /**
     * 默认
     */
    public static final int FMNODE_NONE = 0;

    /**
     * 模型
     */
    public static final int FMNODE_MODEL = 0x10;

    /**
     * 标注
     */
    public static final int FMNODE_TEXT = 0x100;

    /**
     * 标注，标签
     */
    public static final int FMNODE_LABEL = 0x200;

    /**
     * 线
     */
    public static final int FMNODE_LINE = 0x800;

    /**
     * 位置标注
     */
    public static final int FMNODE_LOCATION = 0x20000;

    /**
     * 图片标注
     */
    public static final int FMNODE_IMAGE = 0x8000;

    /**
     * 配套设施
     */
    public static final int FMNODE_FACILITY = 0x80000;

    /**
     * 自定义多边形绘制节点
     */
    public static final int FMNODE_POLYGON = 0x200000;

    /**
     * 外部模型 3rd Parties
     */
    public static final int FMNODE_EXTERNALMODEL = 0x10000000;

    //--------------------private constructor-----------------//
    private FMNodeType() {
    }
}
