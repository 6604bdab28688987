/*
 * Stand-in for the native sync engine library synosyncfolder (libsynosyncfolder.so): each native
 * method of com.zalvono.dscloud.jni.Client, FileStatusNative.getSyncStatusByPath and the DaemonLogger
 * natives forward to the static method of the same name of com.zalvono.stub.engine.SyncEngine, which
 * does the work. The class is found in JNI_OnLoad (the loader of the class that loads the library),
 * else through the class loader of the calling object.
 */
#include <jni.h>
#include <stddef.h>

#define ENGINE "com/zalvono/stub/engine/SyncEngine"
#define S "Ljava/lang/String;"
#define BI "Ljava/math/BigInteger;"
#define AL "Ljava/util/ArrayList;"
#define CI "Lcom/zalvono/dscloud/jni/ConnectionInfo;"
#define CC "Lcom/zalvono/dscloud/jni/ConnectConfig;"
#define SI "Lcom/zalvono/dscloud/jni/SessionInfo;"
#define AUTH "Lcom/zalvono/dscloud/jni/ServerAuthInfo;"

enum {
    M_start, M_link, M_unlink, M_stop, M_scanFiles, M_addFile, M_resumeSession, M_pauseSession,
    M_pauseConnections, M_reloadSession, M_addSession, M_removeSession, M_getStatus, M_listView,
    M_queryBackup, M_getServerAuth, M_testConnect, M_testConnectWithTimeout,
    M_insertWhiteListDBDefaultValue, M_cleanUpFilterDBBySession, M_isFatFileSystem, M_updateV11,
    M_updateV15, M_updateV20, M_getDownloadLink, M_getServerCertificate, M_getSubfolderList,
    M_reloadConnection, M_linkConnection, M_unlinkConnection, M_unlinkConnectionToServer, M_listener,
    M_getPackageVersion, M_getSyncStatusByPath, M_log, M_COUNT
};

static const char *const METHODS[M_COUNT][2] = {
    {"start", "(" S ")I"}, {"link", "()I"}, {"unlink", "()I"}, {"stop", "()I"},
    {"scanFiles", "(" BI ")I"}, {"addFile", "(" BI S ")I"}, {"resumeSession", "(" BI ")I"},
    {"pauseSession", "(" BI ")I"}, {"pauseConnections", "(Ljava/util/List;)I"},
    {"reloadSession", "(" SI ")I"}, {"addSession", "(" SI ")I"}, {"removeSession", "(" BI ")I"},
    {"getStatus", "()" S}, {"listView", "(" CI CC AL ")I"}, {"queryBackup", "(" CI CC BI AL ")I"},
    {"getServerAuth", "(" CI CC AUTH ")I"}, {"testConnect", "(" CI CC ")I"},
    {"testConnectWithTimeout", "(" CI CC "I)I"}, {"insertWhiteListDBDefaultValue", "(" S BI ")V"},
    {"cleanUpFilterDBBySession", "(" S BI ")V"}, {"isFatFileSystem", "(" S ")Z"},
    {"updateV11", "(" S SI ")V"}, {"updateV15", "(" SI ")V"}, {"updateV20", "(" SI ")V"},
    {"getDownloadLink", "(" CI CC "I" S "Lcom/zalvono/dscloud/jni/ShareLinkInfo;)V"},
    {"getServerCertificate", "(" CI CC AUTH ")I"}, {"getSubfolderList", "(" CI CC AL "I" S ")I"},
    {"reloadConnection", "(" CI CC "I)I"}, {"linkConnection", "(" CI CC "I)I"},
    {"unlinkConnection", "(" CI ")I"}, {"unlinkConnectionToServer", "(" CI CC ")I"},
    {"listener", "(" S ")I"}, {"getPackageVersion", "(" CI CC ")I"},
    {"getSyncStatusByPath", "(" S ")Ljava/util/Map;"}, {"log", "(I" S S S S "I" S ")V"},
};

static jclass engine;
static jmethodID mids[M_COUNT];

