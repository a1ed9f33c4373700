/*
 * Wraps a native public beacon that has a settable location, holding its pointer next to the
 * pointer the IPXBeacon base keeps for the same object. delete releases this class's native object
 * if owned, clears the pointer and then runs the base cleanup. The location is read and written
 * through native calls.
 */
package com.ty.locationengine.swig;

public class IPXPublicBeacon extends IPXBeacon {
  private long swigCPtr;

  protected IPXPublicBeacon(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer converted to its own type, while this class keeps the
    // original.
    super(TYLocationEngineJNI.IPXPublicBeacon_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so native calls receive a null pointer.
   */
  protected static long getCPtr(IPXPublicBeacon obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the native free so a second delete, or finalize after an
      // explicit delete, cannot free it twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_IPXPublicBeacon(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IPXPublicBeacon() {
    this(TYLocationEngineJNI.new_IPXPublicBeacon__SWIG_0(), true);
  }

  public IPXPublicBeacon(String name, int major, int minor, IPXPoint location) {
    this(TYLocationEngineJNI.new_IPXPublicBeacon__SWIG_1(name, major, minor, IPXPoint.getCPtr(location), location), true);
  }

  /**
   * The returned point owns its native memory and frees it when deleted.
   */
  public IPXPoint getLocation() {
    return new IPXPoint(TYLocationEngineJNI.IPXPublicBeacon_getLocation(swigCPtr, this), true);
  }

  /**
   * The point wrapper is passed along with its pointer, keeping it reachable for the duration of
   * the call.
   */
  public void setLocation(IPXPoint location) {
    TYLocationEngineJNI.IPXPublicBeacon_setLocation(swigCPtr, this, IPXPoint.getCPtr(location), location);
  }

}
