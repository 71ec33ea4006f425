/*
 * Commits the shared card catalog as it is, with no items added.
 */
package unnamed;

/** The design page of the Weibo, Douyin and Baidu hot lists: background and text (colour, size). */
public class WeiboHotWidgetProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
    }
}
