package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.todo.CardCalendarWidget;
import com.jalnezo.widget.todo.db.WidgetTodoDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.DayDetailActivity;
import unnamed.EventsActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** The to-do calendar on the home screen: its month, the to-dos of its days and its screens. */
@RunWith(RobolectricTestRunner.class)
public class TodoCalendarWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
    }

    private int place(WidgetConfig style) {
        return home.place(SDKWidgetProvider4x2.class, CardCalendarWidget.class, style);
    }

    private static String title(Calendar month) {
        // Calendar.MONTH counts from 0, so March 2026 gives "2026-3", the form of the widget's
        // title.
        return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
    }

    /** Turns the widget's month with its arrows from this month to March 2026. */
    private void showMarch2026(int id) {
        Calendar now = Calendar.getInstance();
        // The difference in whole months. From May 2025 it is 2026*12+2 − (2025*12+4) = 10 taps
        // up; a negative count means taps down.
        int steps = 2026 * 12 + Calendar.MARCH - now.get(Calendar.YEAR) * 12 - now.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(steps); i++) {
            home.tap(id, steps > 0 ? R.id.calendar_month_up_btn : R.id.calendar_month_down_btn);
        }
        // Fails early if the taps did not land on March 2026.
        assertEquals("2026-3", home.text(id, R.id.current_day_tv));
    }

    /** The grid's cells that the launcher gets through SDKWidgetService, as it draws them. */
    private List<View> cells(int id) {
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(SDKWidgetService.class)
                .onGetViewFactory(new Intent().putExtra("_system_widget_id", id).putExtra(SDKWidgetService.EXTRA_TAG, "calendar"));
        rows.onDataSetChanged();
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // as a collection's child, each cell keeps its tap's extras in its tag
            RemoteViews cell = rows.getViewAt(i);
            // The flag is hidden, so it is read and added by reflection before the cell is
            // applied.
            ReflectionHelpers.callInstanceMethod(cell, "addFlags", ClassParameter.from(int.class,
                    ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
            cells.add(cell.apply(app, new FrameLayout(app)));
        }
        return cells;
    }

    private View cell(int id, String day) {
        for (View cell : cells(id)) {
            // Matches on the day's text. Padding cells are empty and never match, and each day
            // number appears once in a month.
            if (day.equals(((TextView) cell.findViewById(R.id.calendar_day_tv)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** Taps the day's cell as the launcher does (the list's tap with the cell's extras) and opens its screen. */
    private Activity openDay(int id, String day) {
        // The tag holds the cell's fill-in response; its mFillIntent carries the extras that
        // identify the day.
        Object response = cell(id, day).getTag(com.android.internal.R.id.fillInIntent);
        Intent fillIn = ReflectionHelpers.getField(response, "mFillIntent");
        // Rebuilds the list's click broadcast with the system id, widget number 17 and the list's
        // view id.
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 17)
                .putExtra("_listview", R.id.calendar_list);
        // With flags 0, fillIn merges in the cell's extras and keeps the action already set.
        tap.fillIn(fillIn, 0);
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
        // SDKFunctionActivity starts the day screen when created, so that screen is the next
        // started activity.
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent screen = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DayDetailActivity.class, screen).setup().get();
    }

    private static void add(Activity day, String title) {
        ((EditText) day.findViewById(R.id.title_et)).setText(title);
        day.findViewById(R.id.add_btn).performClick();
        HomeScreen.settle();
    }

    @Test
    public void monthGridShowsTheMonthsDaysFromItsFirstWeekday() {
        int id = place(new WidgetConfig());
        showMarch2026(id);
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= 31; day++) {
            days.add(String.valueOf(day));
        }
        // 1 March 2026 is a Sunday
        assertEquals(days, HomeScreen.rows(id, "calendar"));
    }

    @Test
    public void mondayFirstMovesTheWeekHeadersAndThePadding() {
        int id = place(style("calendar_first_day", "monday"));
        // Monday first moves the headers, with Monday first and Sunday last.
        assertEquals("一", home.text(id, R.id.week_tv_1));
        assertEquals("日", home.text(id, R.id.week_tv_7));
        showMarch2026(id);
        List<String> rows = HomeScreen.rows(id, "calendar");
        // Monday first puts six empty cells (Monday to Saturday) before Sunday the 1st, so the
        // grid holds 6 + 31 = 37 rows.
        assertEquals(Collections.nCopies(6, ""), rows.subList(0, 6));
        assertEquals("1", rows.get(6));
        assertEquals(37, rows.size());
    }

    @Test
    public void todosAddedOnADayPutADotOnItsCell() {
        int id = place(new WidgetConfig());
        // Day 12 of the current month starts without a dot.
        assertEquals(View.GONE, cell(id, "12").findViewById(R.id.todo_flag_img).getVisibility());
        add(openDay(id, "12"), "交房租");
        assertEquals(View.VISIBLE, cell(id, "12").findViewById(R.id.todo_flag_img).getVisibility());
        assertEquals(View.GONE, cell(id, "11").findViewById(R.id.todo_flag_img).getVisibility());
    }

    @Test
    public void theHeaderCountsDoneOverAllAndTheListTicksThem() {
        int id = place(new WidgetConfig());
        Activity day = openDay(id, "12");
        for (String title : new String[]{"买菜", "洗车", "还书"}) {
            add(day, title);
        }
        assertEquals("0/3 待办", home.text(id, R.id.calendar_event_count_tv));
        // Tapping the count opens the events screen, again through SDKFunctionActivity.
        home.tap(id, R.id.calendar_event_count_tv);
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Activity events = Robolectric.buildActivity(EventsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup list = events.findViewById(R.id.todo_container);
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        HomeScreen.settle();
        assertEquals("1/3 待办", home.text(id, R.id.calendar_event_count_tv));
    }

    @Test
    public void arrowsTurnTheMonthAndTheTitleReturnsToThisMonth() {
        int id = place(new WidgetConfig());
        Calendar month = Calendar.getInstance();
        // Day 1 exists in every month, so the adds below move only the month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        String thisMonth = title(month);
        assertEquals(thisMonth, home.text(id, R.id.current_day_tv));
        home.tap(id, R.id.calendar_month_up_btn);
        month.add(Calendar.MONTH, 1);
        assertEquals(title(month), home.text(id, R.id.current_day_tv));
        home.tap(id, R.id.calendar_month_down_btn);
        home.tap(id, R.id.calendar_month_down_btn);
        month.add(Calendar.MONTH, -2);
        assertEquals(title(month), home.text(id, R.id.current_day_tv));
        // Tapping the title returns from any month to the current one.
        home.tap(id, R.id.current_day_tv);
        assertEquals(thisMonth, home.text(id, R.id.current_day_tv));
    }

    @Test
    public void removingTheWidgetDeletesItsTodos() {
        int id = place(new WidgetConfig());
        int other = place(new WidgetConfig());
        add(openDay(id, "3"), "取快递");
        add(openDay(other, "4"), "浇花");
        String serialId = AppWidgetCenter.instance.runningWidgets.get(id).widget.serialId;
        String otherSerialId = AppWidgetCenter.instance.runningWidgets.get(other).widget.serialId;
        home.shadow.getAppWidgetProviderFor(id).onDeleted(app, new int[]{id});
        HomeScreen.settle();
        assertEquals(0, WidgetTodoDatabase.getInstance().getDao().countAll(serialId));
        assertEquals(1, WidgetTodoDatabase.getInstance().getDao().countAll(otherSerialId));
    }

    @Test
    public void designPageOpensBesideItsPreview() {
        // Opens design page 17, the same number the day tap carries.
        HomeScreen.openDesignPage(17);
    }
}
