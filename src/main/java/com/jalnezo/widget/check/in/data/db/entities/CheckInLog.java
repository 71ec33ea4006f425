/*
 * A Room row in check_in_log, keyed by its own uid. It holds one year of day marks for the item
 * whose uid is stored in guid.
 */
package com.jalnezo.widget.check.in.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One year of check-ins of an item (guid: the item's uid). log holds 12 comma-separated months,
 * one char a day at the index of the day of month: CHECK_IN on a day checked in, else NONE.
 */
@Entity(tableName = "check_in_log")
public class CheckInLog {
    /**
     * Any character other than these two is neither a check-in nor NONE.
     */
    public static final char CHECK_IN = '1';
    public static final char NONE = '0';

    @PrimaryKey
    @NonNull
    public String uid = "";
    public String guid;
    public int year;
    public String log;
}
