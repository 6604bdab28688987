/*
 * Splits device file paths into a storage root and a sub-path, and picks a storage root on this
 * device for a LocalPathItem. initInstance creates one shared instance from the application
 * context. Its constructor builds the list of split records once: the primary external storage
 * directory first, then each SD card path, then a fixed pattern, with duplicate strings dropped.
 * convertToLocalPathItem scans that list in insertion order, so the first matching root wins, and
 * tags the result with a storage type. The records are never rebuilt, so storage that appears
 * later is only seen after initInstance runs again.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.util.ExternalStorageInfo;
import com.zalvono.lib.util.ExternalStorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StorageConsistencyManager {
    /**
     * This pattern is appended last in initRecords, so it only takes effect for paths that no
     * earlier root matched.
     */
    private static final String INTERNAL_STORAGE_PATTERN = "/storage/sdcard0";

    /**
     * parseLocalPath scans this list in order, so when several roots are ancestors of a path, the
     * earliest one added decides the split.
     */
    private final List<StorageSplitRecord> mSplitRecordList = new ArrayList<StorageSplitRecord>();
    /**
     * Holds the patterns already in mSplitRecordList, so appendSplitRecord adds each string once.
     * Matching is by exact string, so "/a" and "/a/" count as two patterns.
     */
    private final Set<String> mAppendPathForSplitRecord = new HashSet<String>();

    /**
     * This stays null until initInstance runs, and getInstance returns null before that.
     */
    private static StorageConsistencyManager sInstnace;

    private final Context mContext;

    private StorageConsistencyManager(Context context) {
        mContext = context;
        initRecords();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Instance
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////
    public static void initInstance(Context context) {
        // Each call replaces the shared instance and rebuilds its records from the storage present
        // at that moment.
        sInstnace = new StorageConsistencyManager(context.getApplicationContext());
    }

    public static StorageConsistencyManager getInstance() {
        return sInstnace;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Public functions
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////

    public ArrayList<String> getSDCardList() {
        ArrayList<String> paths = new ArrayList<String>();
        // Returns the root path of each SD card, in the order the utility reports them.
        for (ExternalStorageInfo storageInfo : ExternalStorageUtil.getSDCardInfoList(mContext)) {
            paths.add(storageInfo.mStoragePath);
        }
        return paths;
    }

    public ExternalStorageInfo.StorageType getStorageType(String storagePath) {
        return ExternalStorageUtil.getStorageType(storagePath);
    }

    /**
     * Query the local storage path on current device.
     *
     * @return the path of the first storage matching the item's storage type, or a fallback path
     */
    public final String queryLocalStoragePath(LocalPathItem item) {
        final List<ExternalStorageInfo> externalStorageList = ExternalStorageUtil.getExternalStorageList(mContext);
        // An internal item takes the first internal entry. Any other item takes the first entry
        // that is not internal.
        if (item.getStorageType().isInternal()) {
            // Find the first available internal storage
            ExternalStorageInfo internalStorage = null;
            for (ExternalStorageInfo esi : externalStorageList) {
                if (!esi.isInternal())
                    continue;
                internalStorage = esi;
                break;
            }
            // If no internal storage is listed, the primary external storage directory from
            // Environment is used.
            return (internalStorage != null) ? internalStorage.getPath() : Environment.getExternalStorageDirectory()
                    .getAbsolutePath();

        } else {
            // Find the first available external storage
            ExternalStorageInfo externalStorage = null;
            for (ExternalStorageInfo esi : externalStorageList) {
                if (esi.isInternal())
                    continue;
                externalStorage = esi;
                break;
            }
            // If the device lists no non-internal storage, the item's own stored root is returned
            // unchanged.
            return (externalStorage != null) ? externalStorage.getPath() : item.getLocalStoragePath();
        }
    }

    /**
     * Split an absolute path into its storage path and sub-path.
     *
     * @param absPath
     * @return the resulting local path item
     */
    public final LocalPathItem convertToLocalPathItem(String absPath) {
        // Pair<StoragePath, SubPath>
        Pair<String, String> parsedPair = parseLocalPath(absPath);
        String storagePath = parsedPair.first;
        String subPath = parsedPair.second;
        // The type comes from the matched root. A path that matched no record has root "/", and is
        // typed by whatever getStorageType reports for "/".
        ExternalStorageInfo.StorageType storageType = getStorageType(storagePath);
        LocalPathItem item = new LocalPathItem(storageType, storagePath, subPath);
        return item;
    }

    /**
     * check if the path is one of the SD card storage paths.
     *
     * @param absolutePath - the absolute file path
     * @return true if it matches an SD card storage path. Otherwise, return false
     */
    public boolean checkStoragePath(final String absolutePath) {
        String targetCanonicalPath;
        try {
            // The canonical form resolves symbolic links and "..", so an alias of an SD card root
            // can still match. If it throws, the plain absolute path is used instead.
            targetCanonicalPath = new File(absolutePath).getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
            targetCanonicalPath = new File(absolutePath).getAbsolutePath();
        }

        List<String> storages = getSDCardList();
        for (String storage : storages) {
            File f = new File(storage);
            try {
                // Both the raw and the canonical form of each SD card root are compared. Only the
                // root itself returns true, not a path inside it.
                if (f.getAbsolutePath().equals(targetCanonicalPath)
                        || f.getCanonicalPath().equals(targetCanonicalPath)) {
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    // ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Private functions
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////

    private void initRecords() {
        clearSplitRecord();
        // The order of these appends sets the matching priority in parseLocalPath.
        appendSplitRecord(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (String esd : getSDCardList()) {
            appendSplitRecord(esd);
        }
        appendSplitRecord(INTERNAL_STORAGE_PATTERN);
    }

    private void clearSplitRecord() {
        mSplitRecordList.clear();
        mAppendPathForSplitRecord.clear();
    }

    private void appendSplitRecord(String storagePattern) {
        if (!mAppendPathForSplitRecord.contains(storagePattern)) {
            mSplitRecordList.add(new StorageSplitRecord(storagePattern));
            mAppendPathForSplitRecord.add(storagePattern);
        }
    }

    private Pair<String, String> parseLocalPath(String absPath) {
        StorageSplitRecord foundStorage = null;
        for (StorageSplitRecord splitRecord : mSplitRecordList) {
            if (splitRecord.matchPrefix(absPath)) {
                foundStorage = splitRecord;
                break;
            }
        }

        // With no matching record, the root is "/" and the sub-path is the input string unchanged.
        String foundStoragePath = "/";
        String subPath = absPath;

        File f = new File(absPath);
        if (foundStorage != null) {
            foundStoragePath = foundStorage.getStoragePattern();

            String finalAbsPath = f.getAbsolutePath();
            // Example: root "/storage/emulated/0" and path "/storage/emulated/0/DCIM/a.jpg". If
            // isAncestorPath accepts them, substring of the root's length leaves "/DCIM/a.jpg".
            if (Util.isAncestorPath(foundStoragePath, finalAbsPath)) {
                subPath = finalAbsPath.substring(foundStoragePath.length());

            } else {
                try {
                    // The absolute path may not lie under the root when it reaches the storage
                    // through a link. The canonical path is tried as a second chance.
                    String canonicalPath = f.getCanonicalPath();
                    if (Util.isAncestorPath(foundStoragePath, canonicalPath)) {
                        subPath = canonicalPath.substring(foundStoragePath.length());
                    } else {
                        // The root resets to "/", but subPath keeps the original input string.
                        foundStoragePath = "/";
                    }

                } catch (IOException e) {
                    foundStoragePath = "/";
                    e.printStackTrace();
                }
            }

            // When the path equals the root, substring gives an empty string, so the sub-path
            // becomes "/".
            if (TextUtils.isEmpty(subPath))
                subPath = "/";

        }
        return new Pair<String, String>(foundStoragePath, subPath);
    }

    private static final boolean isAncestorStoragePath(String foundStoragePath, String absPath) {
        // new File collapses repeated and trailing separators, so the candidate path is compared
        // in that normalized form. The stored pattern is compared as given.
        String finalAbsPath = new File(absPath).getPath();
        return Util.isAncestorPath(foundStoragePath, finalAbsPath);
    }

    // Neither trim '/' from left nor from right
    private class StorageSplitRecord {
        /**
         * Stored exactly as passed to appendSplitRecord, and returned as the root of every path it
         * matches.
         */
        private String mStoragePattern;

        StorageSplitRecord(String storagePattern) {
            mStoragePattern = storagePattern;
        }

        public String getStoragePattern() {
            return mStoragePattern;
        }

        public boolean matchPrefix(String path) {
            return isAncestorStoragePath(getStoragePattern(), path);
        }
    }

}
