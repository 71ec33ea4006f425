/*
 * Room entity for the widget_record table, with one row per home-screen widget id.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Which widget a home-screen id shows, under which serial id, placed when, and the sizes the
 * launcher last gave it (dp).
 */
@Entity(tableName = "widget_record")
public class WidgetRecord {
    /**
     * The home-screen id is the primary key, so the INSERT OR REPLACE in WidgetDao overwrites the
     * row when an id is reused.
     */
    @PrimaryKey
    @ColumnInfo(name = "system_widget_id")
    public int systemWidgetId;

    @ColumnInfo(name = "widget_id")
    public int widgetId;

    @NonNull
    @ColumnInfo(name = "serial_id")
    public String serialId = "";

    public boolean created;

    /** When the record was first saved (ms). */
    public long time;

    @ColumnInfo(name = "min_width")
    public int minWidth;

    @ColumnInfo(name = "min_height")
    public int minHeight;

    @ColumnInfo(name = "max_width")
    public int maxWidth;

    @ColumnInfo(name = "max_height")
    public int maxHeight;
}
