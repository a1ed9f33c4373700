/*
 * Wraps a native point by its pointer. The public constructor creates one it owns, delete frees it
 * at most once, and the getters read through JNI.
 */
package com.ty.locationengine.swig;

/**
 * Java handle to a native point: x and y in the building's map coordinates, and a floor.
 */
public class IPXPoint {
  /**
   * True only when this Java object must free the native point; getLocation hands over owned
   * points.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected IPXPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPXPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * A second delete, or the finalizer after delete, finds the pointer zero and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_IPXPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IPXPoint(double x, double y, int floor) {
    this(TYLocationEngineJNI.new_IPXPoint(x, y, floor), true);
  }

  public double getX() {
    return TYLocationEngineJNI.IPXPoint_getX(swigCPtr, this);
  }

  public double getY() {
    return TYLocationEngineJNI.IPXPoint_getY(swigCPtr, this);
  }

  public int getFloor() {
    return TYLocationEngineJNI.IPXPoint_getFloor(swigCPtr, this);
  }

}
