/*
 * Room entity for the record table: one row per key, linking each record to a notebook id.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A record of a notebook (RecordDao), found by its key. */
@Entity(tableName = "record")
public class Record {
    @PrimaryKey
    @NonNull
    public String key = "";
    public String notebookId;
}
