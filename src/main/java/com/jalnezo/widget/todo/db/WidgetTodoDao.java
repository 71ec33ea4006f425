package com.jalnezo.widget.todo.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import unnamed.TodoItem;

/** To-dos by widget (its serial id), quadrant and day. */
@Dao
public abstract class WidgetTodoDao {
    @Query("SELECT * FROM todo_item WHERE widgetKey = ? AND quadrant = ?")
    public abstract List<TodoItem> queryItems(String widgetKey, int quadrant);

    @Query("SELECT * FROM todo_item WHERE widgetKey = ? AND day = ?")
    public abstract List<TodoItem> queryByDay(String widgetKey, long day);

    @Query("SELECT * FROM todo_item WHERE widgetKey = ?")
    public abstract List<TodoItem> queryAll(String widgetKey);

    @Query("SELECT * FROM todo_item WHERE id = ?")
    public abstract TodoItem getItem(String id);

    @Query("SELECT COUNT(*) FROM todo_item WHERE widgetKey = ? AND day = ?")
    public abstract long countByDay(String widgetKey, long day);

    @Query("SELECT COUNT(*) FROM todo_item WHERE widgetKey = ?")
    public abstract long countAll(String widgetKey);

    @Query("SELECT COUNT(*) FROM todo_item WHERE widgetKey = ? AND status = ?")
    public abstract long countByState(String widgetKey, int status);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItem(TodoItem item);

    @Update
    public abstract void updateItem(TodoItem item);

    @Delete
    public abstract void deleteItem(TodoItem item);

    @Query("DELETE FROM todo_item WHERE widgetKey = ?")
    public abstract void deleteByWidgetId(String widgetKey);
}
