/*
 * Looks up points of interest for one building in that building's own SQLite file and turns rows
 * of its POI table into PoiEntity objects. The constructor works out the file path. Each public
 * query builds SQL text and hands it to querySql. querySql opens the database if needed, maps the
 * rows, and then closes both the cursor and the database, so every query runs on a fresh
 * connection. Name searches put the escaped name straight into the SQL, while category searches
 * bind their ids as parameters.
 */
package com.ty.mapsdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TYSearchAdapter {
    Context context;
    private String dbPath;

    //数据库对象
    private SQLiteDatabase db;

    /**
     * The city id is the first four characters of the building id, so "00210100001" gives city
     * "0021" and the file 00210100001_POI.db. An id shorter than four characters makes substring
     * throw.
     */
    public TYSearchAdapter(String buildingID) {
        String cityId = buildingID.substring(0, 4);
        String dirPath = TYMapEnvironment.getDirectoryForBuilding(cityId, buildingID);
        
        dbPath = dirPath + File.separator + buildingID + "_POI.db";
    }

    /**
     * 打开数据库
     */
    private void openDatabase() {
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        }
    }

    /**
     * 关闭数据库
     */
    private void closeDatabase() {
        if (db.isOpen()) {
            db.close();
        }
    }

    public List<PoiEntity> querySql(String sql) {
        return querySql(sql, null);
    }

    /**
     * Each entry of args binds to one ? in order, and null means no parameters. Columns are looked
     * up by name, so the query must return the POI table's columns. A query with no rows gives an
     * empty list. The database is closed afterwards, so the next call reopens it.
     */
    List<PoiEntity> querySql(String sql, String[] args) {
        List<PoiEntity> result = new ArrayList<PoiEntity>();
        if(db==null||!db.isOpen()){
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        }
        Cursor c = db.rawQuery(sql, args);
        // The cursor and the database are closed even when reading a row throws.
        try {
            if (c != null && c.moveToFirst()) {
                do {
                    PoiEntity poi = new PoiEntity();
                    poi.setBuildingId(c.getString(c.getColumnIndex("BUILDING_ID")));
                    poi.setCategoryId(c.getInt(c.getColumnIndex("CATEGORY_ID")));
                    poi.setFloorId(c.getString(c.getColumnIndex("FLOOR_ID")));
                    poi.setFloorName(c.getString(c.getColumnIndex("FLOOR_NAME")));
                    poi.setFloorNumber(c.getInt(c.getColumnIndex("FLOOR_NUMBER")));
                    poi.setGeoId(c.getString(c.getColumnIndex("GEO_ID")));
                    poi.setLabelX(c.getDouble(c.getColumnIndex("LABEL_X")));
                    poi.setLabelY(c.getDouble(c.getColumnIndex("LABEL_Y")));
                    poi.setLayer(c.getInt(c.getColumnIndex("POI_LAYER")));
                    poi.setName(c.getString(c.getColumnIndex("NAME")));
                    poi.setPoiId(c.getString(c.getColumnIndex("POI_ID")));
                    poi.setSymbolID(c.getInt(c.getColumnIndex("SYMBOL_ID")));
                    result.add(poi);
                } while (c.moveToNext());

            }
        } finally {
            if (c != null) {
                c.close();
            }
            // 关闭数据库
            if (db.isOpen()) {
                db.close();
            }
        }
        return result;

    }

    public List<PoiEntity> queryPoi(String name) {
        String sql = "select * from POI ";
        // An empty name returns every POI row with no grouping. Quotes are doubled, so Tom's
        // becomes 'Tom''s'. Grouping by name and floor_number keeps one row for each name on each
        // floor.
        if (name.length() > 0) {
            sql += "where name like '%" + name.replace("'", "''") + "%' group by name,floor_number";
        }
        return querySql(sql);
    }

    public List<PoiEntity> queryPoi(String name, Integer floorNumber) {
        String sql = "select * from POI ";
        if (name.length() > 0) {
            // With a name given, grouping by name alone keeps one row per name on that floor.
            sql += "where floor_number =" + floorNumber + " and name like '%" + name.replace("'", "''") + "%' group by name";
        } else {
            sql += "where floor_number =" + floorNumber;
        }
        return querySql(sql);
    }

    public List<PoiEntity> queryPoiByCategoryID(String categoryID) {
        // "3, 5" splits and trims to ["3","5"], which gives CATEGORY_ID in (?,?). An empty string
        // yields [""], so there is one placeholder bound to "".
        String[] ids = splitCategoryIds(categoryID);
        String sql = "select * FROM POI where CATEGORY_ID in (" + placeholders(ids.length) + ")";
        return querySql(sql, ids);
    }

    public List<PoiEntity> queryPoiByCategoryID(String categoryID, Integer floorNumber) {
        String[] ids = splitCategoryIds(categoryID);
        String sql = "select * FROM POI where floor_number=" + floorNumber + " and CATEGORY_ID in (" + placeholders(ids.length) + ")";
        return querySql(sql, ids);
    }

    private static String[] splitCategoryIds(String categoryID) {
        String[] ids = categoryID.split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }
        return ids;
    }

    /**
     * A count of 3 gives "?,?,?", and a count of 0 gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }
}
