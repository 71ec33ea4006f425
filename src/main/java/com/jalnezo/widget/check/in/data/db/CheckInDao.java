/*
 * Declares Room queries over the tables check_in_item and check_in_log. Reads fetch all items, one
 * item by uid, or one item's logs by the guid that holds that item's uid. Writes clear a table or
 * insert lists with replace-on-conflict.
 */
package com.jalnezo.widget.check.in.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;

import java.util.List;

/** The check-in items and their logs. */
@Dao
public interface CheckInDao {
    @Query("SELECT * FROM check_in_item")
    List<CheckInItem> getAllItems();

    /**
     * This returns null when no row has that uid.
     */
    @Query("SELECT * FROM check_in_item WHERE uid = :uid")
    CheckInItem getItem(String uid);

    /**
     * A log's guid is its item's uid, so this returns every year of logs for one item.
     */
    @Query("SELECT * FROM check_in_log WHERE guid = :uid")
    List<CheckInLog> getLogsByItemId(String uid);

    /**
     * This removes items only; logs stay until deleteLogs is called.
     */
    @Query("DELETE FROM check_in_item")
    void deleteItems();

    @Query("DELETE FROM check_in_log")
    void deleteLogs();

    /**
     * A row whose uid already exists is replaced by the new one rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItems(List<CheckInItem> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLogs(List<CheckInLog> logs);
}
