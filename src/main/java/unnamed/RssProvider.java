/*
 * Builds the RSS widgets' design page from two catalogs: first the card catalog, extended with the
 * action-bar switch and the title text, then the feed catalog. Each catalog is committed after its
 * items are added.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The design page of the RSS widgets: background and text, the list's action bar and its title,
 * and the feeds (RssLinksDesign), which one is shown, how an item opens and whether rows show
 * pictures.
 */
public class RssProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new SwitchDesign(R.string.rss_show_action_bar, "rss_show_action_bar", true));
        // The title text is stored under text_content, with a fixed default.
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, "text_content", "RSS订阅"));
        fontCatalog.commit();

        BaseDesignFragment.Catalog rssCatalog = addCatalog(R.drawable.ic_tab_info, getString(R.string.design_rss));
        rssCatalog.items.add(new RssLinksDesign());
        // The chosen feed's index is stored under rss_selected, starting at 0.
        // RssConfigHelper.getSelectedFeed reads it back and turns down a feed that has no link.
        rssCatalog.items.add(new ChoiceDesign(R.string.rss_selected_feed, R.array.rss_feeds, RssConfigHelper.KEY_SELECTED, 0) {
        });
        // Off by default; the setting is stored under OpenModeHelper.KEY.
        rssCatalog.items.add(new SwitchDesign(R.string.rss_open_in_browser, OpenModeHelper.KEY, false));
        rssCatalog.items.add(new SwitchDesign(R.string.rss_show_image, ImageSettings.KEY, true));
        rssCatalog.commit();
    }
}
