package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.widget.todo.ListTodoWidget;
import com.jalnezo.widget.todo.bean.ToDoItemBean;
import com.jalnezo.widget.todo.db.WidgetTodoDatabase;

/** One to-do of a to-do widget (extra id): its title to edit, done or not, or deleted. */
public class TodoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_detail);
        String serialId = getIntent().getStringExtra("_serial_id");
        String id = getIntent().getStringExtra("id");
        // Checked first; the database is read only when the store has nothing under this serial
        // and id.
        ToDoItemBean item = ListTodoWidget.todoStore.get(serialId, id);
        // the board's and the calendar's to-dos are kept in their database
        TodoItem todo = item == null ? WidgetTodoDatabase.getInstance().getDao().getItem(id) : null;
        // Closes at once if the id is in neither store, so the code below always has one non-null
        // item.
        if (item == null && todo == null) {
            finish();
            return;
        }
        EditText titleEt = findViewById(R.id.title_et);
        CheckBox doneCb = findViewById(R.id.done_cb);
        titleEt.setText(item != null ? item.getTitle() : todo.title);
        // Status 1 means done; any other value leaves the box unchecked.
        doneCb.setChecked((item != null ? item.getStatus() : todo.status) == 1);
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            // The same object that was loaded is changed and written back to the store it came
            // from.
            if (item != null) {
                item.setTitle(titleEt.getText().toString().trim());
                item.setStatus(doneCb.isChecked() ? 1 : 0);
                // The trimmed title and a status of 1 or 0 are put back under this serial.
                ListTodoWidget.todoStore.put(serialId, item);
            } else {
                todo.title = titleEt.getText().toString().trim();
                todo.status = doneCb.isChecked() ? 1 : 0;
                // Only title and status change; the other fields of the loaded row are kept.
                WidgetTodoDatabase.getInstance().getDao().updateItem(todo);
            }
            changed(this, serialId);
            finish();
        });
        // Deletes without confirmation, from the store the item came from.
        findViewById(R.id.delete_btn).setOnClickListener(v -> {
            if (item != null) {
                ListTodoWidget.todoStore.remove(serialId, id);
            } else {
                WidgetTodoDatabase.getInstance().getDao().deleteItem(todo);
            }
            changed(this, serialId);
            finish();
        });
    }

    /** Redraws the widget of that serial id with its list's new rows. */
    static void changed(Context context, String serialId) {
        // Static and package-visible, so other classes can call it with any context.
        AppWidgetCenter center = AppWidgetCenter.instance;
        center.refreshWidgetBySerial(serialId);
        // Several running widgets can share one serial id, so every one of them is checked.
        for (int i = 0; i < center.runningWidgets.size(); i++) {
            RunningWidget running = center.runningWidgets.valueAt(i);
            if (serialId.equals(running.widget.serialId)) {
                // Marks that widget's to-do list as changed, so its rows are read again.
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(running.widget.systemWidgetId, R.id.todo_list);
            }
        }
    }
}
