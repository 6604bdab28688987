/*
 * Declares the Room queries on the connection table: a full listing sorted by typed address,
 * lookups by id or address, insert, deletes, and per-field updates keyed by id. Lookups return
 * RxJava Maybe, which completes empty when no row matches.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import io.reactivex.Maybe;

import java.util.Date;
import java.util.List;

@Dao
public interface ConnectionDao {

    @Query("SELECT * FROM connection ORDER BY user_input_address ASC")
    List<ConnectionEntity> loadAll();

    @Query("SELECT * FROM connection WHERE id= (:connectionId)")
    Maybe<ConnectionEntity> loadById(int connectionId);

    /**
     * The schema puts no uniqueness on user_input_address, so with several matches only the first
     * returned id is emitted.
     */
    @Query("SELECT id FROM connection WHERE user_input_address= (:userAddress)")
    Maybe<Integer> queryConnectionIdByUserAddress(String userAddress);

    /**
     * Returns the row id SQLite assigned through AUTOINCREMENT.
     */
    @Insert
    long insert(ConnectionEntity connection);

    /**
     * This and each update return the number of rows changed, which is 0 when the id does not
     * exist.
     */
    @Query("DELETE FROM connection WHERE id= (:connectionId)")
    int deleteById(int connectionId);

    @Query("UPDATE connection SET server_ip = (:serverIp), server_port = (:serverPort), conn_type = (:connectivity) " +
            " WHERE id= (:connectionId)")
    int updateAddress(int connectionId, String serverIp, int serverPort, String connectivity);

    @Query("UPDATE connection SET package_major = (:packageMajor), package_minor = (:packageMinor), package_version = (:packageVersion) " +
            " WHERE id= (:connectionId)")
    int updateVersion(int connectionId, int packageMajor, int packageMinor, int packageVersion);

    @Query("UPDATE connection SET ds_id = (:DsId) WHERE id= (:connectionId)")
    int updateDsId(int connectionId, String DsId);

    /**
     * The Date reaches the INTEGER column through the converters registered on CloudDatabase.
     */
    @Query("UPDATE connection SET latest_connected_date = (:latestConnectedDate) WHERE id= (:connectionId)")
    int updateLatestConnectedDate(int connectionId, Date latestConnectedDate);

    @Query("UPDATE connection SET status = (:status) WHERE id= (:connectionId)")
    int updateStatus(int connectionId, int status);

    @Query("DELETE FROM connection")
    void deleteAll();
}
