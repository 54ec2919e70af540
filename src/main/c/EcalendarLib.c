/*
 * libEcalendarLib: the native half of common/libs/EcalendarLib. Both functions build the
 * project's common/libs/DES (its private constructor) with a fixed key and call its encrypt or
 * decrypt, so doSecrypt(doEncrypt(s)) == s and the stored text is hex. The Context and the mode
 * are not used.
 */
#include <jni.h>

static const char KEY[] = "cn.ralvitor.ecalendar.PreferenceStore";

static jstring call(JNIEnv *env, jstring text, const char *name)
{
    jclass cls = (*env)->FindClass(env, "cn/ralvitor/ecalendar/common/libs/DES");
    if (cls == NULL)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V");
    jmethodID method = (*env)->GetMethodID(env, cls, name, "(Ljava/lang/String;)Ljava/lang/String;");
    if (init == NULL || method == NULL)
        return NULL;
    jobject des = (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, KEY));
    if (des == NULL)
        return NULL;
    return (jstring) (*env)->CallObjectMethod(env, des, method, text);
}

JNIEXPORT jstring JNICALL
Java_cn_ralvitor_ecalendar_common_libs_EcalendarLib_doEncrypt(JNIEnv *env, jobject self,
        jobject context, jstring text, jint mode)
{
    return call(env, text, "encrypt");
}

JNIEXPORT jstring JNICALL
Java_cn_ralvitor_ecalendar_common_libs_EcalendarLib_doSecrypt(JNIEnv *env, jobject self,
        jobject context, jstring text, jint mode)
{
    return call(env, text, "decrypt");
}
