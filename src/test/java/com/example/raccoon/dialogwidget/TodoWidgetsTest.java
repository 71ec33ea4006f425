/*
 * Drives to-do widgets through a simulated home screen under Robolectric. Widgets are placed with
 * HomeScreen, then acted on by taps, launcher-style item-click broadcasts and the app's own add,
 * edit, detail and design screens. Results are checked by reading the rendered rows. Every action
 * is followed by HomeScreen.settle() before any view is read. Items are looked up by the placed
 * widget's serialId, which keeps two placed lists apart. A screen reached from a widget arrives as
 * two started activities, SDKFunctionActivity first, so the helpers consume them in that order.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x4;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.todo.ListTodoWidget;
import com.jalnezo.widget.todo.QuadrantWidget;
import com.jalnezo.widget.todo.db.WidgetTodoDatabase;
import com.jalnezo.widget.todo.miui.MiuiTodo4x2WidgetProvider;
import com.jalnezo.widget.todo.miui.MiuiTodo4x4WidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;

import unnamed.AddTodoActivity;
import unnamed.BaseDesignFragment;
import unnamed.SwitchDesign;
import unnamed.QuadrantEditActivity;
import unnamed.TodoItem;
import unnamed.TodoDetailActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** To-do lists and the MIUI-style to-do cards on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.jalnezo.widget.todo.QuadrantWidget"})
public class TodoWidgetsTest {
    // Robolectric's application, used both to start activities and to read the queue of activities
    // that widget taps started.
    private final Application app = RuntimeEnvironment.getApplication();
    // Shared singleton whose runningWidgets maps a system widget id to its running widget, and
    // that widget's serialId keys the to-do data.
    private final AppWidgetCenter center = AppWidgetCenter.instance;
    // A fresh home screen for each test, since JUnit builds a new instance of the class for every
    // test method.
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        // Every test runs with privacy agreed, set before any widget is placed.
        WidgetConstants.setPrivacyAgreed(true);
    }

    /** Opens the list's add screen from its + button and adds the to-do. */
    private void add(int id, String title) {
        // The tap starts SDKFunctionActivity, and creating it is what starts AddTodoActivity, so
        // the two queued intents must be taken in this order or the second builder gets the wrong
        // intent.
        home.tap(id, R.id.todo_item_add_btn);
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Activity add = Robolectric.buildActivity(AddTodoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.title_et)).setText(title);
        // Saving and then settling lets the list redraw before the caller reads its rows.
        add.findViewById(R.id.save_btn).performClick();
        HomeScreen.settle();
    }

    /** What the launcher sends when a row's view is tapped. */
    private void tapRow(int id, int viewId, String itemId) {
        // The extras mirror a launcher row-click broadcast: the system id picks the provider,
        // _listview and _view_id name the list and the tapped view, and id carries the item; _pos
        // is 0 for every call.
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 7)
                .putExtra("_listview", R.id.todo_list).putExtra("_view_id", viewId).putExtra("_pos", 0).putExtra("id", itemId);
        // The broadcast goes straight to the provider registered for this id, so no launcher is
        // involved.
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
    }

    private String idOf(int id, String title) {
        // Scans only this widget's items, so an equal title on another placed list is never found;
        // the first match wins.
        for (com.jalnezo.widget.todo.bean.ToDoItemBean item : ListTodoWidget.todoStore.getAll(center.runningWidgets.get(id).widget.serialId)) {
            if (item.getTitle().equals(title)) {
                return item.getId();
            }
        }
        // Fails the test when no item on this widget has that title.
        throw new AssertionError("no " + title);
    }

    @Test
    public void todoListAddsTicksReopensAndDeletesItsOwnItems() {
        // Default config, so ticking an item only marks it done.
        int id = home.place(SDKWidgetProvider4x2.class, ListTodoWidget.class, new WidgetConfig());
        ListView list = home.view(id).findViewById(R.id.todo_list);
        // With no items, the refresh button is the list's empty view.
        assertSame(home.view(id).findViewById(R.id.todo_item_refresh_btn), list.getEmptyView());
        add(id, "买牛奶");
        add(id, "交电费");
        // Newest first: 交电费 was added second but is listed first.
        assertEquals(Arrays.asList("交电费", "买牛奶"), HomeScreen.rows(id, "todo"));

        // A done row reads back with its title twice, so 买牛奶 becomes "买牛奶 买牛奶" and moves below the
        // open item.
        tapRow(id, R.id.todo_item_status_icon, idOf(id, "买牛奶"));
        // done: struck through, after the open ones
        assertEquals(Arrays.asList("交电费", "买牛奶 买牛奶"), HomeScreen.rows(id, "todo"));
        // A second tick on the same id reopens the item and restores the plain row.
        tapRow(id, R.id.todo_item_status_icon, idOf(id, "买牛奶"));
        assertEquals(Arrays.asList("交电费", "买牛奶"), HomeScreen.rows(id, "todo"));

        int other = home.place(SDKWidgetProvider4x2.class, ListTodoWidget.class, style("todo_done_delete", true));
        assertEquals(Collections.emptyList(), HomeScreen.rows(other, "todo"));
        add(other, "遛狗");
        tapRow(other, R.id.todo_item_status_icon, idOf(other, "遛狗"));
        assertEquals(Collections.emptyList(), HomeScreen.rows(other, "todo"));
        // The first list still has its two rows, so the delete touched only the other widget's
        // data.
        assertEquals(2, HomeScreen.rows(id, "todo").size());

        String milk = idOf(id, "买牛奶");
        // Tapping the row's content rather than its status icon leads to the detail screen for
        // that item id.
        tapRow(id, R.id.todo_content_layout, milk);
        // Consumes the SDKFunctionActivity intent first, as in add, so the detail intent is next
        // in the queue.
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(TodoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(milk, detail.getStringExtra("id"));
        Activity screen = Robolectric.buildActivity(TodoDetailActivity.class, detail).setup().get();
        // Deleting from the detail screen removes 买牛奶 from the placed list once settled.
        screen.findViewById(R.id.delete_btn).performClick();
        HomeScreen.settle();
        assertEquals(Collections.singletonList("交电费"), HomeScreen.rows(id, "todo"));
    }

    @Test
    public void applyingItsDesignKeepsThePlacedListsItems() {
        int id = home.place(SDKWidgetProvider4x2.class, ListTodoWidget.class, new WidgetConfig());
        add(id, "买牛奶");
        // Passing the system widget id makes the design page edit this placed widget rather than a
        // new one.
        Intent intent = new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id);
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, intent).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // The to-do options sit in the last catalog, which is shown before its first item's switch
        // is reached.
        int todoTab = page.catalogs.size() - 1;
        page.showCatalog(todoTab);
        ((SwitchDesign) page.catalogs.get(todoTab).items.get(0)).binding.switchBtn.setChecked(true);
        // Applying the design keeps the existing item, as the next assertion shows; the switch
        // takes effect only for later ticks.
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals(Collections.singletonList("买牛奶"), HomeScreen.rows(id, "todo"));
        // done deletes it now
        tapRow(id, R.id.todo_item_status_icon, idOf(id, "买牛奶"));
        assertEquals(Collections.emptyList(), HomeScreen.rows(id, "todo"));
    }

    /** The titles of the card's rows (its dividers and add row left out). */
    private List<String> cardRows(int id) {
        // Skips children without a title view, such as dividers and the add row, and hidden
        // children, so only shown to-do titles come back, in order.
        List<String> titles = new ArrayList<>();
        ViewGroup rows = home.view(id).findViewById(R.id.list_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View title = rows.getChildAt(i).findViewById(R.id.todo_item_title);
            if (title != null && rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void miuiTodoCardsShowUpToTheirRowsAndHideTheirAddButtonWhenFull() {
        int small = home.place(MiuiTodo4x2WidgetProvider.class);
        ViewGroup rows = home.view(small).findViewById(R.id.list_container);
        // A fresh 4x2 card has a single child in list_container: the add row.
        assertEquals(1, rows.getChildCount());
        assertNotNull(rows.findViewById(R.id.item_wrap_add));
        for (String title : Arrays.asList("一", "二", "三")) {
            // The add button stays visible before each of the three adds.
            assertEquals(View.VISIBLE, home.view(small).findViewById(R.id.todo_item_add_btn).getVisibility());
            add(small, title);
        }
        assertEquals(Arrays.asList("一", "二", "三"), cardRows(small));
        // With three items the small card is full, and its add button is gone.
        assertEquals(View.GONE, home.view(small).findViewById(R.id.todo_item_add_btn).getVisibility());

        // The 4x4 card takes eight items before it hides its add button.
        int big = home.place(MiuiTodo4x4WidgetProvider.class);
        List<String> titles = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");
        for (String title : titles) {
            add(big, title);
        }
        assertEquals(titles, cardRows(big));
        assertEquals(View.GONE, home.view(big).findViewById(R.id.todo_item_add_btn).getVisibility());
    }

    /** Adds a to-do through the board's quadrant at that slot, as a tap on it does. */
    private void addToSlot(int id, int slotView, String title) {
        // Tapping a slot starts SDKFunctionActivity, whose creation starts QuadrantEditActivity
        // for that slot; the intents are taken in that order.
        home.tap(id, slotView);
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Activity add = Robolectric.buildActivity(QuadrantEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.title_et)).setText(title);
        add.findViewById(R.id.save_btn).performClick();
        HomeScreen.settle();
    }

    @Test
    public void quadrantBoardAddsToItsSlotsTicksAndFollowsItsOrder() {
        int id = home.place(SDKWidgetProvider4x4.class, QuadrantWidget.class, new WidgetConfig());
        addToSlot(id, R.id.wrap_left_bottom, "写周报");
        // Only the tapped slot gets the item, and right_top stays empty.
        assertEquals(Collections.singletonList("写周报"), HomeScreen.rows(id, "left_bottom"));
        assertEquals(Collections.emptyList(), HomeScreen.rows(id, "right_top"));
        // In the default order the left-bottom slot stores items under quadrant 2, which is what
        // this query asks for.
        TodoItem item = WidgetTodoDatabase.getInstance().getDao().queryItems(center.runningWidgets.get(id).widget.serialId, 2).get(0);
        // Same row-click broadcast as tapRow, but for left_bottom_list and without a _pos extra.
        Intent tick = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 101)
                .putExtra("_listview", R.id.left_bottom_list).putExtra("_view_id", R.id.todo_item_status_icon).putExtra("id", item.id);
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tick);
        HomeScreen.settle();
        assertEquals(Collections.singletonList("写周报 写周报"), HomeScreen.rows(id, "left_bottom"));
        // Sending the same intent again toggles the item back to open.
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tick);
        HomeScreen.settle();
        assertEquals(Collections.singletonList("写周报"), HomeScreen.rows(id, "left_bottom"));

        // quadrant 2 first: it moves to the right top, with its title and colour
        int sorted = home.place(SDKWidgetProvider4x4.class, QuadrantWidget.class, style("sort", new int[]{2, 3, 0, 1}));
        // With sort {2, 3, 0, 1} the slots follow that order, so the left-bottom slot no longer
        // belongs to quadrant 2.
        addToSlot(sorted, R.id.wrap_left_bottom, "买菜");
        // The right-top title now carries the left-bottom quadrant's name and colour 3, because
        // quadrant 2 comes first in the sort.
        TextView title = home.view(sorted).findViewById(R.id.right_top_title);
        assertEquals(app.getString(R.string.todo_quadrant_left_bottom), title.getText().toString());
        assertEquals(app.getColor(R.color.appwidget_todo_quadrant_color3), title.getCurrentTextColor());
        assertEquals(Collections.singletonList("买菜"), HomeScreen.rows(sorted, "left_bottom"));
        // The item added there is stored under quadrant 0, where the unsorted board used quadrant
        // 2 for the same slot.
        assertEquals(0, WidgetTodoDatabase.getInstance().getDao().queryItems(center.runningWidgets.get(sorted).widget.serialId, 0).get(0).quadrant);
    }

    @Test
    public void quadrantBoardAsksForVipADayAfterItIsPlaced() {
        // Pins the clock to now, so the placement time and the later jump are measured from the
        // same base.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        int id = home.place(SDKWidgetProvider4x4.class, QuadrantWidget.class, new WidgetConfig());
        // A freshly placed board hides the VIP tip.
        assertEquals(View.GONE, home.view(id).findViewById(R.id.wrap_vip_tips).getVisibility());
        // 86,400,000 ms is 24 × 60 × 60 × 1000, one day after placement, and refreshWidget redraws
        // the board at that time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 86_400_000L);
        center.refreshWidget(id);
        HomeScreen.settle();
        assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.wrap_vip_tips).getVisibility());
        // Tapping the tip opens the main activity with its tab extra set to 3.
        home.tap(id, R.id.wrap_vip_tips);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.raccoon.dialogwidget.app.activity.main.MainActivity", main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("tab", 0));

        // With VIP on, the tip is hidden again; the finally block resets the flag so later tests
        // start without VIP.
        RaccoonComm.setVipForTest(true);
        try {
            center.refreshWidget(id);
            HomeScreen.settle();
            assertEquals(View.GONE, home.view(id).findViewById(R.id.wrap_vip_tips).getVisibility());
        } finally {
            RaccoonComm.setVipForTest(false);
        }
    }

    @Test
    public void eachDesignPageOpensBesideItsPreview() {
        // Each number is handed to HomeScreen.openDesignPage as a widget id, and the test passes
        // when none of the calls throws.
        for (int widgetId : new int[]{7, 88, 89, 101}) {
            HomeScreen.openDesignPage(widgetId);
        }
    }
}
