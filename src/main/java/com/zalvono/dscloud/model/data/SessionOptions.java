/*
 * Holds the settings for creating or updating a sync session and carries them between a
 * SessionInfo, an Android Bundle and UI code. fromBundle and toBundle use the same string keys, so
 * options written by one are read back by the other, with missing entries falling back to the
 * DEFAULT_ constants. setLocalPathItem is the only way to set the local paths: it copies the three
 * path strings out of the LocalPathItem so the getters return them directly.
 */
package com.zalvono.dscloud.model.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalvono.dscloud.cloudservice.FormatCommon;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.model.item.LocalPathItem;

/**
 * The options provided in UI to create/update a session
 */
public class SessionOptions {
    private static final boolean DEFAULT_HAS_SUBFOLDER = false;
    private static final boolean DEFAULT_HAS_SYNC_SUBFOLDER = false;

    private static final boolean DEFAULT_CREATE_MEDIA_INDEX = false;
    private static final boolean DEFAULT_RESURSIVE = false;
    private String mServerName;

    private LocalPathItem mLocalPathItem;
    private String mLocalPath;
    private String mLocalStoragePath;
    private String mLocalSessionPath;

    /**
     * All format flags are enabled by default.
     */
    private static final int DEFAULT_FORMAT_FLAG = FormatCommon.FLAG_ALL;
    /**
     * Size position used when neither a session nor a bundle supplies one.
     */
    private static final int DEFAULT_FILE_SIZE_POS = 2;
    private int mSizePos = DEFAULT_FILE_SIZE_POS;
    private int mFormatFlag = DEFAULT_FORMAT_FLAG;
    private boolean mRecursive = DEFAULT_RESURSIVE;
    /**
     * Has no initializer, so it starts false, matching the fallback fromBundle uses for
     * "is_readonly".
     */
    private boolean mReadOnly;
    private boolean mCreateMediaIndex = DEFAULT_CREATE_MEDIA_INDEX;
    private boolean mHasSyncSubFolder = DEFAULT_HAS_SYNC_SUBFOLDER;
    private boolean mHasSubFolder = DEFAULT_HAS_SUBFOLDER;

    /**
     * Starts with a fresh SyncDirectionOption so options built with the no-argument constructor
     * return a non-null direction until it is replaced.
     */
    private SyncDirectionOption mSyncDirectionOption = new SyncDirectionOption();

    public SessionOptions() {}

    /**
     * Server name and the two subfolder flags are not taken from the session, so they keep their
     * defaults of null and false.
     */
    public SessionOptions(SessionInfo session) {
        // The session's LocalPathItem must be non-null, because setLocalPathItem reads from it at
        // once.
        setLocalPathItem(session.getLocalPathItem());
        setFormatFlag(session.getFileFormat());
        setSizePos(session.getFileSize());
        setRecursive(session.isRecursive());
        setCreateMediaIndex(session.isToCreateMediaIndex());
        setSyncDirectionOption(session.getSyncDirectionOption());
        setReadOnly(session.isReadOnly());
    }

    public static SessionOptions fromBundle(Bundle bundle) {
        SessionOptions sessionOptions = new SessionOptions();
        String serverName = bundle.getString("server_name");
        // An empty or missing server name leaves mServerName null, so isWithServerName stays
        // false.
        if (!TextUtils.isEmpty(serverName)) sessionOptions.setServerName(serverName);
        // The nested "local_path_info" bundle is handed to LocalPathItem's factory, and
        // setLocalPathItem then reads paths from the result.
        sessionOptions.setLocalPathItem(LocalPathItem.Companion.fromBundle
                (bundle.getBundle("local_path_info")));
        sessionOptions.setSizePos(bundle.getInt("size_position", DEFAULT_FILE_SIZE_POS));
        sessionOptions.setFormatFlag(bundle.getInt("format_flag", DEFAULT_FORMAT_FLAG));
        sessionOptions.setRecursive(bundle.getBoolean("recursive", DEFAULT_RESURSIVE));
        sessionOptions.setCreateMediaIndex(
                bundle.getBoolean("create_media_index", DEFAULT_CREATE_MEDIA_INDEX));
        sessionOptions.setHasSyncSubFolder(
                bundle.getBoolean("has_sync_subfolder", DEFAULT_HAS_SYNC_SUBFOLDER));
        sessionOptions
                .setHasSubFolder(bundle.getBoolean("has_subfolder", DEFAULT_HAS_SUBFOLDER));
        // The direction option travels as a nested bundle under its own key, mirroring toBundle.
        sessionOptions.setSyncDirectionOption(
                SyncDirectionOption.fromBundle(bundle.getBundle("SyncDirectionOption")));
        sessionOptions.setReadOnly(bundle.getBoolean("is_readonly", false));

        return sessionOptions;
    }

