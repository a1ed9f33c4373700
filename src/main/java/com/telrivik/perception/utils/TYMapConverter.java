package com.telrivik.perception.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 2D(TY)建筑坐标转换为3D地图坐标。
 * The park's building and its 3D map 90691 share scale and axes, in metres; the 3D map's origin
 * lies at (OFFSET_X, OFFSET_Y) of the building's coordinates' origin.
 */
public class TYMapConverter {

    public static final double OFFSET_X = 12961000.0;
    public static final double OFFSET_Y = 4861000.0;

    /**
     * Takes [x, y] in the building's coordinates and gives [x, y] in the 3D map's.
     */
    public static List<Double> TYMapTo3DMap(List<Double> xy) {
        List<Double> result = new ArrayList<>();
        result.add(xy.get(0) + OFFSET_X);
        result.add(xy.get(1) + OFFSET_Y);
        return result;
    }
}
