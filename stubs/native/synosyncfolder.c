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
#define O "(Ljava/lang/Object;"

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
    {"start", O S ")I"}, {"link", O ")I"}, {"unlink", O ")I"}, {"stop", O ")I"},
    {"scanFiles", O BI ")I"}, {"addFile", O BI S ")I"}, {"resumeSession", O BI ")I"},
    {"pauseSession", O BI ")I"}, {"pauseConnections", O "Ljava/util/List;)I"},
    {"reloadSession", O SI ")I"}, {"addSession", O SI ")I"}, {"removeSession", O BI ")I"},
    {"getStatus", O ")" S}, {"listView", O CI CC AL ")I"}, {"queryBackup", O CI CC BI AL ")I"},
    {"getServerAuth", O CI CC AUTH ")I"}, {"testConnect", O CI CC ")I"},
    {"testConnectWithTimeout", O CI CC "I)I"}, {"insertWhiteListDBDefaultValue", O S BI ")V"},
    {"cleanUpFilterDBBySession", O S BI ")V"}, {"isFatFileSystem", O S ")Z"},
    {"updateV11", O S SI ")V"}, {"updateV15", O SI ")V"}, {"updateV20", O SI ")V"},
    {"getDownloadLink", O CI CC "I" S "Lcom/zalvono/dscloud/jni/ShareLinkInfo;)V"},
    {"getServerCertificate", O CI CC AUTH ")I"}, {"getSubfolderList", O CI CC AL "I" S ")I"},
    {"reloadConnection", O CI CC "I)I"}, {"linkConnection", O CI CC "I)I"},
    {"unlinkConnection", O CI ")I"}, {"unlinkConnectionToServer", O CI CC ")I"},
    {"listener", O S ")I"}, {"getPackageVersion", O CI CC ")I"},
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
/* The Client natives pass the calling client first: the engine serves the client that started it. */
#define FWD(ret, kind, fail, cls, name, params, args) \
    JNIEXPORT ret JNICALL Java_com_zalvono_dscloud_jni_##cls##_##name(JNIEnv *env, jobject self UNPAREN params) { \
        return resolve(env, self) ? (*env)->CallStatic##kind##Method(env, engine, mids[M_##name] UNPAREN args) : fail; \
    }
#define INT(name, params, args) FWD(jint, Int, -1, Client, name, params, (, self UNPAREN args))
#define VOID(name, params, args) \
    JNIEXPORT void JNICALL Java_com_zalvono_dscloud_jni_Client_##name(JNIEnv *env, jobject self UNPAREN params) { \
        if (resolve(env, self)) (*env)->CallStaticVoidMethod(env, engine, mids[M_##name], self UNPAREN args); \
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
FWD(jstring, Object, NULL, Client, getStatus, (), (, self))
INT(listView, (, jobject a, jobject b, jobject c), (, a, b, c))
INT(queryBackup, (, jobject a, jobject b, jobject c, jobject d), (, a, b, c, d))
INT(getServerAuth, (, jobject a, jobject b, jobject c), (, a, b, c))
INT(testConnect, (, jobject a, jobject b), (, a, b))
INT(testConnectWithTimeout, (, jobject a, jobject b, jint c), (, a, b, c))
VOID(insertWhiteListDBDefaultValue, (, jstring a, jobject b), (, a, b))
VOID(cleanUpFilterDBBySession, (, jstring a, jobject b), (, a, b))
FWD(jboolean, Boolean, JNI_FALSE, Client, isFatFileSystem, (, jstring a), (, self, a))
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
