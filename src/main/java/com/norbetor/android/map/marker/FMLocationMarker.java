package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.style.FMLocationMarkerStyle;

/**
 * 位置标注点
 */
public final class FMLocationMarker extends FMNode {

    /**
     * 构造函数
     *
     * @param groupId  姿态组ID
     * @param position 位置
     * @param style    样式
     */
    public FMLocationMarker(int groupId, FMMapCoord position, FMLocationMarkerStyle style) {
        this.groupId = groupId;
        this.position = position;
        this.style = style;
        this.nodeType = FMNodeType.FMNODE_LOCATION;
    }

    /**
     * 位置标注点
     */
    public FMLocationMarker() {
        // Position and style stay null here. toString and the angle updates need both to be set
        // first.
        this.nodeType = FMNodeType.FMNODE_LOCATION;
    }

    protected FMLocationMarker(long handle) {
        this.handle = handle;
        this.nodeType = FMNodeType.FMNODE_LOCATION;
    }

    /**
     * @param groupId  姿态组ID
     * @param position 位置
     */
    public FMLocationMarker(int groupId, FMMapCoord position) {
        // Uses a new default FMLocationMarkerStyle.
        this(groupId, position, new FMLocationMarkerStyle());
    }

    /**
     * 获取位置
     *
     * @return 图层坐标
     */
    public FMMapCoord getPosition() {
        return position;
    }

    /**
     * 设置标注位置
     *
     * @param position 位置
     * */
    public void setPosition(FMMapCoord position) {
        this.position = position;
    }

    /**
     * 设置标注所在姿态组ID
     *
     * @param groupId  marker在姿态组中的ID
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * 返回标注所在姿态组ID
     *
     * @return 标注所在姿态组ID
     * */
    public int getGroupId() {
        return groupId;
    }

    /**
     * 更新标注位置和分组姿态
     *
     * @param groupId  marker在姿态组中的ID
     * @param position 位置
     */
    public void updatePosition(final int groupId, final FMMapCoord position) {
        // The native update runs later on the GL thread, while position and groupId change at once
        // on the caller's thread. The getters can therefore show the new values before native
        // does.
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // Not created natively yet: the layer creates it from the values stored below.
                if (handle == 0) {
                    return;
                }
                // depth is passed as 1 by every update in this class.
                JniMarker.updateLocationMarkerPosition(handle, groupId, 1, position);
            }
        });
        this.position = position;
        this.groupId = groupId;
    }

    /**
     * 更新标注的角度
     *
     * @param angle 角度
     */
    public void updateAngle(final float angle) {
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // Not created natively yet: the layer creates it from the values stored below.
                if (handle == 0) {
                    return;
                }
                JniMarker.updateLocationMarkerOrientation(handle, angle);
            }
        });
        ((FMLocationMarkerStyle) this.getStyle()).setAngle(angle);
    }


    /**
     * 更新标注的位置和角度
     *
     * @param groupId  ID
     * @param angle    角度
     * @param position 位置
     */
    public void updateAngleAndPosition(final int groupId, final float angle, final FMMapCoord position) {
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // Not created natively yet: the layer creates it from the values stored below.
                if (handle == 0) {
                    return;
                }
                JniMarker.updateLocationMarkerOP(handle, groupId, 1, angle, position);
            }
        });
        this.position = position;
        this.groupId = groupId;
        ((FMLocationMarkerStyle) this.getStyle()).setAngle(angle);

    }

    /**
     * 在 layer 层设置句柄
     */
    protected void setHandle(long handle) {
        this.handle = handle;
    }

    /**
     * 设置图层句柄
     */
    protected void setLayerHandle(long layerHandle) {
        this.layerHandle = layerHandle;
    }

    @Override
    public String toString() {
        // Throws NullPointerException while position is null.
        return "x:" + position.x + " ,y:" + position.y;
    }

    protected FMMapCoord position;
    /**
     * Defaults to 1 when no group id is given.
     */
    protected int groupId = 1;
}
