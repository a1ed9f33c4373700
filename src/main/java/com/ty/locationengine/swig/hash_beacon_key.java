/*
 * Wraps a native object that computes a hash value for a beacon key, returned to Java as a long.
 * The public constructor creates an owned instance, which delete or finalize frees once.
 */
package com.ty.locationengine.swig;

public class hash_beacon_key {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected hash_beacon_key(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(hash_beacon_key obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native free and zeroes the pointer, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_hash_beacon_key(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null beacon is passed as pointer 0.
   */
  public long HashBeaconKey(IPXBeacon x) {
    return TYLocationEngineJNI.hash_beacon_key_HashBeaconKey(swigCPtr, this, IPXBeacon.getCPtr(x), x);
  }

  public hash_beacon_key() {
    this(TYLocationEngineJNI.new_hash_beacon_key(), true);
  }

}
