/*
 * Gives Java access to a native growable list of public beacons. The wrapper frees the native list
 * on delete or finalize only when it owns it. Both public constructors create an owned list, the
 * second with n elements. Reads, writes and size queries all go through native calls on the stored
 * pointer. Elements returned by get point into the list's storage rather than being separate
 * objects.
 */
package com.ty.locationengine.swig;

public class VectorOfPublicBeacon {
  /**
   * True when this wrapper must free the native list.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected VectorOfPublicBeacon(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VectorOfPublicBeacon obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing and zeroes the pointer, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_VectorOfPublicBeacon(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorOfPublicBeacon() {
    this(TYLocationEngineJNI.new_VectorOfPublicBeacon__SWIG_0(), true);
  }

  public VectorOfPublicBeacon(long n) {
    this(TYLocationEngineJNI.new_VectorOfPublicBeacon__SWIG_1(n), true);
  }

  /**
   * Sizes are long, while get and set take int indexes.
   */
  public long size() {
    return TYLocationEngineJNI.VectorOfPublicBeacon_size(swigCPtr, this);
  }

  public long capacity() {
    return TYLocationEngineJNI.VectorOfPublicBeacon_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    TYLocationEngineJNI.VectorOfPublicBeacon_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return TYLocationEngineJNI.VectorOfPublicBeacon_isEmpty(swigCPtr, this);
  }

  public void clear() {
    TYLocationEngineJNI.VectorOfPublicBeacon_clear(swigCPtr, this);
  }

  public void add(IPXPublicBeacon x) {
    TYLocationEngineJNI.VectorOfPublicBeacon_add(swigCPtr, this, IPXPublicBeacon.getCPtr(x), x);
  }

  /**
   * The returned wrapper does not own the element, so deleting it leaves the element in place;
   * keep the list alive while it is in use.
   */
  public IPXPublicBeacon get(int i) {
    return new IPXPublicBeacon(TYLocationEngineJNI.VectorOfPublicBeacon_get(swigCPtr, this, i), false);
  }

  /**
   * The value's native pointer is passed with its wrapper; a null value passes pointer 0.
   */
  public void set(int i, IPXPublicBeacon val) {
    TYLocationEngineJNI.VectorOfPublicBeacon_set(swigCPtr, this, i, IPXPublicBeacon.getCPtr(val), val);
  }

}