/* Finds the engine class and its methods once; on failure a Java exception is pending. */
static int resolve(JNIEnv *env, jobject caller) {
    jclass cls;
    jmethodID found[M_COUNT];
    int i;
    if (engine != NULL) {
        return 1;
    }
    cls = (*env)->FindClass(env, ENGINE);
    if (cls == NULL && caller != NULL) {
        jclass type, classClass, loaderClass;
        jobject loader;
        (*env)->ExceptionClear(env);
        type = (*env)->GetObjectClass(env, caller);
        classClass = (*env)->FindClass(env, "java/lang/Class");
        loaderClass = (*env)->FindClass(env, "java/lang/ClassLoader");
        loader = (*env)->CallObjectMethod(env, type,
                (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;"));
        cls = (*env)->CallObjectMethod(env, loader,
                (*env)->GetMethodID(env, loaderClass, "loadClass", "(" S ")Ljava/lang/Class;"),
                (*env)->NewStringUTF(env, "com.zalvono.stub.engine.SyncEngine"));
    }
    if (cls == NULL || (*env)->ExceptionCheck(env)) {
        return 0;
    }
    for (i = 0; i < M_COUNT; i++) {
        found[i] = (*env)->GetStaticMethodID(env, cls, METHODS[i][0], METHODS[i][1]);
        if (found[i] == NULL) {
            return 0;
        }
    }
    for (i = 0; i < M_COUNT; i++) {
        mids[i] = found[i];
    }
    engine = (*env)->NewGlobalRef(env, cls);
    return 1;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    (void) reserved;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    if (!resolve(env, NULL)) {
        (*env)->ExceptionClear(env);
    }
    return JNI_VERSION_1_6;
}

#define UNPAREN(...) __VA_ARGS__
#define FWD(ret, kind, fail, cls, name, params, args) \
    JNIEXPORT ret JNICALL Java_com_zalvono_dscloud_jni_##cls##_##name(JNIEnv *env, jobject self UNPAREN params) { \
        return resolve(env, self) ? (*env)->CallStatic##kind##Method(env, engine, mids[M_##name] UNPAREN args) : fail; \
    }
#define INT(name, params, args) FWD(jint, Int, -1, Client, name, params, args)
#define VOID(name, params, args) \
    JNIEXPORT void JNICALL Java_com_zalvono_dscloud_jni_Client_##name(JNIEnv *env, jobject self UNPAREN params) { \
        if (resolve(env, self)) (*env)->CallStaticVoidMethod(env, engine, mids[M_##name] UNPAREN args); \
    }

INT(start, (, jstring a), (, a))
INT(link, (), ())
INT(unlink, (), ())
INT(stop, (), ())
INT(scanFiles, (, jobject a), (, a))
INT(addFile, (, jobject a, jstring b), (, a, b))
INT(resumeSession, (, jobject a), (, a))
INT(pauseSession, (, jobject a), (, a))
INT(pauseConnections, (, jobject a), (, a))
INT(reloadSession, (, jobject a), (, a))
INT(addSession, (, jobject a), (, a))
INT(removeSession, (, jobject a), (, a))
FWD(jstring, Object, NULL, Client, getStatus, (), ())
INT(listView, (, jobject a, jobject b, jobject c), (, a, b, c))
INT(queryBackup, (, jobject a, jobject b, jobject c, jobject d), (, a, b, c, d))
INT(getServerAuth, (, jobject a, jobject b, jobject c), (, a, b, c))
INT(testConnect, (, jobject a, jobject b), (, a, b))
INT(testConnectWithTimeout, (, jobject a, jobject b, jint c), (, a, b, c))
VOID(insertWhiteListDBDefaultValue, (, jstring a, jobject b), (, a, b))
VOID(cleanUpFilterDBBySession, (, jstring a, jobject b), (, a, b))
FWD(jboolean, Boolean, JNI_FALSE, Client, isFatFileSystem, (, jstring a), (, a))
VOID(updateV11, (, jstring a, jobject b), (, a, b))
VOID(updateV15, (, jobject a), (, a))
VOID(updateV20, (, jobject a), (, a))
VOID(getDownloadLink, (, jobject a, jobject b, jint c, jstring d, jobject e), (, a, b, c, d, e))
INT(getServerCertificate, (, jobject a, jobject b, jobject c), (, a, b, c))
INT(getSubfolderList, (, jobject a, jobject b, jobject c, jint d, jstring e), (, a, b, c, d, e))
INT(reloadConnection, (, jobject a, jobject b, jint c), (, a, b, c))
INT(linkConnection, (, jobject a, jobject b, jint c), (, a, b, c))
INT(unlinkConnection, (, jobject a), (, a))
INT(unlinkConnectionToServer, (, jobject a, jobject b), (, a, b))
INT(listener, (, jstring a), (, a))
INT(getPackageVersion, (, jobject a, jobject b), (, a, b))
FWD(jobject, Object, NULL, FileStatusNative, getSyncStatusByPath, (, jstring a), (, a))

/* DaemonLogger: syslog levels, 0 emerg to 7 debug; never leaves an exception behind. */
#define LOG(name, level) \
    JNIEXPORT void JNICALL Java_com_zalvono_dscloud_jni_DaemonLogger_##name(JNIEnv *env, jobject self, \
            jstring area, jstring file, jstring klass, jstring method, jint line, jstring msg) { \
        if (resolve(env, self)) \
            (*env)->CallStaticVoidMethod(env, engine, mids[M_log], (jint) level, area, file, klass, method, line, msg); \
        (*env)->ExceptionClear(env); \
    }

LOG(dbgMsg, 7)
LOG(infoMsg, 6)
LOG(noticeMsg, 5)
LOG(warnMsg, 4)
LOG(errMsg, 3)
LOG(critMsg, 2)
LOG(alertMsg, 1)
LOG(emergMsg, 0)
