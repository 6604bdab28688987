/*
 * Holds the settings of one sync session: the local folder (through a LocalPathItem), the NAS
 * share, remote and virtual paths, the view, node, connection and session ids, filter options,
 * flags and the sync direction. The two static factories rebuild a session from a stored Room
 * entity, and toSessionEntity writes one back with the same field mapping: ids as decimal strings,
 * the storage type as its enum name, the status as its id and the direction as its database name.
 * Besides holding state, it touches the disk in three places: the .nomedia marker in the local
 * folder, the config folder, and the filter files under it. setConfigPath must run before
 * writeFilterFile, because every filter path is built from config_path.
 */
package com.zalvono.dscloud.jni;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dscloud.cloudservice.BlackList;
import com.zalvono.dscloud.cloudservice.ForceHashCheckList;
import com.zalvono.dscloud.cloudservice.WhiteList;
import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.data.SyncDirectionOption.SyncDirection;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.model.room.LocalStorageInfo;
import com.zalvono.dscloud.model.room.OldSessionEntity;
import com.zalvono.dscloud.model.room.SyncingTaskEntity;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.util.ExternalStorageInfo.StorageType;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;

public class SessionInfo {
    /**
     * Used by getSubtitle together with REPLACE_HOME: a subtitle under "home" gets that prefix
     * swapped, so "home/docs" becomes "home/CloudStation" + "/docs" = "home/CloudStation/docs".
     */
    private static final String HOME = "home";
    private static final String REPLACE_HOME = "home/CloudStation";

    /**
     * Source for the local, real and storage paths used by the file helpers, the display name and
     * the entity conversion.
     */
    private LocalPathItem mLocalPathItem;	// file system local path
    /**
     * setShareName treats the first separator-delimited segment of this path as the share name;
     * getSubtitle derives the subtitle from it.
     */
    private String virtual_path;
    private final String remote_path;   // NAS path
    private String share_name;			// NAS share name
    /**
     * Directory for per-session configuration; setConfigPath creates it, and writeFilterFile
     * writes the filter lists into its "conf" subfolder.
     */
    private String config_path;
    /**
     * Kept as a long but exposed as a BigInteger through getSessionId; it stays 0 until
     * setSessionId is called.
     */
    private long mSessionId;
    private final BigInteger node_id;
    /**
     * Together with remote_path, this is all that equals(SessionInfo) compares.
     */
    private final BigInteger view_id;
    private int connection_id;
    /**
     * Persisted as status.getId() by toSessionEntity and restored through SyncType.fromId by the
     * factories.
     */
    private SyncType status = SyncType.STATUS_IDLE;
    /**
     * file_size and file_format feed the BlackList (and file_format also the WhiteList) built in
     * writeFilterFile.
     */
    private int file_size;
    private int file_format;
    private boolean isRecursive;
    private boolean isToCreateMediaIndex;
    private boolean isReadOnly;
    /**
     * The only constructor overwrites this default with its argument, so the field holds whatever
     * the caller passed, null included.
     */
    private SyncDirectionOption mSyncDirectionOption = new SyncDirectionOption();

    /**
     * Leaves the session id at 0, config_path null, the status idle and every flag false; the
     * factories fill these through setters after construction.
     */
    public SessionInfo(int connection_id, String share_name, BigInteger view_id, BigInteger node_id, String remote_path,
                       LocalPathItem localPathItem, String virtualPath, SyncDirectionOption syncDirectionOption) {
        super();
        setLocalPath(localPathItem);
        this.share_name = share_name;
        this.remote_path = remote_path;
        this.virtual_path = virtualPath;
        this.connection_id = connection_id;
        this.node_id = node_id;
        this.view_id = view_id;
        mSyncDirectionOption = syncDirectionOption;
    }

