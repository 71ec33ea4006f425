/*
 * Builds the usage ranking's design page: the shared card catalogs, committed at once, then an app
 * catalog. The static addAppCatalog builds that same catalog for other list pages, and each page
 * passes its own array of labels for the app choice.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the usage ranking: background, text, and the 应用 tab (access, apps, their order, icons). */
public class CardWidgetSpec extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
        addAppCatalog(this, R.array.design_usage_card_apps);
    }

    /** The 应用 tab of the lists: usage access, which apps (the labels' order), the kept apps, the icon pack. */
    static void addAppCatalog(BaseDesignFragment page, int appLabels) {
        Catalog app = page.addCatalog(R.drawable.ic_tab_touch_app, page.getString(R.string.design_app));
        app.add(UsageAccessDesign.class);
        // The empty braces make an anonymous subclass of the abstract ChoiceDesign; the stored
        // value is the chosen label's position, 0 by default.
        app.items.add(new ChoiceDesign(R.string.design_usage_apps, appLabels, SortUtils.KEY_SORT_MODE, 0) {
        });
        app.items.add(new NotificationAppsDesign(R.string.design_usage_filter, AppFilterUtils.KEY));
        app.items.add(new ClickActionDesign(page.getString(R.string.design_icon_pack), IconStyleHelper.KEY));
        app.commit();
    }
}
