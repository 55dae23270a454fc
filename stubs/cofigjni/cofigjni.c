/*
 * Stand-in for libcofigjni, the maker's native library behind
 * com.pingan.anydoor.common.configure.HFConfigJNI (it holds the SDK's keys and can't be had).
 * Each native returns the Java system property "cofigjni.<methodName>", or null when it is
 * unset; the environment argument is not used. No key is in here: whoever runs the SDK (a test,
 * a try) makes its own keys and sets the properties.
 * Built by the Maven build (exec-maven-plugin, gcc and the JDK's JNI headers) into
 * target/native, which surefire puts on java.library.path.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return NULL;
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) {
        return NULL;
    }
    jstring key = (*env)->NewStringUTF(env, name);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}

#define CONFIG_NATIVE(method) \
    JNIEXPORT jstring JNICALL Java_com_pingan_anydoor_common_configure_HFConfigJNI_##method( \
            JNIEnv *env, jclass cls, jstring so) { \
        return property(env, "cofigjni." #method); \
    }

CONFIG_NATIVE(getPcenterSRAPubKey)
CONFIG_NATIVE(getPcenterSRAPrikey)
CONFIG_NATIVE(getVerifySignSRAPrikey)
CONFIG_NATIVE(getTalkingDataAppId)
CONFIG_NATIVE(getWiFiKey)

JNIEXPORT jstring JNICALL Java_com_pingan_anydoor_common_configure_HFConfigJNI_getYZTKey(
        JNIEnv *env, jclass cls) {
    return property(env, "cofigjni.getYZTKey");
}
