package com.norbetor.android.analysis.search;

import com.norbetor.android.map.FMMapFile;
import com.norbetor.android.map.JniScene;
import com.norbetor.android.map.JniView;
import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the map engine's native search (the engine can't be had): plain Java over the
 * models, external models and facilities of the engine stand-in's map file: the one initRC opened,
 * or, for a map's own db handle (FMSearchAnalyser.init(map)), the one its view opened. Each row
 * handed back holds "eid", "fid", "name", "type", "groupId", "x" and "y"; the coordinate calls take
 * the groupId and eid of such a row.
 */
class JniSearch {
    private static final int MODEL = 0, EXTERNAL_MODEL = 1, FACILITY = 2;

    /** One record of the map file: kind, its row, and its outline {x0, y0, x1, y1, ...}. */
    private static final class Item {
        int kind;
        HashMap<Object, Object> row = new HashMap<Object, Object>();
        double[] outline;
    }

    private static final HashMap<Long, ArrayList<Item>> dbs = new HashMap<Long, ArrayList<Item>>();

    static synchronized long initRC(String mapPath) {
        ArrayList<Item> items = load(mapPath);
        if (items == null) {
            return 0;
        }
        // Handles come from the engine's counter, so they never equal a map's own db handle.
        long db = JniScene.newHandle();
        dbs.put(db, items);
        return db;
    }

    static synchronized void closeRC(long db) {
        dbs.remove(db);
    }

    static ArrayList<HashMap<Object, Object>> analyzeModelByFid(long db, int groupId, String fid) {
        return rows(db, MODEL, groupId, "fid", fid);
    }

    static ArrayList<HashMap<Object, Object>> analyzeModelType(long db, int groupId, long type) {
        return rows(db, MODEL, groupId, "type", type);
    }

    static ArrayList<HashMap<Object, Object>> analyzeModelByKeyword(long db, int groupId, String keyword) {
        return rows(db, MODEL, groupId, "name", keyword);
    }

    /** The models of the floor whose outline holds the coordinate. */
    static synchronized ArrayList<HashMap<Object, Object>> analyzeModelByMapCoord(long db, int groupId, FMMapCoord c) {
        ArrayList<HashMap<Object, Object>> rows = new ArrayList<HashMap<Object, Object>>();
        for (Item item : items(db)) {
            if (item.kind == MODEL && item.row.get("groupId").equals(groupId) && c != null
                    && JniScene.ptInPolygon2dByArray(item.outline, c.x, c.y)) {
                rows.add(new HashMap<Object, Object>(item.row));
            }
        }
        return rows;
    }

    static ArrayList<HashMap<Object, Object>> analyzeExternalModelByFID(long db, int groupId, String fid) {
        return rows(db, EXTERNAL_MODEL, groupId, "fid", fid);
    }

    static ArrayList<HashMap<Object, Object>> analyzeExternalModelByType(long db, int groupId, long type) {
        return rows(db, EXTERNAL_MODEL, groupId, "type", type);
    }

    static ArrayList<HashMap<Object, Object>> analyzeExternalModelByKeyword(long db, int groupId, String keyword) {
        return rows(db, EXTERNAL_MODEL, groupId, "name", keyword);
    }

    static ArrayList<HashMap<Object, Object>> analyzeFacilityByType(long db, int groupId, long type) {
        return rows(db, FACILITY, groupId, "type", type);
    }

    static ArrayList<HashMap<Object, Object>> getAllModel(long db, int groupId) {
        return rows(db, MODEL, groupId, null, null);
    }

    static ArrayList<HashMap<Object, Object>> getAllExternalModel(long db, int groupId) {
        return rows(db, EXTERNAL_MODEL, groupId, null, null);
    }

    static ArrayList<HashMap<Object, Object>> getAllFacility(long db, int groupId) {
        return rows(db, FACILITY, groupId, null, null);
    }

    static FMMapCoord getModelCoord(long db, int groupLayerIndex, int eid) {
        return coord(db, MODEL, groupLayerIndex, eid);
    }

    static FMMapCoord getExternalModelCoord(long db, int groupLayerIndex, int eid) {
        return coord(db, EXTERNAL_MODEL, groupLayerIndex, eid);
    }

    static FMMapCoord getFacilityCoord(long db, int groupLayerIndex, int eid) {
        return coord(db, FACILITY, groupLayerIndex, eid);
    }

    /**
     * The models, external models and facilities of the map file, or null if it can't be read. An
     * item's eid is its place (from 1) among the records of its kind in the file.
     */
    private static ArrayList<Item> load(String mapPath) {
        try {
            return items(FMMapFile.read(mapPath));
        } catch (Exception e) {
            return null;
        }
    }

    private static ArrayList<Item> items(FMMapFile file) {
        ArrayList<Item> items = new ArrayList<Item>();
        add(items, MODEL, file.models);
        add(items, EXTERNAL_MODEL, file.externals);
        add(items, FACILITY, file.facilities);
        return items;
    }

    private static void add(ArrayList<Item> items, int kind, ArrayList<FMMapFile.Item> records) {
        for (int i = 0; i < records.size(); i++) {
            FMMapFile.Item r = records.get(i);
            Item item = new Item();
            item.kind = kind;
            item.outline = r.outline;
            item.row.put("eid", i + 1);
            item.row.put("fid", r.fid);
            item.row.put("name", r.name);
            item.row.put("type", r.type);
            item.row.put("groupId", r.groupId);
            item.row.put("x", r.x);
            item.row.put("y", r.y);
            items.add(item);
        }
    }

    private static ArrayList<Item> items(long db) {
        ArrayList<Item> items = dbs.get(db);
        if (items == null && JniView.mapFileOf(db) != null) {
            items = items(JniView.mapFileOf(db));
        }
        return items == null ? new ArrayList<Item>() : items;
    }

    /**
     * Copies of the rows of one kind on the floor whose field equals the value; a "name" matches
     * when it contains the keyword. A null field takes every row of the floor.
     */
    private static synchronized ArrayList<HashMap<Object, Object>> rows(long db, int kind, int groupId,
            String field, Object value) {
        ArrayList<HashMap<Object, Object>> rows = new ArrayList<HashMap<Object, Object>>();
        for (Item item : items(db)) {
            Object v = item.row.get(field);
            if (item.kind == kind && item.row.get("groupId").equals(groupId) && (field == null
                    || ("name".equals(field) ? v != null && value != null && v.toString().contains(value.toString())
                            : value != null && value.equals(v)))) {
                rows.add(new HashMap<Object, Object>(item.row));
            }
        }
        return rows;
    }

    /** The map coordinate of the item of that kind, floor and eid, or null. */
    private static synchronized FMMapCoord coord(long db, int kind, int groupId, int eid) {
        for (Item item : items(db)) {
            if (item.kind == kind && item.row.get("groupId").equals(groupId) && item.row.get("eid").equals(eid)) {
                return new FMMapCoord((Double) item.row.get("x"), (Double) item.row.get("y"), 0);
            }
        }
        return null;
    }
}
