/*
 * Stand-in for libFMKernel, the 3D map SDK's native engine, which can't be had. It binds the
 * natives of JniMarker, JniTextLayer and JniImageMarkerLayer that the SDK's Java code calls, and
 * forwards each to the Java stand-in state of the engine: JniScene (nodes and their state) and
 * JniLayer (layers and their markers; it writes each added marker's handles back). It renders
 * nothing. Built by the pom into libFMKernel.so, which FMMapSDK loads by name.
 */
#include <jni.h>
#include <stdarg.h>

#define SCENE "com/norbetor/android/map/JniScene"
#define LAYER "com/norbetor/android/map/layer/JniLayer"
#define COORD "Lcom/norbetor/android/map/geometry/FMMapCoord;"
#define LIST "Ljava/util/ArrayList;"
#define MARKER(name) JNICALL Java_com_norbetor_android_map_marker_JniMarker_##name
#define TEXT(name) JNICALL Java_com_norbetor_android_map_layer_JniTextLayer_##name
#define IMAGE(name) JNICALL Java_com_norbetor_android_map_layer_JniImageMarkerLayer_##name

enum { VISIBLE, SELECTED, MASKED, HIGHLIGHT };

static jmethodID method(JNIEnv *env, const char *cls, const char *name, const char *sig, jclass *c) {
    *c = (*env)->FindClass(env, cls);
    return *c == NULL ? NULL : (*env)->GetStaticMethodID(env, *c, name, sig);
}

static void call_void(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) {
    jclass c;
    jmethodID m = method(env, cls, name, sig, &c);
    va_list args;
    va_start(args, sig);
    if (m != NULL) (*env)->CallStaticVoidMethodV(env, c, m, args);
    va_end(args);
}

/* call_int, call_long and call_object: the same call for a static method that returns a value. */
#define CALL(type, kind, Kind) \
static type call_##kind(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) { \
    jclass c; \
    jmethodID m = method(env, cls, name, sig, &c); \
    type r = 0; \
    va_list args; \
    va_start(args, sig); \
    if (m != NULL) r = (*env)->CallStatic##Kind##MethodV(env, c, m, args); \
    va_end(args); \
    return r; \
}
CALL(jint, int, Int)
CALL(jlong, long, Long)
CALL(jobject, object, Object)

static void set_state(JNIEnv *env, jlong h, jint key, jint v) {
    call_void(env, SCENE, "setNodeState", "(JII)V", h, key, v);
}

static jint get_state(JNIEnv *env, jlong h, jint key) {
    return call_int(env, SCENE, "getNodeState", "(JI)I", h, key);
}

static void move(JNIEnv *env, jlong h, jint group, jobject coord) {
    call_void(env, SCENE, "moveNode", "(JI" COORD ")V", h, group, coord);
}

static void turn(JNIEnv *env, jlong h, jfloat angle) {
    call_void(env, SCENE, "turnNode", "(JF)V", h, (jdouble) angle);
}

/* ---- JniMarker: node state, marker positions and angles ---- */
JNIEXPORT void MARKER(setVisible)(JNIEnv *env, jclass k, jlong h, jint v) { set_state(env, h, VISIBLE, v); }
JNIEXPORT jint MARKER(getVisible)(JNIEnv *env, jclass k, jlong h) { return get_state(env, h, VISIBLE); }
JNIEXPORT void MARKER(setSelected)(JNIEnv *env, jclass k, jlong h, jint v) { set_state(env, h, SELECTED, v); }
JNIEXPORT jint MARKER(getSelected)(JNIEnv *env, jclass k, jlong h) { return get_state(env, h, SELECTED); }
JNIEXPORT jint MARKER(getMasked)(JNIEnv *env, jclass k, jlong h) { return get_state(env, h, MASKED); }
JNIEXPORT void MARKER(setMasked)(JNIEnv *env, jclass k, jlong h, jint v) { set_state(env, h, MASKED, v); }
JNIEXPORT void MARKER(setHighlight)(JNIEnv *env, jclass k, jlong h, jint v) { set_state(env, h, HIGHLIGHT, v); }

