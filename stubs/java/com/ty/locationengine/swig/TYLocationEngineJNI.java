/*
 * Stand-in for the JNI binding of the native BLE location engine, whose library can't be had.
 * It keeps SWIG's names and signatures and holds each object behind a long handle, and does the
 * engine's work plainly in Java: points, beacons and their vectors; a position from a round of
 * scanned beacons matched (UUID or name, major, minor) to the public beacons, weighted by their
 * distance estimates, on the floor of the nearest ones. The hybrid algorithm types act as their
 * plain counterparts here.
 */
package com.ty.locationengine.swig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TYLocationEngineJNI {

  private static class Point {
    double x, y;
    int floor;
    Point(double x, double y, int floor) { this.x = x; this.y = y; this.floor = floor; }
  }

  private static class Beacon {
    String name;
    int major, minor;
    String key() { return (name == null ? "" : name.toUpperCase(Locale.ROOT)) + ":" + major + ":" + minor; }
  }

  private static class PublicBeacon extends Beacon {
    Point location = new Point(0, 0, 0);
    PublicBeacon copy() {
      PublicBeacon b = new PublicBeacon();
      b.name = name; b.major = major; b.minor = minor;
      b.location = new Point(location.x, location.y, location.floor);
      return b;
    }
  }

  private static class ScannedBeacon extends Beacon {
    int rssi, proximity;
    double accuracy;
  }

  private static class Vector {
    final List<Long> items = new ArrayList<>();
    long capacity;
  }

  private static class Engine {
    IPXAlgorithmType type;
    final Map<String, PublicBeacon> beacons = new HashMap<>();
    Point location;
    boolean moving;
  }

  /** Share of the way from the last position to a new fix while the device is still. */
  private static final double STILL_DAMPING = 0.25;

  private static final Map<Long, Object> objects = new HashMap<>();
  private static long nextHandle = 1;

  private static synchronized long put(Object o) {
    long handle = nextHandle++;
    objects.put(handle, o);
    return handle;
  }

  @SuppressWarnings("unchecked")
  private static synchronized <T> T get(long handle) {
    return (T) objects.get(handle);
  }

  private static synchronized void free(long handle) {
    objects.remove(handle);
  }

  public final static String getBLELibraryVersion() { return "IPX BLE engine 1.0 (Java stand-in)"; }

  public final static int IPXProximityUnknwon_get() { return 0; }

  public final static long IPXPublicBeacon_SWIGUpcast(long jarg1) { return jarg1; }

  public final static long IPXScannedBeacon_SWIGUpcast(long jarg1) { return jarg1; }

  public final static void delete_IPXBeacon(long jarg1) { free(jarg1); }

  public final static long new_IPXPoint(double jarg1, double jarg2, int jarg3) { return put(new Point(jarg1, jarg2, jarg3)); }

  public final static void delete_IPXPoint(long jarg1) { free(jarg1); }

  public final static double IPXPoint_getX(long jarg1, IPXPoint jarg1_) { return TYLocationEngineJNI.<Point>get(jarg1).x; }

  public final static double IPXPoint_getY(long jarg1, IPXPoint jarg1_) { return TYLocationEngineJNI.<Point>get(jarg1).y; }

  public final static int IPXPoint_getFloor(long jarg1, IPXPoint jarg1_) { return TYLocationEngineJNI.<Point>get(jarg1).floor; }

  public final static long new_IPXPublicBeacon__SWIG_0() { return put(new PublicBeacon()); }

  public final static long new_IPXPublicBeacon__SWIG_1(String jarg1, int jarg2, int jarg3, long jarg4, IPXPoint jarg4_) {
    PublicBeacon b = new PublicBeacon();
    b.name = jarg1; b.major = jarg2; b.minor = jarg3;
    Point p = get(jarg4);
    b.location = new Point(p.x, p.y, p.floor);
    return put(b);
  }

  public final static void delete_IPXPublicBeacon(long jarg1) { free(jarg1); }

  public final static long IPXPublicBeacon_getLocation(long jarg1, IPXPublicBeacon jarg1_) {
    Point p = TYLocationEngineJNI.<PublicBeacon>get(jarg1).location;
    return new_IPXPoint(p.x, p.y, p.floor);
  }

  public final static void IPXPublicBeacon_setLocation(long jarg1, IPXPublicBeacon jarg1_, long jarg2, IPXPoint jarg2_) {
    Point p = get(jarg2);
    TYLocationEngineJNI.<PublicBeacon>get(jarg1).location = new Point(p.x, p.y, p.floor);
  }

  public final static long new_IPXScannedBeacon(String jarg1, int jarg2, int jarg3, int jarg4, double jarg5, int jarg6) {
    ScannedBeacon b = new ScannedBeacon();
    b.name = jarg1; b.major = jarg2; b.minor = jarg3; b.rssi = jarg4; b.accuracy = jarg5; b.proximity = jarg6;
    return put(b);
  }

  public final static void delete_IPXScannedBeacon(long jarg1) { free(jarg1); }

  public final static int IPXScannedBeacon_getRssi(long jarg1, IPXScannedBeacon jarg1_) { return TYLocationEngineJNI.<ScannedBeacon>get(jarg1).rssi; }

  public final static double IPXScannedBeacon_getAccuracy(long jarg1, IPXScannedBeacon jarg1_) { return TYLocationEngineJNI.<ScannedBeacon>get(jarg1).accuracy; }

  public final static int IPXScannedBeacon_getProximity(long jarg1, IPXScannedBeacon jarg1_) { return TYLocationEngineJNI.<ScannedBeacon>get(jarg1).proximity; }

  // Vectors: a vector of public beacons owns copies of its elements, a vector of scanned beacon
  // pointers holds the handles it is given.

  private static long newVector(long n, boolean ofPublicBeacons) {
    Vector v = new Vector();
    for (long i = 0; i < n; i++)
      v.items.add(ofPublicBeacons ? new_IPXPublicBeacon__SWIG_0() : 0L);
    v.capacity = n;
    return put(v);
  }

  private static void deleteVector(long handle, boolean ofPublicBeacons) {
    Vector v = get(handle);
    if (ofPublicBeacons)
      for (long item : v.items) free(item);
    free(handle);
  }

  private static long size(long handle) { return TYLocationEngineJNI.<Vector>get(handle).items.size(); }

  private static long capacity(long handle) {
    Vector v = get(handle);
    return Math.max(v.capacity, v.items.size());
  }

  private static void reserve(long handle, long n) {
    Vector v = get(handle);
    v.capacity = Math.max(v.capacity, n);
  }

  private static void clear(long handle, boolean ofPublicBeacons) {
    Vector v = get(handle);
    if (ofPublicBeacons)
      for (long item : v.items) free(item);
    v.items.clear();
  }

  private static long copyPublicBeacon(long handle) {
    return put(TYLocationEngineJNI.<PublicBeacon>get(handle).copy());
  }

  public final static long new_VectorOfPublicBeacon__SWIG_0() { return newVector(0, true); }

  public final static long new_VectorOfPublicBeacon__SWIG_1(long jarg1) { return newVector(jarg1, true); }

  public final static void delete_VectorOfPublicBeacon(long jarg1) { deleteVector(jarg1, true); }

  public final static long VectorOfPublicBeacon_size(long jarg1, VectorOfPublicBeacon jarg1_) { return size(jarg1); }

  public final static long VectorOfPublicBeacon_capacity(long jarg1, VectorOfPublicBeacon jarg1_) { return capacity(jarg1); }

  public final static void VectorOfPublicBeacon_reserve(long jarg1, VectorOfPublicBeacon jarg1_, long jarg2) { reserve(jarg1, jarg2); }

  public final static boolean VectorOfPublicBeacon_isEmpty(long jarg1, VectorOfPublicBeacon jarg1_) { return size(jarg1) == 0; }

  public final static void VectorOfPublicBeacon_clear(long jarg1, VectorOfPublicBeacon jarg1_) { clear(jarg1, true); }

  public final static void VectorOfPublicBeacon_add(long jarg1, VectorOfPublicBeacon jarg1_, long jarg2, IPXPublicBeacon jarg2_) {
    TYLocationEngineJNI.<Vector>get(jarg1).items.add(copyPublicBeacon(jarg2));
  }

  public final static long VectorOfPublicBeacon_get(long jarg1, VectorOfPublicBeacon jarg1_, int jarg2) {
    return TYLocationEngineJNI.<Vector>get(jarg1).items.get(jarg2);
  }

  public final static void VectorOfPublicBeacon_set(long jarg1, VectorOfPublicBeacon jarg1_, int jarg2, long jarg3, IPXPublicBeacon jarg3_) {
    free(TYLocationEngineJNI.<Vector>get(jarg1).items.set(jarg2, copyPublicBeacon(jarg3)));
  }

  public final static long new_VectorOfScannedBeaconPointer__SWIG_0() { return newVector(0, false); }

  public final static long new_VectorOfScannedBeaconPointer__SWIG_1(long jarg1) { return newVector(jarg1, false); }

  public final static void delete_VectorOfScannedBeaconPointer(long jarg1) { deleteVector(jarg1, false); }

  public final static long VectorOfScannedBeaconPointer_size(long jarg1, VectorOfScannedBeaconPointer jarg1_) { return size(jarg1); }

  public final static long VectorOfScannedBeaconPointer_capacity(long jarg1, VectorOfScannedBeaconPointer jarg1_) { return capacity(jarg1); }

  public final static void VectorOfScannedBeaconPointer_reserve(long jarg1, VectorOfScannedBeaconPointer jarg1_, long jarg2) { reserve(jarg1, jarg2); }

  public final static boolean VectorOfScannedBeaconPointer_isEmpty(long jarg1, VectorOfScannedBeaconPointer jarg1_) { return size(jarg1) == 0; }

  public final static void VectorOfScannedBeaconPointer_clear(long jarg1, VectorOfScannedBeaconPointer jarg1_) { clear(jarg1, false); }

  public final static void VectorOfScannedBeaconPointer_add(long jarg1, VectorOfScannedBeaconPointer jarg1_, long jarg2, IPXScannedBeacon jarg2_) {
    TYLocationEngineJNI.<Vector>get(jarg1).items.add(jarg2);
  }

  public final static long VectorOfScannedBeaconPointer_get(long jarg1, VectorOfScannedBeaconPointer jarg1_, int jarg2) {
    return TYLocationEngineJNI.<Vector>get(jarg1).items.get(jarg2);
  }

  public final static void VectorOfScannedBeaconPointer_set(long jarg1, VectorOfScannedBeaconPointer jarg1_, int jarg2, long jarg3, IPXScannedBeacon jarg3_) {
    TYLocationEngineJNI.<Vector>get(jarg1).items.set(jarg2, jarg3);
  }

  // Beacon keys: the name (a UUID) compares without case, major and minor exactly.

  public final static long new_hash_beacon_key() { return put(new Object()); }

  public final static void delete_hash_beacon_key(long jarg1) { free(jarg1); }

  public final static long hash_beacon_key_HashBeaconKey(long jarg1, hash_beacon_key jarg1_, long jarg2, IPXBeacon jarg2_) {
    return TYLocationEngineJNI.<Beacon>get(jarg2).key().hashCode();
  }

  public final static long new_equal_beacon_key() { return put(new Object()); }

  public final static void delete_equal_beacon_key(long jarg1) { free(jarg1); }

  public final static boolean equal_beacon_key_EqualBeaconKey(long jarg1, equal_beacon_key jarg1_, long jarg2, IPXBeacon jarg2_, long jarg3, IPXBeacon jarg3_) {
    return TYLocationEngineJNI.<Beacon>get(jarg2).key().equals(TYLocationEngineJNI.<Beacon>get(jarg3).key());
  }

  // The engine.

  public final static long new_TYLocationEngine(int jarg1) {
    Engine e = new Engine();
    e.type = IPXAlgorithmType.swigToEnum(jarg1);
    return put(e);
  }

  public final static void delete_TYLocationEngine(long jarg1) { free(jarg1); }

  public final static void TYLocationEngine_setPublicBeacons(long jarg1, TYLocationEngine jarg1_, long jarg2, VectorOfPublicBeacon jarg2_) {
    Engine e = get(jarg1);
    e.beacons.clear();
    for (long item : TYLocationEngineJNI.<Vector>get(jarg2).items) {
      PublicBeacon b = TYLocationEngineJNI.<PublicBeacon>get(item).copy();
      e.beacons.put(b.key(), b);
    }
  }

  public final static void TYLocationEngine_setMoving(long jarg1, TYLocationEngine jarg1_, boolean jarg2) {
    TYLocationEngineJNI.<Engine>get(jarg1).moving = jarg2;
  }

  /**
   * Matches the round's beacons with a distance estimate to the public beacons, takes the nearest
   * (one, three or all, by the algorithm type), chooses the floor with the largest weight among
   * them and averages their locations on it with weights 1/d (1/d^2 for quadratic weighting).
   * While the device is still, the position moves only part of the way to the fix on one floor.
   */
  public final static void TYLocationEngine_processBeacons(long jarg1, TYLocationEngine jarg1_, long jarg2, VectorOfScannedBeaconPointer jarg2_) {
    final Engine e = get(jarg1);
    final Map<PublicBeacon, Double> distances = new HashMap<>();
    for (long item : TYLocationEngineJNI.<Vector>get(jarg2).items) {
      ScannedBeacon s = get(item);
      PublicBeacon b = s == null ? null : e.beacons.get(s.key());
      if (b != null && s.accuracy > 0)
        distances.put(b, s.accuracy);
    }
    if (distances.isEmpty())
      return;
    List<PublicBeacon> nearest = new ArrayList<>(distances.keySet());
    nearest.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
    int count = nearest.size();
    if (e.type == IPXAlgorithmType.IPXSingle || e.type == IPXAlgorithmType.IPXHybridSingle)
      count = 1;
    else if (e.type == IPXAlgorithmType.IPXTripple || e.type == IPXAlgorithmType.IPXHybridTripple)
      count = Math.min(3, count);
    nearest = nearest.subList(0, count);

    double exponent = e.type == IPXAlgorithmType.IPXQuadraticWeighting ? 2 : 1;
    Map<PublicBeacon, Double> weights = new HashMap<>();
    Map<Integer, Double> floorWeights = new HashMap<>();
    int floor = nearest.get(0).location.floor;
    for (PublicBeacon b : nearest) {
      double w = 1 / Math.pow(Math.max(distances.get(b), 0.1), exponent);
      weights.put(b, w);
      floorWeights.merge(b.location.floor, w, Double::sum);
      if (floorWeights.get(b.location.floor) > floorWeights.get(floor))
        floor = b.location.floor;
    }
    double x = 0, y = 0, sum = 0;
    for (PublicBeacon b : nearest) {
      if (b.location.floor != floor) continue;
      double w = weights.get(b);
      x += w * b.location.x;
      y += w * b.location.y;
      sum += w;
    }
    Point fix = new Point(x / sum, y / sum, floor);
    Point last = e.location;
    if (last != null && !e.moving && last.floor == floor)
      fix = new Point(last.x + (fix.x - last.x) * STILL_DAMPING, last.y + (fix.y - last.y) * STILL_DAMPING, floor);
    e.location = fix;
  }

  public final static long TYLocationEngine_getLocation(long jarg1, TYLocationEngine jarg1_) {
    Point p = TYLocationEngineJNI.<Engine>get(jarg1).location;
    return p == null ? 0 : new_IPXPoint(p.x, p.y, p.floor);
  }
}
