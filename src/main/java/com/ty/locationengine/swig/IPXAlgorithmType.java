/*
 * Lists the positioning algorithm choices as Java constants, each carrying an int code for
 * exchange with native code. Every constant uses the no-argument constructor, so the codes run 0
 * to 5 in declaration order. swigToEnum turns a code back into its constant, and swigValue gives
 * the code of a constant.
 */
package com.ty.locationengine.swig;

public enum IPXAlgorithmType {
  IPXSingle,
  IPXTripple,
  IPXHybridSingle,
  IPXHybridTripple,
  IPXLinearWeighting,
  IPXQuadraticWeighting;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first and checks that the constant there really has that
   * code, then falls back to a linear scan. For example, 2 returns IPXHybridSingle directly. A
   * code with no constant, such as 6 or -1, throws IllegalArgumentException.
   */
  public static IPXAlgorithmType swigToEnum(int swigValue) {
    IPXAlgorithmType[] swigValues = IPXAlgorithmType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IPXAlgorithmType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IPXAlgorithmType.class + " with value " + swigValue);
  }

  /**
   * Takes the next free code and advances the counter.
   */
  @SuppressWarnings("unused")
  private IPXAlgorithmType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IPXAlgorithmType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IPXAlgorithmType(IPXAlgorithmType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors may not read the enum's own
   * non-constant static fields, and it must be set before the first constant is built.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
