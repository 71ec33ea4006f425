/*
 * Lays out the design tabs of the bubble weather widget. Each block adds a catalog, fills it
 * either by class or with an instance built with arguments, and commits it before the next block
 * starts. The tabs appear in the order the blocks run, so moving a block moves its tab.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * 包含以下样式:
 *   1.背景
 *   2.文字
 *   3.头部
 *   4.对齐
 *   5.天气
 *   6.点击
 */
public class BubbleWeatherLayout extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        // Six tabs in the order the class comment lists: background, font, head, align, weather,
        // click.
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        // The background tab holds only the picture and its alpha, with no corner item.
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.commit();

        // The font tab mixes both styles of adding: colour, stroke and size by class, and shadow
        // by instance, in this order.
        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        // Shadow is built with false rather than by class, as in the theme set.
        fontCatalog.items.add(new TextShadowDesign(false));
        fontCatalog.add(TextStrokeDesign.class);
        fontCatalog.add(TextSizeDesign.class);
        fontCatalog.commit();

        BaseDesignFragment.Catalog headCatalog = addCatalog(R.drawable.ic_tab_head, getString(R.string.design_head));
        // The head style comes first, so it sits above the size item in the tab.
        headCatalog.add(HeadStyleDesign.class);
        // Head size is the only head item built with fixed arguments (20, 48, 40) rather than by
        // class.
        headCatalog.items.add(new HeadSizeDesign(20, 48, 40));
        headCatalog.commit();

        BaseDesignFragment.Catalog alignCatalog = addCatalog(R.drawable.ic_tab_align, getString(R.string.design_align));
        alignCatalog.add(HorizontalAlignDesign.class);
        alignCatalog.add(VerticalAlignDesign.class);
        alignCatalog.commit();

        // The weather tab holds the city, then the icon, then the unit item.
        BaseDesignFragment.Catalog weatherCatalog = addCatalog(R.drawable.ic_tab_weather, getString(R.string.design_weather));
        weatherCatalog.add(WeatherCityDesign.class);
        weatherCatalog.add(WeatherIconDesign.class);
        weatherCatalog.add(WeatherUnitDesign.class);
        weatherCatalog.commit();

        BaseDesignFragment.Catalog touchEventCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        // The click label uses design_click_action, not the image variant used in the image set.
        touchEventCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_action)));
        // The touch tab holds a single item, committed like the rest.
        touchEventCatalog.commit();
    }
}
