/*
 * Holds the sort helpers for list widgets: a non-null check for the sort field and a reader for
 * the sort mode.
 */
package unnamed;

import java.util.Objects;

/** The sort settings of a list widget. */
public final class SortUtils {
    /** Which apps a usage list ranks (its design page's choice). */
    public static final String KEY_SORT_MODE = "sort_mode";

    private SortUtils() {
    }

    /** The sort field must be given. */
    public static void validate(String sortField) {
        // A null field throws NullPointerException with the message "sort_field".
        Objects.requireNonNull(sortField, "sort_field");
    }

    public static int getSortMode(WidgetConfig config) {
        // Returns 0 when no sort mode has been stored.
        return config.get(KEY_SORT_MODE, Integer.class, 0);
    }
}
