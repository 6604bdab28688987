/*
 * Finds storage roots the app can use and classifies paths as primary or secondary storage by
 * comparing absolute and canonical forms against fixed path lists. getSDCardInfoList picks a
 * method by API level. Up to API 22 it scans the parent of the primary storage directory and
 * "/Removable" for writable, non-hidden subfolders, adds fixed extra mount points, and sorts by
 * path. On later levels it derives roots from the app's external files directories.
 * showCurrentPathToUser reports a path with a dialog until the user opts out, a choice stored in
 * default SharedPreferences, and with a toast after that.
 */
package com.zalvono.lib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.zalvono.string.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * This class implements a set of utilities regarding external storage in
 * Android.
 * </p>
 */
public class ExternalStorageUtil {
    /**
     * This is a preference key read with a default of true, so the dialog shows until the user
     * turns it off.
     */
    private static final String PREF_SHOW_KITKAT_SDCARD_RESTRICTION = "show_kitkat_sdcard_restriction";

    /**
     * The children of these folders are scanned as candidate roots, while the folders in
     * EXTERNAL_STORAGE_LIST are taken as roots themselves.
     */
    private static final String[] EXTERNAL_STORAGE_SCAN_LIST = new String[]{"/Removable"};
    private static final String[] EXTERNAL_STORAGE_LIST = new String[] {"/mnt/external_sd", "/sdcard/extStorage"};

    /**
     * These paths count as primary storage. The first two come from the device environment when
     * the class loads.
     */
    private static final List<String> sInternalStoragePathList = new ArrayList<String>();
    static {
        sInternalStoragePathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        sInternalStoragePathList.add(System.getenv("EXTERNAL_STORAGE"));
        sInternalStoragePathList.add("/storage/sdcard0");
    }
    
    /**
     * These are known mount points treated as secondary storage.
     */
    private static final List<String> sExternalStoragePathList = new ArrayList<String>();
    static {
        sExternalStoragePathList.add("/storage/sdcard1");
        sExternalStoragePathList.add("/storage/extSdCard");
        sExternalStoragePathList.add("/storage/ext_sd");
        sExternalStoragePathList.add("/storage/MicroSD");
        sExternalStoragePathList.add("/storage/external_SD");
    }

    /**
     * Check if a path points to the primary external storage in Android.
     * @param path an absolute path
     * @return true if primary external storage over given path, false otherwise.
     */
    public static boolean isInternalStorage(String path) {
        return checkPathInAPathList(path, sInternalStoragePathList);
    }

    /**
     * Check if a path points to the secondary external storage in Android.
     * @param path an absolute path
     * @return true if secondary external storage over given path, false otherwise.
     */
    public static boolean isExternalStorage(String path) {
        return checkPathInAPathList(path, sExternalStoragePathList);
    }

    public static ExternalStorageInfo.StorageType getStorageType(String path) {
        // Internal takes precedence, and a path in neither list is Misc.
        if (isInternalStorage(path)) {
            return ExternalStorageInfo.StorageType.Internal;
        } else if (isExternalStorage(path)) {
            return ExternalStorageInfo.StorageType.External;
        } else {
            return ExternalStorageInfo.StorageType.Misc;
        }
    }

