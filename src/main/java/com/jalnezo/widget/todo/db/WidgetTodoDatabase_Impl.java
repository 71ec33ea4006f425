package com.jalnezo.widget.todo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;

import unnamed.TodoItem;

/** WidgetTodoDatabase as room-compiler would write it (the build runs no annotation processor). */
public final class WidgetTodoDatabase_Impl extends WidgetTodoDatabase {
    static final RoomImplSupport.Table TODO_ITEM = new RoomImplSupport.Table(TodoItem.class, "todo_item", "id", false);
    private volatile WidgetTodoDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return RoomImplSupport.openHelper(configuration, 1, "3c1e7a0b5d2f4e6a8b9c0d1e2f3a4b5c", db -> {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        }, TODO_ITEM);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return RoomImplSupport.tracker(this, TODO_ITEM);
    }

    @Override
    public void clearAllTables() {
        RoomImplSupport.clearAllTables(this, TODO_ITEM);
    }

    @Override
    public synchronized WidgetTodoDao getDao() {
        if (dao == null) {
            dao = new WidgetTodoDao_Impl(this);
        }
        return dao;
    }
}
