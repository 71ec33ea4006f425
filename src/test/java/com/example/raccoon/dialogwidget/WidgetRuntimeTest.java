/*
 * Robolectric tests of the widget runtime from the home screen's side. Each test places a widget
 * on an SDK provider class through HomeScreen and may swap in a concrete widget with choose. It
 * then settles, reads the drawn texts or taps a view, and checks the intent that was started.
 * AppWidgetCenter.instance is one shared object, so its runningWidgets, widgetDao and styles are
 * where the tests look after each step. Reading a view is only meaningful after HomeScreen.settle
 * has followed the change that redraws it.
 */
package com.example.raccoon.dialogwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.raccoon.dialogwidget.app.activity.WidgetChooseActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.text.CardTextWidget;
import com.jalnezo.widget.text.ChipTextWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import unnamed.BaseWidget;
import unnamed.SerialIds;
import unnamed.TextEditActivity;
import unnamed.ThemeUtils;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;
import unnamed.WidgetTextColor;

/** Widgets on the home screen: placed through the app's providers, drawn, tapped, removed. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRuntimeTest {
    /**
     * The text CardTextWidget is expected to draw with an empty WidgetConfig; the editor test then
     * replaces it on one widget only.
     */
    private static final String CARD_TEXT = "人生太短暂，不要去做一些根本没有人想要的东西。";
    /**
     * The text ChipTextWidget is expected to draw with an empty WidgetConfig; it must survive an
     * edit made to the card widget.
     */
    private static final String CHIP_TEXT = "拼搏奋斗，励志笃行。";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance for the whole app, read directly so the tests can inspect its records, styles
     * and running widgets.
     */
    private final AppWidgetCenter center = AppWidgetCenter.instance;
    private HomeScreen home;

    @Before
    public void setUp() {
        // A new HomeScreen each test, so widget ids placed by one test are not reused by the next.
        home = new HomeScreen();
        // Set before every placement: StartRun shows that a widget placed before consent draws a
        // privacy tip instead of the chooser tip these tests expect.
        WidgetConstants.setPrivacyAgreed(true);
    }

    /** What the widget chooser does: the chosen widget replaces the one on the id. */
    private String choose(int id, Class<? extends BaseWidget> widget, WidgetConfig style) {
        // A fresh serial id per choice; it is returned because the widget's files live under
        // .widget/<serialId>, which the removal test needs.
        String serialId = SerialIds.generate();
        // The registry entry for the widget class is bound to the system widget id together with
        // the style, replacing whatever that id showed before.
        center.changeWidget(id, serialId, center.getWidgetInfoByClass(widget), style);
        // Settling here lets every caller read the redrawn view straight after choose returns.
        HomeScreen.settle();
        return serialId;
    }

    @Test
    public void newWidgetShowsTheChooserTipAndItsTapOpensTheChooser() {
        // No widget is chosen, so the 2x1 provider draws only the chooser tip.
        int id = home.place(SDKWidgetProvider2x1.class);
        assertEquals(Collections.singletonList("点击选择微件"), HomeScreen.texts(home.view(id)));

        home.tap(id, R.id.parent_layout);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetChooseActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser learns which system widget to fill and the cell size it must fit: 2 by 1
        // here, matching the 2x1 provider.
        assertEquals(id, chooser.getIntExtra("_system_widget_id", -1));
        assertEquals(2, chooser.getIntExtra("_need_width", -1));
        assertEquals(1, chooser.getIntExtra("_need_height", -1));
        // -2 marks the chooser tip as the widget on this id; the last test reuses it as a tap that
        // no longer matches.
        assertEquals(-2, chooser.getIntExtra("_widget_id", 0));
        assertEquals("PendingIntent", chooser.getStringExtra("_from"));
        assertNotNull(chooser.getStringExtra("_serial_id"));
    }

    @Test
    public void textWidgetsShowTheirTextAndTheEditorChangesIt() {
        int chip = home.place(SDKWidgetProvider2x1.class);
        choose(chip, ChipTextWidget.class, new WidgetConfig());
        assertEquals(Collections.singletonList(CHIP_TEXT), HomeScreen.texts(home.view(chip)));
        // The chip widget's tap goes straight to the text editor, named by the _class_name extra.
        home.tap(chip, R.id.chip_layout);
        assertEquals(TextEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra("_class_name"));

        int card = home.place(SDKWidgetProvider2x2.class);
        choose(card, CardTextWidget.class, new WidgetConfig());
        assertEquals(Collections.singletonList(CARD_TEXT), HomeScreen.texts(home.view(card)));

        // The card's tap goes first to SDKFunctionActivity, which is only shown to start the
        // editor when it is created.
        home.tap(card, R.id.root);
        Intent function = shadowOf(app).getNextStartedActivity();
        assertEquals(SDKFunctionActivity.class.getName(), function.getComponent().getClassName());
        // Only creating the function activity starts the editor, so the next started intent
        // checked below is the editor's and not the function activity's.
        Robolectric.buildActivity(SDKFunctionActivity.class, function).create();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(TextEditActivity.class.getName(), editor.getComponent().getClassName());

        // setup() takes the editor through create, start and resume, so its views are bound and
        // filled before they are read.
        Activity edit = Robolectric.buildActivity(TextEditActivity.class, editor).setup().get();
        TextView field = edit.findViewById(R.id.edit_text);
        // The editor opens with the card's current text.
        assertEquals(CARD_TEXT, field.getText().toString());
        field.setText("浣熊来了");
        edit.findViewById(R.id.save_btn).performClick();
        // After saving, the card redraws with the new text, while the chip on the other id keeps
        // its own. This shows that an edit stays with its own widget.
        HomeScreen.settle();
        assertEquals(Collections.singletonList("浣熊来了"), HomeScreen.texts(home.view(card)));
        assertEquals(Collections.singletonList(CHIP_TEXT), HomeScreen.texts(home.view(chip)));
    }

    @Test
    public void savedStyleIsDrawnAgainAfterTheAppRestarts() {
        int id = home.place(SDKWidgetProvider2x2.class);
        WidgetConfig style = new WidgetConfig();
        WidgetTextColor.setTextColor(style, 0xFF8F00);
        ThemeUtils.setBgColor(style, 0x263238);
        choose(id, CardTextWidget.class, style);

        // Running Application.onCreate again acts as a restart: the assertion below shows that no
        // running widget is left for the id.
        app.onCreate();
        assertNull(center.runningWidgets.get(id));
        // The system's update broadcast is sent to the provider that owns the id, the way a
        // launcher would after a restart. The widget must be rebuilt from the saved record and
        // style alone.
        home.shadow.getAppWidgetProviderFor(id).onUpdate(app, home.manager, new int[]{id});
        HomeScreen.settle();

        TextView text = home.view(id).findViewById(R.id.content_tv);
        assertEquals(CARD_TEXT, text.getText().toString());
        assertEquals(0xFFFF8F00, text.getCurrentTextColor());
        // The rebuilt instance is of the class chosen before the restart.
        assertTrue(center.runningWidgets.get(id).widget instanceof CardTextWidget);
    }

    @Test
    public void removingAWidgetDeletesItsRecordAndFiles() throws Exception {
        int id = home.place(SDKWidgetProvider2x2.class);
        String serialId = choose(id, CardTextWidget.class, new WidgetConfig());
        // The test creates the widget's file folder itself, so that the assertion after deletion
        // proves onDeleted removes it along with its contents.
        File dir = new File(app.getExternalFilesDir(null), ".widget/" + serialId);
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "picture.png").createNewFile());

        // Deletion is triggered the way the system does it, through the provider's onDeleted with
        // the removed id.
        home.shadow.getAppWidgetProviderFor(id).onDeleted(app, new int[]{id});
        HomeScreen.settle();
        assertNull(center.widgetDao.getRecord(id));
        // A deleted widget's style reads back as an empty JSON object, not null.
        assertEquals("{}", center.getStyle(serialId).toString());
        assertFalse(dir.exists());
        assertNull(center.runningWidgets.get(id));
    }

    @Test
    public void aTapDrawnForAnotherWidgetIsDropped() {
        int id = home.place(SDKWidgetProvider2x2.class);
        choose(id, CardTextWidget.class, new WidgetConfig());
        // The tap names this id but carries _widget_id -2, the chooser tip's id, while the id now
        // shows a CardTextWidget. It stands for a tap on a view drawn before the widget changed.
        Intent staleTap = new Intent("action_widget_click")
                .putExtra("_system_widget_id", id)
                .putExtra("_widget_id", -2)
                .putExtra("_view_id", R.id.parent_layout);
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, staleTap);
        HomeScreen.settle();
        // The provider drops the mismatched tap, so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
