package com.norbetor.android.map.marker;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.style.FMStyle;

/**
 * 基础节点类。添加到 {@link FMMap} 地图窗体上的图形等对象
 * <p>
 */
public abstract class FMNode {

    /**
     * 获取节点类型
     *
     * @return 节点类型值，{@link FMNodeType}
     * @see FMNodeType
     */
    public final int getFMNodeType() {
        return this.nodeType;
    }

    /**
     * native node 句柄
     *
     * @return long 句柄值
     */
    public final long getHandle() {
        return this.handle;
    }

    /**
     * Native layer handle.
     *
     * @return long value.
     */
    public final long getLayerHandle() {
        return this.layerHandle;
    }

    /**
     * 获取对象描述信息
     *
     * @return 描述
     * @see #setDescription(String)
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * 设置描述信息
     *
     * @param description 描述信息
     * @see #getDescription()
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * 獲取節點的樣式
     *
     * @see #setStyle(FMStyle)
     */
    public final FMStyle getStyle() {
        return this.style;
    }

    /**
     * 設置節點的樣式
     *
     * @param style 样式
     * @see FMStyle
     */
    public final void setStyle(final FMStyle style) {
        this.style = style;
    }

    /**
     * 设置节点显示
     *
     * @param visible 显示
     */
    public final void setVisible(final boolean visible) {
        // With a native handle, the flag is cached and the change is queued to the GL thread.
        // Without one, only the flag is stored.
        if (handle != 0) {
            this.isVisible = visible;
            map.batchExecuteInGLThread(new Runnable() {
                @Override
                public void run() {
                    JniMarker.setVisible(handle, visible ? 1 : 0);
                }
            });
        } else {
            this.isVisible = visible;
        }
    }

    /**
     * 节点是否显示
     *
     * @return 显示
     */
    public final boolean isVisible() {
        if (handle != 0) {
            // The result is native state AND the cached flag. It is not written back, so a change
            // still queued for the GL thread is not lost.
            return JniMarker.getVisible(handle) == 1 && isVisible;
        }
        return isVisible;
    }

    /**
     * 节点是否被选中
     *
     * @return 被选中
     */
    public final boolean isSelected() {
        if (handle != 0) {
            // Same rule as isVisible: native state AND the cache, not written back.
            return JniMarker.getSelected(handle) == 1 && isSelected;
        }
        return isSelected;
    }

    /**
     * 设置节点选中
     *
     * @param selected 选中
     */
    public final void setSelected(final boolean selected) {
        if (handle != 0) {
            this.isSelected = selected;
            map.batchExecuteInGLThread(new Runnable() {
                @Override
                public void run() {
                    JniMarker.setSelected(handle, selected ? 1 : 0);
                }
            });
        } else {
            this.isSelected = selected;
        }
    }

    /**
     * 获取节点的渲染级别
     *
     * @return 渲染级别
     * @see #setRank(int)
     */
    public final int getRank() {
        return this.rank;
    }

    /**
     * 设置节点渲染级别
     *
     * @param rank 级别
     * @see #getRank()
     */
    public final void setRank(int rank) {
        // Only stored; nothing is sent to native here.
        this.rank = rank;
    }

    protected FMNode() {
    }

    /**
     * 设置地图
     *
     * @hide
     */
    public final void setFMMap(FMMap map) {
        this.map = map;
    }

    /**
     * 重载equals 函数
     *
     * @return true:相等;false:不相等
     */
    @Override
    public boolean equals(Object o) {
        // Equal only by handle and across all subclasses, so any two nodes that both have handle 0
        // compare equal.
        return o instanceof FMNode && handle == ((FMNode) o).handle;
    }

    @Override
    public int hashCode() {
        return (int) (handle ^ (handle >>> 32));
    }

    protected String description;
    protected FMMap map;

    protected int nodeType = 0;
    /**
     * Volatile so that a handle written on one thread is seen on others. Code in this package
     * treats 0 as meaning no native object.
     */
    protected volatile long handle = 0;
    protected volatile long layerHandle = 0;
    protected volatile boolean isVisible = true;
    protected volatile boolean isSelected = false;
    protected int rank;


    protected FMStyle style;
}
