/*
 * Holds the data model for the sort screen.
 */
package unnamed;

/** What ListSortActivity reorders. */
public class SortModel {
    /** A row: the label shown and the item it stands for. */
    public static class SortItem {
        public String label;
        /**
         * Holds any object, so the code that reads a row must know which type it put there.
         */
        public Object data;
    }
}
