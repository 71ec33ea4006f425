/*
 * Describes both tables to RoomImplSupport and uses that one list to open the database, track
 * changes and clear tables. It also hands out one lazily created instance of each DAO.
 * createOpenHelper's callback stores the opened database and starts invalidation tracking, which
 * Room needs before queries run.
 */
package com.jalnezo.widget.target.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;
import com.jalnezo.widget.target.db.entities.TargetItem;
import com.jalnezo.widget.target.db.entities.TargetRecord;

/** TargetWidgetDatabase as room-compiler would write it (the build runs no annotation processor). */
public final class TargetWidgetDatabase_Impl extends TargetWidgetDatabase {
    static final RoomImplSupport.Table ITEM = new RoomImplSupport.Table(TargetItem.class, "target_item", "id", true);
    static final RoomImplSupport.Table RECORD = new RoomImplSupport.Table(TargetRecord.class, "target_record", "id", true);
    /**
     * The same array drives schema, tracking and clearing, so any new entity must be added here.
     */
    private static final RoomImplSupport.Table[] ENTITIES = {ITEM, RECORD};
    private volatile TargetDao _targetDao;
    private volatile TargetRecordDao _recordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 must equal the version declared in @Database. When the database opens, the
        // callback stores it in mDatabase and starts the invalidation tracker.
        return RoomImplSupport.openHelper(configuration, 1, "3c9e1f0a7b5d4e2c8f6a1b3d5e7f9a0c", db -> {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        }, ENTITIES);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return RoomImplSupport.tracker(this, ENTITIES);
    }

    @Override
    public void clearAllTables() {
        RoomImplSupport.clearAllTables(this, ENTITIES);
    }

    @Override
    public synchronized TargetDao targetDao() {
        if (_targetDao == null) {
            _targetDao = new TargetDao_Impl(this);
        }
        return _targetDao;
    }

    @Override
    public synchronized TargetRecordDao recordDao() {
        if (_recordDao == null) {
            _recordDao = new TargetRecordDao_Impl(this);
        }
        return _recordDao;
    }
}
