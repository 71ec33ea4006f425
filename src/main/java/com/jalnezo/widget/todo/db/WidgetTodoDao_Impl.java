package com.jalnezo.widget.todo.db;

import static com.jalnezo.comm.widget.sdk.db.RoomImplSupport.count;
import static com.jalnezo.comm.widget.sdk.db.RoomImplSupport.execute;
import static com.jalnezo.comm.widget.sdk.db.RoomImplSupport.first;
import static com.jalnezo.comm.widget.sdk.db.RoomImplSupport.query;

import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;

import java.util.Collections;
import java.util.List;

import unnamed.TodoItem;

/** WidgetTodoDao as room-compiler would write it (the build runs no annotation processor). */
public final class WidgetTodoDao_Impl extends WidgetTodoDao {
    private final RoomDatabase db;

    public WidgetTodoDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<TodoItem> queryItems(String widgetKey, int quadrant) {
        return query(db, TodoItem.class, "SELECT * FROM todo_item WHERE widgetKey = ? AND quadrant = ?", widgetKey, quadrant);
    }

    @Override
    public List<TodoItem> queryByDay(String widgetKey, long day) {
        return query(db, TodoItem.class, "SELECT * FROM todo_item WHERE widgetKey = ? AND day = ?", widgetKey, day);
    }

    @Override
    public List<TodoItem> queryAll(String widgetKey) {
        return query(db, TodoItem.class, "SELECT * FROM todo_item WHERE widgetKey = ?", widgetKey);
    }

    @Override
    public TodoItem getItem(String id) {
        return first(db, TodoItem.class, "SELECT * FROM todo_item WHERE id = ?", id);
    }

    @Override
    public long countByDay(String widgetKey, long day) {
        return count(db, "SELECT COUNT(*) FROM todo_item WHERE widgetKey = ? AND day = ?", widgetKey, day);
    }

    @Override
    public long countAll(String widgetKey) {
        return count(db, "SELECT COUNT(*) FROM todo_item WHERE widgetKey = ?", widgetKey);
    }

    @Override
    public long countByState(String widgetKey, int status) {
        return count(db, "SELECT COUNT(*) FROM todo_item WHERE widgetKey = ? AND status = ?", widgetKey, status);
    }

    @Override
    public void insertItem(TodoItem item) {
        RoomImplSupport.insert(db, WidgetTodoDatabase_Impl.TODO_ITEM, Collections.singletonList(item));
    }

    @Override
    public void updateItem(TodoItem item) {
        RoomImplSupport.update(db, WidgetTodoDatabase_Impl.TODO_ITEM, Collections.singletonList(item));
    }

    @Override
    public void deleteItem(TodoItem item) {
        execute(db, "DELETE FROM todo_item WHERE id = ?", item.id);
    }

    @Override
    public void deleteByWidgetId(String widgetKey) {
        execute(db, "DELETE FROM todo_item WHERE widgetKey = ?", widgetKey);
    }
}
