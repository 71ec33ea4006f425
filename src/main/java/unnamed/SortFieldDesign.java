/*
 * A choice item that stores the countdown list's sort field as a string under "sort_field", with
 * each label position mapped to an entry of FIELDS.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** What the countdown list is sorted by: when each was added, or its date ("sort_field"). */
public class SortFieldDesign extends ChoiceDesign {
    public static final String KEY = "sort_field";
    /** The fields, in the order of the labels. */
    public static final String[] FIELDS = {"create_time", "target"};

    public SortFieldDesign() {
        super(R.string.design_sort_field, R.array.design_sort_fields, KEY, 0);
    }

    @Override
    protected boolean isCurrent(WidgetConfig config, int position) {
        // When nothing is stored, FIELDS[0] is used, so "create_time" at position 0 shows as
        // chosen; a stored "target" marks position 1 instead.
        return FIELDS[position].equals(config.get(KEY, String.class, FIELDS[0]));
    }

    @Override
    protected void choose(WidgetConfig config, int position) {
        // The stored value is the field name, not its position, so reordering the labels array
        // would not change saved styles.
        config.put(KEY, FIELDS[position]);
    }
}
