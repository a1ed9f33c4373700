/*
 * Keeps every layer in the shared concurrent map layers, keyed by a handle from
 * JniScene.newHandle. The nodes themselves live in JniScene.nodes, and a layer holds only their
 * handles in a list that each method locks before reading or changing it. addMarkers makes a node
 * per marker and stores the node and layer handles on the marker through JniScene.put. Removal
 * drops a handle from both the layer and JniScene.nodes. The query methods walk the layers to
 * gather node objects by view, kind, floor or fid.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.JniScene;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;
import com.norbetor.android.map.marker.FMNodeType;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.map.marker.FMTextMarker;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the layer part of the native map engine (libFMKernel can't be had). It keeps each
 * layer's view, floor, kind, visibility, scale and nodes. Built-in layers (models,
 * facilities...) are filled from the map file; marker layers get their markers from the SDK, and
 * each added marker gets its node and layer handles written back, as the engine does.
 * libFMKernel's JniTextLayer and JniImageMarkerLayer natives call back into it.
 */
public class JniLayer {

    public static class Layer {
        public final long handle, view;
        public final int groupId, kind;
        public final boolean builtin;
        public volatile boolean visible = true;
        public final float[] scale = {1, 1, 1};
        public final ArrayList<Long> nodes = new ArrayList<Long>();

        Layer(long handle, long view, int groupId, int kind, boolean builtin) {
            this.handle = handle;
            this.view = view;
            this.groupId = groupId;
            this.kind = kind;
            this.builtin = builtin;
        }
    }

    public static final Map<Long, Layer> layers = new ConcurrentHashMap<Long, Layer>();

    /**
     * A new marker layer of a view; 0 if the view does not exist.
     */
    public static long createLayer(long view, int groupId, int kind) {
        return newLayer(view, groupId, kind, false);
    }

    private static long newLayer(long view, int groupId, int kind, boolean builtin) {
        if (JniScene.viewOf(view) == 0 || (groupId != -1 && JniScene.getGroup(view, groupId) == 0)) {
            return 0;
        }
        Layer l = new Layer(JniScene.newHandle(), view, groupId, kind, builtin);
        layers.put(l.handle, l);
        return l.handle;
    }

    /**
     * The built-in layer of a kind on a floor of the view, made on first use; 0 if there is no
     * such floor.
     */
    public static synchronized long getBuiltinLayer(long view, int groupId, int kind) {
        for (Layer l : layers.values()) {
            if (l.builtin && l.view == view && l.groupId == groupId && l.kind == kind) {
                return l.handle;
            }
        }
        return groupId == -1 ? 0 : newLayer(view, groupId, kind, true);
    }

    public static long viewOf(long layer) {
        Layer l = layers.get(layer);
        return l == null ? 0 : l.view;
    }

    public static void attach(long layer, long node) {
        Layer l = layers.get(layer);
        if (l != null) {
            synchronized (l.nodes) {
                l.nodes.add(node);
            }
        }
    }

    /**
     * Adds markers to a layer and writes each one's node and layer handle back. A marker already
     * in the engine is not added twice.
     */
    public static void addMarkers(long layer, ArrayList<? extends FMNode> markers) {
        Layer l = layers.get(layer);
        if (l == null) {
            return;
        }
        for (FMNode m : markers) {
            if (m.getHandle() != 0 && JniScene.nodes.containsKey(m.getHandle())) {
                continue;
            }
            int group = l.groupId;
            FMMapCoord at = null;
            ArrayList<FMMapCoord> points = new ArrayList<FMMapCoord>();
            if (m instanceof FMLocationMarker) {
                group = ((FMLocationMarker) m).getGroupId();
                at = ((FMLocationMarker) m).getPosition();
            } else if (m instanceof FMImageMarker) {
                group = ((FMImageMarker) m).getGroupId();
                at = ((FMImageMarker) m).getPosition();
            } else if (m instanceof FMTextMarker) {
                group = ((FMTextMarker) m).getGroupId();
                at = ((FMTextMarker) m).getPosition();
            } else if (m instanceof FMLineMarker) {
                for (FMSegment s : ((FMLineMarker) m).getSegments()) {
                    group = points.isEmpty() ? s.getGroupId() : group;
                    points.addAll(s.getPoints());
                }
                at = points.isEmpty() ? null : points.get(0);
            }
            JniScene.Node n = JniScene.addNode(m, layer, m.getFMNodeType(), group, at);
            n.state[JniScene.VISIBLE] = m.isVisible() ? 1 : 0;
            n.points = points;
            JniScene.put(m, "handle", n.handle);
            JniScene.put(m, "layerHandle", layer);
            attach(layer, n.handle);
        }
    }

