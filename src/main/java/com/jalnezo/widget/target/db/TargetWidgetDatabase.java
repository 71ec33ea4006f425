/*
 * Room database holding the target_item and target_record tables. getInstance builds it lazily on
 * the application context and keeps one process-wide instance. The two DAO getters are its only
 * ways to query it.
 */
package com.jalnezo.widget.target.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.widget.target.db.entities.TargetItem;
import com.jalnezo.widget.target.db.entities.TargetRecord;

/** The goal tracker widgets' goals and their progress records. */
@Database(entities = {TargetItem.class, TargetRecord.class}, version = 1, exportSchema = false)
public abstract class TargetWidgetDatabase extends RoomDatabase {
    public static TargetWidgetDatabase instance;

    // synchronized so that two threads calling it first never build two databases over the same
    // file.
    public static synchronized TargetWidgetDatabase getInstance() {
        if (instance == null) {
            // allowMainThreadQueries lets the DAOs run on the UI thread. Room creates the instance
            // by looking up the class named TargetWidgetDatabase_Impl.
            instance = Room.databaseBuilder(UsageStatsUtils.getAppContext(), TargetWidgetDatabase.class, "widget_target.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract TargetDao targetDao();

    public abstract TargetRecordDao recordDao();
}