    /**
     * A match needs an exact string equality between some absolute or canonical form of the path
     * and some form of a list entry, so symlinks resolve but subfolders do not match. For example,
     * if "/sdcard" links to an entry's directory, the canonical forms are equal and it matches,
     * while "/storage/sdcard1/Music" does not match "/storage/sdcard1". When canonicalisation
     * fails, only the absolute form is used.
     */
    private static boolean checkPathInAPathList (String path, List<String> pathList) {
        File f = new File(path);
        
        // Check both absolute and canonical version of this path.
        Set<String> pathSet = new HashSet<String>();
        pathSet.add(f.getAbsolutePath());
        try {
            pathSet.add(f.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Check if the given path is in pathList.
        Set<String> internalPathSet = new HashSet<String>();
        for (String p : pathList) {
            f = new File(p);
            internalPathSet.add(f.getAbsolutePath());
            
            try {
                internalPathSet.add(f.getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // It's a match if the intersection of pathSet and internalPathSet isn't empty.
        internalPathSet.retainAll(pathSet);

        return !internalPathSet.isEmpty();
    }

    public static List<ExternalStorageInfo> getSDCardInfoList(Context context) {
        List<ExternalStorageInfo> infoList = new ArrayList<ExternalStorageInfo>();
        // LOLLIPOP_MR1 is API 22, so API 22 and below use the directory scan.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            infoList.addAll(getSDCardInfoListOld(context));
        } else {
            infoList.addAll(getSDCardInfoList_Lolipop(context));
        }
        return infoList;
    }
    
    public static List<ExternalStorageInfo> getExternalStorageList(Context context) {
        // The platform returns one directory per storage volume and null for a volume that is
        // unavailable, which the loop skips.
        File[] fileList = ContextCompat.getExternalFilesDirs(context, null);
        List<ExternalStorageInfo> infoList = new ArrayList<ExternalStorageInfo>();
        for (File file : fileList){
            if(file != null){
                // Strip "Android/data/<package>/files" to get the storage root.
                File parent = file.getParentFile().getParentFile().getParentFile().getParentFile();
                // For example, "/storage/emulated/0/Android/data/<package>/files" yields
                // "/storage/emulated/0".
                infoList.add(new ExternalStorageInfo(context, parent.getPath()));
            }
        }
        return infoList;
    }
    
    private static List<ExternalStorageInfo> getSDCardInfoList_Lolipop(Context context) {
        return ExternalStorageUtil.getExternalStorageList(context);
    }

    /**
     * Get all writable storages over 1. local root and 2. external storage.
     */
    private static List<ExternalStorageInfo> getSDCardInfoListOld(Context context) {
        // This is called only for its side effect, so that the app's files directories exist on
        // each volume before scanning.
        generatePackageFilesDironExternalStorage(context);
        
        List<ExternalStorageInfo> infoList = new ArrayList<ExternalStorageInfo>();
        List<String> localRootList = getLocalRootList(context);
        for (String root : localRootList) {
            List<String> storageList = getWritableFolder(root);
            for (String path : storageList) {
                File f = new File(path);
                if (f.isDirectory() && f.canWrite() && !f.isHidden()) {
                    infoList.add(new ExternalStorageInfo(context, path));
                }
            }
        }
        for (String path : EXTERNAL_STORAGE_LIST) {
            File f = new File(path);
            if (f.isDirectory() && f.canWrite() && !f.isHidden()) {
                infoList.add(new ExternalStorageInfo(context, path));
            }
        }
        // The list is sorted through ExternalStorageInfo.compareTo, that is, by path string.
        Collections.sort(infoList);
        return infoList;
    }

    private static ArrayList<String> getLocalRootList(Context context) {
        ArrayList<String> localRootList = new ArrayList<String>();
        String localRoot = getLocalRoot(context);
        localRootList.add(localRoot);
        for (String extra : EXTERNAL_STORAGE_SCAN_LIST) {
            localRootList.add(extra);
        }
        return localRootList;
    }

    /**
     * With a writable, mounted primary storage, this returns its parent and skips an "emulated"
     * level. For example, "/storage/emulated/0" gives "/storage" and "/mnt/sdcard" gives "/mnt".
     * Otherwise it returns "/".
     */
    private static String getLocalRoot(Context context) {
        String ret = "/";
        boolean sdcardExist = checkSDCard();

        if (sdcardExist) {
            File extRoot = Environment.getExternalStorageDirectory();
            File parentDir = extRoot.getParentFile();

            // check if path contains "emulated"
            if (parentDir.getName().equals("emulated")) {
                parentDir = parentDir.getParentFile();
            }

            ret = parentDir.getAbsolutePath();
        }
        return ret;
    }

    /**
     * Only direct children are listed. A missing folder, an unreadable one for which list returns
     * null, or an empty one gives an empty list.
     */
    private static ArrayList<String> getWritableFolder(String path) {
        ArrayList<String> list = new ArrayList<String>();
        File file = new File(path);
        if (!file.exists()) {
            return list;
        }
        String[] fileArray = file.list();
        if (fileArray == null || fileArray.length == 0) {
            return list;
        }
        for (String item : fileArray) {
            String itemPath = file.getAbsolutePath() + "/" + item;
            File itemFile = new File(itemPath);
            if (itemFile.isDirectory() && itemFile.canWrite() && !itemFile.isHidden()) {
                list.add(itemPath);
            }
        }
        return list;
    }


    /**
     * This requires the MEDIA_MOUNTED state, so read-only media return false even before the write
     * check.
     */
    public static boolean checkSDCard() {
        boolean ret = false;
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            ret = file.canWrite();
        }
        return ret;
    }
    
    private static void generatePackageFilesDironExternalStorage(Context context) {
        // The result is discarded; getExternalFilesDirs creates the app's files directories on the
        // available volumes.
        ContextCompat.getExternalFilesDirs(context, null);
    }
    
    
    public static void showCurrentPathToUser(final Context context, final String path) {
        // The message resource is chosen by comparing the package name. OK only closes the dialog,
        // while "don't remind" clears the preference so later calls show a toast instead.
        if (getShowKitkatSdcardRestriction(context)) {
            int messageId = "com.zalvono.dscloud".equals(context.getPackageName()) ?
                    R.string.message_sdcard_restriction_after_4_4_for_dscloud :
                        R.string.message_sdcard_restriction_after_4_4;
            new AlertDialog.Builder(context)
                .setMessage(context.getString(messageId, path))
                .setPositiveButton(R.string.str_ok, null)
                .setNegativeButton(R.string.dont_remind, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setShowKitkatSdcardRestriction(context, false);
                    }
                })
                .create().show();
        } else {
            Toast.makeText(context, context.getString(R.string.current_path, path), Toast.LENGTH_LONG).show();
        }
    }
    
    private static boolean getShowKitkatSdcardRestriction(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PREF_SHOW_KITKAT_SDCARD_RESTRICTION, true);
    }
    
    private static void setShowKitkatSdcardRestriction(Context context, boolean showKitkatSdcardRestriction) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously on the calling thread, here the UI thread that handles the
        // button click.
        sp.edit().putBoolean(PREF_SHOW_KITKAT_SDCARD_RESTRICTION, showKitkatSdcardRestriction).commit();
    }
}
