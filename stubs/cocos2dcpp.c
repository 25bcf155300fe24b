/*
 * Stand-in for the game's C++ library libcocos2dcpp (cocos2d-x, not in this repo): DDUtil's natives.
 * The ids come back as fixed strings; each pause, resume and never-rate call is counted in the
 * system properties cocos2dcpp.pause, cocos2dcpp.resume and cocos2dcpp.neverRate.
 */
#include <jni.h>
#include <stdio.h>

static void count(JNIEnv *env, const char *key, int *counter) {
    char value[16];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    snprintf(value, sizeof value, "%d", ++*counter);
    (*env)->CallStaticObjectMethod(env, system, setProperty,
            (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, value));
}

static int pauses, resumes, neverRates;

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_DDUtil_nativeInitOnGL(JNIEnv *env, jobject util) {
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_DDUtil_nativePauseOnGL(JNIEnv *env, jobject util) {
    count(env, "cocos2dcpp.pause", &pauses);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_DDUtil_nativeResumeOnGL(JNIEnv *env, jobject util) {
    count(env, "cocos2dcpp.resume", &resumes);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_DDUtil_doNeverRateGL(JNIEnv *env, jobject util) {
    count(env, "cocos2dcpp.neverRate", &neverRates);
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_DDUtil_nativeGetAdmobIDUI(JNIEnv *env, jobject util) {
    return (*env)->NewStringUTF(env, "admob-interstitial-id");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_DDUtil_nativeGetCBAppIDOnUI(JNIEnv *env, jobject util) {
    return (*env)->NewStringUTF(env, "chartboost-app-id");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_DDUtil_nativeGetCBAppSignatureOnUI(JNIEnv *env, jobject util) {
    return (*env)->NewStringUTF(env, "chartboost-app-signature");
}
