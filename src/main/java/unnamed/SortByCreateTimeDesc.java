/*
 * Orders countdown items by creation time, newest first, by comparing the same key with the
 * arguments swapped.
 */
package unnamed;

import com.jalnezo.widget.time.bean.TimeListItem;

import java.util.Comparator;

/** Countdowns by when they were added, latest first. */
public final class SortByCreateTimeDesc implements Comparator<TimeListItem> {
    public static final SortByCreateTimeDesc INSTANCE = new SortByCreateTimeDesc();

    @Override
    public int compare(TimeListItem a, TimeListItem b) {
        // b and a are swapped so the larger time sorts first, e.g. 200 before 100.
        return Long.compare(b.getCreateTime(), a.getCreateTime());
    }
}
