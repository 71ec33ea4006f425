/*
 * A Room row in check_in_item, keyed by a non-null uid that starts as an empty string.
 */
package com.jalnezo.widget.check.in.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A habit to check in: its title, status and when it was created and finished (ms). */
@Entity(tableName = "check_in_item")
public class CheckInItem {
    @PrimaryKey
    @NonNull
    public String uid = "";
    public String title;
    public int status;
    public long createTime;
    public long finishTime;
}
