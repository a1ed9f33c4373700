/*
 * Keeps the map's layers in lists keyed by group id and mirrors each addition and removal onto the
 * native renderer. addLayer and insertLayer put the layer in its group's list at once but only
 * queue native creation through map.batchExecuteInGLThread. The queued task gets a native handle
 * for the layer's kind, reapplies the cached visibility and uploads the layer's current nodes.
 * removeLayer empties the layer; for deletable kinds it also drops the layer from its list and
 * queues native deletion, which resets the handle to 0. clear runs removeLayer over every group
 * and then forgets all groups.
 */
package com.norbetor.android.map.layer;

import android.annotation.SuppressLint;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.style.FMImageMarkerStyle;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 图层管理器，用于对地图当前使用的所有图层进行统一管理
 */
@SuppressLint("UseSparseArrays")
class FMLayerManager {

    /**
     * Supplies the GL-thread queue and the view handle passed to every native create call.
     */
    private final FMMap map;

    protected FMLayerManager(FMMap map) {
        this.map = map;
    }

    /**
     * Group id to layers in insertion order. A group's list is created on first add and is never
     * removed except by clear.
     */
    protected HashMap<Integer, ArrayList<FMLayer>> layersByGroup = new HashMap<Integer, ArrayList<FMLayer>>();

    /**
     * 添加图层，将图层添加到底层渲染窗体，渲染对应图层数据
     *
     * @param layer 图层
     * @return 布尔值
     */
    public boolean addLayer(FMLayer layer) {
        int groupId = layer.groupId;

        if (layersByGroup.containsKey(groupId)) {
            ArrayList<FMLayer> layers = layersByGroup.get(groupId);
            //check if has added twice
            for (FMLayer l : layers) {
                // Only non-zero handles are compared, so a layer still at handle 0 is never seen
                // as a duplicate. This includes a layer whose native creation is still queued.
                if (l.handle == layer.handle && layer.handle != 0) {
                    FMLog.e("map addLayer error", "add layer twice!!!");
                    return false;
                }
            }
            //create native layer
            createNativeLayer(layer);
            layers.add(layer);
        } else {
            ArrayList<FMLayer> layers = new ArrayList<FMLayer>();
            //create native layer
            createNativeLayer(layer);
            layers.add(layer);
            layersByGroup.put(groupId, layers);
        }
        return true;
    }

    /**
     * 在指定位置添加一个图层
     * -- position 在该分组中的位置
     * -- layer 需要插入的图层
     */
    public void insertLayer(int position, FMLayer layer) {
        int groupId = layer.groupId;

        if (layersByGroup.containsKey(groupId)) {
            ArrayList<FMLayer> layers = layersByGroup.get(groupId);
            //check if has added twice
            for (FMLayer l : layers) {
                if (l.handle == layer.handle && layer.handle != 0) {
                    // Unlike addLayer, a duplicate is dropped silently, with no log and no result.
                    return;
                }
            }
            //create native layer
            createNativeLayer(layer);
            // ArrayList.add needs 0 <= position <= size; for example, with 2 layers listed,
            // position 2 appends and 3 throws IndexOutOfBoundsException.
            layers.add(position, layer);
        } else {
            ArrayList<FMLayer> layers = new ArrayList<FMLayer>();
            //create native layer
            createNativeLayer(layer);
            // For a group with no list yet, only position 0 is in range.
            layers.add(position, layer);
            layersByGroup.put(groupId, layers);
        }

    }

