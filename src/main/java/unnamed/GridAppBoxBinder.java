/*
 * Starts from the shared apps tab that AppBoxBinder.addAppsCatalog returns, appends this grid's
 * own controls, commits it and then adds the card tabs. Rows and columns range from 1 to 5 with 2
 * as default, icon size from 2 to 64 with 2 as default, and the square background switch starts
 * off.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The design page of the app grid: its apps (the chosen ones and their order, the icon pack, round
 * icons, labels), its rows and columns, icon size, square and alignment; then background and text.
 */
public class GridAppBoxBinder extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        Catalog apps = AppBoxBinder.addAppsCatalog(this);
        apps.items.add(new SeekbarDesign(R.string.design_rows, GridRowUtils.KEY, 1, 5, 2) {
        });
        apps.items.add(new SeekbarDesign(R.string.design_columns, GridColumnUtils.KEY, 1, 5, 2) {
        });
        apps.items.add(new SeekbarDesign(R.string.design_icon_size, TextSizeUtils.KEY_ICON_SIZE, 2, 64, 2) {
        });
        apps.items.add(new SwitchDesign(R.string.design_square_bg, ShapeVisibility.KEY, false));
        apps.add(HorizontalAlignDesign.class);
        apps.commit();
        addCardCatalogs().commit();
    }
}
