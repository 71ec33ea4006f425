/*
 * Tests the goal-tracker widget. Goals are entered through the screen its + button starts and read
 * back from the list rows SDKWidgetService serves under the tag target. add walks the same
 * activity chain the launcher would, first SDKFunctionActivity and then TargetDetailActivity.
 * firstRow inflates the list's first row so the progress bars can be inspected. Goals belong to
 * one widget's serial id, so a second widget lists none, and removing the widget deletes its goals
 * from TargetWidgetDatabase.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RemoteViewsService;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.target.TargetWidget;
import com.jalnezo.widget.target.db.TargetWidgetDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import unnamed.TargetDetailActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** The goal tracker on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TargetWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
    }

    /** Opens the goal screen from the widget's + button, as the launcher does, and saves the goal. */
    private void add(int id, String... fields) {
        home.tap(id, R.id.add_btn);
        // The + tap starts SDKFunctionActivity. Creating that activity starts the goal screen,
        // which becomes the next started activity.
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Activity detail = Robolectric.buildActivity(TargetDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The ids follow the varargs order: title, target number, current number, unit,
        // encouragement. Fewer than five values throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.title_et, R.id.target_num_et, R.id.current_num_et, R.id.unit_et, R.id.encourage_et};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) detail.findViewById(ids[i])).setText(fields[i]);
        }
        // Settling after saving lets the widget's list update before the caller reads it.
        detail.findViewById(R.id.save_btn).performClick();
        HomeScreen.settle();
    }

    /** The first row of the goals list as the launcher draws it. */
    private View firstRow(int id) {
        // Asks for this widget's target-list factory with the same two extras the launcher's
        // adapter intent carries.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(SDKWidgetService.class)
                .onGetViewFactory(new Intent().putExtra("_system_widget_id", id).putExtra(SDKWidgetService.EXTRA_TAG, "target"));
        // Loads the rows before getViewAt, in the order the launcher calls them.
        rows.onDataSetChanged();
        return rows.getViewAt(0).apply(app, null);
    }

    @Test
    public void goalsShowTheirProgressInTheChosenColourAndGoWhenTheWidgetIsRemoved() {
        // The red style selects which of the progress bars a row shows.
        int id = home.place(SDKWidgetProvider4x2.class, TargetWidget.class, style("progress_bar_color", "red"));
        int other = home.place(SDKWidgetProvider4x2.class, TargetWidget.class, new WidgetConfig());
        // Current 5 of target 20 gives 25%, which appears both in the row text and as the red
        // bar's progress.
        add(id, "读书", "20", "5", "本", "坚持");
        assertEquals(Collections.singletonList("读书 已完成：25% 进度：5/20 本 坚持"), HomeScreen.rows(id, "target"));
        ProgressBar red = firstRow(id).findViewById(R.id.red_progress_bar);
        assertEquals(View.VISIBLE, red.getVisibility());
        assertEquals(25, red.getProgress());
        // Only the bar of the chosen colour is shown; the teal one is GONE.
        assertEquals(View.GONE, firstRow(id).findViewById(R.id.teal_progress_bar).getVisibility());

        // 10 of 10 gives 100%. The rows keep the order the goals were added in.
        add(id, "跑步", "10", "10", "公里", "加油");
        assertEquals(Arrays.asList("读书 已完成：25% 进度：5/20 本 坚持", "跑步 已完成：100% 进度：10/10 公里 加油"),
                HomeScreen.rows(id, "target"));
        assertEquals(Collections.emptyList(), HomeScreen.rows(other, "target"));

        // Read before the widget is deleted. Goals are stored under this serial id, not under the
        // system widget id.
        String serialId = AppWidgetCenter.instance.runningWidgets.get(id).widget.serialId;
        home.shadow.getAppWidgetProviderFor(id).onDeleted(app, new int[]{id});
        HomeScreen.settle();
        assertEquals(Collections.emptyList(), TargetWidgetDatabase.getInstance().targetDao().getByWidgetId(serialId));
    }

    @Test
    public void designPageOpensBesideItsPreview() {
        // Opens design page 24, the goal tracker's, beside its preview.
        HomeScreen.openDesignPage(24);
    }
}
