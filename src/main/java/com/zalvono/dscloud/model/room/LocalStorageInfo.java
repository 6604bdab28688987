/*
 * Groups the local_storage_type, local_storage_path and local_session_root_path columns of a
 * session row into one object. It is not an @Entity: OldSessionDao_Impl.loadAll fills a fresh
 * instance from each row's three columns and attaches it to that row's OldSessionEntity. The
 * setters store values as given, with no checks.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.ColumnInfo;
import android.support.annotation.NonNull;

public class LocalStorageInfo {
    @NonNull
    @ColumnInfo(name = "local_storage_type")
    private String localStorageType;

    @NonNull
    @ColumnInfo(name = "local_storage_path")
    private String localStoragePath;

    @NonNull
    @ColumnInfo(name = "local_session_root_path")
    private String localSessionRootPath;

    public String getLocalStorageType() {
        return localStorageType;
    }

    public void setLocalStorageType(String localStorageType) {
        this.localStorageType = localStorageType;
    }

    public String getLocalStoragePath() {
        return localStoragePath;
    }

    public void setLocalStoragePath(String localStoragePath) {
        this.localStoragePath = localStoragePath;
    }

    public String getLocalSessionRootPath() {
        return localSessionRootPath;
    }

    public void setLocalSessionRootPath(String localSessionRootPath) {
        this.localSessionRootPath = localSessionRootPath;
    }
}
