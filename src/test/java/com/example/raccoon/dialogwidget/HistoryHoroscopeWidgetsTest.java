/*
 * Drives the today-in-history and daily horoscope widgets against the replacement server, with the
 * phone's clock moved by the test. Fetches run off the main thread, so checks poll through
 * HomeScreen.await, settling the looper each round, until rows, toasts or prefs reach the expected
 * state. Each widget keeps its fetched day in its prefs in AppWidgetCenter: history stores a fetch
 * time, the horoscope an update_date and the data. The tests rely on that record to show that a
 * same-day update or refresh does not fetch again, while a new day does. startStyle and
 * startPlaced are public static so other code can place these widgets signed in and wait for their
 * first day.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureChoiceBinding;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureColorBinding;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.widget.constellation.CardConstellationWidget;
import com.jalnezo.widget.today.on.history.TodayOnHistoryWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.BaseDesignFragment;
import unnamed.PrefsStore;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** Today in history and the daily horoscope on the home screen, from the replacement server. */
@RunWith(RobolectricTestRunner.class)
// today in history asks for the day of the phone's clock, which the test moves
@Config(instrumentedPackages = {"unnamed.ApiService", "com.jalnezo.widget.today.on.history.TodayOnHistoryWidget"})
public class HistoryHoroscopeWidgetsTest {
    // The single row the horoscope shows for the sign once the server's day is fetched;
    // percentages, lucky items and the day's text run together in one line.
    private static final String ARIES_DAY = "82% 综合 88% 健康 76% 爱情 85% 工作 70% 财运 7 幸运数字 红色 幸运色 狮子座 速配星座 行动力十足，适合推进搁置的计划。";
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
    }

    // Builds a local time at 10:00 on the given day; month is 1-based and shifted for Calendar, so
    // a month of 10 sets Calendar month 9.
    private static long day(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(year, month - 1, dayOfMonth, 10, 0, 0);
        return day.getTimeInMillis();
    }

    // Polls, settling the looper each round, until the widget's rows under tag equal the expected
    // list, then returns that list.
    private static List<String> awaitRows(int id, String tag, List<String> rows) {
        HomeScreen.await(rows.toString(), () -> {
            HomeScreen.settle();
            return rows.equals(HomeScreen.rows(id, tag));
        });
        return rows;
    }

    private static void awaitToast(String text) {
        // Waits for a toast with exactly this text; an older toast with the same text also
        // satisfies it, so callers reset first when that matters.
        HomeScreen.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The launcher's periodic update of the widget. */
    private void update(int id) {
        // Calls onUpdate directly with this one id, as the launcher's periodic update would.
        home.shadow.getAppWidgetProviderFor(id).onUpdate(app, home.manager, new int[]{id});
        HomeScreen.settle();
    }

    private PrefsStore prefs(int id) {
        // The store where the running widget keeps its fetched day and update markers.
        return AppWidgetCenter.instance.runningWidgets.get(id).widget.prefs;
    }

    /** The start places the horoscope signed in, with a sign. */
    public static WidgetConfig startStyle(Class<?> widget, WidgetConfig style) {
        // Only the horoscope needs a signed-in user and a chosen sign before its update can fetch;
        // any other style is returned unchanged.
        if (widget == CardConstellationWidget.class) {
            WeatherWidgetsTest.signIn();
            style.put("constellation_name", "白羊座");
        }
        return style;
    }

    /** After the start places these widgets, the launcher's update fetches their day; it prints their rows. */
    public static void startPlaced(Class<?> widget, int id) {
        // Only these two widget classes get a tag; for any other class the method does nothing.
        String tag = widget == TodayOnHistoryWidget.class ? "today_on_history" : widget == CardConstellationWidget.class ? "constellation" : null;
        if (tag != null) {
            HomeScreen home = new HomeScreen();
            home.shadow.getAppWidgetProviderFor(id).onUpdate(RuntimeEnvironment.getApplication(), home.manager, new int[]{id});
            PrefsStore prefs = AppWidgetCenter.instance.runningWidgets.get(id).widget.prefs;
            // Done when either marker appears: history writes DATA_UPDATE_TIME, while the
            // horoscope writes update_date.
            HomeScreen.await("the day's " + tag, () -> prefs.getLong(TodayOnHistoryWidget.DATA_UPDATE_TIME, 0) != 0 || prefs.getString("update_date", null) != null);
            HomeScreen.settle();
            System.out.println("   rows: " + HomeScreen.rows(id, tag));
        }
    }

    @Test
    public void todayInHistoryListsTheDaysEventsOnceADayAndARowSearchesBaiduForIt() throws Exception {
        SystemClock.setCurrentTimeMillis(day(2024, 10, 1));
        int id = home.place(SDKWidgetProvider4x2.class, TodayOnHistoryWidget.class, new WidgetConfig());
        // Before any fetch the widget shows the not-data message, and tapping the empty area
        // starts the fetch.
        assertEquals(app.getString(R.string.not_data_try_login), home.text(id, R.id.empty_message_tv));
        home.tap(id, R.id.empty);
        awaitToast(app.getString(R.string.data_update_success));
        awaitRows(id, "today_on_history", Arrays.asList("1971\n10/1 迪士尼世界度假区开幕", "1958\n10/1 美国国家航空航天局成立",
                "1949\n10/1 中华人民共和国开国大典", "1908\n10/1 福特T型车上市"));
        // With rows present, the empty area is hidden.
        assertEquals(View.GONE, home.view(id).findViewById(R.id.empty).getVisibility());

        long fetched = prefs(id).getLong(TodayOnHistoryWidget.DATA_UPDATE_TIME, 0);
        // One hour later on the same day, an update must not fetch again; the sleep gives any
        // stray fetch time to run before the fetch time is compared.
        SystemClock.setCurrentTimeMillis(day(2024, 10, 1) + 3_600_000);
        update(id);
        Thread.sleep(300);
        HomeScreen.settle();
        assertEquals(fetched, prefs(id).getLong(TodayOnHistoryWidget.DATA_UPDATE_TIME, 0));

        // A row tap carrying _word opens a search for that word, URL-encoded as UTF-8.
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 57)
                .putExtra("_listview", R.id.history_list).putExtra("_view_id", R.id.item_parent_layout).putExtra("_pos", 2)
                .putExtra("_word", "中华人民共和国开国大典");
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
        assertEquals("https://www.baidu.com/s?wd=" + URLEncoder.encode("中华人民共和国开国大典", "utf-8"),
                shadowOf(app).getNextStartedActivity().getDataString());

        // The next day, the same update call fetches that day's events instead.
        SystemClock.setCurrentTimeMillis(day(2024, 10, 2));
        update(id);
        awaitRows(id, "today_on_history", Arrays.asList("1958\n10/2 几内亚宣布独立", "1869\n10/2 甘地出生"));
    }

    @Test
    public void horoscopeShowsTheSignsDayOnceADaySignedInElseAsksForASignOrASignIn() {
        // With no sign the title stays generic, the tips show, and refresh only reports the
        // missing sign.
        int none = home.place(SDKWidgetProvider4x2.class, CardConstellationWidget.class, new WidgetConfig());
        assertEquals(app.getString(R.string.horoscope), home.text(none, R.id.constellation_title));
        assertEquals(View.VISIBLE, home.view(none).findViewById(R.id.tips).getVisibility());
        home.tap(none, R.id.refresh_btn);
        awaitToast(app.getString(R.string.not_set_constellation));

        // With a sign set but no sign-in, refresh asks for a login instead of fetching.
        int id = home.place(SDKWidgetProvider4x2.class, CardConstellationWidget.class, style("constellation_name", "白羊座"));
        assertEquals("白羊座", home.text(id, R.id.constellation_title));
        assertEquals(View.GONE, home.view(id).findViewById(R.id.tips).getVisibility());
        home.tap(id, R.id.refresh_btn);
        awaitToast(app.getString(R.string.please_login));

        WeatherWidgetsTest.signIn();
        update(id);
        awaitRows(id, "constellation", Collections.singletonList(ARIES_DAY));

        // fetched today: the kept day stands, a refresh only says so
        prefs(id).put("data", prefs(id).getString("data", null).replace("行动力十足", "昨天"));
        // Clears earlier success toasts so the await waits for this refresh's toast.
        ShadowToast.reset();
        home.tap(id, R.id.refresh_btn);
        awaitToast(app.getString(R.string.data_update_success));
        assertEquals(ARIES_DAY.replace("行动力十足", "昨天"), HomeScreen.rows(id, "constellation").get(0));
        // An old update_date makes the next refresh fetch again, so the server's text replaces the
        // altered one.
        prefs(id).put("update_date", "20000101");
        home.tap(id, R.id.refresh_btn);
        awaitRows(id, "constellation", Collections.singletonList(ARIES_DAY));
    }

    @Test
    public void designPagesOpenBesideTheirPreviewsAndTheirItemsChangeThePreviewAndThePlacedWidget() {
        HomeScreen.openDesignPage(57);
        HomeScreen.openDesignPage(2);

        int horoscope = home.place(SDKWidgetProvider4x2.class, CardConstellationWidget.class, new WidgetConfig());
        BaseDesignFragment page = design(horoscope);
        // Catalog 2's first item is the sign choice; picking the first radio sets the preview's
        // title, and the add button carries it to the placed widget.
        page.showCatalog(2);
        RadioGroup signs = ((CommViewFeatureChoiceBinding) page.catalogs.get(2).items.get(0).binding).choiceGroup;
        signs.getChildAt(0).performClick();
        WidgetDesignActivity design = (WidgetDesignActivity) page.requireActivity();
        assertEquals("白羊座", ((TextView) design.binding.widgetViewer.findViewById(R.id.constellation_title)).getText().toString());
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals("白羊座", home.text(horoscope, R.id.constellation_title));

        int history = home.place(SDKWidgetProvider4x2.class, TodayOnHistoryWidget.class, new WidgetConfig());
        page = design(history);
        page.showCatalog(1);
        RecyclerView swatches = ((CommViewFeatureColorBinding) page.catalogs.get(1).items.get(0).binding).recyclerView;
        // Measuring and laying out the list builds the view holders for the visible items, so
        // position 2 has one to click.
        swatches.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        swatches.layout(0, 0, 2000, swatches.getMeasuredHeight());
        swatches.findViewHolderForAdapterPosition(2).itemView.performClick();
        design = (WidgetDesignActivity) page.requireActivity();
        // The third swatch's color is applied first to the preview and then, after add, to the
        // placed widget.
        assertEquals(0xFFE57373, ((TextView) design.binding.widgetViewer.findViewById(R.id.empty_title_tv)).getCurrentTextColor());
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals(0xFFE57373, ((TextView) home.view(history).findViewById(R.id.empty_title_tv)).getCurrentTextColor());
    }

    /** The design page of the placed widget, opened from the app. */
    private BaseDesignFragment design(int id) {
        // The extra names the placed widget, so the design page edits that widget; the fragment in
        // design_container is returned.
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id)).setup().get();
        return (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
    }
}
