/*
 * Wraps a native object that decides whether two beacons count as the same key. The comparison
 * runs in native code on both beacons' pointers. The public constructor creates an owned instance
 * that delete or finalize frees once.
 */
package com.ty.locationengine.swig;

public class equal_beacon_key {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected equal_beacon_key(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(equal_beacon_key obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing and zeroes the pointer, so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_equal_beacon_key(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null beacon is passed as pointer 0; each wrapper is sent along with its pointer.
   */
  public boolean EqualBeaconKey(IPXBeacon b1, IPXBeacon b2) {
    return TYLocationEngineJNI.equal_beacon_key_EqualBeaconKey(swigCPtr, this, IPXBeacon.getCPtr(b1), b1, IPXBeacon.getCPtr(b2), b2);
  }

  public equal_beacon_key() {
    this(TYLocationEngineJNI.new_equal_beacon_key(), true);
  }

}
