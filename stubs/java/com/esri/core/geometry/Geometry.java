/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri), which no registry serves: the base of
 * the geometries, with only the members that the project calls.
 */
package com.esri.core.geometry;

public abstract class Geometry {
    /**
     * Sets the envelope to the smallest one that holds this geometry's points.
     */
    public abstract void queryEnvelope(Envelope envelope);
}
