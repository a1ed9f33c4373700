package com.ty.mapsdk;

/**
 * A point of interest of the building, as its POI database holds it.
 */
public class TYPoi {
    private final String name;

    TYPoi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
