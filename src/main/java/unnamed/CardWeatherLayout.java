/*
 * Builds the weather card's tabs: the card tabs, the weather tab, then a tap action tab.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the weather card: background, text, the city, what the icon opens. */
public class CardWeatherLayout extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
        addWeatherCatalog(this);
        BaseDesignFragment.Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_action)));
        touchCatalog.commit();
    }

    /** The weather tab: the source and city. */
    static void addWeatherCatalog(BaseDesignFragment page) {
        // Static, so other pages can add the same weather tab. It holds only the city item and is
        // committed here, before returning.
        BaseDesignFragment.Catalog weatherCatalog = page.addCatalog(R.drawable.ic_tab_weather, page.getString(R.string.design_weather));
        weatherCatalog.add(WeatherCityDesign.class);
        weatherCatalog.commit();
    }
}
