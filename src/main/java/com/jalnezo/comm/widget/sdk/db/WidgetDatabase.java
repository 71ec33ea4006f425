/*
 * Declares the widget runtime's Room database over WidgetRecord and WidgetStyle and keeps the
 * opened instance in a static field.
 */
package com.jalnezo.comm.widget.sdk.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.WidgetDao;
import unnamed.WidgetRecord;

/** The widget runtime's database: which widget each home-screen id shows, and the styles. */
@Database(entities = {WidgetRecord.class, WidgetStyle.class}, version = 1, exportSchema = false)
public abstract class WidgetDatabase extends RoomDatabase {
    // Null until init runs; each init call replaces it with a newly built database.
    public static WidgetDatabase instance;

    /**
     * Opens the database for this process. The runtime reads it on the main thread, as
     * AppWidgetCenter resolves ids there.
     */
    public static synchronized WidgetDatabase init(Context context) {
        // Room.databaseBuilder instantiates WidgetDatabase_Impl, which it finds by name in this
        // package.
        instance = Room.databaseBuilder(context.getApplicationContext(), WidgetDatabase.class, "widget_center.db")
                .allowMainThreadQueries()
                .build();
        return instance;
    }

    public abstract WidgetDao recordDao();
}
