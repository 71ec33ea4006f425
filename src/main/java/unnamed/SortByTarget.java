/*
 * A stateless comparator that orders countdown items by their target time, from earliest to
 * latest.
 */
package unnamed;

import com.jalnezo.widget.time.bean.TimeListItem;

import java.util.Comparator;

/** Countdowns by their date, earliest first. */
public final class SortByTarget implements Comparator<TimeListItem> {
    public static final SortByTarget INSTANCE = new SortByTarget();

    @Override
    public int compare(TimeListItem a, TimeListItem b) {
        // Items with equal targets compare as 0, so a stable sort keeps their earlier order.
        return Long.compare(a.getTarget(), b.getTarget());
    }
}