JNIEXPORT void MARKER(updateLocationMarkerPosition)(JNIEnv *env, jclass k, jlong h, jint g, jint depth, jobject c) {
    move(env, h, g, c);
}
JNIEXPORT void MARKER(updateLocationMarkerOrientation)(JNIEnv *env, jclass k, jlong h, jfloat a) { turn(env, h, a); }
JNIEXPORT void MARKER(updateLocationMarkerOP)(JNIEnv *env, jclass k, jlong h, jint g, jint depth, jfloat a, jobject c) {
    move(env, h, g, c);
    turn(env, h, a);
}
JNIEXPORT jobject MARKER(getSmoothCoords)(JNIEnv *env, jclass k, jlong h) {
    return call_object(env, SCENE, "smoothCoords", "(J)" LIST, h);
}
JNIEXPORT jfloatArray MARKER(getSmoothAngle)(JNIEnv *env, jclass k, jlong h) {
    return (jfloatArray) call_object(env, SCENE, "smoothAngles", "(J)[F", h);
}

/* ---- JniTextLayer and JniImageMarkerLayer: layers and their markers ---- */
static jlong create_layer(JNIEnv *env, jlong view, jint group, jint kind) {
    return call_long(env, LAYER, "createLayer", "(JII)J", view, group, kind);
}
static void add_markers(JNIEnv *env, jlong layer, jobject list) {
    call_void(env, LAYER, "addMarkers", "(J" LIST ")V", layer, list);
}
static void remove_marker(JNIEnv *env, jlong layer, jlong node) {
    call_void(env, LAYER, "removeMarker", "(JJ)V", layer, node);
}
static void remove_all(JNIEnv *env, jlong layer) { call_void(env, LAYER, "removeAllMarkers", "(J)V", layer); }
static void delete_layer(JNIEnv *env, jlong layer) { call_void(env, LAYER, "deleteLayer", "(J)V", layer); }

JNIEXPORT jlong TEXT(createTextLayer)(JNIEnv *env, jclass k, jlong view, jint g) { return create_layer(env, view, g, 0x100); }
JNIEXPORT jlong TEXT(getLabelLayer)(JNIEnv *env, jclass k, jlong view, jint g) {
    return call_long(env, LAYER, "getBuiltinLayer", "(JII)J", view, g, 0x200);
}
JNIEXPORT void TEXT(addTextMarkers)(JNIEnv *env, jclass k, jlong layer, jobject list) { add_markers(env, layer, list); }
JNIEXPORT void TEXT(removeImageMarker)(JNIEnv *env, jclass k, jlong layer, jlong node) { remove_marker(env, layer, node); }
JNIEXPORT void TEXT(removeAllTextMarkers)(JNIEnv *env, jclass k, jlong layer) { remove_all(env, layer); }
JNIEXPORT void TEXT(deleteLayer)(JNIEnv *env, jclass k, jlong layer) { delete_layer(env, layer); }
/* Avoidance only changes how markers are drawn: nothing is drawn here. */
JNIEXPORT void TEXT(setAutoAvoidance)(JNIEnv *env, jclass k, jlong layer, jint e) {}

JNIEXPORT void IMAGE(addImageMarkers)(JNIEnv *env, jclass k, jlong layer, jobject list) { add_markers(env, layer, list); }
JNIEXPORT void IMAGE(addImageMarkersWithImages)(JNIEnv *env, jclass k, jlong layer, jobject list) { add_markers(env, layer, list); }
JNIEXPORT void IMAGE(deleteLayer)(JNIEnv *env, jclass k, jlong layer) { delete_layer(env, layer); }
JNIEXPORT void IMAGE(removeAll)(JNIEnv *env, jclass k, jlong layer) { remove_all(env, layer); }
JNIEXPORT jlong IMAGE(createImageMarkerLayer)(JNIEnv *env, jclass k, jlong view, jint g) { return create_layer(env, view, g, 0x8000); }
JNIEXPORT void IMAGE(setAutoAvoidance)(JNIEnv *env, jclass k, jlong layer, jint e) {}
