package com.ty.locationengine.swig;

/**
 * Java handle to a native beacon key (name or UUID, major, minor), the base of public and scanned
 * beacons.
 */
public class IPXBeacon {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected IPXBeacon(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPXBeacon obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_IPXBeacon(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
