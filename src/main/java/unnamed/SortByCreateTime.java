/*
 * A stateless comparator that orders countdown items by creation time, from oldest to newest.
 */
package unnamed;

import com.jalnezo.widget.time.bean.TimeListItem;

import java.util.Comparator;

/** Countdowns by when they were added, earliest first. */
public final class SortByCreateTime implements Comparator<TimeListItem> {
    /**
     * Holds no state, so one shared instance serves every sort.
     */
    public static final SortByCreateTime INSTANCE = new SortByCreateTime();

    @Override
    public int compare(TimeListItem a, TimeListItem b) {
        // Long.compare gives no overflow, which subtracting two long times and casting the result
        // could.
        return Long.compare(a.getCreateTime(), b.getCreateTime());
    }
}
