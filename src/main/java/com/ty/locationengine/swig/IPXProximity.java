/*
 * Lists beacon distance classes as Java constants, each carrying an int code for exchange with
 * native code. The first constant takes its code from a native getter, and each later one takes
 * the previous code plus one. swigToEnum maps a code back to its constant, and
 * IPXScannedBeacon.getProximity uses it to decode native results.
 */
package com.ty.locationengine.swig;

public enum IPXProximity {
  /**
   * Sets the counter to the native value plus one, so the next three constants follow in sequence;
   * if it returned 0 they would be 1, 2 and 3.
   */
  IPXProximityUnknwon(TYLocationEngineJNI.IPXProximityUnknwon_get()),
  IPXProximityImmediate,
  IPXProximityNear,
  IPXProximityFar;

  public final int swigValue() {
    return swigValue;
  }

  public static IPXProximity swigToEnum(int swigValue) {
    IPXProximity[] swigValues = IPXProximity.class.getEnumConstants();
    // The index shortcut only hits when codes equal ordinals; otherwise the loop finds the match,
    // and an unknown code throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IPXProximity swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IPXProximity.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IPXProximity() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IPXProximity(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IPXProximity(IPXProximity swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
