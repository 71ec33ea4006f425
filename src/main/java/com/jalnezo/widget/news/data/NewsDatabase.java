/*
 * Keeps one process-wide Room database stored as widget_news.db, which exposes the rss table
 * through its single DAO accessor.
 */
package com.jalnezo.widget.news.data;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import unnamed.RssDao;

abstract public class NewsDatabase extends RoomDatabase {
    public static NewsDatabase instance;

    /**
     * Synchronized, so concurrent first calls build only one instance; queries may run on the main
     * thread, and a version change with no migration recreates the tables.
     */
    public static synchronized NewsDatabase getInstance() {
        if (instance == null) {
            RoomDatabase.Builder<NewsDatabase> builder = Room.databaseBuilder(
                    UsageStatsUtils.getAppContext().getApplicationContext(),
                    NewsDatabase.class,
                    "widget_news.db");
            builder.allowMainThreadQueries();
            builder.fallbackToDestructiveMigration();
            instance = builder.build();

        }
        return instance;
    }

    public abstract RssDao getRssDao();
}
