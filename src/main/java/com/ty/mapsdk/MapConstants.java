/*
 * Holds the string keys shared by the SDK: names of the map layers, attribute keys stored on map
 * graphics, one category id, and the attribute fields holding a feature's name in each language.
 */
package com.ty.mapsdk;

final class MapConstants {
    public final static String LAYER_NAME_ASSET = "AssetLayer";
    public final static String LAYER_NAME_FLOOR = "FloorLayer";
    public final static String LAYER_NAME_LABEL = "LabelLayer";
    public final static String LAYER_NAME_FACILITY = "FacilityLayer";
    public final static String LAYER_NAME_ROOM = "RoomLayer";

    /**
     * Attribute keys are uppercase, unlike the mixed-case layer names above, so the two sets never
     * collide.
     */
    public final static String GRAPHIC_ATTRIBUTE_LEVEL_MAX = "LEVEL_MAX";
    public final static String GRAPHIC_ATTRIBUTE_LEVEL_MIN = "LEVEL_MIN";
    public final static String GRAPHIC_ATTRIBUTE_NAME = "NAME";
    public final static String GRAPHIC_ATTRIBUTE_FLOOR = "FLOOR";
    public final static String GRAPHIC_ATTRIBUTE_BUILDING_ID = "BUILDING_ID";
    public final static String GRAPHIC_ATTRIBUTE_CATEGORY_ID = "CATEGORY_ID";
    public final static String GRAPHIC_ATTRIBUTE_FLOOR_ID = "FLOOR_ID";
    public final static String GRAPHIC_ATTRIBUTE_GEO_ID = "GEO_ID";
    public final static String GRAPHIC_ATTRIBUTE_POI_ID = "POI_ID";

    public final static String CATEGORY_ID_FOR_PARKING_SPACE = "110601";

    public final static String NAME_FIELD_ENGLISH = "NAME_EN";
    /**
     * Simplified Chinese uses "NAME", the same value as GRAPHIC_ATTRIBUTE_NAME, so both constants
     * read the same attribute.
     */
    public final static String NAME_FIELD_SIMPLIFIED_CHINESE = "NAME";
    public final static String NAME_FIELD_TRADITIONAL_CHINESE = "NAME_TC";
}
