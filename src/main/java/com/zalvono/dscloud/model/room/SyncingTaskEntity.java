/*
 * Maps one syncing task to a row of syncing_task in Room. The row holds the same fields and
 * embedded LocalStorageInfo columns as OldSessionEntity, under the same column names.
 * connection_id is declared a foreign key to the id column of ConnectionEntity. The string
 * constants name the table and columns for the annotations, and SyncingTaskDao writes the same
 * names into its SQL. Getters and setters let Room read and fill the private fields.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * The foreign key ties each task's connection_id to an existing ConnectionEntity id. No onDelete
 * action is given, so when SQLite enforces foreign keys, deleting a connection that still has
 * tasks is rejected.
 */
@Entity(
        tableName = SyncingTaskEntity.TABLE_NAME__SYNCING_TASK,
        foreignKeys = @ForeignKey(
                entity = ConnectionEntity.class,
                parentColumns = "id",
                childColumns = SyncingTaskEntity.ATT_CONN_ID
        )
)

public class SyncingTaskEntity {
    /**
     * SyncingTaskDao spells this table name out in its SQL instead of using the constant, so a
     * rename must change both places.
     */
    public static final String TABLE_NAME__SYNCING_TASK = "syncing_task";
    public static final String ATT_ID = "id";
    public static final String ATT_LOCAL = "local_path";
    public static final String ATT_VIRTUAL = "virtual_path";
    public static final String ATT_REMOTE = "remote_path";
    public static final String ATT_CONFIG = "config_path";
    /**
     * This is also the child column of the foreign key above.
     */
    public static final String ATT_CONN_ID = "connection_id";
    public static final String ATT_NODE_ID = "node_id";
    public static final String ATT_VIEW_ID = "view_id";
    public static final String ATT_SHARE_NAME = "share_name";
    public static final String ATT_TYPE_ID = "sync_type";
    public static final String ATT_FILE_SIZE = "file_size";
    public static final String ATT_FILE_FORMAT = "file_format";
    public static final String ATT_READ_ONLY = "read_only";
    public static final String ATT_RECURSIVE = "is_recursive";
    public static final String ATT_MEDIA_INDEX = "media_index";
    public static final String ATT_SYNC_DIRECTION = "sync_direction";
    public static final String ATT_DONT_SYNC_REMOVE = "dont_sync_remove";
    public static final String ATT_LOCAL_STORAGE_TYPE = "local_storage_type";
    public static final String ATT_LOCAL_STORAGE_PATH = "local_storage_path";
    public static final String ATT_LOCAL_SESSION_ROOT_PATH = "local_session_root_path";
    /**
     * These are the values SyncingTaskDao.updateOptions is meant to store in sync_direction. The
     * column itself accepts any text.
     */
    public static final String SYNC_DIRECTION__BOTH = "both";
    public static final String SYNC_DIRECTION__ONLY_DOWNLOAD = "only_download";
    public static final String SYNC_DIRECTION__ONLY_UPLOAD = "only_upload";

    /**
     * With autoGenerate, inserting with id 0 makes SQLite assign the id. SyncingTaskDao.insert
     * then returns the assigned value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ATT_ID)
    private long id;

    @NonNull
    @ColumnInfo(name = ATT_LOCAL)
    private String local;

    @NonNull
    @ColumnInfo(name = ATT_VIRTUAL)
    private String virtual;

    @NonNull
    @ColumnInfo(name = ATT_REMOTE)
    private String remote;

    @NonNull
    @ColumnInfo(name = ATT_CONFIG)
    private String config;

    /**
     * The connection id is kept as a String, but it must equal a ConnectionEntity id for the
     * foreign key to hold.
     */
    @NonNull
    @ColumnInfo(name = ATT_CONN_ID)
    private String connId;

    @NonNull
    @ColumnInfo(name = ATT_NODE_ID)
    private String nodeId;

    @NonNull
    @ColumnInfo(name = ATT_VIEW_ID)
    private String viewId;

    @NonNull
    @ColumnInfo(name = ATT_SHARE_NAME)
    private String shareName;

    /**
     * The column is sync_type, and SyncingTaskDao.updateConnectionStatus writes its status
     * argument here.
     */
    @NonNull
    @ColumnInfo(name = ATT_TYPE_ID)
    private int typeId;

    /**
     * fileSize, fileFormat, recursive, mediaIndex, syncDirection and dontSyncRemove are all
     * replaced together by SyncingTaskDao.updateOptions.
     */
    @NonNull
    @ColumnInfo(name = ATT_FILE_SIZE)
    private int fileSize;

    @NonNull
    @ColumnInfo(name = ATT_FILE_FORMAT)
    private int fileFormat;

    /**
     * readOnly is stored as INTEGER 0 or 1 and changed on its own by
     * SyncingTaskDao.updateReadOnly.
     */
    @NonNull
    @ColumnInfo(name = ATT_READ_ONLY)
    private boolean readOnly;

    @NonNull
    @ColumnInfo(name = ATT_RECURSIVE)
    private boolean recursive;

    @NonNull
    @ColumnInfo(name = ATT_MEDIA_INDEX)
    private boolean mediaIndex;

    /**
     * The default applies only to objects built in Java. The column has no SQL default.
     */
    @NonNull
    @ColumnInfo(name = ATT_SYNC_DIRECTION)
    private String syncDirection = SYNC_DIRECTION__BOTH;

    /**
     * A new task starts with this flag true unless the caller clears it before insert.
     */
    @NonNull
    @ColumnInfo(name = ATT_DONT_SYNC_REMOVE)
    private boolean dontSyncRemove = true;

    /**
     * The fields of LocalStorageInfo become local_storage_type, local_storage_path and
     * local_session_root_path columns of this table, and all must be non-null before insert.
     */
    @Embedded
    @NonNull
    private LocalStorageInfo localStorageInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public LocalStorageInfo getLocalStorageInfo() {
        return localStorageInfo;
    }

    public void setLocalStorageInfo(LocalStorageInfo localStorageInfo) {
        this.localStorageInfo = localStorageInfo;
    }

    public String getVirtual() {
        return virtual;
    }

    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getConnId() {
        return connId;
    }

    public void setConnId(String connId) {
        this.connId = connId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public boolean isMediaIndex() {
        return mediaIndex;
    }

    public void setMediaIndex(boolean mediaIndex) {
        this.mediaIndex = mediaIndex;
    }

    public String getSyncDirection() {
        return syncDirection;
    }

    public void setSyncDirection(String syncDirection) {
        this.syncDirection = syncDirection;
    }

    public boolean isDontSyncRemove() {
        return dontSyncRemove;
    }

    public void setDontSyncRemove(boolean dontSyncRemove) {
        this.dontSyncRemove = dontSyncRemove;
    }
}
