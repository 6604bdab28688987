/*
 * Reads and writes the app's saved settings through Android SharedPreferences, in three stores.
 * The default preferences hold the user switches: SSL, SSL verification, Wi-Fi only, background
 * sync and notifications. A private store holds app state: the last start version, the typed
 * address and the shutdown flag. A second private store maps folder keys to sync status ids. Every
 * method takes a Context and opens its store afresh, so this class keeps no state of its own, and
 * every write uses commit(), which writes synchronously on the caller's thread before returning.
 */
package com.zalvono.dscloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.log.SynoLog;

public class CloudPreference {
    /**
     * Name of the private app-state store; it is kept apart from the default store, so
     * clearDefaultPreference leaves these values in place.
     */
    private static final String PREF_CLOUD_STATION = "cloud_station_preference";
    /**
     * Name of the store whose keys are folder keys and whose values are SyncType ids;
     * clearSyncFolderStatus empties it as a whole.
     */
    private static final String PREF_FOLDER_STATUS = "syncfolder_status";
    /**
     * These public keys address entries in the default preferences, and several getters below read
     * them, so renaming a key loses the value stored under the old one.
     */
    public static final String PREF_KEY_AUTO_LAUNCH = "auto_launch";
    public static final String PREF_KEY_WIFI_ONLY = "wifi_only";
    public static final String PREF_KEY_DISABLE_BACKGROUND_SYNC= "disable_background_sync";
    public static final String PREF_SHOW_NOTIFICATION = "show_notification";
    public static final String PREF_SHOW_FILE_NOTIFICATION = "file_update_notification";
    public static final String PREF_KEY_USESSL = "usessl";
    public static final String PREF_KEY_VERIFYSSL = "verifyssl";
    
    private static final String KEY_LAST_VERSION = "last_version";
    private static final String KEY_USER_ADDR = "user_address";
    private static final String KEY_IS_SHUTDOWN = "is_shutdown";
    
    public static boolean getSSLpref(Context context) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to true, so SSL is used until it is turned off.
        return shared.getBoolean(PREF_KEY_USESSL, true);
    }
    
    public static void setSSLpref(Context context, boolean selected) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);
        
        shared.edit().putBoolean(PREF_KEY_USESSL, selected).commit();
    }
    


    public static boolean getSSLVerifypref(Context context)
    {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to false, so certificate verification stays off until it is set.
        return shared.getBoolean(PREF_KEY_VERIFYSSL, false);
    }
    
    public static void setVerifySSLpref(Context context, boolean selected) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);
        
        shared.edit().putBoolean(PREF_KEY_VERIFYSSL, selected).commit();
    }
  
    

    public static boolean getWifipref(Context context) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to true; Util.getNetworkStatus reads it to report NO_WIFI when the connection
        // is not Wi-Fi.
        return shared.getBoolean(PREF_KEY_WIFI_ONLY, true);
    }
    
    public static void setWifipref(Context context, boolean selected) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);
        
        shared.edit().putBoolean(PREF_KEY_WIFI_ONLY, selected).commit();
    }

    public static boolean getDisableBackgroundSyncPref(Context context) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to false, so background sync runs unless it is disabled.
        return shared.getBoolean(PREF_KEY_DISABLE_BACKGROUND_SYNC, false);
    }

    public static void setDisableBackgroundSyncPref(Context context, boolean selected) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);

        shared.edit().putBoolean(PREF_KEY_DISABLE_BACKGROUND_SYNC, selected).commit();
    }
    
    public static boolean getNotipref(Context context) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Both notification switches default to true, and this class has no setter for either key.
        return shared.getBoolean(PREF_SHOW_NOTIFICATION, true);
    }
    
    public static boolean getFileNotipref(Context context) {
        SharedPreferences shared =
                PreferenceManager.getDefaultSharedPreferences(context);

        return shared.getBoolean(PREF_SHOW_FILE_NOTIFICATION, true);
    }
    
    public static void setLastStartVersion(Context context, int value) {
        SynoLog.d("CloudPreference", "setLastStartVersion : " + value);
        context.getSharedPreferences(PREF_CLOUD_STATION, Context.MODE_PRIVATE).edit()
                .putInt(KEY_LAST_VERSION, value).commit();
    }
    
    public static int getLastStartVersion(Context context) {
        // Returns 0 when no version was ever stored, as on a first start.
        return context.getSharedPreferences(PREF_CLOUD_STATION, Context.MODE_PRIVATE).getInt(KEY_LAST_VERSION, 0);
    }
    
    public static void setUserInputAddress(Context context, String value) {
        SynoLog.d("CloudPreference", "setUserInputAddress : " + value);
        context.getSharedPreferences(PREF_CLOUD_STATION, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_ADDR, value).commit();
    }
    
    public static String getUserInputAddress(Context context) {
        // Returns an empty string when no address was ever stored.
        return context.getSharedPreferences(PREF_CLOUD_STATION, Context.MODE_PRIVATE).getString(KEY_USER_ADDR, "");
    }
    
    public static void setShutDown(Context context, boolean value) {
        context.getSharedPreferences(PREF_CLOUD_STATION, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_SHUTDOWN, value).commit();
    }
    
    public static boolean isShutDown(Context context) {
        // Reads false when the flag was never set.
        return context.getSharedPreferences(PREF_CLOUD_STATION, Context.MODE_PRIVATE).getBoolean(KEY_IS_SHUTDOWN, false);
    }
    
    
    public static void setSyncFolderStatus(Context context, String key, ReportStatus.SyncType value) {
        // value must be non-null, because its name() is read for the log line before anything is
        // stored.
        SynoLog.d("CloudPreference", "setSyncFolderStatus : " + key + ": " + value.name());
        context.getSharedPreferences(PREF_FOLDER_STATUS, Context.MODE_PRIVATE).edit()
                .putInt(key, value.getId()).commit();
    }
    
    public static ReportStatus.SyncType getSyncFolderStatus(Context context, String key) {
        // A folder with no stored status reads as idle.
        return ReportStatus.SyncType.fromId(context.getSharedPreferences(PREF_FOLDER_STATUS, Context.MODE_PRIVATE).getInt(key, ReportStatus.SyncType.STATUS_IDLE.getId()));
    }
    
    public static void clearSyncFolderStatus(Context context) {
        // Removes every folder's status at once and leaves the other two stores untouched.
        context.getSharedPreferences(PREF_FOLDER_STATUS, Context.MODE_PRIVATE).edit().clear().commit();
    }
    
    public static void clearDefaultPreference(Context context) {
        // Resets only the user switches in the default store; the app-state store keeps its
        // values.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

}
