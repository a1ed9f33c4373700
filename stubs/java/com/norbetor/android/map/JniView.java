package com.norbetor.android.map;

import com.norbetor.android.FMDevice;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.layer.JniLayer;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMFacility;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;
import com.norbetor.android.map.marker.FMNodeType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the view part of the native map engine (libFMKernel can't be had). A view holds
 * the map read from its file ({@link FMMapFile}), the camera (centre, zoom level, rotation, tilt,
 * projection), the displayed floors, compass and watermark; a theme colours its models. The screen
 * is a top-down projection of the camera: conversions, picks and extents use it. It renders nothing.
 */
public class JniView {

    static final float MIN_LEVEL = 0.5f, MAX_LEVEL = 20f;
    private static final float PICK_RADIUS_DP = 24f;

    static class View {
        long handle, scene, db, theme;
        FMMapFile file;
        int width, height;
        /** Camera centre (map), zoom level (1 = whole map), rotation (radians), tilt (degrees). */
        double cx, cy, fit = 1;
        float level = 1, rotate = 0, tilt = 0;
        float minLevel = MIN_LEVEL, maxLevel = MAX_LEVEL;
        int mode = 1;
        int[] groups;
        int focus = 0;
        double minX, minY, maxX, maxY;
        final HashMap<Integer, Long> groupHandles = new HashMap<Integer, Long>();
        /** Floor extents: groupId to {minX, minY, maxX, maxY}. */
        final HashMap<Integer, double[]> floorExtents = new HashMap<Integer, double[]>();
        long compass;
        boolean watermarkVisible = false;

        int focusGroup() {
            return groups != null && groups.length > 0 ? groups[focus] : file.floors.keySet().iterator().next();
        }
    }

    static final Map<Long, View> views = new ConcurrentHashMap<Long, View>();

    static View find(long handle) {
        if (handle == 0) {
            return null;
        }
        View v = views.get(handle);
        if (v != null) {
            return v;
        }
        for (View w : views.values()) {
            if (w.scene == handle || w.db == handle || w.theme == handle) {
                return w;
            }
        }
        return null;
    }

    /**
     * The map file that a view, scene or db handle belongs to; null if none (for the analysis
     * stand-ins).
     */
    public static FMMapFile mapFileOf(long handle) {
        View v = find(handle);
        return v == null ? null : v.file;
    }

    /**
     * Sets the engine's loaders; the stand-in's are always set.
     */
    public static void setAllLoadFuc() {
    }

    /**
     * Opens a map file into a new view: {view, scene, db, themeAdapter} handles, or null if the
     * file can't be read.
     */
    public static long[] openMap(FMMap map, String path, int width, int height) {
        FMMapFile file;
        try {
            file = FMMapFile.read(path);
        } catch (Exception e) {
            return null;
        }
        if (file.floors.isEmpty()) {
            return null;
        }
        View v = new View();
        v.handle = JniScene.newHandle();
        v.scene = JniScene.newHandle();
        v.db = JniScene.newHandle();
        v.theme = JniScene.newHandle();
        v.file = file;
        for (Integer g : file.floors.keySet()) {
            long gh = JniScene.newHandle();
            JniScene.groups.put(gh, new float[]{g, 0, 0, 0, 1});
            v.groupHandles.put(g, gh);
        }
        v.minX = v.minY = Double.MAX_VALUE;
        v.maxX = v.maxY = -Double.MAX_VALUE;
        views.put(v.handle, v);
        addItems(map, v, file.models, FMNodeType.FMNODE_MODEL);
        addItems(map, v, file.externals, FMNodeType.FMNODE_EXTERNALMODEL);
        addItems(map, v, file.facilities, FMNodeType.FMNODE_FACILITY);
        if (v.minX > v.maxX) {
            v.minX = v.minY = v.maxX = v.maxY = 0;
        }
        resize(v.handle, width, height);
        fullScreen(v.handle);
        return new long[]{v.handle, v.scene, v.db, v.theme};
    }

    private static void addItems(FMMap map, View v, ArrayList<FMMapFile.Item> items, int type) {
        for (FMMapFile.Item it : items) {
            FMMapCoord c = new FMMapCoord(it.x, it.y, 0);
            long layer = JniLayer.getBuiltinLayer(v.handle, it.groupId, type);
            long h = JniScene.newHandle();
            FMNode node;
            if (type == FMNodeType.FMNODE_MODEL) {
                node = (FMNode) JniScene.make(FMModel.class, new Class<?>[]{long.class, String.class, int.class,
                        FMMapCoord.class}, h, it.fid, it.groupId, c);
            } else if (type == FMNodeType.FMNODE_FACILITY) {
                node = (FMNode) JniScene.make(FMFacility.class, new Class<?>[]{long.class, String.class, int.class,
                        FMMapCoord.class}, h, it.fid, it.groupId, c);
            } else {
                node = (FMNode) JniScene.make(FMExternalModel.class, new Class<?>[]{long.class, String.class,
                        long.class}, h, it.fid, it.type);
                JniScene.put(node, "groupId", it.groupId);
                JniScene.put(node, "name", it.name);
                JniScene.put(node, "centerMapCoord", c);
            }
            JniScene.Node n = register(map, node, h, layer, type, it.groupId, c);
            n.outline = it.outline;
            n.dataType = it.type;
            double[] e = v.floorExtents.get(it.groupId);
            if (e == null) {
                e = new double[]{it.x, it.y, it.x, it.y};
                v.floorExtents.put(it.groupId, e);
            }
            for (int i = 0; i <= it.outline.length; i += 2) {
                double x = i < it.outline.length ? it.outline[i] : it.x;
                double y = i < it.outline.length ? it.outline[i + 1] : it.y;
                e[0] = Math.min(e[0], x);
                e[1] = Math.min(e[1], y);
                e[2] = Math.max(e[2], x);
                e[3] = Math.max(e[3], y);
                v.minX = Math.min(v.minX, x);
                v.minY = Math.min(v.minY, y);
                v.maxX = Math.max(v.maxX, x);
                v.maxY = Math.max(v.maxY, y);
            }
        }
    }

    private static JniScene.Node register(FMMap map, FMNode node, long h, long layer, int type, int group,
                                          FMMapCoord c) {
        node.setFMMap(map);
        JniScene.put(node, "layerHandle", layer);
        JniScene.Node n = new JniScene.Node(h, layer, type, group, node);
        n.x = c.x;
        n.y = c.y;
        JniScene.nodes.put(h, n);
        JniLayer.attach(layer, h);
        return n;
    }

    public static void resize(long view, int width, int height) {
        View v = find(view);
        if (v == null) {
            return;
        }
        v.width = Math.max(1, width);
        v.height = Math.max(1, height);
        double w = Math.max(v.maxX - v.minX, 1e-6), h = Math.max(v.maxY - v.minY, 1e-6);
        v.fit = 0.9 * Math.min(v.width / w, v.height / h);
    }

    /**
     * One frame: the stand-in draws nothing.
     */
    public static void drawFrame(long view, int backgroundColor) {
    }

    public static void clearMap(long view) {
        View v = find(view);
        if (v != null) {
            JniLayer.releaseView(v.handle, false);
            v.groups = null;
            v.focus = 0;
        }
    }

    public static void release(long view, long scene, long dbCom, long themeAdapter) {
        View v = find(view);
        if (v == null) {
            return;
        }
        JniLayer.releaseView(v.handle, true);
        for (Long gh : v.groupHandles.values()) {
            JniScene.groups.remove(gh);
        }
        views.remove(v.handle);
    }

    /**
     * Where the theme's images are drawn from: nothing is drawn here.
     */
    public static void setThemeDirectory(String dir) {
    }

    /**
     * Shows groupIds, stacked around the focus index, each at its status.
     */
    public static void setMultiDisplay(long view, int[] groupIds, int focus) {
        ArrayList<FMGroupStatues> s = JniScene.getStatuesForGroups(view, groupIds, focus);
        float[] alphas = new float[groupIds.length];
        for (int i = 0; i < alphas.length; i++) {
            alphas[i] = s.get(i).alpha;
        }
        setMultiDisplayWithAlpha(view, groupIds, alphas, focus);
    }

    public static void setMultiDisplayWithAlpha(long view, int[] groupIds, float[] alphas, int focus) {
        View v = find(view);
        if (v == null || focus < 0 || focus >= groupIds.length) {
            return;
        }
        ArrayList<FMGroupStatues> s = JniScene.getStatuesForGroups(view, groupIds, focus);
        for (Map.Entry<Integer, Long> e : v.groupHandles.entrySet()) {
            JniScene.alpha(e.getValue(), 0);
        }
        for (int i = 0; i < groupIds.length; i++) {
            long gh = JniScene.getGroup(view, groupIds[i]);
            JniScene.groupTranslate(gh, 0, 0, (float) s.get(i).position.z);
            JniScene.alpha(gh, alphas[i]);
        }
        v.groups = groupIds.clone();
        v.focus = focus;
    }

    // ---- camera ----
    static FMScreenCoord toScreen(View v, double x, double y) {
        double dx = x - v.cx, dy = y - v.cy, cos = Math.cos(v.rotate), sin = Math.sin(v.rotate);
        double ppu = v.fit * v.level;
        return new FMScreenCoord((float) (v.width / 2.0 + (dx * cos - dy * sin) * ppu),
                (float) (v.height / 2.0 - (dx * sin + dy * cos) * ppu));
    }

    static FMMapCoord toMap(View v, double sx, double sy) {
        double ppu = v.fit * v.level, cos = Math.cos(v.rotate), sin = Math.sin(v.rotate);
        double rx = (sx - v.width / 2.0) / ppu, ry = (v.height / 2.0 - sy) / ppu;
        return new FMMapCoord(v.cx + rx * cos + ry * sin, v.cy - rx * sin + ry * cos, 0);
    }

    public static void translate(long view, FMScreenCoord from, FMScreenCoord to) {
        View v = find(view);
        if (v != null) {
            translateWithChangedMapCoord(view, FMMapCoord.subtract(toMap(v, to.x, to.y), toMap(v, from.x, from.y)));
        }
    }

    /**
     * Moves the map content by delta, so the camera centre moves by -delta.
     */
    public static void translateWithChangedMapCoord(long view, FMMapCoord delta) {
        View v = find(view);
        if (v != null) {
            v.cx -= delta.x;
            v.cy -= delta.y;
        }
    }

    public static FMMapCoord getMapCenter(long view) {
        View v = find(view);
        return v == null ? null : new FMMapCoord(v.cx, v.cy, 0);
    }

    public static void translateTo(long view, FMMapCoord target) {
        View v = find(view);
        if (v != null) {
            v.cx = target.x;
            v.cy = target.y;
        }
    }

    public static void rotate(long view, float angle) {
        View v = find(view);
        if (v != null) {
            v.rotate = (float) ((v.rotate + angle) % (2 * Math.PI));
        }
    }

    public static void setRotate(long view, float angle) {
        View v = find(view);
        if (v != null) {
            v.rotate = (float) (angle % (2 * Math.PI));
        }
    }

    /**
     * Multiplies the zoom level by scale, kept within the scene's scale range.
     */
    public static void zoom(long view, float scale) {
        View v = find(view);
        if (v != null && scale > 0) {
            v.level = Math.max(v.minLevel, Math.min(v.maxLevel, v.level * scale));
        }
    }

    public static float getScaleLevel(long view) {
        View v = find(view);
        return v == null ? 0 : v.level;
    }

    /**
     * Tilts by angle degrees, kept within 0..90.
     */
    public static void incline(long view, float angle) {
        View v = find(view);
        if (v != null) {
            setIncline(view, v.tilt + angle);
        }
    }

    public static void setIncline(long view, float angle) {
        View v = find(view);
        if (v != null) {
            v.tilt = Math.max(0, Math.min(90, angle));
        }
    }

    public static float getTilt(long view) {
        View v = find(view);
        return v == null ? 0 : v.tilt;
    }

    public static void setProjection(long view, int mode, float tilt) {
        View v = find(view);
        if (v != null) {
            v.mode = mode;
        }
    }

    public static void fullScreen(long view) {
        View v = find(view);
        if (v != null) {
            v.cx = (v.minX + v.maxX) / 2;
            v.cy = (v.minY + v.maxY) / 2;
            v.level = Math.max(v.minLevel, Math.min(v.maxLevel, 1));
        }
    }

    /**
     * The map area the screen shows: the box around its four corners.
     */
    public static FMMapExtent getMapExtent(long view) {
        View v = find(view);
        if (v == null) {
            return null;
        }
        double[] e = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int[] c : new int[][]{{0, 0}, {v.width, 0}, {0, v.height}, {v.width, v.height}}) {
            FMMapCoord m = toMap(v, c[0], c[1]);
            e[0] = Math.min(e[0], m.x);
            e[1] = Math.min(e[1], m.y);
            e[2] = Math.max(e[2], m.x);
            e[3] = Math.max(e[3], m.y);
        }
        return new FMMapExtent(e[0], e[1], e[2], e[3]);
    }

    public static FMMapCoord toFMMapCoord(long view, int groupId, FMScreenCoord sc) {
        View v = find(view);
        return v == null ? null : toMap(v, sc.x, sc.y);
    }

    public static FMScreenCoord toFMScreenCoord(long view, int groupId, int zType, FMMapCoord c) {
        View v = find(view);
        return v == null ? null : toScreen(v, c.x, c.y);
    }

    /**
     * Maps an image pixel to the map by bilinear interpolation of the image's four corners.
     */
    public static FMMapCoord convertImagePixelToMap(long view, double pW, double pH, double pX, double pY,
                                                    double luX, double luY, double ruX, double ruY,
                                                    double ldX, double ldY, double rdX, double rdY) {
        double u = pX / pW, w = pY / pH;
        double topX = luX + (ruX - luX) * u, topY = luY + (ruY - luY) * u;
        double botX = ldX + (rdX - ldX) * u, botY = ldY + (rdY - ldY) * u;
        return new FMMapCoord(topX + (botX - topX) * w, topY + (botY - topY) * w, 0);
    }

    // ---- picking ----
    /**
     * The map point under the screen point on the focus floor, or null off that floor.
     */
    public static FMPickMapCoordResult pickMapCoor(long view, float sx, float sy) {
        View v = find(view);
        if (v == null) {
            return null;
        }
        int g = v.focusGroup();
        FMMapCoord p = toMap(v, sx, sy);
        double[] e = v.floorExtents.get(g);
        if (e == null || p.x < e[0] || p.x > e[2] || p.y < e[1] || p.y > e[3]) {
            return null;
        }
        return new FMPickMapCoordResult(g, p);
    }

    /**
     * The node under the screen point on the focus floor: a visible marker or facility within the
     * pick radius, else the model or external model whose outline holds the point; null if none.
     */
    public static Object pick(long view, long db, float sx, float sy) {
        View v = find(view);
        if (v == null) {
            return null;
        }
        int g = v.focusGroup();
        FMMapCoord p = toMap(v, sx, sy);
        double radius = PICK_RADIUS_DP * FMDevice.deviceDensity;
        Object inside = null;
        for (JniScene.Node n : JniLayer.visibleNodes(v.handle)) {
            if (n.groupId != g || n.state[JniScene.VISIBLE] == 0) {
                continue;
            }
            if (n.type == FMNodeType.FMNODE_MODEL || n.type == FMNodeType.FMNODE_EXTERNALMODEL) {
                if (inside == null && JniScene.ptInPolygon2dByArray(n.outline, p.x, p.y)) {
                    inside = n.object;
                }
            } else if (n.type != FMNodeType.FMNODE_LINE) {
                FMScreenCoord s = toScreen(v, n.x, n.y);
                if (Math.hypot(s.x - sx, s.y - sy) <= radius) {
                    return n.object;
                }
            }
        }
        return inside;
    }

    // ---- theme, compass, watermark ----
    /**
     * Loads a theme file: lines "modelType|#RRGGBB" giving the colour of models of that type
     * ('#' lines are comments). False if the file can't be read or has a malformed line.
     */
    public static boolean loadTheme(long view, long themeAdapter, String themeFile) {
        View v = find(view);
        if (v == null) {
            return false;
        }
        HashMap<Long, Integer> colors = new HashMap<Long, Integer>();
        try {
            BufferedReader in = new BufferedReader(new FileReader(themeFile));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\\|");
                    colors.put(Long.parseLong(f[0].trim()), (int) Long.parseLong(f[1].trim().substring(1), 16) | 0xff000000);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return false;
        }
        for (JniScene.Node n : JniScene.nodes.values()) {
            Integer c = colors.get(n.dataType);
            if (c != null && n.type == FMNodeType.FMNODE_MODEL && JniLayer.viewOf(n.layer) == v.handle) {
                n.state[JniScene.COLOR] = c;
            }
        }
        return true;
    }

    /**
     * A compass node of the view, or null if there is no view.
     */
    public static FMCompass addCompass(long view, String plate, String pointer) {
        View v = find(view);
        if (v == null) {
            return null;
        }
        v.compass = JniScene.addNode(plate + "|" + pointer, 0, 0, -1, null).handle;
        return new FMCompass(v.compass);
    }

    public static void setVisible(long handle, int visible) {
        JniScene.setNodeState(handle, JniScene.VISIBLE, visible);
    }

    public static void addWaterMarker(long view, String path) {
        View v = find(view);
        if (v != null) {
            v.watermarkVisible = true;
        }
    }

    public static void hiddenWaterMartPosition(long view) {
        View v = find(view);
        if (v != null) {
            v.watermarkVisible = false;
        }
    }
}
