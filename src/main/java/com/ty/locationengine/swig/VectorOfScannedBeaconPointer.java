/*
 * Gives Java access to a native growable list that holds pointers to scanned beacons rather than
 * beacon copies. The wrapper frees the native list on delete or finalize only when it owns it.
 * Both public constructors create an owned list, the second with n entries. add and set store the
 * native pointer of the given wrapper, and get wraps a stored pointer without taking ownership.
 */
package com.ty.locationengine.swig;

public class VectorOfScannedBeaconPointer {
  /**
   * True when this wrapper must free the native list.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected VectorOfScannedBeaconPointer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VectorOfScannedBeaconPointer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the free and the pointer is zeroed, so a second call is harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_VectorOfScannedBeaconPointer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorOfScannedBeaconPointer() {
    this(TYLocationEngineJNI.new_VectorOfScannedBeaconPointer__SWIG_0(), true);
  }

  public VectorOfScannedBeaconPointer(long n) {
    this(TYLocationEngineJNI.new_VectorOfScannedBeaconPointer__SWIG_1(n), true);
  }

  public long size() {
    return TYLocationEngineJNI.VectorOfScannedBeaconPointer_size(swigCPtr, this);
  }

  public long capacity() {
    return TYLocationEngineJNI.VectorOfScannedBeaconPointer_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    TYLocationEngineJNI.VectorOfScannedBeaconPointer_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return TYLocationEngineJNI.VectorOfScannedBeaconPointer_isEmpty(swigCPtr, this);
  }

  public void clear() {
    TYLocationEngineJNI.VectorOfScannedBeaconPointer_clear(swigCPtr, this);
  }

  /**
   * Stores the pointer of x, or 0 when x is null.
   */
  public void add(IPXScannedBeacon x) {
    TYLocationEngineJNI.VectorOfScannedBeaconPointer_add(swigCPtr, this, IPXScannedBeacon.getCPtr(x), x);
  }

  /**
   * A stored null pointer comes back as null rather than as a wrapper around address 0.
   */
  public IPXScannedBeacon get(int i) {
    long cPtr = TYLocationEngineJNI.VectorOfScannedBeaconPointer_get(swigCPtr, this, i);
    // The wrapper does not own the beacon, so its delete frees nothing.
    return (cPtr == 0) ? null : new IPXScannedBeacon(cPtr, false);
  }

  /**
   * A null value stores pointer 0, which get later returns as null.
   */
  public void set(int i, IPXScannedBeacon val) {
    TYLocationEngineJNI.VectorOfScannedBeaconPointer_set(swigCPtr, this, i, IPXScannedBeacon.getCPtr(val), val);
  }

}
