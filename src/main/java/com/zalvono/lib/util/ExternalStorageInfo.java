/*
 * Describes one storage root: its path, whether a temporary file can be created there, whether its
 * path matches a known primary-storage path, and the app's package files directory beneath it.
 * Instances sort by path string.
 */
package com.zalvono.lib.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ExternalStorageInfo implements Comparable<ExternalStorageInfo> {
    private final static String LOG_TAG = ExternalStorageInfo.class.getSimpleName();
    public enum StorageType {
        Internal,
        External,
        Misc;

        public boolean isInternal() {
            return (Internal == this);
        }
    }

    private boolean mWritable;
    public String mStoragePath;
    private StorageType mStorageType = StorageType.Misc;
    private String mPackagePath;
    public ExternalStorageInfo(Context context, String path) {
        File f = new File(path);
        // Writability is tested by actually creating and deleting a file rather than by
        // File.canWrite, and the result is fixed at construction.
        boolean writable = canCreateFile(f);
        mStoragePath = path;
        mWritable = writable;
        try {
            f.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean isInternalStorage = ExternalStorageUtil.isInternalStorage(path);
        mStorageType = ExternalStorageUtil.getStorageType(mStoragePath);
        // The type is set to Internal when the path matches the primary-storage list and to
        // External otherwise.
        if (isInternalStorage) {
            mStorageType = StorageType.Internal; 
        } else {
            mStorageType = StorageType.External;
        }
        Log.i(LOG_TAG, "path: " + mStoragePath + ", type: " + mStorageType);
        // For example, "/storage/sdcard1" in com.zalvono.dscloud gives
        // "/storage/sdcard1/Android/data/com.zalvono.dscloud/files/".
        mPackagePath = mStoragePath + String.format("/Android/data/%s/files/", context.getPackageName());
    }

    @Override
    public int compareTo(ExternalStorageInfo o) {
        // This compares path strings lexicographically, so "/storage/emulated/0" sorts before
        // "/storage/sdcard1" because 'e' < 's'.
        return mStoragePath.compareTo(o.mStoragePath);
    }

    public StorageType getStorageType() {
        return mStorageType;
    }

    public boolean isInternal() {
        return mStorageType.isInternal();
    }

    public String getPath() {
        return mStoragePath;
    }

    public String getPackagePath() {
        return mPackagePath;
    }

    /**
     * Returns true when creating the test file failed.
     */
    public boolean isRestricted() {
        return !mWritable;
    }

    /**
     * A missing, unwritable or otherwise failing directory makes createTempFile throw IOException,
     * which yields false.
     */
    private static boolean canCreateFile(File file) {
        File tempFile;
        boolean ret;
        try {
            tempFile = File.createTempFile(".test-create-file.", ".tmp", file);
            tempFile.delete();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
