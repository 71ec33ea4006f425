/*
 * Builds the picture widget's design page from three tabs: the image tab (mode, picked file,
 * folder path, scale), a shape tab whose corner default is 15, and a tap-action tab.
 * addShapeCatalog is static so other pages can reuse it with their own corner default.
 */
package unnamed;

import android.widget.ImageView;

import androidx.annotation.ArrayRes;

import com.example.raccoon.dialogwidget.R;

/**
 * The design page of the desktop picture: one picked picture or a folder's pictures at random, how
 * the picture fits, the shape and corners, and what a tap on it opens.
 */
public class PictureWidgetProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        Catalog imgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_img));
        imgCatalog.items.add(new ChoiceDesign(R.string.design_picture_mode, R.array.design_picture_modes, PictureModeHelper.KEY,
                PictureModeHelper.ONE_FILE) {
        });
        // The file picker and the folder text input both write ImageSelectDesign.KEY. That single
        // value is read as a file path or a folder path depending on the mode.
        imgCatalog.items.add(new ImageSelectDesign(R.string.design_img_select, ImageSelectDesign.KEY, true));
        imgCatalog.items.add(new TextInputDesign(R.string.design_picture_folder, ImageSelectDesign.KEY, null));
        // Only centre crop and fit centre are offered, and the labels array must list them in this
        // same order.
        imgCatalog.items.add(new ScaleDesign(R.array.design_picture_scales, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.FIT_CENTER));
        imgCatalog.commit();
        addShapeCatalog(this, 15);
        Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_img_action)));
        touchCatalog.commit();
    }

    /** The shape (a square takes the short side) and the corner radius (dp), def unless set. */
    public static void addShapeCatalog(BaseDesignFragment page, int def) {
        Catalog shapeCatalog = page.addCatalog(R.drawable.ic_tab_shape, page.getString(R.string.design_square_title));
        shapeCatalog.add(ShapeDesign.class);
        // A corner-radius slider running from 0 to 32, starting at def.
        shapeCatalog.items.add(new SeekbarDesign(R.string.design_bg_corner, WidgetLayoutUtils.KEY_RADIUS, 0, 32, def) {
        });
        shapeCatalog.commit();
    }

    /** How the picture fits the widget: one of the scale types, labelled in order. */
    public static class ScaleDesign extends ChoiceDesign {
        private final ImageView.ScaleType[] types;

        public ScaleDesign(@ArrayRes int labels, ImageView.ScaleType... types) {
            super(R.string.design_picture_scale, labels, PictureScaleHelper.KEY, 0);
            this.types = types;
        }

        @Override
        protected boolean isCurrent(WidgetConfig config, int position) {
            // Rows map to scale types by position, not by stored index. Example: choosing row 1
            // stores FIT_CENTER's ordinal, and only row 1 then matches.
            return PictureScaleHelper.getScaleType(config) == types[position].ordinal();
        }

        @Override
        protected void choose(WidgetConfig config, int position) {
            config.put(PictureScaleHelper.KEY, types[position].ordinal());
        }
    }
}