    /**
     * Hashes the current milliseconds, the decimal view id and the node id, concatenated, with
     * Util.getMD5Code. If MD5 is unavailable the exception is swallowed and the bare millisecond
     * string is returned. Because the time is part of the input, repeated calls with the same ids
     * give different results unless they fall in the same millisecond.
     */
    public static String generateSessionConfigId(BigInteger viewId,
                                                 String nodeId) {
        String ret = String.valueOf(System.currentTimeMillis());
        try {
            String md5Str = ret + viewId.toString() + nodeId;
            ret = Util.getMD5Code(md5Str);
        } catch (NoSuchAlgorithmException e) {
        }
        return ret;
    }

    /**
     * Keeps the ".nomedia" marker, which tells the Android media scanner to skip a folder, present
     * only while media indexing is off. A failed delete is ignored, and an IOException from
     * creating the file is only printed.
     */
    public void updateNoMedia() {
        File noMediaFile = new File(getLocalPath(), ".nomedia");
        if (isToCreateMediaIndex() && noMediaFile.exists()) {
            noMediaFile.delete();
        }
        if (!isToCreateMediaIndex() && !noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the daemon controller whether the real local path is on a FAT file system, because
     * BlackList takes that flag along with file_size and file_format. It then removes the old
     * filter files, makes sure "conf" exists, and writes the black, white and force-hash-check
     * lists there.
     */
    public void writeFilterFile(Context context) {
        boolean isExFat = DataModelManager.getCloudDaemonControllerInstance().doIsFatFileSystem(getRealLocalPath());
        BlackList bList = new BlackList(file_size, file_format, isExFat);
        // Older filter files sit directly in config_path, while the new lists go into
        // config_path/conf; removing the old ones first keeps only the new layout.
        deleteOldFilterFile();
        Util.createFolderIfnotExist(config_path + "/conf");
        bList.create(config_path + "/conf");

        WhiteList wList = new WhiteList(file_format);
        wList.create(config_path + "/conf");

        ForceHashCheckList fList = new ForceHashCheckList();
        fList.create(config_path + "/conf");
    }

    private void deleteOldFilterFile() {
        File blackFile = new File(config_path + "/blacklist.filter");
        if (blackFile.exists())
            blackFile.delete();
        File whiteFile = new File(config_path + "/whitelist.filter");
        if (whiteFile.exists())
            whiteFile.delete();
    }

    public String getShareName() {
        return share_name;
    }

    /**
     * Rewrites the first segment of virtual_path as well, so the two stay in step. For example,
     * "oldshare/a/b" with "newshare" splits into [oldshare, a, b] and is joined back as
     * "newshare/a/b". A null or empty virtual_path is left as it is, while share_name is still
     * updated.
     */
    public void setShareName(String shareName) {
        share_name = shareName;
        if (!TextUtils.isEmpty(virtual_path)) {
            String[] paths = virtual_path.split(File.separator);
            if (paths.length > 0) {
                paths[0] = shareName;
                virtual_path = TextUtils.join(File.separator, paths);
            }
        }
    }

    public String getRemotePath() {
        return remote_path;
    }

    public LocalPathItem getLocalPathItem() {
        return mLocalPathItem;
    }

    public String getRealLocalPath() {
        return mLocalPathItem.getRealLocalPath();
    }

    public String getLocalPath() {
        return mLocalPathItem.getLocalPath();
    }

    /**
     * Returns a new File on each call; getDisplayName takes its last name segment.
     */
    public File getLocalFile() {
        return new File(getLocalPath());
    }

    public void setLocalPath(LocalPathItem localPathItem) {
        mLocalPathItem = localPathItem;
    }

    public String getVirtualPath() {
        return virtual_path;
    }


    public String getConfigPath() {
        return config_path;
    }

    /**
     * Converts the stored long with BigInteger.valueOf on each call.
     */
    public final BigInteger getSessionId() {
        return getSessionIdInBigInteger();
    }

    private final long getSessionIdInLong() {
        return mSessionId;
    }

    private final BigInteger getSessionIdInBigInteger() {
        return BigInteger.valueOf(mSessionId);
    }

    public BigInteger getNodeId() {
        return node_id;
    }

    public BigInteger getViewId() {
        return view_id;
    }

    public SyncType getStatus() {
        return status;
    }

    public int getFileSize() {
        return file_size;
    }

    public int getFileFormat() {
        return file_format;
    }

    public boolean isRecursive() {
        return isRecursive;
    }

    public boolean isToCreateMediaIndex() {
        return isToCreateMediaIndex;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    public void setConnectionId(int connecionId) {
        connection_id = connecionId;
    }

    public int getConnectionId() {
        return connection_id;
    }

    public SyncDirectionOption getSyncDirectionOption() {
        return mSyncDirectionOption;
    }

    public void setSyncDirectionOption(SyncDirectionOption syncDirectionOption) {
        mSyncDirectionOption = syncDirectionOption;
    }

    // download and upload
    public boolean isSyncDirectionBoth() {
        return mSyncDirectionOption.getSyncDirection() == SyncDirection.Both;
    }

    // only download
    public boolean isSyncDirectionOnlyDownload() {
        return mSyncDirectionOption.getSyncDirection() == SyncDirection.OnlyDownload;
    }

    // only upload
    public boolean isSyncDirectionOnlyUpload() {
        return mSyncDirectionOption.getSyncDirection() == SyncDirection.OnlyUpload;
    }

    // ignore client remove when only upload with dont sync delete
    public boolean isToIgnoreLocalRemove() {
        return isSyncDirectionOnlyUpload() && mSyncDirectionOption.isDontSyncDeleted();
    }

    // cloud remove is never ignored
    public boolean isToIgnoreRemoteRemove() {
        // Always false, whatever the sync direction option holds.
        return false;
    }

    /**
     * Rebuilds a session from a legacy row. An unknown storage type name falls back to Misc, and
     * an unknown sync direction falls back to Both; only IllegalArgumentException is caught for
     * these two. connId, viewId and nodeId are parsed as numbers, so a non-numeric value throws
     * NumberFormatException out of this method.
     */
    public static SessionInfo fromOldSessionEntity(final OldSessionEntity entity) {
        entity.getLocal();
        LocalStorageInfo localStorageInfo = entity.getLocalStorageInfo();
        String localStorageType = localStorageInfo.getLocalStorageType();
        StorageType storageType = StorageType.Misc;
        try {
            storageType = StorageType.valueOf(localStorageType);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        String localStoragePath = localStorageInfo.getLocalStoragePath();
        String localSessionRootPath = localStorageInfo.getLocalSessionRootPath();
        String virtual = entity.getVirtual();
        String shareName = entity.getShareName();
        String remote = entity.getRemote();
        String config = entity.getConfig();
        String viewId = entity.getViewId();
        String nodeId = entity.getNodeId();
        String connId = entity.getConnId();
        long id = entity.getId();
        int typeId = entity.getTypeId();
        int fileSize = entity.getFileSize();
        int fileFormat = entity.getFileFormat();
        boolean isRecursive = entity.isRecursive();
        boolean isReadOnly = entity.isReadOnly();
        boolean isMediaIndex = entity.isMediaIndex();

        LocalPathItem localPathItem = new LocalPathItem(storageType, localStoragePath, localSessionRootPath);
        String syncDirection = entity.getSyncDirection();
        SyncDirection syncDirectionTemp = SyncDirection.Both;
        try {
            syncDirectionTemp = SyncDirection.fromDbName(syncDirection);
        } catch (IllegalArgumentException e1) {
        }
        boolean isDontSyncRemove = entity.isDontSyncRemove();
        SyncDirectionOption syncDirectionOption = new SyncDirectionOption(syncDirectionTemp, isDontSyncRemove);

        SessionInfo session = new SessionInfo(Integer.parseInt(connId),
                shareName, new BigInteger(viewId), new BigInteger(nodeId),
                remote, localPathItem, virtual, syncDirectionOption);
        // These setters run after construction because the constructor does not take these fields;
        // setConfigPath also creates the config directory on disk.
        session.setSessionId(id);
        session.setConfigPath(config);
        session.setStatus(SyncType.fromId(typeId));
        session.setFileSize(fileSize);
        session.setFileFormat(fileFormat);
        session.setReadOnly(isReadOnly);
        session.setRecursive(isRecursive);
        session.setCreateMediaIndex(isMediaIndex);
        return session;
    }

    /**
     * Same mapping as fromOldSessionEntity, reading from the current SyncingTaskEntity; it is the
     * inverse of toSessionEntity, which writes the storage type with name() so that valueOf can
     * read it back.
     */
    public static SessionInfo fromSessionEntity(final SyncingTaskEntity entity) {
        entity.getLocal();
        LocalStorageInfo localStorageInfo = entity.getLocalStorageInfo();
        String localStorageType = localStorageInfo.getLocalStorageType();
        StorageType storageType = StorageType.Misc;
        try {
            storageType = StorageType.valueOf(localStorageType);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        String localStoragePath = localStorageInfo.getLocalStoragePath();
        String localSessionRootPath = localStorageInfo.getLocalSessionRootPath();
        String virtual = entity.getVirtual();
        String shareName = entity.getShareName();
        String remote = entity.getRemote();
        String config = entity.getConfig();
        String viewId = entity.getViewId();
        String nodeId = entity.getNodeId();
        String connId = entity.getConnId();
        long id = entity.getId();
        int typeId = entity.getTypeId();
        int fileSize = entity.getFileSize();
        int fileFormat = entity.getFileFormat();
        boolean isRecursive = entity.isRecursive();
        boolean isReadOnly = entity.isReadOnly();
        boolean isMediaIndex = entity.isMediaIndex();

        LocalPathItem localPathItem = new LocalPathItem(storageType, localStoragePath, localSessionRootPath);
        String syncDirection = entity.getSyncDirection();
        SyncDirection syncDirectionTemp = SyncDirection.Both;
        try {
            syncDirectionTemp = SyncDirection.fromDbName(syncDirection);
        } catch (IllegalArgumentException e1) {
        }
        boolean isDontSyncRemove = entity.isDontSyncRemove();
        SyncDirectionOption syncDirectionOption = new SyncDirectionOption(syncDirectionTemp, isDontSyncRemove);

        SessionInfo session = new SessionInfo(Integer.parseInt(connId),
                shareName, new BigInteger(viewId), new BigInteger(nodeId),
                remote, localPathItem, virtual, syncDirectionOption);
        session.setSessionId(id);
        session.setConfigPath(config);
        session.setStatus(SyncType.fromId(typeId));
        session.setFileSize(fileSize);
        session.setFileFormat(fileFormat);
        session.setReadOnly(isReadOnly);
        session.setRecursive(isRecursive);
        session.setCreateMediaIndex(isMediaIndex);
        return session;
    }

    /**
     * Copies every persisted field into a new entity. The local path goes both to setLocal and,
     * split into type, storage path and root path, to LocalStorageInfo. Numeric ids become decimal
     * strings, the status becomes its id and the direction becomes its database name, matching
     * what the factories parse.
     */
    public SyncingTaskEntity toSessionEntity() {
        SyncingTaskEntity session = new SyncingTaskEntity();
        session.setLocal(mLocalPathItem.getLocalPath());
        LocalStorageInfo localStorageInfo = new LocalStorageInfo();
        localStorageInfo.setLocalStorageType(mLocalPathItem.getStorageType().name());
        localStorageInfo.setLocalStoragePath(mLocalPathItem.getLocalStoragePath());
        localStorageInfo.setLocalSessionRootPath(mLocalPathItem.getLocalSessionRootPath());
        session.setLocalStorageInfo(localStorageInfo);
        session.setVirtual(virtual_path);
        session.setShareName(share_name);
        session.setRemote(remote_path);
        session.setConfig(config_path);
        session.setConnId(String.valueOf(connection_id));
        session.setNodeId(node_id.toString());
        session.setViewId(view_id.toString());
        session.setTypeId(status.getId());
        session.setFileSize(file_size);
        session.setFileFormat(file_format);
        session.setReadOnly(isReadOnly);
        session.setRecursive(isRecursive);
        session.setMediaIndex(isToCreateMediaIndex);
        session.setSyncDirection(mSyncDirectionOption.getSyncDirection().toDbName());
        session.setDontSyncRemove(mSyncDirectionOption.isDontSyncDeleted());
        SynoLog.d("getContentValues", "args = " + session);
        return session;
    }

    /**
     * Two sessions count as equal when their view ids and remote paths match; the local path, ids
     * and options are not compared.
     */
    public boolean equals(SessionInfo session)
    {
        return (view_id.equals(session.getViewId()) && remote_path.equals(session.getRemotePath()));
    }

    /**
     * Creates the directory on disk as a side effect, so the factories make the folder exist when
     * they restore a session.
     */
    public void setConfigPath(String configPath) {
        config_path = configPath;
        Util.createFolderIfnotExist(config_path);
    }

    public void setStatus(SyncType status) {
        this.status = status;
    }

    public void setFileSize(int fileSize) {
        file_size = fileSize;
    }

    public void setFileFormat(int fileFormat) {
        file_format = fileFormat;
    }

    public void setRecursive(boolean isRecursive) {
        this.isRecursive = isRecursive;
    }

    public void setCreateMediaIndex(boolean isToCreateMediaIndex) {
        this.isToCreateMediaIndex = isToCreateMediaIndex;
    }

    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public void LogInfo() {
        SynoLog.d("SessionInfo", "local path = " + mLocalPathItem.getLocalPath());
        SynoLog.d("SessionInfo", "local storage path = " + mLocalPathItem.getLocalStoragePath());
        SynoLog.d("SessionInfo", "local session root path = " + mLocalPathItem.getLocalSessionRootPath());
        SynoLog.d("SessionInfo", "virtual_path = " + virtual_path);
        SynoLog.d("SessionInfo", "remote_path = " + remote_path);
        SynoLog.d("SessionInfo", "config_path = " + config_path);
        SynoLog.d("SessionInfo", "mSessionId = " + mSessionId);
        SynoLog.d("SessionInfo", "node_id = " + node_id);
        SynoLog.d("SessionInfo", "view_id = " + view_id);
        SynoLog.d("SessionInfo", "status = " + status.name());
        SynoLog.d("SessionInfo", "file_size = " + file_size);
        SynoLog.d("SessionInfo", "file_format = " + file_format);
        SynoLog.d("SessionInfo", "recursive = " + isRecursive);
    }

    /**
     * Returns the last segment of the local path; for example, a local path ending in "/Photos"
     * gives "Photos".
     */
    public String getDisplayName() {
        return getLocalFile().getName();
    }

    /**
     * Starts from the parent form of the virtual path that Util.getShortCutParent returns, then
     * applies the HOME to REPLACE_HOME prefix swap.
     */
    public String getSubtitle(Context context) {
        String subtitle = Util.getShortCutParent(context, getVirtualPath());

        if (Util.isAncestorPath(HOME, subtitle)) {
            subtitle = REPLACE_HOME + subtitle.substring(HOME.length());
        }

        return subtitle;
    }

    /**
     * The icon follows only the sync direction and comes from SyncDirection.getFolderIconResId.
     */
    public int getFolderIconResId() {
        SyncDirection syncDirection = getSyncDirectionOption().getSyncDirection();
        int imageResId = syncDirection.getFolderIconResId();
        return imageResId;
    }
}
