/*
 * The design page for today in history, made of the shared card catalogs only.
 */
package unnamed;

/** The design page of today in history: background, text colour (also the timeline's) and size. */
public class TodayOnHistoryConfig extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        // Nothing is added to the font catalog, so it is committed right away.
        addCardCatalogs().commit();
    }
}
