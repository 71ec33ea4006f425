/*
 * Builds the image widget's editor tabs: a catalog for the image, one for its click action and one
 * for an info tip. Each catalog gets an icon and title, is filled, then committed.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * 包含以下样式:
 *   1.图片
 *   2.点击事件
 *   3.提示信息
 */
public class ImageDesignFragment extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_img));
        bgCatalog.add(ImageSelectDesign.class);
        bgCatalog.commit();

        BaseDesignFragment.Catalog touchEventCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        // The click action is added as a ready instance rather than through add(class), because
        // its constructor takes the label text shown for the image click.
        touchEventCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_img_action)));
        touchEventCatalog.commit();

        BaseDesignFragment.Catalog tipCatalog = addCatalog(R.drawable.ic_tab_info, getString(R.string.design_info));
        tipCatalog.items.add(new InfoTipDesign(getString(R.string.design_img_widget_click_tip)));
        tipCatalog.commit();
    }
}
