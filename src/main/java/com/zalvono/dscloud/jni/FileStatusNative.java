/*
 * Loads the native library when the class initializes and declares the native lookup of status
 * codes by path for a folder.
 */
package com.zalvono.dscloud.jni;

import java.util.Map;

public class FileStatusNative {
    private static final String LIB_NAME = "synosyncfolder";

    static {
        System.loadLibrary(LIB_NAME);
    }

    protected native Map<String, Integer> getSyncStatusByPath(
            String folderPath);
}
