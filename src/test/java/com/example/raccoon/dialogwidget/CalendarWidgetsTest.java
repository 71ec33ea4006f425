/*
 * Robolectric tests for the calendar widgets. Each test places a widget on HomeScreen with a style
 * config, reads its rendered texts, child counts and bitmaps, and taps views to check the intents
 * they start. Expected values come from the same clock the widgets read: today's Calendar, the
 * lunar library's Lunar for today, and cells for the month grid. Tests that move the clock change
 * the default zone or SystemClock, and tearDown restores the zone for the next test.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.widget.calendar.Calendar2x2Widget;
import com.jalnezo.widget.calendar.Calendar4x2Widget;
import com.jalnezo.widget.calendar.CalendarApple2x2Widget;
import com.jalnezo.widget.calendar.CalendarHolidayWidget;
import com.jalnezo.widget.calendar.CalendarLunar2x2Widget;
import com.jalnezo.widget.calendar.CalendarPure4x2Widget;
import com.google.android.material.tabs.TabLayout;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.util.LunarUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.BaseWidget;
import unnamed.TimeZoneConstants;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** Month grids, lunar dates and the calendar app on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the coming holidays are counted from the clock that the test moves
@Config(instrumentedPackages = {"unnamed.HolidayRepository", "unnamed.DayUtils"})
public class CalendarWidgetsTest {
    // Milliseconds in a day, used to push the zone's offset forward by whole days.
    private static final long DAY = 86_400_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();
    // Captured when the test instance is created, before any test moves the zone; tearDown puts it
    // back.
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Consent is given up front, so the widgets draw their content instead of the privacy tip.
        WidgetConstants.setPrivacyAgreed(true);
        // the calendars' zone is the phone's as the app starts, before a test moves the clock
        assertEquals(zone, TimeZoneConstants.ZONE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Cells of the month of day: the padding before its first day, then its days. */
    private static int cells(Calendar day, boolean mondayFirst) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Padding is the number of days from the week's first column to the 1st. For a month
        // starting on Wednesday (DAY_OF_WEEK 4), that is 4-1=3 with Sunday first and 2 with Monday
        // first. floorMod turns a Sunday start into 6 when Monday is first (1-1-1 = -1 → 6).
        int padding = Math.floorMod(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY - (mondayFirst ? 1 : 0), 7);
        // For example, a 31-day month with 3 padding cells gives 34 cells, which makes 5 rows once
        // rounded up.
        return padding + first.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void monthGridsFillTheirRowsFromTheChosenWeekStartAndTheSmallOneOpensItsLink() {
        // a month near today that fills whole weeks from Sunday or Monday, if there is one: the phone's clock is moved there
        boolean mondayFirst = false;
        // Looks up to 20 days ahead for a month whose cells fill whole weeks under either week
        // start. mondayFirst records whether only Monday-first does so. If no such day is found,
        // the clock stays and Sunday-first is used.
        for (int days = 0; days <= 20; days++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, days);
            if (cells(day, false) % 7 == 0 || cells(day, true) % 7 == 0) {
                mondayFirst = cells(day, false) % 7 != 0;
                // Builds a zone whose offset is the current one plus days whole days, so
                // Calendar.getInstance in this test reads the later date.
                TimeZone.setDefault(new SimpleTimeZone((int) (zone.getOffset(System.currentTimeMillis()) + days * DAY), "test"));
                break;
            }
        }
        // The style sets the week start and the tap's link; the first and last header cells must
        // follow the week start.
        int id = home.place(SDKWidgetProvider2x2.class, CalendarApple2x2Widget.class,
                style("week_start_monday", mondayFirst, "launch", "https://example.com/month"));
        assertEquals(mondayFirst ? "一" : "日", home.text(id, R.id.week_tv_1));
        assertEquals(mondayFirst ? "日" : "六", home.text(id, R.id.week_tv_7));
        // Rows are cells divided by 7 and rounded up, so 35 cells give 5 rows.
        int rows = (cells(Calendar.getInstance(), mondayFirst) + 6) / 7;
        assertEquals(rows, ((ViewGroup) home.view(id).findViewById(R.id.grid_layout)).getChildCount());
        // the other month grids count their rows the same way
        for (Class<? extends BaseWidget> widget : Arrays.asList(CalendarPure4x2Widget.class, Calendar4x2Widget.class, CalendarHolidayWidget.class)) {
            int other = home.place(SDKWidgetProvider4x2.class, widget, style("week_start_monday", mondayFirst));
            // The widget's class name is the failure message, so a mismatch names the grid that
            // failed.
            assertEquals(widget.getSimpleName(), rows, ((ViewGroup) home.view(other).findViewById(R.id.grid_layout)).getChildCount());
        }

        // Tapping the small grid's body starts an intent whose data is the link set in its style.
        home.tap(id, R.id.parent_layout);
        assertEquals("https://example.com/month", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void lunarCalendarShowsTodaysLunarLineAndTheMonthAndOpensTheCalendarApp() {
        int id = home.place(SDKWidgetProvider4x2.class, CalendarPure4x2Widget.class, new WidgetConfig());
        Lunar today = Lunar.fromDate(new Date());
        // The expected line is the lunar year's stem and branch names (index +1 into LunarUtil's
        // arrays), then the month and day in Chinese.
        assertEquals(LunarUtil.GAN[today.getYearGanIndex() + 1] + LunarUtil.ZHI[today.getYearZhiIndex() + 1] + "年"
                + today.getMonthInChinese() + "月" + today.getDayInChinese(), home.text(id, R.id.lunar_describe_tv));
        ViewGroup grid = home.view(id).findViewById(R.id.grid_layout);
        // With an empty config, this grid counts its rows with Sunday first.
        assertEquals((cells(Calendar.getInstance(), false) + 6) / 7, grid.getChildCount());

        home.tap(id, R.id.calendar_today_layout);
        Intent calendarApp = shadowOf(app).getNextStartedActivity();
        // The calendar app is reached through an intent whose selector carries
        // CATEGORY_APP_CALENDAR.
        assertTrue(calendarApp.getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
    }

    @Test
    public void almanacShowsTodaysGoodAndBadInTwoRowsOverTheChosenBackgroundAndOpensTheCalendar() {
        // bg_radius 3 must give the bitmap of appwidget_calendar_lunar_def_bg_03, which is
        // compared pixel by pixel with sameAs below.
        int id = home.place(SDKWidgetProvider2x2.class, CalendarLunar2x2Widget.class, style("bg_radius", 3));
        Lunar today = Lunar.fromDate(new Date());
        // Nine text views for each list (the good list, then the bad one), read as three rows of
        // three.
        int[][] rows = {{R.id.yi_tv1, R.id.yi_tv2, R.id.yi_tv3, R.id.yi_tv4, R.id.yi_tv5, R.id.yi_tv6, R.id.yi_tv7, R.id.yi_tv8, R.id.yi_tv9},
                {R.id.ji_tv1, R.id.ji_tv2, R.id.ji_tv3, R.id.ji_tv4, R.id.ji_tv5, R.id.ji_tv6, R.id.ji_tv7, R.id.ji_tv8, R.id.ji_tv9}};
        List<List<String>> almanac = Arrays.asList(today.getDayYi(), today.getDayJi());
        for (int k = 0; k < 2; k++) {
            List<String> shown = new ArrayList<>();
            for (int row = 0; row < 3; row++) {
                // Each shown item counts as its length plus one separator. A row may hold at most
                // 10, so two four-character items (5+5) fit, and the third row must stay empty.
                int length = 0;
                for (int i = row * 3; i < row * 3 + 3; i++) {
                    TextView item = home.view(id).findViewById(rows[k][i]);
                    if (item.getVisibility() == View.VISIBLE) {
                        shown.add(item.getText().toString());
                        length += item.length() + 1;
                    }
                }
                assertTrue(length <= 10 && (row < 2 || length == 0));
            }
            assertFalse(shown.isEmpty());
            // The shown items must be the first entries of the day's list in their order, so items
            // are dropped only from the end.
            assertEquals(almanac.get(k).subList(0, shown.size()), shown);
        }
        ImageView bg = home.view(id).findViewById(R.id.bg_img);
        assertTrue(((BitmapDrawable) bg.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeResource(app.getResources(), R.drawable.appwidget_calendar_lunar_def_bg_03)));

        // The body opens the calendar app, while the date area opens the design page.
        home.tap(id, R.id.container);
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
        home.tap(id, R.id.date_layout);
        assertEquals(WidgetDesignActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // 9:00 on the given date in the default zone. The month is passed 1-based and shifted to
    // Calendar's 0-based months, and clear() zeroes the seconds and milliseconds.
    private static long day(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, dayOfMonth, 9, 0);
        return day.getTimeInMillis();
    }

    // One string for each row of the holiday list, made of the row's texts joined by spaces; a row
    // with no text gives an empty string.
    private List<String> rows(int id) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = home.view(id).findViewById(R.id.holiday_info_context_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", HomeScreen.texts(list.getChildAt(i))));
        }
        return rows;
    }

    @Test
    public void holidayCalendarListsTheComingHolidaysOrTheLunarDay() {
        // the holidays' dates come from the phone's clock, moved to days the holiday schedule covers
        SystemClock.setCurrentTimeMillis(day(2023, 4, 1));
        int id = home.place(SDKWidgetProvider4x2.class, CalendarHolidayWidget.class, new WidgetConfig());
        // Counted from April 1: April 5 is 4 days away, May 1 is 30, and June 22 is 30+31+21 = 82.
        assertEquals(Arrays.asList("清明节 2023-04-05 4 天", "劳动节 2023-05-01 30 天", "端午节 2023-06-22 82 天"), rows(id));
        SystemClock.setCurrentTimeMillis(day(2023, 12, 20));
        // From December 20 only January 1 remains: 11 days to December 31, plus one, makes 12.
        id = home.place(SDKWidgetProvider4x2.class, CalendarHolidayWidget.class, new WidgetConfig());
        // blank rows keep the list's height and show nothing
        assertEquals(Arrays.asList("元旦节 2024-01-01 12 天", "", ""), rows(id));
        SystemClock.setCurrentTimeMillis(day(2024, 10, 2));
        id = home.place(SDKWidgetProvider4x2.class, CalendarHolidayWidget.class, style("launch", "https://example.com/holidays"));
        // Past the year's last holiday, the first row shows the no-holiday message, and the
        // configured link is the tap's target.
        assertEquals(Arrays.asList("今年已无假期 期待新的一年", "", ""), rows(id));
        home.tap(id, R.id.calendar_layout);
        assertEquals("https://example.com/holidays", shadowOf(app).getNextStartedActivity().getDataString());

        // boolean_2 swaps the holiday list for the lunar date. The list is hidden, and
        // date_detail_tv shows month and day, a line break, then the stem-branch year and the
        // zodiac animal.
        id = home.place(SDKWidgetProvider4x2.class, CalendarHolidayWidget.class, style("boolean_2", true));
        assertEquals(View.GONE, home.view(id).findViewById(R.id.holiday_info_layout).getVisibility());
        Lunar today = Lunar.fromDate(new Date());
        assertEquals(today.getMonthInChinese() + "月" + today.getDayInChinese() + "\n" + LunarUtil.GAN[today.getYearGanIndex() + 1]
                + LunarUtil.ZHI[today.getYearZhiIndex() + 1] + "年 " + today.getYearShengXiao(), home.text(id, R.id.date_detail_tv));
        // Drawables are indexed by DAY_OF_WEEK minus one, so Sunday (1) maps to img_week_7_emoji
        // and Monday (2) to img_week_1_emoji.
        int[] emoji = {R.drawable.img_week_7_emoji, R.drawable.img_week_1_emoji, R.drawable.img_week_2_emoji, R.drawable.img_week_3_emoji,
                R.drawable.img_week_4_emoji, R.drawable.img_week_5_emoji, R.drawable.img_week_6_emoji};
        ImageView face = home.view(id).findViewById(R.id.emoji_img);
        assertTrue(((BitmapDrawable) face.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(),
                emoji[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1])));
    }

    // Inserts a timed event for today from fromHour:00 to toHour:00 through the resolver, where
    // CalendarEvents stores it and notifies observers. Seconds and milliseconds keep the current
    // values, the same in start and end.
    private static void event(String title, int fromHour, int toHour) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, fromHour);
        day.set(Calendar.MINUTE, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, day.getTimeInMillis());
        day.set(Calendar.HOUR_OF_DAY, toHour);
        event.put(CalendarContract.Events.DTEND, day.getTimeInMillis());
        event.put(CalendarContract.Events.ALL_DAY, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
    }

    @Test
    public void agendaShowsTodaysEventsAndFollowsTheCalendar() {
        // Registers the in-memory provider under the calendar authority and grants READ_CALENDAR,
        // so the agenda can read events.
        Robolectric.setupContentProvider(CalendarEvents.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        int empty = home.place(SDKWidgetProvider2x2.class, Calendar2x2Widget.class, new WidgetConfig());
        assertEquals(app.getString(R.string.today_not_event), home.text(empty, R.id.message_tv));

        // This event is inserted after the empty widget was placed and reaches it through the
        // provider's change notice once the work settles.
        event("例会", 10, 11);
        HomeScreen.settle();
        assertEquals("例会", home.text(empty, R.id.item_title1));
        event("健身", 19, 20);
        int two = home.place(SDKWidgetProvider2x2.class, Calendar2x2Widget.class, new WidgetConfig());
        // The month is abbreviated in English (Locale.US), for example Jan.
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(new Date()), home.text(two, R.id.month));
        // Events are listed by start time, each with its range as HH:mm - HH:mm.
        assertEquals(Arrays.asList("例会", "10:00 - 11:00", "健身", "19:00 - 20:00"), Arrays.asList(home.text(two, R.id.item_title1),
                home.text(two, R.id.item_time1), home.text(two, R.id.item_title2), home.text(two, R.id.item_time2)));

        event("午饭", 12, 13);
        event("读书", 21, 22);
        // With four events today, the 4x2 lists the first two by start time (10:00, then 12:00).
        // Its third row gives the count of the remaining two through today_have_n_event_format.
        int four = home.place(SDKWidgetProvider4x2.class, Calendar4x2Widget.class, new WidgetConfig());
        assertEquals("午饭", home.text(four, R.id.item_title2));
        assertEquals(String.format(app.getString(R.string.today_have_n_event_format), 2), home.text(four, R.id.item_title3));
        // The month is shown as two digits in the phone's locale, for example 03.
        assertEquals(new SimpleDateFormat("MM", Locale.getDefault()).format(new Date()), home.text(four, R.id.month_tv));
        ViewGroup grid = home.view(four).findViewById(R.id.grid_layout);
        assertEquals((cells(Calendar.getInstance(), false) + 6) / 7, grid.getChildCount());

        home.tap(two, R.id.container);
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
    }

    @Test
    public void withoutThePermissionTheAgendaSaysSoAndOpensItsCalendarTab() {
        // Without READ_CALENDAR, the agenda shows the not-authorized message. Tapping it opens the
        // design page with a toast, and that page opens on its calendar tab.
        int id = home.place(SDKWidgetProvider2x2.class, Calendar2x2Widget.class, new WidgetConfig());
        assertEquals(app.getString(R.string.calendar_permissions_are_not_authorized), home.text(id, R.id.message_tv));
        home.view(id).findViewById(R.id.container).performClick();
        HomeScreen.settle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetDesignActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(R.string.calendar_permissions_are_not_authorized), ShadowToast.getTextOfLatestToast());
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, page).setup().get();
        TabLayout tabs = design.findViewById(R.id.catalog_tabs);
        assertEquals("日历", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void eachDesignPageOpensBesideItsPreview() {
        // Opens each widget's design page in turn; the test passes when every call to
        // HomeScreen.openDesignPage completes.
        for (int widgetId : new int[]{79, 97, 99, 98, 80, 61}) {
            HomeScreen.openDesignPage(widgetId);
        }
    }
}
