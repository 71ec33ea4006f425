/*
 * Sorts clipboard items newest first. Passing b before a to Long.compare reverses the order, so
 * createTime 200 comes before 100, with no subtraction that could overflow.
 */
package unnamed;

import com.jalnezo.widget.clipboard.data.ClipboardItem;

import java.util.Comparator;

/** Orders of clipboard snippets. */
public final class ItemComparator {
    /** The latest added first. */
    public static final Comparator<ClipboardItem> DEFAULT = (a, b) -> Long.compare(b.createTime, a.createTime);

    private ItemComparator() {
    }
}
