/*
 * Builds a page with a background tab holding only the image item, then the shared face and touch
 * tabs with face 8 and a clock-style choice.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the Android 12 clock #2: background, face, its colour style, what a tap opens. */
public class Android12Clock2Settings extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.commit();
        // The style index is stored under the key "clock_style" and is added to the face tab after
        // the face choice.
        AnalogClock73Settings.addFaceCatalog(this, 8, new ChoiceDesign(R.string.design_clock_style, R.array.design_clock_styles, "clock_style", 0) {
        });
    }
}
