/*
 * Builds the small calendar's three tabs. These are background with a shape switch on by default,
 * text colours and sizes with a week-start switch, and the tap action.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the small calendar: its colours, the week's start, the month's size, what a tap opens. */
public class CalendarApple2x2Provider extends BaseDesignFragment {
    /**
     * The config key of the month label's size, written by the seekbar below.
     */
    public static final String KEY_MONTH_SIZE = "month_text_size";

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.items.add(new SwitchDesign(R.string.design_shape_visible, ShapeVisibility.KEY, true));
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        // Three colour items: the base text colour by class, then today's colour and the month
        // colour, each stored under its own key.
        fontCatalog.items.add(new TextColorDesign(R.string.design_today_color, ColorAttrUtils.KEY));
        fontCatalog.items.add(new TextColorDesign(R.string.design_month_color, AlphaColorUtils.KEY));
        fontCatalog.items.add(new TextSizeDesign(11, 8, 16));
        fontCatalog.items.add(new SeekbarDesign(R.string.design_month_size, KEY_MONTH_SIZE, 40, 120, 80) {
        });
        // This week-start switch shares WeekConfigUtils.KEY with the lunar and holiday calendar
        // pages, and it is off by default here too.
        fontCatalog.items.add(new SwitchDesign(R.string.design_week_start_monday, WeekConfigUtils.KEY, false));
        fontCatalog.commit();

        BaseDesignFragment.Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_action)));
        touchCatalog.commit();
    }
}
