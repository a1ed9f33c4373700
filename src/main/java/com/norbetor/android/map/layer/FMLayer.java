/*
 * Base for map layers. It holds the owning map, an engine handle that stays 0 until the engine
 * layer exists, a group id and a visibility flag. setVisible records the flag at once and pushes
 * it to the engine through the GL-thread queue only when a handle exists. Subclasses call
 * checkLayer and checkNode before engine work, and gestures on a node are routed to the layer's
 * OnFMNodeListener.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.event.FMGestureHandler;
import com.norbetor.android.map.event.OnFMNodeListener;
import com.norbetor.android.map.marker.FMNode;

/**
 * 图层基类。句柄为0表示引擎中的图层尚未创建
 */
public abstract class FMLayer implements FMGestureHandler {

    protected FMMap map;
    /**
     * Volatile so a handle set on one thread is seen by Runnables that run on the GL thread.
     */
    protected volatile long handle;
    /**
     * 所属组id；线图层与位置图层不属于任何组，为-1
     */
    protected int groupId = -1;
    /**
     * Volatile like handle, so a flag written by setVisible is read fresh on other threads.
     */
    protected volatile boolean isVisible = true;
    /**
     * onGesture calls this without a null check, so a listener must be set before gestures are
     * routed to the layer.
     */
    protected OnFMNodeListener listener = null;

    protected FMLayer(FMMap map, long handle) {
        this.map = map;
        this.handle = handle;
    }

    public long getLayerHandle() {
        return handle;
    }

    public int getLayerGroupId() {
        return groupId;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置图层显示；图层创建前只保存标记，创建时再应用
     */
    public void setVisible(final boolean visible) {
        this.isVisible = visible;
        // The handle is checked on the calling thread; the queued Runnable reads it again when it
        // runs.
        if (handle != 0) {
            map.batchExecuteInGLThread(new Runnable() {
                @Override
                public void run() {
                    // The engine takes visibility as an int: 1 shows the layer, 0 hides it.
                    JniLayer.setVisible(handle, visible ? 1 : 0);
                    map.updateMap();
                }
            });
        }
    }

    public OnFMNodeListener getOnFMNodeListener() {
        return listener;
    }

    public void setOnFMNodeListener(OnFMNodeListener listener) {
        this.listener = listener;
    }

    /**
     * 清空图层内容
     */
    public abstract void removeAll();

    /**
     * 单击交给节点监听的onClick，长按交给onLongPress
     */
    @Override
    public boolean onGesture(FMGesture g, Object object, MotionEvent e1, MotionEvent e2,
                             float velocityX, float velocityY, float distanceX, float distanceY) {
        // An object that is not an FMNode makes this cast throw ClassCastException.
        FMNode node = (FMNode) object;
        // A single tap returns onClick's result and a long press returns onLongPress's; any other
        // gesture returns false without touching the listener.
        return g == FMGesture.SINGLETAP ? listener.onClick(node)
                : g == FMGesture.LONGPRESS ? listener.onLongPress(node) : false;
    }

    /**
     * 图层须已在引擎中创建
     */
    protected void checkLayer() {
        // Layers built with handle 0, such as FMImageLayer before setLayerHandle, fail here.
        if (handle == 0) {
            throw new IllegalStateException("layer was not created: add it to the map first");
        }
    }

    /**
     * 节点须已加入本图层
     */
    protected void checkNode(FMNode node) {
        // The node fails when it has no engine handle yet, or when the layer handle recorded on it
        // differs from this layer's, for example a node that was added to another layer.
        if (node.getHandle() == 0 || node.getLayerHandle() != handle) {
            throw new IllegalStateException("node is not in this layer");
        }
    }
}
