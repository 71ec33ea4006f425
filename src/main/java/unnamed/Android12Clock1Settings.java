/*
 * Builds a page with a background tab holding only the image item, then the shared face and touch
 * tabs with face 8 and a black-style switch.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the Android 12 clock #1: background, face, black or white, what a tap opens. */
public class Android12Clock1Settings extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.commit();
        // The switch is stored under BoolConfigUtils.KEY_NIGHT and is added to the face tab after
        // the face choice.
        AnalogClock73Settings.addFaceCatalog(this, 8, new SwitchDesign(R.string.design_black_style, BoolConfigUtils.KEY_NIGHT, true));
    }
}
