package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the scene part of the native map engine (libFMKernel can't be had). It keeps the
 * scene's nodes (markers, models, compass) with their state, and the floors' groups with their
 * offset and alpha. It renders nothing. libFMKernel's JniMarker natives call back into it.
 */
public class JniScene {

    public static final int VISIBLE = 0, SELECTED = 1, MASKED = 2, HIGHLIGHT = 3, COLOR = 4;
    /** Height between stacked floors in a multi-floor display. */
    static final float FLOOR_GAP = 10f;

    /**
     * A scene node.
     */
    public static class Node {
        public final long handle;
        public final long layer;
        public final int type;
        public volatile int groupId;
        public volatile double x, y, z;
        public volatile float angle;
        public final int[] state = {1, 0, 0, 0, 0};
        public final Object object;
        /** Outline x0,y0,... of a model; points of a line. */
        public double[] outline = new double[0];
        public ArrayList<FMMapCoord> points = new ArrayList<FMMapCoord>();
        public long dataType;

        Node(long handle, long layer, int type, int groupId, Object object) {
            this.handle = handle;
            this.layer = layer;
            this.type = type;
            this.groupId = groupId;
            this.object = object;
        }
    }

    public static final Map<Long, Node> nodes = new ConcurrentHashMap<Long, Node>();
    /** Group handle to {groupId, x, y, z, alpha}. */
    public static final Map<Long, float[]> groups = new ConcurrentHashMap<Long, float[]>();
    private static long lastHandle = 0;

    public static synchronized long newHandle() {
        return ++lastHandle;
    }

    public static Node addNode(Object object, long layer, int type, int groupId, FMMapCoord at) {
        Node n = new Node(newHandle(), layer, type, groupId, object);
        if (at != null) {
            n.x = at.x;
            n.y = at.y;
            n.z = at.z;
        }
        nodes.put(n.handle, n);
        return n;
    }

    // ---- called by libFMKernel (JniMarker) ----
    public static int getNodeState(long handle, int key) {
        Node n = nodes.get(handle);
        return n == null ? 0 : n.state[key];
    }

    public static void setNodeState(long handle, int key, int value) {
        Node n = nodes.get(handle);
        if (n != null) {
            n.state[key] = value;
        }
    }

    /**
     * Moves a node; a groupId below 0 keeps its group.
     */
    public static void moveNode(long handle, int groupId, FMMapCoord c) {
        Node n = nodes.get(handle);
        if (n != null && c != null) {
            if (groupId >= 0) {
                n.groupId = groupId;
            }
            n.x = c.x;
            n.y = c.y;
            n.z = c.z;
        }
    }

    public static void turnNode(long handle, float angle) {
        Node n = nodes.get(handle);
        if (n != null) {
            n.angle = angle;
        }
    }

    /**
     * A line's points in order, repeated points dropped.
     */
    public static ArrayList<FMMapCoord> smoothCoords(long handle) {
        ArrayList<FMMapCoord> out = new ArrayList<FMMapCoord>();
        Node n = nodes.get(handle);
        if (n != null) {
            for (FMMapCoord c : n.points) {
                FMMapCoord last = out.isEmpty() ? null : out.get(out.size() - 1);
                if (last == null || FMMapCoord.length(last, c) > 1e-9) {
                    out.add(c.clone());
                }
            }
        }
        return out;
    }

    /**
     * Heading in degrees (0 = +x, counter-clockwise) of each leg of smoothCoords.
     */
    public static float[] smoothAngles(long handle) {
        ArrayList<FMMapCoord> pts = smoothCoords(handle);
        float[] out = new float[Math.max(0, pts.size() - 1)];
        for (int i = 0; i < out.length; i++) {
            FMMapCoord d = FMMapCoord.subtract(pts.get(i + 1), pts.get(i));
            out[i] = (float) Math.toDegrees(Math.atan2(d.y, d.x));
        }
        return out;
    }

    // ---- the engine calls of FMMap ----
    public static FMMapInfo getFMMapInfo(long dbHandle) {
        ArrayList<FMGroupInfo> list = new ArrayList<FMGroupInfo>();
        JniView.View v = JniView.find(dbHandle);
        if (v != null) {
            for (Map.Entry<Integer, String> e : v.file.floors.entrySet()) {
                list.add(new FMGroupInfo(e.getKey(), e.getValue()));
            }
        }
        return new FMMapInfo(list);
    }

    /**
     * The group handle of a floor of the view's map, 0 if there is none.
     */
    public static long getGroup(long viewHandle, int groupId) {
        JniView.View v = JniView.find(viewHandle);
        Long h = v == null ? null : v.groupHandles.get(groupId);
        return h == null ? 0 : h;
    }

    /**
     * Floors stack by display index: the focus at height 0 and opaque, the others FLOOR_GAP apart
     * and half transparent.
     */
    public static ArrayList<FMGroupStatues> getStatuesForGroups(long viewHandle, int[] groupIds, int focus) {
        ArrayList<FMGroupStatues> list = new ArrayList<FMGroupStatues>();
        for (int i = 0; i < groupIds.length; i++) {
            list.add(new FMGroupStatues(new FMMapCoord(0, 0, (i - focus) * FLOOR_GAP), i == focus ? 1f : 0.5f));
        }
        return list;
    }

    public static void groupTranslate(long groupHandle, float x, float y, float z) {
        float[] g = groups.get(groupHandle);
        if (g != null) {
            g[1] = x;
            g[2] = y;
            g[3] = z;
        }
    }

    public static void alpha(long groupHandle, float alpha) {
        float[] g = groups.get(groupHandle);
        if (g != null) {
            g[4] = alpha;
        }
    }

    public static void setSceneScaleRange(long viewHandle, float min, float max) {
        JniView.View v = JniView.find(viewHandle);
        if (v != null && min > 0 && min <= max) {
            v.minLevel = min;
            v.maxLevel = max;
            v.level = Math.max(min, Math.min(max, v.level));
        }
    }

    public static float[] getSceneScaleRange(long viewHandle) {
        JniView.View v = JniView.find(viewHandle);
        return v == null ? new float[]{JniView.MIN_LEVEL, JniView.MAX_LEVEL} : new float[]{v.minLevel, v.maxLevel};
    }

    public static void setBatchMasked(ArrayList<Long> handles, int masked) {
        for (Long h : handles) {
            setNodeState(h, MASKED, masked);
        }
    }

    public static void setBatchHighlight(ArrayList<Long> handles, int highlight) {
        for (Long h : handles) {
            setNodeState(h, HIGHLIGHT, highlight);
        }
    }

    public static boolean ptInPolygon2d(ArrayList<FMMapCoord> polygon, FMMapCoord p) {
        double[] xy = new double[polygon.size() * 2];
        for (int i = 0; i < polygon.size(); i++) {
            xy[2 * i] = polygon.get(i).x;
            xy[2 * i + 1] = polygon.get(i).y;
        }
        return ptInPolygon2dByArray(xy, p.x, p.y);
    }

    /**
     * Even-odd rule on the polygon x0,y0,x1,y1,...
     */
    public static boolean ptInPolygon2dByArray(double[] polygon, double x, double y) {
        boolean in = false;
        int n = polygon.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = polygon[2 * i], yi = polygon[2 * i + 1];
            double xj = polygon[2 * j], yj = polygon[2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    // ---- helpers of the stand-in: SDK objects are built and filled as the engine would ----
    static Object make(Class<?> c, Class<?>[] types, Object... args) {
        try {
            Constructor<?> con = c.getDeclaredConstructor(types);
            con.setAccessible(true);
            return con.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view handle that a view, scene or db handle belongs to, 0 if none.
     */
    public static long viewOf(long handle) {
        JniView.View v = JniView.find(handle);
        return v == null ? 0 : v.handle;
    }

    public static Object get(Object o, String field) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + field);
    }

    public static void put(Object o, String field, Object value) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                f.set(o, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + field);
    }
}
