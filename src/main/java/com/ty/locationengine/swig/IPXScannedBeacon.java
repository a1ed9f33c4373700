/*
 * Wraps a native scanned beacon, built from a name, major and minor numbers, signal strength,
 * accuracy and proximity, and read back through native getters. It keeps its own pointer alongside
 * the one held by the IPXBeacon base. delete frees the native object only if this wrapper owns it,
 * then runs the base cleanup.
 */
package com.ty.locationengine.swig;

public class IPXScannedBeacon extends IPXBeacon {
  private long swigCPtr;

  protected IPXScannedBeacon(long cPtr, boolean cMemoryOwn) {
    super(TYLocationEngineJNI.IPXScannedBeacon_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPXScannedBeacon obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared first, so repeated calls free the native object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_IPXScannedBeacon(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Proximity goes to native code as its int code; a null proximity throws NullPointerException
   * here.
   */
  public IPXScannedBeacon(String name, int major, int minor, int a_rssi, double a_accuracy, IPXProximity a_proximity) {
    this(TYLocationEngineJNI.new_IPXScannedBeacon(name, major, minor, a_rssi, a_accuracy, a_proximity.swigValue()), true);
  }

  public int getRssi() {
    return TYLocationEngineJNI.IPXScannedBeacon_getRssi(swigCPtr, this);
  }

  public double getAccuracy() {
    return TYLocationEngineJNI.IPXScannedBeacon_getAccuracy(swigCPtr, this);
  }

  /**
   * An unknown native code makes swigToEnum throw IllegalArgumentException.
   */
  public IPXProximity getProximity() {
    return IPXProximity.swigToEnum(TYLocationEngineJNI.IPXScannedBeacon_getProximity(swigCPtr, this));
  }

}
