/*
 * Wraps a handle from the loaded native library: the constructor obtains it and each method passes
 * it to the matching native call. start runs the native start and then reports closure through the
 * callback.
 */
package com.zalvono.dscloud.jni;

/**
 *  NAT punch
 *
 */
public class PunchInfo {
    private static final String LIB_NAME = "synosyncfolder";
    private Long urdObject;

    static {
        // Loaded once when the class initialises, before any native method can be called.
        System.loadLibrary(LIB_NAME);
    }

    public PunchInfo() {
        urdObject = synopunchNew();
    }

    public void start(final String serverID, SynoPunchCallback callback) {
        synopunchStart(urdObject, serverID, callback);
        // Runs only after the native start call returns, so the callback always hears of closure.
        callback.URDClosed();
    }

    public void stop() {
        synopunchStop(urdObject);
    }

    public int getTcpPort() {
        return synopunchTcpPort(urdObject);
    }

    public void delete() {
        synopunchDelete(urdObject);
    }

    private native long synopunchNew();
    private native void synopunchStart(long obj, String serverID, SynoPunchCallback callback);
    private native int synopunchTcpPort(long obj);
    private native void synopunchStop(long obj);
    private native void synopunchDelete(long obj);
}
