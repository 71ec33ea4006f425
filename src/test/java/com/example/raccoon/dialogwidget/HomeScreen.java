/*
 * Stands in for the launcher in Robolectric tests. It creates widget ids through the shadow
 * AppWidgetManager, binds each id to an app widget and a style through AppWidgetCenter, and reads
 * back what the widget renders. Every step that can queue work (placing, restyling, tapping) ends
 * in settle(), which alternates the main looper and AppWidgetCenter's executor so later asserts
 * see the redrawn views. Readers either take the shadow's view for an id, attach that view to an
 * activity window first, or pull list rows from SDKWidgetService's factory, then flatten the
 * visible text with texts().
 */
package com.example.raccoon.dialogwidget;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDesignFragment;
import unnamed.BaseWidget;
import unnamed.SerialIds;
import unnamed.WidgetConfig;

/** The launcher's part in tests: places widgets through the app's providers and taps them. */
public final class HomeScreen {
    /**
     * Both fields refer to one manager, so ids made through shadow are the ids the providers and
     * view() look up.
     */
    public final AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    public final ShadowAppWidgetManager shadow = shadowOf(manager);

    public int place(Class<? extends AppWidgetProvider> provider) {
        // The widget starts out on the loading layout; settle() then lets the provider's update
        // replace it.
        int id = shadow.createWidget(provider, R.layout.comm_widget_loading);
        settle();
        return id;
    }

    public View view(int id) {
        // Returns the view the shadow holds for the id, detached unless shown() has attached it.
        return shadow.getViewFor(id);
    }

    /** Places the widget through the provider and gives it the style, as the widget chooser does. */
    public int place(Class<? extends AppWidgetProvider> provider, Class<? extends BaseWidget> widget, WidgetConfig style) {
        // A plain placement first, so the system id exists before AppWidgetCenter binds a fresh
        // serial id, the widget info found by class, and the style to it.
        int id = place(provider);
        AppWidgetCenter center = AppWidgetCenter.instance;
        center.changeWidget(id, SerialIds.generate(), center.getWidgetInfoByClass(widget), style);
        // Settles again because changeWidget queues the redraw in the new style.
        settle();
        return id;
    }

    /** The rows the launcher gets from the widget's list (its tag) through SDKWidgetService: each row's texts. */
    public static List<String> rows(int id, String tag) {
        // A new service and factory for every call, keyed by the system widget id and the list's
        // tag, as the launcher's adapter would ask.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(SDKWidgetService.class)
                .onGetViewFactory(new Intent().putExtra("_system_widget_id", id).putExtra(SDKWidgetService.EXTRA_TAG, tag));
        // Loads the data on the calling thread; LauncherWidgetsTest.rows runs the same step on the
        // executor instead.
        rows.onDataSetChanged();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row's RemoteViews is inflated with no parent, and its visible texts are joined
            // by one space, so a row showing "a" and "b" becomes "a b".
            out.add(String.join(" ", texts(rows.getViewAt(i).apply(RuntimeEnvironment.getApplication(), null))));
        }
        return out;
    }

    /** The text the widget shows in that view, on a screen. */
    public String text(int id, int viewId) {
        // Goes through shown(), so views that fill in only once attached have done so; a view id
        // missing from the widget fails with a NullPointerException, and a non-TextView fails the
        // cast.
        return ((TextView) shown(id).findViewById(viewId)).getText().toString();
    }

    /** A style of key and value pairs. */
    public static WidgetConfig style(Object... pairs) {
        WidgetConfig style = new WidgetConfig();
        // Even indexes are keys and must be Strings; an odd number of arguments fails at pairs[i +
        // 1] with an out-of-bounds error.
        for (int i = 0; i < pairs.length; i += 2) {
            style.put((String) pairs[i], pairs[i + 1]);
        }
        return style;
    }

    /**
     * Opens the widget's design page beside its preview, as the app does, and shows each of its
     * tabs; the page is the widget's @WidgetBinding.
     */
    public static WidgetDesignActivity openDesignPage(int widgetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetDesignActivity.class).putExtra("_widget_id", widgetId);
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, intent).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // The fragment put in design_container must be exactly the class the widget info names as
        // its binding.
        assertEquals(AppWidgetCenter.instance.getWidgetInfoById(widgetId).binding, page.getClass());
        for (int i = 0; i < page.catalogs.size(); i++) {
            // Every catalog is shown in index order, so each tab's items are built at least once
            // before the preview check.
            page.showCatalog(i);
        }
        // The preview must have at least one child after all tabs have been shown.
        assertTrue(design.binding.widgetViewer.getChildCount() > 0);
        return design;
    }

    /** The widget's view on a screen, as the launcher shows it: clocks tell the time once attached. */
    public View shown(int id) {
        View view = view(id);
        View root = view;
        // Climbs to the topmost View ancestor, since only the root can become an activity's
        // content.
        while (root.getParent() instanceof View) {
            root = (View) root.getParent();
        }
        // A root already attached, for example by an earlier call, is left where it is, so
        // repeated calls do not re-parent it.
        if (!root.isAttachedToWindow()) {
            Robolectric.setupActivity(Activity.class).setContentView(root);
        }
        return view;
    }

    /** Taps the view and lets the broadcast, the click task and the redraw run. */
    public void tap(int id, int viewId) {
        View target = view(id).findViewById(viewId);
        if (target == null) {
            // Fails with a message naming the view and the widget, rather than a bare
            // NullPointerException from performClick.
            throw new AssertionError("no view " + viewId + " on widget " + id);
        }
        target.performClick();
        settle();
    }

    /** Runs what the main thread and the widget executor have queued, timers included. */
    public static void settle() {
        // Six rounds: each advances the main looper by one simulated second, so delayed posts and
        // timers fire, and then blocks until the executor has run an empty task. Work that hops
        // from main thread to executor and back several times therefore finishes within the loop.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                AppWidgetCenter.instance.executor.submit(() -> { }).get();
            } catch (Exception e) {
                // Any failure or interruption while waiting on the executor fails the test.
                throw new AssertionError(e);
            }
        }
        // A last pass runs what is due on the main thread without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (network answers arrive there), or fails. */
    public static void await(String what, java.util.function.BooleanSupplier condition) {
        // The deadline is ten seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each pass moves the looper 50 simulated milliseconds and then sleeps 20 real ones,
            // so threads off the main thread get time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts the widget's views show, in layout order, visible ones only. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing; the text is taken before the view's children, giving
        // depth-first layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
