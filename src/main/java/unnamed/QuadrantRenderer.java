/*
 * Builds the quadrant board's design page: the card tabs plus a name input, then one tab with four
 * title inputs, the quadrant order and two switches. SortDesign stores the order as an int array
 * under sort. It marks a row as current by comparing the array QuadrantWidget reads back with the
 * rotation that row would write.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

import com.jalnezo.widget.todo.QuadrantWidget;

import java.util.Arrays;

/** The design page of the four-quadrant board: background, text, titles, the quadrants' order, done to-dos. */
public class QuadrantRenderer extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY, "四象限"));
        fontCatalog.commit();

        BaseDesignFragment.Catalog todoCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_quadrant_titles));
        for (int i = 0; i < 4; i++) {
            // Each title's default resource also serves as its label, so an untouched field shows
            // the standard title.
            todoCatalog.items.add(new TextInputDesign(QuadrantTitles.DEFAULTS[i], QuadrantTitles.KEYS[i], getString(QuadrantTitles.DEFAULTS[i])));
        }
        todoCatalog.items.add(new SortDesign());
        todoCatalog.items.add(new SwitchDesign(R.string.design_transparent, "transparent", false));
        todoCatalog.items.add(new SwitchDesign(R.string.design_done_delete, TodoWidgetReceiver.KEY_DONE_DELETE, false));
        todoCatalog.commit();
    }

    /** Which quadrant comes first at the right top; the others follow round the board. */
    public static class SortDesign extends ChoiceDesign {
        public SortDesign() {
            super(R.string.design_quadrant_sort, R.array.design_quadrant_sort_labels, "sort", 0);
        }

        private static int[] order(int first) {
            // Rotates the four quadrants starting from first. Example: order(2) gives [2, 3, 0,
            // 1].
            return new int[]{first, (first + 1) % 4, (first + 2) % 4, (first + 3) % 4};
        }

        @Override
        protected boolean isCurrent(WidgetConfig config, int position) {
            return Arrays.equals(QuadrantWidget.getSortOrder(config), order(position));
        }

        @Override
        protected void choose(WidgetConfig config, int position) {
            config.put("sort", order(position));
        }
    }
}
