/*
 * Maps one widget's serial id to its style string, stored as a single row of the Room table
 * widget_style.
 */
package com.jalnezo.comm.widget.sdk.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The style of one widget instance, by serial id. It is kept apart from the record because a
 * widget chosen in the app has its style before it has a home-screen id.
 */
@Entity(tableName = "widget_style")
public class WidgetStyle {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "serial_id")
    public String serialId = "";

    public String style;
}
