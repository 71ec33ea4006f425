/*
 * Builds the theme editor's three tabs: background, font and shape. Each is a catalog created with
 * an icon and title, filled with design entries in display order and then committed.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * 包含以下样式:
 *   1.背景
 *   2.文字
 *   3.形状
 *
 */
public class ThemeDesignFragment extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        // Unlike the style editor, the background tab here adds a crop option, and there is no
        // progress tab.
        bgCatalog.add(BgCropDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.add(BgCornerDesign.class);
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        // Text shadow is added as an instance because its constructor takes a boolean, here false.
        fontCatalog.items.add(new TextShadowDesign(false));
        fontCatalog.add(TextStrokeDesign.class);
        fontCatalog.add(TextSizeDesign.class);
        fontCatalog.commit();


        BaseDesignFragment.Catalog shapeCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_square_title));
        shapeCatalog.add(ShapeDesign.class);
        shapeCatalog.add(ShapeSizeDesign.class);
        shapeCatalog.commit();
    }
}
