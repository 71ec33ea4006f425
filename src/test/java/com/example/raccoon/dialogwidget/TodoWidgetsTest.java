package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.todo.ListTodoWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import unnamed.AddTodoActivity;
import unnamed.TodoDetailActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** To-do lists on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TodoWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetCenter center = AppWidgetCenter.instance;
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setBackground(true);
    }

    /** Opens the list's add screen from its + button and adds the to-do. */
    private void add(int id, String title) {
        home.tap(id, R.id.todo_item_add_btn);
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Activity add = Robolectric.buildActivity(AddTodoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.title_et)).setText(title);
        add.findViewById(R.id.save_btn).performClick();
        HomeScreen.settle();
    }

    /** What the launcher sends when a row's view is tapped. */
    private void tapRow(int id, int viewId, String itemId) {
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 7)
                .putExtra("_listview", R.id.todo_list).putExtra("_view_id", viewId).putExtra("_pos", 0).putExtra("id", itemId);
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
    }

    private String idOf(int id, String title) {
        for (com.jalnezo.widget.todo.bean.ToDoItemBean item : ListTodoWidget.todoStore.getAll(center.runningWidgets.get(id).widget.serialId)) {
            if (item.getTitle().equals(title)) {
                return item.getId();
            }
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void todoListAddsTicksReopensAndDeletesItsOwnItems() {
        int id = home.place(SDKWidgetProvider4x2.class, ListTodoWidget.class, new WidgetConfig());
        ListView list = home.view(id).findViewById(R.id.todo_list);
        assertSame(home.view(id).findViewById(R.id.todo_item_refresh_btn), list.getEmptyView());
        add(id, "买牛奶");
        add(id, "交电费");
        assertEquals(Arrays.asList("交电费", "买牛奶"), HomeScreen.rows(id, "todo"));

        tapRow(id, R.id.todo_item_status_icon, idOf(id, "买牛奶"));
        // done: struck through, after the open ones
        assertEquals(Arrays.asList("交电费", "买牛奶 买牛奶"), HomeScreen.rows(id, "todo"));
        tapRow(id, R.id.todo_item_status_icon, idOf(id, "买牛奶"));
        assertEquals(Arrays.asList("交电费", "买牛奶"), HomeScreen.rows(id, "todo"));

        int other = home.place(SDKWidgetProvider4x2.class, ListTodoWidget.class, style("todo_done_delete", true));
        assertEquals(Collections.emptyList(), HomeScreen.rows(other, "todo"));
        add(other, "遛狗");
        tapRow(other, R.id.todo_item_status_icon, idOf(other, "遛狗"));
        assertEquals(Collections.emptyList(), HomeScreen.rows(other, "todo"));
        assertEquals(2, HomeScreen.rows(id, "todo").size());

        String milk = idOf(id, "买牛奶");
        tapRow(id, R.id.todo_content_layout, milk);
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(TodoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(milk, detail.getStringExtra("id"));
        Activity screen = Robolectric.buildActivity(TodoDetailActivity.class, detail).setup().get();
        screen.findViewById(R.id.delete_btn).performClick();
        HomeScreen.settle();
        assertEquals(Collections.singletonList("交电费"), HomeScreen.rows(id, "todo"));
    }

    @Test
    public void eachDesignPageOpensBesideItsPreview() {
        HomeScreen.openDesignPage(7);
    }
}
