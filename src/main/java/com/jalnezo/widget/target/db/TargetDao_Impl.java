/*
 * Implements each TargetDao query by handing the SQL and its argument to RoomImplSupport, together
 * with the database given at construction. The SQL mirrors the annotated queries. insert and
 * update describe the table through TargetWidgetDatabase_Impl.ITEM.
 */
package com.jalnezo.widget.target.db;

import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;
import com.jalnezo.widget.target.db.entities.TargetItem;

import java.util.Collections;
import java.util.List;

/** TargetDao as room-compiler would write it (the build runs no annotation processor). */
public final class TargetDao_Impl extends TargetDao {
    private final RoomDatabase __db;

    public TargetDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<TargetItem> getByWidgetId(String serialId) {
        return RoomImplSupport.query(__db, TargetItem.class, "SELECT * FROM target_item WHERE serialId = ? ORDER BY id", serialId);
    }

    @Override
    public void deleteByWidgetId(String serialId) {
        RoomImplSupport.execute(__db, "DELETE FROM target_item WHERE serialId = ?", serialId);
    }

    @Override
    public void insert(TargetItem item) {
        // The single item is wrapped in a one-element list to fit the helper's list parameter.
        RoomImplSupport.insert(__db, TargetWidgetDatabase_Impl.ITEM, Collections.singletonList(item));
    }

    @Override
    public void update(TargetItem item) {
        RoomImplSupport.update(__db, TargetWidgetDatabase_Impl.ITEM, Collections.singletonList(item));
    }

    @Override
    public void delete(TargetItem item) {
        // Matches on id alone, so only item.id needs to be set. The other fields are ignored.
        RoomImplSupport.execute(__db, "DELETE FROM target_item WHERE id = ?", item.id);
    }
}
