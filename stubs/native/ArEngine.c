/*
 * Stand-in for the AR engine's native library (libArEngine), which can't be had. It binds
 * ArActivity's static natives and keeps the engine's state: started or not, GL ready, the view's
 * size, frames rendered. Camera capture and image recognition are the engine's: this tracks
 * nothing and draws nothing.
 */
#include <jni.h>

static int started;
static int gl_ready;
static int width, height;
static long frames;

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeStart(JNIEnv *env, jclass cls) {
    started = 1;
}

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeStop(JNIEnv *env, jclass cls) {
    started = 0;
}

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeInitGL(JNIEnv *env, jclass cls) {
    gl_ready = 1;
    frames = 0;
}

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeResizeGL(JNIEnv *env, jclass cls, jint w, jint h) {
    width = w;
    height = h;
}

JNIEXPORT void JNICALL Java_com_telrivik_perception_ui_ar_ArActivity_nativeRender(JNIEnv *env, jclass cls) {
    if (started && gl_ready && width > 0 && height > 0) {
        frames++;
    }
}
