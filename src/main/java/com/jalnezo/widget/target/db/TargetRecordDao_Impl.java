/*
 * Runs the delete through RoomImplSupport, on the database passed in at construction, with the
 * serial id bound to the single placeholder.
 */
package com.jalnezo.widget.target.db;

import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;

/** TargetRecordDao as room-compiler would write it (the build runs no annotation processor). */
public final class TargetRecordDao_Impl extends TargetRecordDao {
    private final RoomDatabase __db;

    public TargetRecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void deleteByWidgetId(String serialId) {
        RoomImplSupport.execute(__db, "DELETE FROM target_record WHERE serialId = ?", serialId);
    }
}
