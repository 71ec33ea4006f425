package com.jalnezo.widget.target.db.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A goal of a goal tracker widget: done currentNum of targetNum units. */
@Entity(tableName = "target_item")
public class TargetItem {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /** The widget instance (its serial id) the goal belongs to. */
    public String serialId;
    public String title;
    public String encourage;
    public int targetNum;
    public int currentNum;
    public String unit;
}
