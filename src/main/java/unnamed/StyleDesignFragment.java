/*
 * Builds the style editor's four tabs: background, font, progress and shape. Each is a catalog
 * created with an icon and title, filled with design entries in display order and then committed.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * 包含以下样式:
 *   1.背景
 *   2.文字
 *   3.进度条
 *   4.形状
 */
public class StyleDesignFragment extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.add(BgCornerDesign.class);
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.add(TextStrokeDesign.class);
        // Text size is added as a ready instance so it can take the constructor arguments 16, 10
        // and 30; the theme editor instead adds TextSizeDesign by class.
        fontCatalog.items.add(new TextSizeDesign(16, 10, 30));
        fontCatalog.commit();

        BaseDesignFragment.Catalog progressCatalog = addCatalog(R.drawable.ic_tab_track_changes, getString(R.string.design_progress));
        progressCatalog.add(ProgressDesign.class);
        progressCatalog.commit();

        BaseDesignFragment.Catalog shapeCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_square_title));
        shapeCatalog.add(ShapeDesign.class);
        shapeCatalog.add(ShapeSizeDesign.class);
        shapeCatalog.commit();
    }
}
