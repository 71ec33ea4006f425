/*
 * Builds the design page of a widget that shows one picture, as three tabbed catalogs added in
 * order: the image and how it is scaled, a shape catalog added by PictureWidgetProvider, and what
 * a tap does. Each catalog is created, filled with its design items, and then committed.
 */
package unnamed;

import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;

/** The design page of the one-picture widget: its picture, how it fits, the shape and corners, its tap. */
public class SinglePictureWidgetProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        // The image catalog holds the picture chooser and then the scale choice, so they are
        // listed in that order.
        Catalog imgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_img));
        imgCatalog.items.add(new ImageSelectDesign(R.string.design_img_select, ImageSelectDesign.KEY, true));
        // The three scale types are passed in the same order as the labels in
        // design_single_picture_scales.
        imgCatalog.items.add(new PictureWidgetProvider.ScaleDesign(R.array.design_single_picture_scales, ImageView.ScaleType.CENTER_CROP,
                ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_XY));
        imgCatalog.commit();
        // The shape catalog comes between the image and touch catalogs because it is added at this
        // point.
        PictureWidgetProvider.addShapeCatalog(this, 8);
        Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        // The tap setting is stored under "launch_0".
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_img_action), "launch_0"));
        touchCatalog.commit();
    }
}
