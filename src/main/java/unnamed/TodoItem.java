package unnamed;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.UUID;

/** A to-do of the four-quadrant board or the to-do calendar, kept per widget (its serial id). */
@Entity(tableName = "todo_item")
public class TodoItem {
    @PrimaryKey
    @NonNull
    public String id = UUID.randomUUID().toString();
    public String widgetKey;
    public String title;
    /** 0 open, 1 done. */
    public int status;
    /** The quadrant (0-3) on the board. */
    public int quadrant;
    /** Midnight of its day (ms) on the calendar; 0 on the board. */
    public long day;
    /**
     * Declared before updatedAt because updatedAt's initializer reads it, and field initializers
     * run in declaration order.
     */
    public long createdAt = System.currentTimeMillis();
    /** When it was done; a reopened or new one holds minus that time, so it sorts first. */
    public long updatedAt = -createdAt;
}
