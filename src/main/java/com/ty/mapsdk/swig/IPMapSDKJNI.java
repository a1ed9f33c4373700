package com.ty.mapsdk.swig;

/**
 * The natives of libTYMapSDK, which LocationActivity loads.
 */
public class IPMapSDKJNI {
  public final static native boolean checkValidity(String jarg1, String jarg2, String jarg3);
  public final static native String getExpiredDate(String jarg1, String jarg2, String jarg3);
}
