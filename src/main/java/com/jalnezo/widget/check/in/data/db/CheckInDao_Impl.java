/*
 * Implements CheckInDao by passing each query's SQL, and its arguments, to RoomImplSupport on the
 * database it was built with. The SQL here must match the @Query text in CheckInDao. Inserts use
 * the table descriptors of CheckInDatabase_Impl, which give the table name and uid key.
 */
package com.jalnezo.widget.check.in.data.db;

import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;
import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;

import java.util.List;

/** CheckInDao as room-compiler would write it (the build runs no annotation processor). */
public final class CheckInDao_Impl implements CheckInDao {
    private final RoomDatabase db;

    /**
     * The database comes from CheckInDatabase_Impl.checkInDao, which makes one DAO per database.
     */
    public CheckInDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<CheckInItem> getAllItems() {
        return RoomImplSupport.query(db, CheckInItem.class, "SELECT * FROM check_in_item");
    }

    @Override
    public CheckInItem getItem(String uid) {
        // The uid is bound to the ? as an argument rather than joined into the SQL text.
        return RoomImplSupport.first(db, CheckInItem.class, "SELECT * FROM check_in_item WHERE uid = ?", uid);
    }

    @Override
    public List<CheckInLog> getLogsByItemId(String uid) {
        // This returns every log whose guid equals the item's uid, one per year stored.
        return RoomImplSupport.query(db, CheckInLog.class, "SELECT * FROM check_in_log WHERE guid = ?", uid);
    }

    @Override
    public void deleteItems() {
        RoomImplSupport.execute(db, "DELETE FROM check_in_item");
    }

    @Override
    public void deleteLogs() {
        RoomImplSupport.execute(db, "DELETE FROM check_in_log");
    }

    @Override
    public void insertItems(List<CheckInItem> items) {
        // ITEM names the check_in_item table and its uid key, which lets RoomImplSupport replace a
        // row with the same uid.
        RoomImplSupport.insert(db, CheckInDatabase_Impl.ITEM, items);
    }

    @Override
    public void insertLogs(List<CheckInLog> logs) {
        // LOG names check_in_log with uid as its key, so a log with an existing uid replaces the
        // stored one.
        RoomImplSupport.insert(db, CheckInDatabase_Impl.LOG, logs);
    }
}
