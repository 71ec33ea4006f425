/*
 * Builds the card sentence widget's design page as catalogs of design items: the shared card
 * catalogs, an alignment catalog for the sentence and its author, and then the sentence catalog
 * from ChipWidgetConfig with this page's tap item after the category.
 */
package unnamed;

import android.view.Gravity;

import com.example.raccoon.dialogwidget.R;

/**
 * The design page of the card sentence widget: background, text (bold too), where the sentence
 * and its author sit, whether the author shows, the category and what a tap does.
 */
public class CardWidgetConfig extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        // addCardCatalogs hands back its font catalog still open, so the bold switch can join it
        // before commit; bold defaults to off.
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new SwitchDesign(R.string.design_text_bold, WidgetPrefs.KEY_BOLD, false));
        fontCatalog.commit();

        BaseDesignFragment.Catalog alignCatalog = addCatalog(R.drawable.ic_tab_align, getString(R.string.design_align));
        alignCatalog.add(HorizontalAlignDesign.class);
        // The author's alignment defaults to the right, and the switch that shows the author
        // defaults to on.
        alignCatalog.items.add(new HorizontalAlignDesign(R.string.design_author_align, WidgetAlignment.KEY, Gravity.RIGHT));
        alignCatalog.items.add(new SwitchDesign(R.string.design_author_visible, WidgetVisibility.KEY, true));
        alignCatalog.commit();

        ChipWidgetConfig.addSentenceCatalog(this, new BaseBindingHolder<?>[]{touchItem()});
    }

    /** What a tap on the card does: open the app, or fetch the next sentence. */
    protected BaseBindingHolder<?> touchItem() {
        return new SwitchDesign(R.string.design_click_open_app, WidgetUtils.KEY_CLICK_ACTION, false);
    }
}
