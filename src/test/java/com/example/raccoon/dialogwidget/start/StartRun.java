/*
 * Runs the whole app once under Robolectric with native graphics, so views draw into real bitmaps
 * that are saved as PNGs under target/start. Order matters: the server is started, a widget is
 * placed before consent, the main screen's dialog is accepted, and then the tabs and every
 * registered widget are shown. Each widget is placed on a provider sized from its preview, given a
 * start style, and handed to the other test classes' startPlaced hooks. It is then settled, drawn
 * and tapped. Texts and opened activities are printed to standard output, which is what AppStart
 * shows.
 */
package com.example.raccoon.dialogwidget.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.example.raccoon.dialogwidget.HistoryHoroscopeWidgetsTest;
import com.example.raccoon.dialogwidget.DeviceWidgetsTest;
import com.example.raccoon.dialogwidget.HomeScreen;
import com.example.raccoon.dialogwidget.LauncherWidgetsTest;
import com.example.raccoon.dialogwidget.MusicNotificationWidgetsTest;
import com.example.raccoon.dialogwidget.NewsWidgetsTest;
import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.app.activity.main.MainActivity;
import com.example.raccoon.dialogwidget.app.activity.main.discover.DiscoverFragment;
import com.example.raccoon.dialogwidget.app.activity.main.home.HomeFragment;
import com.example.raccoon.dialogwidget.app.config.WidgetGroupEnum;
import com.example.raccoon.stubs.AppServer;
import com.jalnezo.comm.widget.global.app.BaseApp;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ProviderClass;
import unnamed.SerialIds;
import unnamed.WidgetConstants;
import unnamed.WidgetMeta;

