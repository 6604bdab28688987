/*
 * Event for a permission change on a path, carrying the path and a folder flag besides the base
 * ids. It round-trips through a Bundle like FileEvent, base ids first and then its two keys, but
 * has no operation type.
 */
package com.zalvono.dscloud.jni;

import android.os.Bundle;

import com.zalvono.dscloud.log.SynoLog;

public class PermissionEvent extends Event {
    private String mPath = "";
    private boolean mIsFolder = false;
    
    private final static String BUNDLE_KEY__PATH = "path";
    private final static String BUNDLE_KEY__IS_FOLDER = "is_folder";
    
    /**
     * Package-private, so other packages build instances through fromBundle.
     */
    PermissionEvent() {
    } 

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        appendToBunndle(bundle);
        bundle.putString(BUNDLE_KEY__PATH, mPath);
        bundle.putBoolean(BUNDLE_KEY__IS_FOLDER, mIsFolder);
        return bundle;
    }


    public static PermissionEvent fromBundle(Bundle bundle) {
        PermissionEvent event = new PermissionEvent();
        extractFromBunndle(event, bundle);
        // Missing keys give a null path and a false folder flag, replacing the defaults "" and
        // false.
        event.setPath(bundle.getString(BUNDLE_KEY__PATH));
        event.setFolder(bundle.getBoolean(BUNDLE_KEY__IS_FOLDER));
        return event;
    }


    public void setPath(String path) {
        this.mPath = path;
    }
    
    public void setFolder(boolean is_folder) {
        mIsFolder = is_folder;
    }
    
    public String getPath() {
        return mPath;
    }
    
    public boolean isFolder() {
        return mIsFolder;
    }
    
    @Override
    public void LogEvent() {
        SynoLog.d("ReportFileStatus", "===========ReportFileStatus===========");
        SynoLog.d("ReportFileStatus", "session id = " + this.session_id);
        SynoLog.d("ReportFileStatus", "mPath = " + mPath);
        SynoLog.d("ReportFileStatus", "is Folder = " + mIsFolder);
    }
}
