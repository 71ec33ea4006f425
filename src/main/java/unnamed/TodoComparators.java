package unnamed;

import java.util.Comparator;

/** Orders of to-dos. */
public final class TodoComparators {
    /** Open ones before done ones; then by updatedAt: the latest opened first, the earliest done first. */
    public static final Comparator<TodoItem> DEFAULT = Comparator.<TodoItem>comparingInt(item -> item.status)
            .thenComparingLong(item -> item.updatedAt);

    private TodoComparators() {
    }
}
