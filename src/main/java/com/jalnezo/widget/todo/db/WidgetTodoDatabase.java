package com.jalnezo.widget.todo.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import unnamed.TodoItem;

/** The to-dos of the four-quadrant board and the to-do calendar. */
@Database(entities = {TodoItem.class}, version = 1, exportSchema = false)
public abstract class WidgetTodoDatabase extends RoomDatabase {
    public static WidgetTodoDatabase instance;

    public static synchronized WidgetTodoDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(UsageStatsUtils.getAppContext(), WidgetTodoDatabase.class, "widget_todo.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract WidgetTodoDao getDao();
}
