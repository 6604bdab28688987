/*
 * Maps one sync session to a row of session_table in Room. Each row holds local, virtual, remote
 * and config paths, connection, node and view ids, a share name, integer options, boolean flags
 * and a sync direction. The embedded LocalStorageInfo adds local_storage_type, local_storage_path
 * and local_session_root_path to the same row. The string constants supply the table and column
 * names used by the annotations. SessionDatabase lists this class as its only entity, and the
 * validation in SessionDatabase_Impl expects exactly these 20 columns.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = OldSessionEntity.SESSION_TABLE_NAME)
public class OldSessionEntity {
    public static final String SESSION_TABLE_NAME = "session_table";
    /**
     * These column names must stay equal to the ones that validateMigration checks. Renaming any
     * of them makes an existing table fail validation unless a migration renames the column.
     */
    public static final String ATT_ID = "id";
    public static final String ATT_LOCAL = "local_path";
    public static final String ATT_VIRTUAL = "virtual_path";
    public static final String ATT_REMOTE = "remote_path";
    public static final String ATT_CONFIG = "config_path";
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
    /**
     * These three names match columns that the embedded LocalStorageInfo contributes, not fields
     * declared here.
     */
    public static final String ATT_LOCAL_STORAGE_TYPE = "local_storage_type";
    public static final String ATT_LOCAL_STORAGE_PATH = "local_storage_path";
    public static final String ATT_LOCAL_SESSION_ROOT_PATH = "local_session_root_path";
    /**
     * These are the only values defined for syncDirection, stored as plain TEXT. Nothing in the
     * schema restricts the column to them.
     */
    public static final String SYNC_DIRECTION__BOTH = "both";
    public static final String SYNC_DIRECTION__ONLY_DOWNLOAD = "only_download";
    public static final String SYNC_DIRECTION__ONLY_UPLOAD = "only_upload";

    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next AUTOINCREMENT value, so
     * new sessions should leave id unset.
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
     * A primitive int can never be null, so this column is INTEGER NOT NULL either way. When no
     * value is set it stores 0.
     */
    @NonNull
    @ColumnInfo(name = ATT_TYPE_ID)
    private int typeId;

    @NonNull
    @ColumnInfo(name = ATT_FILE_SIZE)
    private int fileSize;

    @NonNull
    @ColumnInfo(name = ATT_FILE_FORMAT)
    private int fileFormat;

    /**
     * Room stores booleans as INTEGER 0 or 1 in a NOT NULL column.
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
     * This default applies only to objects created in Java. The column has no SQL DEFAULT, so rows
     * read back keep whatever text was stored.
     */
    @NonNull
    @ColumnInfo(name = ATT_SYNC_DIRECTION)
    private String syncDirection = SYNC_DIRECTION__BOTH;

    /**
     * A new session starts with this flag true unless the caller clears it before insert.
     */
    @NonNull
    @ColumnInfo(name = ATT_DONT_SYNC_REMOVE)
    private boolean dontSyncRemove = true;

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

    /**
     * This type carries only the id and config_path columns, under the same names. A query that
     * selects just those two columns can therefore be read into it without loading whole rows.
     */
    public static class ConfigPathInfo {
        @PrimaryKey (autoGenerate = true)
        @ColumnInfo(name = ATT_ID)
        public long id;

        @ColumnInfo(name = ATT_CONFIG)
        @NonNull
        public String config;
    }

}
