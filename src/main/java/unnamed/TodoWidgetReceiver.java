/*
 * Fills the to-do list's design page with two catalogs. The first is the shared card catalog plus
 * a title colour row and a title text row, whose default text is the to-do string. The second is a
 * to-do catalog holding a single switch. Each catalog is committed only after its items are added.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the to-do list: background, text, its title and colour, and deleting done to-dos. */
public class TodoWidgetReceiver extends BaseDesignFragment {
    /**
     * The style key that the switch below is bound to; it is public so other code can read the
     * same setting.
     */
    public static final String KEY_DONE_DELETE = "todo_done_delete";

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextColorDesign(R.string.design_title_color, ColorAttrUtils.KEY));
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY, getString(R.string.todo)));
        fontCatalog.commit();

        BaseDesignFragment.Catalog todoCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.todo));
        todoCatalog.items.add(new SwitchDesign(R.string.design_done_delete, KEY_DONE_DELETE, false));
        todoCatalog.commit();
    }
}
