/*
 * Builds a one-catalog design page whose only item is a text row for the address, stored under
 * ConfigUtils.KEY_TEXT with no default text.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the desktop web page: the address it shows. */
public class WebViewWidgetProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        Catalog webCatalog = addCatalog(R.drawable.ic_tab_info, getString(R.string.design_web));
        webCatalog.items.add(new TextInputDesign(R.string.design_web_url, ConfigUtils.KEY_TEXT, null));
        webCatalog.commit();
    }
}
