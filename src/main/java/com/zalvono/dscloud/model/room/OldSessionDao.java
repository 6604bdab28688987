/*
 * Declares what OldSessionDao_Impl carries out on session_table: a full row load, an id and
 * config_path projection, and a config_path update for one id.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface OldSessionDao {

    @Query("SELECT * FROM session_table ORDER BY id ASC")
    List<OldSessionEntity> loadAll();

    @Query("SELECT id, config_path FROM session_table ORDER BY id ASC")
    List<OldSessionEntity.ConfigPathInfo> loadAllConfigPath();

    /**
     * Returns how many rows changed; 0 means no row had that id.
     */
    @Query("UPDATE session_table SET config_path = (:configPath) WHERE id= (:sessionId)")
    public int updateConfigPath(long sessionId, String configPath);
}
