/*
 * Builds its catalogs from addCardCatalogs, removes every TextSizeDesign item from them and
 * commits what is left.
 */
package unnamed;

/** The design page of the World Cup card: background and text colour. */
public class WorldCupProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.removeIf(item -> item instanceof TextSizeDesign);
        fontCatalog.commit();
    }
}
