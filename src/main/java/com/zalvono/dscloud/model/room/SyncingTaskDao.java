/*
 * Room data access for syncing_task: inserting a task, loading all rows or one by id or local
 * path, deleting, and updating chosen columns of a row by id. Each update and delete returns the
 * number of rows changed, which is 0 when no row has the given id.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface SyncingTaskDao {
    /**
     * Returns the row id that SQLite assigned to the new task.
     */
    @Insert
    long insert(SyncingTaskEntity syncingTask);

    /**
     * Rows come back in ascending id order, which for AUTOINCREMENT ids is insertion order. An
     * empty table gives an empty list.
     */
    @Query("SELECT * FROM syncing_task ORDER BY id ASC")
    List<SyncingTaskEntity> loadAll();

    /**
     * Returns null when no row matches. The id is passed as a String here.
     */
    @Query("SELECT * FROM syncing_task WHERE id= (:sessionId)")
    SyncingTaskEntity loadById(String sessionId);

    /**
     * If several rows share a local path, only the first row read is returned, and null when there
     * is none.
     */
    @Query("SELECT * FROM syncing_task WHERE local_path= (:local_path)")
    SyncingTaskEntity loadByPath(String local_path);

    /**
     * This removes every task in one statement without returning a count.
     */
    @Query("DELETE FROM syncing_task")
    void deleteAll();

    @Query("DELETE FROM syncing_task WHERE id= (:sessionId)")
    int deleteById(long sessionId);

    /**
     * Share name and virtual path change together, so the caller must supply both.
     */
    @Query("UPDATE syncing_task SET share_name = (:shareName), virtual_path = (:virtualPath) WHERE id= (:sessionId)")
    int updateShareFolder(long sessionId, String shareName, String virtualPath);

    @Query("UPDATE syncing_task SET connection_id = (:connectionId) WHERE id= (:sessionId)")
    int updateConnectionId(long sessionId, int connectionId);

    @Query("UPDATE syncing_task SET read_only = (:readOnly) WHERE id= (:sessionId)")
    int updateReadOnly(long sessionId, boolean readOnly);

    /**
     * All six option columns are overwritten at once, so callers must pass every current value,
     * not only the one that changed. The sync direction text is expected to be one of the
     * SYNC_DIRECTION__ constants.
     */
    @Query("UPDATE syncing_task "
            + "SET "
                + "file_size = (:fileSize), "
                + "file_format = (:fileFormat), "
                + "is_recursive = (:isRecursive), "
                + "media_index = (:isToCreateMediaIndex), "
                + "sync_direction = (:syncDirection), "
                + "dont_sync_remove = (:isDontSyncDeleted) "
            + " WHERE id= (:sessionId)")
    int updateOptions(long sessionId, int fileSize, int fileFormat, boolean isRecursive, boolean isToCreateMediaIndex,
                      String syncDirection, boolean isDontSyncDeleted);

    /**
     * This writes local_storage_path and local_path together. The other embedded local-storage
     * columns are left unchanged.
     */
    @Query("UPDATE syncing_task SET local_storage_path = (:localStoragePath), local_path = (:local) WHERE id= (:sessionId)")
    int updateLocalPath(long sessionId, String localStoragePath, String local);

    /**
     * The status value is written into the sync_type column, which the entity exposes as typeId.
     */
    @Query("UPDATE syncing_task SET sync_type = (:status) WHERE id= (:sessionId)")
    int updateConnectionStatus(long sessionId, int status);


}
