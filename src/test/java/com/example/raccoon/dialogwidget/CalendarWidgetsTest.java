package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.widget.calendar.CalendarApple2x2Widget;
import com.jalnezo.widget.calendar.CalendarLunar2x2Widget;
import com.jalnezo.widget.calendar.CalendarPure4x2Widget;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.util.LunarUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** Month grids, lunar dates and the calendar app on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarWidgetsTest {
    private static final long DAY = 86_400_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        WidgetConstants.setBackground(true);
        // the emulated clock starts near 1970; the app's runs on today's date
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Cells of the month of day: the padding before its first day, then its days. */
    private static int cells(Calendar day, boolean mondayFirst) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int padding = Math.floorMod(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY - (mondayFirst ? 1 : 0), 7);
        return padding + first.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void smallCalendarFillsItsRowsFromTheChosenWeekStartAndOpensItsLink() {
        // a month near today that fills whole weeks from Sunday or Monday, if there is one: the phone's clock is moved there
        boolean mondayFirst = false;
        for (int days = 0; days <= 20; days++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, days);
            if (cells(day, false) % 7 == 0 || cells(day, true) % 7 == 0) {
                mondayFirst = cells(day, false) % 7 != 0;
                TimeZone.setDefault(new SimpleTimeZone((int) (zone.getOffset(System.currentTimeMillis()) + days * DAY), "test"));
                break;
            }
        }
        int id = home.place(SDKWidgetProvider2x2.class, CalendarApple2x2Widget.class,
                style("week_start_monday", mondayFirst, "launch", "https://example.com/month"));
        assertEquals(mondayFirst ? "一" : "日", home.text(id, R.id.week_tv_1));
        assertEquals(mondayFirst ? "日" : "六", home.text(id, R.id.week_tv_7));
        ViewGroup grid = home.view(id).findViewById(R.id.grid_layout);
        assertEquals((cells(Calendar.getInstance(), mondayFirst) + 6) / 7, grid.getChildCount());

        home.tap(id, R.id.parent_layout);
        assertEquals("https://example.com/month", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void lunarCalendarShowsTodaysLunarLineAndTheMonthAndOpensTheCalendarApp() {
        int id = home.place(SDKWidgetProvider4x2.class, CalendarPure4x2Widget.class, new WidgetConfig());
        Lunar today = Lunar.fromDate(new Date());
        assertEquals(LunarUtil.GAN[today.getYearGanIndex() + 1] + LunarUtil.ZHI[today.getYearZhiIndex() + 1] + "年"
                + today.getMonthInChinese() + "月" + today.getDayInChinese(), home.text(id, R.id.lunar_describe_tv));
        ViewGroup grid = home.view(id).findViewById(R.id.grid_layout);
        assertEquals((cells(Calendar.getInstance(), false) + 6) / 7, grid.getChildCount());

        home.tap(id, R.id.calendar_today_layout);
        Intent calendarApp = shadowOf(app).getNextStartedActivity();
        assertTrue(calendarApp.getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
    }

    @Test
    public void almanacShowsTodaysGoodAndBadInTwoRowsOverTheChosenBackgroundAndOpensTheCalendar() {
        int id = home.place(SDKWidgetProvider2x2.class, CalendarLunar2x2Widget.class, style("bg_radius", 3));
        Lunar today = Lunar.fromDate(new Date());
        int[][] rows = {{R.id.yi_tv1, R.id.yi_tv2, R.id.yi_tv3, R.id.yi_tv4, R.id.yi_tv5, R.id.yi_tv6, R.id.yi_tv7, R.id.yi_tv8, R.id.yi_tv9},
                {R.id.ji_tv1, R.id.ji_tv2, R.id.ji_tv3, R.id.ji_tv4, R.id.ji_tv5, R.id.ji_tv6, R.id.ji_tv7, R.id.ji_tv8, R.id.ji_tv9}};
        List<List<String>> almanac = Arrays.asList(today.getDayYi(), today.getDayJi());
        for (int k = 0; k < 2; k++) {
            List<String> shown = new ArrayList<>();
            for (int row = 0; row < 3; row++) {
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
            assertEquals(almanac.get(k).subList(0, shown.size()), shown);
        }
        ImageView bg = home.view(id).findViewById(R.id.bg_img);
        assertTrue(((BitmapDrawable) bg.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeResource(app.getResources(), R.drawable.appwidget_calendar_lunar_def_bg_03)));

        home.tap(id, R.id.container);
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
        home.tap(id, R.id.date_layout);
        assertEquals(WidgetDesignActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDesignPageOpensBesideItsPreview() {
        for (int widgetId : new int[]{99, 98, 80}) {
            HomeScreen.openDesignPage(widgetId);
        }
    }
}
