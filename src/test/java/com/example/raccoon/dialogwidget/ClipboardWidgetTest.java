/*
 * Tests the clipboard list widget through HomeScreen. Texts are added on ClipboardAddActivity,
 * reached from the widget's + button through SDKFunctionActivity. Rows are read back with
 * HomeScreen.rows under the clipboard tag. Row taps reach the provider as the launcher's
 * item-click intent, carrying either the text to copy or an item id that opens
 * ClipboardDetailActivity. Items live in ListClipboardWidget.clipboardStore keyed by each running
 * widget's serialId, which keeps two placed widgets apart.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.clipboard.ListClipboardWidget;
import com.jalnezo.widget.clipboard.data.ClipboardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import unnamed.ClipboardAddActivity;
import unnamed.ClipboardDetailActivity;
import unnamed.WidgetConstants;

/** The clipboard list on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
    }

    private int place() {
        // An empty style gives the default look, and each call places a new widget with its own
        // serialId.
        return home.place(SDKWidgetProvider4x2.class, ListClipboardWidget.class, style());
    }

    /** Opens the add screen from the widget's + button and saves the text. */
    private void add(int id, String text) {
        home.tap(id, R.id.add_btn);
        // The first started intent is SDKFunctionActivity's, and creating it starts the add
        // screen, which setup then runs.
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Activity add = Robolectric.buildActivity(ClipboardAddActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.content_et)).setText(text);
        add.findViewById(R.id.save_btn).performClick();
        // settle lets the save and the widget update finish before rows are read.
        HomeScreen.settle();
    }

    /** What the launcher sends when a row's view is tapped, with the row's fill-in extra. */
    private void tapRow(int id, int viewId, String key, String value) {
        // 16 is the clipboard kind's number, the same one openDesignPage(16) uses. key and value
        // form the row's fill-in extra: content for the copy icon, id for the text area.
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 16)
                .putExtra("_listview", R.id.list).putExtra("_view_id", viewId).putExtra("_pos", 0).putExtra(key, value);
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
    }

    private String idOf(int id, String text) {
        // Searches only this widget's items and throws AssertionError when the text is not stored.
        for (ClipboardItem item : ListClipboardWidget.clipboardStore.getAll(AppWidgetCenter.instance.runningWidgets.get(id).widget.serialId)) {
            if (item.content.equals(text)) {
                return item.id;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void addedTextsShowAsRowsLatestFirst() {
        int id = place();
        add(id, "会话微件");
        add(id, "快递单号 YT1");
        // The newest text is the first row.
        assertEquals(Arrays.asList("快递单号 YT1", "会话微件"), HomeScreen.rows(id, "clipboard"));
    }

    @Test
    public void rowIconCopiesItsText() {
        int id = place();
        // No item is added first: the copied text comes from the tap's content extra alone.
        tapRow(id, R.id.clipboard_item_status_icon, "content", "快递单号 YT1");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("快递单号 YT1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensItsDetailWhereEditAndDeleteShowOnTheWidget() {
        int id = place();
        add(id, "会话微件");
        add(id, "快递单号 YT1");
        String itemId = idOf(id, "会话微件");
        // The id extra is what lets the detail screen load this one item.
        tapRow(id, R.id.clipboard_content_layout, "id", itemId);
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipboardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(itemId, detail.getStringExtra("id"));

        Activity screen = Robolectric.buildActivity(ClipboardDetailActivity.class, detail).setup().get();
        ((EditText) screen.findViewById(R.id.content_et)).setText("会话微件 2");
        screen.findViewById(R.id.save_btn).performClick();
        // The widget shows the edit only after refresh_btn reloads it.
        home.tap(id, R.id.refresh_btn);
        assertEquals(Arrays.asList("快递单号 YT1", "会话微件 2"), HomeScreen.rows(id, "clipboard"));

        // A fresh detail screen built from the same intent now loads the edited item, and its
        // delete button removes it.
        screen = Robolectric.buildActivity(ClipboardDetailActivity.class, detail).setup().get();
        screen.findViewById(R.id.delete_btn).performClick();
        home.tap(id, R.id.refresh_btn);
        assertEquals(Collections.singletonList("快递单号 YT1"), HomeScreen.rows(id, "clipboard"));
    }

    @Test
    public void eachPlacedClipboardKeepsItsOwnList() {
        int first = place();
        int second = place();
        add(first, "会话微件");
        add(second, "快递单号 YT1");
        // Each widget's list holds only what was added through its own + button.
        assertEquals(Collections.singletonList("会话微件"), HomeScreen.rows(first, "clipboard"));
        assertEquals(Collections.singletonList("快递单号 YT1"), HomeScreen.rows(second, "clipboard"));
    }

    @Test
    public void emptyListShowsTheRefreshButton() {
        int id = place();
        assertEquals(Collections.emptyList(), HomeScreen.rows(id, "clipboard"));
        ListView list = home.view(id).findViewById(R.id.list);
        // With no rows the list uses refresh_btn as its empty view, so the refresh control takes
        // the list's place.
        assertSame(home.view(id).findViewById(R.id.refresh_btn), list.getEmptyView());
    }

    @Test
    public void designPageOpensBesideItsPreview() {
        HomeScreen.openDesignPage(16);
    }
}
