/*
 * Declares one query, which removes every progress record whose serialId matches.
 */
package com.jalnezo.widget.target.db;

import androidx.room.Dao;
import androidx.room.Query;

/** The progress records of each goal tracker widget, by its serial id. */
@Dao
public abstract class TargetRecordDao {
    @Query("DELETE FROM target_record WHERE serialId = :serialId")
    public abstract void deleteByWidgetId(String serialId);
}
