/*
 * Declares one read of every connection_table row, sorted by user_input_address;
 * OldConnectionDao_Impl carries it out.
 */
package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface OldConnectionDao {

    @Query("SELECT * FROM connection_table ORDER BY user_input_address ASC")
    List<OldConnectionEntity> loadAll();
}
