/*
 * Builds the design page from the shared card catalogs alone.
 */
package unnamed;

/** The design page of the battery block: background and text. */
public class BlockBatteryRenderer extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
    }
}
