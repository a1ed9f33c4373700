package com.norbetor.android.map;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the map engine's reader of .fmap files (the engine, libFMKernel, can't be had).
 * The file is plain UTF-8 text of the stand-in's own design, one record a line, fields split by '|'.
 * Blank lines and lines starting with '#' are skipped. Coordinates are map metres; a point is
 * "x,y" and an outline is points split by spaces.
 * <pre>
 * fmap|&lt;mapId&gt;                                          first record: marks the file as a map
 * floor|&lt;groupId&gt;|&lt;name&gt;                                a floor (group), in display order, bottom first
 * model|&lt;groupId&gt;|&lt;fid&gt;|&lt;name&gt;|&lt;type&gt;|&lt;cx&gt;,&lt;cy&gt;|&lt;outline&gt;   a model: centre and outline polygon
 * external|...same fields...                            an external model
 * facility|...same fields...                            a facility (outline may be empty)
 * </pre>
 * Records with other keywords are kept, unread, for other readers: {@link #records(String)} returns
 * them. Routing adds, for the analysis package:
 * <pre>
 * walkway|&lt;groupId&gt;|&lt;outline&gt;                          a walkable polyline on a floor
 * connect|&lt;groupId&gt;|&lt;x&gt;,&lt;y&gt;|&lt;groupId&gt;|&lt;x&gt;,&lt;y&gt;            a passage between floors (stairs, lift)
 * entrance|&lt;groupId&gt;|&lt;x&gt;,&lt;y&gt;                          where the map is left for another map
 * </pre>
 * Example: {@code model|1|A101|Lobby|100|10,5|0,0 20,0 20,10 0,10}
 */
public class FMMapFile {

    /**
     * A model, external model or facility.
     */
    public static class Item {
        public final int groupId;
        public final String fid;
        public final String name;
        public final long type;
        public final double x;
        public final double y;
        /** Outline as x0,y0,x1,y1,...; may be empty. */
        public final double[] outline;

        Item(String[] f) {
            groupId = Integer.parseInt(f[1].trim());
            fid = f[2].trim();
            name = f[3].trim();
            type = Long.parseLong(f[4].trim());
            double[] c = coords(f[5]);
            x = c[0];
            y = c[1];
            outline = f.length > 6 ? coords(f[6]) : new double[0];
        }
    }

    /** Floors by group id, in file order. */
    public final LinkedHashMap<Integer, String> floors = new LinkedHashMap<Integer, String>();
    public final ArrayList<Item> models = new ArrayList<Item>();
    public final ArrayList<Item> externals = new ArrayList<Item>();
    public final ArrayList<Item> facilities = new ArrayList<Item>();
    private final ArrayList<String[]> records = new ArrayList<String[]>();

    /**
     * Reads a map file.
     *
     * @throws IOException if the file is missing, is not a map file or has a malformed record
     */
    public static FMMapFile read(String path) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            return new FMMapFile(in);
        } catch (RuntimeException e) {
            throw new IOException("bad map file " + path + ": " + e);
        } finally {
            in.close();
        }
    }

    private FMMapFile(BufferedReader in) throws IOException {
        String id = null;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (id == null) {
                if (!f[0].equals("fmap") || f.length < 2) {
                    throw new IOException("not a map file");
                }
                id = f[1].trim();
            } else if (f[0].equals("floor")) {
                floors.put(Integer.parseInt(f[1].trim()), f[2].trim());
            } else if (f[0].equals("model")) {
                models.add(new Item(f));
            } else if (f[0].equals("external")) {
                externals.add(new Item(f));
            } else if (f[0].equals("facility")) {
                facilities.add(new Item(f));
            } else {
                records.add(f);
            }
        }
        if (id == null) {
            throw new IOException("not a map file");
        }
    }

    /**
     * Records of another keyword, each split into its fields (the keyword first).
     */
    public ArrayList<String[]> records(String keyword) {
        ArrayList<String[]> list = new ArrayList<String[]>();
        for (String[] f : records) {
            if (f[0].equals(keyword)) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Parses "x,y x,y ..." into x0,y0,x1,y1,...
     */
    public static double[] coords(String field) {
        String t = field.trim();
        if (t.isEmpty()) {
            return new double[0];
        }
        String[] pts = t.split("\\s+");
        double[] out = new double[pts.length * 2];
        for (int i = 0; i < pts.length; i++) {
            String[] xy = pts[i].split(",");
            out[2 * i] = Double.parseDouble(xy[0]);
            out[2 * i + 1] = Double.parseDouble(xy[1]);
        }
        return out;
    }
}
