package com.ty.locationengine.swig;

/**
 * Java handle to the native location engine. It is set up with the building's public beacons,
 * takes one round of scanned beacons at a time and keeps the position computed from them.
 */
public class TYLocationEngine {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected TYLocationEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TYLocationEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TYLocationEngineJNI.delete_TYLocationEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TYLocationEngine(IPXAlgorithmType type) {
    this(TYLocationEngineJNI.new_TYLocationEngine(type.swigValue()), true);
  }

  public static String getBLELibraryVersion() {
    return TYLocationEngineJNI.getBLELibraryVersion();
  }

  /**
   * The engine copies the beacons; the vector may be deleted afterwards.
   */
  public void setPublicBeacons(VectorOfPublicBeacon beacons) {
    TYLocationEngineJNI.TYLocationEngine_setPublicBeacons(swigCPtr, this, VectorOfPublicBeacon.getCPtr(beacons), beacons);
  }

  /**
   * Whether the device moves, for the engine's filter: a still device's fixes are damped.
   */
  public void setMoving(boolean moving) {
    TYLocationEngineJNI.TYLocationEngine_setMoving(swigCPtr, this, moving);
  }

  public void processBeacons(VectorOfScannedBeaconPointer beacons) {
    TYLocationEngineJNI.TYLocationEngine_processBeacons(swigCPtr, this, VectorOfScannedBeaconPointer.getCPtr(beacons), beacons);
  }

  /**
   * The current position, or null before any round has matched a public beacon.
   */
  public IPXPoint getLocation() {
    long cPtr = TYLocationEngineJNI.TYLocationEngine_getLocation(swigCPtr, this);
    return (cPtr == 0) ? null : new IPXPoint(cPtr, true);
  }

}