    /**
     * 检查图层是否已添加
     *
     * @param layer 图层
     * @return 是否包含图层
     */
    public boolean containsLayer(FMLayer layer) {
        int groupId = layer.groupId;

        if (layersByGroup.containsKey(groupId)) {
            ArrayList<FMLayer> layers = layersByGroup.get(groupId);
            for (FMLayer l : layers) {
                // The layer itself, or another with its non-zero native handle. Layers still at
                // handle 0 match only themselves.
                if (l == layer || (l.handle == layer.handle && layer.handle != 0)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 返回对应姿态的所有图层
     *
     * @param groupId int  图层ID
     * @return 图层ID对应姿态的图层列表
     */
    public ArrayList<FMLayer> getLayers(int groupId) {
        // Returns the stored list itself, so changes by the caller change the manager. An unknown
        // group gets a fresh empty list that is not stored.
        return layersByGroup.containsKey(groupId) ? layersByGroup.get(groupId) : new ArrayList<FMLayer>();
    }

    /**
     * 从Map删除图层
     *
     * @param layer 图层
     * @return 是否删除成功
     */
    public boolean removeLayer(FMLayer layer) {
        int groupId = layer.groupId;
        if (layersByGroup.containsKey(groupId)) {
            // Protected kinds lose their nodes but stay listed and keep their native layer, and
            // the method returns false.
            if (isUndeletable(layer)) {
                layer.removeAll();
                FMLog.i("delete layer error", "can not delete the layer!");
            } else {
                layer.removeAll();
                layersByGroup.get(groupId).remove(layer);
                // Deletion is queued after the list removal, so the handle is read only when the
                // task runs on the GL thread.
                destroyNativeLayer(layer);
                return true;
            }
        }
        return false;
    }

    /**
     * 清空所有图层
     */
    public void clear() {
        if (!layersByGroup.isEmpty()) {
            Collection<ArrayList<FMLayer>> groups = layersByGroup.values();
            Iterator<ArrayList<FMLayer>> iter = groups.iterator();
            ArrayList<FMLayer> groupLayers;
            while (iter.hasNext()) {
                groupLayers = iter.next();
                // Walks backwards because removeLayer removes from this same list. With 3
                // deletable layers, indices 2, 1, 0 are taken and each stays valid after the one
                // above it is removed.
                for (int i = groupLayers.size() - 1; i >= 0; i--) {
                    removeLayer(groupLayers.get(i));
                }
                // Also drops protected layers that removeLayer left in place; their native layers
                // are not deleted.
                groupLayers.clear();
            }
            layersByGroup.clear();
        }
    }


    //====================private methods=========================//
    private void createNativeLayer(final FMLayer baseLayer) {
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                // Only these four kinds get a native layer; any other FMLayer subclass keeps
                // handle 0.
                if (baseLayer instanceof FMLineLayer) {
                    FMLineLayer layer = (FMLineLayer) baseLayer;
                    boolean isVisible = layer.isVisible;
                    // Line layers are fetched or created per view, with no group id, unlike the
                    // image and text layers below.
                    long handle = JniLineLayer.getOrCreateLineLayer(map.getViewHandle());
                    // A zero handle leaves the layer unbound, and none of its nodes are uploaded.
                    if (handle != 0) {
                        layer.setLayerHandle(handle);
                        layer.setVisible(isVisible);
                        JniLineLayer.addLines(map.getViewHandle(), handle, layer.getAll());
                    }

                } else if (baseLayer instanceof FMImageLayer) {
                    FMImageLayer layer = (FMImageLayer) baseLayer;
                    // Captured before setLayerHandle and passed back to setVisible once the handle
                    // exists.
                    boolean isVisible = layer.isVisible;
                    long handle = JniImageMarkerLayer.createImageMarkerLayer(map.getViewHandle(),
                            layer.getLayerGroupId());
                    if (handle != 0) {
                        layer.setLayerHandle(handle);
                        layer.setVisible(isVisible);
                        JniImageMarkerLayer.setAutoAvoidance(handle, layer.getAutoAvoidance() ? 1 : 0);
                        // A one-element list reused per marker, so each marker is uploaded alone
                        // through the call that fits its style. For markers A without a bitmap and
                        // B with one, this makes one addImageMarkers call and one
                        // addImageMarkersWithImages call.
                        ArrayList<FMImageMarker> markers = new ArrayList<FMImageMarker>(1);
                        for (FMImageMarker m : layer.getAll()) {
                            markers.add(m);
                            // Assumes every marker in an image layer carries an
                            // FMImageMarkerStyle; any other style throws ClassCastException.
                            FMImageMarkerStyle ims = (FMImageMarkerStyle) m.getStyle();
                            if (ims.getMarkerBitmap() == null) {
                                JniImageMarkerLayer.addImageMarkers(handle, markers);
                            } else { // 使用bitmap图片内容
                                JniImageMarkerLayer.addImageMarkersWithImages(handle, markers);
                            }
                            markers.clear();
                        }
                    }
                } else if (baseLayer instanceof FMLocationLayer) {
                    FMLocationLayer layer = (FMLocationLayer) baseLayer;
                    boolean isVisible = layer.isVisible;
                    long handle = JniLocationLayer.createLoactionLayer(map.getViewHandle());
                    if (handle != 0) {
                        layer.setLayerHandle(handle);
                        layer.setVisible(isVisible);
                        JniLocationLayer.addLoactionMarkers(handle, layer.getLayerId(), layer.getAll());
                    }
                } else if (baseLayer instanceof FMTextLayer) {
                    FMTextLayer layer = (FMTextLayer) baseLayer;
                    boolean isVisible = layer.isVisible;
                    long handle = JniTextLayer.createTextLayer(map.getViewHandle(), layer.getLayerGroupId());
                    if (handle != 0) {
                        layer.setLayerHandle(handle);
                        layer.setVisible(isVisible);
                        JniImageMarkerLayer.setAutoAvoidance(handle, layer.getAutoAvoidance() ? 1 : 0);
                        JniTextLayer.addTextMarkers(handle, layer.getAll());
                    }
                }
            }
        });
    }

    private void destroyNativeLayer(final FMLayer baseLayer) {
        map.batchExecuteInGLThread(new Runnable() {
            @Override
            public void run() {
                FMLog.e("FMLayerManager#dealLayerRemove", baseLayer.getClass().getName());
                // check if single layer is created in native.
                long handle = baseLayer.handle;
                // Zero means the native layer was never created, or creation failed, so there is
                // nothing to delete.
                if (handle != 0) {
                    if (baseLayer instanceof FMLineLayer) {
                        JniLineLayer.deleteLayer(handle);
                    } else if (baseLayer instanceof FMImageLayer) {
                        JniImageMarkerLayer.deleteLayer(handle);
                    } else if (baseLayer instanceof FMLocationLayer) {
                        JniLocationLayer.deleteLayer(handle);
                    } else if (baseLayer instanceof FMTextLayer) {
                        JniTextLayer.deleteLayer(handle);
                    }
                    // With the handle back at 0, the layer no longer matches others in
                    // containsLayer or in the duplicate checks.
                    baseLayer.handle = 0;
                }
            }
        });

    }

    /**
     * Six kinds whose native layers removeLayer never deletes.
     */
    private boolean isUndeletable(FMLayer layer) {
        return layer instanceof FMFacilityLayer
                || layer instanceof FMLabelLayer
                || layer instanceof FMModelLayer
                || layer instanceof FMExternalModelLayer
                || layer instanceof FMExtentLayer
                || layer instanceof FMGroundLayer;
    }
}