    public Bundle toBundle() {
        Bundle args = new Bundle();
        args.putString("server_name", mServerName);
        // A local path item must have been set before this call, since it is dereferenced here.
        args.putBundle("local_path_info", mLocalPathItem.toBundle());
        args.putInt("size_position", mSizePos);
        args.putInt("format_flag", mFormatFlag);
        args.putBoolean("recursive", mRecursive);
        args.putBoolean("create_media_index", mCreateMediaIndex);
        args.putBoolean("has_sync_subfolder", mHasSyncSubFolder);
        args.putBoolean("has_subfolder", mHasSubFolder);
        args.putBundle("SyncDirectionOption", mSyncDirectionOption.toBundle());
        args.putBoolean("is_readonly", mReadOnly);
        return args;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    /**
     * Copies the local path, storage path and session root path out of the item; their setters are
     * private, so these fields change only through this method.
     */
    public void setLocalPathItem(LocalPathItem localPathItem) { //apply to all the related fields
        mLocalPathItem = localPathItem;
        setLocalPath(mLocalPathItem.getLocalPath());
        setLocalStoragePath(mLocalPathItem.getLocalStoragePath());
        setLocalSessionPath(mLocalPathItem.getLocalSessionRootPath());
    }

    private void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    private void setLocalStoragePath(String localStoragePath) {
        mLocalStoragePath = localStoragePath;
    }

    private void setLocalSessionPath(String localSessionPath) {
        mLocalSessionPath = localSessionPath;
    }

    public void setSizePos(int sizePos) {
        mSizePos = sizePos;
    }

    public void setFormatFlag(int formatFlag) {
        mFormatFlag = formatFlag;
    }

    public void setRecursive(boolean recursive) {
        mRecursive = recursive;
    }

    public void setCreateMediaIndex(boolean createMediaIndex) {
        mCreateMediaIndex = createMediaIndex;
    }

    public void setHasSyncSubFolder(boolean hasSyncSubFolder) {
        mHasSyncSubFolder = hasSyncSubFolder;
    }

    public void setHasSubFolder(boolean hasSubFolder) {
        mHasSubFolder = hasSubFolder;
    }

    public void setSyncDirectionOption(SyncDirectionOption syncDirectionOption) {
        mSyncDirectionOption = syncDirectionOption;
    }

    public void setReadOnly(boolean readOnly) {
        mReadOnly = readOnly;
    }

    public boolean isWithServerName(){
        // TextUtils.isEmpty treats both null and "" as empty.
        return !TextUtils.isEmpty(mServerName);
    }

    public boolean isWithLocalPath(){
        return !TextUtils.isEmpty(mLocalPath);
    }

    public String getServerName() {
        return mServerName;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getLocalStoragePath() {
        return mLocalStoragePath;
    }

    public String getLocalSessionPath() {
        return mLocalSessionPath;
    }

    public int getSizePos() {
        return mSizePos;
    }

    public int getFormatFlag() {
        return mFormatFlag;
    }

    public boolean isRecursive() {
        return mRecursive;
    }

    public boolean isCreateMediaIndex() {
        return mCreateMediaIndex;
    }

    public boolean isHasSyncSubFolder() {
        return mHasSyncSubFolder;
    }

    public boolean isHasSubFolder() {
        return mHasSubFolder;
    }

    public SyncDirectionOption getSyncDirectionOption() {
        return mSyncDirectionOption;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

}
