/*
 * Reuses the chip page's catalogs, then adds BubbleTimeBinding's time catalog, passing it a format
 * input whose default holds one %d for a whole number.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the chip countdown: the chip page's items, its day and its text's format. */
public class ChipProvider extends ChipTextBinding {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        BubbleTimeBinding.addTimeCatalog(this, new TextInputDesign(R.string.design_text_format, WidgetTextColor.KEY_FORMAT, "在一起已有%d天❤️"));
    }
}
