/*
 * Drives the countdown, countdown-list, stopwatch and counter widgets on a Robolectric home
 * screen. Each test places a widget with HomeScreen.place, then acts on it by taps, broadcasts,
 * design-page clicks or clock moves. It calls HomeScreen.settle to let the queued work finish,
 * then reads back the rendered text, visibilities or icons. setUp syncs SystemClock's wall clock
 * to the real one before each test, so daysFromNow, which reads System.currentTimeMillis, lines up
 * with the day counts the widgets compute. The add and restyle helpers give the list widget
 * entries and styles between asserts, through the static AppWidgetCenter.instance.
 */
package com.example.raccoon.dialogwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.chronometer.CardChronometerWidget;
import com.jalnezo.widget.chronometer.minu.MiuiChronometer2x2WidgetProvider;
import com.jalnezo.widget.count.tool.BlockCountToolWidget;
import com.jalnezo.widget.count.tool.CardCountToolWidget;
import com.jalnezo.widget.count.tool.ChipCountToolWidget;
import com.jalnezo.widget.time.BlockTimeWidget;
import com.jalnezo.widget.time.BubbleTimeWidget;
import com.jalnezo.widget.time.CardTimeWidget;
import com.jalnezo.widget.time.ChipTimeWidget;
import com.jalnezo.widget.time.ListTimeWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.BaseDesignFragment;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** Countdowns, the countdown list, stopwatches and counters on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// day counts and the stopwatches read the clock that the test moves on
@Config(instrumentedPackages = {"unnamed.DayUtils", "com.jalnezo.widget.chronometer"})
public class CountdownWidgetsTest {
    // Milliseconds in one day; daysFromNow and the one-day clock step in the bubble test both
    // shift time by whole multiples of it.
    private static final long DAY = 86_400_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    // Static instance whose runningWidgets map and widgetDao are reached by app widget id in
    // restyle and in the list test.
    private final AppWidgetCenter center = AppWidgetCenter.instance;
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
        // the emulated clock starts near 1970; the app's runs on today's date
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    // Returns a Calendar offset from the real wall clock by whole days, so -30 gives the moment 30
    // × 86,400,000 ms earlier. The multiply by the long DAY widens days to long, so large offsets
    // don't overflow int.
    private static Calendar daysFromNow(int days) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis() + days * DAY);
        return day;
    }

    @Test
    public void bubbleCountsFromTheDayChosenInTheDateDialogAndTheNextDayOneMore() {
        // With an empty config the bubble counts from a built-in start instant, so the expected
        // text is computed with the same ActivityUtils.daysSince helper rather than written out.
        int id = home.place(SDKWidgetProvider2x1.class, BubbleTimeWidget.class, new WidgetConfig());
        assertEquals("在一起已有" + ActivityUtils.daysSince(1570723200000L) + "天❤️", home.text(id, R.id.chat_content));

        Intent intent = new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id);
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, intent).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // Catalog 3's first item opens a DatePickerDialog, which ShadowDialog.getLatestDialog
        // picks up so the date can be set on it directly.
        page.showCatalog(3);
        page.catalogs.get(3).items.get(0).binding.getRoot().performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = daysFromNow(-30);
        dialog.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's date callback before the add button copies the
        // style onto the placed widget.
        shadowOf(Looper.getMainLooper()).idle();
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals("在一起已有30天❤️", home.text(id, R.id.chat_content));

        // Moves the emulated wall clock one day forward; the date-changed broadcast then makes the
        // widget recount, so 30 becomes 31.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + DAY);
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        HomeScreen.settle();
        assertEquals("在一起已有31天❤️", home.text(id, R.id.chat_content));
    }

    @Test
    public void chipCountsTheDaysAndAFormatWithoutTheNumberFallsBack() {
        long start = daysFromNow(-30).getTimeInMillis();
        int id = home.place(SDKWidgetProvider2x1.class, ChipTimeWidget.class, style("target_date", start, "text_format", "已经%d天"));
        assertEquals("已经30天", home.text(id, R.id.content_tv));
        // A format with no %d can't take the day count, so the widget shows its default string
        // resource instead.
        id = home.place(SDKWidgetProvider2x1.class, ChipTimeWidget.class, style("target_date", start, "text_format", "%f天"));
        assertEquals(app.getString(R.string.have_been_together_for1024_days), home.text(id, R.id.content_tv));
    }

    @Test
    public void blockAndCardShowTheDaysTheNameAndOnlyTheBarOfTheChosenColour() {
        long start = daysFromNow(-30).getTimeInMillis();
        int block = home.place(SDKWidgetProvider2x1.class, BlockTimeWidget.class, style("target_date", start, "progress_color", 2));
        int card = home.place(SDKWidgetProvider2x2.class, CardTimeWidget.class, style("target_date", start, "text", "考研"));
        assertEquals(Arrays.asList("我们在一起", "30", "天"), HomeScreen.texts(home.view(block)));
        assertEquals(Arrays.asList("30", "天", "考研"), HomeScreen.texts(home.view(card)));
        // Index 2 is the red bar, the one progress_color 2 picks on the block. The card, with no
        // colour set, shows index 0, the teal bar, and every other bar must be GONE.
        int[] bars = {R.id.teal_progress_bar, R.id.blue_progress_bar, R.id.red_progress_bar, R.id.white_progress_bar, R.id.grey_progress_bar};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, home.view(block).findViewById(bars[i]).getVisibility());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, home.view(card).findViewById(bars[i]).getVisibility());
        }
    }

    /** Opens the widget's add screen from its + button and adds a countdown days from now. */
    private void add(int id, String title, int days) {
        // The + button starts SDKFunctionActivity, which, once created, starts the config screen.
        // Each getNextStartedActivity pops one intent off the queue, so the two builds must run in
        // this order.
        home.tap(id, R.id.time_item_add_btn);
        Intent function = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(SDKFunctionActivity.class, function).create();
        Activity config = Robolectric.buildActivity(unnamed.ConfigActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) config.findViewById(R.id.title_et)).setText(title);
        Calendar day = daysFromNow(days);
        ((DatePicker) config.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Saving stores the entry; settle lets the list widget redraw before the caller reads its
        // rows.
        config.findViewById(R.id.save_btn).performClick();
        HomeScreen.settle();
    }

    private void restyle(int id, WidgetConfig style) {
        // The style is saved under the widget's serial id, not its app widget id, and
        // refreshWidgetBySerial makes the widget read it again.
        String serialId = center.runningWidgets.get(id).widget.serialId;
        center.widgetDao.saveStyle(serialId, style.toString());
        center.refreshWidgetBySerial(serialId);
        HomeScreen.settle();
    }

    @Test
    public void countdownListAddsSortsAndOpensItsRows() {
        int id = home.place(SDKWidgetProvider4x2.class, ListTimeWidget.class, new WidgetConfig());
        ListView list = home.view(id).findViewById(R.id.time_list);
        // With no entries the list uses the refresh button as its empty view.
        assertSame(home.view(id).findViewById(R.id.time_item_refresh_btn), list.getEmptyView());

        add(id, "考试", 10);
        add(id, "生日", 3);
        // Unsorted rows keep the order they were added in, so 考试 comes first even though it is
        // further away.
        assertEquals(Arrays.asList("考试 10 天", "生日 3 天"), HomeScreen.rows(id, "time"));
        // sort_field target orders by target date, nearest first (3 days before 10). Adding
        // comm_sort reverses that, and comm_sort alone reverses the added order.
        restyle(id, style("sort_field", "target"));
        assertEquals(Arrays.asList("生日 3 天", "考试 10 天"), HomeScreen.rows(id, "time"));
        restyle(id, style("sort_field", "target", "comm_sort", true));
        assertEquals(Arrays.asList("考试 10 天", "生日 3 天"), HomeScreen.rows(id, "time"));
        restyle(id, style("comm_sort", true));
        assertEquals(Arrays.asList("生日 3 天", "考试 10 天"), HomeScreen.rows(id, "time"));

        // The first stored entry is 考试, as the detail screen confirms. Its id rides in the click
        // intent together with the row extras the provider reads.
        String itemId = ListTimeWidget.loadTimeList(center.runningWidgets.get(id).widget.prefs).get(0).getId();
        Intent rowTap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 40)
                .putExtra("_listview", R.id.time_list).putExtra("_view_id", R.id.time_item_layout).putExtra("_pos", 0).putExtra("id", itemId);
        // The intent is delivered straight to the widget's provider, as the launcher would deliver
        // it on a row tap.
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, rowTap);
        HomeScreen.settle();
        // As in add, SDKFunctionActivity must be created first so that it starts the detail screen
        // that comes next off the queue.
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Activity detail = Robolectric.buildActivity(unnamed.DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("考试", ((TextView) detail.findViewById(R.id.time_title_tv)).getText().toString());
        // The detail screen must still be open after setup with the id it was given.
        assertFalse(detail.isFinishing());
    }

    // True when the handle button's bitmap matches the decoded drawable resource; sameAs also
    // requires equal size and config.
    private boolean showsIcon(int id, int drawable) {
        ImageView handle = home.view(id).findViewById(R.id.handle_btn);
        return ((BitmapDrawable) handle.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), drawable));
    }

    @Test
    public void stopwatchesStartPauseContinueAndReset() {
        int card = home.place(SDKWidgetProvider2x2.class, CardChronometerWidget.class, new WidgetConfig());
        // The MIUI provider is placed with no widget class or config, yet both stopwatches must
        // behave alike in the loop below.
        int miui = home.place(MiuiChronometer2x2WidgetProvider.class);
        for (int id : new int[]{card, miui}) {
            assertEquals(Arrays.asList("00:00", "摸鱼ing"), HomeScreen.texts(home.view(id)));
            home.tap(id, R.id.handle_btn);
            assertTrue(showsIcon(id, R.drawable.appwidget_chronometer_ic_round_pause_circle_filled_24));
            assertEquals(View.GONE, home.view(id).findViewById(R.id.reset_btn).getVisibility());
            // Advancing the main looper by 90 s also moves SystemClock, so the running
            // chronometer's base falls about 90 s behind elapsedRealtime.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
            Chronometer running = home.view(id).findViewById(R.id.chronometer);
            // the taps' broadcasts and redraws take a few seconds of the emulated clock too
            long seconds = (SystemClock.elapsedRealtime() - running.getBase()) / 1000;
            assertTrue(seconds + " s", seconds >= 90 && seconds < 100);

            home.tap(id, R.id.handle_btn);
            String paused = home.text(id, R.id.chronometer);
            // Paused after 90–99 s, the mm:ss text reads 01:30 to 01:39, hence the prefix 01:3.
            assertTrue(paused, paused.startsWith("01:3"));
            assertTrue(showsIcon(id, R.drawable.appwidget_chronometer_ic_round_play_circle_filled_24));
            assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.reset_btn).getVisibility());

            // Continuing keeps the time already counted: the base is set so that elapsed time
            // resumes from about 90 s, not 0. The upper bound is wider to allow for the extra
            // taps.
            home.tap(id, R.id.handle_btn);
            running = home.view(id).findViewById(R.id.chronometer);
            seconds = (SystemClock.elapsedRealtime() - running.getBase()) / 1000;
            assertTrue(seconds + " s", seconds >= 90 && seconds < 110);
            // The stopwatch is paused again before reset, the only state in which reset_btn was
            // seen VISIBLE.
            home.tap(id, R.id.handle_btn);
            home.tap(id, R.id.reset_btn);
            assertEquals("00:00", home.text(id, R.id.chronometer));
        }
    }

    @Test
    public void countersCountTheirTaps() {
        int block = home.place(SDKWidgetProvider2x1.class, BlockCountToolWidget.class, new WidgetConfig());
        home.tap(block, R.id.title_tv);
        home.tap(block, R.id.count_num_tv);
        home.tap(block, R.id.count_num_tv);
        assertEquals("-1", home.text(block, R.id.count_num_tv));

        // On the card both the layout and the title count up, one each, giving 2.
        int card = home.place(SDKWidgetProvider2x2.class, CardCountToolWidget.class, new WidgetConfig());
        home.tap(card, R.id.parent_layout);
        home.tap(card, R.id.title_tv);
        assertEquals("2", home.text(card, R.id.count_num_tv));

        // With step 5 and format %d次, two ups and one down end at 1次, and a tap on the head image
        // then gives 5次.
        int chip = home.place(SDKWidgetProvider2x1.class, ChipCountToolWidget.class, style("count_step", 5, "text_format", "%d次"));
        home.tap(chip, R.id.up_btn);
        home.tap(chip, R.id.up_btn);
        home.tap(chip, R.id.down_btn);
        assertEquals("1次", home.text(chip, R.id.content_tv));
        home.tap(chip, R.id.head_img);
        assertEquals("5次", home.text(chip, R.id.content_tv));
        // While the count buttons show, tapping the chip body starts WidgetDesignActivity.
        home.tap(chip, R.id.chip_layout);
        assertEquals(WidgetDesignActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With show_count_btn false the up button is GONE; two taps on the body and one on the
        // head then leave 1.
        int noButtons = home.place(SDKWidgetProvider2x1.class, ChipCountToolWidget.class, style("show_count_btn", false));
        assertEquals(View.GONE, home.view(noButtons).findViewById(R.id.up_btn).getVisibility());
        home.tap(noButtons, R.id.chip_layout);
        home.tap(noButtons, R.id.chip_layout);
        home.tap(noButtons, R.id.head_img);
        assertEquals("1", home.text(noButtons, R.id.content_tv));
    }

    @Test
    public void eachDesignPageOpensBesideItsPreview() {
        // Each listed id goes through HomeScreen.openDesignPage in turn, and the first failure
        // stops the loop at that id.
        for (int widgetId : new int[]{5, 35, 27, 45, 40, 67, 82, 18, 29, 47}) {
            HomeScreen.openDesignPage(widgetId);
        }
    }
}
