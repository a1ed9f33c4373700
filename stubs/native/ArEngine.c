/*
 * Stand-in for the AR engine's native library (libArEngine), which can't be had. It binds
 * ArActivity's static natives and does nothing: camera capture, image recognition, tracking and
 * drawing are the engine's.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeStart(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeStop(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeInitGL(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeResizeGL(JNIEnv *env, jclass cls, jint w, jint h) {
}

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeRender(JNIEnv *env, jclass cls) {
}
