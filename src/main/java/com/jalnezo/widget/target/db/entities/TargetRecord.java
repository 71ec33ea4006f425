package com.jalnezo.widget.target.db.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** Progress made on a goal (num units), kept per widget instance. */
@Entity(tableName = "target_record")
public class TargetRecord {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String serialId;
    public int targetId;
    public int num;
}
