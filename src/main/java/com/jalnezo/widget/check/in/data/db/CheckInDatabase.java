/*
 * Declares the Room database check_in.db, at version 1, with the check-in item and log tables. It
 * is opened lazily through getInstance with the app context from UsageStatsUtils, and it hands out
 * a CheckInDao.
 */
package com.jalnezo.widget.check.in.data.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;

/** The check-in widgets' items and logs, on this phone (synced with the app's server). */
@Database(entities = {CheckInItem.class, CheckInLog.class}, version = 1, exportSchema = false)
public abstract class CheckInDatabase extends RoomDatabase {
    // The field is public but is set only in getInstance, which is synchronized, so two callers
    // racing on the first use still build one database.
    public static CheckInDatabase instance;

    public static synchronized CheckInDatabase getInstance() {
        if (instance == null) {
            // allowMainThreadQueries lets callers such as CheckInDetailFragment.onCreateView query
            // on the UI thread; without it, Room throws IllegalStateException there.
            instance = Room.databaseBuilder(UsageStatsUtils.getAppContext(), CheckInDatabase.class, "check_in.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract CheckInDao checkInDao();
}
