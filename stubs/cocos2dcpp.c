/* Stand-in for the native game library cocos2dcpp: it only hands each pay result
 * it receives on to the app's log (android.util.Log, tag cocos2dcpp). */
#include <jni.h>
#include <stdio.h>

static void logKey(JNIEnv *env, const char *what, jstring key) {
    const char *chars = (*env)->GetStringUTFChars(env, key, NULL);
    char msg[512];
    snprintf(msg, sizeof msg, "%s %s", what, chars);
    (*env)->ReleaseStringUTFChars(env, key, chars);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_com_garnemex_pay_JavaCallCpp_PayScucess(JNIEnv *env, jclass cls, jstring key) {
    logKey(env, "PayScucess", key);
}

JNIEXPORT void JNICALL Java_com_garnemex_pay_JavaCallCpp_PayFailed(JNIEnv *env, jclass cls, jstring key) {
    logKey(env, "PayFailed", key);
}
