package com.ty.mapsdk;

import com.esri.core.geometry.Envelope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One floor of a building: its number, its extent and its rooms, read from the building's
 * floors file (see TYMapView).
 */
public class TYMapInfo {
    private final int floorNumber;
    final Envelope mapExtent = new Envelope();
    /**
     * Each room's outline as x0, y0, x1, y1, ..., by the GEO_ID of its POI.
     */
    private final Map<String, double[]> rooms = new LinkedHashMap<>();

    private TYMapInfo(JSONObject floor) throws JSONException {
        floorNumber = floor.getInt("floorNumber");
        JSONArray extent = floor.getJSONArray("extent");
        mapExtent.setCoords(extent.getDouble(0), extent.getDouble(1), extent.getDouble(2), extent.getDouble(3));
        JSONArray roomArray = floor.optJSONArray("rooms");
        for (int i = 0; roomArray != null && i < roomArray.length(); i++) {
            JSONArray ring = roomArray.getJSONObject(i).getJSONArray("ring");
            double[] coords = new double[ring.length() * 2];
            for (int j = 0; j < ring.length(); j++) {
                coords[2 * j] = ring.getJSONArray(j).getDouble(0);
                coords[2 * j + 1] = ring.getJSONArray(j).getDouble(1);
            }
            rooms.put(roomArray.getJSONObject(i).getString("geoID"), coords);
        }
    }

    static List<TYMapInfo> parseAllMapInfo(File floorsFile) throws IOException, JSONException {
        JSONArray floors = new JSONArray(new String(Files.readAllBytes(floorsFile.toPath()), "UTF-8"));
        List<TYMapInfo> result = new ArrayList<>();
        for (int i = 0; i < floors.length(); i++) {
            result.add(new TYMapInfo(floors.getJSONObject(i)));
        }
        return result;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    /**
     * The GEO_ID of the room whose outline holds the point, or null outside every room.
     */
    String roomAt(double x, double y) {
        for (Map.Entry<String, double[]> room : rooms.entrySet()) {
            double[] c = room.getValue();
            boolean inside = false;
            // Even-odd rule: count the edges that a ray from the point towards +x crosses.
            for (int i = 0, j = c.length - 2; i < c.length; j = i, i += 2) {
                if ((c[i + 1] > y) != (c[j + 1] > y)
                        && x < c[j] + (y - c[j + 1]) * (c[i] - c[j]) / (c[i + 1] - c[j + 1])) {
                    inside = !inside;
                }
            }
            if (inside) {
                return room.getKey();
            }
        }
        return null;
    }
}
