package unnamed;

import java.util.Objects;

/** The sort settings of a list widget. */
public final class SortUtils {
    private SortUtils() {
    }

    /** The sort field must be given. */
    public static void validate(String sortField) {
        Objects.requireNonNull(sortField, "sort_field");
    }
}
