/*
 * Uses the shared one-tab helper with no mode key and no alignment item, so the page has a logo
 * switch and corners.
 */
package unnamed;

/** The design page of the Alipay 2x2 shortcut: its logo and corners. */
public class AlipayQuickStart2x2Fragment extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        AlipayQuickStart2x1Fragment.addStyleCatalog(this, null, false);
    }
}
