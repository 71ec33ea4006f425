/*
 * Adds a shape tab after the block counter's tabs, with its shape and size items added by class.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the card counter: the block counter's items and the card's shape. */
public class CardPreviewProvider extends BlockPreviewProvider {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        BaseDesignFragment.Catalog shapeCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_square_title));
        shapeCatalog.add(ShapeDesign.class);
        shapeCatalog.add(ShapeSizeDesign.class);
        shapeCatalog.commit();
    }
}
