/*
 * Places each clock widget on the Robolectric home screen with a chosen style, then checks what it
 * draws and what a tap opens. Times are compared with ShadowSystem's emulated clock, which setUp
 * moves to real time so both agree on the date. localTime and the month test shift the JVM's
 * default zone to reach a given time of day or date, and tearDown puts the zone back. Graphics run
 * in native mode, so bitmaps hold real pixels that shows can compare with decoded drawables. Where
 * no launch link is set, taps open WidgetDesignActivity.
 */
package com.example.raccoon.dialogwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.widget.clock.Android12Clock1Widget;
import com.jalnezo.widget.clock.Android12Clock2Widget;
import com.jalnezo.widget.clock.BlockClockWidget;
import com.jalnezo.widget.clock.BubbleClockWidget;
import com.jalnezo.widget.clock.CardClockWidget;
import com.jalnezo.widget.clock.ChipClockWidget;
import com.jalnezo.widget.clock.Clock1111Widget;
import com.jalnezo.widget.clock.Clock2222Widget;
import com.jalnezo.widget.clock.CreativeWidget102;
import com.jalnezo.widget.clock.MonthWidthTimeClockWidget;
import com.jalnezo.widget.clock.WeekClockWidget;
import com.jalnezo.widget.stardewvalley.StardewvalleyCircleClockWidget;
import com.jalnezo.widget.stardewvalley.StardewvalleyGoldClock104Widget;
import com.jalnezo.widget.stardewvalley.StardewvalleyPanel105Widget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** Analog and digital clocks, badge clocks and the Stardew clocks on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWidgetsTest {
    /**
     * One hour in milliseconds. localTime and the month test work in days of 24 * HOUR.
     */
    private static final long HOUR = 3_600_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetCenter center = AppWidgetCenter.instance;
    private final HomeScreen home = new HomeScreen();
    /**
     * The zone in force before the test, kept so tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
        // the emulated clock starts near 1970; the app's runs on today's date
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        // The default zone is JVM-wide, so a shifted one left in place would change every later
        // test's local time.
        TimeZone.setDefault(zone);
    }

    private Object face(int id) {
        // Each clock tags its parent_layout with the name of the face it drew, such as dark or
        // light.
        return home.view(id).findViewById(R.id.parent_layout).getTag();
    }

    /** Taps the view and tells what opened: the link it opened, or the activity. */
    private String tapOpens(int id, int viewId) {
        home.tap(id, viewId);
        Intent next = shadowOf(app).getNextStartedActivity();
        // A launch link shows up as the intent's data URI. With none, the started activity's class
        // name is returned.
        return next.getData() != null ? next.getDataString() : next.getComponent().getClassName();
    }

    /** Sets the default zone so that the local time of day is now the given hour and minute. */
    private static void localTime(int hour, int minute) {
        long now = System.currentTimeMillis();
        // offset is the target time of day minus the current UTC time of day, folded into one day
        // and then moved into the range -12 h to +12 h. Example: at 22:00 UTC, aiming for 01:30,
        // 1.5 h − 22 h = −20.5 h, which folds to +3.5 h. At 10:00 UTC, −8.5 h folds to 15.5 h,
        // which becomes −8.5 h.
        long offset = Math.floorMod(hour * HOUR + minute * 60_000L - now % (24 * HOUR), 24 * HOUR);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * HOUR ? offset - 24 * HOUR : offset), "test"));
    }

    private boolean shows(int id, int viewId, int drawable) {
        ImageView image = home.view(id).findViewById(viewId);
        // Compares pixels with the decoded resource, so any drawable that is not a BitmapDrawable
        // counts as not shown.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(app.getResources(), drawable));
    }

    @Test
    public void analogClocksWearTheChosenFaceAndATapOpensTheLinkOrTheApp() {
        assertEquals("dark", face(home.place(SDKWidgetProvider2x2.class, Clock1111Widget.class, new WidgetConfig())));
        // Clock1111Widget draws dark by default and light when analog_1111_style is true.
        assertEquals("light", face(home.place(SDKWidgetProvider2x2.class, Clock1111Widget.class, style("analog_1111_style", true))));
        int light = home.place(SDKWidgetProvider2x2.class, Clock2222Widget.class, style("analog_2222_style", true));
        assertEquals("light", face(light));
        ImageView bg = home.view(light).findViewById(R.id.bg_img);
        // The light face also tints its background white through a PorterDuff color filter.
        assertEquals(Color.WHITE, ((PorterDuffColorFilter) bg.getColorFilter()).getColor());

        assertEquals("black", face(home.place(SDKWidgetProvider2x2.class, Android12Clock1Widget.class, new WidgetConfig())));
        // Android12Clock1Widget is black by default and white when analog_android12_night is
        // false.
        assertEquals("white", face(home.place(SDKWidgetProvider2x2.class, Android12Clock1Widget.class, style("analog_android12_night", false))));
        List<String> colours = Arrays.asList("black", "white", "blue", "brown", "green", "pink", "purple", "yellow");
        // clock_style runs past both ends. Values 1 to 7 pick the colour at that index, so 3 gives
        // brown, while -1, 0 and 8 all give black.
        for (int clockStyle = -1; clockStyle <= 8; clockStyle++) {
            int id = home.place(SDKWidgetProvider2x2.class, Android12Clock2Widget.class, style("clock_style", clockStyle));
            assertEquals(clockStyle >= 1 && clockStyle <= 7 ? colours.get(clockStyle) : "black", face(id));
        }

        // A link on the face opens on tap, while the unlinked light clock opens the design page
        // instead.
        int linked = home.place(SDKWidgetProvider2x2.class, Clock1111Widget.class, style("launch", "https://example.com/clock"));
        assertEquals("https://example.com/clock", tapOpens(linked, R.id.parent_layout));
        assertEquals(WidgetDesignActivity.class.getName(), tapOpens(light, R.id.parent_layout));
    }

    @Test
    public void bubbleAndChipTellTheTimeOfTheirZoneWithTheHeadOnItsSide() {
        SimpleDateFormat tokyo = new SimpleDateFormat("HH:mm", Locale.US);
        tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // One style serves both widgets: an HH:mm format in Tokyo time, a link on the head, and
        // head_side 2, which makes the head the row's last child.
        WidgetConfig style = style("text_clock_format", "HH:mm", "time_zone", "Asia/Tokyo", "launch", "https://example.com/head", "head_side", 2);
        int bubble = home.place(SDKWidgetProvider2x1.class, BubbleClockWidget.class, style);
        int chip = home.place(SDKWidgetProvider2x1.class, ChipClockWidget.class, style);
        // The expected text is the emulated now formatted in Tokyo, independent of the default
        // zone.
        assertEquals(tokyo.format(new Date(ShadowSystem.currentTimeMillis())), home.text(bubble, R.id.chat_content));
        assertEquals(tokyo.format(new Date(ShadowSystem.currentTimeMillis())), home.text(chip, R.id.content_tv));
        ViewGroup bubbleRow = home.view(bubble).findViewById(R.id.parent_layout);
        assertSame(home.view(bubble).findViewById(R.id.chat_img), bubbleRow.getChildAt(bubbleRow.getChildCount() - 1));
        ViewGroup chipRow = home.view(chip).findViewById(R.id.chip_layout);
        assertSame(home.view(chip).findViewById(R.id.head_img), chipRow.getChildAt(chipRow.getChildCount() - 1));
        assertEquals("https://example.com/head", tapOpens(bubble, R.id.chat_img));

        // head_side 1 turns the layout vertical with the head first, and head_side 3 below turns
        // it vertical with the head last.
        int top = home.place(SDKWidgetProvider2x1.class, BubbleClockWidget.class, style("head_side", 1));
        LinearLayout column = home.view(top).findViewById(R.id.parent_layout);
        assertEquals(LinearLayout.VERTICAL, column.getOrientation());
        assertSame(home.view(top).findViewById(R.id.chat_img), column.getChildAt(0));
        int bottom = home.place(SDKWidgetProvider2x1.class, ChipClockWidget.class, style("head_side", 3));
        LinearLayout chipColumn = home.view(bottom).findViewById(R.id.chip_layout);
        assertEquals(LinearLayout.VERTICAL, chipColumn.getOrientation());
        assertSame(home.view(bottom).findViewById(R.id.head_img), chipColumn.getChildAt(chipColumn.getChildCount() - 1));
    }

    @Test
    public void blockAndCardShowTimeDateAndWeekdayAndOpenTheirTwoTargets() {
        // launch_0 links the clock text and launch_1 the date area. Each widget gets only one, so
        // its other target opens the design page.
        int block = home.place(SDKWidgetProvider2x1.class, BlockClockWidget.class, style("launch_0", "https://example.com/alarm"));
        int card = home.place(SDKWidgetProvider4x2.class, CardClockWidget.class, style("launch_1", "https://example.com/calendar"));
        for (int id : new int[]{block, card}) {
            String time = home.text(id, R.id.clock_tv);
            assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ShadowSystem.currentTimeMillis())), time);
            // Only the date's final character is checked.
            assertTrue(home.text(id, R.id.date_tv).endsWith("日"));
            assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(ShadowSystem.currentTimeMillis())), home.text(id, R.id.week_tv));
        }
        assertEquals("https://example.com/alarm", tapOpens(block, R.id.clock_tv));
        assertEquals(WidgetDesignActivity.class.getName(), tapOpens(block, R.id.date_area_layout));
        assertEquals("https://example.com/calendar", tapOpens(card, R.id.date_area_layout));
        assertEquals(WidgetDesignActivity.class.getName(), tapOpens(card, R.id.clock_tv));
    }

    @Test
    public void monthAndWeekClocksShowTheirBadgeAndTimeAndTurnTheMonthAtItsEnd() {
        WidgetConfig style = style("launch_0", "https://example.com/badge", "launch_1", "https://example.com/time");
        int month = home.place(SDKWidgetProvider2x1.class, MonthWidthTimeClockWidget.class, style);
        int week = home.place(SDKWidgetProvider2x1.class, WeekClockWidget.class, style);
        Date now = new Date();
        Date emulated = new Date(ShadowSystem.currentTimeMillis());
        // Month and weekday abbreviations are in US English whatever the locale. setUp makes the
        // real and emulated clocks agree, so either date serves.
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(now), home.text(month, R.id.month_en));
        assertEquals(new SimpleDateFormat("d", Locale.getDefault()).format(emulated), home.text(month, R.id.day_of_month));
        assertEquals(new SimpleDateFormat("EEE", Locale.US).format(now), home.text(week, R.id.week_en));
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(emulated), home.text(week, R.id.hour) + ":" + home.text(week, R.id.minute));

        // the phone's clock passes the month's end
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        nextMonth.set(Calendar.DAY_OF_MONTH, 1);
        // ahead spans from now to one hour past the same time of day on next month's first day,
        // and adding it to the zone's offset moves the local clock there. Example: on Jan 20 at
        // 14:00, ahead is 12 days and 1 hour, and local time becomes Feb 1 at 15:00.
        long ahead = nextMonth.getTimeInMillis() - System.currentTimeMillis() + HOUR;
        TimeZone.setDefault(new SimpleTimeZone((int) (zone.getOffset(System.currentTimeMillis()) + ahead), "test"));
        // The widget redraws on ACTION_DATE_CHANGED, and the zone change alone sends no broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        HomeScreen.settle();
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(new Date()), home.text(month, R.id.month_en));
        // Both checks pass only if the badge now shows the next month.
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(nextMonth.getTime()), home.text(month, R.id.month_en));

        // launch_0 goes on the month badge, and launch_1 on the week clock's time.
        assertEquals("https://example.com/badge", tapOpens(month, R.id.week_wrap));
        assertEquals("https://example.com/time", tapOpens(week, R.id.time_wrap));
    }

    @Test
    public void creativeClockShowsItsDigitsAndTakesTheAccentAtNight() {
        int day = home.place(SDKWidgetProvider2x2.class, CreativeWidget102.class, new WidgetConfig());
        Date emulated = new Date(ShadowSystem.currentTimeMillis());
        // Hours and minutes are separate two-digit texts, and the date pairs month and day with
        // the full weekday.
        assertEquals(new SimpleDateFormat("HH", Locale.getDefault()).format(emulated), home.text(day, R.id.hour));
        assertEquals(new SimpleDateFormat("mm", Locale.getDefault()).format(emulated), home.text(day, R.id.minute));
        assertEquals(new SimpleDateFormat("MM月dd日 EEEE", Locale.getDefault()).format(emulated), home.text(day, R.id.date));
        assertEquals(Color.WHITE, ((TextView) home.view(day).findViewById(R.id.hour)).getCurrentTextColor());

        // Night mode applies to the widgets placed from here on.
        RuntimeEnvironment.setQualifiers("+night");
        int night = home.place(SDKWidgetProvider2x2.class, CreativeWidget102.class, new WidgetConfig());
        int accent = app.getColor(R.color.raccoon_accent);
        assertEquals(accent, ((TextView) home.view(night).findViewById(R.id.hour)).getCurrentTextColor());
        // The date takes the accent's RGB under a 0x99 alpha: an accent of 0xFF3366CC gives
        // 0x993366CC.
        assertEquals(0x99000000 | (accent & 0xFFFFFF), ((TextView) home.view(night).findViewById(R.id.date)).getCurrentTextColor());
    }

    @Test
    public void goldClockOpensItsLinkOrTheApp() {
        int linked = home.place(SDKWidgetProvider2x2.class, StardewvalleyGoldClock104Widget.class, style("launch", "https://example.com/gold"));
        int plain = home.place(SDKWidgetProvider2x2.class, StardewvalleyGoldClock104Widget.class, new WidgetConfig());
        assertEquals("https://example.com/gold", tapOpens(linked, R.id.parent_layout));
        assertEquals(WidgetDesignActivity.class.getName(), tapOpens(plain, R.id.parent_layout));
    }

    @Test
    public void circleClockPlaysFifteenJunimoFramesOnATapAndEndsCleared() throws Exception {
        int id = home.place(SDKWidgetProvider2x2.class, StardewvalleyCircleClockWidget.class, new WidgetConfig());
        // A click on the face starts the frames, and 300 ms pass before sampling begins.
        home.view(id).findViewById(R.id.parent_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int frames = 0;
        // Twenty 150 ms steps give three seconds of emulated time. Each step waits for a no-op
        // task on the center's executor, then drains the main looper before sampling. Exactly
        // fifteen samples must show a frame, and the last must show none.
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            center.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            if (junimo(id) != null) {
                frames++;
            }
        }
        assertEquals(15, frames);
        assertNull(junimo(id));
    }

    private Object junimo(int id) {
        Object drawable = ((ImageView) home.view(id).findViewById(R.id.junimo)).getDrawable();
        // A BitmapDrawable counts by its bitmap, so one without a bitmap reads as cleared, just
        // like no drawable at all.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : drawable;
    }

    @Test
    public void panelShowsBatteryDateTimeSeasonAndTurnsItsHand() {
        // 01:30 is set before placing, and onUpdate below forces a full update at that time.
        localTime(1, 30);
        int id = home.place(SDKWidgetProvider2x2.class, StardewvalleyPanel105Widget.class, new WidgetConfig());
        home.shadow.getAppWidgetProviderFor(id).onUpdate(app, home.manager, new int[]{id});
        HomeScreen.settle();
        // Level 76 must show as the digits 7 and 6, with the third digit slot hidden and battery
        // image 5.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76));
        HomeScreen.settle();
        assertTrue(shows(id, R.id.battery_num_img_0, R.drawable.appwidget_stardewvalley_num_font_7));
        assertTrue(shows(id, R.id.battery_num_img_1, R.drawable.appwidget_stardewvalley_num_font_6));
        assertEquals(View.GONE, home.view(id).findViewById(R.id.battery_num_img_2).getVisibility());
        assertTrue(shows(id, R.id.battery_img, R.drawable.appwidget_stardewvalley_panel_battery_img_5));
        // At 01:30 the first three time digits are 0, 1 and 3.
        assertTrue(shows(id, R.id.time_0, R.drawable.appwidget_stardewvalley_font_num_0));
        assertTrue(shows(id, R.id.time_1, R.drawable.appwidget_stardewvalley_font_num_1));
        assertTrue(shows(id, R.id.time_2, R.drawable.appwidget_stardewvalley_font_num_3));
        // Read after localTime, so today is the date in the shifted zone, the same one the panel
        // sees.
        Calendar today = Calendar.getInstance();
        int[] digits = {R.drawable.appwidget_stardewvalley_font_num_0, R.drawable.appwidget_stardewvalley_font_num_1,
                R.drawable.appwidget_stardewvalley_font_num_2, R.drawable.appwidget_stardewvalley_font_num_3};
        // date_1 shows the tens digit of the day of the month, 0 to 3, hence four digit drawables.
        assertTrue(shows(id, R.id.date_1, digits[today.get(Calendar.DAY_OF_MONTH) / 10]));
        int[] weekdays = {R.drawable.appwidget_stardewvalley_panel_font_cn_5929, R.drawable.appwidget_stardewvalley_panel_font_cn_1,
                R.drawable.appwidget_stardewvalley_panel_font_cn_2, R.drawable.appwidget_stardewvalley_panel_font_cn_3,
                R.drawable.appwidget_stardewvalley_panel_font_cn_4, R.drawable.appwidget_stardewvalley_panel_font_cn_5,
                R.drawable.appwidget_stardewvalley_panel_font_cn_6};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Sunday takes the first drawable,
        // and Monday to Saturday take the numbered ones 1 to 6.
        assertTrue(shows(id, R.id.week_img, weekdays[today.get(Calendar.DAY_OF_WEEK) - 1]));
        int[] seasons = {R.drawable.appwidget_stardewvalley_panel_season_winter, R.drawable.appwidget_stardewvalley_panel_season_spring,
                R.drawable.appwidget_stardewvalley_panel_season_summer, R.drawable.appwidget_stardewvalley_panel_season_autumn};
        // MONTH counts from 0, so (MONTH + 1) % 12 / 3 puts December, January and February in
        // winter (0) and March to May in spring. For December, 12 % 12 = 0.
        assertTrue(shows(id, R.id.season_img, seasons[(today.get(Calendar.MONTH) + 1) % 12 / 3]));
        // At 01:30 the hand stands at 165 degrees, within half a degree.
        assertEquals(165, home.view(id).findViewById(R.id.hand).getRotation(), 0.5);

        // Later times reach the panel through ACTION_TIME_TICK: 04:30 gives 15 degrees and 23:59
        // gives 150.
        localTime(4, 30);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        HomeScreen.settle();
        assertEquals(15, home.view(id).findViewById(R.id.hand).getRotation(), 0.5);
        localTime(23, 59);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        HomeScreen.settle();
        assertEquals(150, home.view(id).findViewById(R.id.hand).getRotation(), 0.5);
    }

    @Test
    public void eachDesignPageOpensBesideItsPreview() {
        // Each number opens one clock's design page. HomeScreen.openDesignPage does the shared
        // checks and returns the activity for extra checks like the one below.
        for (int widgetId : new int[]{81, 74, 73, 70, 71, 36, 37, 31, 46, 76, 75, 102, 104, 103, 105}) {
            WidgetDesignActivity design = HomeScreen.openDesignPage(widgetId);
            if (widgetId == 37) {
                // the chip clock's own colours are not set: its preview text stays white
                TextView preview = design.binding.widgetViewer.findViewById(R.id.content_tv);
                assertEquals(Color.WHITE, preview.getCurrentTextColor());
            }
        }
    }
}
