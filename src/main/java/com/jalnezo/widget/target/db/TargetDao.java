/*
 * Declares the Room queries on target_item: read and clear all goals of one widget by serialId,
 * and insert, update or delete a single goal.
 */
package com.jalnezo.widget.target.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalnezo.widget.target.db.entities.TargetItem;

import java.util.List;

/** The goals of each goal tracker widget, by its serial id. */
@Dao
public abstract class TargetDao {
    /**
     * Ids are assigned in rising order on insert, so goals come back in the order they were added.
     */
    @Query("SELECT * FROM target_item WHERE serialId = :serialId ORDER BY id")
    public abstract List<TargetItem> getByWidgetId(String serialId);

    @Query("DELETE FROM target_item WHERE serialId = :serialId")
    public abstract void deleteByWidgetId(String serialId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(TargetItem item);

    @Update
    public abstract void update(TargetItem item);

    @Delete
    public abstract void delete(TargetItem item);
}