/**
 * What AppStart runs: the app starts; a widget is placed before and after the privacy consent;
 * the main screen's home and discover tabs are shown; then each widget is placed, shown and
 * tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Relative to the working directory, so pictures land in target/start of wherever the command
     * is run.
     */
    private final File out = new File("target/start");

    @Test
    public void run() throws IOException {
        out.mkdirs();
        // the emulated clock starts near 1970; the home screen's clocks show today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // ensureRunning starts one server per JVM and sets the raccoon.server system property.
        // This must happen before the app and widgets make their first request.
        System.out.println("== app server (stand-in) at " + AppServer.ensureRunning());
        AppWidgetCenter center = AppWidgetCenter.instance;
        HomeScreen home = new HomeScreen();
        System.out.println("== app started: " + center.registry.widgets.size() + " widgets registered");

        // Placed before MainActivity exists, so consent has not been given yet and the widget
        // draws its pre-consent state.
        int first = home.place(SDKWidgetProvider2x2.class);
        show(home, first, 2, 2, "privacy_tip", "a new widget before the privacy policy is accepted");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up MainActivity is what raises the consent dialog; the cast assumes the latest
        // dialog is that AlertDialog.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== main screen asks: " + shadowOf(consent).getTitle() + " -> agree");
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling after the click lets the already placed widget redraw, now past consent.
        HomeScreen.settle();
        show(home, first, 2, 2, "config_widget", "the new widget after it is accepted");
        tap(home.view(first));

        HomeFragment homeTab = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The home tab's list is filled from the server asynchronously, so the run waits until it
        // holds more than four items before drawing it.
        HomeScreen.await("the server's widgets", () -> homeTab.getAdapter().getItemCount() > 4);
        screen(main, "home_tab", "home tab");
        main.binding.bottomNav.setSelectedItemId(MainActivity.TAB_DISCOVER);
        // The fragment is looked up again because switching tabs replaces what fragment_container
        // holds.
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        discover.selectGroup(WidgetGroupEnum.TEXT);
        screen(main, "discover_tab", "discover tab, group " + WidgetGroupEnum.TEXT.getTitle());

        DeviceWidgetsTest.startPhone(app);
        // Every widget in the registry is placed in turn on the same home screen; ones with a
        // negative widgetId are not placed.
        for (WidgetMeta meta : center.registry.widgets) {
            if (meta.widgetId < 0) {
                continue;
            }
            // placed at the size of its preview, as the app adds it
            int cellsW = meta.previewWidth > 2 ? 4 : 2;
            int cellsH = meta.previewHeight > 2 ? 4 : Math.max(1, meta.previewHeight);
            ProviderClass own = meta.widgetClass.getAnnotation(ProviderClass.class);
            int id;
            if (own != null) {
                // a widget with its own provider is placed through it, as the launcher adds it
                id = home.place(own.value());
                // A widget with its own provider keeps its preview size unrounded, since no SDK
                // provider size had to be picked.
                cellsW = meta.previewWidth;
                cellsH = meta.previewHeight;
            } else {
                id = home.place(providerFor(cellsW, cellsH));
                // The start style is built inside out: MusicNotification's result goes to News,
                // then to HistoryHoroscope, then to Launcher, each given the widget class.
                center.changeWidget(id, SerialIds.generate(), meta, LauncherWidgetsTest.startStyle(app, meta.widgetClass,
                        HistoryHoroscopeWidgetsTest.startStyle(meta.widgetClass, NewsWidgetsTest.startStyle(
                                MusicNotificationWidgetsTest.startStyle(app, meta.widgetClass), meta.widgetClass))));
            }
            HomeScreen.settle();
            // The per-suite hooks run after the first settle, so they act on a widget that is
            // already bound to its id.
            MusicNotificationWidgetsTest.startPlaced(meta.widgetClass, id);
            HistoryHoroscopeWidgetsTest.startPlaced(meta.widgetClass, id);
            DeviceWidgetsTest.startPlaced(meta.widgetClass, id);
            NewsWidgetsTest.startPlaced(home, meta.widgetClass, id);
            LauncherWidgetsTest.startPlaced(meta.widgetClass, id);
            // widgets that fetch from the server when placed get its answer on the main thread
            sleep(300);
            HomeScreen.settle();
            show(home, id, cellsW, cellsH, "widget_" + meta.widgetId, meta.widgetName);
            tap(home.view(id));
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so it fails the run rather than being
            // swallowed.
            throw new AssertionError(e);
        }
    }

    /** Prints the screen's texts and writes its picture. */
    private void screen(MainActivity activity, String name, String title) throws IOException {
        HomeScreen.settle();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at its current size, so the PNG matches what the
        // activity's window holds after settling.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        write(root, root.getWidth(), root.getHeight(), name);
        System.out.println("== " + title + ": " + HomeScreen.texts(activity.findViewById(R.id.fragment_container)));
    }

    /**
     * Only four SDK sizes exist. Any width other than 4 gives a 2-wide provider, and any height
     * other than 4 gives the 4x2 provider. For example, 4x1 maps to 4x2, and 2x4 maps to 2x2.
     */
    private static Class<? extends AppWidgetProvider> providerFor(int cellsW, int cellsH) {
        if (cellsW == 4) {
            return cellsH == 4 ? SDKWidgetProvider4x4.class : SDKWidgetProvider4x2.class;
        }
        return cellsH == 1 ? SDKWidgetProvider2x1.class : SDKWidgetProvider2x2.class;
    }

    /** Taps the first view that takes taps and prints what opens. */
    private void tap(View root) {
        View target = firstClickable(root);
        if (target == null) {
            return;
        }
        target.performClick();
        HomeScreen.settle();
        // Reading the next started activity also removes it, so a later tap's check does not see
        // this one.
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("   tap opens: " + (next == null ? "nothing" : next.getComponent().getShortClassName()
                + (next.hasExtra("_class_name") ? " -> " + next.getStringExtra("_class_name") : "")));
    }

    /**
     * A depth-first search in child order: a parent with its own click listener wins over its
     * children, and the first match in drawing order is returned.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the widget's texts and writes its picture at the size of its cells. */
    private void show(HomeScreen home, int id, int cellsW, int cellsH, String name, String title) throws IOException {
        View view = home.shown(id);
        float density = app.getResources().getDisplayMetrics().density;
        // Each cell is 70 dp minus a 30 dp margin overall. At xhdpi, density 2, 2 cells give (140
        // - 30) * 2 = 220 px and 4 cells give 500 px.
        int width = Math.round((70 * cellsW - 30) * density);
        int height = Math.round((70 * cellsH - 30) * density);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        File file = write(view, width, height, name);
        System.out.println("== " + title + " (id " + id + "): " + HomeScreen.texts(view) + "  -> " + file);
    }

    private File write(View view, int width, int height, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is filled with an opaque color before drawing, so the widget's transparent
        // areas still show up in the PNG.
        bitmap.eraseColor(0xFF90A4AE);
        view.draw(new Canvas(bitmap));
        File file = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the picture.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
