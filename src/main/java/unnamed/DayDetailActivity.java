/*
 * On create, reads the serial id and the day from the intent, wires up the add button and lists
 * the day's to-dos as checkboxes. Every change, whether adding one or ticking a box, writes
 * through the shared to-do DAO and then calls changed. changed rebuilds the whole list from the
 * database and asks AppWidgetCenter to redraw the widget. load is the hook a subclass overrides to
 * list a different set.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.todo.db.WidgetTodoDao;
import com.jalnezo.widget.todo.db.WidgetTodoDatabase;

import java.util.List;

/**
 * The to-dos of one day (extra time, its midnight) of a to-do calendar: ticking one marks it done
 * or open again, and the box below adds one on that day.
 */
public class DayDetailActivity extends AppCompatActivity {
    /**
     * Taken from the database singleton once, when the activity is built.
     */
    protected final WidgetTodoDao dao = WidgetTodoDatabase.getInstance().getDao();
    protected String serialId;
    protected long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_day);
        serialId = getIntent().getStringExtra("_serial_id");
        // Defaults to 0 when missing, and new to-dos are then stored with day 0.
        time = getIntent().getLongExtra("time", 0);
        EditText titleEt = findViewById(R.id.title_et);
        findViewById(R.id.add_btn).setOnClickListener(v -> {
            String title = titleEt.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                titleEt.setError(getString(R.string.todo_title_hint));
                return;
            }
            TodoItem item = new TodoItem();
            item.widgetKey = serialId;
            item.title = title;
            item.day = time;
            dao.insertItem(item);
            // Clearing the box lets the next title be typed straight away.
            titleEt.setText("");
            changed();
        });
        show();
    }

    /** The to-dos shown: the day's. */
    protected List<TodoItem> load() {
        return dao.queryByDay(serialId, time);
    }

    private void show() {
        LinearLayout container = findViewById(R.id.todo_container);
        // Rows are rebuilt from scratch each time, so every listener holds the item just loaded.
        container.removeAllViews();
        List<TodoItem> items = load();
        // The list is sorted here in memory, so load may return its rows in any order.
        items.sort(TodoComparators.DEFAULT);
        for (TodoItem item : items) {
            CheckBox box = new CheckBox(this);
            box.setText(item.title);
            // Status 1 shows as ticked; any other value shows as open.
            box.setChecked(item.status == 1);
            box.setOnCheckedChangeListener((button, checked) -> {
                item.status = checked ? 1 : 0;
                // The sign of updatedAt tells the two states apart: a tick at time t stores t, and
                // an untick stores -t.
                item.updatedAt = checked ? System.currentTimeMillis() : -System.currentTimeMillis();
                dao.updateItem(item);
                changed();
            });
            container.addView(box);
        }
    }

    /** Shows the new list and redraws the widget. */
    private void changed() {
        show();
        AppWidgetCenter.instance.refreshWidgetBySerial(serialId);
    }
}
