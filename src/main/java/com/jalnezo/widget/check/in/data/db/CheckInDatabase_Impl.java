/*
 * Implements CheckInDatabase on top of RoomImplSupport. It describes the two tables once as ITEM
 * and LOG and passes them to the open helper, the invalidation tracker and table clearing. It
 * builds one CheckInDao_Impl on first demand.
 */
package com.jalnezo.widget.check.in.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;
import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;

/** CheckInDatabase as room-compiler would write it (the build runs no annotation processor). */
public final class CheckInDatabase_Impl extends CheckInDatabase {
    private static final String IDENTITY = "c1d2e3f4a5b60718293a4b5c6d7e8f90";
    /**
     * Both tables are keyed by uid; CheckInDao_Impl uses these same descriptors for its inserts.
     */
    static final RoomImplSupport.Table ITEM = new RoomImplSupport.Table(CheckInItem.class, "check_in_item", "uid", false);
    static final RoomImplSupport.Table LOG = new RoomImplSupport.Table(CheckInLog.class, "check_in_log", "uid", false);
    private volatile CheckInDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // When a connection opens, the callback stores it in mDatabase and starts the invalidation
        // tracker, so queries run on that connection and changes are tracked.
        return RoomImplSupport.openHelper(configuration, 1, IDENTITY, db -> {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        }, ITEM, LOG);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return RoomImplSupport.tracker(this, ITEM, LOG);
    }

    @Override
    public void clearAllTables() {
        // This empties both tables described by ITEM and LOG.
        RoomImplSupport.clearAllTables(this, ITEM, LOG);
    }

    /**
     * The method is synchronized and the field volatile, so concurrent callers share one DAO
     * instance.
     */
    @Override
    public synchronized CheckInDao checkInDao() {
        if (dao == null) {
            dao = new CheckInDao_Impl(this);
        }
        return dao;
    }
}
