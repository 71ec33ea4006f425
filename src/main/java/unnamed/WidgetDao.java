/*
 * Room DAO for two tables: widget_record maps a home-screen id to a widget and its serial id, and
 * widget_style holds the style text of each serial id. The abstract queries each do single-row
 * work. save and deleteRecord combine them in one transaction, so a record and its style change
 * together.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

/** The records of placed widgets and the styles of widget instances. */
@Dao
public abstract class WidgetDao {

    @Query("SELECT * FROM widget_record WHERE system_widget_id = :systemWidgetId")
    public abstract WidgetRecord getRecord(int systemWidgetId);

    @Query("SELECT style FROM widget_style WHERE serial_id = :serialId")
    public abstract String findStyle(String serialId);

    @Query("INSERT OR REPLACE INTO widget_style (serial_id, style) VALUES (:serialId, :style)")
    public abstract void saveStyle(String serialId, String style);

    @Query("DELETE FROM widget_style WHERE serial_id = :serialId")
    public abstract void deleteStyle(String serialId);

    @Query("INSERT OR REPLACE INTO widget_record (system_widget_id, widget_id, serial_id, created, time, "
            + "min_width, min_height, max_width, max_height) VALUES (:systemWidgetId, :widgetId, :serialId, :created, "
            + ":time, :minWidth, :minHeight, :maxWidth, :maxHeight)")
    public abstract void saveRecord(int systemWidgetId, int widgetId, String serialId, boolean created, long time,
                                    int minWidth, int minHeight, int maxWidth, int maxHeight);

    @Query("DELETE FROM widget_record WHERE system_widget_id = :systemWidgetId")
    public abstract void deleteRecordRow(int systemWidgetId);

    @Update
    public abstract void update(WidgetRecord record);

    /** Never null: a serial id with no stored style has an empty one. */
    public WidgetConfig getStyle(String serialId) {
        // The WidgetConfig is built from whatever findStyle returns, and that is null when the
        // serial id has no row.
        return new WidgetConfig(findStyle(serialId));
    }

    /**
     * Maps a home-screen id to a widget and stores its style. keepTime keeps the placing time of
     * an existing record of that id; options, when given, set the sizes, else the stored ones
     * stay.
     */
    @Transaction
    public void save(int systemWidgetId, int widgetId, String serialId, boolean keepTime, Bundle options,
                     String style, boolean created) {
        // The previous row is read first so that its time and sizes can be carried over.
        WidgetRecord prev = getRecord(systemWidgetId);
        // With keepTime true and a prior row placed at time T, T stays. Otherwise the current
        // clock time is stored, and that includes the case where no row exists.
        long time = keepTime && prev != null ? prev.time : System.currentTimeMillis();
        int minWidth = prev == null ? 0 : prev.minWidth;
        int minHeight = prev == null ? 0 : prev.minHeight;
        int maxWidth = prev == null ? 0 : prev.maxWidth;
        int maxHeight = prev == null ? 0 : prev.maxHeight;
        if (options != null) {
            // Bundle.getInt returns 0 for a missing key, so an options bundle without the size
            // keys resets all four sizes to 0.
            minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
            maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        }
        saveRecord(systemWidgetId, widgetId, serialId, created, time, minWidth, minHeight, maxWidth, maxHeight);
        saveStyle(serialId, style);
    }

    /** Removes the record of a home-screen id and the style of the instance it showed. */
    @Transaction
    public void deleteRecord(int systemWidgetId) {
        // The record is looked up first because its serial id names the style row to delete; an
        // unknown id deletes nothing.
        WidgetRecord record = getRecord(systemWidgetId);
        if (record != null) {
            deleteStyle(record.serialId);
            deleteRecordRow(systemWidgetId);
        }
    }
}
