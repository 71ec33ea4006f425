/*
 * Builds clock #3's design page from the card tabs, then a face tab and a touch tab that
 * addFaceCatalog shares with other clock pages.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of clock #3: background, the hour's colour and size, the face, what a tap opens. */
public class AnalogClock73Settings extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        // The card tabs are committed before the face tabs are added, which fixes the tab order.
        addCardCatalogs().commit();
        addFaceCatalog(this, 0);
    }

    /** The face with the page's own items, then what a tap opens. */
    static void addFaceCatalog(BaseDesignFragment page, int defFace, BaseBindingHolder<?>... items) {
        // The face tab always starts with the ClockFaceDesign set to defFace, followed by the
        // caller's items in the order given.
        BaseDesignFragment.Catalog faceCatalog = page.addCatalog(R.drawable.ic_tab_shape, page.getString(R.string.design_clock));
        faceCatalog.items.add(new ClockFaceDesign(defFace));
        for (BaseBindingHolder<?> item : items) {
            faceCatalog.items.add(item);
        }
        // Each tab is committed before the next addCatalog call.
        faceCatalog.commit();
        BaseDesignFragment.Catalog touchCatalog = page.addCatalog(R.drawable.ic_tab_touch_app, page.getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(page.getString(R.string.design_click_action)));
        touchCatalog.commit();
    }
}