    public static void removeMarker(long layer, long node) {
        Layer l = layers.get(layer);
        if (l != null) {
            synchronized (l.nodes) {
                l.nodes.remove(node);
            }
            JniScene.nodes.remove(node);
        }
    }

    public static void removeAllMarkers(long layer) {
        Layer l = layers.get(layer);
        if (l != null) {
            synchronized (l.nodes) {
                for (Long n : l.nodes) {
                    JniScene.nodes.remove(n);
                }
                l.nodes.clear();
            }
        }
    }

    public static void deleteLayer(long layer) {
        removeAllMarkers(layer);
        layers.remove(layer);
    }

    /**
     * Deletes the view's marker layers, and with all also its built-in layers.
     */
    public static void releaseView(long view, boolean all) {
        for (Layer l : layers.values()) {
            if (l.view == view && (all || !l.builtin)) {
                deleteLayer(l.handle);
            }
        }
    }

    public static void setVisible(long layer, int visible) {
        Layer l = layers.get(layer);
        if (l != null) {
            l.visible = visible == 1;
        }
    }

    /**
     * The nodes of the view's visible layers.
     */
    public static ArrayList<JniScene.Node> visibleNodes(long view) {
        ArrayList<JniScene.Node> out = new ArrayList<JniScene.Node>();
        for (Layer l : layers.values()) {
            if (l.view == view && l.visible) {
                synchronized (l.nodes) {
                    for (Long h : l.nodes) {
                        JniScene.Node n = JniScene.nodes.get(h);
                        if (n != null) {
                            out.add(n);
                        }
                    }
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> objects(long layer) {
        ArrayList<T> out = new ArrayList<T>();
        Layer l = layers.get(layer);
        if (l != null) {
            synchronized (l.nodes) {
                for (Long h : l.nodes) {
                    JniScene.Node n = JniScene.nodes.get(h);
                    if (n != null) {
                        out.add((T) n.object);
                    }
                }
            }
        }
        return out;
    }

    // ---- FMLayerProxy queries ----
    public static ArrayList<FMModel> getModels(long view, long db, int buildingId) {
        return objects(getBuiltinLayer(view, buildingId, FMNodeType.FMNODE_MODEL));
    }

    private static Object withFid(long view, int kind, String fid) {
        for (Layer l : layers.values()) {
            if (l.builtin && l.view == view && l.kind == kind) {
                for (Object o : objects(l.handle)) {
                    if (fid.equals(JniScene.get(o, "fid"))) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    public static FMModel getModelWithFid(long view, long db, String fid) {
        return (FMModel) withFid(view, FMNodeType.FMNODE_MODEL, fid);
    }

    public static FMExternalModel getExternalModelWithFid(long view, long db, String fid) {
        return (FMExternalModel) withFid(view, FMNodeType.FMNODE_EXTERNALMODEL, fid);
    }

    /**
     * Fids of the floor's external models whose centre lies in the zone.
     */
    public static ArrayList<String> getExternalModelIdsByZone(long db, int buildingId, ArrayList<FMMapCoord> zone) {
        ArrayList<String> out = new ArrayList<String>();
        for (Layer l : layers.values()) {
            if (l.builtin && l.kind == FMNodeType.FMNODE_EXTERNALMODEL && l.groupId == buildingId
                    && l.view == JniScene.viewOf(db)) {
                for (FMExternalModel m : JniLayer.<FMExternalModel>objects(l.handle)) {
                    if (JniScene.ptInPolygon2d(zone, m.getCenterMapCoord())) {
                        out.add(m.getFid());
                    }
                }
            }
        }
        return out;
    }

    public static void scale(ArrayList<Long> layerHandles, double x, double y, double z) {
        for (Long h : layerHandles) {
            Layer l = layers.get(h);
            if (l != null) {
                l.scale[0] = (float) x;
                l.scale[1] = (float) y;
                l.scale[2] = (float) z;
            }
        }
    }

    public static float[] getCurrentNodeScale(long layer) {
        Layer l = layers.get(layer);
        return l == null ? new float[]{1, 1, 1} : l.scale.clone();
    }
}
