/*
 * Stand-in for libTYMapSDK, the 2D map SDK's native library, which can't be had. It holds the
 * licence natives of com.ty.mapsdk.swig.IPMapSDKJNI, wrapped in SWIG's style. No licence is ever
 * issued, so every licence is refused and none has an expiry date.
 */
#include <jni.h>
#include <stdbool.h>

static bool checkValidity(const char *companyName, const char *appName, const char *licenseKey) {
  (void)companyName; (void)appName; (void)licenseKey;
  return false;
}

/* The yyyyMMdd date the licence expires on, or NULL for none. */
static const char *getExpiredDate(const char *companyName, const char *appName, const char *licenseKey) {
  (void)companyName; (void)appName; (void)licenseKey;
  return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_ty_mapsdk_swig_IPMapSDKJNI_checkValidity(JNIEnv *jenv, jclass jcls, jstring jarg1, jstring jarg2, jstring jarg3) {
  jboolean jresult = 0;
  const char *arg1 = 0, *arg2 = 0, *arg3 = 0;
  (void)jcls;
  if (jarg1) arg1 = (*jenv)->GetStringUTFChars(jenv, jarg1, 0);
  if (jarg2) arg2 = (*jenv)->GetStringUTFChars(jenv, jarg2, 0);
  if (jarg3) arg3 = (*jenv)->GetStringUTFChars(jenv, jarg3, 0);
  jresult = (jboolean)checkValidity(arg1, arg2, arg3);
  if (arg1) (*jenv)->ReleaseStringUTFChars(jenv, jarg1, arg1);
  if (arg2) (*jenv)->ReleaseStringUTFChars(jenv, jarg2, arg2);
  if (arg3) (*jenv)->ReleaseStringUTFChars(jenv, jarg3, arg3);
  return jresult;
}

JNIEXPORT jstring JNICALL Java_com_ty_mapsdk_swig_IPMapSDKJNI_getExpiredDate(JNIEnv *jenv, jclass jcls, jstring jarg1, jstring jarg2, jstring jarg3) {
  jstring jresult = 0;
  const char *arg1 = 0, *arg2 = 0, *arg3 = 0;
  const char *result;
  (void)jcls;
  if (jarg1) arg1 = (*jenv)->GetStringUTFChars(jenv, jarg1, 0);
  if (jarg2) arg2 = (*jenv)->GetStringUTFChars(jenv, jarg2, 0);
  if (jarg3) arg3 = (*jenv)->GetStringUTFChars(jenv, jarg3, 0);
  result = getExpiredDate(arg1, arg2, arg3);
  if (result) jresult = (*jenv)->NewStringUTF(jenv, result);
  if (arg1) (*jenv)->ReleaseStringUTFChars(jenv, jarg1, arg1);
  if (arg2) (*jenv)->ReleaseStringUTFChars(jenv, jarg2, arg2);
  if (arg3) (*jenv)->ReleaseStringUTFChars(jenv, jarg3, arg3);
  return jresult;
}
