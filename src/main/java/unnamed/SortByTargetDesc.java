/*
 * Orders countdown items by target time, latest first, by swapping the comparison arguments.
 */
package unnamed;

import com.jalnezo.widget.time.bean.TimeListItem;

import java.util.Comparator;

/** Countdowns by their date, latest first. */
public final class SortByTargetDesc implements Comparator<TimeListItem> {
    public static final SortByTargetDesc INSTANCE = new SortByTargetDesc();

    @Override
    public int compare(TimeListItem a, TimeListItem b) {
        // With targets 100 and 200, this returns a positive value for (100, 200), so 200 comes
        // first.
        return Long.compare(b.getTarget(), a.getTarget());
    }
}
