/*
 * Holds one check-in item with today's state and its check-in count, for one list row.
 */
package unnamed;

import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;

/** A check-in item as its row shows it: checked in today or not, and the days checked in. */
public class CheckInItemData {
    public CheckInItem item;
    public boolean checked;
    public long count;
}
