/*
 * Checks the weather widgets end to end under Robolectric. Widgets are placed on HomeScreen with a
 * style config and their areas are tapped. The test then reads back rendered text, drawable
 * resource ids, toasts and the activities the widgets start. Fetches finish asynchronously, so
 * results are read through HomeScreen.await polls that settle and re-read the view on every check.
 * Tests of the dw source sign in first through the login dialog, while the Seniverse source needs
 * a key stored in SDKWidgetMMKVUtils. City choices come from the city search screens, pass through
 * the design page and end on the widget.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.google.android.material.tabs.TabLayout;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.utils.SDKWidgetMMKVUtils;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.weather.BlockWeatherWidget;
import com.jalnezo.widget.weather.BubbleWeatherWidget;
import com.jalnezo.widget.weather.CardWeatherWidget;
import com.jalnezo.widget.weather.ChipWeatherWidget;
import com.jalnezo.widget.weather.ClockWeatherWidget1;
import com.jalnezo.widget.weather.ClockWeatherWidget2;
import com.jalnezo.widget.weather.activity.SeniverseWeatherCityActivity;
import com.jalnezo.widget.weather.activity.WeatherCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import unnamed.BaseDesignFragment;
import unnamed.LoginActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** The weather widgets on the home screen: the app's server's weather (signed in) and Seniverse's. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetsTest {
    /**
     * A config for the dw server, preset to a city id and name; placements pass clones rather than
     * this shared constant.
     */
    private static final WidgetConfig SHENZHEN = style("weather_server", "dw", "dw_city_id", "101280601", "dw_city_name", "深圳");
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
    }

    /** Signs in on the login screen through the stand-in. */
    public static void signIn() {
        // Building the login activity shows a dialog, and its fields are reached through the login
        // button's root view.
        Robolectric.buildActivity(LoginActivity.class).setup();
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).getRootView();
        ((TextView) form.findViewById(R.id.phone_et)).setText("13800006666");
        ((TextView) form.findViewById(R.id.code_et)).setText("2468");
        form.findViewById(R.id.login_btn).performClick();
        // Polls until RaccoonComm reports a login, since the sign-in completes asynchronously.
        HomeScreen.await("the sign-in", RaccoonComm::isLogin);
    }

    private void awaitText(int id, int viewId, String text) {
        // Settling inside each poll lets a finished fetch redraw the widget before its text is
        // compared.
        HomeScreen.await(text, () -> {
            HomeScreen.settle();
            return text.equals(home.text(id, viewId));
        });
    }

    private void awaitToast(String text) {
        HomeScreen.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private int icon(int id) {
        // Reports the drawable resource the weather icon was created from, read through
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) home.view(id).findViewById(R.id.weather_icon_img)).getDrawable()).getCreatedFromResId();
    }

    /** The design page's tab now shown. */
    private static String tab(Activity design) {
        TabLayout tabs = design.findViewById(R.id.catalog_tabs);
        // Returns the selected tab's text, so callers can assert which catalog the design page
        // opened on.
        return tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
    }

    /** Searches on the city screen as the user does: the toolbar's search field and the keyboard's search key. */
    private static void search(Activity screen, String name) {
        HomeScreen.settle();
        // The SearchView is the action view of the toolbar's search menu item; settling first
        // gives the toolbar's menu time to be in place.
        SearchView searchView = (SearchView) ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.search_btn).getActionView();
        TextView field = searchView.findViewById(R.id.search_src_text);
        field.setText(name);
        // Firing IME_ACTION_SEARCH on the field submits the query, as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView awaitCities(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.city_list_view);
        // Returns once the list has any child at all; it does not wait for a particular result.
        HomeScreen.await("the cities", () -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void bubbleShowsTheCityChosenOnItsDesignPageAndATapKeepsTheLatest() {
        signIn();
        int id = home.place(SDKWidgetProvider4x2.class, BubbleWeatherWidget.class, new WidgetConfig());
        // Without a chosen city the bubble shows the not-set text, and tapping it opens the design
        // page on the 天气 tab.
        assertEquals(app.getString(R.string.not_set_weather_city), home.text(id, R.id.chat_content));
        home.tap(id, R.id.chat_content);
        Intent page = shadowOf(app).getNextStartedActivity();
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, page).setup().get();
        assertEquals("天气", tab(design));

        BaseDesignFragment designPage = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // The first item of catalog 4 opens a chooser, and choosing item 0 starts the city screen
        // for a result.
        designPage.catalogs.get(4).items.get(0).binding.getRoot().findViewById(R.id.action_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult cities = shadowOf(design).getNextStartedActivityForResult();
        WeatherCityActivity screen = Robolectric.buildActivity(WeatherCityActivity.class, cities.intent).setup().get();
        search(screen, "深圳");
        awaitCities(screen).getChildAt(0).performClick();
        // Picking the first result finishes the city screen, and Robolectric leaves it to the test
        // to hand that result to the design page.
        assertTrue(screen.isFinishing());
        shadowOf(design).receiveResult(cities.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Applying the design starts the fetch, so the text is awaited rather than read at once.
        design.binding.addBtn.performClick();
        awaitText(id, R.id.chat_content, "深圳 6ºC 晴");

        home.tap(id, R.id.chat_content);
        // A second tap straight away only reports that the data is already current.
        awaitToast(app.getString(R.string.already_the_latest_data));

        // The application's onCreate runs again and then onUpdate redraws the widget; the text is
        // unchanged, so the fetched weather outlives both.
        app.onCreate();
        home.shadow.getAppWidgetProviderFor(id).onUpdate(app, home.manager, new int[]{id});
        HomeScreen.settle();
        assertEquals("深圳 6ºC 晴", home.text(id, R.id.chat_content));
    }

    @Test
    public void chipBlockAndCardFetchTheCitysWeatherOnATap() {
        signIn();
        // Each widget gets its own clone of SHENZHEN.
        int chip = home.place(SDKWidgetProvider4x2.class, ChipWeatherWidget.class, SHENZHEN.clone());
        int block = home.place(SDKWidgetProvider4x2.class, BlockWeatherWidget.class, SHENZHEN.clone());
        int card = home.place(SDKWidgetProvider4x2.class, CardWeatherWidget.class, SHENZHEN.clone());
        assertEquals(app.getString(R.string.please_update_weather), home.text(chip, R.id.content_tv));
        assertEquals("*ºC/*/*", home.text(card, R.id.weather_data_tv));

        home.tap(chip, R.id.chip_layout);
        awaitText(chip, R.id.content_tv, "深圳 6ºC 晴");
        // Block and card show temperature, wind and air quality joined by "/", and both pick the
        // same icon drawable.
        for (int id : new int[]{block, card}) {
            home.tap(id, R.id.parent_layout);
            awaitText(id, R.id.weather_data_tv, "6ºC/东北风2级/优");
            assertEquals("深圳", home.text(id, R.id.weather_city_tv));
            assertEquals(R.drawable.appwidget_weather_ic_weather_0_2x, icon(id));
        }
    }

    @Test
    public void signedOutATapAsksToSignInWithoutACityItOpensTheWeatherTabAndTheHeadOpensItsLaunch() {
        // Signed out, a tap on a widget that has a city only shows the sign-in toast.
        int card = home.place(SDKWidgetProvider4x2.class, CardWeatherWidget.class, SHENZHEN.clone());
        home.tap(card, R.id.parent_layout);
        awaitToast(app.getString(R.string.please_login));

        // No city is set but a launch link is, so the body opens the design page's weather tab,
        // while head_img opens the link as the started intent's data.
        int chip = home.place(SDKWidgetProvider4x2.class, ChipWeatherWidget.class, style("launch", "https://weather.example.com/"));
        assertEquals(app.getString(R.string.not_set_weather_city), home.text(chip, R.id.content_tv));
        home.tap(chip, R.id.chip_layout);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("天气", tab(Robolectric.buildActivity(WidgetDesignActivity.class, page).setup().get()));
        home.tap(chip, R.id.head_img);
        assertEquals("https://weather.example.com/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void seniverseFetchesWithTheUsersKeyAndKeepsItTenMinutes() {
        int id = home.place(SDKWidgetProvider4x2.class, CardWeatherWidget.class,
                style("weather_server", "seniverse", "seniverse_city_id", "WX4FBXXFKE4F", "seniverse_city_name", "北京"));
        home.tap(id, R.id.parent_layout);
        // Without a stored Seniverse key, the tap stops at a toast.
        awaitToast(app.getString(R.string.not_set_seniverse_pri_key_tip));

        // The key is stored under weather_seniverse_key, and the next tap reads it from there.
        SDKWidgetMMKVUtils.instance.putString("weather_seniverse_key", "my-key");
        home.tap(id, R.id.parent_layout);
        awaitToast(app.getString(R.string.weather_update_success_format, "北京"));
        // The Seniverse card shows two parts, temperature and condition, where the dw source gives
        // three.
        awaitText(id, R.id.weather_data_tv, "-1ºC/多云");
        assertEquals("北京", home.text(id, R.id.weather_city_tv));
        assertEquals(R.drawable.appwidget_weather_ic_weather_4_2x, icon(id));

        // An immediate repeat tap is answered with the already-latest toast.
        home.tap(id, R.id.parent_layout);
        awaitToast(app.getString(R.string.already_the_latest_data));
    }

    @Test
    public void deskClocksShowTheTimeWeatherAndTextAndOpenWhatEachAreaNames() {
        signIn();
        // The config adds a 24-hour clock format, a marquee text and, under launch_0, a link for
        // the date area.
        int one = home.place(SDKWidgetProvider4x2.class, ClockWeatherWidget1.class, SHENZHEN.clone().put("text_clock_format", "HH:mm")
                .put("text_content", "海上月是天上月").put("text_marquee", true).put("launch_0", "https://date.example.com/"));
        home.tap(one, R.id.parent_layout);
        awaitText(one, R.id.weather_tv, "深圳 6ºC");
        assertEquals(R.drawable.appwidget_weather_ic_weather_0_2x, icon(one));
        assertEquals("HH:mm", ((TextClock) home.view(one).findViewById(R.id.date_time_tv)).getFormat24Hour().toString());
        // Entries 1 and 2 of the view's texts are the weather line and the custom text.
        assertEquals(Arrays.asList("深圳 6ºC", "海上月是天上月"), HomeScreen.texts(home.view(one)).subList(1, 3));
        home.tap(one, R.id.date_area_layout);
        assertEquals("https://date.example.com/", shadowOf(app).getNextStartedActivity().getDataString());
        // The weather area has no action, so a toast appears and the design page opens on its 触摸事件
        // tab.
        home.tap(one, R.id.weather_area_layout);
        awaitToast(app.getString(R.string.not_set_click_action));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("触摸事件", tab(Robolectric.buildActivity(WidgetDesignActivity.class, page).setup().get()));

        // Clock 2 takes its weather-area link from launch_app_pkg_2. It puts city and temperature
        // on two lines, and with no custom text its summary shows the tip.
        int two = home.place(SDKWidgetProvider4x2.class, ClockWeatherWidget2.class, SHENZHEN.clone().put("launch_app_pkg_2", "https://weather.example.com/"));
        assertEquals("深圳\n6ºC", home.text(two, R.id.weather_tv));
        assertEquals(app.getString(R.string.custom_text_tip), home.text(two, R.id.summary_tv));
        home.tap(two, R.id.weather_area_layout);
        assertEquals("https://weather.example.com/", shadowOf(app).getNextStartedActivity().getDataString());
        // time_tv has no action in this config, so tapping it gives the not-set toast.
        home.tap(two, R.id.time_tv);
        awaitToast(app.getString(R.string.not_set_click_action));
    }

    @Test
    public void citySearchesListTheMatchingCitiesWithTheirCodes() {
        // Opened without extras, the dw city screen shows its tip until a search runs.
        WeatherCityActivity dw = Robolectric.buildActivity(WeatherCityActivity.class).setup().get();
        assertEquals(View.VISIBLE, dw.tipText.getVisibility());
        search(dw, "北京");
        RecyclerView list = awaitCities(dw);
        // Each result gives three texts: the name, "province, country" and the city code, so two
        // cities give six entries.
        assertEquals(Arrays.asList("北京", "北京, 中国", "101010100", "海淀", "北京, 中国", "101010200"), HomeScreen.texts(list));
        // An empty query brings the tip back.
        search(dw, "");
        assertEquals(View.VISIBLE, dw.tipText.getVisibility());

        // The Seniverse screen takes the user's key as the private_key extra.
        Intent withKey = new Intent(app, SeniverseWeatherCityActivity.class).putExtra("private_key", "my-key");
        SeniverseWeatherCityActivity seniverse = Robolectric.buildActivity(SeniverseWeatherCityActivity.class, withKey).setup().get();
        search(seniverse, "北京");
        assertEquals(Arrays.asList("北京", "北京, 中国", "WX4FBXXFKE4F", "海淀", "北京, 中国", "WX4EUKXM6Y3M"), HomeScreen.texts(awaitCities(seniverse)));
        // a place with no province part is listed too
        search(seniverse, "香港");
        List<String> hongKong = Arrays.asList("香港", "中国, ", "WECNY0NGG8DM");
        // A result with an empty province reads "中国, " with a trailing separator. The poll waits
        // for this exact list, because the 北京 rows are still shown and awaitCities would return at
        // once.
        HomeScreen.await("香港", () -> hongKong.equals(HomeScreen.texts(seniverse.findViewById(R.id.city_list_view))));
    }

    @Test
    public void eachDesignPageOpensBesideItsPreview() {
        // Each id is handed to HomeScreen.openDesignPage, and the test passes when none of the
        // calls throws.
        for (int widgetId : new int[]{4, 34, 26, 44, 15, 23}) {
            HomeScreen.openDesignPage(widgetId);
        }
    }
}
