/*
 * Adds a sentence catalog after the chip page's own catalogs. Its static helper is shared with
 * CardWidgetConfig, which passes its own tap item instead.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The design page of the chip and block sentence widgets: the chip page's colours and head tap,
 * the sentences' category and whether a tap opens the app instead of fetching the next one.
 */
public class ChipWidgetConfig extends ChipTextBinding {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        // The open-app switch is off by default, so by default a tap fetches the next sentence.
        addSentenceCatalog(this, new BaseBindingHolder<?>[]{new SwitchDesign(R.string.design_click_open_app, WidgetUtils.KEY_CLICK_ACTION, false)});
    }

    /** The catalog of the sentences' category, with the page's own items after it. */
    static void addSentenceCatalog(BaseDesignFragment page, BaseBindingHolder<?>[] items) {
        // The category chooser always comes first, then the given items in array order; an empty
        // array leaves the category chooser alone.
        BaseDesignFragment.Catalog sentenceCatalog = page.addCatalog(R.drawable.ic_tab_info, page.getString(R.string.design_sentence));
        sentenceCatalog.add(SentenceTypeDesign.class);
        for (BaseBindingHolder<?> item : items) {
            sentenceCatalog.items.add(item);
        }
        sentenceCatalog.commit();
    }
}
