package com.jalnezo.widget.todo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;

import unnamed.TodoItem;

/** WidgetTodoDatabase as room-compiler would write it (the build runs no annotation processor). */
public final class WidgetTodoDatabase_Impl extends WidgetTodoDatabase {
    private volatile WidgetTodoDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return RoomImplSupport.openHelper(configuration, 1, "3c1e7a0b5d2f4e6a8b9c0d1e2f3a4b5c", db -> {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        }, TodoItem.class);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return RoomImplSupport.tracker(this, TodoItem.class);
    }

    @Override
    public void clearAllTables() {
        RoomImplSupport.clearAllTables(this, TodoItem.class);
    }

    @Override
    public synchronized WidgetTodoDao getDao() {
        if (dao == null) {
            dao = new WidgetTodoDao_Impl(this);
        }
        return dao;
    }
}
